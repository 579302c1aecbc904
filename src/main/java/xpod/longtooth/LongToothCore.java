/*
 * Holds static state shared across the library: the current network fingerprint, the local peer
 * id, a random key, name-keyed registries of services and broadcast listeners, and responses that
 * are waiting for a reply, keyed by session id. start must run first. It initialises the
 * ByteSource executor, sets the network, and submits the event dispatcher and the peer inspector
 * to that executor. postEvent and the network methods depend on this setup. Session and peer
 * lookups all go to the one peer inspector created at class load. The logging methods filter by a
 * level read from a system property on every call.
 */
package xpod.longtooth;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/** The core state of the library: network, peers, services, events and logging */
final class LongToothCore
{
    /**
     * Holds whatever value was last passed to setState.
     */
    private static int state;
    private static boolean running;
    private static Fingerprint network;
    private static EventDispatcher eventDispatcher;
    private static ConcurrentHashMap<String, Service> services =
        new ConcurrentHashMap<String, Service>();
    private static ConcurrentHashMap<String, LongToothBroadcastListener> listeners =
        new ConcurrentHashMap<String, LongToothBroadcastListener>();
    private static ConcurrentHashMap<Integer, ServiceResponseImpl> pendingPackets =
        new ConcurrentHashMap<Integer, ServiceResponseImpl>();
    private static SimpleDateFormat dateFormat =
        new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS");
    private static byte[] key = new byte[8];
    private static PeerId localId;
    private static LTPeerInspector peerInspector;
    private static int debugLevel, infoLevel, warnLevel;
    private static int errorLevel;

    /**
     * Runs once at class load, so the key and the inspector exist before start is called. The
     * local id starts as sequence 0 in group 0.
     */
    static 
    {
        CodecUtils.writeLong(CodecUtils.randomLong(), key);
        localId = new PeerId(0, 0);
        peerInspector = new LTPeerInspector();
        // Thresholds compared against the configured level: a message prints when that level is at
        // least its threshold, so error messages (0) print for any non-negative level.
        debugLevel = (3);
        infoLevel = (2);
        warnLevel = (1);
        errorLevel = (0);
    }
    
    /** Init LongTooth core **/
    static void start(int executorThreads, int network, int group, EventListener eventListener)
    {
        // The executor is initialised before anything is submitted to it; both submits below rely
        // on this.
        ByteSource.init(executorThreads);
        LongToothCore.network = new Fingerprint(network, group, 0);
        // The dispatcher is stored before it is submitted, so postEvent can queue events as soon
        // as start returns.
        ByteSource.submit(eventDispatcher = new EventDispatcher(eventListener));
        ByteSource.submit(peerInspector);
    }

    static void postEvent(int id, Object type, Arguments arguments)
    {
        // eventDispatcher is null until start runs, so calling this earlier fails.
        EventDispatcher dispatcher = LongToothCore.eventDispatcher;
        dispatcher.queue.add(dispatcher.new Event(id, type, arguments));
    }

    static Fingerprint findNetwork(String network)
    {
        // Relies on start having set the network; the result is derived from it and the current
        // network is left unchanged.
        return LongToothCore.network.derive(network);
    }
    
    static void switchNetwork(int network)
    {
        // Replaces the current network with one derived from it, so each switch builds on the
        // previous network.
        LongToothCore.network = LongToothCore.network.derive(network);
    }

    /** Return the current network */
    static Fingerprint getNetwork()
    {
        return LongToothCore.network;
    }
    
    static void setLocalId(PeerId peerId)
    {
        LongToothCore.localId = peerId;
    }
    
    /** Take the id that a licence names, in the current group */
    static void setLocalId(int sequence)
    {
        // Changes only the sequence and keeps the group of the current id. With the initial id (0,
        // 0), setLocalId(5) gives (5, 0).
        LongToothCore.localId = new PeerId(sequence, LongToothCore.localId.getGroup());
    }

    static PeerId getLocalId()
    {
        return LongToothCore.localId;
    }
    
    /** Create a new data session */
    static PeerChannel createSession(Fingerprint peerId, PacketReceiver source,
                    PacketReceiver destination)
    {
        return peerInspector.create(peerId, source, destination);
    }

    static PeerChannel findSession(Fingerprint peerId)
    {
        return peerInspector.get(peerId);
    }

    static PeerChannel findSession(int peerCode)
    {
        return peerInspector.get(peerCode);
    }

