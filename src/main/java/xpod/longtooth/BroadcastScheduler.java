/*
 * Queues two kinds of broadcast and drains them in timed passes under one lock. Named broadcasts
 * are sent as packets to a range of ports on every local address, while coded broadcasts are
 * handed straight to their listener. A schedule call adds an entry and, when no pass is pending,
 * runs a pass at once on the caller's thread. Each pass re-enqueues itself through
 * ByteSource.enqueue while entries remain, so ByteSource.init must have run. An entry is acted on
 * in the first pass that finds a valid network and removed in the pass after.
 */
package xpod.longtooth;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/** BroadcastScheduler: A runnable object to schedule broadcasts */
final class BroadcastScheduler
    implements Runnable
{
    /**
     * True from the first pass that finds a valid network until a pass leaves both maps empty;
     * read and written only while holding lock.
     */
    private boolean running;
    private PacketReceiver source, target;
    private ReentrantLock lock;
    private ConcurrentHashMap<String, PendingBroadcast> pendingByName;
    private ConcurrentHashMap<Integer, PendingBroadcast> pendingById;
    
    BroadcastScheduler(PacketReceiver source, PacketReceiver target)
    {
        this.source = source;
        this.target = target;
        this.lock = new ReentrantLock();
        pendingByName = new ConcurrentHashMap<String, PendingBroadcast>();
        pendingById = new ConcurrentHashMap<Integer, PendingBroadcast>();
    }

    final void schedule(String stamp, byte[] payload)
    {
        final ReentrantLock lock = this.lock;
        
        lock.lock();

        // A stamp that is already pending keeps its first payload, and the new payload is dropped.
        if (!pendingByName.containsKey(stamp))
            pendingByName.put(stamp, new PendingBroadcast(null, stamp, payload, null));

        // The lock is released before run, which takes it again itself; if the network is not yet
        // valid, run does nothing and the entry waits for a later schedule call.
        if (!running)
        {
            lock.unlock();
            run();
        }
        else
            lock.unlock();
    }

    final void schedule(int code, Fingerprint network, String edge,
            byte[] payload, LongToothBroadcastListener listener)
    {
        final ReentrantLock lock = this.lock;

        lock.lock();

        if (!pendingById.containsKey(code))
            pendingById.put(code, new PendingBroadcast(network, edge, payload, listener));

        if (!running)
        {
            lock.unlock();
            run();
        }
        else
            lock.unlock();
    }

    @Override
    public final void run()
    {
        final ReentrantLock lock = this.lock;

        lock.lock();
        try
        {

        Fingerprint network = LongToothCore.getNetwork();

        // With no valid network the pass ends without touching either map, running keeps its
        // value, and no retry is queued from here.
        if (network != null && network.isValid())
        {
            running = true;
            Iterator<Map.Entry<String, PendingBroadcast>> iterator =
                pendingByName.entrySet().iterator();
            List<InetAddress> addresses = PeerChannel.getLocalAddresses();

            while (iterator.hasNext())
            {
                Map.Entry<String, PendingBroadcast> entry = iterator.next();
                PendingBroadcast broadcast = entry.getValue();
                String network2 = entry.getKey();

                // An entry seen a second time was sent in the previous pass, so it is dropped.
                // Example: scheduled once, it is sent in pass one with attempts going 0 to 1, then
                // removed in pass two, one enqueue interval later.
                if (broadcast.attempts > 0)
                {
                    iterator.remove();
                    continue;
                }

                broadcast.attempts ++;

                // send to ports 30500..30599 of every local address
                for (InetAddress address : addresses)
                {
                    for (int i = 0; i < 100; i ++)
                    {
                        InetSocketAddress socketAddress =
                            new InetSocketAddress(address, 30500 + i);
                        // PendingBroadcast does not override hashCode, so this is the identity
                        // hash of the entry object and differs from entry to entry.
                        Encoder.sendBroadcast(source, target, network, broadcast.hashCode(),
                            network2, broadcast.data, socketAddress);
                    }
                }
            }

            Iterator<Map.Entry<Integer, PendingBroadcast>> iterator2 = pendingById.entrySet().iterator();

            while (iterator2.hasNext())
            {
                Map.Entry<Integer, PendingBroadcast> entry = iterator2.next();
                PendingBroadcast broadcast = entry.getValue();

                // Same one-pass rule as above: the listener is called on the first pass and the
                // entry is removed on the next.
                if (broadcast.attempts > 0)
                {
                    pendingById.remove(entry.getKey());
                    continue;
                }
                else if (broadcast.attempts == 0)
                    broadcast.listener.onBroadcast(broadcast.network.toString(),
                        broadcast.name, broadcast.data);

                broadcast.attempts ++;
            }

            // Entries handled in this pass are still in the maps and await removal, so they also
            // keep the pass alive; only a pass that ends with both maps empty clears running,
            // letting the next schedule call start a fresh pass.
            if (pendingByName.size() > 0 || pendingById.size() > 0)
                ByteSource.enqueue(this, 1000);
            else
                running = false;
        }

        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * One pending broadcast; attempts counts the passes that have handled it and is 0 until the
     * first.
     */
    final class PendingBroadcast
    {
        Fingerprint network;
        byte[] data;
        String name;
        LongToothBroadcastListener listener;
        int attempts;

        public PendingBroadcast(Fingerprint network, String name, byte[] data,
                LongToothBroadcastListener listener)
        {
            this.network = network;
            this.name = name;
            this.data = data;
            this.listener = listener;
            attempts = 0;
        }
    }
}
