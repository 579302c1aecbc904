package com.jallevia.settings;

import android.widget.EditText;
import android.widget.Spinner;

import com.jallevia.R;
import com.jallevia.ui.SettingActivity;
import com.jallevia.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SecuritySetting behind the password check (0x101A); its items security password (0x1019), door-station volume (0x1023, 0x1022), door password, re-registering. */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingTest {
	@Test
	public void securitySettingItems() throws Exception {
		try (Panel p = new Panel()) {
			// Set before the dialog opens, so the gateway's answer (0x1023) carries 7 for the
			// second speaker; only index 0 may change later.
			p.gw.state.doorSpeakerVolume[1] = 7;
			// the security settings are behind the security password: a wrong one is refused
			p.item(R.id.gv_setting, 1);
			p.until(() -> Panel.dialog() != null && Panel.dialog().isShowing());
			Panel.edit(0).setText("9999");
			p.ok();
			p.until(() -> p.host.toastIs(R.string.ehome_pwd_invalid));
			// A wrong password leaves the panel on the settings grid.
			assertTrue(p.host.top() instanceof SettingActivity);
			p.security();
			// change the security password: a wrong old one is refused
			changePassword(p, "0000", "4321");
			p.until(() -> p.host.toastIs(R.string.setting_old_wrong));
			// The refused change leaves the gateway's starting password.
			assertEquals("1234", p.gw.state.securityPassword);
			changePassword(p, "1234", "4321");
			p.until(() -> p.host.toastIs(R.string.setting_update_pwd));
			assertEquals("4321", p.gw.state.securityPassword);

			// door-station volume: shows the gateway's, sets it there
			p.item(R.id.sec_setting, 7);
			p.until(() -> Panel.dialog().findViewById(R.id.sp2) != null && Panel.dialog().isShowing()
					&& ((Spinner) Panel.dialog().findViewById(R.id.sp2)).getSelectedItemPosition() == 7);
			((Spinner) Panel.dialog().findViewById(R.id.sp1)).setSelection(9);
			// Lets the spinner tell its listener of the new selection before the dialog is
			// confirmed.
			p.host.step();
			p.ok();
			p.until(() -> p.gw.state.doorSpeakerVolume[0] == 9);
			// Setting sp1 changes index 0 only; index 1 keeps the 7 set at the start.
			assertEquals(7, p.gw.state.doorSpeakerVolume[1]);

			// door password off and on again
			assertEquals("1", FileUtils.getIniKey("doorPWDCheck"));
			p.item(R.id.sec_setting, 9);
			p.ok();
			// Checked without a wait: each tap and confirm toggles the ini key before ok()
			// returns.
			assertEquals("0", FileUtils.getIniKey("doorPWDCheck"));
			p.item(R.id.sec_setting, 9);
			p.ok();
			assertEquals("1", FileUtils.getIniKey("doorPWDCheck"));

			// UpdateRegisterInfo: registers again with the new password
			p.item(R.id.sec_setting, 8);
			p.until(() -> p.find(R.id.iv_register_confirm) != null);
			int before = p.gw.state.registrations;
			// Changed under the state's lock, so the gateway's thread sees the new password before
			// the panel registers again.
			synchronized (p.gw.state) {
				p.gw.state.password = "5678";
			}
			((EditText) p.find(R.id.et_register_password)).setText("5678");
			p.click(R.id.iv_register_confirm);
			// Compared with the count from before, since the panel has already registered once at
			// start.
			p.until(() -> p.gw.state.registrations > before && p.gw.hasRegisteredPanel());
			assertEquals("5678", FileUtils.getIniKey("registerpassword"));
		}
	}

	private static void changePassword(Panel p, String old, String password) {
		p.item(R.id.sec_setting, 0);
		Panel.type(R.id.security_password_old, old);
		Panel.type(R.id.security_password_new, password);
		Panel.type(R.id.security_password_confirm, password);
		p.ok();
	}
}
