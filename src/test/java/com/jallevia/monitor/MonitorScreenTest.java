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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MonitorScreenTest {
	@Test
	public void monitorShowsTheDoorStationsTheBuildingDoorAndTheCameras() throws Exception {
		try (Panel p = new Panel()) {
			synchronized (p.gw.state) {
				p.gw.state.cameras.add(new State.Camera(2, "Porch", "127.0.0.1", "49080"));
			}
			Monitor m = p.monitor();
			assertTrue(Host.screen(m), Host.screen(m).contains("Front door | Back door | Garden | Porch | Building"));
			assertEquals(View.VISIBLE, m.findViewById(R.id.monitor_building).getVisibility());
		}
	}
}
