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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** DisplayExtPhone: the extensions of the gateway's device sync; calling one. */
@RunWith(RobolectricTestRunner.class)
public class ExtPhoneTest {
	@Test
	public void listsTheGatewaysExtensionsAndCallsOne() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			State.Unit kitchen = new State.Unit(State.Unit.IDP, 2, "Kitchen", "103", 1);
			State.Unit study = new State.Unit(State.Unit.IDP, 3, "Study", "104", 1);
			// Only the kitchen is marked online. The study stays offline, so it must not be
			// listed.
			kitchen.online = true;
			gw.state.units.add(kitchen);
			gw.state.units.add(study);
			Host host = Phone.home(gw);
			GridView grid = (GridView) Phone.open(host, 0).findViewById(R.id.gv_display_ext_phone);
			assertTrue(host.runUntil(3000, () -> grid.getAdapter() != null));
			String shown = Host.screen(host.top());
			assertTrue(shown, shown.contains("Bedroom | Kitchen | Front door | Back door"));
			assertFalse("offline and own units are not listed: " + shown, shown.contains("Study") || shown.contains("Living room"));

			// Clicking by name dials the kitchen's number, 103.
			Phone.click(grid, "Kitchen");
			// The call screen shows 103 while the engine waits for an answer.
			Phone.callScreen(host, "103", R.string.call_proceeding);
			assertEquals(ObbefenCallManagerAgent.STATE_WAITANSWER, Phone.AGENT.getState());
		}
	}
}
