package com.jallevia.start;

import android.app.Activity;
import android.widget.EditText;

import com.jallevia.EhomeActivity;
import com.jallevia.EhomeLoadingActivity;
import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.service.NotifyService;
import com.jallevia.service.TcpAcceptData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.FileUtils;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A first start moves to RegisterActivity; registering by hand opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

	/** A first start: the application is set up and the launcher gives way to RegisterActivity. */
	static RegisterActivity firstStart(Host host) {
		host.start(EhomeLoadingActivity.class);
		assertTrue(host.runUntil(3000, () -> host.top() instanceof RegisterActivity));
		// The application's setup has run once the version is set and both services are started.
		assertFalse(Constant.SOFTWARE_VERSION.isEmpty());
		assertTrue(host.services.containsKey(TcpAcceptData.class));
		assertTrue(host.services.containsKey(NotifyService.class));
		return (RegisterActivity) host.top();
	}

	/**
	 * Fills every field the form checks, with the gateway on the loopback address, then sends the
	 * form by the confirm button.
	 */
	static void register(Activity a, String number, String password) {
		((EditText) a.findViewById(R.id.et_register_phone_num)).setText(number);
		((EditText) a.findViewById(R.id.et_register_password)).setText(password);
		((EditText) a.findViewById(R.id.default_register_ipaddress)).setText("127.0.0.1");
		((EditText) a.findViewById(R.id.et_mac_address)).setText("00:11:22:33:44:55");
		a.findViewById(R.id.iv_register_confirm).performClick();
	}

	@Test
	public void firstStartRegistersByHandAndKeepsTheLinkUp() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			Host host = new Host();
			register(firstStart(host), "101", "1234");

			assertTrue(host.runUntil(5000, () -> host.top() instanceof EhomeActivity && gw.hasRegisteredPanel()));
			assertEquals("1", FileUtils.getIniKey("register"));
			assertEquals("101", FileUtils.getIniKey("phonenum"));
			// Waits for the first keep-alive, so the count taken next is a baseline the timer must
			// raise.
			assertTrue(host.runUntil(3000, () -> gw.state.keepAlives > 0));
			int before = gw.state.keepAlives;
			// Runs the timer's task directly instead of waiting out its period.
			new TcpAcceptData.PPKeepAliveTask().run();		// the keep-alive timer's period passes
			assertTrue(host.runUntil(3000, () -> gw.state.keepAlives > before));
			assertTrue(gw.hasRegisteredPanel());
			// Keep-alives never register again: the count stays at the one registration.
			assertEquals(1, gw.state.registrations);
		}
	}
}
