package com.jallevia.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jallevia.EhomeApplication;
import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.EhomeUIActivity;
import com.jallevia.ui.SettingActivity;
import com.jallevia.utils.Constant;
import com.jallevia.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** VersionInformation: the versions; the factory reset behind the security password check (a wrong one closes the page). */
@RunWith(RobolectricTestRunner.class)
public class VersionInformationTest {
	@Test
	public void versionsAndFactoryResetAfterThePasswordCheck() throws Exception {
		try (Panel p = new Panel()) {
			p.item(R.id.gv_setting, 2);
			EhomeUIActivity page = p.screen(EhomeUIActivity.class);
			String shown = Host.screen(page);
			// The page text is passed as the message, so a failure shows what the page held.
			assertTrue(shown, shown.contains("101") && shown.contains(Constant.SOFTWARE_VERSION));

			p.click(R.id.iv_version_information_retrieve);
			p.until(() -> Panel.dialog() != null && Panel.dialog().isShowing() && Panel.dialogText().contains(p.host.app.getString(R.string.version_title)));
			Panel.edit(0).setText("0000");
			p.ok();
			p.until(page::isFinishing);
			assertTrue(p.host.toastIs(R.string.get_data_fail));
			// The wrong password closes the page and leaves the panel registered.
			assertEquals("1", FileUtils.getIniKey("register"));

			p.screen(SettingActivity.class);
			p.item(R.id.gv_setting, 2);
			EhomeUIActivity again = p.screen(EhomeUIActivity.class);
			p.click(R.id.iv_version_information_retrieve);
			p.until(() -> Panel.dialog() != null && Panel.dialog().isShowing() && Panel.dialogText().contains(p.host.app.getString(R.string.version_title)));
			// The gateway's current security password, as the check is answered there.
			Panel.edit(0).setText(p.gw.state.securityPassword);
			p.ok();
			p.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
			// Registration and phone number are cleared before the alert is confirmed.
			assertEquals("0", FileUtils.getIniKey("register"));
			assertEquals("", FileUtils.getIniKey("phonenum"));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			p.until(again::isFinishing);
			// Confirming the alert ends the application as well as the page.
			assertTrue(((EhomeApplication) p.host.app).isExit());
		}
	}
}