    /** Return the random key generated at class load */
    static byte[] getKey()
    {
        // Returns the shared array itself, so a caller writing into it changes the key for every
        // other caller.
        return key;
    }

    /** Set the state value and the running flag */
    static void setState(int mask, boolean value)
    {
        // Overwrites the whole state with mask; earlier bits are not combined with it.
        state = mask;
        running = value;
    }
    
    static int getState()
    {
        return state;
    }
    
    static boolean isRunning()
    {
        return running;
    }
    
    /** Register service handler */
    static void putService(String service, Service handler)
    {
        LongToothCore.services.put(service, handler);
    }
    
    static Service getService(String service)
    {
        return LongToothCore.services.get(service);
    }
    
    static void putListener(String edge, LongToothBroadcastListener listener)
    {
        LongToothCore.listeners.put(edge, listener);
    }
    
    static LongToothBroadcastListener getListener(String edge)
    {
        return LongToothCore.listeners.get(edge);
    }

    static void addPeerEntry(DataSource entry)
    {
        peerInspector.addPeerEntry(entry);
    }
    
    static DataSource getPeerEntry(int peerCode)
    {
        return peerInspector.getPeerEntry(peerCode);
    }
    
    static void addDataSession(DataSession destination)
    {
        peerInspector.addDataSession(destination);
    }

    static DataSession getDataSession(int peerCode)
    {
        return peerInspector.getDataSession(peerCode);
    }

    static DataSession findDataSession(int peerCode)
    {
        return peerInspector.findDataSession(peerCode);
    }

    /** Forget an incoming data session once its request or response has been handled */
    static void removeSession(int sessionId)
    {
        peerInspector.removeDataSession(sessionId);
    }

    static void storePacket(ServiceResponseImpl response)
    {
        // Keyed by the response's session id. A later response with the same id replaces the
        // earlier one.
        pendingPackets.put(Integer.valueOf(response.getSessionId()), response);
    }

    static ServiceResponseImpl removePacket(int sequence)
    {
        // Removal means each stored response can be taken only once; returns null when nothing is
        // stored under that sequence.
        return pendingPackets.remove(Integer.valueOf(sequence));
    }

    private static String formatLog(String level, String file, String tag, String format, Object...args)
    {
        StringBuffer buffer = new StringBuffer();

        // Produces lines of the form "<yyyyMMdd HH:mm:ss.SSS> [LEVEL] file.tag - message", with
        // the message built by String.format from format and args.
        buffer.append(dateFormat.format(new Date())).append(" [" + level + "] ")
            .append(file).append(".").append(tag).append(" - ")
            .append(String.format(format, args));

        return buffer.toString();
    }

    static void refreshPeers()
    {
        LongToothCore.peerInspector.refindInLan();
    }

    static void logInfo(String file, String tag, String format, Object...args)
    {
        // The property is read on every call, so changing it takes effect at runtime. It defaults
        // to 1, at which only warnings and errors print. A non-numeric value makes Integer.valueOf
        // throw NumberFormatException.
        int logLevel = System.getProperty("longtooth.log.level") == null ? 1
                : Integer.valueOf(System.getProperty("longtooth.log.level")).intValue();

        if (logLevel >= infoLevel)
            System.out.println(formatLog("INFO", file, tag, format, args));
    }
    
    static void logDebug(String file, String tag, String format, Object...args)
    {
        int logLevel = System.getProperty("longtooth.log.level") == null ? 1
                : Integer.valueOf(System.getProperty("longtooth.log.level")).intValue();

        // Needs a level of 3 or more, which must be set explicitly.
        if (logLevel >= debugLevel)
            System.out.println(formatLog("DEBUG", file, tag, format, args));
    }

    static void logError(String file, String tag, String format, Object...args)
    {
        int logLevel = System.getProperty("longtooth.log.level") == null ? 1
                : Integer.valueOf(System.getProperty("longtooth.log.level")).intValue();

        if (logLevel >= errorLevel)
            System.err.println(formatLog("ERROR", file, tag, format, args));
    }

    static void logWarn(String file, String tag, String format, Object...args)
    {
        int logLevel = System.getProperty("longtooth.log.level") == null ? 1
                : Integer.valueOf(System.getProperty("longtooth.log.level")).intValue();

        // Warnings go to standard error like errors, while info and debug go to standard out.
        if (logLevel >= warnLevel)
            System.err.println(formatLog("WARN", file, tag, format, args));
    }
}
