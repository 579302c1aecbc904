package xpod.longtooth;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/** LTPeerInspector: keeps the peer channels, outgoing data and incoming sessions, and runs their periodic work */
final class LTPeerInspector implements Runnable
{
	/** Peer channels by the peer's fingerprint */
	private ConcurrentHashMap<Fingerprint, PeerChannel> channels = new ConcurrentHashMap<Fingerprint, PeerChannel>();
	/** Outgoing data by ltid */
	private ConcurrentHashMap<Integer, DataSource> peerEntries = new ConcurrentHashMap<Integer, DataSource>();
	/** Incoming data by session id */
	private ConcurrentHashMap<Integer, DataSession> dataSessions = new ConcurrentHashMap<Integer, DataSession>();

	/** Return the channel to a peer, made on first use */
	final PeerChannel create(Fingerprint peerId, PacketReceiver receiver, PacketReceiver backup)
	{
		PeerChannel channel = channels.get(peerId);

		if (channel == null)
		{
			channel = new PeerChannel(peerId, receiver, backup);
			PeerChannel existing = channels.putIfAbsent(peerId, channel);
			if (existing != null)
				channel = existing;
		}

		return channel;
	}

	final PeerChannel get(Fingerprint peerId)
	{
		return channels.get(peerId);
	}

	/** The channel to the peer whose fingerprint has this hash code (all a LAN link packet names) */
	final PeerChannel get(int peerCode)
	{
		for (PeerChannel channel : channels.values())
		{
			if (channel.getLongTooth().hashCode() == peerCode)
				return channel;
		}
		return null;
	}

	final void addPeerEntry(DataSource entry)
	{
		peerEntries.put(Integer.valueOf(entry.ltid), entry);
	}

	final DataSource getPeerEntry(int ltid)
	{
		return peerEntries.get(Integer.valueOf(ltid));
	}

	final void addDataSession(DataSession session)
	{
		dataSessions.put(Integer.valueOf(session.getSessionId()), session);
	}

	final DataSession getDataSession(int sessionId)
	{
		return dataSessions.get(Integer.valueOf(sessionId));
	}

	final DataSession findDataSession(int sessionId)
	{
		return dataSessions.get(Integer.valueOf(sessionId));
	}

	final void removeDataSession(int sessionId)
	{
		dataSessions.remove(Integer.valueOf(sessionId));
	}

	/** Forget the routes to all peers, so that each is looked up again */
	final void refindInLan()
	{
		for (PeerChannel channel : channels.values())
		{
			channel.setRoute(null);
			channel.requestFlush();
		}
	}

	@Override
	public final void run()
	{
		try
		{
			for (PeerChannel channel : channels.values())
				channel.pump();

			for (Iterator<DataSource> iterator = peerEntries.values().iterator(); iterator.hasNext();)
			{
				DataSource entry = iterator.next();

				if (!entry.checkTimeout())
				{
					iterator.remove();

					// a request that was never acknowledged: its response will not come
					if (!entry.dataComplete)
					{
						ServiceResponseImpl response = LongToothCore.removePacket(-entry.ltid);
						if (response != null)
							response.process();
					}
				}
			}

			for (DataSession session : dataSessions.values())
				session.checkTimeout();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		ByteSource.enqueue(this, 10);
	}
}
