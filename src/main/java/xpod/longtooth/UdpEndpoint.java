/*
 * Binds a broadcast-enabled UDP socket and runs two threads on it: one receives datagrams and
 * hands them to onReceive2, and the other sends Packets taken from a queue. enqueue is the only
 * way to send, and each Packet carries its own destination address.
 */
package xpod.longtooth;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.concurrent.LinkedBlockingQueue;

abstract class UdpEndpoint
{
	private DatagramSocket socket ;

	private LinkedBlockingQueue<Packet> sendQueue = new LinkedBlockingQueue<Packet>() ;

	private SendThread        sendThread ;

	private ReceiveThread     receiveThread ;

	abstract void onReceive2 (byte[] bytes, int length, SocketAddress sender) ;

	/**
	 * The threads are created once here, so a second open call throws IllegalThreadStateException
	 * when it tries to start them again.
	 */
	UdpEndpoint () { sendThread = new SendThread () ;  receiveThread = new ReceiveThread () ;}

	final void open(InetSocketAddress endPoint) throws SocketException
	{
		if (socket != null) socket.close() ;

		socket = new DatagramSocket(endPoint);

		socket.setBroadcast(true);

		receiveThread.start();

		sendThread.start();
	}

	final void enqueue (Packet packet)
	{
		try
		{
			sendQueue.put (packet);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	final class ReceiveThread extends Thread
	{
		private UdpEndpoint owner = UdpEndpoint.this ;

		@Override
		public final void run ()
		{
			// Datagrams longer than 1400 bytes are truncated to fit this buffer.
			byte[]         datagramBuffer = new byte[1400];
			DatagramPacket datagram       = new DatagramPacket (datagramBuffer, 1400);

			while (true)
			{
				try
				{
					owner.socket.receive (datagram);

					System.out.println("UDPSocket recv:" + datagram.getSocketAddress() + "," + datagram.getLength());

					owner.onReceive2 (datagram.getData(), datagram.getLength(), datagram.getSocketAddress());

					// A fresh array is installed after each delivery so onReceive2 may keep the
					// one it received; setData also resets the length to the full 1400.
					datagram.setData (new byte[1400]) ;
				}

				catch (Exception e)
				{
					// Receive errors are printed, and receiving is retried after 1 ms, with no
					// limit on retries.
					e.printStackTrace();

					try
					{
						Thread.sleep(1);
					}
					catch (InterruptedException e1)
					{
						e1.printStackTrace();
					}
				}
			}
		}
	}

	final class SendThread extends Thread
	{
		private UdpEndpoint owner = UdpEndpoint.this ;

		@Override
		public final void run ()
		{
			DatagramPacket datagram ;
			Packet         packet ;

			while (true)
			{
				try
				{
					packet = owner.sendQueue.take() ;

					datagram = new DatagramPacket(packet.getData(), packet.getOffset(), packet.getLength(), packet.getAddress()) ;

					owner.socket.send (datagram) ;
				}

				catch (Exception e)
				{
					// A failed send drops that packet, and the loop continues after 1 ms.
					try
					{
						Thread.sleep(1);
					}
					catch (InterruptedException e1)
					{
					}
				}
			}
		}
	}
}
