package com.jallevia.phone;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** CommunityCall (a zh-rCN panel): dialling a room by the gateway's dial plan opens InCallScreen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CommunityCallCNTest {
	@Test
	public void dialsARoomByTheGatewaysPlan() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			// The digits follow the prompt's field order of one, three, two and three digits:
			// building 1, house 012, floor 05, room 104.
			CommunityCallTest.dialRoom(gw, "_ 栋_ _ _ 号_ _ 楼_ _ _ 室", "1" + "012" + "05" + "104");
		}
	}
}
