package com.jallevia.system;

import android.content.Intent;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.widget.ImageView;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.SlideSetting;
import com.jallevia.SlideShowActivity;
import com.jallevia.service.NotifyService;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** With the slideshow chosen in SlideSetting, the screen going off opens SlideShowActivity and its pictures. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSaverTest {
	@Test
	public void screenOffStartsTheSlideshowChosenInSlideSetting() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			Host host = Panel.start(gw);
			// The album checked below is at /sdcard/album, so the card has to read as mounted.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			// A fixed run, not a wait: the check is that nothing opens, so there is no condition
			// to wait for.
			host.run(300);
			assertNull(host.opened(SlideShowActivity.class));		// not chosen yet

			SlideSetting setting = host.start(SlideSetting.class);
			((CheckBoxPreference) setting.findPreference(NotifyService.PREF_SWITCH_SLIDESHOW)).setChecked(true);
			setting.finish();
			host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			assertTrue(host.runUntil(3000, () -> host.opened(SlideShowActivity.class) != null));
			// its pictures: the album on the card, filled with the panel's own the first time, shown one by one
			assertEquals(5, new File("/sdcard/album").list().length);
			ImageView shown = host.opened(SlideShowActivity.class).findViewById(R.id.image2_slideshow);
			// The pictures come one by one, so the first drawable is waited for instead of
			// asserted at once.
			assertTrue(host.runUntil(3000, () -> shown.getDrawable() != null));
		}
	}
}
