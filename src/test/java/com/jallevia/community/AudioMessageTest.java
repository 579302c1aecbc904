/*
 * Robolectric tests drive the community pages through a Panel to check voice messages end to end:
 * recording one and then seeing it announced, listed unread and played, playing after the last
 * clicked message was deleted, and a stopRecorder broadcast reaching an idle recorder page. Each
 * test marks external storage as mounted before the Panel starts, and keeps the Panel in
 * try-with-resources so it is closed even when an assertion fails. openRecorder gives the path
 * through the messages tile and the AudioMessage list to the recording page.
 */
package com.jallevia.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.AudioMessage;
import com.jallevia.ui.EhomeUIActivity;
import com.jallevia.ui.ListenMessageNew;
import com.jallevia.ui.RecordMessage;
import com.jallevia.utils.Constant;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import static com.jallevia.community.Panel.rows;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An audio message recorded (RecordMessage) is announced, listed unread and played (ListenMessageNew). */
@RunWith(RobolectricTestRunner.class)
public class AudioMessageTest {
	@Test
	public void recordsAndListensToAnAudioMessage() throws Exception {
		// the device: an SD card with room
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Free space is registered for the external storage directory so the recorder finds room
		// to record.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		try (Panel p = new Panel(new GatewayStandIn())) {
			Activity recorder = openRecorder(p);
			p.click(recorder, R.id.recording);
			// Lets the recorder page update before its label is checked for the recording text.
			p.run(600);
			assertTrue(Host.screen(recorder).contains(p.text(R.string.recording)));
			p.click(recorder, R.id.stop);
			String name = ((TextView) recorder.findViewById(R.id.record_name)).getText().toString();
			// The name is the assertion message, so a failure shows which name the page gave.
			assertTrue(name, name.endsWith(".amr"));
			// what the shadowed recorder does not write
			Files.write(new File(Constant.AUDIOMESSAGEDIRECTORY, name).toPath(), new byte[] { 35, 33, 65, 77, 82, 10 });
			p.click(recorder, R.id.btn_goback);
			// Going back is expected to raise notification 5001 for the new message; the test
			// waits for it rather than checking once.
			p.until(() -> shadowOf(p.notifications()).getNotification(5001) != null);

			// Row 1 of the message menu opens the listening page; row 0 opens the recorder, as
			// openRecorder uses.
			p.itemClick(p.screen(AudioMessage.class), R.id.aud_message, 1);
			Activity listen = p.screen(ListenMessageNew.class);
			// Rows read as the file name, " | ", then the read state, so the new message must be
			// listed unread.
			assertTrue(rows(listen, R.id.audio_list).contains(name + " | " + p.text(R.string.unread)));
			// Opening the list is expected to clear the new-message notification.
			assertNull("seen", shadowOf(p.notifications()).getNotification(5001));
			p.itemClick(listen, R.id.audio_list, 0);
			// The player is a static field of ListenMessageNew, read directly.
			assertTrue(ListenMessageNew.mMediaPlayer.isPlaying());
			// Playing the message turns its row from unread to read.
			assertTrue(rows(listen, R.id.audio_list).contains(name + " | " + p.text(R.string.read)));
		}
	}

	/** After the message last clicked was deleted, play starts from the first message left. */
	@Test
	public void playAfterTheClickedMessageWasDeleted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try (Panel p = new Panel(new GatewayStandIn())) {
			// No recorder runs in this test, so the message directory is made here before two
			// files are written into it.
			new File(Constant.AUDIOMESSAGEDIRECTORY).mkdirs();
			for (String name : new String[] { "20261201120000.amr", "20261202120000.amr" }) {
				Files.write(new File(Constant.AUDIOMESSAGEDIRECTORY, name).toPath(), new byte[] { 35, 33, 65, 77, 82, 10 });
			}
			p.itemClick(p.messagesTile(), R.id.gv_communitypage, 1);
			p.itemClick(p.screen(AudioMessage.class), R.id.aud_message, 1);
			Activity listen = p.screen(ListenMessageNew.class);
			// Row 1 is clicked and then stopped, so it is the message last clicked when it is
			// deleted below.
			p.itemClick(listen, R.id.audio_list, 1);
			p.click(listen, R.id.stop_listen);
			ListView list = listen.findViewById(R.id.audio_list);
			// The long-click listener is called directly on row 1, which asks for confirmation in
			// a dialog.
			list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
			// With the clicked message gone, this play is expected to start from the first message
			// left.
			p.click(listen, R.id.listen_message);
			assertTrue(ListenMessageNew.mMediaPlayer.isPlaying());
		}
	}

	/** An alarm (AlarmService's stopRecorder) while the recorder page is open and nothing plays leaves the page as it is. */
	@Test
	public void alarmWhileTheRecorderIsIdle() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		try (Panel p = new Panel(new GatewayStandIn())) {
			Activity recorder = openRecorder(p);
			// as the device's player: stop() before anything played is refused
			shadowOf(RecordMessage.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
			// The action string must match what the recorder page listens for on the local
			// broadcast manager.
			LocalBroadcastManager.getInstance(recorder).sendBroadcast(new Intent("stopRecorder"));
			p.run(100);
			// The record button is still shown, so the page stayed in its idle state.
			assertTrue(recorder.findViewById(R.id.recording).isShown());
		}
	}

	/**
	 * Opens the recording page: row 1 of the community grid, then row 0 of the message menu, found
	 * as an EhomeUIActivity showing the record_message layout.
	 */
	private static Activity openRecorder(Panel p) {
		p.itemClick(p.messagesTile(), R.id.gv_communitypage, 1);
		p.itemClick(p.screen(AudioMessage.class), R.id.aud_message, 0);
		return p.screen(EhomeUIActivity.class, R.layout.record_message);
	}
}
