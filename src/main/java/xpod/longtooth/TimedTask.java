/*
 * Pairs a runnable with a delay in milliseconds, counted from construction.
 */
package xpod.longtooth;

final class TimedTask
{
	Runnable task ;

	int  delay ;
	long startTime ;

	public TimedTask (Runnable runner, int delay)
	{
		this.task = runner;

		this.delay = delay;

		startTime = System.currentTimeMillis ();
	}
}
