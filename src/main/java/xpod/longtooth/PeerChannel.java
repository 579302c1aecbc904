/*
 * Per-peer session that queues outgoing service exchanges and sends them each time pump is polled.
 * Each exchange goes from idle to active to waiting to done: active ones go straight to a
 * negotiated LAN address when one is held, and waiting ones go by route once it is valid. pump
 * also sends a route query when the route is stale and renegotiates the LAN link at most once a
 * second, while onLanLinkAck and setRoute feed the results back in. Attributes for the peer live
 * in one SessionStore shared by its requests and responses.
 */
package xpod.longtooth;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

final class PeerChannel
{
	private PacketReceiver receiver;
	private PacketReceiver fallbackReceiver;
	private ConcurrentLinkedQueue<PendingExchange> pending;
    /** valid route to peer **/
    private PeerId route;
	private SocketAddress remoteAddress;
	/**
	 * Time of the last route set or route query; pump measures staleness from it.
	 */
	private long lastActivityTime;
	/**
	 * Time of the last LAN negotiation or ack, which limits negotiation to once a second.
	 */
	private long lastLinkTime;
	private Fingerprint longTooth;
	private SessionStore session;
	private boolean flushRequested;

	PeerChannel(Fingerprint lt, PacketReceiver recv, PacketReceiver backup)
	{
		this.longTooth = lt;
		this.receiver = recv;
		this.fallbackReceiver = backup;
		pending = new ConcurrentLinkedQueue<PendingExchange>();
		session = new SessionStore();
		route = new PeerId(0, 0);
	}

	final SessionStore getSession()
	{
		return session;
	}

	final Fingerprint getLongTooth()
	{
		return longTooth;
	}

	final void setRemoteAddress(SocketAddress remote)
	{
		remoteAddress = remote;
	}

	final SocketAddress getRemoteAddress()
	{
		return remoteAddress;
	}

	final PeerId getRoute()
	{
		return route;
	}

	/**
	 * A null route becomes PeerId(0,0) and leaves the activity time alone; a real route restarts
	 * the idle clock.
	 */
	final void setRoute(PeerId route)
	{
		this.route = route;
		if (route != null)
		{
			lastActivityTime = System.currentTimeMillis();
		}
		else
		{
			this.route = new PeerId(0, 0);
		}
	}

	/**
	 * Empties the queue, posting event 163843 with each exchange's attachment and this peer's id
	 * string.
	 */
	final void flushQueue()
	{
		while (true)
		{
			PendingExchange ex = pending.poll();
			if (ex == null)
			{
				break;
			}

			LongToothCore.postEvent(
					163843,
					ex.packet.getAttachment(),
					Arguments.create()
							.add(longTooth.toString()));
		}
	}

	final void enqueue(String name, byte[] data, InputStream timer, Object attachment,
			ServiceResponseHandler handler)
	{
		byte[] _data;
		if (data == null)
		{
			_data = new byte[0];
		}
		else
		{
			_data = data;
		}
		pending.add(new PendingExchange(name, _data, timer, attachment, handler));
	}

	final void requestFlush()
	{
		flushRequested = true;
	}

