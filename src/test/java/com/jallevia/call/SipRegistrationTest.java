package com.jallevia.call;

import com.jallevia.EhomeLoadingActivity;
import com.jallevia.Host;
import com.jallevia.utils.Constant;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SipRegistrationTest {
	/** The app starts with the agent idle; its SIP line registers once the gateway link is up (LAN mode), until it drops. */
	@Test
	public void sipRegistersWhileTheGatewayLinkIsUp() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			Host host = new Host(Host.registered());
			// Before the launcher starts, the agent is idle and SIP unregistered.
			assertEquals(ObbefenCallManagerAgent.STATE_IDLE, ObbefenCallManagerAgent.Instance().getState());
			assertFalse(Constant.isSipRegistered);
			host.start(EhomeLoadingActivity.class);
			// An array, so the lambda can update it.
			boolean[] linkFirst = { true };
			assertTrue(host.runUntil(5000, () -> {
				// Turns false for good if SIP is ever seen registered while the gateway does not
				// have the panel.
				linkFirst[0] &= !Constant.isSipRegistered || gw.hasRegisteredPanel();
				return Constant.isSipRegistered;
			}));
			assertTrue("SIP registered only after the gateway link", linkFirst[0]);

			// the link drops: the panel goes offline and its SIP line is unregistered
			gw.drop();
			assertTrue(host.runUntil(5000, () -> !Constant.isSipRegistered));
		}
	}
}
