/*
 * Declares the callbacks a call screen implements to follow call progress: one general
 * state-change method, ten methods named after particular call states, and reports about sessions,
 * trunk lines, images, video, cameras, tones, busy partners and DTMF. The general method and the
 * ten state methods share one seven-argument shape, so an implementer can send them all to one
 * common handler.
 */
package com.obbefen.soho.ipphone;

/**
 * Call events that ObbefenCallManagerAgent passes on to the screens that
 * registered with addUAListener. They may arrive on any thread.
 */
public interface TcCallManagerListener
{
	/**
	 * Takes the same seven arguments, in the same order, as the ten state-named callbacks below,
	 * so code written for one fits the others.
	 */
	public void onCallStateChanged(int call, int state, int substate, int options, String number, String name, int statuscode);

	public void onCallIdle(int call, int state, int substate, int options, String number, String name, int statuscode);

	public void onCallDialing(int call, int state, int substate, int options, String number, String name, int statuscode);

	public void onCallIncomingAndRinging(int call, int state, int substate, int options, String number, String name, int statuscode);

	public void onCallWaitAnswer(int call, int state, int substate, int options, String number, String name, int statuscode);

	public void onCallConnect(int call, int state, int substate, int options, String number, String name, int statuscode);

	public void onCallLocalHold(int call, int state, int substate, int options, String number, String name, int statuscode);

	public void onCallRemoteHold(int call, int state, int substate, int options, String number, String name, int statuscode);

	/**
	 * Named for a call on hold at both ends at once, as distinct from onCallLocalHold and
	 * onCallRemoteHold.
	 */
	public void onCallLocalRemoteHold(int call, int state, int substate, int options, String number, String name, int statuscode);

	public void onCallConference(int call, int state, int substate, int options, String number, String name, int statuscode);

	public void onCallWaitOnHook(int call, int state, int substate, int options, String number, String name, int statuscode);

	public void onNewSessionCreated(int line, int sessionid, int options);

	/**
	 * Unlike the call callbacks, this one carries only call and state, and then three strings
	 * about the trunk.
	 */
	public void onReportTrunkInfo(int call, int state, String trunkline, String trunkgroup, String trunkcid);

	public void onReportJPEGInfo(String remoteaddress, int port);

	public void onPlayTone(int sessionid, int toneid);

	public void onReportIPCameraInfo(String address, String name, String password, String port, String type);

	public void onReportBusyCallPartnerInfo(String partner);

	/**
	 * Inband and outband DTMF reports are separate methods, each with a single int argument.
	 */
	public void onReportInbandDTMFInfo(int num);

	public void onReportOutbandDTMFInfo(int num);

	public void onReportVideoStatus(int status);
}
