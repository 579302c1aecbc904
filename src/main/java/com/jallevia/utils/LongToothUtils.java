package com.jallevia.utils;

import com.jallevia.network.TcpClient;
import com.jallevia.network.TcpProcessAcceptedData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentSkipListMap;

import xpod.longtooth.Arguments;
import xpod.longtooth.LongTooth;
import xpod.longtooth.LongToothEventHandler;
import xpod.longtooth.LongToothException;
import xpod.longtooth.Service;
import xpod.longtooth.ServiceRequest;
import xpod.longtooth.ServiceResponse;
import xpod.longtooth.ServiceResponseHandler;
import xpod.obbefen.EhccException;
import xpod.obbefen.EhccLongTooth;
import xpod.obbefen.RTPInputStream;

/**
 * The panel's side of the remote (LongTooth) mode: the gateway is reached through its
 * LongTooth id (ini "internet_lt", TcpClient.serverReal) instead of a TCP connection.
 * Out: TCP frames, SIP, RTP/RTCP and video RTP, photo and file requests as service calls.
 * Back: the gateway calls the panel's services of the same names; their data goes to
 * TcpProcessAcceptedData, the SIP/RTP/video proxies and picMap.
 * LongTooth only starts in the LongTooth server type (ini "internet_server_type" 1).
 */
public class LongToothUtils
{
	private static final String TAG = "LongToothUtils";

	// the app's account in the LongTooth cloud is not part of the project: no id, no key
	private static final int LT_DEVELOPER_ID = 0;
	private static final int LT_APP_ID = 0;
	private static final String LT_APP_KEY = "";

	// service names, the same on the gateway and on the panel
	private static final String SERVICE_TCP = "TCP";
	private static final String SERVICE_SIP = "SIP";
	private static final String SERVICE_RTP = "RTP"; // RTPProxyUtils
	private static final String SERVICE_RTCP = "RTCP"; // RTPProxyUtils
	private static final String SERVICE_VIDEO = "vdrl"; // VideoRTPProxyUtils
	private static final String SERVICE_PHOTO = "PIC";
	private static final String SERVICE_FILE = "FILE";

	private static LongToothUtils longToothUtils = null;

	/** an RTP stream runs over LongTooth */
	public static boolean isRTPCall = false;
	/** photos relayed in a camera call, by sequence */
	public static SortedMap<Integer, byte[]> picMap = new ConcurrentSkipListMap<Integer, byte[]>();
	/** 2 while a camera call shows relayed photos, else 0 */
	public static int recvPhotoRelayType = 0;
	/** sequence of the photo being shown */
	public static int showingPicSeq = 0;
	/** photos relayed in the current camera call (the last sequence) */
	public static int callPhotoRelayCount = 0;

	/** the panel's own LongTooth id, once the switch server has given it */
	public String myLongToothID = "";
	/** the peer of the current call's RTP, reported by the SIP engine */
	public String connectLongToothIdForRTP = "";

	private boolean started = false;
	private EhccLongTooth ehccLongTooth = null;
	private String ehccRemoteId = null;
	private HashMap<String, RTPInputStream> rtpStreams = new HashMap<String, RTPInputStream>();

	private static final ServiceResponseHandler NO_REPLY = new ServiceResponseHandler()
	{
		@Override
		public void onResponse(ServiceResponse response)
		{
		}
	};

	private LongToothUtils()
	{
	}

	public static synchronized LongToothUtils getLongToothClient()
	{
		if (longToothUtils == null)
		{
			longToothUtils = new LongToothUtils();
		}
		return longToothUtils;
	}

