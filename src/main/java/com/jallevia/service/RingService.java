/*
 * Plays the device's tones in response to broadcasts: ringtone, ringback, busy tone, a custom URI,
 * a file under /sdcard/ring, an environment ring and the "-28634" ring. Three static players keep
 * these apart: mMediaPlayer is shared by the call tones, mMediaPlayerEnviroment holds the
 * environment ring, and mDDPlayer holds the "-28634" ring. One Receiver is registered twice, with
 * LocalBroadcastManager for the in-process actions and with the system for StopEnviring. Two
 * timers release the environment and "-28634" players after 60 s and 20 s. The static methods use
 * mContext, so onCreate must have run before they are called.
 */
package com.jallevia.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.R;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.ui.ListenMessageNew;
import com.jallevia.ui.RecordMessage;
import com.jallevia.utils.Constant;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RingService extends Service {
	// 设备电话铃声数字标识
	public static final int STOP = 2;
	/**
	 * Values of the "ringType" int extra on a ring.service.action broadcast; 0, the default when
	 * the extra is absent, matches no case and does nothing.
	 */
	public static final int PLAY = 1;
	public static final int RELEASE = 3;
	public static final int PLAYRINGTONE = 4;
	public static final int PLAYRINGBACK = 5;
	public static final int PLAYBUSYTONE = 6;
	public static final int PLAYCUSTOMTONE = 7;

	// 广播接受类型标识
	public static final String RINGSERVICEACTION = "ring.service.action";
	/**
	 * Name of the string extra read for PLAYCUSTOMTONE; the receiver spells out the same literal.
	 */
	public static final String CUSTOMTONEURI = "customtoneuri";

	private static final String TAG = "RingService";
	/**
	 * Shared by file play, ringtone, ringback, busy and custom tones; each starter releases it
	 * first, so only one of those sounds plays at a time.
	 */
	private static MediaPlayer mMediaPlayer = null;
	/**
	 * The call tones release this before they play, and so do EnvironmentRingTimeOut and the
	 * StopEnviring broadcast.
	 */
	public static MediaPlayer mMediaPlayerEnviroment = null;
	public static MediaPlayer mDDPlayer = null;
	private BroadcastReceiver receiver;
	/**
	 * Set in onCreate and passed to MediaPlayer by the static play methods.
	 */
	private static Context mContext = null;
	/**
	 * Full path of the file for play(), set by the PLAY branch just before it calls play().
	 */
	private static String path;
	/**
	 * A cancelled Timer can't accept new tasks, so each reschedule below replaces the timer after
	 * cancelling it.
	 */
	private Timer timer = new Timer();
	private Timer ddTimer = new Timer();

	static long lockPlayRingtone = 0l;
	static long lockPlayRingback = 0l;

	static long lockRelease = 0l;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "RingService onCreate...");
		mContext = this;
		// These actions go to LocalBroadcastManager, which only delivers broadcasts sent
		// in-process.
		IntentFilter filter = new IntentFilter();
		filter.addAction(RingService.RINGSERVICEACTION);
		filter.addAction("-20479");
		filter.addAction("-28634");
		filter.addAction("stopRecorder");
		receiver = new Receiver();
		// StopEnviring is registered with the system because the notification's PendingIntent
		// sends an ordinary broadcast, which a local receiver would not get.
		IntentFilter filterStopEnv = new IntentFilter();
		filterStopEnv.addAction("com.jallevia.StopEnviring");
		this.registerReceiver(receiver, filterStopEnv);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				filter);
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "RingService onDestroy...");
		// The one receiver has two registrations, and each must be undone with its own manager.
		this.unregisterReceiver(receiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

	class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase("-20479")) {
				// Only call state 0 starts the environment ring; in every other state just the
				// notification is shown.
				if (ObbefenCallManagerAgent.Instance().getState() == 0) {
					playEnvironmentRing();
					showEnviromentStatus();
				} else {
					showEnviromentStatus();
				}
			} else if (intent.getAction().equalsIgnoreCase("-28634")) {
				// ringDDOperation 1 starts the ring, and any other value stops and frees the
				// player.
				if (TcpProcessAcceptedData.ringDDOperation == 1) {
					Log.d(TAG, "get EVT_MFCB_TO_IDP_RING_DINGDONG Start");
					// 如果设备正在播放录音或者录音，就停止播放或录音
					ListenMessageNew.stopAudioMessagePlay();
					RecordMessage.stopAudioMessagePlay();
					try {
						String broadcastRingTone = FileUtils.getIniKey("ring1");
						Log.i(TAG, "broadcastRingTone is " + broadcastRingTone);
						// A missing or empty ring1 key falls back to the bundled 60-second tone;
						// otherwise the key is parsed as a URI. An existing player is reused, so a
						// changed key only takes effect after the player is released.
						if (broadcastRingTone == null
								|| broadcastRingTone.equals("")) {
							if (mDDPlayer == null) {
								mDDPlayer = MediaPlayer.create(mContext,
										R.raw.ringtone_60seconds);
							}
						} else {
							if (mDDPlayer == null) {
								mDDPlayer = MediaPlayer.create(mContext,
										Uri.parse(broadcastRingTone));
							}
						}

						// MediaPlayer.create returns a prepared player, so start can follow
						// directly.
						if (!mDDPlayer.isPlaying()) {
							mDDPlayer.start();
							mDDPlayer.setLooping(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Each start event restarts the 20-second window, so the ring stops 20 s after
					// the latest event.
					ddTimer.cancel(); // 退出之前的 timer
					ddTimer = new Timer();
					ddTimer.schedule(new DDRingTimeOut(), 20 * 1000L);
				} else {
					Log.d(TAG, "get EVT_MFCB_TO_IDP_RING_DINGDONG Stop");
					if (mDDPlayer != null) {
						mDDPlayer.stop();
						mDDPlayer.release();
						mDDPlayer = null;
					}
				}

			} else if (intent.getAction().equalsIgnoreCase(
					"com.jallevia.StopEnviring")) {
				if (mMediaPlayerEnviroment != null) {
					mMediaPlayerEnviroment.release();
					mMediaPlayerEnviroment = null;
				}
			} else if (intent.getAction().equals("stopRecorder")) {
				release();
			} else {
				// The remaining action is ring.service.action, and its ringType extra selects the
				// operation.
				int type = intent.getIntExtra("ringType", 0);
				switch (type) {
				case PLAY:
					Log.d(TAG, "RingService......PLAY");
					path = intent.getStringExtra("ringPath");
					if (path != null) {
						// For example, ringPath "a.mp3" becomes /sdcard/ring/a.mp3.
						path = "/sdcard/ring" + File.separator + path;
						release();
						play();
					}
					break;

				case STOP:
					Log.d(TAG, "RingService......STOP");
					stop();
					break;

				case RELEASE:
					Log.d(TAG, "RingService......RELEASE");
					release();
					break;

				case PLAYRINGTONE:
					Log.d(TAG, "RingService......PLAYRINGTONE");
					startRingtone();
					break;

				case PLAYCUSTOMTONE:
					Log.d(TAG, "RingService......PLAYCUSTOMTONE");
					Uri mUri;
					mUri = Uri.parse(intent.getStringExtra("customtoneuri"));
					Log.d(TAG, "Uri is " + mUri);
					playCustomTone(mUri);
					break;

				case PLAYRINGBACK:
					Log.d(TAG, "RingService......PLAYRINGBACK");
					startRingback();
					break;
				case PLAYBUSYTONE:
					Log.d(TAG, "RingService......PLAYBUSYTONE");
					startBusytone();
					break;
				}
			}
		}
	}

	/**
	 * Plays the file at path once, without looping, on the ring stream after freeing both the call
	 * player and the environment player; failures are only printed.
	 */
	public static void play() {
		try {
			Uri uri = Uri.fromFile(new File(path));
			release();
			if (mMediaPlayerEnviroment != null) {
				mMediaPlayerEnviroment.release();
				mMediaPlayerEnviroment = null;
			}
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			mMediaPlayer.setDataSource(mContext, uri);
			mMediaPlayer.prepare();
			if (mMediaPlayer != null) {
				mMediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stop() {
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized on the class, like startRingtone and startRingback, so those cannot interleave
	 * with a release; nulling the field makes the next starter build a new player.
	 */
	public static synchronized void release() {
		try {
			Log.d(TAG, "release()");
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			mMediaPlayer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Plays the ringtone only if the media server is running and the call state is not 4
	public static synchronized void startRingtone() {
		int iCount;
		int[] pid = new int[1];
		// A result of 0 or call state 4 only logs; any other combination goes on to isRingtone.
		iCount = ObbefenCallManagerAgent.Instance().LookupPIDCount(
				"/system/bin/mediaserver", 1, 0, pid);
		if (iCount == 0
				|| ObbefenCallManagerAgent.Instance().getState() == 4) {
			Log.d(TAG, "*********test=***********iCount=0");
		} else {
			Log.d(TAG, "*********test=***********iCount!=0 and state="
					+ ObbefenCallManagerAgent.Instance().getState());
			isRingtone();
		}
	}

	/**
	 * Builds the call player from the bundled 60-second resource through Constant.ehomeContext,
	 * which must be set by then. The AssetFileDescriptor can be closed right after setDataSource
	 * because the player keeps its own reference. The tone plays once, without looping.
	 */
	public static void isRingtone() {
		if (mMediaPlayer != null) {
			release();
		}
		Log.d(TAG, " is play ringtone");
		try {
			{
				if (mMediaPlayerEnviroment != null) {
					mMediaPlayerEnviroment.release();
					mMediaPlayerEnviroment = null;
				}
				if (mMediaPlayer == null) {
					Log.d(TAG,
							"********----------->*********test=***startRingtone--->mMediaPlayer=null");
					mMediaPlayer = new MediaPlayer();
					mMediaPlayer
							.setAudioStreamType(AudioManager.STREAM_RING);
					AssetFileDescriptor afd = Constant.ehomeContext
							.getResources().openRawResourceFd(
									R.raw.ringtone_60seconds);

					if (afd == null) {
						return;
					}
					mMediaPlayer.setDataSource(
							afd.getFileDescriptor(), afd.getStartOffset(),
							afd.getLength());
					afd.close();
					mMediaPlayer.prepare();
				}

				// State is checked again after prepare, so a switch to state 4 in the meantime
				// leaves the tone prepared but silent.
				if (ObbefenCallManagerAgent.Instance().getState() != 4) {
					if (!mMediaPlayer.isPlaying()) {
						mMediaPlayer.start();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loops the bundled ringback tone after freeing the other players; create() returns it already
	 * prepared.
	 */
	public static synchronized void startRingback() {
		if (mMediaPlayer != null) {
			release();
		}
		Log.d(TAG, "play ringback");
		try {
			if (mMediaPlayerEnviroment != null) {
				mMediaPlayerEnviroment.release();
				mMediaPlayerEnviroment = null;
			}
			if (mMediaPlayer == null) {
				mMediaPlayer = MediaPlayer.create(mContext, R.raw.standard_2);
			}
			if (!mMediaPlayer.isPlaying()) {
				mMediaPlayer.start();
				mMediaPlayer.setLooping(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as startRingback, with the busy-tone resource.
	 */
	public static void startBusytone() {
		if (mMediaPlayer != null) {
			release();
		}
		Log.d(TAG, "play busytone");
		try {
			if (mMediaPlayerEnviroment != null) {
				mMediaPlayerEnviroment.release();
				mMediaPlayerEnviroment = null;
			}
			if (mMediaPlayer == null) {
				mMediaPlayer = MediaPlayer.create(mContext, R.raw.busytone);
			}
			if (!mMediaPlayer.isPlaying()) {
				mMediaPlayer.start();
				mMediaPlayer.setLooping(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skipped while the alarm player is sounding. The 60-second timer restarts either way, so the
	 * notification and any environment ring clear one minute after the latest "-20479" event.
	 */
	private void playEnvironmentRing() {
		Log.d(TAG, "play EnvironmentRing");
		if (AlarmService.alarmPlayer == null
				|| !AlarmService.alarmPlayer.isPlaying()) {
			try {
				String broadcastRingTone = FileUtils.getIniKey("ring4");
				Log.i(TAG, "broadcastRingTone is " + broadcastRingTone);
				// An empty ring4 key uses the bundled envring resource; otherwise the key is
				// parsed as a URI. A player that already exists is reused as it is.
				if (broadcastRingTone == null || broadcastRingTone.equals("")) {
					if (mMediaPlayerEnviroment == null) {
						mMediaPlayerEnviroment = new MediaPlayer();
						mMediaPlayerEnviroment
								.setAudioStreamType(AudioManager.STREAM_RING);
						AssetFileDescriptor afd = Constant.ehomeContext
								.getResources().openRawResourceFd(
										R.raw.envring);

						if (afd == null) {
							return;
						}
						mMediaPlayerEnviroment.setDataSource(
								afd.getFileDescriptor(), afd.getStartOffset(),
								afd.getLength());
						afd.close();
						mMediaPlayerEnviroment.prepare();
					}
				} else {
					if (mMediaPlayerEnviroment == null) {
						mMediaPlayerEnviroment = new MediaPlayer();
						mMediaPlayerEnviroment
								.setAudioStreamType(AudioManager.STREAM_RING);
						mMediaPlayerEnviroment.setDataSource(mContext,
								Uri.parse(broadcastRingTone));
						mMediaPlayerEnviroment.prepare();
					}
				}
				if (!mMediaPlayerEnviroment.isPlaying()) {
					mMediaPlayerEnviroment.start();
					mMediaPlayerEnviroment.setLooping(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		timer.cancel(); // 退出之前的 timer
		timer = new Timer();
		timer.schedule(new EnvironmentRingTimeOut(), 60 * 1000L);
	}

	/**
	 * If the custom URI can't be set or prepared, the catch frees the half-built player. The
	 * second block then falls back to startRingtone, which applies its own mediaserver and
	 * call-state checks.
	 */
	private void playCustomTone(Uri uri) {
		if (mMediaPlayer != null) {
			release();
		}
		Log.d(TAG, "play CustomTone");
		try {
			if (mMediaPlayerEnviroment != null) {
				mMediaPlayerEnviroment.release();
				mMediaPlayerEnviroment = null;
			}
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				mMediaPlayer.setDataSource(mContext, uri);
				mMediaPlayer.prepare();
			}
		} catch (Exception e) {
			e.printStackTrace();
			release();
		}
		try {
			if (mMediaPlayer == null) {
				startRingtone();
			} else {
				if (!mMediaPlayer.isPlaying()) {
					mMediaPlayer.start();
					mMediaPlayer.setLooping(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts an auto-cancelling notification whose tap sends the StopEnviring broadcast, which
	 * makes the receiver release the environment player. EnvironmentRingTimeOut uses the same id
	 * to cancel it.
	 */
	private void showEnviromentStatus() {
		Notification notification = new Notification(R.drawable.launcher_72,
				getString(R.string.sanitation_notice),
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(Constant.ehomeContext,
				getString(R.string.sanitation_notice),
				getString(R.string.sanitation_notice), PendingIntent
						.getBroadcast(Constant.ehomeContext, 0, new Intent(
								"com.jallevia.StopEnviring"), 0));
		Constant.mNotificationManager.notify(R.drawable.zwave_controller_bg_ac,
				notification);
	}

	/**
	 * Runs on the Timer's thread 60 s after the latest environment ring and clears both the
	 * notification and the player.
	 */
	class EnvironmentRingTimeOut extends TimerTask {
		@Override
		public void run() {
			try {
				Constant.mNotificationManager
						.cancel(R.drawable.zwave_controller_bg_ac);
				if (mMediaPlayerEnviroment != null) {
					mMediaPlayerEnviroment.release();
					mMediaPlayerEnviroment = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the Timer's thread 20 s after the latest "-28634" start event and frees that player.
	 */
	class DDRingTimeOut extends TimerTask {
		@Override
		public void run() {
			try {
				if (mDDPlayer != null) {
					mDDPlayer.stop();
					mDDPlayer.release();
					mDDPlayer = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
