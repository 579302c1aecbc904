/*
 * Runs the process-wide setup. onCreate records the installed version name, then fills shared
 * static fields in Constant, FileUtils and TcpAcceptData that activities and services read later.
 * It then picks an audio type from the device model and starts background threads for file logging
 * and the LongTooth client. Last, it reads the server type from the ini store and starts the audio
 * and video RTP proxies on fixed port pairs. Besides this, the class holds a process-wide exit
 * flag, a layout id and a class name that callers set and read back. It also has helpers that hold
 * or release wake and Wi-Fi locks, and one that stops the services and kills the process when a
 * process named com.intercom is running.
 */
package com.jallevia;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.service.AlarmService;
import com.jallevia.service.BeepService;
import com.jallevia.service.ControlService;
import com.jallevia.service.NotifyService;
import com.jallevia.service.RingService;
import com.jallevia.service.TcpAcceptData;
import com.jallevia.utils.CommonUitls;
import com.jallevia.utils.Constant;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;
import com.jallevia.utils.LongToothUtils;
import com.jallevia.utils.RTPProxyUtils;
import com.jallevia.utils.VideoRTPProxyUtils;

import java.util.List;

public class EhomeApplication extends Application {

	private static final String TAG = "EhomeApplication";

	/**
	 * Static, so the exit flag is shared by every instance; EhomeLoadingActivity reads it in
	 * onStart and clears it before finishing itself.
	 */
	private static boolean isProgramExit = false;
	/**
	 * Held only for callers to set and read back through the accessors below; nothing else in this
	 * class reads them.
	 */
	private int layoutId;
	private String className;

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public String getClassName() {
		return className;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "application onCreate...");
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		Log.d(TAG, "======screenDensity is " + screenDensity);
		Log.d(TAG, "======screenResolution is " + screenWidth + ":"
				+ screenHeight);

		// Set first, so anything that later reads Constant.SOFTWARE_VERSION sees the installed
		// version name, or an empty string if the lookup failed.
		Constant.SOFTWARE_VERSION = getAppVersionName(this);
		// initConfig fills FileUtils.context, Constant.ehomeContext and the notification manager
		// before initAudioPara makes its FileUtils calls.
		initConfig();
		initAudioPara();
		initLongToothService();
		Log.d(TAG, "======NETWORK STATE: IsAvailable? "
				+ CommonUitls.isNetWorkAvailable(this));
		// A missing or non-numeric ini value makes the parse throw; the exception is caught and
		// printed, so Constant.internetServerType keeps its previous value and startup continues
		// to the proxies.
		try {
			Constant.internetServerType = Integer.parseInt(FileUtils
					.getIniKey("internet_server_type"));
			Log.d(TAG, "Constant.internetServerType is "
					+ Constant.internetServerType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 初始化随音RTP代理(所有可被占用端口都采用一组端口段)
		RTPProxyUtils.getRTPProxyUtils().startRTPProxyServer(49200, 49100,49201, 49101);
		// 初始化摄像头RTP代理(所有可被占用端口都采用一组端口段)
		VideoRTPProxyUtils.getRTPProxyUtils().startRTPProxyServer(49900, 49800,49901, 49801);
	}

	/**
	 * 获得程序版本
	 */
	public static String getAppVersionName(Context context) {
		// Looks up the fixed package name rather than the caller's own package. An empty or null
		// version name returns an empty string, and so does any lookup exception, because
		// versionName is still "".
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo("com.jallevia", 0);
			versionName = pi.versionName;

			if (TextUtils.isEmpty(versionName)) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public void setExit(boolean b) {
		isProgramExit = b;
	}

	public boolean isExit() {
		return isProgramExit;
	}

	/**
	 * Walks all running processes. For each one named com.intercom it shows a long toast, then
	 * starts a thread that stops the six services through Constant.ehomeContext and kills this
	 * process.
	 */
	public void getRunningProcess() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> run = am
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo ra : run) {
			if (!ra.processName.equals("system")) {
				if (!ra.processName.equals("com.Android.phone")) {
				}
			}
			if (ra.processName.equals("com.intercom")) {
				Log.d(TAG, "Vincent Ehome " + getString(R.string.is_running));
				Toast.makeText(this, getString(R.string.is_running),
						Toast.LENGTH_LONG).show();
				new Thread() {
					public void run() {
						// The sleep runs on the new thread, so the caller is not blocked and the
						// toast is already shown when the 3000 ms pause ends.
						SystemClock.sleep(3000);
						// Relies on Constant.ehomeContext, which initConfig or
						// initLongToothService sets during onCreate.
						Constant.ehomeContext.stopService(new Intent(
								Constant.ehomeContext, ControlService.class));
						Constant.ehomeContext.stopService(new Intent(
								Constant.ehomeContext, TcpAcceptData.class));
						Constant.ehomeContext.stopService(new Intent(
								Constant.ehomeContext, NotifyService.class));
						Constant.ehomeContext.stopService(new Intent(
								Constant.ehomeContext, RingService.class));
						Constant.ehomeContext.stopService(new Intent(
								Constant.ehomeContext, AlarmService.class));
						Constant.ehomeContext.stopService(new Intent(
								Constant.ehomeContext, BeepService.class));
						android.os.Process.killProcess(android.os.Process
								.myPid());
						ActivityManager activityMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
						activityMgr.killBackgroundProcesses(getPackageName());

					}
				}.start();
			}
		}
	}

