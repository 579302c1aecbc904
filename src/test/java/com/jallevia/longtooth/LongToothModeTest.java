package com.jallevia.longtooth;

import com.jallevia.EhomeLoadingActivity;
import com.jallevia.Host;
import com.jallevia.utils.Constant;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import xpod.longtooth.LongTooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LongToothModeTest {
	/**
	 * Server type LongTooth (ini internet_server_type 1, the gateway's LongTooth id in internet_lt): the panel
	 * starts LongTooth and sends its registration through it; the LongTooth register server (a closed port
	 * here, see the pom) refuses the link, the gateway is not reached, and the panel goes on running.
	 */
	@Test
	public void longToothModeTriesTheGatewayThroughLongToothAndIsRefused() throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Output goes to the real stdout and is also copied into log. Each byte is written under
		// the log's lock, because seen() reads the log while the panel may be printing.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				synchronized (log) {
					log.write(b);
				}
			}
		}, true));
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			// Two slots are added for one more key and value. The old last value then sits at
			// length-3; by this test's description it is internet_server_type, set to 1. Example:
			// 10 registered entries become 12, and index 9 is set.
			String[] ini = Arrays.copyOf(Host.registered(), Host.registered().length + 2);
			ini[ini.length - 3] = "1";
			ini[ini.length - 2] = "internet_lt";
			ini[ini.length - 1] = "1.2.3";
			Host host = new Host(ini);
			host.app.onCreate();	// the app starts with these settings
			host.start(EhomeLoadingActivity.class);
			// Both lines must appear: the link refused, and the registration sent through
			// LongTooth.
			assertTrue(host.runUntil(5000, () -> seen(log, "LongTooth server link failed (65536)")
					&& seen(log, "send data by longtooth mode")));
			assertNotNull("LongTooth started", LongTooth.getId());
			assertEquals(1, Constant.ppLTSwitch);
			assertFalse(Constant.isRegistered);
			assertFalse(gw.hasRegisteredPanel());
			host.run(500);
			assertTrue("the panel goes on running", host.top() instanceof EhomeLoadingActivity);
		} finally {
			// Restored in finally, so later tests do not print through this test's copy.
			System.setOut(out);
		}
	}

	private static boolean seen(ByteArrayOutputStream log, String text) {
		synchronized (log) {
			return log.toString().contains(text);
		}
	}
}
