package com.jallevia.community;

import android.app.Activity;

import com.jallevia.R;
import com.jallevia.ui.EhomeUIActivity;
import com.jallevia.utils.FileUtils;

import gateway.CommunityHandlers;
import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jallevia.community.Panel.rows;
import static com.jallevia.community.Panel.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new community message (0xB000) marks the tile and notifies; the list (0x3000) shows it, reading it (0x3002) shows its text. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMessageTest {
	@Test
	public void newMessageIsAnnouncedListedAndRead() throws Exception {
		try (Panel p = new Panel(new GatewayStandIn())) {
			Activity page = p.messagesTile();
			// Item 0 shows the plain icon before any new message.
			assertEquals(R.drawable.community_msg_ic, tile(page, R.id.gv_communitypage, 0));

			CommunityHandlers.postMessage(p.gw, "Water cut", "No water on Monday from 9 to 12.");
			p.until(() -> tile(page, R.id.gv_communitypage, 0).equals(R.drawable.community_msg_ic_new));
			// The ini key keeps the unread mark, and notification 5000 announces it.
			assertEquals("1", FileUtils.getIniKey("getCommunityMessage"));
			assertNotNull("notified", shadowOf(p.notifications()).getNotification(5000));

			p.itemClick(page, R.id.gv_communitypage, 0);
			Activity list = p.screen(EhomeUIActivity.class, R.layout.community_msg_list);
			// The list loads from the gateway, so it is awaited.
			p.until(() -> rows(list, R.id.lv_community_msg__list).contains("Water cut"));
			assertTrue(rows(list, R.id.lv_community_msg__list).contains("Welcome"));
			// Opening the list clears the key and removes the notification.
			assertEquals("seen: the mark goes", "0", FileUtils.getIniKey("getCommunityMessage"));
			assertNull(shadowOf(p.notifications()).getNotification(5000));

			// Row 1 matches index 1 of the gateway's messages checked below.
			p.itemClick(list, R.id.lv_community_msg__list, 1);
			Activity text = p.screen(EhomeUIActivity.class, R.layout.community_msg_text);
			p.until(() -> rows(text, R.id.lv_community_msg_text_list).contains("No water on Monday from 9 to 12."));
			// Locked, since the gateway's threads change its state.
			synchronized (p.gw.state) {
				assertEquals("read at the gateway", 2, p.gw.state.messages.get(1).status);
			}
		}
	}
}
