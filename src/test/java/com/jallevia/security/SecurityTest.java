package com.jallevia.security;

import android.view.View;

import com.jallevia.R;
import com.jallevia.service.BeepService;
import com.jallevia.ui.Security;
import com.jallevia.utils.MediaPlayerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Security: the detection points with their state; arming and disarming a profile with the password (0x1008). */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	/**
	 * The last four keep light_imortal whether armed or not. Only the first four turn on with
	 * Away.
	 */
	private static final String CLEAR = "Front door light_off, Back door light_off, Window light_off, Hall PIR light_off, "
			+ "Kitchen smoke light_imortal, Gas light_imortal, Emergency light_imortal, Panic light_imortal";

	@Test
	public void armsAndDisarmsAProfileWithThePassword() throws Exception {
		try (Panel p = new Panel()) {
			Security security = p.openSecurity();
			p.until(() -> Panel.lights(security).equals(CLEAR) && p.showsMode(security, R.string.disarmed));

			p.click(R.id.security_outmodel);		// "Away"
			p.answer("1234");
			// Waits for the gateway's state and the screen together, since the screen changes only
			// on the gateway's reply.
			p.until(() -> p.state(s -> s.currentProfile) == 2 && p.showsMode(security, R.string.away));
			p.until(() -> Panel.lights(security).startsWith("Front door light_on, Back door light_on, Window light_on, "
					+ "Hall PIR light_on, Kitchen smoke light_imortal"));
			// the front door is delayed: the exit delay counts down with the beep
			assertEquals(View.VISIBLE, security.findViewById(R.id.security_leftTime).getVisibility());
			assertTrue(p.host.services.containsKey(BeepService.class) && MediaPlayerUtils.mPlayer.isPlaying());

			p.click(R.id.security_alarmhistory);	// "Disarmed"
			p.answer("1234");
			p.until(() -> p.state(s -> s.currentProfile) == 0 && p.showsMode(security, R.string.disarmed));
			p.until(() -> Panel.lights(security).equals(CLEAR));
			// Disarming stops the exit-delay beep and drops its player.
			assertEquals(null, MediaPlayerUtils.mPlayer);
		}
	}
}
