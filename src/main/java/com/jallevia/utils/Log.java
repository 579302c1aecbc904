/*
 * Routes tagged log messages at four levels either to
 * ObbefenCallManagerAgent.Instance().OutputObbefenLog with a numeric level, or to standard output
 * as "tag::msg". The shared static Debug flag decides the route, and it starts false, so until a
 * caller sets it every message goes to System.out. The String overloads also fall back to
 * System.out when the message is 4000 characters or longer, while the numeric overloads have no
 * length check. v passes the DEBUG level, so the agent receives verbose and debug messages with
 * the same level.
 */
package com.jallevia.utils;

import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

public class Log
{
	/**
	 * Levels are distinct powers of two, 8, 4, 2 and 1, and only these values are ever handed to
	 * OutputObbefenLog.
	 */
	private final static int ERROR = 8;
	private final static int WARN = 4;
	private final static int INFO = 2;
	private final static int DEBUG = 1;
	private static final int MAX_LOG_LENGTH = 4000;
	public static boolean Debug = false;
	public static void d(String tag, String msg)
	{
		// The length check runs only when Debug is true, because && short-circuits. With Debug
		// false a null msg prints "tag::null", but with Debug true it throws NullPointerException.
		if (Debug && msg.length() < MAX_LOG_LENGTH)
		{
			ObbefenCallManagerAgent
					.Instance().OutputObbefenLog(DEBUG, tag,msg);
		}
		else
		{
			System.out.println(tag+"::"+msg);
		}
	}

	public static void d(String tag, int msg)
	{
		if (Debug)
		{
			// The number becomes text through concatenation, so 42 is sent as "42". The byte
			// overload takes the same path, so (byte)-1 is sent as "-1".
			ObbefenCallManagerAgent
					.Instance().OutputObbefenLog(DEBUG, tag,""+msg);
		}
		else
		{
			System.out.println(tag+"::"+msg);
		}
	}

	public static void d(String tag, byte msg)
	{
		if (Debug)
		{
			ObbefenCallManagerAgent
					.Instance().OutputObbefenLog(DEBUG, tag,""+msg);
		}
		else
		{
			System.out.println(tag+"::"+msg);
		}
	}

	public static void d(String tag, char[] msg)
	{
		if (Debug)
		{
			ObbefenCallManagerAgent
					.Instance().OutputObbefenLog(DEBUG, tag,""+msg);
		}
		else
		{
			System.out.println(tag+"::"+msg);
		}
	}

	public static void i(String tag, String msg)
	{
		if (Debug && msg.length() < MAX_LOG_LENGTH)
		{
			ObbefenCallManagerAgent
					.Instance().OutputObbefenLog(INFO, tag,msg);
		}
		else
		{
			System.out.println(tag+"::"+msg);
		}

	}
	
	public static void i(String tag, int msg)
	{
		if (Debug)
		{
			ObbefenCallManagerAgent
					.Instance().OutputObbefenLog(INFO, tag,""+msg);
		}
		else
		{
			System.out.println(tag+"::"+msg);
		}

	}
	
	public static void w(String tag, String msg)
	{
		if (Debug && msg.length() < MAX_LOG_LENGTH)
		{
			ObbefenCallManagerAgent
					.Instance().OutputObbefenLog(WARN, tag,msg);
		}
		else
		{
			System.out.println(tag+"::"+msg);
		}

	}
	
	public static void w(String tag, int msg)
	{
		if (Debug)
		{
			ObbefenCallManagerAgent
					.Instance().OutputObbefenLog(WARN, tag,""+msg);
		}
		else
		{
			System.out.println(tag+"::"+msg);
		}

	}

	public static void v(String tag, String msg)
	{
		if (Debug && msg.length() < MAX_LOG_LENGTH)
		{
			ObbefenCallManagerAgent
					.Instance().OutputObbefenLog(DEBUG, tag,msg);
		}
		else
		{
			System.out.println(tag+"::"+msg);
		}

	}

	public static void v(String tag, int msg)
	{
		if (Debug)
		{
			ObbefenCallManagerAgent
					.Instance().OutputObbefenLog(DEBUG, tag,""+msg);
		}
		else
		{
			System.out.println(tag+"::"+msg);
		}

	}

	public static void e(String tag, String msg)
	{
		if (Debug && msg.length() < MAX_LOG_LENGTH)
		{
			ObbefenCallManagerAgent
					.Instance().OutputObbefenLog(ERROR, tag,msg);
		}
		else
		{
			System.out.println(tag+"::"+msg);
		}


	}
	
	public static void e(String tag, int msg)
	{
		if (Debug)
		{
			ObbefenCallManagerAgent
					.Instance().OutputObbefenLog(ERROR, tag,""+msg);
		}
		else
		{
			System.out.println(tag+"::"+msg);
		}

	}

}
