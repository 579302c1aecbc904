package com.jallevia.start;

import android.widget.EditText;

import com.jallevia.EhomeActivity;
import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.utils.FileUtils;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Auto-registration fills the form from the gateway's answer (0x9102) and registers. */
@RunWith(RobolectricTestRunner.class)
public class AutoRegistrationTest {
	@Test
	public void autoRegistrationFillsTheFormAndRegisters() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			// Set before the button is pressed, so the gateway's answer (0x9102) carries this
			// number and password.
			gw.state.phoneNumber = "105";
			gw.state.password = "abc5";
			Host host = new Host("autoregister_ip", "127.0.0.1", "localmac", "00:11:22:33:44:55");
			RegisterActivity register = FirstStartTest.firstStart(host);
			register.findViewById(R.id.btn_auto_register).performClick();

			assertTrue(host.runUntil(5000, () -> host.top() instanceof EhomeActivity && gw.hasRegisteredPanel()));
			// The form is read on the register activity after it has given way; the answer filled
			// these fields.
			assertEquals("105", ((EditText) register.findViewById(R.id.et_register_phone_num)).getText().toString());
			assertEquals("127.0.0.1", ((EditText) register.findViewById(R.id.default_register_ipaddress)).getText().toString());
			// The password is checked in the ini file, not in the form.
			assertEquals("abc5", FileUtils.getIniKey("registerpassword"));
			assertEquals("1", FileUtils.getIniKey("register"));
		}
	}
}
