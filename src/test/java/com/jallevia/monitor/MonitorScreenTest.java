package com.jallevia.monitor;

import android.view.View;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.Monitor;
import com.jallevia.ui.Monitor_homegate;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

import gateway.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MonitorScreenTest {
	@Test
	public void monitorShowsTheDoorStationsTheBuildingDoorAndTheCamerasAndOpensTheBuildingDoor() throws Exception {
		try (Panel p = new Panel()) {
			// The panel is already running against the gateway, so the camera goes in under the
			// state's lock. The monitor screen then lists it after the door stations and before
			// the building entry.
			synchronized (p.gw.state) {
				p.gw.state.cameras.add(new State.Camera(2, "Porch", "127.0.0.1", "49080"));
			}
			Monitor m = p.monitor();
			assertTrue(Host.screen(m), Host.screen(m).contains("Front door | Back door | Garden | Porch | Building"));
			assertEquals(View.VISIBLE, m.findViewById(R.id.monitor_building).getVisibility());

			m.findViewById(R.id.monitor_building).performClick();		// the building door: called, answered, opened
			p.until(() -> p.host.top() instanceof Monitor_homegate);
			Monitor_homegate door = (Monitor_homegate) p.host.top();
			// The engine reports the building door's call as answered, which enables the door
			// button.
			Panel.engine.OnCallStateChanged(0, ObbefenCallManagerAgent.STATE_CONNECT, 0, 0, "B0001", "", 0);
			p.until(() -> door.findViewById(R.id.monitor_homegate_btn01).isEnabled());
			door.findViewById(R.id.monitor_homegate_btn01).performClick();
			// Each press has to wait until the button is enabled again.
			p.until(() -> door.findViewById(R.id.monitor_homegate_btn01).isEnabled());
			door.findViewById(R.id.monitor_homegate_btn01).performClick();		// confirm open
			// The test passes only once the gateway holds the building door's status as 2 and the
			// icon shows the door open.
			p.until(() -> p.gw.state.bodDoorStatus == 2 && Panel.iconOpen(door));
		}
	}
}
