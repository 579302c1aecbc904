package com.jallevia.monitor;

import android.widget.ImageView;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.ui.Monitor_homegate;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jallevia.monitor.Panel.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class IncomingDoorCallTest {
	@Test
	public void anIncomingDoorStationCallIsAnsweredTheDoorOpenedAndTheCallEnds() throws Exception {
		try (Panel p = new Panel()) {
			Monitor_homegate door = p.frontDoorRings();
			// Button 05 answers a ringing call here. During a call it hangs up, as in
			// DoorStationCallTest.
			door.findViewById(R.id.monitor_homegate_btn05).performClick();
			p.until(() -> engine.getState() == ObbefenCallManagerAgent.STATE_CONNECT);
			p.host.start(EhomeActivity.class);		// the launcher tapped while talking: the running screen comes back
			p.until(() -> p.host.top() == door);
			// Exactly one live call screen, so bringing it back did not start a second one.
			assertEquals(1, p.host.activities.stream().filter(a -> a instanceof Monitor_homegate && !a.isFinishing()).count());
			assertNotNull(((ImageView) door.findViewById(R.id.guestphoto)).getDrawable());
			door.findViewById(R.id.monitor_homegate_btn01).performClick();
			p.until(() -> p.doorOpened(1));
			assertEquals(ObbefenCallManagerAgent.STATE_CONNECT, engine.getState());
			// the door station hangs up
			engine.OnCallStateChanged(0, ObbefenCallManagerAgent.STATE_IDLE, 0, 0, "201", "", 0);
			p.until(door::isFinishing);
		}
	}
}
