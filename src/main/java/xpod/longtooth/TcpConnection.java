/*
 * Runs one TCP client connection with two background tasks. The input task reads into a buffer and
 * hands each read to onData. The output task drains a packet queue and writes batches to the
 * socket. connect starts both tasks after a successful blocking connect. disconnect clears the
 * running flag, closes the socket and wakes the writer. Subclasses receive onConnected from the
 * output task before it writes, and onError when a connect fails or the output task ends.
 */
package xpod.longtooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.LinkedBlockingQueue;

abstract class TcpConnection
{
	private Socket           socket    ;

	private boolean          running   ;

	private LinkedBlockingQueue<Packet> queue = new LinkedBlockingQueue<Packet> () ;

	private OutputTask outputTask = new OutputTask () ;

	private InputTask  inputTask  = new InputTask  () ;

	long bytesWritten ;

	final synchronized void connect (final SocketAddress address)
	{
		// A second connect while a socket exists does nothing, so disconnect must run first.
		if (socket != null) return ;

		queue.clear();

		socket = new Socket () ;

		try
		{
			socket.connect (address) ;

			running = true ;

			ByteSource.submit2 (inputTask) ;

			ByteSource.submit2 (outputTask) ;
		}

		catch (Throwable e)
		{
			try
			{
				socket.close();
			}
			catch (final IOException e1) {}

			socket = null ;

			// A failed connect reports -65532, after the socket has been closed and cleared.
			this.onError (-(1<<16)+4) ;
		}
	}

	final synchronized void disconnect ()
	{
		running = false ;

		if (socket != null)
		{
			try
			{
				socket.close () ;
			}
			catch (final Exception e)
			{
				e.printStackTrace () ;
			}

			// Pending packets are dropped. The empty packet then unblocks take; copying its null
			// data throws, the inner catch swallows that, and the loop ends because running is
			// false.
			queue.clear () ;

			// empty packet wakes up the output task
			queue.add (new Packet (null, 0, 0)) ;

			socket = null ;
		}
	}

	public final void enqueue (final byte[] bytes, final int offset, final int length)
	{
		try
		{
			// Packets offered while the connection is not running are dropped.
			if (this.running) queue.put (new Packet (bytes, offset, length)) ;
		}
		catch (final InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	final SocketAddress getRemoteAddress ()
	{
		// Reads the field once, so a concurrent disconnect cannot null it between the check and
		// the call.
		final Socket socket = this.socket ;

		return socket == null ? null : socket.getRemoteSocketAddress () ;
	}

	abstract void onError     (int code) ;

	abstract void onData      (byte[] bytes, int length) ;

	abstract void onConnected () ;

	final class OutputTask implements Runnable
	{
		private TcpConnection owner = TcpConnection.this;

		@Override
		public final void run ()
		{
			try
			{
				owner.onConnected () ;
			}
			catch (final Exception e1)
			{
			}

			try
			{
				System.out.println (owner.getClass() + " output task start");

				final OutputStream out = owner.socket.getOutputStream();

				// Queued packets are merged into this buffer until at least 8096 bytes are
				// gathered or the queue is empty, so many small packets become one socket write.
				final byte[] bytes = new byte[10000];

				int total ;

				while (running)
				{
					try
					{
						Packet packet = queue.take ();

						int offset = packet.getOffset ();

						int length = packet.getLength ();

						System.arraycopy (packet.getData(), offset, bytes, 0, length);

						total = length ;

						// batch queued packets into one write
						while (total  < 8096)
						{
							packet = queue.poll ();

							if (packet == null)
							{
								break;
							}
							else
							{
								offset = packet.getOffset ();

								length = packet.getLength ();

								System.arraycopy (packet.getData(), offset, bytes, total, length);

								total += length;
							}
						}

						out.write (bytes, 0, total);

						owner.bytesWritten += length;
					}
					catch (final Exception e)
					{
					}
				}
			}
			catch (final Exception e)
			{
				e.printStackTrace();
			}

			// The connection is torn down before the error callback runs.
			owner.disconnect ();

			owner.onError (running? -(1<<16)+2 : -(1<<16)+3) ;

			System.out.println (owner.getClass() + " output task end");
		}
	}

	final class InputTask implements Runnable
	{
		private TcpConnection owner = TcpConnection.this;

		@Override
		public final void run ()
		{
			System.out.println (owner.getClass() +" input task start");

			try
			{
				// The same 64 KiB buffer is reused for every read, so onData must finish with the
				// bytes before it returns.
				byte[] buffer = new byte[65536] ;

				int    length ;

				final InputStream stream = owner.socket.getInputStream ();

				while (running)
				{
					length = -1 ;

					try
					{
						length = stream.read (buffer) ;
					}
					catch (final Exception e)
					{
					}

					// A read error is handled like end of stream: both leave length at -1 and
					// disconnect the connection.
					if (length < 0)
					{
						owner.disconnect ();

						break ;
					}

					owner.onData (buffer, length) ;
				}

			}
			catch (final Exception e)
			{
				owner.disconnect();

				e.printStackTrace();
			}

			System.out.println (owner.getClass() + " input task end");
		}

	}

}
