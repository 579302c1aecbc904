/*
 * Thin wrappers that pass library log messages to LongToothCore, naming the level and using a
 * plain "%s" format.
 */
package xpod.longtooth;

/** Logger: leveled log lines of the library (level from longtooth.log.level) */
final class Logger
{
	/**
	 * verbose and debug both go to logDebug, so only the level name tells them apart.
	 */
	static void verbose(String source, String message)
	{
		LongToothCore.logDebug(source, "verbose", "%s", message);
	}

	static void debug(String source, String message)
	{
		LongToothCore.logDebug(source, "debug", "%s", message);
	}

	/**
	 * warn and error each call their own LongToothCore method.
	 */
	static void warn(String source, String message)
	{
		LongToothCore.logWarn(source, "warn", "%s", message);
	}

	static void error(String source, String message)
	{
		LongToothCore.logError(source, "error", "%s", message);
	}
}
