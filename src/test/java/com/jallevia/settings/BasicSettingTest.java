package com.jallevia.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.SlideSetting;
import com.jallevia.ui.AudioParameter;
import com.jallevia.ui.BasicSetting;
import com.jallevia.ui.EhomeUIActivity;
import com.jallevia.utils.FileUtils;

import gateway.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BasicSetting: ringtones, background, slideshow, Z-Wave scene pictures (0x101E), audio gains, Open_Close (gateway's welcome music and anti-duress). */
@RunWith(RobolectricTestRunner.class)
public class BasicSettingTest {
	@Test
	public void basicSettingItems() throws Exception {
		try (Panel p = new Panel()) {
			// Set before the Open_Close page reads it, so its toggle starts checked.
			p.gw.state.antiDuress = true;
			p.item(R.id.gv_setting, 0);
			p.screen(BasicSetting.class);

			// ringtones: the one on the card's /sdcard/ring is chosen for the door, then the default ones come back
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			new File("/sdcard/ring").mkdirs();
			// The bytes are zeros. Only the file's place under /sdcard/ring gets it listed.
			Files.write(Paths.get("/sdcard/ring/bell.wav"), new byte[44]);
			p.item(R.id.ba_setting, 0);
			p.until(() -> p.find(R.id.ibtn_ring_setting_default_ring) != null);
			p.click(R.id.ibtn_ring_setting_door_ring);
			// The first entry of the dialog's list is the file just written.
			p.item(Host.views(Panel.dialog().getWindow().getDecorView(), ListView.class).get(0), 0);
			p.ok();
			assertEquals("/sdcard/ring/bell.wav", FileUtils.getIniKey("ring1"));
			p.click(R.id.ibtn_ring_setting_default_ring);
			// Going back to the default reads as an empty value.
			assertEquals("", FileUtils.getIniKey("ring1"));
			back(p);

			// background: the picture picked becomes the background, the default one comes back
			p.item(R.id.ba_setting, 1);
			p.until(() -> p.find(R.id.btn_custom_background) != null);
			Activity page = p.host.top();
			page.findViewById(R.id.btn_custom_background).performClick();
			// The pick goes through a chooser, with the image intent carried inside EXTRA_INTENT.
			Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
			assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
			Uri picture = Uri.parse("content://media/external/images/1");
			// The content resolver serves the PNG for that Uri, so the page can decode it into a
			// bitmap.
			shadowOf(p.host.app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png()));
			// The result goes back to the same activity that asked for it.
			shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
			// The Uri itself is stored as the background.
			assertEquals(picture.toString(), FileUtils.getIniKey("background"));
			assertTrue(page.findViewById(R.id.rl_sub).getBackground() instanceof BitmapDrawable);
			p.click(R.id.btn_default_background);
			assertEquals("", FileUtils.getIniKey("background"));
			back(p);

			// slideshow: its preferences, off by default
			p.item(R.id.ba_setting, 2);
			PreferenceActivity slides = p.screen(SlideSetting.class);
			// Looked up by key, so renaming the key in the preferences breaks this.
			assertFalse(((CheckBoxPreference) slides.findPreference("pref_gallery_slideshow_switch_key")).isChecked());
			slides.finish();
			p.screen(BasicSetting.class);

			// Z-Wave scene pictures: fetched from the gateway's Z-Wave web server (0x101E gives its access) into /sdcard/background
			for (State.ZwaveArea area : p.gw.state.zwaveAreas) {
				// Each area gets a picture that the gateway's web server serves under this path.
				area.path = "./pictures/" + area.id + ".png";
				area.picture = png();
			}
			p.item(R.id.ba_setting, 3);
			p.until(() -> Panel.dialog() != null && Panel.dialog().isShowing()
					&& Panel.dialogText().contains(p.host.app.getString(R.string.zwave_update)));
			p.ok();
			for (State.ZwaveArea area : p.gw.state.zwaveAreas) {
				// Named after the area. Only the length is compared, which holds when the bytes
				// are saved as they were fetched.
				File saved = new File("/sdcard/background/" + area.name + ".jpg");
				p.until(() -> saved.length() == area.picture.length);
			}

			// audio parameter: the gains of the engine's config in the data folder (0 dB, Middle), kept across reopening
			p.item(R.id.ba_setting, 4);
			p.screen(AudioParameter.class);
			// 2/2 are the positions of 0 dB and Middle in the two spinners.
			assertEquals("2/2", gains(p));
			((Spinner) p.find(R.id.audiospinner01)).setSelection(0);
			((Spinner) p.find(R.id.audiospinner02)).setSelection(4);
			// Lets the spinners' listeners take the selections before saving.
			p.host.step();
			p.click(R.id.audiobtn01);
			p.screen(BasicSetting.class);
			// Saving returns to BasicSetting with a toast.
			assertTrue(p.host.toastIs(R.string.setting_success));
			p.item(R.id.ba_setting, 4);
			p.screen(AudioParameter.class);
			// The reopened page reads the saved gains back.
			assertEquals("0/4", gains(p));
			p.click(R.id.audiobtn01);
			p.screen(BasicSetting.class);

			// Open_Close: welcome music and anti-duress at the gateway, broadcast, power save, log, report
			p.item(R.id.ba_setting, 5);
			// The toggle shows the gateway's anti-duress value set above.
			p.until(() -> p.find(R.id.t_Btn_anti_duress) != null && toggle(p, R.id.t_Btn_anti_duress).isChecked());
			assertFalse(toggle(p, R.id.t_Btn_welcome_music).isChecked());
			p.click(R.id.t_Btn_welcome_music);
			p.until(() -> p.gw.state.welcomeMusic && toggle(p, R.id.t_Btn_welcome_music).isChecked());
			p.click(R.id.t_Btn_anti_duress);
			p.until(() -> !p.gw.state.antiDuress && !toggle(p, R.id.t_Btn_anti_duress).isChecked());
			p.click(R.id.t_Btn_inner_broadcast);
			// The local switches go to the ini file, not to the gateway.
			assertEquals("1", FileUtils.getIniKey("checkInner"));
			p.click(R.id.t_Btn_powersave);
			// Power save needs a confirmation, and so does the log below.
			p.ok();
			assertEquals("1", FileUtils.getIniKey("power save"));
			p.click(R.id.t_Btn_log_storage);
			p.ok();
			assertEquals("1", FileUtils.getIniKey("open log"));
			// Read again, because page still refers to the background page.
			page = p.host.top();
			page.findViewById(R.id.btn_report).performClick();
			Intent report = shadowOf(page).getNextStartedActivity();
			// The report goes through a chooser wrapping a SEND_MULTIPLE.
			assertEquals(Intent.ACTION_SEND_MULTIPLE, ((Intent) report.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		}
	}

	private static void back(Panel p) {
		p.click(R.id.btn_goback);
		p.screen(BasicSetting.class);
	}

	private static String gains(Panel p) {
		return ((Spinner) p.find(R.id.audiospinner01)).getSelectedItemPosition() + "/" + ((Spinner) p.find(R.id.audiospinner02)).getSelectedItemPosition();
	}

	private static ToggleButton toggle(Panel p, int id) {
		return (ToggleButton) p.find(id);
	}

	private static byte[] png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A real 2x2 PNG, so decoding it succeeds.
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
