package com.jallevia.phone;

import android.app.Activity;
import android.widget.GridView;

import com.jallevia.Host;
import com.jallevia.R;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The community call refused: closed by the gateway's dial plan (result 5), and without a registered SIP line. */
@RunWith(RobolectricTestRunner.class)
public class CommunityCallRefusedTest {
	@Test
	public void refusedWhenClosedOrWithoutASipLine() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			// Set before the panel starts, so the panel has the closed plan from the beginning.
			gw.state.dialPlan.communityCallClosed = true;
			Host host = Phone.home(gw);
			Activity screen = Phone.open(host, 3);
			// The community call screen closes itself at once and shows the closed toast.
			assertTrue(host.runUntil(3000, screen::isFinishing));
			assertEquals(host.app.getString(R.string.community_call_close), ShadowToast.getTextOfLatestToast());

			Activity phone = host.top();
			Phone.AGENT.OnRegistrationStateChanged(0, 0, 0);		// the engine: the SIP server refused the line
			// With the line down, item 3 no longer opens a screen, and the phone grid stays on
			// top.
			Phone.click((GridView) phone.findViewById(R.id.gv_phone), 3);
			// Runs the click's work before the top screen and the toast are checked.
			host.step();
			assertTrue(host.top() == phone);
			assertEquals(host.app.getString(R.string.phone_service_not_ready), ShadowToast.getTextOfLatestToast());
		}
	}
}
