package com.jallevia.phone;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** CommunityCall_TW (a zh-rTW panel): dialling a room by the gateway's dial plan opens InCallScreen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rTW")
public class CommunityCallTWTest {
	@Test
	public void dialsARoomByTheGatewaysPlan() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			CommunityCallTest.dialRoom(gw, "_ 棟_ _ _ 號_ _ 樓_ _ _ 室", "1" + "012" + "05" + "104");
		}
	}
}
