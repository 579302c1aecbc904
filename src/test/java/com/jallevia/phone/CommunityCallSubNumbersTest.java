package com.jallevia.phone;

import android.app.Activity;
import android.widget.TextView;

import com.jallevia.Host;
import com.jallevia.R;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CommunityCall_En (CommunityCallTest) with a sub-floor and a sub-house in the plan: each "-" field goes to its own part of the number. */
@RunWith(RobolectricTestRunner.class)
public class CommunityCallSubNumbersTest {
	@Test
	public void subFloorAndSubHouseKeepTheirPlacesInTheNumber() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			CommunityCallTest.plan(gw);
			gw.state.dialPlan.floorSub = new int[] { 1, 9 };
			gw.state.dialPlan.houseSub = new int[] { 1, 9 };
			Host host = Phone.home(gw);
			Activity screen = Phone.open(host, 3);
			TextView number = (TextView) screen.findViewById(R.id.et_community_call_number);
			// A "-" in the prompt shows the panel has the plan with its sub fields. The wait
			// result is not asserted; the call check fails instead.
			host.runUntil(3000, () -> number.getText().toString().contains("-"));
			// Typed in the English prompt's order: building 1, floor 05, floor sub 3, house 012,
			// house sub 7, room 104.
			Phone.type(screen, "1" + "05" + "3" + "012" + "7" + "104");
			screen.findViewById(R.id.btn_call).performClick();
			// Each sub field keeps its own three digits in the number: house sub 007 and floor sub
			// 003, where the plain plan has 000.
			Phone.callScreen(host, "H00100012007005003104", R.string.call_proceeding);
		}
	}
}
