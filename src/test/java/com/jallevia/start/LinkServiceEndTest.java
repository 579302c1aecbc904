/*
 * A Robolectric test starts the app against a gateway until the home screen shows and the panel is
 * registered, then checks that the TcpAcceptData service's onDestroy returns while its reader
 * waits on a link with no traffic.
 */
package com.jallevia.start;

import android.app.Service;

import com.jallevia.EhomeActivity;
import com.jallevia.EhomeLoadingActivity;
import com.jallevia.Host;
import com.jallevia.service.TcpAcceptData;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The gateway link's service ends while its reader waits on a quiet link (its own class: the link is static state). */
@RunWith(RobolectricTestRunner.class)
public class LinkServiceEndTest {
	@Test
	public void theLinkServiceEndsOnAQuietLink() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			Host host = new Host(Host.registered());
			host.start(EhomeLoadingActivity.class);
			assertTrue(host.runUntil(5000, () -> host.top() instanceof EhomeActivity && gw.hasRegisteredPanel()));
			// The link is left quiet for a while, so the reader is waiting when the service ends.
			host.run(2000);
			Service link = host.services.get(TcpAcceptData.class);
			// onDestroy runs on its own thread, so a hang shows as a live thread after the join
			// instead of blocking the test.
			Thread destroy = new Thread(link::onDestroy);
			destroy.start();
			// Waits at most 3000 ms; the assertion then fails if onDestroy has not returned.
			destroy.join(3000);
			assertFalse("onDestroy still waits for the reader", destroy.isAlive());
		}
	}
}
