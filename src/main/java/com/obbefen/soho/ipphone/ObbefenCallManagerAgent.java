/*
 * Bridges a native call-manager library to the app through one shared instance. Native methods
 * place, answer, end and configure calls. The public On* methods take reports on call state,
 * registration, tones, trunks, cameras and RTP, and turn them into listener callbacks, local
 * broadcasts, call-log bookkeeping, ringtones and vibration. OnCallStateChanged routes each call
 * to a monitor or in-call screen by checking the number against the device lists. Static buffers
 * and flags carry PCM audio between the platform recorder, a playback thread and native code, and
 * the constructor must size them before calling the native init methods.
 */
package com.obbefen.soho.ipphone;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.obbefen.soho.calllog.CallLogDataSource;
import com.obbefen.ui.CallActivity;
import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.service.AlarmService;
import com.jallevia.service.NotifyService;
import com.jallevia.ui.DisplayExtPhone;
import com.jallevia.ui.HotKeyOpenDoor;
import com.jallevia.ui.InnerBroadcast;
import com.jallevia.ui.Monitor_homegate;
import com.jallevia.ui.Security;
import com.jallevia.utils.CommonUitls;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;
import com.jallevia.utils.LongToothUtils;
import com.jallevia.utils.MediaPlayerUtils;
import com.jallevia.utils.RTPProxyUtils;
import com.jallevia.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ObbefenCallManagerAgent
{
	private static String TAG = "ObbefenCallManagerAgent";
	/**
	 * Camera connection details from the last OnReportIPCameraInfo; resetCamera clears all six
	 * together and getCameraAddr reads them.
	 */
	public static String address;
	public static String name;
	public static String password;
	public static String port;
	public static String type;
	public static int callVolume;
	/**
	 * Caller id of the trunk line, set by OnReportTrunkInfo and cleared on STATE_IDLE; while it is
	 * non-null it picks the ringtone and stands in for the number of outline calls.
	 */
	public static String trunkNumber;
	public static String url;
	/**
	 * Number from the latest OnCallStateChanged, whatever its state; OnPlayTone passes it to
	 * playRingtone for tone 4, so the ringtone depends on which state report arrived last.
	 */
	public static String odpNum= "";
	
	static AudioManager audioManager = null;
	/**
	 * Tone requests go out as local broadcasts on one action, told apart by the ringType extra;
	 * these prebuilt intents are reused for every send.
	 */
	static Intent mPlayRingback = new Intent("ring.service.action").putExtra("ringType", 5);
		
	static Intent mPlayBusytone = new Intent("ring.service.action").putExtra("ringType", 6);
			
	/**
	 * Read only by stopTone; while it is null or not playing, stopping falls back to the
	 * broadcast.
	 */
	static Ringtone ringtone = null;
	
	static Intent mPlayRingtone = new Intent("ring.service.action").putExtra("ringType", 4);

	static Intent mStopTone = new Intent("ring.service.action").putExtra("ringType", 3);
	
	/**
	 * Resolved when the class is first loaded, so Constant.ehomeContext must be set before any
	 * member of this class is touched.
	 */
	private static Vibrator mVibrator = (Vibrator) Constant.ehomeContext.getSystemService(Context.VIBRATOR_SERVICE);  
	
	/**
	 * Loop flag for the vibration thread started in playRingtone; stopTone clears it, and the
	 * thread exits after its current two-second cycle.
	 */
	private static boolean mContinueVibrating = false;
	
	/**
	 * Status code of the last STATE_WAITONHOOK report; STATE_IDLE resets it to -1, so -1 means no
	 * code is pending.
	 */
	public static int tempStatusCode = -1;
	
	/**
	 * Lock held by resetCamera while it clears the camera fields.
	 */
	public static Object restCameraMutex = new Object();
	
	/**
	 * 100000-byte frame buffer, allocated once together with the playback buffer in
	 * doAllocateBuffer.
	 */
	public static byte[] h264 = null;
	
	public static final int IDP_1024x600 = 0;

	public static final int IDP_792x480 = 1;

	public static final int ODP_1024x600 = 2;

	public static final int ODP_792x480 = 3;

	public static final int SMP = 4;
	
	/**
	 * Call states as they arrive in OnCallStateChanged; hangup and the state switch both rely on
	 * these exact values.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_DIALING = 1;
	public static final int STATE_RINGING = 2;
	public static final int STATE_WAITANSWER = 3;
	public static final int STATE_CONNECT = 4;
	public static final int STATE_LOCAL_HOLD = 5;
	public static final int STATE_REMOTE_HOLD = 6;
	public static final int STATE_LOCAL_REMOTE_HOLD = 7;
	public static final int STATE_CONFERENCE = 8;
	public static final int STATE_WAITONHOOK = 9;

	/**
	 * Template for setCameraLayoutConfig; each tag is rewritten by locating its open and close
	 * tags, so every tag name must appear exactly once and in open/close form.
	 */
	static String VEDIO_CONFIG="<ITRI><Video_H264_WIDTH>720</Video_H264_WIDTH><Video_H264_HEIGHT>480</Video_H264_HEIGHT>" +
			"<Video_CAPTURECROPLEFT>0</Video_CAPTURECROPLEFT><Video_CAPTURECROPTOP>0</Video_CAPTURECROPTOP>" +
			"<Video_CAPTURECROPWIDTH>720</Video_CAPTURECROPWIDTH><Video_CAPTURECROPHEIGHT>480</Video_CAPTURECROPHEIGHT>" +
			"<Video_DISPLAYCROPLEFT>0</Video_DISPLAYCROPLEFT><Video_DISPLAYCROPTOP>0</Video_DISPLAYCROPTOP>" +
			"<Video_DISPLAYCROPWIDTH>720</Video_DISPLAYCROPWIDTH><Video_DISPLAYCROPHEIGHT>480</Video_DISPLAYCROPHEIGHT></ITRI>";
	
	private Timer waitAnswerTimer = null;

	/**
	 * Listener lists are kept in registration order with no duplicate check, so a listener added
	 * twice gets every event twice.
	 */
	private ArrayList<TcCallManagerListener> mUAListener= new ArrayList<TcCallManagerListener>();

	private ArrayList<RegisterListener> mRegisterListener= new ArrayList<RegisterListener>();
	
	/**
	 * Last reported call state; only OnCallStateChanged writes it, and hangup reads it to choose
	 * the native teardown.
	 */
	int state = STATE_IDLE;
	/**
	 * Per-call records keyed by the reported number, or by trunkNumber for outline calls;
	 * setCallType and setStartTime only touch keys that already exist.
	 */
	private HashMap<String, CallInfo> calls = new HashMap<String, CallInfo>();
	private ScreenUtils screenKeeper;
	/**
	 * Type code stored with the next call-log row: ringing sets 1 and wait-answer sets 0; on idle,
	 * a 1 whose record has no connect start time becomes 2.
	 */
	private int callType;
	/**
	 * Wall-clock start of the call in milliseconds, set on dial, ring or wait-answer and kept by
	 * connect if already set; written to the call log on idle, then zeroed.
	 */
	long startTime;
	
	/**
	 * Minimum recorder buffer size from AudioRecord, in bytes; it is also the length, in shorts,
	 * of audioCaptureBuffer.
	 */
	static int audioCaptureBufferSize = 0;

	/**
	 * Shared capture buffer that doRead fills; initCaptureJNI gives native code the same length.
	 */
	static short[] audioCaptureBuffer = null;

	static int capturesampleRate = 8000;

	/**
	 * Recorder created by doCaptureInit and released and nulled by doCaptureQuit.
	 */
	static AudioRecord m_in_rec;

	static int nShortsInBuffer = 0;

	static Handler handlerCapture;

	/**
	 * Guards recorder creation and reads; doCaptureInit sets it once an AudioRecord exists, and
	 * doStopAudioCapture clears it before stopping the recorder.
	 */
	static boolean captureOpened = false;

	static AudioPlaybackThread playbackThread;

	/**
	 * True between doStartAudioPlayback and doStopAudioPlayback, which prevents a second playback
	 * thread.
	 */
	static boolean playThreadOpened = false;

	static int audioPlaybackBufferSize = 0;

	/**
	 * Shared playback buffer that doWrite hands to the playback thread, together with the number
	 * of valid samples.
	 */
	static short[] audioPlayBackBuffer = null;

	static int playbackSampleRate = 8000;

	static int validLength = 0;
	
	int mNativeBufferSize = 0;
	
	/**
	 * Value of the checkInner ini key, read when a call with options 64 connects; empty means the
	 * call is shown, any other value hangs it up.
	 */
	String innerStatus;
	
	/**
	 * Loads the codec and decoder libraries first and only logs if they are missing; the
	 * call-manager library is loaded outside the try, so if it is missing, loading this class
	 * fails.
	 */
	static 
	{
		try 
		{
			System.loadLibrary("avutil-linphone-arm");
			System.loadLibrary("swscale-linphone-arm");
			System.loadLibrary("avcodec-linphone-arm");
			System.loadLibrary("ndk_h264dec");
		} catch (UnsatisfiedLinkError e) 
		{
			e.printStackTrace();
		}
		
    	System.loadLibrary("tccallmanager");
	}
	
	/**
	 * Private, so only the holder class builds the instance; the playback buffer size must be
	 * known before initPlaybackJNI receives it, and capture sizing follows the same pattern.
	 */
	private ObbefenCallManagerAgent() 
	{
		Log.d(TAG, "ObbefenCallManagerAgent........");
		audioManager = (AudioManager) Constant.ehomeContext.getSystemService(Context.AUDIO_SERVICE);
		callType = 0;
		startTime = 0;
		screenKeeper = new ScreenUtils(Constant.ehomeContext);
		doAllocateBuffer();
		if (audioPlaybackBufferSize > 0) 
		{
			// Skipped when getMinBufferSize returned zero or a negative error, which leaves native
			// playback uninitialised.
			initPlaybackJNI(audioPlaybackBufferSize, playbackSampleRate);
		}
		doAllocateBufferForCapture();
	}
	
	static private void playRingback()
	{
		LocalBroadcastManager.getInstance(Constant.ehomeContext).sendBroadcast(mPlayRingback);		
	}
	
	static private void playBusytone()
	{
		LocalBroadcastManager.getInstance(Constant.ehomeContext).sendBroadcast(mPlayBusytone);		
	}
	
	/**
	 * Picks a ringtone path from ini keys: the IDP, ODP, SMP and IPP lists are checked by number
	 * first, then trunkNumber (contains B, contains S, starts with H, any other non-null), and the
	 * first match wins. For example, a number in no list with a trunk id containing B uses ring2,
	 * and a trunk id without B, S or a leading H uses ring6. If nothing matches, the path stays
	 * empty.
	 */
	static private void playRingtone(String number)
	{
		String sUriSipRingtone = "";
		if (EhomeActivity.IDPList != null && EhomeActivity.IDPList.contains(number)) 
		{
			sUriSipRingtone = FileUtils.getIniKey("ring5");
			Log.i(TAG, "play IDP ringtone");
		} 
		else if ((EhomeActivity.ODPList != null && EhomeActivity.ODPList.contains(number))) 
		{
			sUriSipRingtone = FileUtils.getIniKey("ring1");
			Log.i(TAG, "play ODP ringtone");
		} 
		else if (EhomeActivity.SMPList != null && EhomeActivity.SMPList.contains(number)) 
		{
			sUriSipRingtone = FileUtils.getIniKey("ring5");
			Log.i(TAG, "play SMP ringtone");
		} 
		else if ((EhomeActivity.IPPList != null && EhomeActivity.IPPList.contains(number))) 
		{
			sUriSipRingtone = FileUtils.getIniKey("ring5");
			Log.i(TAG, "play IPP ringtone");
		}
		else if (trunkNumber != null && trunkNumber.contains("B"))
		{
			sUriSipRingtone = FileUtils.getIniKey("ring2");
			Log.i(TAG, "play BOP ringtone");
		}
		else if (trunkNumber != null && trunkNumber.contains("S"))
		{
			sUriSipRingtone = FileUtils.getIniKey("ring0");
			Log.i(TAG, "play SGP ringtone");
		}
		else if (trunkNumber != null && trunkNumber.startsWith("H"))
		{
			sUriSipRingtone = FileUtils.getIniKey("ring3");
			Log.i(TAG, "play other house ringtone");
		} 
		else if (trunkNumber != null) 
		{
			sUriSipRingtone = FileUtils.getIniKey("ring6");
			Log.i(TAG, "play outline ringtone");
		}
		
		// An empty path or a file that does not exist falls back to the system default ringtone
		// URI.
		File file = new File(sUriSipRingtone);
		if (sUriSipRingtone.equals("") || !file.exists())
		{
            Log.d(TAG, "playCustomtone.........................");
			sUriSipRingtone = Settings.System.DEFAULT_RINGTONE_URI.toString();
		}
		
		// Silent ringer mode suppresses only the sound; the vibration check below still runs.
		if (!shouldMute()) 
		{
			// ringType 7 carries the chosen URI as a string extra for the receiver to play.
			LocalBroadcastManager.getInstance(Constant.ehomeContext).sendBroadcast(new Intent("ring.service.action").putExtra("customtoneuri", 
					Uri.parse(sUriSipRingtone).toString()).putExtra("ringType", 7));
		}
		
		if (shouldVibrate()) 
		{
			mContinueVibrating = true;
			// vibrate is asynchronous, so each two-second sleep gives about one second of
			// vibration and one of quiet; calling this again while a thread runs starts another
			// thread on the same flag.
			new Thread()
			{
				public void run()
				{
					while(mContinueVibrating)
					{
						mVibrator.vibrate(1000);
						SystemClock.sleep(2000);
					}
				}
			}.start();
		}
	}
	
	/**
	 * Stops the local Ringtone if it is playing, otherwise broadcasts the stop request for the
	 * ring service; vibration always ends, because the loop flag is cleared and the vibrator
	 * cancelled.
	 */
	static public void stopTone()
	{
		if (ringtone != null && ringtone.isPlaying()) 
		{
			ringtone.stop();
		} 
		else 
		{
			Log.d(TAG, "stopRingtone.........................");
			LocalBroadcastManager.getInstance(Constant.ehomeContext).sendBroadcast(mStopTone);
		}
		mContinueVibrating = false;
		mVibrator.cancel();
	}
	
	/**
	 * Both checks query the audio service on each call rather than the cached audioManager, so
	 * they need only the context.
	 */
	private static boolean shouldVibrate() 
	{
		AudioManager audioManager = ((AudioManager) Constant.ehomeContext.getSystemService(Context.AUDIO_SERVICE));
		return audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER);
	}
	
	private static boolean shouldMute() 
	{
		AudioManager audioManager = (AudioManager) Constant.ehomeContext.getSystemService(Context.AUDIO_SERVICE);
		return (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
	}
	
	public void addUAListener(TcCallManagerListener uaListener)
	{
		mUAListener.add(uaListener) ;
	}

	public void delUAListener(TcCallManagerListener uaListener)
	{
		mUAListener.remove(uaListener) ;        
	}
	
	/**
	 * The holder's class initialisation creates the instance once, on the first call to
	 * Instance().
	 */
	static class ObbefenCallManagerAgentHolder 
	{
		private static ObbefenCallManagerAgent _callamanger = new ObbefenCallManagerAgent();
	}

	/**
	 * Returns the shared instance; the first call also allocates the audio buffers and runs the
	 * native init calls in the constructor.
	 */
	public static ObbefenCallManagerAgent Instance()
	{
		return ObbefenCallManagerAgentHolder._callamanger;
	}

	public int getState()
	{
		return state;
	}

	/**
	 * Video controls implemented in the native library; their int results are returned unchanged.
	 */
	public native int CodecForceUpdate();

	public native int setVideoWindowId(Object win);

	public native int DisplayVideoRemoteView();
	
	public native int MuteOnVideo();
	
	public native int MuteOffVideo();

	public native int startVideo(int call_id, String local_ipaddr, int port, String remote_ipaddr, String cnname,String payload);
	
	public native int stopVideo();
	
	public void hangup()
	{
		Log.d(TAG, "ObbefenCallManagerAgent hangup state is " + state);
		switch (state) 
		{
		case STATE_LOCAL_HOLD:
		case STATE_LOCAL_REMOTE_HOLD:
		case STATE_CONFERENCE:
		case STATE_WAITONHOOK:
		case STATE_DIALING:
			break;
		case STATE_IDLE:
			EndCall(0);
			break;
		case STATE_RINGING:
			RejectCall(0, 603);
			break;
		case STATE_WAITANSWER:
			CancelCall(0);
			break;
		case STATE_CONNECT:
			EndCall(0);
			break;
		case STATE_REMOTE_HOLD:
			EndCall(0);
			break;
		default:
			EndCall(0);
			break;
		}
	}
	
	/**
	 * Handles every call-state report. It saves the state and number, then does one of three
	 * things: re-arms the answer timer for state 3 with substate 4, hangs up when a system call is
	 * active, or runs the per-state work of listener callbacks, screen control, call bookkeeping
	 * and broadcasts. Callbacks run on the caller's thread, except wait-answer, connect and
	 * wait-on-hook, which are sent from new threads.
	 */
	public void OnCallStateChanged(int call, int state, int substate, int options, String number, String name, int statuscode)
	{
		this.state = state;
		odpNum = number;
		Log.d(TAG, "OnCallStateChanged with state:" + state + " substate:" + substate + " options:" + options + " number:" + number + " name:" + name + " statuscode:" + statuscode + "........");
		Log.d(TAG, "********************TecomCallManagerAgent::OnCallStateChanged..state.....="+state);
		Log.d(TAG, "********************TecomCallManagerAgent::OnCallStateChanged...options....="+options);
		// State 3 with substate 4 only restarts the answer timer; listeners and screens hear
		// nothing for this report.
		if ((state==3)&&(substate==4))
		{
			Log.d(TAG, "Have start activity when state is 3 substate is 3");
			if (waitAnswerTimer != null) 
			{
				waitAnswerTimer.cancel();
				waitAnswerTimer = null;
			}
			// When timing is turned off, any previous timer has still been cancelled above, so no
			// timeout is left pending.
			if (Constant.isWaitAnswerTimingNeed) 
			{
				waitAnswerTimer = new Timer();
				waitAnswerTimer.schedule(new WaitAnswerTimerTask(), 60000);
			}
		}
		else if(!NotifyService.hasSystemCall)
		{
			switch (state) 
			{
			// Clears per-call globals, resumes media, notifies listeners and writes the call log,
			// then resets the trunk and outline flags; the log step must come first because it
			// reads trunkNumber and CallActivity.isOutline.
			case STATE_IDLE:
				tempStatusCode = -1;  
				if (Monitor_homegate.isRunning) 
				{
					Monitor_homegate.isRunning = false;
				}
				if (InCallScreen.isRun) 
				{
					InCallScreen.isRun = false;
				}
				Log.d(TAG, "STATE_IDLE");
				if (screenKeeper != null) 
				{
					screenKeeper.lightOffScreen();
				}
				MediaPlayerUtils.resumePlayer();
				// The idle beep is sent only when the alarm delay timer has 5 or fewer left.
				if (AlarmService.delayTimerLeft <= 5) 
				{
					LocalBroadcastManager.getInstance(Constant.ehomeContext)
							.sendBroadcast(new Intent("com.jallevia.idlebeep"));
				}
				NotifyService.CALL_STATE = NotifyService.IDLE;
				// Lets the notify service place its next call once this one is idle.
				NotifyService.makeNextCall();
				if (Security.isAlarming) 
				{
					Constant.mNotificationManager.cancel(R.drawable.launcher_72);
				}
				for (final TcCallManagerListener l : mUAListener)
				{
								l.onCallIdle(call, state, substate, options, number, name, statuscode);
				}
				Monitor_homegate.firstMute = true;
				try 
				{
					// Worked case: a call rang (callType 1) but never connected, so its CallInfo
					// start_time is still 0 and the logged type becomes 2; if the map has no
					// entry, the lookup throws and the catch also sets 2.
					if(callType == 1)
					{
						if(calls.get(CallActivity.isOutline? trunkNumber:number).start_time == 0)
						{
							callType = 2;
						}
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					callType = 2;
				}
				// options 64 marks a broadcast call; its number comes from the broadcast buffer
				String s = options == 64 ? DataConversion.UTF8ByteToString(TcpProcessAcceptedData.broadcastNum, 1024) : number;
				// Logged under trunkNumber for outline calls, otherwise under s; the entry in
				// calls stays and is replaced by the next put for the same key.
				CallLogDataSource.getInstance(Constant.ehomeContext).addCallLog(CallActivity.isOutline? trunkNumber:s, callType, startTime, 0, name, -1L);
				startTime = 0;
				CallActivity.isOutline = false;
				CallActivity.isNeedDial = false;
				Constant.mNotificationManager.cancel(98765);
				trunkNumber = null;
				// Clears the id stored by OnReportLTID so the next call starts without it.
				LongToothUtils ltClient = LongToothUtils.getLongToothClient();
				ltClient.connectLongToothIdForRTP = "";
				Constant.isRemoteVoiceReceived = false;
				break;
			case STATE_DIALING:
				startTime = System.currentTimeMillis();
				for (final TcCallManagerListener l : mUAListener)
				{
								l.onCallDialing(call, state, substate, options, number, name, statuscode);
				}
			
				break;
			case STATE_RINGING:
				startTime = System.currentTimeMillis();
				if (screenKeeper != null) 
				{
					screenKeeper.lightAndUnlockScreen();
				}
				Log.d(TAG, "onCallIncomingAndRinging number is " + number + " and options is " + options);
				MediaPlayerUtils.pausePlayer();
				// For options 8 or 9 the reported number is replaced by the trunk caller id, so
				// routing, listeners and the calls key all use that id.
				if (8 == options || 9 == options) 
				{
					number = trunkNumber;
				}
				
				// While TcpProcessAcceptedData.alarming is set, the normal screens are skipped and
				// a security.alarming broadcast carries the number instead.
				if (!TcpProcessAcceptedData.alarming) 
				{
					for (final TcCallManagerListener l : mUAListener)
					{
									l.onCallIncomingAndRinging(call, state, substate, options, number, name, statuscode);
					}
					// Reset before routing; only a number starting with B or the trunk fallback
					// sets it again.
					CallActivity.isOutline = false;
	
					// Order matters: ODPList or a B prefix opens the monitor; otherwise the IDP,
					// SMP and IPP lists open the in-call screen with the number; otherwise a
					// non-empty trunkNumber opens it with the trunk id. For example, a number in
					// both ODPList and IDPList goes to the monitor.
					if ((EhomeActivity.ODPList != null && EhomeActivity.ODPList.contains(number))
							|| number.startsWith("B")) 
					{
						Log.d(TAG, "***********ObbefenCallManagerAgent--:STATE_RINGING-->start.monitor");
						if (number.startsWith("B")) 
						{
							CallActivity.isOutline = true;
						}
						LocalBroadcastManager.getInstance(Constant.ehomeContext)
						.sendBroadcast(new Intent("start.monitor").putExtra(InCallScreen.CALL_TYPE, InCallScreen.INCOMINGCALL).putExtra(InCallScreen.NUMBER, number));
					}
					else if ((EhomeActivity.IDPList != null && EhomeActivity.IDPList.contains(number))) 
					{
						Log.d(TAG, "start.callincreen with IDP incoming call");
						LocalBroadcastManager.getInstance(Constant.ehomeContext)
						.sendBroadcast(new Intent("start.callincreen").putExtra(InCallScreen.CALL_TYPE, InCallScreen.INCOMINGCALL).putExtra(InCallScreen.NUMBER, number));
					}
					else if ((EhomeActivity.SMPList != null && EhomeActivity.SMPList.contains(number))) 
					{
						Log.d(TAG, "start.callincreen with SMP incoming call");
						LocalBroadcastManager.getInstance(Constant.ehomeContext)
						.sendBroadcast(new Intent("start.callincreen").putExtra(InCallScreen.CALL_TYPE, InCallScreen.INCOMINGCALL).putExtra(InCallScreen.NUMBER, number));
					}
					else if ((EhomeActivity.IPPList != null && EhomeActivity.IPPList.contains(number))) 
					{
						Log.d(TAG, "start.callincreen with IPP incoming call");
						LocalBroadcastManager.getInstance(Constant.ehomeContext)
						.sendBroadcast(new Intent("start.callincreen").putExtra(InCallScreen.CALL_TYPE, InCallScreen.INCOMINGCALL).putExtra(InCallScreen.NUMBER, number));
					}
					else if(trunkNumber != null && !trunkNumber.equals(""))
					{
						CallActivity.isOutline = true;
						LocalBroadcastManager.getInstance(Constant.ehomeContext)
						.sendBroadcast(new Intent("start.callincreen").putExtra(InCallScreen.CALL_TYPE, InCallScreen.INCOMINGCALL).putExtra(InCallScreen.NUMBER, trunkNumber));
					}
					else
					{
						CallActivity.isOutline = false;
						LocalBroadcastManager.getInstance(Constant.ehomeContext)
						.sendBroadcast(new Intent("start.callincreen").putExtra(InCallScreen.CALL_TYPE, InCallScreen.INCOMINGCALL).putExtra(InCallScreen.NUMBER, number));
					}
				} 
				else 
				{
					Log.d(TAG, "Security.isAlarming");
					CallActivity.isOutline = false;
					// Numbers starting with H, B, S or E send the trunk id when one is known; any
					// other number is sent as reported.
					if (number.startsWith("H") || number.startsWith("B") 
							|| number.startsWith("S") || number.startsWith("E")) 
					{
						if(trunkNumber != null && !trunkNumber.equals(""))
						{
							CallActivity.isOutline = true;
							LocalBroadcastManager.getInstance(Constant.ehomeContext)
							.sendBroadcast(new Intent("security.alarming").putExtra(InCallScreen.NUMBER, trunkNumber));
						}
						else
						{
							LocalBroadcastManager.getInstance(Constant.ehomeContext)
							.sendBroadcast(new Intent("security.alarming").putExtra(InCallScreen.NUMBER, number));
						}
					} else 
					{
						LocalBroadcastManager.getInstance(Constant.ehomeContext)
						.sendBroadcast(new Intent("security.alarming").putExtra(InCallScreen.NUMBER, number));
					}
				}
				// options 1 gives notify state 3; any other value gives 2.
				if (options == 1)
					NotifyService.CALL_STATE = 3;
				else
					NotifyService.CALL_STATE = 2;
				// The key must match what later steps use: trunkNumber for outline calls,
				// otherwise the number, as setStartTime on connect and the lookup on idle pick it
				// the same way.
				if (CallActivity.isOutline) 
				{
					calls.put(trunkNumber, new CallInfo());
					setCallType(trunkNumber, 1);
				}
				else
				{
					calls.put(number, new CallInfo());
					setCallType(number, 1);
				}
				// If the hot-key door dialog is running, it is asked to close.
				if(HotKeyOpenDoor.isRunning)
				{
					Intent hkIntent = new Intent();
					hkIntent.setAction("obbefen.broadcast.closedialog");
					LocalBroadcastManager.getInstance(Constant.ehomeContext).sendBroadcast(hkIntent);
				}
				// Marks the next call-log row as type 1, which idle may still turn into 2.
				callType = 1;
				break;
			case STATE_WAITANSWER:
				startTime = System.currentTimeMillis();
				if (screenKeeper != null) 
				{
					screenKeeper.lightAndUnlockScreen();
				}
				

				Log.d(TAG, "************STATE_WAITANSWER play ringback");

				// During an inner broadcast no screen is started, but the listeners are still
				// notified below.
				if (!InnerBroadcast.isbroadcast) 
				{
					if ((EhomeActivity.ODPList != null && EhomeActivity.ODPList.contains(number)) 
							|| number.startsWith("B"))
					{
						Log.d(TAG, "start.monitor");
						LocalBroadcastManager.getInstance(Constant.ehomeContext)
						.sendBroadcast(new Intent("start.monitor").putExtra(InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL).putExtra(InCallScreen.NUMBER, number));
					} 
					else if ((EhomeActivity.IDPList != null && EhomeActivity.IDPList.contains(number))) 
					{
						Log.d(TAG, "start.callincreen with IDP outgoing call");
						LocalBroadcastManager.getInstance(Constant.ehomeContext)
						.sendBroadcast(new Intent("start.callincreen").putExtra(InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL).putExtra(InCallScreen.NUMBER, number));
					}
					else if ((EhomeActivity.SMPList != null && EhomeActivity.SMPList.contains(number))) 
					{
						Log.d(TAG, "start.callincreen with SMP outgoing call");
						LocalBroadcastManager.getInstance(Constant.ehomeContext)
						.sendBroadcast(new Intent("start.callincreen").putExtra(InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL).putExtra(InCallScreen.NUMBER, number));
					}
					else if ((EhomeActivity.IPPList != null && EhomeActivity.IPPList.contains(number))) 
					{
						Log.d(TAG, "start.callincreen with IPP outgoing call");
						LocalBroadcastManager.getInstance(Constant.ehomeContext)
						.sendBroadcast(new Intent("start.callincreen").putExtra(InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL).putExtra(InCallScreen.NUMBER, number));
					}
					else if(trunkNumber != null && !trunkNumber.equals(""))
					{
						CallActivity.isOutline = true;
						LocalBroadcastManager.getInstance(Constant.ehomeContext)
						.sendBroadcast(new Intent("start.callincreen").putExtra(InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL).putExtra(InCallScreen.NUMBER, trunkNumber));
					}
					else
					{
						CallActivity.isOutline = false;
						LocalBroadcastManager.getInstance(Constant.ehomeContext)
						.sendBroadcast(new Intent("start.callincreen").putExtra(InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL).putExtra(InCallScreen.NUMBER, number));
					}
				}

				// Copies into finals for the delayed thread; here number is used as reported,
				// without trunk replacement.
				final int fcall = call;
				final int fstate = state;
				final int fsubstate = substate;
				final int foptions = options;
				final String fnumber = number;
				final String fname = name;
				final int fstatuscode = statuscode;

				// Listeners hear onCallWaitAnswer about 500 ms later on a new thread, so a
				// listener added within that window, for example by a screen started from the
				// broadcast above, still receives it.
				new Thread(){
					public void run(){
						SystemClock.sleep(500);
						Log.d(TAG, "******test11*******InCallScreen---state=" + InCallScreen.isRun);
						for (final TcCallManagerListener l : mUAListener) 
						{
							l.onCallWaitAnswer(fcall, fstate, fsubstate, foptions, fnumber, fname, fstatuscode);
						}
					}
				}.start();
				
				// Outgoing calls are keyed by the reported number even when the screen was given
				// the trunk id, and callType 0 is what idle will log.
				NotifyService.CALL_STATE = 4;
				calls.put(number, new CallInfo());
				setCallType(number, 2);
				callType = 0;
				break;
			case STATE_CONNECT:
				// Keeps the start time from ring or wait-answer, so the logged start includes the
				// ringing period; it is set here only if no earlier report set it.
				if (startTime == 0) 
				{
					startTime = System.currentTimeMillis();
				}
				// Connect stops the answer timeout armed for state 3 substate 4.
				if (waitAnswerTimer != null) 
				{
					waitAnswerTimer.cancel();
					waitAnswerTimer = null;
				}
				// Calls with options 64 go through the inner check below; all others end the
				// notify service's call and notify listeners.
				if (options != 64) 
				{
					NotifyService.endCall();
					Log.d(TAG, "STATE_CONNECT stop ringtone and ringback");
					if (8 == options || 9 == options) 
					{
						number = trunkNumber;
					}
					
					final int fcall1 = call;
					final int fstate1 = state;
					final int fsubstate1 = substate;
					final int foptions1 = options;
					final String fnumber1 = number;
					final String fname1 = name;
					final int fstatuscode1 = statuscode;

					new Thread(){
						public void run(){
							if (!Monitor_homegate.firstMute || DisplayExtPhone.isCallODP) {
								if (!Monitor_homegate.firstMute) 
								{
									ObbefenCallManagerAgent.Instance().MuteOnCall(0);
								}
								SystemClock.sleep(1000);
								DisplayExtPhone.isCallODP = false;
							}
							for (final TcCallManagerListener l : mUAListener)
							{
								l.onCallConnect(fcall1, fstate1, fsubstate1, foptions1, fnumber1, fname1, fstatuscode1);
							}
						}
					}.start();
					
					// Sets CallInfo.start_time under the key used at ring time; without it, idle
					// would log type 2.
					if (CallActivity.isOutline) 
					{
						setStartTime(trunkNumber);
					}
					else
					{
						setStartTime(number);
					}
					NotifyService.CALL_STATE = 1;
				} 
				else 
				{
					innerStatus = FileUtils.getIniKey("checkInner");
					if (innerStatus.equals("")) 
					{
						if (screenKeeper != null) 
						{
							screenKeeper.lightAndUnlockScreen();
						}
						if (EhomeActivity.IDPList != null && EhomeActivity.IDPList.contains(number)) 
						{
							Log.d(TAG, "start.callincreen");
							LocalBroadcastManager.getInstance(Constant.ehomeContext).
							sendBroadcast(new Intent("start.callincreen")
							.putExtra(InCallScreen.CALL_TYPE, InCallScreen.BROADCAST_CALL).putExtra(InCallScreen.NUMBER, number));
						} 
						else if ((EhomeActivity.SMPList != null && EhomeActivity.SMPList.contains(number))) 
						{
							LocalBroadcastManager.getInstance(Constant.ehomeContext).
							sendBroadcast(new Intent("start.callincreen")
							.putExtra(InCallScreen.CALL_TYPE, InCallScreen.BROADCAST_CALL).putExtra(InCallScreen.NUMBER, number));
						}
						else if(trunkNumber != null && !trunkNumber.equals(""))
						{
							CallActivity.isOutline = true;
							LocalBroadcastManager.getInstance(Constant.ehomeContext)
							.sendBroadcast(new Intent("start.callincreen").putExtra(InCallScreen.CALL_TYPE, InCallScreen.BROADCAST_CALL).putExtra(InCallScreen.NUMBER, trunkNumber));
						}
						else
						{
							CallActivity.isOutline = false;
							LocalBroadcastManager.getInstance(Constant.ehomeContext).
							sendBroadcast(new Intent("start.callincreen")
							.putExtra(InCallScreen.CALL_TYPE, InCallScreen.BROADCAST_CALL).putExtra(InCallScreen.NUMBER, number));
						}
						// Keyed by number even when the screen was given the trunk id.
						calls.put(number, new CallInfo());
						setCallType(number, 1);
						if(HotKeyOpenDoor.isRunning)
						{
							Intent hkIntent = new Intent();
							hkIntent.setAction("obbefen.broadcast.closedialog");
							LocalBroadcastManager.getInstance(Constant.ehomeContext).sendBroadcast(hkIntent);
						}
						setStartTime(number);
						NotifyService.CALL_STATE = 1;
						callType = 1;
					} else {
						hangup();
					}
				}
				break;
			case STATE_WAITONHOOK:
				Log.d(TAG, "************STATE_WAITONHOOK");
				
				// Kept for other screens until the next STATE_IDLE resets it.
				tempStatusCode = statuscode;    
				
				final int fcall3 = call;
				final int fstate3 = state;
				final int fsubstate3 = substate;
				final int foptions3 = options;
				final String fnumber3 = number;
				final String fname3 = name;
				final int fstatuscode3 = statuscode;

				// The same 500 ms delayed notification as wait-answer.
				new Thread(){
					public void run(){
						SystemClock.sleep(500);
						for (final TcCallManagerListener l : mUAListener) 
						{
							l.onCallWaitOnHook(fcall3, fstate3, fsubstate3, foptions3, fnumber3, fname3, fstatuscode3);
						}
					}
				}.start();
				
				break;
			// Conference and hold states only forward to listeners; beyond that, the report
			// changes only the stored state and odpNum.
			case STATE_CONFERENCE:
				Log.d(TAG, "STATE_CONFERENCE");
				for (final TcCallManagerListener l : mUAListener)
				{
								l.onCallConference(call, state, substate, options, number, name, statuscode);
				}
				break;
			case STATE_LOCAL_REMOTE_HOLD:
				for (final TcCallManagerListener l : mUAListener)
				{
								l.onCallLocalRemoteHold(call, state, substate, options, number, name, statuscode);
				}
				break;
			case STATE_REMOTE_HOLD:
				for (final TcCallManagerListener l : mUAListener)
				{
								l.onCallRemoteHold(call, state, substate, options, number, name, statuscode);
				}
				break;
			case STATE_LOCAL_HOLD:
				for (final TcCallManagerListener l : mUAListener)
				{
								l.onCallLocalHold(call, state, substate, options, number, name, statuscode);
				}
				break;
			}

		}
		else
		{
			Log.d(TAG, "************hasSystemCall--->");
			// While a system call is active, any report other than state 3 with substate 4 hangs
			// up based on the state just stored; for example, a ringing report is rejected with
			// 603.
			hangup();
		}
		
	}
	
   /**
    * Classifies a number as a partner type: default 1, then 4 for ODPList numbers or a B prefix,
    * then a deviceType entry or prefix check. Worked: "S7" with no deviceType entry gives 3; a
    * number in ODPList whose deviceType byte is 2 gives 2.
    */
   public static int getCallPartner(String number){
		
		Log.d(TAG, "EhomeActivity.deviceType= " + EhomeActivity.deviceType);
		Log.d(TAG, "number= " + number);
		
		int result = 1;
		if ((EhomeActivity.ODPList != null && EhomeActivity.ODPList.contains(number))
				|| number.startsWith("B")) 
		{
			result = 4;
		}
		// An entry overrides the earlier result: byte 1 gives 1 and byte 2 gives 2; any other byte
		// keeps the earlier value.
		if(EhomeActivity.deviceType.containsKey(number))
		{
			if (EhomeActivity.deviceType.get(number).byteValue() == 1) result = 1;
			if (EhomeActivity.deviceType.get(number).byteValue() == 2) result = 2;
			if (EhomeActivity.deviceType.get(number)==null) result = 2;
		}
		else
		{
			// Without an entry the prefix decides: H gives 1, S gives 3 and B gives 4; any other
			// number keeps 1, or 4 from ODPList.
			if(number.startsWith("B")) result = 4;
			if(number.startsWith("S")) result = 3;
			if(number.startsWith("H")) result = 1;
		}
		return result;
	}

	/**
	 * Posts a notification whose tap broadcasts an alarm-prefixed monitor or in-call start request
	 * for the number; the launcher icon id is also the notification id, which STATE_IDLE cancels
	 * while Security.isAlarming is set.
	 */
	private void showNotification(String number) 
	{
		String title = Constant.ehomeContext.getText(R.string.notify_title).toString();
		Notification notification = new Notification(R.drawable.launcher_72, number + " " + title, System.currentTimeMillis());

		Intent mIntent;
		if ((EhomeActivity.ODPList != null && EhomeActivity.ODPList.contains(number))) 
		{
			mIntent = new Intent("com.jallevia.alarm.start.monitor").putExtra(InCallScreen.CALL_TYPE, InCallScreen.INCOMINGCALL).putExtra(InCallScreen.NUMBER, number);
		} 
		else 
		{
			mIntent = new Intent("com.jallevia.alarm.start.callincreen").putExtra(InCallScreen.CALL_TYPE, InCallScreen.INCOMINGCALL).putExtra(InCallScreen.NUMBER, number);
		}

		PendingIntent contentIntent = PendingIntent.getBroadcast(Constant.ehomeContext, 0, mIntent, 0);
		notification.setLatestEventInfo(Constant.ehomeContext, title, number + " " + title, contentIntent);

		Constant.mNotificationManager.notify(R.drawable.launcher_72, notification);
	}
	
	public void registerRAListener(RegisterListener raListener)
	{
		mRegisterListener.add(raListener) ;
	}

	public void unregisterRAListener(RegisterListener raListener)
	{
		mRegisterListener.remove(raListener) ;        
	}

	/**
	 * Forwards each registration result unchanged to every registration listener.
	 */
	public void OnRegistrationStateChanged(int line, int regid, int success) 
	{
		Log.d(TAG, "ObbefenCallManagerAgent::OnRegistrationStateChanged........");
		for (final RegisterListener l : mRegisterListener)
		{
			l.onRegistrationStateChanged(line, regid, success);
		}
	}
	
	public void OnNewSessionCreated(int line, int sessionid, int options) 
	{
		Log.d(TAG, "ObbefenCallManagerAgent::OnNewSessionCreated........");
		for (final TcCallManagerListener l : mUAListener)
		{
						l.onNewSessionCreated(line, sessionid, options);
		}
	}

	/**
	 * Stores the account as trunkNumber before forwarding, so the ring, connect and ringtone logic
	 * that follows sees the trunk id.
	 */
	public void OnReportTrunkInfo(int line, int reg_id, String trunk_addr, String callid, String account) 
	{
		Log.d(TAG, "ObbefenCallManagerAgent::OnReportTrunkInfo........trunkcid is " + account);
		trunkNumber=account;
		for (final TcCallManagerListener l : mUAListener)
		{
						l.onReportTrunkInfo(line, reg_id, trunk_addr, callid, account);
		}
	}
	
	/**
	 * Always reports one match whatever the arguments, and writes nothing into pid.
	 */
	public int LookupPIDCount(String title, int pid_type, int pno, int[] pid) 
	{
		return 1;
	}

	/**
	 * Saves the current native log file index under the ini key "current log".
	 */
	public void OnLogFileChanged(int fileIndex) 
	{
		FileUtils.setIniKey("current log", "" + fileIndex);
	}

	public void OnSetRTPRemoteInfo(String remoteIP, int codeNum) 
	{
		Log.d(TAG, "Open/Close RTP/RTCP with remote server IP:" + remoteIP + ", server port:" + codeNum);
		RTPProxyUtils rtpProxyUtils = RTPProxyUtils.getRTPProxyUtils();
		if (!"0.0.0.0".equals(remoteIP) && codeNum > 0) 
		{
			rtpProxyUtils.getRTPProxyServer().setRemoteInfo(true);
			rtpProxyUtils.getRTCPProxyServer().setRemoteInfo(true);
		} 
		else 
		{
			rtpProxyUtils.getRTPProxyServer().setRemoteInfo(false);
			rtpProxyUtils.getRTCPProxyServer().setRemoteInfo(false);
			LongToothUtils.getLongToothClient().closeRTPIS();
			LongToothUtils.isRTPCall = false;
		}
	}

	public void OnReportLTID(String longTooth_id) 
	{
		Log.i(TAG, "OnReportLTID with remote longtooth id:" + longTooth_id);
		LongToothUtils ltClient = LongToothUtils.getLongToothClient();
		// Stored for the RTP path and cleared again on STATE_IDLE.
		ltClient.connectLongToothIdForRTP = longTooth_id;
	}

	public void OnReportJPEGInfo(String ipaddr, int port) 
	{
		Log.d(TAG, "ObbefenCallManagerAgent::OnReportJPEGInfo........"+ipaddr+":"+port);
		for (final TcCallManagerListener l : mUAListener)
		{
						l.onReportJPEGInfo(ipaddr, port) ;
		}
	}

	public void OnReportIPCameraInfo(String address, String name, String password, String port, String type, String url) 
	{
		Log.d(TAG, "ObbefenCallManagerAgent::OnReportIPCameraInfo........"+address+":"+name+":***:"+port+":"+type+":"+url);
		// A null or empty type keeps the previous type, while the other fields are always
		// overwritten, so a report with an empty type still changes address and port.
		if ((type != null) && (!type.equalsIgnoreCase(""))) 
		{
			ObbefenCallManagerAgent.type = type;
		}
		setCamera(address, name, password, port, url);
		
		for (final TcCallManagerListener l : mUAListener)
		{
						l.onReportIPCameraInfo(address, name, password, port, type);
		}
	}
	
	private static void setCamera(String address, String name,
			String password, String port, String url) 
	{
		
		ObbefenCallManagerAgent.address = address;
		ObbefenCallManagerAgent.name = name;
		ObbefenCallManagerAgent.password = password;
		ObbefenCallManagerAgent.port = port;
 		ObbefenCallManagerAgent.url = url;
	}
	
	public static void resetCamera() 
	{
		synchronized (restCameraMutex) 
		{
			ObbefenCallManagerAgent.address = null;
			ObbefenCallManagerAgent.name = null;
			ObbefenCallManagerAgent.password = null;
			ObbefenCallManagerAgent.port = null;
			ObbefenCallManagerAgent.type = null;
			ObbefenCallManagerAgent.url = null;
		}
	}
	
	/**
	 * Builds the camera address from the last report. Type "0" gives an http URL made of address
	 * and port, but only when both are non-empty. Any other non-null type is returned as the
	 * address itself, and a null type or missing parts give null. Example: type "0" with an empty
	 * port returns null.
	 */
	public static String getCameraAddr()
	{
		String addr = null;
		
		if(type != null)
		{
			if(type.equalsIgnoreCase("0"))
			{
				if((address != null) && (port != null) && (!"".equalsIgnoreCase(address)) && (!"".equalsIgnoreCase(port))) 
				{
					addr = "http://" + address + ":" + port + "/";
				}
			}
			else
			{
				addr = type;
			}
		}
		
		return addr;
	}

	public void OnReportBusyCallPartnerInfo(String partner) 
	{
		Log.d(TAG, "ObbefenCallManagerAgent::OnReportBusyCallPartnerInfo........" + partner);
		for (final TcCallManagerListener l : mUAListener)
		{
						l.onReportBusyCallPartnerInfo(partner);
		}
	}

	/**
	 * DTMF values are forwarded unchanged; in-band and out-of-band reports go to separate
	 * callbacks.
	 */
	public void OnReportInbandDTMFInfo(int dtmfvalue) 
	{
		Log.d(TAG, "ObbefenCallManagerAgent::OnReportInbandDTMFInfo........" + dtmfvalue);
		for (final TcCallManagerListener l : mUAListener)
		{
						l.onReportInbandDTMFInfo(dtmfvalue);
		}
	}

	public void OnReportOutbandDTMFInfo(int dtmfvalue) 
	{
		Log.d(TAG, "ObbefenCallManagerAgent::OnReportOutbandDTMFInfo........" + dtmfvalue);
		for (final TcCallManagerListener l : mUAListener)
		{
						l.onReportOutbandDTMFInfo(dtmfvalue);
		}
	}

	/**
	 * Writes one row to the platform call log for a number tracked in calls, after trimming the
	 * log; a type 1 entry that never got a start time is written as type 3. Exceptions are
	 * swallowed, so a failure leaves the entry in calls.
	 */
	private void addCallLog(String number)
	{
		Log.d(TAG, "add call log " + number);
		try
		{
			removeCallLogByCondition(100, 500);
			if (number != null && !"".equals(number))
			{
				if (calls.containsKey(number))
				{
					CallInfo call = calls.get(number);
					if (call.type == 1 && call.start_time == 0)
					{
						call.type = 3;
					}
					ContentValues cv = new ContentValues(6);
					cv.put("number", number);
					cv.put("type", Integer.valueOf(call.type));
					cv.put("date", Long.valueOf(System.currentTimeMillis()));
					// Duration uses the same elapsedRealtime clock that setStartTime stored.
					cv.put("duration", Long.valueOf(SystemClock.elapsedRealtime() - call.start_time));
					cv.put("new", Integer.valueOf(1));
					Constant.ehomeContext.getContentResolver().insert(CallLog.Calls.CONTENT_URI, cv);
					// Removing the entry means a later call for the same number logs nothing until
					// a new CallInfo is put.
					calls.remove(number);
				}
			}
			else
			{
				Log.e(TAG, "number error,number is " + number);
			}
		}
		catch (Exception e)
		{
		}
	}

	// keeps only the newest entries once the call log reaches the limit
	private void removeCallLogByCondition(int counts, int max)
	{
		// Counts all rows through an aggregate projection; any exception here is caught by
		// addCallLog.
		Cursor c = Constant.ehomeContext.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { "count(_id) as count" }, null, null, null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		// Example with counts 100 and max 500: at 500 rows the subquery skips the 100 newest by
		// date and deletes the other 400; below 500 nothing is removed.
		if (count >= max)
		{
			Constant.ehomeContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
					"_id IN (SELECT _id FROM calls ORDER BY date DESC LIMIT -1 OFFSET " + counts + ")", null);
		}
	}

	/**
	 * Does nothing for an unknown key, so it must follow the calls.put for that key.
	 */
	private void setCallType(String number, int type)
	{
		if (calls.containsKey(number))
		{
			calls.get(number).type = type;
		}
	}

	/**
	 * Records start_time on the elapsedRealtime clock; like setCallType, it needs an existing
	 * entry.
	 */
	private void setStartTime(String number)
	{
		if (calls.containsKey(number))
		{
			calls.get(number).start_time = SystemClock.elapsedRealtime();
		}
	}

	public void OnH264MediaFormat(int cam_width, int cam_height, int fps, int mbps) 
	{
		
	}

	public void OnH264FrameData(String cam_addr, int codenum, byte[] buffer) 
	{
		
	}

	// picks capture/display crop values for the peer device against the local device type
	public void setCameraLayoutConfig(int type, boolean isODP)
	{
		String config = "";
		// Each branch swaps tag values in VEDIO_CONFIG: the substring from an open tag up to its
		// close tag, such as <Video_CAPTURECROPTOP>0, is replaced whole by the same tag with a new
		// value. Worked: an ODP peer with local type 2 gives capture top 60, display top 80 and
		// left 96, at 720 by 480.
		if (isODP)
		{
			if (RegisterActivity.getDeviceType() == 2)
			{
				Log.i(TAG, "ODP'<==>10'");
				config = VEDIO_CONFIG
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPTOP>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPTOP>")), "<Video_CAPTURECROPTOP>60")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPLEFT>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPLEFT>")), "<Video_CAPTURECROPLEFT>0")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPWIDTH>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPWIDTH>")), "<Video_CAPTURECROPWIDTH>720")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPHEIGHT>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPHEIGHT>")), "<Video_CAPTURECROPHEIGHT>480")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPTOP>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPTOP>")), "<Video_DISPLAYCROPTOP>80")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPLEFT>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPLEFT>")), "<Video_DISPLAYCROPLEFT>96")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPWIDTH>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPWIDTH>")), "<Video_DISPLAYCROPWIDTH>720")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPHEIGHT>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPHEIGHT>")), "<Video_DISPLAYCROPHEIGHT>480")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_H264_WIDTH>"), VEDIO_CONFIG.indexOf("</Video_H264_WIDTH>")), "<Video_H264_WIDTH>720")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_H264_HEIGHT>"), VEDIO_CONFIG.indexOf("</Video_H264_HEIGHT>")), "<Video_H264_HEIGHT>480");
			}
			// With local type 1 the ODP values stay at the template defaults; local type 3 or any
			// other type leaves config empty.
			if (RegisterActivity.getDeviceType() == 1)
			{
				Log.i(TAG, "ODP'<==>7'");
				config = VEDIO_CONFIG
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPTOP>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPTOP>")), "<Video_CAPTURECROPTOP>0")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPLEFT>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPLEFT>")), "<Video_CAPTURECROPLEFT>0")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPWIDTH>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPWIDTH>")), "<Video_CAPTURECROPWIDTH>720")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPHEIGHT>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPHEIGHT>")), "<Video_CAPTURECROPHEIGHT>480")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPTOP>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPTOP>")), "<Video_DISPLAYCROPTOP>0")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPLEFT>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPLEFT>")), "<Video_DISPLAYCROPLEFT>0")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPWIDTH>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPWIDTH>")), "<Video_DISPLAYCROPWIDTH>720")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPHEIGHT>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPHEIGHT>")), "<Video_DISPLAYCROPHEIGHT>480")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_H264_WIDTH>"), VEDIO_CONFIG.indexOf("</Video_H264_WIDTH>")), "<Video_H264_WIDTH>720")
						.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_H264_HEIGHT>"), VEDIO_CONFIG.indexOf("</Video_H264_HEIGHT>")), "<Video_H264_HEIGHT>480");
			}
			if (RegisterActivity.getDeviceType() == 3)
			{
				Log.i(TAG, "ODP'<==>smp");
			}
		}
		else
		{
			// Non-ODP peers are chosen by type: case 1 uses 352 by 288 frames, case 2 with local
			// type 1 uses 640 by 480, and the combinations that only log leave config empty.
			switch (type)
			{
			case 1:
				if (RegisterActivity.getDeviceType() == 2)
				{
					Log.i(TAG, "7'<==>10'");
					// Example: peer type 1 with local type 2 crops 352 by 288 from capture at left
					// 192, top 20, and shows it at left 272, top 100.
					config = VEDIO_CONFIG
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPTOP>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPTOP>")), "<Video_CAPTURECROPTOP>20")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPLEFT>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPLEFT>")), "<Video_CAPTURECROPLEFT>192")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPWIDTH>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPWIDTH>")), "<Video_CAPTURECROPWIDTH>352")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPHEIGHT>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPHEIGHT>")), "<Video_CAPTURECROPHEIGHT>288")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPTOP>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPTOP>")), "<Video_DISPLAYCROPTOP>100")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPLEFT>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPLEFT>")), "<Video_DISPLAYCROPLEFT>272")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPWIDTH>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPWIDTH>")), "<Video_DISPLAYCROPWIDTH>352")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPHEIGHT>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPHEIGHT>")), "<Video_DISPLAYCROPHEIGHT>288")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_H264_WIDTH>"), VEDIO_CONFIG.indexOf("</Video_H264_WIDTH>")), "<Video_H264_WIDTH>352")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_H264_HEIGHT>"), VEDIO_CONFIG.indexOf("</Video_H264_HEIGHT>")), "<Video_H264_HEIGHT>288");
				}
				if (RegisterActivity.getDeviceType() == 1)
				{
					Log.i(TAG, "7'<==>7'");
					config = VEDIO_CONFIG
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPTOP>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPTOP>")), "<Video_CAPTURECROPTOP>60")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPLEFT>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPLEFT>")), "<Video_CAPTURECROPLEFT>0")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPWIDTH>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPWIDTH>")), "<Video_CAPTURECROPWIDTH>352")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPHEIGHT>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPHEIGHT>")), "<Video_CAPTURECROPHEIGHT>288")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPTOP>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPTOP>")), "<Video_DISPLAYCROPTOP>60")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPLEFT>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPLEFT>")), "<Video_DISPLAYCROPLEFT>380")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPWIDTH>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPWIDTH>")), "<Video_DISPLAYCROPWIDTH>352")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPHEIGHT>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPHEIGHT>")), "<Video_DISPLAYCROPHEIGHT>288")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_H264_WIDTH>"), VEDIO_CONFIG.indexOf("</Video_H264_WIDTH>")), "<Video_H264_WIDTH>352")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_H264_HEIGHT>"), VEDIO_CONFIG.indexOf("</Video_H264_HEIGHT>")), "<Video_H264_HEIGHT>288");
				}
				if (RegisterActivity.getDeviceType() == 3)
				{
					Log.i(TAG, "7'<==>smp");
				}
				break;
			case 2:
				if (RegisterActivity.getDeviceType() == 2)
				{
					Log.i(TAG, "10'<==>10'");
				}
				if (RegisterActivity.getDeviceType() == 1)
				{
					Log.i(TAG, "10'<==>7'");
					config = VEDIO_CONFIG
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPTOP>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPTOP>")), "<Video_CAPTURECROPTOP>0")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPLEFT>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPLEFT>")), "<Video_CAPTURECROPLEFT>35")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPWIDTH>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPWIDTH>")), "<Video_CAPTURECROPWIDTH>640")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_CAPTURECROPHEIGHT>"), VEDIO_CONFIG.indexOf("</Video_CAPTURECROPHEIGHT>")), "<Video_CAPTURECROPHEIGHT>480")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPTOP>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPTOP>")), "<Video_DISPLAYCROPTOP>0")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPLEFT>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPLEFT>")), "<Video_DISPLAYCROPLEFT>76")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPWIDTH>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPWIDTH>")), "<Video_DISPLAYCROPWIDTH>640")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_DISPLAYCROPHEIGHT>"), VEDIO_CONFIG.indexOf("</Video_DISPLAYCROPHEIGHT>")), "<Video_DISPLAYCROPHEIGHT>480")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_H264_WIDTH>"), VEDIO_CONFIG.indexOf("</Video_H264_WIDTH>")), "<Video_H264_WIDTH>640")
							.replace(VEDIO_CONFIG.substring(VEDIO_CONFIG.indexOf("<Video_H264_HEIGHT>"), VEDIO_CONFIG.indexOf("</Video_H264_HEIGHT>")), "<Video_H264_HEIGHT>480");
				}
				if (RegisterActivity.getDeviceType() == 3)
				{
					Log.i(TAG, "10'<==>smp");
				}
				break;
			case 3:
				if (RegisterActivity.getDeviceType() == 2)
				{
					Log.i(TAG, "smp<==>10'");
				}
				if (RegisterActivity.getDeviceType() == 1)
				{
					Log.i(TAG, "smp<==>7'");
				}
				if (RegisterActivity.getDeviceType() == 3)
				{
					Log.i(TAG, "smp<==>smp");
				}
				break;
			default:
				break;
			}
		}
		// Always sent, so when no branch set config the native call gets an empty string.
		CustomizeVideoParameter(config);
	}

	/**
	 * First pauses music players through the music service command broadcast, then maps the tone
	 * id: 0 and 1 stop tones, 4 plays the ringtone for odpNum, 5 and 9 play the busy tone, 10
	 * plays ringback; other ids only pause music.
	 */
	public void OnPlayTone(int call_id, int tone) 
	{
		Log.d(TAG, "ObbefenCallManagerAgent::OnPlayTone with sessionid " + call_id + " and toneid " + tone + "........");
		
		Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        Constant.ehomeContext.sendBroadcast(i);
        
		switch (tone) 
		{
		case 0:
			stopTone();
			break;
		case 1:
			stopTone();
			break;
		case 4:
			playRingtone(odpNum);
			break;
		case 5:
			playBusytone();
			break;
		case 9:
			playBusytone();
			break;
		case 10:
			playRingback();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes a level from 0 to 5 to the speaker level device node through the native shell
	 * command; any other value is ignored. Example: 3 writes "echo 3" to writelevel.
	 */
	public static void setCallVolume(int _callVolume) 
	{
		String strTemp;
		switch (_callVolume) 
		{
		case 0:
			strTemp = "echo 0 > /sys/devices/platform/speakerlevel/writelevel";
			ObbefenCallManagerAgent.Instance().MySystemCmd(strTemp,"");
			break;
		case 1:
			strTemp = "echo 1 > /sys/devices/platform/speakerlevel/writelevel";
			ObbefenCallManagerAgent.Instance().MySystemCmd(strTemp,"");
			break;
		case 2:
			strTemp = "echo 2 > /sys/devices/platform/speakerlevel/writelevel";
			ObbefenCallManagerAgent.Instance().MySystemCmd(strTemp,"");
			break;
		case 3:
			strTemp = "echo 3 > /sys/devices/platform/speakerlevel/writelevel";
			ObbefenCallManagerAgent.Instance().MySystemCmd(strTemp,"");
			break;
		case 4:
			strTemp = "echo 4 > /sys/devices/platform/speakerlevel/writelevel";
			ObbefenCallManagerAgent.Instance().MySystemCmd(strTemp,"");
			break;
		case 5:
			strTemp = "echo 5 > /sys/devices/platform/speakerlevel/writelevel";
			ObbefenCallManagerAgent.Instance().MySystemCmd(strTemp,"");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes 1 to turn the volume key on; setVolKeyOff writes 0 to the same node.
	 */
	public static void setVolKeyOn()
	{
		Log.d(TAG, "setVolKeyOn!");
		String strTemp;
		strTemp = "echo 1 > /sys/devices/platform/volkeyonoff/writevalue";
		ObbefenCallManagerAgent.Instance().MySystemCmd(strTemp,"");
	}

	public static void setVolKeyOff()
	{
		Log.d(TAG, "setVolKeyOff!");
		String strTemp;
		strTemp = "echo 0 > /sys/devices/platform/volkeyonoff/writevalue";
		ObbefenCallManagerAgent.Instance().MySystemCmd(strTemp,"");
	}

	/**
	 * Builds a fixed block of audio and video parameters in the same tag format as VEDIO_CONFIG
	 * and hands it to ConfigITRIMW.
	 */
	public void ConfigITRI()
	{
		String audioconfig = "<ITRI><Audio_VADENABLE>0</Audio_VADENABLE><Audio_VADTHRESHOLD>200</Audio_VADTHRESHOLD><Audio_AECENABLE>1</Audio_AECENABLE>"+
				"<Audio_AECTAIL>500</Audio_AECTAIL><Audio_LAG>0</Audio_LAG><Audio_ADAPTIVE_JITTER_BUF>0</Audio_ADAPTIVE_JITTER_BUF><Audio_MAXDELAY>300</Audio_MAXDELAY>" +
				"<Audio_NORMALDELAY>40</Audio_NORMALDELAY><Audio_UPPER_BOUND_RANGE>30</Audio_UPPER_BOUND_RANGE>"+
				"<Audio_LOWER_BOUND_RANGE>30</Audio_LOWER_BOUND_RANGE><Audio_V_ON_A0_THRESHOLD>100</Audio_V_ON_A0_THRESHOLD><Audio_V_ON_A1_THRESHOLD>75</Audio_V_ON_A1_THRESHOLD>"+
				"<Audio_V_ON_A3_THRESHOLD>15</Audio_V_ON_A3_THRESHOLD><Audio_V_OFF_A0_THRESHOLD>15</Audio_V_OFF_A0_THRESHOLD><Audio_V_OFF_A1_THRESHOLD>25</Audio_V_OFF_A1_THRESHOLD>"+
				"<Audio_V_OFF_A3_THRESHOLD>70</Audio_V_OFF_A3_THRESHOLD><Audio_JB_ALPHA>50</Audio_JB_ALPHA><Audio_AGCENABLE>0</Audio_AGCENABLE><Audio_AGCTXLEVEL>50</Audio_AGCTXLEVEL>"+
				"<Audio_AGCTXMAXGAIN>400</Audio_AGCTXMAXGAIN><Audio_AGCRXLEVEL>90</Audio_AGCRXLEVEL><Audio_AGCRXMAXGAIN>400</Audio_AGCRXMAXGAIN>"+
				"<Audio_AGCCONFERENCETXLEVEL>60</Audio_AGCCONFERENCETXLEVEL><Audio_AGCCONFERENCETXMAXGAIN>400</Audio_AGCCONFERENCETXMAXGAIN>"+
				"<Audio_TX_GAIN>3</Audio_TX_GAIN><Audio_RX_GAIN>0</Audio_RX_GAIN><Audio_G723_BITRATE>1</Audio_G723_BITRATE><Audio_AMR_WB_BITRATE>1</Audio_AMR_WB_BITRATE>"+
				"<Audio_AMR_NB_BITRATE>1</Audio_AMR_NB_BITRATE><Audio_ILBC_BITRATE>1</Audio_ILBC_BITRATE><Audio_COUNTRY_TONE>USA</Audio_COUNTRY_TONE>"+
				"<Audio_INPUTVOL>8</Audio_INPUTVOL><Audio_OUTPUTVOL>9</Audio_OUTPUTVOL><Audio_SPEAKERENABLE>1</Audio_SPEAKERENABLE>"+

				"<Audio_MINDELAY>40</Audio_MINDELAY><Audio_DROP_THRESHOLD>3</Audio_DROP_THRESHOLD><Audio_V_ON_A0_LOW_THRESHOLD>1</Audio_V_ON_A0_LOW_THRESHOLD>"+
				"<Audio_V_ON_A1_LOW_THRESHOLD>1</Audio_V_ON_A1_LOW_THRESHOLD><Audio_V_ON_A3_LOW_THRESHOLD>1</Audio_V_ON_A3_LOW_THRESHOLD><Audio_V_OFF_A0_LOW_THRESHOLD>1</Audio_V_OFF_A0_LOW_THRESHOLD>"+
				"<Audio_V_OFF_A1_LOW_THRESHOLD>1</Audio_V_OFF_A1_LOW_THRESHOLD><Audio_V_OFF_A3_LOW_THRESHOLD>1</Audio_V_OFF_A3_LOW_THRESHOLD>"+

				"<Video_FRAMERATE>10</Video_FRAMERATE><Video_BITRATE>1024</Video_BITRATE>"+
				"<Video_CAPTURECROPLEFT>0</Video_CAPTURECROPLEFT><Video_CAPTURECROPTOP>0</Video_CAPTURECROPTOP><Video_CAPTURECROPWIDTH>720</Video_CAPTURECROPWIDTH><Video_CAPTURECROPHEIGHT>480</Video_CAPTURECROPHEIGHT>"+
				"<Video_DISPLAYCROPLEFT>0</Video_DISPLAYCROPLEFT><Video_DISPLAYCROPTOP>0</Video_DISPLAYCROPTOP><Video_DISPLAYCROPWIDTH>720</Video_DISPLAYCROPWIDTH><Video_DISPLAYCROPHEIGHT>480</Video_DISPLAYCROPHEIGHT>"+
				"<Video_H264_WIDTH>720</Video_H264_WIDTH><Video_H264_HEIGHT>480</Video_H264_HEIGHT>"+

				"<Video_H264_ENCODER_SLICEMODE>1</Video_H264_ENCODER_SLICEMODE>"+
				"<Video_ENCODER_SLICESIZE>9600</Video_ENCODER_SLICESIZE>"+
				"<Video_ENCODER_ENABLE_AUTOSKIP>0</Video_ENCODER_ENABLE_AUTOSKIP>"+
				"<Video_ENCODER_GOPSIZE>15</Video_ENCODER_GOPSIZE>"+
				"<Video_DISPLAY_IMGOVERLAY>0</Video_DISPLAY_IMGOVERLAY>"+
				"<Video_DISPLAY_IMGFLIP>-1</Video_DISPLAY_IMGFLIP>"+
				"<Video_DISPLAY_IMGROTATION>0</Video_DISPLAY_IMGROTATION>"+
				"<Video_CAPTURE_IMGOVERLAY>1</Video_CAPTURE_IMGOVERLAY>"+
				"<Video_CAPTURE_IMGFLIP>-1</Video_CAPTURE_IMGFLIP>"+
				"<Video_CAPTURE_IMGROTATION>0</Video_CAPTURE_IMGROTATION>"+ 
				"<Video_AVSYNC_FLAG>0</Video_AVSYNC_FLAG>"+				 
				"<Video_PACKET_LOSS_CHECK_FLAG>1</Video_PACKET_LOSS_CHECK_FLAG>"+
 				"<Video_AUDIO_VIDEO_OFFSET>0</Video_AUDIO_VIDEO_OFFSET>"+
 				"<Video_MIN_VOICE_JB_NUM>0</Video_MIN_VOICE_JB_NUM>"+
 				"<Video_MIN_VJB_FRAME>2</Video_MIN_VJB_FRAME>"+
 				"<Video_MAX_VJB_FRAME>30</Video_MAX_VJB_FRAME>"+
				"</ITRI>";

		// Passes the device type from Constant.SMP_TYPE and two paths built from the package name,
		// one under lib and one directly in the app data directory.
		ConfigITRIMW(audioconfig, Constant.SMP_TYPE, "/data/data/"+Constant.ehomeContext.getPackageName()+"/lib/libITRI.so", "/data/data/"+Constant.ehomeContext.getPackageName()+"/libITRI.so");
	}

	public native int StartCallManager();
	
	public native int StopCallManager();
	public native int OpenLog(int level, int outputgroups);	
	public native int SetDeviceType(int device_type);	
	
	public native int InitCallManager();
	public native int RejectCall(int line, int status_code);
	public native int CancelCall(int line);
	public native int Conference(int line, int newline);

	public native int StopAudioMW();

	public native int InitObbefenLog(String dir);
	public native int OutputObbefenLog(int device_type, String x, String y);

	
	public native int ForwardCall(int line, int substatus, String address);
	public native int BlindTransfer(int line, String DestAddress);
	public native int AttendTransfer(int line, int FirstLine, int SecondLine);
	public native int HoldCall(int line);
	public native int ResumeCall(int line);
	public native int CloseVideo(int line);

	public native int EndCall(int line);


	public native int AnswerCall(int line);
	public native int MakeCall(int calltype, String destaddress);
	public native int MuteOnCall(int line);
	public native int MuteOffCall(int line);
	public native int SetCallPartner(int type);
	public native int ConfigCallManager(String userconfig);
	public native int PlayTone(int line, int playtonetype);
	public native int StopTone(int line);
	public native int PlayDTMF(int line, int tonetype, char tone, int duration, int playtype);
	public native int Register(int line);
	public native int Unregister(int line);
	public native int Reregister(int line);
	
	public native int SendIGNotify(int type, String message);

	public native int SetInternetServerType(int servertype);
	
	public native int UISendSIPRegister(int repeat);
	public native int UISendSIPNATKeepalive(int interval);
	public native int OpenVideo(int call_id);
	public native int StopVideoMW();
	public native int CustomizeVideoParameter(String videoconfig);
	public native int ConfigITRIMW(String audioconfig, int device_chioce, String samplepath, String filepath);
	public native int MySystemCmd(String app, String parm);

	/**
	 * Opens the recorder if needed and starts it; if doCaptureInit did not mark capture open, it
	 * only logs.
	 */
	public static void doStartAudioCapture()
	{
		doCaptureInit();
		if (captureOpened) 
		{
			Log.d(TAG, "doStartAudioCapture()---> startRecording");
			try 
			{
				m_in_rec.startRecording();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		} 
		else 
		{
			Log.d(TAG, "doStartAudioCapture()---> XXXX,capture not Opened");
		}
	}

	/**
	 * Clears captureOpened first, so doRead stops reading, then stops and releases the recorder
	 * and returns the audio mode to normal; calling it when capture is closed only logs.
	 */
	public static void doStopAudioCapture() 
	{
		if (captureOpened) 
		{
			captureOpened = false;
			Log.d(TAG, "doStopAudioCapture()---> stop");
			m_in_rec.stop();
			Log.d(TAG, "doStopAudioCapture()---> aftre stop()");
			doCaptureQuit();

			// For the brand matched here, turns the hardware echo parameter off before the mode is
			// reset.
			if (Build.BRAND.equals("HTC") || Build.BRAND.startsWith("HTC") || Build.BRAND.startsWith("htc")) 
			{
				Log.d(TAG, "In HTC HW ACE  OFF");
				audioManager.setParameters("HTCHWAEC=OFF");
			}
			
			if (audioManager != null) 
			{

				audioManager.setMode(AudioManager.MODE_NORMAL);
			}
		} 
		else 
		{
			Log.d(TAG, "doStopAudioCapture()---> XXXX,capture not Opened");
		}
	}
	
	/**
	 * Sizes the capture buffer from getMinBufferSize for 8000 Hz mono 16-bit and gives native code
	 * that size; a zero or negative result leaves the buffer null and native capture
	 * uninitialised.
	 */
	public static void doAllocateBufferForCapture() 
	{
		audioCaptureBufferSize = AudioRecord.getMinBufferSize(capturesampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		
		if (audioCaptureBufferSize > 0) 
		{
			audioCaptureBuffer = new short[audioCaptureBufferSize];
			initCaptureJNI(audioCaptureBufferSize, capturesampleRate);
		}
	}
	
	/**
	 * Calls prepareQuitCapture before dropping the buffer; doRead afterwards logs and returns 0.
	 */
	public static void doFreeBufferForCapture() 
	{
		ObbefenCallManagerAgent.prepareQuitCapture();
		audioCaptureBuffer = null;
		audioCaptureBufferSize = 0;
	}
	
	/**
	 * Releases and nulls the recorder; the caller must stop it first and must already have cleared
	 * captureOpened, because doRead dereferences m_in_rec whenever that flag is set.
	 */
	public static void doCaptureQuit() 
	{
		Log.i(TAG, "doCaptureQuit()");
		m_in_rec.release();
		m_in_rec = null;
		handlerCapture = null;
	}

	/**
	 * Does nothing while capture is open; otherwise it sets communication mode (for the matched
	 * brand with an echo parameter, elsewhere only at API 14 or higher), then builds an 8000 Hz
	 * mono recorder.
	 */
	public static void doCaptureInit()
	{
		Log.i(TAG, "doCaptureInit()");
		if (false == captureOpened) 
		{
			Log.d(TAG, "It is a " + Build.BRAND + " phone");
			if (Build.BRAND.equals("HTC") || Build.BRAND.startsWith("HTC") || Build.BRAND.startsWith("htc")) 
			{
				Log.d(TAG, "In HTC HW ACE");
				if (audioManager != null) 
				{
					audioManager.setParameters("HTCHWAEC=ON");
					audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				}
			} 
			else 
			{
				if (CommonUitls.apiLevel >= 14) 
				{
					audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				}
			}

			Log.d("AudioCapture", "before new AudioRecord()");
			m_in_rec = new AudioRecord(MediaRecorder.AudioSource.MIC, capturesampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, audioCaptureBufferSize);
			// captureOpened is set whenever construction returns; getState is only logged.
			if (m_in_rec != null) 
			{
				Log.d("AudioCapture", Integer.toString(m_in_rec.getState()));
				Log.d("AudioCapture", "after new AudioRecord()");
				captureOpened = true;
			}
		}
	}
	
	/**
	 * Reads up to nativeBufferSize shorts into the shared buffer at offset 0 and returns the count
	 * read; it returns 0 when capture is closed or the buffer is freed. nativeBufferSize must not
	 * exceed audioCaptureBuffer.length, and a negative AudioRecord result is passed back as is.
	 */
	static int doRead(int nativeBufferSize) 
	{
		int buff_size = 0;
		
		if (captureOpened) 
		{
			if (audioCaptureBuffer == null) 
			{
				Log.d(TAG, "audioCaptureBuffer = null, Cancel read..");
			} 
			else 
			{
				buff_size = m_in_rec.read(audioCaptureBuffer, 0, nativeBufferSize);
			}
		}
		return buff_size;
	}

	
	/**
	 * Creates, initialises and starts one playback thread at 8000 Hz; a second call while it runs
	 * only logs.
	 */
	public static void doStartAudioPlayback() 
	{
		if (!playThreadOpened) 
		{
			Log.d(TAG, "doStartAudioPlayback(), new()");
			playbackThread = new AudioPlaybackThread();
			playbackThread.doInit(playbackSampleRate);
			playbackThread.start();
			playThreadOpened = true;
			int streamType = AudioManager.STREAM_VOICE_CALL;
			// For the brand and model matched here, the music stream is used instead of the
			// voice-call stream.
			if (Build.BRAND.equals("Samsung") || (Build.BRAND.equals("samsung") && Build.DEVICE.startsWith("GT-I9000"))) 
			{
				streamType = AudioManager.STREAM_MUSIC;
			}
			
			// Sets the volume to its current value, so the level is re-applied to the chosen
			// stream, not changed.
			int vol = audioManager.getStreamVolume(streamType);
			audioManager.setStreamVolume(streamType, vol, 0);
		} 
		else 
		{
			Log.d(TAG, "doStartAudioPlayback(), do nothing");
		}
	}

	/**
	 * Asks the thread to quit and interrupts it if it is still alive; the thread is not joined, so
	 * it may still be running after the reference is dropped.
	 */
	public static void doStopAudioPlayback() 
	{
		if (playThreadOpened) 
		{
			Log.i(TAG, playbackThread.isAlive() ? "doStopAudioPlayback(), thrd alive." : "doStopAudioPlayback(), thrd not alive");
			if (Build.BRAND.equals("Samsung") || ((Build.BRAND.equals("samsung") && (Build.DEVICE.startsWith("GT-I9000") || Build.DEVICE.startsWith("GT-I9100"))))) 
			{
				Log.d(TAG, "doStopAudioPlayback it's Samsung SMP set Audio Output Device to Speaker!!!");
			}
			playbackThread.doQuit();
			if (playbackThread.isAlive()) 
			{
				Log.d(TAG, "playbackThread is alive so interrupt it first");
				playbackThread.interrupt();
			}
			playbackThread = null;
			playThreadOpened = false;
		} 
		else 
		{
			Log.d(TAG, "doStopAudioPlayback(), do nothing");
		}
	}

	/**
	 * Allocates the playback buffer and the h264 buffer only when the playback buffer is null, so
	 * repeat calls keep the existing arrays.
	 */
	static void doAllocateBuffer() 
	{
		Log.i(TAG, "doAllocateBuffer()");
		if (audioPlayBackBuffer == null) {
			int mTrackBufSize = AudioTrack.getMinBufferSize(playbackSampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
			audioPlaybackBufferSize = mTrackBufSize;
			Log.d(TAG, "doAllocateBuffer() audioPlaybackBufferSize=" + Integer.toString(audioPlaybackBufferSize));
			if (audioPlaybackBufferSize > 0) {
				audioPlayBackBuffer = new short[audioPlaybackBufferSize];
			}
			h264 = new byte[100000];
		}
	}

	/**
	 * Drops the playback buffer, which makes doWrite do nothing; h264 is kept.
	 */
	static void doFreeBuffer() {
		if (audioPlayBackBuffer != null) {
			audioPlayBackBuffer = null;
			audioPlaybackBufferSize = 0;
		}

	}

	/**
	 * Marks remote voice as received and passes the shared buffer with the valid length to the
	 * playback thread; it must run only between doStartAudioPlayback and doStopAudioPlayback,
	 * since it dereferences playbackThread.
	 */
	static void doWrite(int lengths) {
		if (audioPlayBackBuffer != null) 
		{
			Constant.isRemoteVoiceReceived = true;
			playbackThread.doWrite(audioPlayBackBuffer, lengths);
		}
	}

	public static void setValidLength(int l) {
		validLength = l;
	}


	/**
	 * Give native code the buffer length and sample rate for playback and capture; the lengths
	 * match the Java buffers allocated beside them.
	 */
	static native void initPlaybackJNI(int buff_size, int samplerate);

	static native void initCaptureJNI(int buff_size, int samplerate);

	static native void prepareQuitCapture();

	static native void prepareQuitPlayback();

	public native int GetITRITXGain(int Mode);

	public native int GetITRIRXGain(int Mode);

	public native int UpdateITRITXGain(int devicetype, int mode);

	public native int UpdateITRIRXGain(int devicetype, int mode);


class WaitAnswerTimerTask extends TimerTask
{

	@Override
	public void run() 
	{
		Log.d(TAG, "Time OUT ObbefenCallManagerAgent.Instance().CancelCall(0)");
		ObbefenCallManagerAgent.Instance().CancelCall(0);
	}
	
}
    
}
