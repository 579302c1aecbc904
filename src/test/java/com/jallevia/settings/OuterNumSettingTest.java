package com.jallevia.settings;

import android.widget.EditText;

import com.jallevia.R;
import com.jallevia.ui.EhomeUIActivity;
import com.jallevia.ui.SecuritySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** OuterNumSetting: the alarm call-out numbers at the gateway (0x3008, 0x3009). */
@RunWith(RobolectricTestRunner.class)
public class OuterNumSettingTest {
	@Test
	public void callOutNumbersAreShownAndSaved() throws Exception {
		try (Panel p = new Panel()) {
			p.security();
			p.item(R.id.sec_setting, 4);
			p.screen(EhomeUIActivity.class);
			// Waits on the text, not only the view: the field holds the number only once the
			// gateway's answer (0x3008) has filled it.
			p.until(() -> p.find(R.id.alarm_edit1) != null && "13800000001".equals(text(p, R.id.alarm_edit1)));
			// only the second alarm number is left, with a stay-out and an admin number
			((EditText) p.find(R.id.alarm_edit1)).setText("");
			((EditText) p.find(R.id.alarm_edit2)).setText("13800000002");
			((EditText) p.find(R.id.alarm_edit4)).setText("13900000004");
			((EditText) p.find(R.id.alarm_admin_num)).setText("110");
			p.click(R.id.num_save);
			p.until(() -> p.host.toastIs(R.string.setting_success));
			// the page reads them back at once: the cleared first number stays cleared
			p.until(() -> !Panel.dialog().isShowing());
			assertEquals("", text(p, R.id.alarm_edit1));
			// callOutNumbers is keyed by group, then by slot. Going by the fields set above, group
			// 1 holds the alarm numbers, group 2 the stay-out number and group 3 the admin number.
			assertEquals("", p.gw.state.callOutNumbers.get(1).get(1));
			assertEquals("13800000002", p.gw.state.callOutNumbers.get(1).get(2));
			assertEquals("13900000004", p.gw.state.callOutNumbers.get(2).get(1));
			assertEquals("110", p.gw.state.callOutNumbers.get(3).get(1));
			// opened again, the page shows them: one alarm number, the second
			p.click(R.id.btn_goback);
			p.screen(SecuritySetting.class);
			p.item(R.id.sec_setting, 4);
			p.screen(EhomeUIActivity.class);
			// The page is a new activity, so this waits for its own read-back before the other
			// fields are checked.
			p.until(() -> p.find(R.id.alarm_edit2) != null && "13800000002".equals(text(p, R.id.alarm_edit2)));
			assertEquals("", text(p, R.id.alarm_edit1));
			assertEquals("110", text(p, R.id.alarm_admin_num));
		}
	}

	/**
	 * Reads from the top screen, so it reads whichever page is current.
	 */
	private static String text(Panel p, int id) {
		return ((EditText) p.find(id)).getText().toString();
	}
}
