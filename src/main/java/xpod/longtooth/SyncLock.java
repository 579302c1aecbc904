package xpod.longtooth;

import java.util.concurrent.locks.ReentrantLock;

/** SyncLock: allocates a lock that it does not keep */
final class SyncLock
{
    /**
     * valueCount is ignored, and the lock is not kept.
     */
    SyncLock(int valueCount)
    {
        new ReentrantLock();
    }

    SyncLock()
    {
        new ReentrantLock();
    }
}
