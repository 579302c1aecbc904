package com.jallevia.phone;

import com.jallevia.EhomeActivity;
import com.jallevia.Host;
import com.jallevia.R;
import com.obbefen.soho.calllog.CallLog;
import com.obbefen.soho.calllog.CallLogDataSource;
import com.obbefen.soho.ipphone.InCallScreen;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * InCallScreen for a call from another panel: it rings, is answered, muted and hung up; a call left
 * running comes back to the front from the home screen as it is; a call that stops ringing is noted as missed.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
	@Test
	public void answersMutesHangsUpAndNotesAMissedCall() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			Host host = Phone.home(gw);
			// The engine reports 102 ringing, and the panel opens the call screen by itself.
			Phone.AGENT.OnCallStateChanged(0, ObbefenCallManagerAgent.STATE_RINGING, 0, 0, "102", "", 0);
			InCallScreen ringing = Phone.callScreen(host, "102", R.string.call_offering);
			assertTrue(ringing.findViewById(R.id.accept).isShown());

			ringing.findViewById(R.id.accept).performClick();
			Phone.callScreen(host, "102", R.string.call_connected).findViewById(R.id.mute).performClick();
			// Muting is confirmed only by the toast.
			assertEquals(host.app.getString(R.string.monitor_mic_mute), ShadowToast.getTextOfLatestToast());

			// Starting the home screen puts it on top while the call goes on behind it.
			host.start(EhomeActivity.class);		// back on the home screen, the call still running
			InCallScreen front = Phone.callScreen(host, "102", R.string.call_connected);
			assertTrue(front == ringing);		// the running call screen, its time and mute as they were
			front.findViewById(R.id.hangup).performClick();
			// Hanging up finishes the screen, whichever reference to it is checked.
			assertTrue(host.runUntil(2000, () -> ringing.isFinishing() && front.isFinishing()));
			assertEquals(ObbefenCallManagerAgent.STATE_IDLE, Phone.AGENT.getState());
			CallLogDataSource log = CallLogDataSource.getInstance(host.app);
			// Newest entry first: the answered call is logged as incoming.
			assertEquals(CallLog.LOG_INCOMING, log.getCallLog(0).getLogType());

			Phone.AGENT.OnCallStateChanged(0, ObbefenCallManagerAgent.STATE_RINGING, 0, 0, "102", "", 0);
			InCallScreen missed = Phone.callScreen(host, "102", R.string.call_offering);
			Phone.AGENT.OnCallStateChanged(0, ObbefenCallManagerAgent.STATE_IDLE, 0, 0, "102", "", 487);	// the caller gave up
			assertTrue(host.runUntil(2000, missed::isFinishing));
			// The missed call is added on top, so the log now holds two entries.
			assertEquals(2, log.getCount());
			assertEquals(CallLog.LOG_MISSED, log.getCallLog(0).getLogType());
			// The log stores the unit's name for 102, not only its number.
			assertEquals("Bedroom", log.getCallLog(0).getPhoneName());
		}
	}
}
