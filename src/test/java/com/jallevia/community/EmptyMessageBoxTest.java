package com.jallevia.community;

import com.jallevia.R;
import com.jallevia.ui.EhomeUIActivity;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** With no community messages at the gateway the list says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class EmptyMessageBoxTest {
	@Test
	public void anEmptyMessageBoxSaysSoAndCloses() throws Exception {
		GatewayStandIn gateway = new GatewayStandIn();
		// The messages are cleared before the panel starts, so the message box is asked of an
		// empty store from the first request.
		gateway.state.messages.clear();
		try (Panel p = new Panel(gateway)) {
			p.itemClick(p.messagesTile(), R.id.gv_communitypage, 0);
			p.until(() -> p.text(R.string.community_msg_no_title).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
			// The list screen closes itself, so it is looked up among all screens, finishing or
			// not, rather than as the top one.
			p.until(() -> p.newest(EhomeUIActivity.class, R.layout.community_msg_list).isFinishing());
			// Once it is gone, the community page is on top again.
			assertEquals(EhomeUIActivity.class, p.host.top().getClass());
			assertEquals(R.layout.communitypage, p.host.top().getIntent().getIntExtra("layoutId", 0));
		}
	}
}
