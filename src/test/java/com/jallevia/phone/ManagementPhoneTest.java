package com.jallevia.phone;

import android.widget.GridView;

import com.jallevia.Host;
import com.jallevia.R;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

import gateway.GatewayStandIn;
import gateway.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ManagementPhone: the gateway's management numbers; calling the management centre. */
@RunWith(RobolectricTestRunner.class)
public class ManagementPhoneTest {
	@Test
	public void callsTheManagementCentre() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			// Adds a guard number for the gateway to list with the others.
			gw.state.guards.add(new State.Guard(2, "9000", "Default"));
			Host host = Phone.home(gw);
			GridView grid = (GridView) Phone.open(host, 4).findViewById(R.id.gv_management_phone);
			assertTrue(host.runUntil(3000, () -> grid.getAdapter() != null));
			String shown = Host.screen(host.top());
			// The grid shows the centre followed by the group call entry.
			assertTrue(shown, shown.contains("Management centre | " + host.app.getString(R.string.group_call)));

			Phone.click(grid, "Management centre");
			// The centre's entry dials 9001, not the added guard's 9000.
			Phone.callScreen(host, "9001", R.string.call_proceeding);
			assertEquals(ObbefenCallManagerAgent.STATE_WAITANSWER, Phone.AGENT.getState());
			assertEquals("9001", ObbefenCallManagerAgent.odpNum);
		}
	}
}
