package com.jallevia.monitor;

import android.app.Notification;

import com.jallevia.R;
import com.jallevia.service.RingService;
import com.jallevia.utils.Constant;

import gateway.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoorStationEventsTest {
	@Test
	public void doorStationStateAndDoorBellReachThePanel() throws Exception {
		try (Panel p = new Panel()) {
			// door station 1 fails (named by its place: the names come with the monitor screen), then works again
			p.gw.send(new Frame.Out(0x9011).u8(1).u8(2));
			// A station fault shows as notification 88, and that notification is cancelled when
			// the station works again.
			p.until(() -> shadowOf(Constant.mNotificationManager).getNotification(88) != null);
			Notification n = shadowOf(Constant.mNotificationManager).getNotification(88);
			assertEquals(p.host.app.getString(R.string.monitor_ODP_name1) + " " + p.host.app.getString(R.string.odp_abnormal),
					n.tickerText.toString());
			p.gw.send(new Frame.Out(0x9011).u8(1).u8(1));
			p.until(() -> shadowOf(Constant.mNotificationManager).getNotification(88) == null);
			// the door bell rings, then stops
			p.gw.send(new Frame.Out(0x9026).u8(1));
			p.until(() -> RingService.mDDPlayer != null && RingService.mDDPlayer.isPlaying());
			p.gw.send(new Frame.Out(0x9026).u8(0));
			// When the bell stops, the player is released and set to null, not just paused.
			p.until(() -> RingService.mDDPlayer == null);
		}
	}
}
