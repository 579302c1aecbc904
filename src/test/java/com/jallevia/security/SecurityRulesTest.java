package com.jallevia.security;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.ui.Security;

import gateway.SecurityHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gateway refuses a change of the security profile with its reason and the screens tell it: a
 * wrong password for a scene (0x1044) and for a profile (0x1008), and arming a zone that is in alarm.
 * (One panel session: the app keeps its state in statics, which a second start in one JVM inherits.)
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityRulesTest {
	@Test
	public void refusalsAreToldWithTheirReason() throws Exception {
		try (Panel p = new Panel()) {
			EhomeActivity home = p.screen(EhomeActivity.class);
			p.click(R.id.security_model05);		// "Away" scene, whose profile is "Away"
			p.answer(null);
			p.answer("9999");
			p.until(() -> p.host.toastIs(R.string.error_password));
			assertEquals(1, (int) p.state(s -> s.currentScene));
			assertTrue(p.showsMode(home, R.string.disarmed));

			SecurityHandlers.alarm(p.gw, 2);		// the back door is open (disarmed: no ring); "Away" arms it
			Security security = p.openSecurity();
			p.click(R.id.security_outmodel);
			p.answer("9999");
			p.until(() -> p.host.toastIs(R.string.ehome_pwd_invalid));

			p.click(R.id.security_outmodel);
			p.answer("1234");
			// the warning, not the progress dialog that shows while the gateway checks the password
			p.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
					&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
			AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(security.getString(R.string.detect_point_exception), shadowOf(warning).getMessage().toString());
			assertEquals(0, (int) p.state(s -> s.currentProfile));
			assertTrue(p.showsMode(security, R.string.disarmed));
		}
	}
}
