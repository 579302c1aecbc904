package com.jallevia.utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class RTPProxyUtils
{
	private static final String TAG = "RTPProxyUtils";

	private static RTPProxyUtils rtpProxyUtils = null;

	private RTPProxyServer rtpProxyServer = null; // rtp udp proxy
	private RTPProxyServer rtcpProxyServer = null; // rtcp udp proxy

	private RTPProxyUtils()
	{
		rtpProxyUtils = this;
	}

	/**
	 * The method is synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized RTPProxyUtils getRTPProxyUtils()
	{
		if (rtpProxyUtils == null)
		{
			rtpProxyUtils = new RTPProxyUtils();
		}
		return rtpProxyUtils;
	}

	public RTPProxyServer getRTPProxyServer()
	{
		return rtpProxyServer;
	}

	public RTPProxyServer getRTCPProxyServer()
	{
		return rtcpProxyServer;
	}

	public void startRTPProxyServer(int localServerPortForRTP,
			int localClientPortForRTP, int localServerPortForRTCP,
			int localClientPortForRTCP)
	{
		// exit closes the old socket and joins its thread before the replacement starts, so the
		// old thread has finished before the new one binds its port in run.
		if (rtpProxyServer != null)
			rtpProxyServer.exit();
		rtpProxyServer = new RTPProxyServer(localServerPortForRTP,
				localClientPortForRTP, "RTP", 1);
		rtpProxyServer.start();

		if (rtcpProxyServer != null)
			rtcpProxyServer.exit();
		rtcpProxyServer = new RTPProxyServer(localServerPortForRTCP,
				localClientPortForRTCP, "RTCP", 2);
		rtcpProxyServer.start();
	}

	public class RTPProxyServer extends Thread
	{
		int localServerPort;
		int localClientPort;
		boolean isRun = true;
		String ltServerName;
		boolean isRTPStart = false;
		int modeType = 0;// 1=RTP; 2=RTCP

		DatagramSocket rtpProxySocket = null;

		public RTPProxyServer(int localServerPort, int localClientPort,
				String ltServerName, int modeType)
		{
			Log.i(TAG, "RTPProxyServer with localServerPort:" + localServerPort
					+ " localClientPort:" + localClientPort);
			this.localServerPort = localServerPort;
			this.localClientPort = localClientPort;
			this.ltServerName = ltServerName;
			this.modeType = modeType;
		}

		/**
		 * Enable or disable forwarding of local packets to the remote side.
		 * 
		 * @param isRTPStart
		 */
		public void setRemoteInfo(boolean isRTPStart)
		{
			this.isRTPStart = isRTPStart;
		}

		public void run()
		{
			try
			{
				// If binding fails, isRun is cleared and the loop below never runs, so the thread
				// ends at once and the socket stays null.
				rtpProxySocket = new DatagramSocket(localServerPort);
				Log.i(TAG,
						"RTPProxyServer --- Server IP: "
								+ InetAddress.getLocalHost().getHostAddress());
			}
			catch (Exception e)
			{
				isRun = false;
				e.printStackTrace();
			}
			// Datagrams longer than 180 bytes are cut to 180, because DatagramSocket.receive
			// discards the excess.
			byte[] instr = new byte[180];
			DatagramPacket receive = null;

			while (isRun && !Thread.interrupted())
			{
				Arrays.fill(instr, (byte) 0);
				receive = new DatagramPacket(instr, instr.length);
				try
				{
					// receive blocks until data arrives. When exit closes the socket, receive
					// throws, the exception is printed, and the loop condition then sees isRun
					// false and stops.
					rtpProxySocket.receive(receive);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					continue;
				}

				if (Constant.currentConnectMode == 1)
				{
					String srcIP = receive.getAddress().toString();
					receive.getPort();

					if (!"".equals(ltServerName) && isRTPStart
							&& srcIP.contains("127.0.0.1"))
					{
						LongToothUtils ltClient = LongToothUtils
								.getLongToothClient();
						try
						{
							ltClient.sendRTPRTCPToOuterByLongTooth(
									receive.getData(), receive.getLength(),
									ltServerName);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				else
				{
					Log.i(TAG, "Current is non-longtooth mode!!!");
				}
			}
		}

		public void exit()
		{
			isRun = false;
			if (rtpProxySocket != null)
			{
				rtpProxySocket.close();
				rtpProxySocket = null;
			}
			try
			{
				// join waits until run has returned, so after exit the thread no longer forwards
				// datagrams.
				this.join();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				Log.e(TAG, "RTPProxyServer join exception");
			}
			Log.d(TAG, "RTPProxyServer exit!");
		}

		public synchronized void sendMSGToInner(byte[] data, int len)
		{
			if (Constant.currentConnectMode == 1)
			{
				try
				{
					DatagramPacket send = new DatagramPacket(data, len,
							InetAddress.getByName("127.0.0.1"), localClientPort);
					rtpProxySocket.send(send);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