	/** Start LongTooth (once) */
	public synchronized void startLongTooth()
	{
		if (started)
		{
			return;
		}
		started = true;

		LongTooth.addService(SERVICE_TCP, new Service()
		{
			@Override
			public void onRequest(ServiceRequest request)
			{
				byte[] data = request.getArguments();
				Log.d(TAG, "TCP data from " + request.getRemoteLongTooth() + " length:" + data.length);
				TcpProcessAcceptedData.processData(data);
			}
		});
		Service relay = new Service()
		{
			@Override
			public void onRequest(ServiceRequest request)
			{
				relayToInner(request);
			}
		};
		LongTooth.addService(SERVICE_SIP, relay);
		LongTooth.addService(SERVICE_RTP, relay);
		LongTooth.addService(SERVICE_RTCP, relay);
		LongTooth.addService(SERVICE_VIDEO, relay);
		LongTooth.addService(SERVICE_PHOTO, new Service()
		{
			@Override
			public void onRequest(ServiceRequest request)
			{
				if (recvPhotoRelayType == 2)
				{
					picMap.put(++callPhotoRelayCount, request.getArguments());
				}
			}
		});

		try
		{
			LongTooth.start(Constant.ehomeContext, LT_DEVELOPER_ID, LT_APP_ID, LT_APP_KEY,
					new LongToothEventHandler()
					{
						@Override
						public void onEvent(int code, Object attachment, Arguments arguments)
						{
							onLongToothEvent(code, attachment, arguments);
						}
					});
			Log.d(TAG, "LongTooth started");
		}
		catch (LongToothException e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	private void onLongToothEvent(int code, Object attachment, Arguments arguments)
	{
		switch (code)
		{
		case 65536:
		case 65537:
		case 65538:
			Log.w(TAG, "LongTooth server link failed (" + code + ")"
					+ (arguments.getMemberCount() == 2 ? " " + arguments.getString(0) + ":" + arguments.getInt(1) : ""));
			break;
		case 131073:
		case 131079:
			myLongToothID = LongTooth.getId();
			Log.d(TAG, "LongTooth online, id " + myLongToothID);
			break;
		case 163843:
			Log.w(TAG, "LongTooth peer unreachable: " + arguments.getString(0));
			break;
		case 262145:
			Log.w(TAG, "LongTooth service refused: " + arguments.getString(0));
			break;
		case 262148:
			Log.w(TAG, "LongTooth call timed out: " + attachment);
			break;
		default:
			Log.d(TAG, "LongTooth event " + code);
			break;
		}
	}

	/** SIP and RTP from the peer go to the local SIP engine through the proxies */
	private void relayToInner(ServiceRequest request)
	{
		String name = request.getServiceName();
		byte[] data = request.getArguments();
		if (data != null && data.length > 0)
		{
			sendToInner(name, data, data.length);
		}

		InputStream in = request.getInputStream();
		if (in == null)
		{
			return;
		}
		isRTPCall = true;
		byte[] buffer = new byte[1500];
		try
		{
			int length;
			// read returns 0 when nothing came for a second: stop then if the call is over
			while ((length = in.read(buffer, 0, buffer.length)) >= 0 && (length > 0 || isRTPCall))
			{
				if (length > 0)
				{
					sendToInner(name, buffer, length);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		Log.d(TAG, name + " stream from " + request.getRemoteLongTooth() + " ended");
	}

	private static void sendToInner(String name, byte[] data, int length)
	{
		if (SERVICE_SIP.equals(name))
		{
			SIPProxyUtils.SIPProxyServer server = SIPProxyUtils.getSIPProxyUtils().getSIPProxyServer();
			if (server != null)
			{
				server.sendMSGToInner(data, length);
			}
		}
		else if (SERVICE_RTP.equals(name))
		{
			RTPProxyUtils.RTPProxyServer server = RTPProxyUtils.getRTPProxyUtils().getRTPProxyServer();
			if (server != null)
			{
				server.sendMSGToInner(data, length);
			}
		}
		else if (SERVICE_RTCP.equals(name))
		{
			RTPProxyUtils.RTPProxyServer server = RTPProxyUtils.getRTPProxyUtils().getRTCPProxyServer();
			if (server != null)
			{
				server.sendMSGToInner(data, length);
			}
		}
		else if (SERVICE_VIDEO.equals(name))
		{
			VideoRTPProxyUtils.RTPProxyServer server = VideoRTPProxyUtils.getRTPProxyUtils().getRTPProxyServer();
			if (server != null)
			{
				server.sendMSGToInner(data, length);
			}
		}
	}

	/** the gateway's LongTooth id */
	private static String getGatewayId()
	{
		return TcpClient.serverReal;
	}

	private static byte[] toBytes(Arguments arguments)
	{
		byte[] bytes = new byte[arguments.getTotalSize()];
		arguments.copyTo(bytes, 0);
		return bytes;
	}

	/** A frame of the TCP protocol to the gateway; sent in order, each repeated until answered */
	public synchronized void sendTcpDataToMFCBByLongTooth(byte[] data, short length) throws EhccException
	{
		startLongTooth();
		String gateway = getGatewayId();
		if (ehccLongTooth == null || !gateway.equals(ehccRemoteId))
		{
			ehccLongTooth = new EhccLongTooth(gateway, SERVICE_TCP);
			ehccRemoteId = gateway;
		}
		ehccLongTooth.call(Arrays.copyOf(data, length & 0xFFFF), null);
	}

	/** Ask the gateway for a file; the response's data is written to localPath */
	public void sendTransferFileRequestByLongTooth(final String remoteName, final String localPath,
			final int sceneId) throws LongToothException
	{
		startLongTooth();
		byte[] request = toBytes(Arguments.create().add(remoteName).add(sceneId));
		LongTooth.call(getGatewayId(), SERVICE_FILE, request, null, null, new ServiceResponseHandler()
		{
			@Override
			public void onResponse(ServiceResponse response)
			{
				File directory = new File(localPath);
				if (!directory.exists())
				{
					directory.mkdirs();
				}
				File file = new File(directory, new File(remoteName).getName());
				try
				{
					FileOutputStream out = new FileOutputStream(file);
					byte[] data = response.getArguments();
					if (data != null)
					{
						out.write(data);
					}
					InputStream in = response.getInputStream();
					if (in != null)
					{
						byte[] buffer = new byte[4096];
						int length;
						while ((length = in.read(buffer, 0, buffer.length)) >= 0)
						{
							out.write(buffer, 0, length);
						}
					}
					out.close();
					Log.d(TAG, "scene " + sceneId + " file " + file + " downloaded");
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/** Start (callType 1) or stop (callType 2) the relay of a camera's photos */
	public void sendRecievePhotoRequestByLongTooth(int wanPort, int callType) throws LongToothException
	{
		startLongTooth();
		byte[] request = toBytes(Arguments.create().add(wanPort).add(callType));
		LongTooth.call(getGatewayId(), SERVICE_PHOTO, request, null, null, NO_REPLY);
	}

	/** A SIP message of the local engine to the gateway */
	public void sendSIPToOuterByLongTooth(byte[] data, int length) throws LongToothException
	{
		startLongTooth();
		LongTooth.call(getGatewayId(), SERVICE_SIP, Arrays.copyOf(data, length), null, null, NO_REPLY);
	}

	/** An RTP or RTCP packet of the local engine, to the call's peer */
	public void sendRTPRTCPToOuterByLongTooth(byte[] data, int length, String ltServerName)
			throws LongToothException
	{
		sendRTP(data, length, ltServerName);
	}

	/** A video RTP packet of the local engine, to the call's peer */
	public void sendVideoRTPToOuterByLongTooth(byte[] data, int length, String ltServerName)
			throws LongToothException
	{
		sendRTP(data, length, ltServerName);
	}

	/** RTP goes as a datagram stream, one per service, opened by the first packet */
	private synchronized void sendRTP(byte[] data, int length, String serviceName)
			throws LongToothException
	{
		startLongTooth();
		RTPInputStream stream = rtpStreams.get(serviceName);
		if (stream == null)
		{
			String peer = "".equals(connectLongToothIdForRTP) ? getGatewayId() : connectLongToothIdForRTP;
			stream = new RTPInputStream();
			LongTooth.call(peer, serviceName, null, stream, null, NO_REPLY);
			rtpStreams.put(serviceName, stream);
			isRTPCall = true;
		}
		stream.send(data, 0, length);
	}

	/** End the RTP streams of the call */
	public synchronized void closeRTPIS()
	{
		for (RTPInputStream stream : rtpStreams.values())
		{
			try
			{
				stream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		rtpStreams.clear();
	}
}
