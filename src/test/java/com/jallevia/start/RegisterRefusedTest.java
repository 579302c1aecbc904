package com.jallevia.start;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.utils.FileUtils;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A registration that is refused says why and leaves the panel unregistered. */
@RunWith(RobolectricTestRunner.class)
public class RegisterRefusedTest {
	@Test
	public void refusedRegistrationsSayWhy() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			Host host = new Host();
			RegisterActivity register = FirstStartTest.firstStart(host);

			// a number of another form is refused by the form itself, before anything is sent
			FirstStartTest.register(register, "1001", "1234");
			// A fixed 300 ms, since nothing is sent that could be waited on.
			host.run(300);
			assertEquals(register.getString(R.string.format_check_fail_phone_number), ShadowToast.getTextOfLatestToast());
			assertFalse(gw.hasRegisteredPanel());

			// the gateway's reasons: 1 wrong password, 2 unknown number
			FirstStartTest.register(register, "101", "9999");
			String wrongPassword = register.getString(R.string.register_fail_2);
			// Waits on the latest toast's text; each refusal replaces the one before.
			assertTrue(host.runUntil(5000, () -> wrongPassword.equals(ShadowToast.getTextOfLatestToast())));
			FirstStartTest.register(register, "109", "1234");
			String unknownNumber = register.getString(R.string.register_fail_1);
			assertTrue(host.runUntil(5000, () -> unknownNumber.equals(ShadowToast.getTextOfLatestToast())));

			assertTrue(host.top() instanceof RegisterActivity);
			assertFalse(gw.hasRegisteredPanel());
			// A refusal never counts as a registration, and the ini still says unregistered.
			assertEquals(0, gw.state.registrations);
			assertEquals("0", FileUtils.getIniKey("register"));
		}
	}
}
