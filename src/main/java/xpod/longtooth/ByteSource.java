/*
 * Holds the static executors and timed-task queue that the rest of the code submits work to, plus
 * a cursor over a byte array that read consumes in order. init must run before submit, submit2 or
 * enqueue, because it creates both pools and the queue and starts the TimeTaskRunner on the
 * dispatch pool.
 */
package xpod.longtooth;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** ByteSource: A readable byte range, also holding the shared executor and timed task queue */
class ByteSource
{
    static ExecutorService dispatchExecutor;
    static ExecutorService taskExecutor;
    static ConcurrentLinkedQueue<TimedTask> pendingQueue;

    static void init(int threads)
    {
        pendingQueue = new ConcurrentLinkedQueue<TimedTask>();
        dispatchExecutor = Executors.newFixedThreadPool(threads);
        taskExecutor = Executors.newCachedThreadPool();
        dispatchExecutor.submit(new TimeTaskRunner());
    }

    private byte[] data;
    private int offset;
    private int remaining;

    ByteSource(byte[] data, int offset, int remaining)
    {
        this.data = data;
        this.offset = offset;
        this.remaining = remaining;
    }

    final byte[] getData() { return data; }
    final int getRemaining() { return remaining; }

    /**
     * Copies min(size, remaining) bytes and advances the cursor. Example: with remaining 10, a
     * size of 16 copies 10 bytes and returns 10, and the next call returns 0. A size of zero or
     * less returns 0 and changes nothing.
     */
    final int read(byte[] buffer, int start, int size)
    {
        int result;

        if (size <= 0)
            return 0;

        if (size > remaining)
        {
            System.arraycopy(data, offset, buffer, start, remaining);
            result = remaining;
            offset += result;
            remaining = 0;
        }
        else
        {
            System.arraycopy(data, offset, buffer, start, size);
            offset += size;
            remaining -= size;
            result = size;
        }

        return result;
    }

    static void submit(Runnable runnable)
    {
        dispatchExecutor.submit(runnable);
    }

    /** Run a task that may block (socket tasks, stream reads, service handlers) on a thread of its own */
    static void submit2(Runnable runnable)
    {
        taskExecutor.submit(runnable);
    }

    /**
     * A null runnable is ignored; the interval is passed to TimedTask as given.
     */
    static void enqueue(Runnable runnable, int interval)
    {
        if (runnable != null)
            ByteSource.pendingQueue.add(new TimedTask(runnable, interval));
    }
}
