package com.jallevia.community;

import android.webkit.WebView;

import com.jallevia.R;
import com.jallevia.ui.Community;
import com.jallevia.ui.CommunityWebActivity;
import com.jallevia.utils.FileUtils;

import gateway.CommunityHandlers;
import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jallevia.community.Panel.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * New news (0xB006) marks the community tile's news item; the item loads the page whose address
 * (and account) the gateway gives (0x300F); read, the news is no longer marked.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityNewsTest {
	@Test
	public void newsIsAnnouncedAndShown() throws Exception {
		try (Panel p = new Panel(new GatewayStandIn())) {
			p.click(p.host.top(), R.id.settings);
			Community community = p.screen(Community.class);
			// Item 3 is the news item; it is plain before any news.
			assertEquals(R.drawable.community_refer, tile(community, R.id.gv_community, 3));

			CommunityHandlers.postNews(p.gw);
			p.until(() -> tile(community, R.id.gv_community, 3).equals(R.drawable.community_refer_new));
			assertEquals("1", FileUtils.getIniKey("getCommunityNews"));
			assertNotNull("notified", shadowOf(p.notifications()).getNotification(5002));

			p.itemClick(community, R.id.gv_community, 3);
			CommunityWebActivity web = p.screen(CommunityWebActivity.class);
			WebView page = web.findViewById(R.id.zwave_webview);
			// The address the gateway gives with 0x300F.
			assertEquals("http://127.0.0.1:8080/news/index.html", shadowOf(page).getLastLoadedUrl());
			// read: the mark, the ini key and the notification go
			p.until(() -> tile(community, R.id.gv_community, 3).equals(R.drawable.community_refer));
			assertEquals("0", FileUtils.getIniKey("getCommunityNews"));
			assertNull(shadowOf(p.notifications()).getNotification(5002));

			// a page behind an account: posted with it
			synchronized (p.gw.state) {
				p.gw.state.newsAccessMode = 1;
				p.gw.state.newsAccount = "101";
				p.gw.state.newsPassword = "1234";
			}
			// Finished, so the next start builds a new instance, told apart by != web.
			web.finish();
			p.itemClick(p.screen(Community.class), R.id.gv_community, 3);
			p.until(() -> p.host.top() instanceof CommunityWebActivity && p.host.top() != web);
			// The account goes in the data extra, keys spelled as shown.
			assertEquals("account=101&pasword=1234", p.host.top().getIntent().getStringExtra("data"));
		}
	}
}
