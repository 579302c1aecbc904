package com.jallevia.utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * Process-wide holder for one video RTP proxy thread. Obtain it through getRTPProxyUtils().
 */
public class VideoRTPProxyUtils {
	public static final int LOCAL_RTP_SERVER_PORT = 49900;
	public static final int LOCAL_RTCP_SERVER_PORT = 49901;
	public static final int LOCAL_RTP_CLIENT_PORT = 49800;
	public static final int LOCAL_RTCP_CLIENT_PORT = 49801;
	private static VideoRTPProxyUtils rtpProxyUtils = null;
	private RTPProxyServer rtpProxyServer = null;
	private static final String TAG = "VideoRTPProxyUtils";

	private VideoRTPProxyUtils(){
		rtpProxyUtils = this;
	}
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized VideoRTPProxyUtils getRTPProxyUtils() {
		if (rtpProxyUtils == null) {
			rtpProxyUtils = new VideoRTPProxyUtils();
		}
		return rtpProxyUtils;
	}
	
	public RTPProxyServer getRTPProxyServer(){
		return rtpProxyServer;
	}
	
	public void startRTPProxyServer(int localServerPortForRTP,
			int localClientPortForRTP, int localServerPortForRTCP,
			int localClientPortForRTCP) {
		// The previous thread is closed and joined first, so its socket is released before a new
		// thread binds.
		if (rtpProxyServer != null) {
			rtpProxyServer.exit();
		}

		rtpProxyServer = new RTPProxyServer(localServerPortForRTP,
				localClientPortForRTP, "vdrl", 1);
		rtpProxyServer.start();
	}
	
	public class RTPProxyServer extends Thread {
		 boolean isRun = true;
		 boolean isRTPStart = false;
		 int localServerPort;
		 int localClientPort;
		String ltServerName;
		 int modeType = 0;
		DatagramSocket rtpProxySocket = null;

		public RTPProxyServer(int localServerPort, int localClientPort,
				String ltServerName, int modeType) {
			Log.i(TAG, "Video RTPProxyServer with localServerPort:"
					+ localServerPort + " localClientPort:" + localClientPort);
			this.localServerPort = localServerPort;
			this.localClientPort = localClientPort;
			this.ltServerName = ltServerName;
			this.modeType = modeType;
		}

		/**
		 * Nothing is forwarded until this is set to true.
		 */
		public void setRemoteInfo(boolean isRTPStart) {
			this.isRTPStart = isRTPStart;
		}

		public void run() {

			try {
				rtpProxySocket = new DatagramSocket(localServerPort);
				Log.i(TAG, "Video RTPProxyServer --- Server IP: "
						+ InetAddress.getLocalHost().getHostAddress());
			} catch (Exception e) {
				isRun = false;
				e.printStackTrace();
			}
			// A 1500-byte buffer holds one MTU-sized datagram. DatagramSocket.receive drops any
			// bytes beyond the buffer.
			byte[] instr = new byte[1500];
			while (isRun && !Thread.interrupted()) {
				Arrays.fill(instr, (byte) 0);
				DatagramPacket receive = new DatagramPacket(instr,
						instr.length);

				try {
					// exit() closes the socket, which makes this throw. The loop then re-checks
					// isRun and ends.
					rtpProxySocket.receive(receive);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}

				// 1: longtooth mode
				if (Constant.currentConnectMode == 1) {
					String srcIP = receive.getAddress().toString();
					receive.getPort();

					// Forwarding needs three things: a non-empty server name, setRemoteInfo(true),
					// and a sender on the loopback address.
					if ((!"".equals(ltServerName)) && isRTPStart
							&& (srcIP.contains("127.0.0.1"))) {
						LongToothUtils ltClient = LongToothUtils
								.getLongToothClient();
						try {
							// getLength(), not the buffer size, so only the bytes actually
							// received are sent.
							ltClient.sendVideoRTPToOuterByLongTooth(
									receive.getData(), receive.getLength(),
									ltServerName);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
						Log.i(TAG,
								"Video Current is non-longtooth mode!!!");
				}
			}
		}

		/**
		 * Closing the socket unblocks receive() so join() can return. Do not call this from the
		 * proxy thread itself, or join() never returns.
		 */
		public void exit() {
			isRun = false;
			if (rtpProxySocket != null) {
				rtpProxySocket.close();
				rtpProxySocket = null;
			}
			try {
				this.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.e(TAG, "Video RTPProxyServer join exception");
			}
			Log.d(TAG, "Video RTPProxyServer exit!");
		}

		/**
		 * Sent from the server socket, so the local client sees localServerPort as the source
		 * port.
		 */
		public synchronized void sendMSGToInner(byte[] data, int len) {
			if (Constant.currentConnectMode == 1) {
				try {
					DatagramPacket send = new DatagramPacket(data, len,
							InetAddress.getByName("127.0.0.1"), localClientPort);
					rtpProxySocket.send(send);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
