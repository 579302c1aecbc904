package com.jallevia.phone;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.InnerBroadcast;
import com.obbefen.soho.calllog.CallLogDataSource;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** InnerBroadcast: paging all indoor panels on the gateway's broadcast number, and ending it. */
@RunWith(RobolectricTestRunner.class)
public class InnerBroadcastTest {
	@Test
	public void pagesAllPanelsAndEnds() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			// Set before the panel starts, so the broadcast screen dials this number.
			gw.state.broadcastNumber = "188";
			Host host = Phone.home(gw);
			Activity screen = Phone.open(host, 2);
			Button control = (Button) screen.findViewById(R.id.btn_broadcast_control);
			TextView content = (TextView) screen.findViewById(R.id.tv_broadcast_content);
			// The screen marks a broadcast as running as soon as it opens.
			assertTrue(InnerBroadcast.isbroadcast);

			control.performClick();
			// The first press places the call, and the engine waits for the other panels.
			assertEquals(ObbefenCallManagerAgent.STATE_WAITANSWER, Phone.AGENT.getState());
			assertEquals("188", ObbefenCallManagerAgent.odpNum);
			// the other panels answer the page
			Phone.AGENT.OnCallStateChanged(0, ObbefenCallManagerAgent.STATE_CONNECT, 0, 0, "188", "", 0);
			// The connect report switches the content text to starting and the button to stop.
			assertTrue(host.runUntil(3000, () -> content.getText().toString().equals(host.app.getString(R.string.btn_broadcast_control_starting))));
			assertEquals(host.app.getString(R.string.btn_broadcast_control_stop), control.getText().toString());

			// The second press ends the page and closes the screen.
			control.performClick();
			assertTrue(host.runUntil(3000, screen::isFinishing));
			assertEquals(ObbefenCallManagerAgent.STATE_IDLE, Phone.AGENT.getState());
			// The ended page is logged under the broadcast's own name instead of a number.
			assertEquals(host.app.getString(R.string.inner_broadcast), CallLogDataSource.getInstance(host.app).getCallLog(0).getPhoneName());
		}
	}
}
