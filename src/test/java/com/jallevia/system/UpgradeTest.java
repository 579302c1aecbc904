package com.jallevia.system;

import com.jallevia.Host;
import com.jallevia.upgrade.UpgradeReceiver;

import gateway.Frame;
import gateway.GatewayStandIn;
import gateway.SystemHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Closeable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The gateway's upgrade information reaches UpgradeReceiver, which fetches the package and reports (0x900F). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	@Test
	public void offeredUpgradeIsFetchedAndReported() throws Exception {
		byte[] pkg = "upgrade package".getBytes(StandardCharsets.UTF_8);
		// The resources close in reverse order: the server that hands out pkg first, then the
		// gateway.
		try (GatewayStandIn gw = new GatewayStandIn().start(); Closeable http = SystemHandlers.serveUpgrade(gw.state, pkg)) {
			Host host = Panel.start(gw);
			synchronized (gw.state) {
				gw.state.upgradeStatus = 2;
				gw.state.upgradeVersion = "9.9";
				gw.state.upgradeUser = "up";
				gw.state.upgradePassword = "secret";
			}
			gw.send(SystemHandlers.upgrade(0x900D, gw.state));
			assertTrue(host.runUntil(5000, () -> gw.state.upgradeResult == UpgradeReceiver.UPGRADE_SUCCESS));
			assertArrayEquals(pkg, Files.readAllBytes(new File(host.app.getFilesDir(), UpgradeReceiver.PACKAGE_FILE).toPath()));

			// the Lifepad form (0x9023) with an account the server refuses: reported as a failed download
			gw.state.upgradeResult = -1;
			gw.send(new Frame.Out(0x9023).u8(3).u8(2).str("9.9").str(gw.state.upgradeUrl).str("up").str("wrong"));
			assertTrue(host.runUntil(5000, () -> gw.state.upgradeResult == UpgradeReceiver.UPGRADE_FAIL));
			assertEquals(UpgradeReceiver.FAIL_REASON_DOWNLOAD, gw.state.upgradeFailReason);
		}
	}
}
