package com.jallevia.community;

import com.jallevia.R;
import com.jallevia.ui.AudioMessage;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Without an SD card audio messages do not open; the panel says why. */
@RunWith(RobolectricTestRunner.class)
public class NoSdCardTest {
	@Test
	public void withoutAnSdCardAudioMessagesDoNotOpen() throws Exception {
		try (Panel p = new Panel(new GatewayStandIn())) {
			p.itemClick(p.messagesTile(), R.id.gv_communitypage, 1);
			AudioMessage audio = p.screen(AudioMessage.class);
			// This test leaves external storage as it is, unlike VisitorPhotosTest, which sets it
			// mounted.
			p.itemClick(audio, R.id.aud_message, 0);
			// Nothing is meant to open, so there is no condition to wait for. The panel just gets
			// a fixed time to react.
			p.run(300);
			assertEquals(audio, p.host.top());
			assertEquals(p.text(R.string.sdcard_not_find), ShadowToast.getTextOfLatestToast());
		}
	}
}
