package com.jallevia.security;

import android.view.KeyEvent;
import android.widget.ListView;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.CountTime;
import com.jallevia.ui.Security_relievealarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Security_relievealarm and CountTime, which no screen starts, opened by their intents. */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {
	@Test
	public void relieveAlarmConfirmsNothingAndGoesBack() {
		// Started alone, without Panel or a gateway.
		Host host = new Host(Host.registered());
		Security_relievealarm relieve = host.start(Security_relievealarm.class);
		assertEquals(relieve.getString(R.string.relievealarm_title), relieve.getTitle().toString());
		relieve.findViewById(R.id.relievealarm_ok).performClick();
		// OK leaves the screen open.
		assertFalse(relieve.isFinishing());
		relieve.findViewById(R.id.relievealarm_back).performClick();
		assertTrue(relieve.isFinishing());
	}

	@Test
	public void countTimeCountsItsZeroSecondsAndCloses() {
		Host host = new Host(Host.registered());
		CountTime count = host.start(CountTime.class);
		ListView list = count.findViewById(R.id.time_list);
		// Started with no extras, so the count begins at 00.
		assertEquals("00", list.getAdapter().getItem(0));
		// At zero it closes by itself within 2 s.
		assertTrue(host.runUntil(2000, count::isFinishing));
		// Back is consumed and returns true.
		assertTrue(count.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}
}
