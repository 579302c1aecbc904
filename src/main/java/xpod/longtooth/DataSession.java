/*
 * Receives one incoming session in two phases. First an arguments buffer is filled chunk by chunk
 * with request and acknowledgement packets, then a stream of numbered blocks is collected by the
 * inner SessionTimer. init must run before any send, and a timer exists only when init got a
 * nonzero block total, so enqueue and receiveBlock need one. Blocks arrive in rounds keyed by
 * flushCount, and the session stays one round ahead by requesting the next round as soon as the
 * current one starts arriving. lastActivity links the timer to checkTimeout, which re-requests
 * stalled blocks and reports the session finished once the timer closes.
 */
package xpod.longtooth;

import java.io.IOException;
import java.net.SocketAddress;

/** DataSession: A class for destination of incoming data */
abstract class DataSession
{
    private int expectedLength;
    private int receivedLength;
    private SessionTimer timer;
    private byte[] arguments;
    private PacketReceiver source;
    private PacketReceiver destination;
    private PeerId localId;
    private PeerId remoteId;
    private int sessionId;
    private PeerChannel owner;
    /**
     * 0 before the first block request, then the time of the latest request, and -1 once the
     * stream is full or closed.
     */
    private long lastActivity = 0;
    /**
     * Parking slots for early blocks, indexed by the unsigned block index 0..255; the constructor
     * sets every blockIndexes entry to -1.
     */
    private byte[][] blocks = new byte[256][];
    private int[] blockIndexes = new int[256];
    private int[] blockLengths = new int[256];
    /**
     * Round the session has already asked for next; it is kept one above timer.flushCount once a
     * round begins arriving.
     */
    private int currentPacket;
    private int blockCount;

    DataSession(PeerChannel owner)
    {
        this.owner = owner;

        for (int i = 0; i < 256; i ++)
            blockIndexes[i] = -1;
    }

    final PeerChannel getOwner()
    {
        return owner;
    }

