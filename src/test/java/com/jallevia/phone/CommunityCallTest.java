package com.jallevia.phone;

import android.app.Activity;
import android.widget.TextView;

import com.jallevia.Host;
import com.jallevia.R;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** CommunityCall_En (an English panel): dialling a room by the gateway's dial plan opens InCallScreen. */
@RunWith(RobolectricTestRunner.class)
public class CommunityCallTest {
	/** Building 1-5 (one digit) and room 1-100 (three digits) by the gateway's plan; house and floor as it has them. */
	static void plan(GatewayStandIn gw) {
		// With ranges of 1 to 5 and 1 to 100, these fields take one and three digits on the dial
		// pad.
		gw.state.dialPlan.building = new int[] { 1, 5 };
		gw.state.dialPlan.room = new int[] { 1, 100 };
	}

	/** Dials building 1, floor 5, house 12, room 104 on the screen the community tile opens; checks its prompt. */
	static void dialRoom(GatewayStandIn gw, String prompt, String digits) throws Exception {
		plan(gw);
		Host host = Phone.home(gw);
		Activity screen = Phone.open(host, 3);
		TextView number = (TextView) screen.findViewById(R.id.et_community_call_number);
		// The prompt follows the gateway's plan, so it matches only once the panel has that plan.
		host.runUntil(3000, () -> number.getText().toString().equals(prompt));
		assertEquals(prompt, number.getText().toString());
		Phone.type(screen, digits);
		screen.findViewById(R.id.btn_call).performClick();
		// The called number pads each field after the H: building 001, house 00012, house sub 000,
		// floor 005, floor sub 000, room 104.
		Phone.callScreen(host, "H00100012000005000104", R.string.call_proceeding);
		assertEquals(ObbefenCallManagerAgent.STATE_WAITANSWER, Phone.AGENT.getState());
		assertEquals("H00100012000005000104", ObbefenCallManagerAgent.odpNum);
	}

	@Test
	public void dialsARoomByTheGatewaysPlan() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			// English order is building, floor, house, room, with one, two, three and three
			// digits.
			dialRoom(gw, "B_   F_ _   N_ _ _   R_ _ _ ", "1" + "05" + "012" + "104");
		}
	}
}
