package com.obbefen.soho.ipphone;

/**
 * One call as ObbefenCallManagerAgent keeps it for the call log.
 */
public class CallInfo
{
	// 1 incoming, 2 outgoing, 3 missed (the types of android.provider.CallLog.Calls)
	public int type;

	// SystemClock.elapsedRealtime() when the call was connected, 0 while it is not
	public long start_time;
}
