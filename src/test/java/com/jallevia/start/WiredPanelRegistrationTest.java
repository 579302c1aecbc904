package com.jallevia.start;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jallevia.EhomeActivity;
import com.jallevia.Host;
import com.jallevia.utils.Constant;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering by hand (FirstStartTest) on a panel on the wire, with neither a mobile radio nor a wifi address. */
@RunWith(RobolectricTestRunner.class)
public class WiredPanelRegistrationTest {
	@Test
	public void aPanelWithoutAMobileRadioRegisters() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			Host host = new Host();
			// With the mobile network info removed before registering, registration must get by
			// without it.
			shadowOf((ConnectivityManager) Constant.ehomeContext.getSystemService(Context.CONNECTIVITY_SERVICE))
					.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
			FirstStartTest.register(FirstStartTest.firstStart(host), "101", "1234");
			assertTrue(host.runUntil(5000, () -> host.top() instanceof EhomeActivity && gw.hasRegisteredPanel()));
		}
	}
}
