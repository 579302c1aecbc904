package com.jallevia.community;

import android.app.Activity;

import com.jallevia.R;
import com.jallevia.ui.Community;
import com.jallevia.ui.CommunityCall_En;
import com.jallevia.ui.EhomeUIActivity;
import com.jallevia.ui.Monitor;
import com.jallevia.utils.Constant;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jallevia.community.Panel.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home screen's community tile (Community): management call, community monitor, community call and messages. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTileTest {
	@Test
	public void itemsOpenTheirScreens() throws Exception {
		try (Panel p = new Panel(new GatewayStandIn())) {
			p.click(p.host.top(), R.id.settings);
			Community community = p.screen(Community.class);

			// Item 0 opens the management phone list; its rows come from the gateway.
			p.itemClick(community, R.id.gv_community, 0);
			Activity management = p.screen(EhomeUIActivity.class, R.layout.management_phone);
			p.until(() -> rows(management, R.id.gv_management_phone).contains("Management centre"));
			p.click(management, R.id.btn_goback);

			p.itemClick(p.screen(Community.class), R.id.gv_community, 1);
			Monitor monitor = p.screen(Monitor.class);
			// Item 1 opens Monitor marked as the community monitor.
			assertTrue(monitor.getIntent().getBooleanExtra("isCommunityMonitor", false));
			// Finished directly; the next lifecycle pass brings Community back on top.
			monitor.finish();

			// The community call needs SIP registered, so it is awaited first.
			p.until(() -> Constant.isSipRegistered);
			p.itemClick(p.screen(Community.class), R.id.gv_community, 2);
			Activity call = p.screen(EhomeUIActivity.class, R.layout.community_call_white);
			// The call screen is named by the className extra.
			assertEquals(CommunityCall_En.class.getName(), call.getIntent().getStringExtra("className"));
			p.click(call, R.id.btn_goback);

			// Item 4 opens the message list, whose rows come from the gateway.
			p.itemClick(p.screen(Community.class), R.id.gv_community, 4);
			Activity messages = p.screen(EhomeUIActivity.class, R.layout.community_msg_list);
			p.until(() -> rows(messages, R.id.lv_community_msg__list).contains("Welcome"));
		}
	}
}
