package com.jallevia.zwave;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallevia.EhomeActivity;
import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.dialog.ModbusACDialog;
import com.jallevia.dialog.SoundControllerDialog;
import com.jallevia.dialog.TVControllerDialog;
import com.jallevia.ui.Monitor_webcam;
import com.jallevia.ui.NewZwaveControl;
import com.jallevia.ui.NewZwaveControlDemo;
import com.jallevia.ui.SettingActivity;
import com.jallevia.utils.Constant;

import gateway.ZwaveHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Z-Wave jobs, each from the start against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ZwaveControlTest {
	@Test
	public void areasArePagesWithTheirDevicesAndTheProfiles() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			p.state(s -> {
				// Areas count from 1 and pages from 0, so area 2 opens as page 1.
				s.currentZwaveArea = 2;
				s.scenes.get(4).status = 2;		// a hidden profile
			});
			NewZwaveControl z = p.zwave();
			assertEquals(2, p.pages().getChildCount());
			assertEquals(1, p.pages().getCurScreen());		// the gateway's current area
			String screen = Host.screen(z);
			assertTrue(screen, screen.contains("Lamp | Ceiling light | Curtain") && screen.contains("Bed lamp | Home mode"));
			assertEquals(R.drawable.zwave_device_icon_bulb_off, p.device("Lamp").getCurrentImageId());
			assertEquals(R.drawable.zwave_device_icon_bulb_on, p.device("Bed lamp").getCurrentImageId());
			TextView first = z.findViewById(R.id.security_model01);
			assertEquals("Reception", first.getText().toString());
			// The gateway's current scene is 1 at the start, so the first profile has the selected
			// background.
			assertEquals(R.drawable.corner_view_select, ZwavePanel.background(first));
			assertEquals(R.drawable.corner_view, ZwavePanel.background(z.findViewById(R.id.security_model02)));
			// scenes.get(4) is the fifth profile; with status 2 its button is gone, not left
			// empty.
			assertEquals(View.GONE, z.findViewById(R.id.security_model05).getVisibility());
		}
	}

	@Test
	public void swipingToAPageKeepsItsDevicesUpToDate() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			p.zwave();
			assertEquals(0, p.pages().getCurScreen());
			p.swipeLeft();
			assertEquals(1, p.pages().getCurScreen());
			p.state(s -> ZwaveHandlers.device(s, "L2").value = "off");	// not reported: found by the refresh
			// The refresh is a main-looper timer, so the clock is moved on instead of waiting in
			// real time.
			p.later(10);
			p.shows("Bed lamp", "off");
			assertEquals(R.drawable.zwave_device_icon_bulb_off, p.device("Bed lamp").getCurrentImageId());
		}
	}

	@Test
	public void lightSwitchesAtTheGateway() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			p.zwave();
			p.tap("Lamp");
			// holds checks the gateway first; shows then checks that the screen followed the
			// gateway.
			p.holds("L1", "on");
			p.shows("Lamp", "on");
			assertEquals(R.drawable.zwave_device_icon_bulb_on, p.device("Lamp").getCurrentImageId());
		}
	}

	@Test
	public void dimmerDialogSetsTheLevel() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			p.zwave();
			p.tap("Ceiling light");
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			((SeekBar) d.findViewById(R.id.sb_light_control)).setProgress(7);
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			p.holds("D1", "7");
			p.shows("Ceiling light", "7");		// the screen changes it only from 0 or to 0: this is the gateway's report
		}
	}

	@Test
	public void curtainDialogOpensTheCurtain() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			p.zwave();
			p.tap("Curtain");
			p.press(R.id.curtain_open);
			p.holds("C1", "10");
			TextView status = ZwavePanel.dialog().findViewById(R.id.txt_curtain_status);
			p.until(() -> ZwavePanel.background(status) == R.drawable.zwave_device_icon_curtain_on);
			p.changes("C1", "4");		// stopped by hand at the window
			// The dialog shows the gateway's value times ten as a percentage: 4 gives 40%.
			p.until(() -> "40%".equals(status.getText().toString()));
		}
	}

	@Test
	public void tvDialogTurnsTheTvOn() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			p.zwave();
			p.tap("TV");
			// The TV tile opens a dialog class of its own, not the AlertDialog the dimmer uses.
			assertTrue(ZwavePanel.dialog() instanceof TVControllerDialog);
			p.press(R.id.power);
			p.holds("T1", "on");
			p.shows("TV", "on");
			assertEquals(R.drawable.zwave_device_icon_tv_on, p.device("TV").getCurrentImageId());
		}
	}

	@Test
	public void soundDialogTurnsTheDvdOn() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			p.zwave();
			p.tap("DVD");
			assertTrue(ZwavePanel.dialog() instanceof SoundControllerDialog);
			p.press(R.id.power);
			p.holds("S1", "on");
			p.shows("DVD", "on");
			assertEquals(R.drawable.zwave_device_icon_dvd_on, p.device("DVD").getCurrentImageId());
		}
	}

	@Test
	public void airConditionerDialogSetsTheTemperature() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			p.zwave();
			p.tap("Air conditioner");
			TextView temperature = ZwavePanel.dialog().findViewById(R.id.text_temperature);
			assertEquals("cold 24℃", temperature.getText().toString());
			// One step up from 24 gives on,25,cold; power and mode are sent unchanged.
			p.press(R.id.btn_add_temp);
			p.holds("A1", "on,25,cold");
			p.shows("Air conditioner", "on,25,cold");
			p.changes("A1", "on,22,warm");		// set at the unit's own remote
			// The dialog follows a report it did not cause, not only the answers to its own
			// commands.
			p.until(() -> "warm 22℃".equals(temperature.getText().toString()));
		}
	}

	@Test
	public void modbusAirConditionerDialogSetsTheMode() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			p.zwave();
			p.tap("Central AC");
			assertTrue(ZwavePanel.dialog() instanceof ModbusACDialog);
			p.press(R.id.warm_mode);
			p.holds("M1", "on,24,3,3,1,26");
			p.shows("Central AC", "on,24,3,3,1,26");
			p.changes("M1", "on,20,3,3,1,26");
			TextView temperature = ZwavePanel.dialog().findViewById(R.id.text_temperature);
			// Unlike the other air conditioner dialog, this one shows the temperature without a
			// mode.
			p.until(() -> "20℃".equals(temperature.getText().toString()));
		}
	}

	@Test
	public void profileTileAppliesItsProfile() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			NewZwaveControl z = p.zwave();
			p.tap("Home mode");
			p.until(() -> {
				// Read under the lock, as everywhere this test reads State.
				synchronized (p.gw.state) {
					return p.gw.state.currentScene == 2;
				}
			});
			// The button changes only after the gateway has switched, so it gets a wait of its
			// own.
			p.until(() -> ZwavePanel.background(z.findViewById(R.id.security_model02)) == R.drawable.corner_view_select);
			assertEquals(R.drawable.corner_view, ZwavePanel.background(z.findViewById(R.id.security_model01)));
		}
	}

	@Test
	public void cameraTileOpensTheCameraView() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			p.zwave();
			p.tap("Garden camera");
			p.until(() -> p.host.opened(Monitor_webcam.class) != null);
			WebView web = p.host.opened(Monitor_webcam.class).findViewById(R.id.monitor_webcam);
			String url = shadowOf(web).getLastLoadedUrl();
			assertTrue(url, url.contains("127.0.0.1:8080"));
		}
	}

	@Test
	public void onAnM5000GatewayTheTileOpensSettings() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			// egwVersion 2 gives an M5000 gateway; the ZwavePanel constructor cleared ISM5000, so
			// only this answer can set it.
			p.state(s -> s.egwVersion = 2);
			p.home();
			// home() returns once the panel is registered, but ISM5000 can be set later, so it is
			// waited for.
			p.until(() -> Constant.ISM5000);
			p.host.opened(EhomeActivity.class).findViewById(R.id.z_wave_device).performClick();
			p.until(() -> p.host.opened(SettingActivity.class) != null);
			// The Z-Wave screen is not opened at all, not merely hidden behind the settings.
			assertEquals(null, p.host.opened(NewZwaveControl.class));
		}
	}

	@Test
	public void demoOpensByItsIntentWithItsDevices() throws Exception {
		try (ZwavePanel p = new ZwavePanel()) {
			NewZwaveControlDemo demo = p.host.start(NewZwaveControlDemo.class);
			// One step lays the demo out; it waits for no answer from the gateway.
			p.host.step();
			String screen = Host.screen(demo);
			assertTrue(screen, screen.contains("筒灯 | 餐厅T5灯") && screen.contains("客厅空调"));
		}
	}
}
