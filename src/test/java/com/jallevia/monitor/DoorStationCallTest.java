package com.jallevia.monitor;

import android.widget.EditText;

import com.jallevia.R;
import com.jallevia.ui.Monitor_homegate;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.jallevia.monitor.Panel.engine;

@RunWith(RobolectricTestRunner.class)
public class DoorStationCallTest {
	@Test
	public void callingADoorStationOpensItsDoorWithThePasswordAndHangsUp() throws Exception {
		try (Panel p = new Panel()) {
			Monitor_homegate door = p.callFrontDoor();
			door.findViewById(R.id.monitor_homegate_btn01).performClick();
			// the gateway wants the door password: the panel asks for it
			p.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.opendoor_pwd)).setText("1234");
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
			// The open state must show both at the gateway and in the screen's icon.
			p.until(() -> p.doorOpened(1) && Panel.iconOpen(door));
			p.until(() -> !p.doorOpened(1) && !Panel.iconOpen(door));		// it locks again after its time
			// Button 05 hangs up: the screen closes and the call engine goes back to idle.
			door.findViewById(R.id.monitor_homegate_btn05).performClick();
			p.until(() -> door.isFinishing() && engine.getState() == ObbefenCallManagerAgent.STATE_IDLE);
		}
	}
}
