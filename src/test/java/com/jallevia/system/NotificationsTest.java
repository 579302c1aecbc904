package com.jallevia.system;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.storage.StorageEventListener;
import android.view.View;
import android.widget.TextView;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.service.NotifyService;
import com.jallevia.ui.EhomeUIActivity;
import com.jallevia.ui.HotKeyOpenDoor;
import com.jallevia.ui.OfflineHint;
import com.jallevia.utils.Constant;
import com.jallevia.utils.Log;
import com.obbefen.soho.ipphone.InCallScreen;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

import gateway.Frame;
import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NotifyService's notifications lead back to their screens (the alarm's through
 * ServiceBroadcastReceiver), the background notice while the panel is in the background; HotKeyOpenDoor and OfflineHint open by their intents; logs go to the log file.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
	@Test
	public void notificationsLeadBackAndSystemScreensOpen() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			Host host = Panel.start(gw);
			NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);

			// the panel goes to the background (the device's Home key) and back: the background notice comes and goes
			Activity home = host.top();
			// A bare Instrumentation drives the lifecycle calls the system makes when the Home key
			// is pressed and the panel is brought back.
			Instrumentation system = new Instrumentation();
			system.callActivityOnPause(home);
			system.callActivityOnStop(home);
			// The background notice is posted under the id R.layout.change_camera_name, and is
			// cancelled once the panel is back.
			assertTrue(host.runUntil(3000, () -> shadowOf(nm).getNotification(R.layout.change_camera_name) != null));
			system.callActivityOnRestart(home);
			system.callActivityOnStart(home);
			system.callActivityOnResume(home);
			assertTrue(host.runUntil(3000, () -> shadowOf(nm).getNotification(R.layout.change_camera_name) == null));

			// a call rings while an alarm sounds: a notification, which leads to the call screen
			TcpProcessAcceptedData.alarming = true;		// as the gateway's alarm ring event (0x9007) leaves it
			// A call ringing from 102 while the alarm flag is set is posted as notification 98765.
			ObbefenCallManagerAgent.Instance().OnCallStateChanged(0, ObbefenCallManagerAgent.STATE_RINGING, 0, 0, "102", "", 0);
			assertTrue(host.runUntil(3000, () -> shadowOf(nm).getNotification(98765) != null));
			// Sends the content intent as a tap on the notification would.
			shadowOf(nm).getNotification(98765).contentIntent.send();
			// The call screen must be opened for the caller's number, not just opened.
			assertTrue(host.runUntil(3000, () -> host.activities.stream().anyMatch(a -> a instanceof InCallScreen
					&& "102".equals(a.getIntent().getStringExtra(InCallScreen.NUMBER)))));

			// a new community message (0xB000): a notification, which opens the message list
			gw.send(new Frame.Out(0xB000));
			assertTrue(host.runUntil(3000, () -> shadowOf(nm).getNotification(5000) != null));
			shadowOf(nm).getNotification(5000).contentIntent.send();
			assertTrue(host.runUntil(3000, () -> host.opened(EhomeUIActivity.class) != null));
			// The message list is an EhomeUIActivity; the layoutId extra says which page it shows.
			assertEquals(R.layout.community_msg_list, host.opened(EhomeUIActivity.class).getIntent().getIntExtra("layoutId", 0));

			// the hot key's open-door confirmation shows the gateway's door stations and opens the front door
			gw.state.securityPassword = "";		// the hot key sends no password
			HotKeyOpenDoor hotKey = host.start(HotKeyOpenDoor.class);
			// The title is hk_both and the back button is visible when the gateway lists both door
			// stations.
			assertTrue(host.runUntil(3000, () -> hotKey.getString(R.string.hk_both).equals(
					((TextView) hotKey.findViewById(R.id.hk_title)).getText().toString())));
			assertEquals(View.VISIBLE, hotKey.findViewById(R.id.hk_back).getVisibility());
			hotKey.findViewById(R.id.hk_front).performClick();
			// The front door is key 1 in doorStatus; the page closes once the open is confirmed.
			assertTrue(host.runUntil(3000, () -> hotKey.isFinishing() && Integer.valueOf(1).equals(gw.state.doorStatus.get(1))));
			assertEquals(hotKey.getString(R.string.hk_opendoor_suc), ShadowToast.getTextOfLatestToast());

			OfflineHint hint = host.start(OfflineHint.class);
			assertTrue(Host.screen(hint).contains(hint.getString(R.string.offline_title)));

			// storage mounted: the log goes to the engine's log file in tclog on the card
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// The field is read by reflection, and the test calls the listener as StorageManager
			// would.
			Field listener = NotifyService.class.getDeclaredField("mStorageListener");	// registered with StorageManager
			listener.setAccessible(true);
			((StorageEventListener) listener.get(host.services.get(NotifyService.class)))
					.onStorageStateChanged("/sdcard", Environment.MEDIA_UNMOUNTED, Environment.MEDIA_MOUNTED);
			Log.d("NotificationsTest", "to the log file");
			// The log file lives at tclog/tclog1.log under sdcardPath.
			File log = new File(Constant.sdcardPath, "tclog/tclog1.log");
			assertTrue(log.isFile());
			// Each line holds the tag and the message joined by "::".
			assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("NotificationsTest::to the log file"));
		}
	}
}
