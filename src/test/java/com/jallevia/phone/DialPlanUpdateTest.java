package com.jallevia.phone;

import android.widget.TextView;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.network.TcpProcessAcceptedData;

import gateway.GatewayStandIn;
import gateway.PhoneHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The gateway's dial plan update (0xB002): the panel takes the new plan and its home number, and the community call follows it. */
@RunWith(RobolectricTestRunner.class)
public class DialPlanUpdateTest {
	@Test
	public void followsTheGatewaysPlanUpdate() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			Host host = Phone.home(gw);
			TextView home = (TextView) host.top().findViewById(R.id.device_num_notice);
			assertTrue(host.runUntil(4000, () -> "1\u68df12\u865f5\u6a133\u5ba4".equals(home.getText().toString())));
			// The panel is already running against the gateway, so the plan changes under the
			// state's lock.
			synchronized (gw.state) {
				CommunityCallTest.plan(gw);
				gw.state.dialPlan.unitNumber = "H00100012000005000104";
			}
			// Pushes the changed plan to the running panel.
			PhoneHandlers.updateDialPlan(gw);
			// Both must change: the room range's upper end becomes 100, and the home number shows
			// room 104 from the new unit number.
			assertTrue(host.runUntil(4000, () -> TcpProcessAcceptedData.roomnum_to == 100
					&& "1\u68df12\u865f5\u6a13104\u5ba4".equals(home.getText().toString())));
			TextView number = (TextView) Phone.open(host, 3).findViewById(R.id.et_community_call_number);
			assertTrue(host.runUntil(3000, () -> number.getText().toString().equals("B_   F_ _   N_ _ _   R_ _ _ ")));
		}
	}
}
