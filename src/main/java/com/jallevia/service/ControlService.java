/*
 * Acts as a parent service that can only be started, because onBind returns null; when it is
 * destroyed it takes the TCP receiver, alarm, notification, ring and beep services down with it.
 */
package com.jallevia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

public class ControlService extends Service {
	private static final String TAG = "ControlService";
	private String user;
	private String pwd;
	private String serverIp;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "ControlService onCreate");
		super.onCreate();
	}

	private void initConfig() {
		if ("1".equals(FileUtils.getIniKey("register"))) {
			startService(new Intent(this, TcpAcceptData.class));
			startService(new Intent(this, AlarmService.class));
			startService(new Intent(this, NotifyService.class));
			startService(new Intent(this, RingService.class));
		} else {
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "ControlService onDestroy");
		// Stopping a service that is not running has no effect, so all five are stopped whichever
		// of them were started.
		stopService(new Intent(this, TcpAcceptData.class));
		stopService(new Intent(this, NotifyService.class));
		stopService(new Intent(this, RingService.class));
		stopService(new Intent(this, AlarmService.class));
		stopService(new Intent(this, BeepService.class));
		super.onDestroy();
	}
}
