package com.jallevia.monitor;

import android.widget.EditText;

import com.jallevia.R;
import com.jallevia.ui.Monitor_homegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DoorPasswordRefusedTest {
	@Test
	public void aWrongDoorPasswordKeepsTheDoorClosed() throws Exception {
		try (Panel p = new Panel()) {
			Monitor_homegate door = p.callFrontDoor();
			door.findViewById(R.id.monitor_homegate_btn01).performClick();
			p.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.opendoor_pwd)).setText("9999");
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
			String fail = door.getString(R.string.hk_opendoor_fail);
			p.until(() -> fail.equals(ShadowToast.getTextOfLatestToast()));
			// Door 1 never opened, and the call screen stays up so the password can be tried
			// again.
			assertFalse(p.doorOpened(1));
			assertFalse(door.isFinishing());
		}
	}
}
