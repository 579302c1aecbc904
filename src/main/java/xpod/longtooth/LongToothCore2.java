/*
 * Starts the LongTooth runtime for one local id and session, then keeps three links alive: a UDP
 * port bound in 30500..30599, a TCP link to a switch server driven by a polled state machine, and
 * a TCP link to the directory address from LicenseCache. Bytes from both TCP links and
 * length-checked UDP datagrams all go to one ControlDecoder, which gets this core as owner.
 * Outgoing service requests become PeerChannel sessions built from the local and switch links. The
 * network-change receiver only sets the switch link's linkState, which its run loop then acts on.
 */
package xpod.longtooth;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.concurrent.ConcurrentLinkedQueue;

final class LongToothCore2
{
	private UdpServer							udpServer;
	LanPeerLink									lanPeer;
	private SwitchPortLink						switchPort;
	private LocalPeerLink						localPeer;
	private ControlDecoder  dispatcher;
	private LongToothEventHandler				eventHandler;
	private int localId, sessionId;
	/**
	 * Bytes produced by CodecUtils.fromHex from the license string; handed out by getSecretKey.
	 */
	private byte[] secretKey;
	private BroadcastScheduler sender;

	LongToothCore2(final int localId, final int sessionId, final String license, final LongToothEventHandler eventHandler) throws Exception
	{
		// Worker count for LongToothCore.start: 32 unless the longtooth.thread.pool system
		// property holds an integer; a missing or non-numeric value throws inside the try, is
		// logged, and leaves 32.
		int nThreads = 32;
		try
		{
			nThreads = Integer.valueOf((System.getProperty("longtooth.thread.pool")));
		}
		catch (Exception e)
		{
			Logger.verbose(getClass().getName(), e.getMessage());
		}
		// Runtime start and license check come first; an exception from either escapes the
		// constructor before the UDP port is bound or any link is created.
		LongToothCore.start(nThreads, localId, sessionId, eventHandler);
		LicenseCache.checkLicense(localId, sessionId, license);

		new ConcurrentLinkedQueue<PeerChannel>();
		this.localId = localId;
		this.sessionId = sessionId;
		secretKey = CodecUtils.fromHex(license);
		this.eventHandler = eventHandler;
		udpServer = new UdpServer();
		// bindPort gives up quietly after 100 failed ports, so construction goes on with an
		// unbound server.
		udpServer.bindPort();
		
		switchPort = new SwitchPortLink();
		localPeer = new LocalPeerLink();
		
		// Built from both links, so they must exist before this line.
		sender = new BroadcastScheduler(localPeer, switchPort);
		
		// One random value is shared: the decoder gets it as its id and the directory link sends
		// it as startTime in its login.
		long txid = CodecUtils.randomLong();
		dispatcher = new ControlDecoder(this, txid);
		lanPeer = new LanPeerLink(txid);
		
		// the directory link is brought up off the caller's thread
		new Thread()
		{
			@Override
			public void run()
			{
				lanPeer.run();
			}
		}.start();
		
		// Schedules the first pass of the switch-port state machine with argument 1000; each pass
		// then re-submits itself.
		ByteSource.enqueue(switchPort, 1000);

		String pkgName = LicenseCache.getContext().getPackageName();
		boolean hasPermission = (PackageManager.PERMISSION_GRANTED == LicenseCache
				.getContext()
				.getPackageManager()
				.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
						pkgName));
		// Without ACCESS_NETWORK_STATE no receiver is registered and linkState stays 0, so the
		// offline teardown in SwitchPortLink.run never fires.
		if (hasPermission)
		{
			BroadcastReceiver listener = new NetworkStateReceiver()
			{
				@Override
				final void onNetworkChanged(boolean online)
				{
					// Only -1 is acted on by SwitchPortLink.run; 1 just overwrites a -1 that run
					// has not yet seen.
					if (online)
					{
						switchPort.linkState = 1L;
						System.out.println("Network online");
					}
					else
					{
						switchPort.linkState = -1L;
						System.out.println("Network offline");
					}
				}
			};

			IntentFilter connFilter = new IntentFilter();
			connFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			LicenseCache.getContext().registerReceiver(listener, connFilter);
		}
	}

	/**
	 * Reports online when either the Wi-Fi or the mobile network is connected and offline
	 * otherwise; any exception from the lookup is printed and swallowed, so the broadcast itself
	 * never fails.
	 */
	private abstract class NetworkStateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo m3g = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				
				if (m3g != null && m3g.isConnected() || wifi != null && wifi.isConnected())
				{
					if (wifi != null && wifi.isConnected())
					{
						onNetworkChanged(true);
					}
					else if (m3g != null && m3g.isConnected())
					{
						onNetworkChanged(true);
					}
					else
					{
						System.err.println("LongTooth: Without CONNECTIVITY_SERVICE, network listener does not work.");
					}
				}
				else
				{
					onNetworkChanged(false);
				}
			}
			catch (Exception e)
			{
				// gracefully ignore
				System.err.println("LongTooth: [" + e.getMessage() + "], network listener does not work.");
			}
		}

		abstract void onNetworkChanged(boolean online);
	}

	
	
	
	
	
	
	

	/**
	 * receive only logs and isReady is always true, so this link always reports ready.
	 */
	private final class LocalPeerLink implements PacketReceiver
	{
		
		public final void receive(byte[] data, int offset, int len, SocketAddress remote)
		{
			LongToothCore.logInfo("LocalPeer", "send", "%s", "local");
		}

		public final boolean isReady()
		{
			return true;
		}

	}

	/**
	 * TCP link to the switch server whose numeric state is advanced by run and by the connection
	 * callbacks: 10 connect, 30 connecting, 40 connected, 50 login sent, 60 ready, 70 heartbeat
	 * sent, 80 back to 60, 15 cooling down, 20 waiting to reconnect. lastState holds the time of
	 * the last transition, and every timeout is measured from it.
	 */
	final class SwitchPortLink extends TcpConnection implements Runnable,
			PacketReceiver
	{
		private LongToothCore2 core = LongToothCore2.this;
		/**
		 * Starts at 0, which no branch of run handles, so nothing happens until state is set to
		 * 10.
		 */
		int state;
		private long lastState;
		InetAddress remoteAddress;
		int remotePort;
		/**
		 * 0 neutral, 1 online, -1 offline; written by the network receiver on another thread and
		 * read by run.
		 */
		long linkState = 0;
		private long lastTime;

		public SwitchPortLink()
		{
			new PeerId(0, 0);
			lastState = System.currentTimeMillis();
		}

		@Override
		final void onData(byte[] data, int len)
		{
			core.dispatcher.onBytes(data, len, core.localPeer, this, null);
		}

		@Override
		final void onConnected()
		{
			state = 40;
		}

		@Override
		final void onError(int errno)
		{
			// Resets the shared decoder, then state 20 with a fresh lastState makes run reconnect
			// once more than 3 s have passed.
			core.dispatcher.reset();
			state = 20;
			lastState = System.currentTimeMillis();
		}

		@Override
		public final boolean isReady()
		{
			// True in states 60, 70 and 80, so a link awaiting a heartbeat answer still counts as
			// ready.
			return state >= 60;
		}

		@Override
		public final void receive(byte[] data, int offset, int len, SocketAddress remote)
		{
			// A null remote sends over this TCP connection; otherwise the bytes go out as a UDP
			// datagram from the core's port.
			if (remote == null)
			{
				enqueue(data, 0, len);
			}
			else
			{
				core.udpServer.enqueue(new Packet(data, 0, len, remote));
			}
		}

		@Override
		public final void run()
		{
			long time = System.currentTimeMillis();
			// An offline report only tears the link down while it is in state 60; linkState goes
			// back to 0 so it acts once, and 15 starts the cool-down.
			if (linkState == -1L
					&& state == 60)
			{
				linkState = 0L;
				state = 15;
				lastState = System.currentTimeMillis();
				disconnect();
			}
			else if (state == 10)
			{
				state = 30;
				connect(new InetSocketAddress(remoteAddress, remotePort));
				lastState = System.currentTimeMillis();
			}
			else if (state == 15)
			{
				// Moves to 20 without touching lastState, so the 3 s check in 20 already holds and
				// the reconnect follows on the next pass, about 60 s after the disconnect.
				if (time - lastState > 60000L)
				{
					state = 20;
				}
			}
			else if (state == 20)
			{
				if (time - lastState > 3000L)
				{
					state = 30;
					connect(new InetSocketAddress(remoteAddress, remotePort));
					lastState = System.currentTimeMillis();
					// Posts event 65536 with the attempt time unless connect has already moved
					// state on to 40 through onConnected.
					if (state == 30 || state == 20)
					{
						LongToothCore.postEvent(
								65536,
								null,
								Arguments.create()
										.add(time));
					}
				}
			}
			else if (state == 40)
			{
				state = 50;
				// Group 0 is sent when LongToothCore has no local id yet.
				int group = 0;
				PeerId primary = LongToothCore.getLocalId();
				if (primary != null)
				{
					group = primary.getGroup();
				}
				LongToothCore.logInfo("LTSwitchPort", "connected", "%s",
						primary);
				Encoder.sendSwitchLogin(core.localPeer, this, LongToothCore.isRunning(),
						LongToothCore.getState(), group, LongToothCore.getNetwork(),
						LongToothCore.getKey());
				lastState = System.currentTimeMillis();
			}
			else if (state == 50)
			{
				// If state 60 is not reached within 10 s of the login, disconnect and enter the
				// cool-down.
				if (time - lastState > 10000L)
				{
					state = 15;
					lastState = System.currentTimeMillis();
					disconnect();
				}
			}
			else if (state == 60)
			{
				// After 90 s in state 60 a heartbeat is sent and state 70 waits for the answer:
				// ready at t=0 sends at the first pass after t=90000, and the link is dropped if
				// it is still in 70 at the first pass after about t=100000.
				if (time - lastState > 90000L)
				{
					Encoder.sendHeartbeat(core.localPeer, this, LongToothCore
							.getLocalId(),
							time);
					LongToothCore.postEvent(
							131076,
							null,
							Arguments.create()
									.add(time));
					lastState = System.currentTimeMillis();
					state = 70;
				}
			}
			else if (state == 70)
			{
				// no answer to the heartbeat: drop the link and retry later
				if (time - lastState > 10000L)
				{
					state = 15;
					lastState = System.currentTimeMillis();
					disconnect();
				}
			}
			else if (state == 80)
			{
				// A fresh lastState restarts the 90 s heartbeat interval.
				state = 60;
				lastState = System.currentTimeMillis();
			}

			// lastTime starts at 0, so the first pass prints the status, then at most once a
			// minute.
			if (time - lastTime > 60 * 1000)
			{
				lastTime = System.currentTimeMillis();
				System.out.println("LTSwitchPort Status:" + state);
			}
			ByteSource.enqueue(this, 10);
		}
	}

	/**
	 * run connects to the address from LicenseCache.registerAddress, onConnected sends the
	 * directory login, and incoming bytes go to the shared decoder as the switch link's do.
	 */
	final class LanPeerLink extends TcpConnection implements Runnable, PacketReceiver
	{
		private boolean ackPending;
		private long startTime;
		private LongToothCore2 core = LongToothCore2.this;

		public LanPeerLink(long startTime)
		{
			
			this.startTime = startTime;
		}

		public final boolean isReady()
		{
			return ackPending;
		}

		@Override
		public final void receive(byte[] data, int offset, int len, SocketAddress remote)
		{
			enqueue(data, 0, len);
		}

		@Override
		final void onConnected()
		{
			ackPending = true;
			Encoder.sendDirectoryLogin(core.localPeer, this, startTime, LicenseCache.readDirectoryKey());
		}

		@Override
		final void onData(byte[] data, int len)
		{
			core.dispatcher.onBytes(data, len, core.localPeer, this, null);
		}

		@Override
		final void onError(int errno)
		{
			// The event type defaults to 65536; errno -65534 selects 65537 and -65533 selects
			// 65538, and the event carries the registered host name and port.
			int type = 65536;
			InetSocketAddress addr = LicenseCache.registerAddress();
			Arguments args = Arguments.create();
			args.add(addr.getHostName());
			args.add(addr.getPort());
			if (errno == -65534)
			{
				type = 65537;
			}
			else if (errno == -65533)
			{
				type = 65538;
			}
			core.eventHandler.onEvent(type, null, args);
			// A retry with argument 10000 is scheduled only when the error came before
			// onConnected; an error after a connection clears ackPending without scheduling one
			// here.
			if (!ackPending)
			{
				ByteSource.enqueue(this, 10000);
			}
			ackPending = false;
		}

		@Override
		public final void run()
		{
			connect(LicenseCache.registerAddress());
		}
	
	}

	

	
	
	
	
	/**
	 * Looks up the destination with findNetwork, builds a session channel over the local and
	 * switch links, and queues the exchange; a null payload becomes an empty array.
	 */
	public final void sendRequest(String destName, String serviceName,
			byte[] data, InputStream timer, Object attachment,
			ServiceResponseHandler handler) throws LongToothException
	{
		Fingerprint lt = LongToothCore.findNetwork(destName);
		byte[] _data = data == null ? new byte[0] : data;
		PeerChannel peer = LongToothCore.createSession(lt, localPeer, switchPort);
		peer.enqueue(serviceName, _data, timer, attachment, handler);
	}
	
	final void sendPacket(String name, byte[] data)
	{
		sender.schedule(name, data);
	}

	final class UdpServer extends UdpEndpoint
	{
		private LongToothCore2 core = LongToothCore2.this;

		/**
		 * Tries ports 30500 through 30599 in order and keeps the first that opens; each failure is
		 * printed and logged.
		 */
		final void bindPort()
		{
			int off;
			for (off = 0; off < 100; ++off)
			{
				try
				{
					InetSocketAddress addr = new InetSocketAddress(30500 + off);
					open(addr);
				}
				catch (SocketException e)
				{
					e.printStackTrace();
					Logger.verbose(getClass().getName() + ".LTP2PPort", e.getMessage());
					continue;
				}
				break;
			}
		}

		@Override
		public final void onReceive2(byte[] data, int len, SocketAddress remote)
		{
			long tag = CodecUtils.readInt(data);
			// Accepts a datagram only when the low 16 bits of its first int plus 2 equal its
			// length, so a value of 64 passes only for a 66-byte datagram; others are dropped
			// without notice.
			if (((int) tag & 0xffff) + 2 == len)
			{
				core.dispatcher.dispatch(data, len, core.localPeer, core.switchPort, remote);
			}
		}
	}

	final int getLocalId()
	{
		return localId;
	}

	final int getSessionId()
	{
		return sessionId;
	}

	final byte[] getSecretKey()
	{
		return secretKey;
	}

	final SwitchPortLink getSwitchPort()
	{
		return switchPort;
	}

	final LanPeerLink getLanPeer()
	{
		return lanPeer;
	}

	final BroadcastScheduler getSender()
	{
		return sender;
	}
	
	

}
