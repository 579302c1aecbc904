/*
 * Polls ByteSource.pendingQueue every 10 ms, submitting each due TimedTask to
 * ByteSource.dispatchExecutor and putting the others back; a task with a null runnable ends the
 * loop.
 */
package xpod.longtooth;

final class TimeTaskRunner implements Runnable
{
	@Override
	public final void run ()
	{
		TimedTask  task ;
		Runnable   runner ;
		long       millis ;

		while (true)
		{
			// The size is taken first, so tasks put back during this pass are not polled again
			// until the next one.
			final int size = ByteSource.pendingQueue.size () ;

			for (int i = 0 ; i < size; ++ i)
			{
				task = ByteSource.pendingQueue.poll() ;

				runner = task.task ;

				millis = System.currentTimeMillis() ;

				// a task without runnable stops the runner
				if (runner == null)
				{
					System.out.println ("TimeTasks stoped.") ;

					return;
				}

				else if (millis - task.startTime >= task.delay)
				{
					ByteSource.dispatchExecutor.submit (runner) ;
				}

				else
				{
					ByteSource.pendingQueue.add (task);
				}
			}

			try
			{
				Thread.sleep (10);
			}

			catch (final InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
