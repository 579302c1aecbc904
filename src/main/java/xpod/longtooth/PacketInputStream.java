/*
 * Reassembles up to 256 numbered chunks into an ordered byte stream. addChunk files each chunk by
 * sequence number, releases a full batch to a blocking queue in order, and asks for more through
 * requestMore; read takes sources off that queue, waiting up to a second at a time. One lock
 * guards the batch counters and requestPending, which both the adding thread and readers change.
 */
package xpod.longtooth;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

abstract class PacketInputStream extends InputStream
{
	boolean complete, requestPending;
	int capacity, expectedCount;
	byte[][] buffers = new byte[256][];
	private int pendingCount, queueLimit;
	int flushCount;
	int[] lengths = new int[256];
	int[] offsets = new int[256];
	ReentrantLock lock = new ReentrantLock();
	LinkedBlockingQueue<ByteSource> queue;
	private ByteSource carryover;

	PacketInputStream(int capacity)
	{
		// Capacity is cut to 0..255, and the queue limit is four batches: capacity 8 gives 32.
		this.capacity = capacity & 0xff;
		queue = new LinkedBlockingQueue<ByteSource>();
		queueLimit = this.capacity << 2;
		for (int index = 0; index < 256; index++)
		{
			lengths[index] = -1;
		}
	}

	abstract void onFull();

	abstract void requestMore();

	/**
	 * seq must be below 256; a negative length or an already filled slot is refused with -1. A
	 * zero-length chunk marks the end by fixing expectedCount at seq+1.
	 */
	final int addChunk(int seq, byte[] data, int off, int len)
	{
		if (len < 0 || lengths[seq] != -1)
		{
			return -1;
		}
		lock.lock();
		buffers[seq] = data;
		offsets[seq] = off;
		lengths[seq] = len;

		if (len == 0)
		{
			expectedCount = seq + 1;
		}

		pendingCount++;

		if (pendingCount == expectedCount)
		{
			complete = true;
			onFull();
		}

		// A batch is released when pendingCount reaches capacity, or expectedCount once the end is
		// known; slots 0..max-1 are queued in order and emptied. With capacity 4 and chunks
		// arriving as 2,0,3,1, the fourth releases all of them as 0,1,2,3.
		int max = capacity;
		if (expectedCount > 0)
		{
			max = expectedCount;
		}

		try
		{
			if (pendingCount == max)
			{
				for (int index = 0; index < max; index++)
				{
					byte[] buffer = buffers[index];
					queue.add(new ByteSource(buffer, offsets[index], lengths[index]));
					buffers[index] = null;
					lengths[index] = -1;
				}
				// After a batch that is not the last, the counters restart. More is requested only
				// if no request is outstanding and fewer than queueLimit sources wait; otherwise
				// requestPending is cleared so a later batch can ask.
				if (!complete)
				{
					flushCount++;
					pendingCount = 0;
					if (!requestPending && queue.size() < queueLimit)
					{
						requestPending = true;
						requestMore();
					}
					else
					{
						requestPending = false;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		lock.unlock();
		return pendingCount;
	}

	@Override
	public int read() throws IOException
	{
		// Returns -2, not -1, when the one-second wait found nothing, so callers can tell a
		// timeout from the end.
		byte[] buffer = new byte[1];
		int ret = this.read(buffer);
		if (ret > 0)
		{
			return buffer[0] & 0xff;
		}
		else if (ret == 0)
		{
			return -2;
		}
		return -1;
	}

	@Override
	public void close() throws IOException
	{
		// Queued behind any data already waiting; read returns -1 when it takes a source with
		// nothing remaining.
		queue.add(new ByteSource(null, 0, 0));
	}

	@Override
	public int read(byte[] buffer, int offset, int length)
	{
		ByteSource source;
		if (carryover == null)
		{
			source = queue.poll();
			// Sources reporting 1400 remaining are passed over like an empty poll. With capacity
			// below 255 an empty queue also triggers requestMore unless a request is already out;
			// each wait then lasts up to one second, and a timeout returns 0.
			while (source == null || source.getRemaining() == 1400)
			{
				if (capacity < 255)
				{
					lock.lock();
					try
					{
						if (source == null && !requestPending)
						{
							requestPending = true;
							requestMore();
						}
					}
					finally
					{
						lock.unlock();
					}
				}
				try
				{
					source = queue.poll(1, TimeUnit.SECONDS);
					if (source == null)
					{
						// poll wait timeout, then return 0
						return 0;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (source.getRemaining() == 0)
			{
				return -1;
			}
			else if (source.getRemaining() == -1 || source.getRemaining() == 1400)
			{
				return 0;
			}
		}
		else
		{
			source = carryover;
			carryover = null;
		}
		// A source not fully read is kept in carryover and served on the next call ahead of the
		// queue.
		int ret = source.read(buffer, offset, length);
		if (source.getRemaining() > 0)
		{
			carryover = source;
		}
		return ret;
	}
}
