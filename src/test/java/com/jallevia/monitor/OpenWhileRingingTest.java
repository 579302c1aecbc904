package com.jallevia.monitor;

import com.jallevia.R;
import com.jallevia.ui.Monitor_homegate;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jallevia.monitor.Panel.engine;

@RunWith(RobolectricTestRunner.class)
public class OpenWhileRingingTest {
	@Test
	public void openingTheDoorWhileItRingsAnswersAndHangsUpByItself() throws Exception {
		try (Panel p = new Panel()) {
			Monitor_homegate door = p.frontDoorRings();
			door.findViewById(R.id.monitor_homegate_btn01).performClick();
			p.until(() -> p.doorOpened(1));
			p.until(() -> door.isFinishing() && engine.getState() == ObbefenCallManagerAgent.STATE_IDLE);
		}
	}
}
