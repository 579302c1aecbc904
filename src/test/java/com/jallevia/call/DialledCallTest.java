package com.jallevia.call;

import android.widget.EditText;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.utils.Constant;
import com.obbefen.soho.calllog.CallLog;
import com.obbefen.soho.ipphone.InCallScreen;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.obbefen.ui.CallActivity;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jallevia.call.Calls.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialledCallTest {
	/** An outside number dialled on CallActivity: InCallScreen waits for the answer, hangs up, the call is logged. */
	@Test
	public void dialledCallWaitsIsHungUpAndLogged() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			Host host = Calls.start(gw);
			// An outside call is refused until SIP registers (CallRulesTest).
			assertTrue(host.runUntil(3000, () -> Constant.isSipRegistered));
			CallActivity dialer = host.start(CallActivity.class);
			((EditText) dialer.findViewById(R.id.callee)).setText("0123456");
			dialer.findViewById(R.id.call).performClick();
			String calling = host.app.getString(R.string.call_proceeding);
			// The null check comes first: text() needs a built screen.
			assertTrue(host.runUntil(3000, () -> Calls.callScreen(host) != null
					&& text(Calls.callScreen(host), R.id.phone_state).equals(calling)));
			// The first instance; later starts reach it as new intents.
			InCallScreen screen = Calls.callScreen(host);
			assertEquals("0123456", text(screen, R.id.phoneNumber));

			// Hanging up while the call still waits for the answer.
			screen.findViewById(R.id.hangup).performClick();
			// The screen finishes within 2 s.
			assertTrue(host.runUntil(2000, screen::isFinishing));
			// The agent returns to idle and the screen's isRun flag clears.
			assertEquals(ObbefenCallManagerAgent.STATE_IDLE, ObbefenCallManagerAgent.Instance().getState());
			assertFalse(InCallScreen.isRun);
			CallLog call = Calls.lastCall(host);
			assertEquals("0123456", call.getPhoneNumber());
			// A dialled call is logged as outgoing under the number dialled.
			assertEquals(CallLog.LOG_OUTGOING, call.getLogType());
		}
	}
}
