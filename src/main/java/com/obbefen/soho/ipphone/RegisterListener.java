package com.obbefen.soho.ipphone;

/**
 * SIP registration result, passed on by ObbefenCallManagerAgent to the
 * listeners of registerRAListener. success is 1 when the line is registered.
 */
public interface RegisterListener
{
	/**
	 * Called on each change of a line's SIP registration state.
	 */
	public void onRegistrationStateChanged(int line, int regid, int success);
}