    final void closeTimer()
    {
        if (timer != null)
        {
            try
            {
                timer.close();
            }
            catch(IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    final PacketReceiver getSource()
    {
        return source;
    }

    final PacketReceiver getDestination()
    {
        return destination;
    }

    final PeerId getRemoteId()
    {
        return remoteId;
    }

    final PeerId getLocalId()
    {
        return localId;
    }

    final void init(PacketReceiver destination, PacketReceiver source, PeerId localPeerId,
                        PeerId remotePeerId, int sessionId, int totalCount)
    {
        this.source = source;
        this.destination = destination;
        localId = localPeerId;
        remoteId = remotePeerId;
        this.sessionId = sessionId;

        if (totalCount != 0)
        {
            // Only the low 8 bits are kept here, while the timer gets the full total. Example: a
            // totalCount of 300 gives a blockCount of 44. A total of 0 leaves the timer null.
            blockCount = (totalCount) & 0xff;
            timer = new SessionTimer(totalCount);
        }
    }

    final void setBuffer(byte[] arguments, int length, int expectedLength)
    {
        this.arguments = arguments;
        this.receivedLength = length;
        this.expectedLength = expectedLength;
    }

    public byte[] getArguments()
    {
        return arguments;
    }

    int getSessionId()
    {
        return sessionId;
    }

    public final PacketInputStream getTimer()
    {
        return timer;
    }

    /**
     * Returns true only when arguments are still missing and a request went out.
     */
    final boolean sendFirst(SocketAddress remoteAddress)
    {
        boolean hasSent = false;

        if (expectedLength > receivedLength)
        {
            Encoder.sendArgumentsRequest(source, destination, localId,
                remoteId, sessionId, remoteAddress);
            hasSent = true;
        }

        return hasSent;
    }

    final boolean receive(byte[] buffer, int start, int length, SocketAddress remoteAddress)
    {
        // A chunk is copied only when it fits in what is still expected. Example: expected 100 and
        // received 60, a 40-byte chunk reaches 100 and is acknowledged with true, while a 30-byte
        // chunk reaches 90, asks for more and returns false. A chunk that does not fit is not
        // copied and falls through to the acknowledgement.
        if (expectedLength > receivedLength && receivedLength + length <= expectedLength)
        {
            CodecUtils.copyBytes(arguments, receivedLength, buffer, start, length);
            receivedLength += length;

            if (expectedLength > receivedLength)
            {
                Encoder.sendArgumentsRequest(this.source, this.destination, localId,
                    remoteId, sessionId, remoteAddress);
                return false;
            }
        }

        Encoder.sendArgumentsReceived(this.source, this.destination, localId,
            remoteId, sessionId, remoteAddress);

        return true;
    }

    final void enqueue(byte[] buffer, int offset, int length)
    {
        // Wraps length bytes starting at index 20 of buffer, and reads then go through the timer's
        // queue.
        timer.queue.add(new ByteSource(buffer, 20, length));
    }

    final void receiveBlock(int flushCount, byte blockIndex,
        byte[] blockBuffer, int blockOffset, int blockLength)
    {
        // Block for the round the stream is filling now.
        if (flushCount == timer.flushCount)
        {
            // First block of this round: move currentPacket one ahead and at once ask for every
            // block of the next round, with all flags set.
            if (currentPacket <= flushCount)
            {
                currentPacket = flushCount + 1;
                byte[] completeFlags = new byte[blockCount];

                for (int i = 0; i < blockCount; i ++)
                    completeFlags[i] = 1;

                Encoder.sendBlockRequest(source, destination, localId, remoteId,
                    sessionId, currentPacket, completeFlags, owner.getRemoteAddress());
            }

            // The block index is taken unsigned, so byte -1 becomes 255; a negative result marks a
            // duplicate, which is only logged.
            int result = timer.addChunk(blockIndex & 0xff, blockBuffer, blockOffset, blockLength);

            if (result < 0)
                LongToothCore.logInfo("DataDestination setData", "write",
                    "incoming packet[%d] block[%d] duplicate", flushCount, blockIndex);
        }
        else if (flushCount == currentPacket)
        {
            // Block of the round already requested next, arriving early, is parked; a block of any
            // other round is logged and dropped.
            blocks[blockIndex & 0xff] = blockBuffer;
            blockLengths[blockIndex & 0xff] = blockOffset;
            blockIndexes[blockIndex & 0xff] = blockLength;
        }
        else
            LongToothCore.logInfo("DataDestination", "write",
                "incoming packet[%d] is not current packet[%d]",
                flushCount, timer.flushCount);
    }

    /** The sender had no block ready for our request: let the next read ask again */
    final void onStreamIncomplete()
    {
        if (timer != null)
        {
            timer.lock.lock();
            timer.requestPending = false;
            timer.lock.unlock();
        }
    }

    final boolean checkTimeout()
    {
        // Acts only with a timer, a blockCount below 255 and at least one request made. Example:
        // last request at 5000 and now 6200, so 1200 exceeds 1000; the owner is asked to flush,
        // blocks are re-requested and lastActivity becomes 6200.
        if (timer != null && blockCount < 255 && lastActivity > 0)
        {
            long curTime = System.currentTimeMillis();

            if (curTime - lastActivity > 1000)
            {
                lastActivity = curTime;
                owner.requestFlush();
                timer.requestMore();
                System.out.println("LTDataDestination reload");
            }
        }

        // False only once onFull has set lastActivity to -1.
        return (lastActivity != -1);
    }

    final void touch()
    {
        if (timer != null && blockCount < 255)
        {
            timer.lock.lock();

            try
            {
                // requestPending is checked and set under the timer's lock, so only one request is
                // outstanding until onStreamIncomplete clears it.
                if (!timer.requestPending)
                {
                    timer.requestPending = true;
                    timer.requestMore();
                }
            }
            finally
            {
                timer.lock.unlock();
            }
        }
    }

    final class SessionTimer
        extends PacketInputStream
    {
        private DataSession session;

        public SessionTimer(int blockCount)
        {
            super(blockCount);
            session = DataSession.this;
        }

        @Override
        final void requestMore()
        {
            long curTime = System.currentTimeMillis();
            DataSession.this.lastActivity = curTime;

            // When the stream's round has caught up with currentPacket, every block the stream
            // already holds (length not -1) is passed to addChunk again before the flags are
            // built.
            if (session.currentPacket == session.timer.flushCount && session.currentPacket > 0)
            {
                for (int i = 0; i < session.blockCount; i ++)
                {
                    if (lengths[i] != -1)
                        session.timer.addChunk(i, buffers[i], offsets[i], lengths[i]);
                }
            }

            int prevPacket = flushCount;
            int incompleteCount = 0;
            byte[] completeFlags = new byte[session.blockCount];
            
            // The target is expectedCount when that is positive and capacity otherwise. Example:
            // capacity 4, expectedCount 3 and lengths {10,-1,-1,-1} give flags {0,1,1,0}. A
            // complete stream sends all-zero flags.
            if (!complete)
            {
                int targetBlocks = capacity;
            
                if (expectedCount > 0)
                    targetBlocks = expectedCount;
                
                // flag every missing block below the target count
                for (int i = 0; i < capacity; i ++)
                {
                    if (i < targetBlocks)
                    {
                        if (lengths[i] == -1)
                        {
                            completeFlags[i] = 1;
                            incompleteCount ++;
                        }
                        else
                            completeFlags[i] = 0;
                    }
                    else
                        completeFlags[i] = 0;
                }
            }

            // The request names the round being filled, prevPacket, not the round currentPacket
            // has moved on to.
            Encoder.sendBlockRequest(session.source, session.destination, localId, remoteId,
                session.sessionId, prevPacket, completeFlags, owner.getRemoteAddress());
        }

        @Override
        final void onFull()
        {
            // Setting lastActivity to -1 stops checkTimeout re-requesting and makes it return
            // false.
            session.lastActivity = -1;
            Encoder.sendClose(session.source, session.destination, localId,
                remoteId, session.sessionId, owner.getRemoteAddress());
        }

        @Override
        public final void close() throws IOException
        {
            // Closing a stream that is already complete does nothing here, so no second close
            // packet is sent from this path.
            if (!complete)
            {
                super.close();
                onFull();
            }
        }
    }
}
