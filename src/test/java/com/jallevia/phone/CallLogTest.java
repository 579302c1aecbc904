package com.jallevia.phone;

import android.app.Dialog;
import android.widget.ListView;

import com.jallevia.Host;
import com.jallevia.R;
import com.obbefen.soho.calllog.CallLog;
import com.obbefen.soho.calllog.CallLogDataSource;
import com.obbefen.soho.ipphone.InCallScreen;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CallLogActivity: calls made and received are listed; calling back; deleting one and all. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
	@Test
	public void listsCallsCallsBackAndDeletes() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			Host host = Phone.home(gw);
			// made: 102 dialled, given up; received: 102 answered and hung up; missed: 9001 rang and stopped
			Phone.AGENT.MakeCall(0, "102");
			// Hung up while still proceeding, so the log records it as outgoing.
			Phone.callScreen(host, "102", R.string.call_proceeding).findViewById(R.id.hangup).performClick();
			Phone.AGENT.OnCallStateChanged(0, ObbefenCallManagerAgent.STATE_RINGING, 0, 0, "102", "", 0);
			Phone.callScreen(host, "102", R.string.call_offering).findViewById(R.id.accept).performClick();
			Phone.callScreen(host, "102", R.string.call_connected).findViewById(R.id.hangup).performClick();
			// Waits for the call screen to close so that the next ringing opens a new one.
			assertTrue(host.runUntil(2000, () -> !(host.top() instanceof InCallScreen)));
			Phone.AGENT.OnCallStateChanged(0, ObbefenCallManagerAgent.STATE_RINGING, 0, 0, "9001", "", 0);
			Phone.callScreen(host, "9001", R.string.call_offering);
			// Goes idle while still offering and never answered, so it is logged as missed.
			Phone.AGENT.OnCallStateChanged(0, ObbefenCallManagerAgent.STATE_IDLE, 0, 0, "9001", "", 487);
			assertTrue(host.runUntil(2000, () -> !(host.top() instanceof InCallScreen)));

			ListView list = (ListView) Phone.open(host, 1).findViewById(R.id.call_log);
			assertTrue(host.runUntil(2000, () -> list.getCount() == 3));
			CallLogDataSource ds = CallLogDataSource.getInstance(host.app);
			// The log holds the newest entry first: index 0 is the missed call, index 2 the first
			// call made.
			assertEquals(CallLog.LOG_MISSED, ds.getCallLog(0).getLogType());
			assertEquals(CallLog.LOG_INCOMING, ds.getCallLog(1).getLogType());
			assertEquals(CallLog.LOG_OUTGOING, ds.getCallLog(2).getLogType());
			String shown = Phone.texts(list);
			assertTrue(shown, shown.contains("9001") && shown.contains("Bedroom | 102"));

			// Position 1 is the received call from 102. Clicking it calls back, which adds a
			// fourth entry once hung up.
			Phone.click(list, 1);
			Phone.callScreen(host, "102", R.string.call_proceeding).findViewById(R.id.hangup).performClick();
			// isShown holds only once the call log screen is back in front.
			assertTrue(host.runUntil(2000, () -> list.getCount() == 4 && list.isShown()));

			// Deletes the newest entry, the call-back, which leaves the missed call on top again.
			choose(host, list, 0, 0);
			assertTrue(host.runUntil(2000, () -> list.getCount() == 3));
			assertEquals("9001", ds.getCallLog(0).getPhoneNumber());
			choose(host, list, 0, 1);
			assertTrue(host.runUntil(2000, () -> list.getCount() == 0));
			assertTrue(host.top().findViewById(R.id.tv_empty).isShown());
		}
	}

	/** Long-clicks the entry at position and picks choice of the dialog (0 delete it, 1 delete all). */
	private static void choose(Host host, ListView list, int position, int choice) {
		// The items must be laid out first, or getChildAt returns null.
		shadowOf(list).populateItems();
		// The long-click listener is called directly, and the entry's choices come up in a dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Phone.click(Host.views(dialog.getWindow().getDecorView(), ListView.class).get(0), choice);
		// Lets the deletion run before the list count is checked.
		host.step();
	}
}
