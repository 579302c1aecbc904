/*
 * Background service that reacts to alarm-related local broadcasts. It opens the security screen
 * when the detect-point status qualifies, runs a delay countdown with warning beeps through
 * BeepService, and plays and times out the alarm sound. It also opens a camera monitor screen on
 * request. Most of its state is static (alarmTimer, alarmPlayer, countDownTimer, delayTimerLeft,
 * isMonitorIPCAM) and is driven by values read from TcpProcessAcceptedData. The receiver is
 * registered in onCreate and removed in onDestroy.
 */
package com.jallevia.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.obbefen.soho.ipphone.InCallScreen;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.ui.HotKeyOpenDoor;
import com.jallevia.ui.Monitor_homegate;
import com.jallevia.ui.Monitor_webcam;
import com.jallevia.ui.Monitor_webcam_wanscam;
import com.jallevia.ui.Security;
import com.jallevia.ui.TcpSendData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.Log;
import com.jallevia.utils.MediaPlayerUtils;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmService extends Service {
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	/**
	 * Last value of the broadcast's "result" extra; it is false when the extra is absent.
	 */
	private boolean dataFlag = false;
	int count = 0;
	/**
	 * Only one timeout is pending at a time, because the old timer is cancelled before a new one
	 * is scheduled.
	 */
	public static Timer alarmTimer = null;
	/**
	 * Minutes the alarm sound may last, copied from TcpProcessAcceptedData on each -28665
	 * broadcast.
	 */
	public static int alarmDuration = 0;
	public static CountDownTimer countDownTimer = null;
	/**
	 * Seconds left in the delay countdown. Each onTick decrements it, and the idlebeep action
	 * restarts the countdown from it.
	 */
	public static int delayTimerLeft = 0;
	/**
	 * Set when a camera monitor launch is scheduled. While it is true, further camera requests are
	 * only logged.
	 */
	public static boolean isMonitorIPCAM = false;
	private static final String TAG="AlarmService";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();

		// Three numeric action strings and two named actions are registered on the app-local bus,
		// so only broadcasts sent through LocalBroadcastManager in this process arrive.
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("-28650");
		mIntentFilter.addAction("-28670");
		mIntentFilter.addAction("-28665");
		mIntentFilter.addAction("com.jallevia.idlebeep");
		mIntentFilter.addAction("com.jallevia.gear.ipcam");
		mReceiver = new alarmReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
				mIntentFilter);

		// Asks for current detect-point status as soon as the service is created.
		TcpSendData.sendQueryDetectPointCmd();
		Log.i("trace", "AlarmService oncreate: sendQueryDetectPointCmd");
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
	}
	
	public void hint(String s){
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onDestroy() {
		// A failure to unregister is printed, and super.onDestroy still runs.
		try{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		super.onDestroy();
	}
	
	//start security mode
	public void startSecurity(){
		// Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK. When the main
		// activity is not running, it is started instead of Security.
		if(EhomeActivity.isEhomeActivityRun){
			Log.d(TAG, "startSecurity with Security.class");
			startActivity(new Intent(this,Security.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			
		}else{
			Log.d(TAG, "startSecurity with EhomeActivity.class");
			startActivity(new Intent(this,EhomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		
		}
	}
	
	/**
	 * Brings Security forward, then relaunches the gate monitor and the in-call screen if either
	 * is running, so those end up in front of Security.
	 */
	public void startSecurityForWarn(){
		Intent i=new Intent();
		i.setClass(this, Security.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		if (Monitor_homegate.isRunning){
			Intent intent = new Intent();
			intent.setClass(this,Monitor_homegate.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		if(InCallScreen.isRun)
		{
			Intent intent = new Intent();
			intent.setClass(this,InCallScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
			startActivity(intent);
		}
	}
	
	/**
	 * Scans the current mode's row of DPSettingStatus and acts on the first point whose setting
	 * qualifies and whose DPAlarmStatus is not 1. Mode 0 accepts only setting 3; other modes
	 * accept 2 or 3. If Security is already running it just asks for fresh status and returns;
	 * otherwise it broadcasts stopRecorder and opens the security screen. Example in mode 1 with
	 * settings [1,2,0,3] and alarms [1,1,0,0]: index 1 has setting 2 but alarm 1, so index 3 is
	 * acted on.
	 */
	public void dealWithAlarm(){
		if (TcpProcessAcceptedData.currentSecurityMode == 0) {
			if (Security.isAlarming){
				Security.isAlarming = false;				
			}

			for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {

				byte value = TcpProcessAcceptedData.DPSettingStatus[TcpProcessAcceptedData.currentSecurityMode][i];
				byte alarm=TcpProcessAcceptedData.DPAlarmStatus[i];
				if (value == 3&&alarm!=1) {
					
					if (Security.isRunning) {
						TcpSendData.sendQueryDetectPointCmd();
						return;
					} else {
						
						Intent intent = new Intent();
						intent.setAction("stopRecorder");
						LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
						startSecurity();
					}
					break;
				}
			}
			
		} else {
			for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
				byte value = TcpProcessAcceptedData.DPSettingStatus[TcpProcessAcceptedData.currentSecurityMode][i];
				byte alarm=TcpProcessAcceptedData.DPAlarmStatus[i];
				if (( value == 2 || value == 3 )&&alarm!=1) {
					Log.d("AlarmService", "-----------------------4");
					// Set before the branch, so it is true whether Security is already running or
					// is about to start.
					Security.alarmState = true;
					if (Security.isRunning) {
						TcpSendData.sendQueryDetectPointCmd();
						return;
					} else {
						Intent intent = new Intent();
						intent.setAction("stopRecorder");
						LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
						startSecurity();
					}
					break;
					
				}
			}
		}
	}
	
	/**
	 * Does nothing when no countdown exists. It nulls the field so the next start builds a fresh
	 * timer.
	 */
	public static void cancelTimerCount(){
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	/**
	 * Created and prepared lazily on -28665. It is released on disarm, on a zero duration, or by
	 * AlarmTimeOver.
	 */
	public static MediaPlayer alarmPlayer = null;

	private class alarmReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, final Intent intent) {
			String action;
			// Read for every action, although only -28665 and -28670 use it.
			dataFlag = (Boolean) intent.getBooleanExtra("result", false);
			action = intent.getAction();

			// When result is true, this ends any call, closes the door dialog, opens or refreshes
			// Security, and ends any running delay countdown and beep. The ring player release and
			// the alarm sound setup that follow run whatever the result.
			if (action.equalsIgnoreCase("-28665")) {
				if (dataFlag) {
					
					Log.i(TAG, "Alarming...endCall...");
					ObbefenCallManagerAgent.Instance().hangup();
					
					//如果返回哪扯下来叫的在跑開門界面 要關掉
					if(HotKeyOpenDoor.isRunning)
					{
						Log.i(TAG,"HotKeyOpenDoor.isRunning:"+HotKeyOpenDoor.isRunning);
						Intent hkIntent = new Intent();
						hkIntent.setAction("obbefen.broadcast.closedialog");
						LocalBroadcastManager.getInstance(AlarmService.this).sendBroadcast(hkIntent);
					}
					if (Security.isRunning) {
						Log.d(TAG, "---------------------------Security.isRunning:"+Security.isRunning);
						TcpSendData.sendQueryDetectPointCmd();
					} else {
						Log.d(TAG, "---------------------------startSecurity()");
						Intent intent2 = new Intent();
						intent2.setAction("stopRecorder");
						LocalBroadcastManager.getInstance(AlarmService.this)
								.sendBroadcast(intent2);
						startSecurity();
					}

					// Resetting a positive count to 0 makes the next check pass as well. A
					// negative count skips both blocks.
					if (delayTimerLeft > 0) {
						Log.i(TAG, "delayTime>0...delay alarm");
						cancelTimerCount();
						MediaPlayerUtils.releasePlayer();
						AlarmService.this.stopService(new Intent(AlarmService.this,BeepService.class));
						delayTimerLeft = 0;
					}
					if(delayTimerLeft == 0){
						cancelTimerCount();
						MediaPlayerUtils.releasePlayer();
						AlarmService.this.stopService(new Intent(AlarmService.this,BeepService.class));
					}
				}
				
				 try {
					 if(RingService.mMediaPlayerEnviroment != null){
						 RingService.mMediaPlayerEnviroment.release();
						 RingService.mMediaPlayerEnviroment = null;
					 }
				} catch (Exception e) {
					e.printStackTrace();
				}
				 
				 //可設定防盜器要不要有聲音
				 alarmDuration = TcpProcessAcceptedData.alarmDuration;
				 Log.i(TAG,"=========alarmDuration="+alarmDuration);
				 
				 // A positive duration prepares the alarm player and schedules AlarmTimeOver. Zero
				 // or less cancels the timer and releases the player at once.
				 if(alarmDuration > 0){				 
					try {
						if (alarmPlayer == null) {
							alarmPlayer = new MediaPlayer();
							alarmPlayer.setAudioStreamType(AudioManager.STREAM_RING);

							AssetFileDescriptor fd = Constant.ehomeContext
									.getResources().openRawResourceFd(R.raw.alarmvoice_new);
							if (fd == null) {
								// Returning here also skips scheduling the timeout below.
								return;
							}
							alarmPlayer.setDataSource(fd.getFileDescriptor(),
									fd.getStartOffset(), fd.getLength());
							fd.close();
							alarmPlayer.prepare();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				 
					if (alarmTimer != null) {
						alarmTimer.cancel();
						alarmTimer = null;
					}
					alarmTimer = new Timer();
					// The duration is in minutes: 3 gives 3 * 60 * 1000L = 180000 ms, and the
					// final long factor makes the product a long.
					alarmTimer.schedule(new AlarmTimeOver(), alarmDuration * 60 * 1000L);

				}else{					
					if (alarmTimer != null) {
						alarmTimer.cancel();
						alarmTimer = null;
					}
					if(alarmPlayer != null){
						if(alarmPlayer.isPlaying()) alarmPlayer.stop();
						alarmPlayer.release();
						alarmPlayer=null;
					}
					
				}
				
			} else if (action.equalsIgnoreCase("-28670")) {

				// When result is true, this loads the delay from DPDelayTime. In a non-zero mode,
				// a zero delay stops the countdown and beep, while a positive one starts
				// BeepService with its default sound and counts down one second per tick. Mode 0
				// resets alarm flags, sound, timer and countdown.
				if (dataFlag) {
					
					delayTimerLeft = TcpProcessAcceptedData.DPDelayTime;
					if (TcpProcessAcceptedData.currentSecurityMode != 0) {
						if (delayTimerLeft == 0) {
							cancelTimerCount();
							AlarmService.this.stopService(new Intent(AlarmService.this,BeepService.class));
						}
						if (delayTimerLeft > 0) {
							AlarmService.this.startService(new Intent(AlarmService.this,BeepService.class));
							cancelTimerCount();
							// Example with DPDelayTime 10: the timer runs 10000 ms. The first tick
							// where millisUntilFinished / 1000 is 5 or less starts BeepService
							// again with short_beep, which delivers a new onStart to the running
							// service. runOnce limits that to one switch.
							countDownTimer = new CountDownTimer(
									TcpProcessAcceptedData.DPDelayTime * 1000,
									1000) {
								boolean runOnce=true;

								@Override
								public void onTick(long millisUntilFinished) {
									if (runOnce&&millisUntilFinished / 1000 <= 5) {
										runOnce=false;
										Intent intent = new Intent(AlarmService.this,BeepService.class);
										intent.putExtra("songID",R.raw.short_beep);
										AlarmService.this.startService(intent);
									}
									// Counts down in step with the ticks so that idlebeep can
									// resume from the remaining seconds.
									delayTimerLeft--;
								}

								@Override
								public void onFinish() {
									// The count is forced to 0, and the beep player is released
									// before BeepService is stopped.
									delayTimerLeft = 0;
									MediaPlayerUtils.releasePlayer();
									AlarmService.this.stopService(new Intent(AlarmService.this,BeepService.class));
								}
							};
							countDownTimer.start();
						}
					} 
					
					if (TcpProcessAcceptedData.currentSecurityMode == 0) {
						Log.d(TAG, "Get EVT_MFCB_TO_IDP_UPDATE_SECURITY_PROFILE with CLOSE_MODE");

						Security.reliefModelStart = true;
						Security.isAlarming = false;

						TcpProcessAcceptedData.alarming = false;
						TcpProcessAcceptedData.isUrgentAlarm = false;
						
						Log.d(TAG, "alarmPlayer.release() 111");
						if (alarmTimer != null) {
							alarmTimer.cancel();
							alarmTimer = null;
						}
						if(alarmPlayer != null){
							if(alarmPlayer.isPlaying()) alarmPlayer.stop();
							alarmPlayer.release();
							alarmPlayer=null;
						}
						delayTimerLeft = 0;
						cancelTimerCount();
						AlarmService.this.stopService(new Intent(AlarmService.this,BeepService.class));
					}
				}
			} else if (action.equalsIgnoreCase("com.jallevia.idlebeep")) {

				// Rebuilds the countdown from the seconds still in delayTimerLeft instead of
				// DPDelayTime, with the same short-beep switch at 5 s; it does nothing in mode 0.
				// Example: 7 seconds left gives a 7000 ms timer.
				if (TcpProcessAcceptedData.currentSecurityMode != 0) {
					if (delayTimerLeft == 0) {
						cancelTimerCount();
						AlarmService.this.stopService(new Intent(AlarmService.this,BeepService.class));
					}
					if (delayTimerLeft > 0) {
						AlarmService.this.startService(new Intent(AlarmService.this,BeepService.class));
						cancelTimerCount();
						countDownTimer = new CountDownTimer(
								delayTimerLeft * 1000, 1000) {
							boolean runOnce=true;
							@Override
							public void onTick(long millisUntilFinished) {
								if (runOnce&&millisUntilFinished / 1000 <= 5) {
									runOnce=false;
									Intent intent = new Intent(AlarmService.this,BeepService.class);
									intent.putExtra("songID",R.raw.short_beep);
									AlarmService.this.startService(intent);
								}
								delayTimerLeft--;
							}

							@Override
							public void onFinish() {
								delayTimerLeft = 0;
								MediaPlayerUtils.releasePlayer();
								AlarmService.this.stopService(new Intent(AlarmService.this,BeepService.class));
							}
						};
						countDownTimer.start();
					}
				}

			} else if (action.equalsIgnoreCase("com.jallevia.gear.ipcam")) {
				Log.d(TAG, "Get com.jallevia.gear."+ "ipcam");
				if(!isMonitorIPCAM){
					GearIPCamera gearipcam = (GearIPCamera) intent.getSerializableExtra("GEARIPCAM");
					// A local Timer, separate from the static alarmTimer; its task opens the
					// monitor after 2500 ms.
					Timer alarmTimer = new Timer();
					alarmTimer.schedule(new StartMonitorDelay(gearipcam), 2500);
					// Set right away, so requests that arrive during the 2.5 s wait are ignored.
					isMonitorIPCAM = true;
					Log.d(TAG, "StartMonitorDelay======");
				}else{
					Log.d(TAG, "already in camera monitor page,not excute.");
				}
			}
		}
	}

	/**
	 * Runs on the Timer's own thread once alarmDuration minutes have passed. The static field is
	 * nulled so the next -28665 creates a new player.
	 */
	class AlarmTimeOver extends TimerTask {

		@Override
		public void run() {
			try {
				Log.d(TAG, "alarmPlayer.release() 222");
				if (alarmPlayer != null) {
					
					if (alarmPlayer.isPlaying()) {
						alarmPlayer.stop();
					}
					alarmPlayer.release();
					alarmPlayer = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Serializable so it can travel as the GEARIPCAM intent extra. Only gearip gets a default; the
	 * other strings stay null until set.
	 */
	public static class GearIPCamera implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String gearip;
		public String gearport;
		public String gearAuthName;
		public String gearAuthPWD;
		public byte gearType;
		public String gearurl;
		
		public GearIPCamera(){
			gearip = "";
		}
	}
	
	//started delay startMonitor
	private class StartMonitorDelay extends TimerTask{
		GearIPCamera gearcamera;
		public StartMonitorDelay(GearIPCamera gearcamera){
			this.gearcamera = gearcamera;
		}
		@Override
		public void run() {
			// Runs on the Timer thread and builds the extras the monitor screens read: src joins
			// address and port as "host:port", followed by credentials, type and url. A gearType
			// above 1 picks Monitor_webcam_wanscam; any other value picks Monitor_webcam.
			Intent ipcamIntent = new Intent();
			Bundle bd = new Bundle();
			bd.putString("src", gearcamera.gearip + ":" + gearcamera.gearport);
			bd.putString("adminname", gearcamera.gearAuthName);
			bd.putString("adminpwd", gearcamera.gearAuthPWD);
			bd.putByte("camera type", gearcamera.gearType);
			bd.putString("url", gearcamera.gearurl);
			
			ipcamIntent.putExtras(bd);
			if(gearcamera.gearType > 1){
				ipcamIntent.setClass(AlarmService.this, Monitor_webcam_wanscam.class);
			}else{
				ipcamIntent.setClass(AlarmService.this, Monitor_webcam.class);
			}
			ipcamIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AlarmService.this.startActivity(ipcamIntent);
		}
		
	}
}
