package com.jallevia.settings;

import android.widget.EditText;

import com.jallevia.R;
import com.jallevia.ui.AlarmParametersSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AlarmParametersSetting: delay, alarm and relieve time at the gateway (0x1025, 0x1014), alarm call-out (0x3006, 0x3007). */
@RunWith(RobolectricTestRunner.class)
public class AlarmParametersTest {
	@Test
	public void alarmTimesAndCallOutAreSetAtTheGateway() throws Exception {
		try (Panel p = new Panel()) {
			// Set before the page opens, so the page shows the gateway's value.
			p.gw.state.alarmRelieveTime = 45;
			p.security();
			p.item(R.id.sec_setting, 3);
			p.screen(AlarmParametersSetting.class);

			set(p, 0, "20");
			p.until(() -> p.host.toastIs(R.string.set_alarm_deleyTime_success));
			set(p, 1, "300");
			p.until(() -> p.host.toastIs(R.string.set_alarm_time_success));
			p.item(R.id.param, 2);		// the relieve time shows the gateway's; 61 s is out of its range
			p.until(() -> "45".equals(Panel.edit(0).getText().toString()));
			Panel.edit(0).setText("61");
			p.ok();
			// Checked at once, because the out-of-range value is refused in the app with no reply
			// awaited.
			assertTrue(p.host.toastIs(R.string.out_of_range));
			// None of the three values changed through the refused entry.
			assertEquals(20, p.gw.state.alarmDelay);
			assertEquals(300, p.gw.state.alarmDuration);
			assertEquals(45, p.gw.state.alarmRelieveTime);

			p.item(R.id.param, 3);
			// Call-out starts off, and OK turns it on.
			p.until(() -> Panel.dialog().isShowing() && Panel.dialogText().contains(p.host.app.getString(R.string.alarm_outer_off)));
			p.ok();
			p.until(() -> p.gw.state.callOutOn);
		}
	}

	private static void set(Panel p, int item, String value) {
		p.item(R.id.param, item);
		// Each item asks for its value in a dialog with one field.
		EditText e = Panel.edit(0);
		e.setText(value);
		p.ok();
	}
}
