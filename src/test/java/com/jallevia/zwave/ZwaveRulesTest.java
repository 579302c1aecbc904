package com.jallevia.zwave;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.jallevia.R;

import gateway.ZwaveHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths the Z-Wave jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ZwaveRulesTest {
	@Test
	public void anInvalidDeviceIsCheckedAtTheGatewayAndShownAgain() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			// Set before zwave(), so the first screen already shows the device as invalid.
			p.state(s -> ZwaveHandlers.device(s, "L1").value = "invalid");
			p.zwave();
			assertEquals(R.drawable.zwave_device_icon_bulb_off_forbidden, p.device("Lamp").getCurrentImageId());
			p.tap("Lamp");		// not switched: the screen offers a check
			p.press(R.id.btn_dialog_ok);
			// The state changes only once the check is running, so the check is what finds the new
			// value.
			p.until(() -> ZwavePanel.dialog() instanceof ProgressDialog && ZwavePanel.dialog().isShowing());
			p.state(s -> ZwaveHandlers.device(s, "L1").value = "off");		// the check woke it up
			p.later(3);		// the wait the gateway's answer tells
			p.shows("Lamp", "off");
			p.until(() -> !ZwavePanel.dialog().isShowing());
		}
	}

	@Test
	public void airConditionerGoesNoHigherThanItsHighestTemperature() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			p.state(s -> ZwaveHandlers.device(s, "A1").value = "on,27,cold");
			p.zwave();
			p.tap("Air conditioner");
			TextView temperature = ZwavePanel.dialog().findViewById(R.id.text_temperature);
			p.press(R.id.btn_add_temp);		// refused: nothing is sent
			assertEquals("cold 27℃", temperature.getText().toString());
			p.press(R.id.btn_sub_temp);
			p.holds("A1", "on,26,cold");		// 28 then 27 would have ended at 27
		}
	}

	@Test
	public void aProfileIsNotAppliedWhileAZoneIsNotReady() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			// Set before the start, so the panel already sees the first zone as not ready.
			p.state(s -> s.detectPoints.get(0).alarm = 2);
			p.zwave();
			p.tap("Home mode");
			AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(p.zwave.getString(R.string.detect_point_exception), shadowOf(warning).getMessage().toString());
			// A fixed run: the check is that the scene stays 1, so there is nothing to wait for.
			p.host.run(300);
			synchronized (p.gw.state) {
				assertEquals(1, p.gw.state.currentScene);
			}
		}
	}

	@Test
	public void aGatewayWithoutAreasIsToldOnTheScreen() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			p.state(s -> s.zwaveAreas.clear());
			p.zwave();
			p.until(() -> "No Scene exists".equals(ShadowToast.getTextOfLatestToast()));
			// No pages at all, and the toast text is compared as fixed English.
			assertTrue(p.pages().getChildCount() == 0);
		}
	}
}