	/**
	 * Each shared static is assigned only while it is still null, so a value placed earlier by
	 * other code is kept. TcpAcceptData.curNetStatus, by contrast, is overwritten on every call.
	 */
	private void initConfig() {
		if (FileUtils.context == null) {
			FileUtils.context = getApplicationContext();
		}
		if (Constant.ehomeContext == null) {
			Constant.ehomeContext = this;
		}
		if (Constant.mNotificationManager == null) {
			Constant.mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		TcpAcceptData.curNetStatus = CommonUitls.getNetWorkType(this);
		Log.d(TAG, "======TcpAcceptData.curNetStatus = "
				+ TcpAcceptData.curNetStatus);

		// Save log to file
		new Thread(new Runnable() {
			@Override
			public void run() {
				CommonUitls.setupLogToFile();
			};
		}).start();

		ObbefenCallManagerAgent.Instance().InitCallManager();
	}

	@Override
	public void onTerminate() {
		Log.d(TAG, "EhomeApplication onTerminate");
		super.onTerminate();
	}

	/**
	 * stopSleepMode fills these fields. goToSleepMode releases each lock and nulls its field, and
	 * it checks for null first, so calling it twice, or before stopSleepMode, does nothing.
	 */
	private PowerManager pm;
	private PowerManager.WakeLock wl;
	private WifiManager wifiManager;
	private WifiManager.WifiLock wifiLock;

	@SuppressWarnings("unused")
	private void stopSleepMode(Context context) {
		pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SHARP");
		wifiManager = (WifiManager) context
				.getSystemService("Context.WIFI_SERVICE");
		// When the service lookup returns null, no Wi-Fi lock is made; wifiLock stays null and
		// goToSleepMode skips it. The wake lock is still acquired.
		if (wifiManager != null) {
			wifiLock = wifiManager.createWifiLock("SHARP");
			wifiLock.acquire();
		}
		wl.acquire();
		Log.d(TAG, "==========================stop sleep mode===========================");
	}

	@SuppressWarnings("unused")
	private void goToSleepMode() {
		if (wl != null) {
			wl.release();
			wl = null;
			Log.d(TAG, "==========================go to sleep mode===========================");
		}
		if (wifiLock != null) {
			wifiLock.release();
			wifiLock = null;
			Log.d(TAG, "============================wifi sleep============================");
		}
	}

	/**
	 * Compares Build.MODEL case-insensitively against nine strings and sets Constant.SMP_TYPE to 1
	 * through 9 in list order; an unlisted model leaves SMP_TYPE unchanged. For example, a model
	 * equal to the fifth listed string in any letter case sets 5.
	 */
	private void initAudioPara() {
		FileUtils.copyFile("/data/data/com.jallevia/lib/libITRI.so",
				"/data/data/com.jallevia/libITRI.so");
		if (Build.MODEL.equalsIgnoreCase("htc desire")) {
			Constant.SMP_TYPE = 1;
		} else if (Build.MODEL.equalsIgnoreCase("desire hd")) {
			Constant.SMP_TYPE = 2;
		} else if (Build.MODEL.equalsIgnoreCase("GT-I9000")) {
			Constant.SMP_TYPE = 3;
		} else if (Build.MODEL.equalsIgnoreCase("GT-I9100")) {
			Constant.SMP_TYPE = 4;
		} else if (Build.MODEL.equalsIgnoreCase("EF101")) {
			Constant.SMP_TYPE = 5;
		}// OfficeTen810
		else if (Build.MODEL.equalsIgnoreCase("OfficeTen810")) {
			Constant.SMP_TYPE = 6;
		} else if (Build.MODEL.equalsIgnoreCase("harmony")) {
			Constant.SMP_TYPE = 7;
		} else if (Build.MODEL.equalsIgnoreCase("HTC One X")) {
			Constant.SMP_TYPE = 8;
		} else if (Build.MODEL.equalsIgnoreCase("GT-I9001")) {
			Constant.SMP_TYPE = 9;
		}
		// Independent of the chain above: a model name containing this substring, matched
		// case-sensitively, writes the no wifi ini key as 1, whatever SMP_TYPE was chosen.
		if (Build.MODEL.contains("Softwiner")) {
			FileUtils.setIniKey("no wifi", "1");
		}
		Log.d(TAG, "DEVICE TYPE NOTICE: TYPE IS:" + Build.MODEL + " value:"
				+ Constant.SMP_TYPE);
	}

	/**
	 * Repeats initConfig's null check so the context is set even if this runs on its own. The
	 * client start runs on a new thread, so onCreate returns without waiting for it.
	 */
	private void initLongToothService() {
		if (Constant.ehomeContext == null) {
			Constant.ehomeContext = this;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				LongToothUtils.getLongToothClient().startLongTooth();
			}
		}).start();
	}
}
