package com.jallevia;

import android.app.Activity;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric, the host, creates EhomeApplication from the manifest and the launcher
 * EhomeLoadingActivity with the gateway stand-in running, runs for a bounded time and prints the screen.
 * -Dstart.registered=true starts a panel that is registered already; -Dstart.seconds sets the time.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPanel {
	@Test
	public void start() throws Exception {
		try (GatewayStandIn gateway = new GatewayStandIn().start()) {
			// Without settings the panel starts unregistered.
			Host host = Boolean.getBoolean("start.registered") ? new Host(Host.registered()) : new Host();
			host.start(EhomeLoadingActivity.class);
			// Five seconds unless -Dstart.seconds gives another count.
			Activity screen = host.run(1000L * Integer.getInteger("start.seconds", 5));
			System.out.println("SCREEN " + screen.getClass().getSimpleName() + ": " + Host.screen(screen));
		}
	}
}
