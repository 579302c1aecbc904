package com.jallevia.monitor;

import android.view.View;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.Monitor;

import gateway.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MonitorHidesTest {
	@Test
	public void anOfflineDoorStationAndAMissingBuildingDoorAreNotShown() throws Exception {
		try (Panel p = new Panel()) {
			synchronized (p.gw.state) {
				// The ODP unit at index 1 is the one shown as Back door, which is why it is
				// missing below.
				p.gw.state.units(State.Unit.ODP).get(1).online = false;
				// An empty bodNumber hides the building door, leaving monitor_building GONE.
				p.gw.state.bodNumber = "";
			}
			Monitor m = p.monitor();
			assertTrue(Host.screen(m).contains("Front door"));
			assertFalse(Host.screen(m).contains("Back door"));
			assertEquals(View.GONE, m.findViewById(R.id.monitor_building).getVisibility());
		}
	}
}
