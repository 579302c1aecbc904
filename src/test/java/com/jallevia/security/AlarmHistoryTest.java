package com.jallevia.security;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.jallevia.R;
import com.jallevia.ui.Security_alarmhistory;

import gateway.GatewayStandIn;
import gateway.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;

import static org.junit.Assert.assertEquals;

/** The alarm log (Security_alarmhistory): the gateway's alarms between two dates (0x100E). */
@RunWith(RobolectricTestRunner.class)
public class AlarmHistoryTest {
	@Test
	public void listsTheAlarmsBetweenTwoDates() throws Exception {
		GatewayStandIn gateway = new GatewayStandIn();
		String[] zones = { "Front door", "Kitchen smoke", "Panic" };
		for (int i = 0; i < zones.length; i++) {
			// The records fall 7 days apart, on days 1, 8 and 15 of the month at 20:15, and are
			// numbered 1 to 3.
			gateway.state.alarmHistory.add(new State.AlarmRecord(i + 1, i + 1, zones[i], LocalDateTime.of(2026, 3, 1 + 7 * i, 20, 15)));
		}
		try (Panel p = new Panel(gateway)) {
			p.openSecurity();
			p.click(R.id.lookup_alarmhistory);
			Security_alarmhistory log = p.screen(Security_alarmhistory.class);
			date(p, R.id.alarmhistory_startdate, 2026, 3, 5);
			// A search from day 5 to day 15 keeps records 2 and 3, so the end day itself counts.
			date(p, R.id.alarmhistory_enddate, 2026, 3, 15);
			p.click(R.id.alarmhistory_search);
			p.answer(null);							// search between these dates?
			ListView list = log.findViewById(R.id.alarmhistory_list);
			p.until(() -> list.getAdapter() != null);
			assertEquals(2, list.getAdapter().getCount());
			String time = log.getString(R.string.alarmhistory_time), name = log.getString(R.string.alarmhistory_name);
			// Each row joins the number, the time and the zone name with the screen's own labels.
			assertEquals("2,    " + time + "2026-03-08 20:15,    " + name + "Kitchen smoke", list.getAdapter().getItem(0));
			assertEquals("3,    " + time + "2026-03-15 20:15,    " + name + "Panic", list.getAdapter().getItem(1));
		}
	}

	private static void date(Panel p, int button, int year, int month, int day) {
		p.click(button);
		DatePickerDialog picker = (DatePickerDialog) Panel.dialog();
		// DatePicker months count from 0, so month 3 is passed as 2.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the chosen date reach the screen before the next step.
		p.host.step();
	}
}
