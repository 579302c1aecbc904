package com.jallevia.call;

import android.view.View;

import com.jallevia.Host;
import com.jallevia.R;
import com.obbefen.soho.calllog.CallLog;
import com.obbefen.soho.ipphone.InCallScreen;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jallevia.call.Calls.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
	/** The engine reports a call from the extension 102 ringing: its screen opens, it is answered and hung up. */
	@Test
	public void incomingCallOpensItsScreenIsAnsweredAndHungUp() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			Host host = Calls.start(gw);
			ObbefenCallManagerAgent agent = ObbefenCallManagerAgent.Instance();
			agent.OnCallStateChanged(0, ObbefenCallManagerAgent.STATE_RINGING, 0, 0, "102", "Bedroom", 0);
			assertTrue(host.runUntil(2000, () -> Calls.callScreen(host) != null));
			InCallScreen screen = Calls.callScreen(host);
			assertEquals("102", text(screen, R.id.phoneNumber));
			assertEquals(host.app.getString(R.string.call_offering), text(screen, R.id.phone_state));

			screen.findViewById(R.id.accept).performClick();
			String connected = host.app.getString(R.string.call_connected);
			assertTrue(host.runUntil(2000, () -> text(screen, R.id.phone_state).equals(connected)));
			assertEquals(ObbefenCallManagerAgent.STATE_CONNECT, agent.getState());
			assertEquals(View.VISIBLE, screen.findViewById(R.id.mute).getVisibility());

			screen.findViewById(R.id.hangup).performClick();
			assertTrue(host.runUntil(2000, screen::isFinishing));
			assertEquals(ObbefenCallManagerAgent.STATE_IDLE, agent.getState());
			CallLog call = Calls.lastCall(host);
			assertEquals("102", call.getPhoneNumber());
			assertEquals(CallLog.LOG_INCOMING, call.getLogType());
		}
	}
}
