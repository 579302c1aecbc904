package com.jallevia.call;

import android.widget.EditText;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.utils.Constant;
import com.obbefen.soho.ipphone.InCallScreen;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.obbefen.ui.CallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules the call jobs rest on, each without the gateway. */
@RunWith(RobolectricTestRunner.class)
public class CallRulesTest {
	/**
	 * The agent is a singleton; its state is read after the refused dial.
	 */
	private final ObbefenCallManagerAgent agent = ObbefenCallManagerAgent.Instance();

	@Test
	public void outsideCallIsRefusedWithoutSipRegistration() {
		// Registered settings but no gateway started, so no link comes up.
		Host host = new Host(Host.registered());
		// Set after the Host, so the dial sees SIP unregistered.
		Constant.isSipRegistered = false;
		CallActivity dialer = host.start(CallActivity.class);
		((EditText) dialer.findViewById(R.id.callee)).setText("0123456");
		dialer.findViewById(R.id.call).performClick();
		// One step runs the click's work and records the toast.
		host.step();
		assertEquals(host.app.getString(R.string.phone_service_not_ready), ShadowToast.getTextOfLatestToast());
		assertFalse(host.top() instanceof InCallScreen);
		assertEquals(ObbefenCallManagerAgent.STATE_IDLE, agent.getState());
		// A refused outside call leaves isOutline false.
		assertFalse(CallActivity.isOutline);
	}
}
