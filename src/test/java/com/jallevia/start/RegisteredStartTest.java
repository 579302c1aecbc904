package com.jallevia.start;

import com.jallevia.EhomeActivity;
import com.jallevia.EhomeLoadingActivity;
import com.jallevia.Host;
import com.jallevia.RegisterActivity;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A registered panel starts straight to the home screen and reconnects when the link drops. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredStartTest {
	@Test
	public void registeredPanelStartsHomeAndReconnects() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			Host host = new Host(Host.registered());
			host.start(EhomeLoadingActivity.class);
			assertTrue(host.runUntil(5000, () -> host.top() instanceof EhomeActivity && gw.hasRegisteredPanel()));
			// No activity of the run was the register screen.
			assertFalse(host.activities.stream().anyMatch(a -> a instanceof RegisterActivity));

			gw.drop();
			// The count goes from 1 to 2: after the drop, the panel reconnects and registers
			// again.
			assertTrue(host.runUntil(5000, () -> gw.state.registrations == 2 && gw.hasRegisteredPanel()));
			assertEquals(2, gw.state.registrations);
		}
	}
}