	final void pump()
	{
		long time = System.currentTimeMillis();
		if (pending.size() > 0 || flushRequested)
		{
			flushRequested = false;
			long idleDiff = time - lastActivityTime;
			// A query is sent when the route is invalid or over an hour idle, but at most once a
			// minute and only while the fallback link is ready; the route is cleared and the clock
			// restarted, so the next query waits another minute.
			if (!route.isValid() || (idleDiff > 1000 * 60 * 60))
			{
				if (idleDiff > 1000 * 60 && fallbackReceiver.isReady())
				{
					route = new PeerId(0, 0);
					lastActivityTime = time;
					Encoder.sendRouteQuery(receiver, fallbackReceiver, longTooth);
				}
			}

			if (time - lastLinkTime > 1000)
			{
				// The held address is cleared before negotiating, so direct sends stop until
				// onLanLinkAck restores it; as the ack also resets lastLinkTime, the address is
				// used for about a second after each ack.
				if (remoteAddress != null)
				{
					SocketAddress remote = remoteAddress;
					remoteAddress = null;
					Encoder.sendLanLinkNegotiate(receiver, fallbackReceiver, longTooth, time,
							longTooth.hashCode(), remote);
				}
				lastLinkTime = time;
			}

			PacketReceiver tmp = receiver, backup = fallbackReceiver;
			for (Iterator<PendingExchange> itr = pending.iterator(); itr
					.hasNext();)
			{
				PendingExchange ex = itr.next();
				// Completed exchanges are dropped; change comes from the state time read before
				// any transition in this pass.
				if (ex.packet.dataComplete)
				{
					itr.remove();
					continue;
				}
				if (ex.packet.isIdle())
				{
					ex.packet.setActiveState(time);
				}
				long change = time - ex.packet.getStateTime();
				if (ex.packet.isActive())
				{
					// With a LAN address the first 1024 bytes go directly to it along with the
					// full length: 3000 bytes sends bytes 0-1023 and 3000. This also makes the
					// exchange waiting, so 200 ms later it is sent again by route if the route is
					// valid. Without an address, after 200 ms it is marked waiting 200 ms in the
					// past, so the route send can happen in this pass or any later one.
					if (remoteAddress != null)
					{
						int wnd = ex.packet.data.length;
						byte[] secretKey = ex.packet.data;
						if (wnd > 1024)
						{
							wnd = 1024;
							secretKey = new byte[wnd];
							CodecUtils.copyBytes(secretKey, 0,
									ex.packet.data, 0, 1024);
						}
						Encoder.sendServiceRequest(tmp, backup, longTooth,
								route, LongToothCore.getNetwork(),
								LongToothCore.getLocalId(),
								ex.packet.ltid, ex.response.getSessionId(),
								session.hashCode(), ex.packet.getName(),
								ex.packet.data.length, secretKey,
								(byte) ex.packet.windowSize, remoteAddress);
						ex.packet.setWaitingState(time);
					}
					else if (change > 200)
					{
						ex.packet.setWaitingState(time - 200);
					}
				}

				// Sends by route with no address and ends in done; the exchange stays queued until
				// its data completes.
				if (ex.packet.isWaiting() && route.isValid()
						&& change > 200)
				{
					int wnd = ex.packet.data.length;
					byte[] secretKey = ex.packet.data;
					if (wnd > 1024)
					{
						wnd = 1024;
						secretKey = new byte[wnd];
						CodecUtils.copyBytes(secretKey, 0,
								ex.packet.data, 0, 1024);
					}
					Encoder.sendServiceRequest(tmp, backup, longTooth,
							route, LongToothCore.getNetwork(),
							LongToothCore.getLocalId(), ex.packet.ltid,
							ex.response.getSessionId(), session.hashCode(),
							ex.packet.getName(), ex.packet.data.length,
							secretKey, (byte) ex.packet.windowSize, null);
					ex.packet.setDoneState(time);
				}
			}
		}
	}

	/**
	 * A null peer is ignored; otherwise the address is kept for direct sends and the negotiation
	 * timer restarted.
	 */
	final void onLanLinkAck(SocketAddress peer)
	{
		if (peer != null)
		{
			remoteAddress = peer;
			lastLinkTime = System.currentTimeMillis();
			LongToothCore
					.logInfo("LTPeer", "lanLinkNegotiateAck",
							"remote ltid %s[%s]", longTooth,
							peer);
		}
	}

	/**
	 * Builds the outgoing DataSource with a random 32-bit id and window 1024, plus the response
	 * whose session id is that id negated, and registers both with LongToothCore.
	 */
	final class PendingExchange
	{
		DataSource packet;
		ServiceResponseImpl response;

		public PendingExchange(String name, byte[] data, InputStream timer, Object attachment,
				ServiceResponseHandler handler)
		{
			int ltid = (int) CodecUtils.randomLong();
			packet = new DataSource(name, receiver, fallbackReceiver,
					ltid, 1024, data, timer, attachment,
					PeerChannel.this);
			response = new ServiceResponseImpl(PeerChannel.this,
					name, attachment, handler, packet);
			LongToothCore.addPeerEntry(packet);
			LongToothCore.storePacket(response);
		}
	}

	/**
	 * Collects broadcast addresses of interfaces that are up, multicast-capable and neither
	 * loopback, point-to-point nor virtual, then appends the loopback address; an exception ends
	 * the scan and returns what was gathered, without the loopback entry.
	 */
	static List<InetAddress> getLocalAddresses()
	{
		ArrayList<InetAddress> broadcastList = new ArrayList<InetAddress>();
		try
		{
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface networkInterface : interfaces)
			{
				if (networkInterface.isLoopback()
						|| networkInterface.isPointToPoint()
						|| networkInterface.isVirtual()
						|| !networkInterface.isUp()
						|| !networkInterface.supportsMulticast())
				{
					continue;
				}
				for (InterfaceAddress address : networkInterface
						.getInterfaceAddresses())
				{
					InetAddress broadcast = address.getBroadcast();
					if (broadcast != null)
					{
						broadcastList.add(broadcast);
					}
				}
			}
			broadcastList.add(InetAddress.getLoopbackAddress());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return broadcastList;
	}
}
