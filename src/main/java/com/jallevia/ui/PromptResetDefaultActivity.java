/*
 * Shows a reset notice whose text depends on the "reset_type" byte extra, then either shuts down
 * the app's background work or sends the user to another screen. Three seconds after each
 * onResume, a thread takes over. For type 9 it clears notifications, cancels keep-alive alarms or
 * timers, stops six services and kills the process. For any other type it opens RegisterActivity,
 * unless the button was pressed first. cancelDialog does a similar teardown for type 9 and opens
 * EhomeLoadingActivity; isButtonClicked keeps it to one run and blocks the timed jump to
 * registration.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jallevia.EhomeLoadingActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.service.AlarmService;
import com.jallevia.service.BeepService;
import com.jallevia.service.ControlService;
import com.jallevia.service.NotifyService;
import com.jallevia.service.RingService;
import com.jallevia.service.TcpAcceptData;
import com.jallevia.utils.CommonUitls;
import com.jallevia.utils.Constant;
import com.jallevia.utils.Log;

public class PromptResetDefaultActivity extends Activity {

	private static final String TAG = "PromptResetDefaultActivity";
	/**
	 * Set only when the extra is 9 and otherwise stays 0, so the later logic tells apart only type
	 * 9 and everything else.
	 */
	private byte resetType;
	/**
	 * Written by cancelDialog on the UI thread and read by the timer thread, hence volatile.
	 */
	private volatile boolean isButtonClicked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reset_default_prompt);
		TextView mTextView = (TextView) findViewById(R.id.tv_btn_reset_default_prompt);

		// A missing extra reads as 0 and so shows prompt1; types not listed below keep the
		// layout's default text.
		byte reset_type = getIntent().getByteExtra("reset_type", (byte) 0x00);
		Log.d(TAG, reset_type);

		if (reset_type == 0) {
			String any = getString(R.string.reset_default_prompt1);
			Log.d(TAG, "reset_default_prompt1 is " + any);
			mTextView.setText(any);
		}

		if (reset_type == 2) {
			String any = getString(R.string.reset_default_prompt1);
			Log.d(TAG, "reset_default_prompt1 is " + any);
			mTextView.setText(any);
		}

		if (reset_type == 3) {
			String any = getString(R.string.reset_default_prompt2);
			Log.d(TAG, "reset_default_prompt2 is " + any);
			mTextView.setText(any);
		}

		if (reset_type == 4) {
			String any = getString(R.string.reset_default_prompt3);
			Log.d(TAG, "reset_default_prompt3 is " + any);
			mTextView.setText(any);
		}

		if (reset_type == 9) {
			resetType = 9;
			String any = getString(R.string.reset_default_prompt4);
			Log.d(TAG, "reset_default_prompt is 09");
			mTextView.setText(any);
		}

		// Reset on each creation, so a new instance starts with the button not yet pressed.
		isButtonClicked = false;
	}

	/**
	 * Every resume starts a new thread, so resuming more than once schedules more than one run.
	 */
	@Override
	protected void onResume() {
		// 3秒后不操作自动消失
		new Thread() {
			public void run() {
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The type 9 branch does not check isButtonClicked, so it runs even after the
				// button was pressed.
				if (resetType == 9) {
					// 消除通讯录不需要闪的图标
					Constant.mNotificationManager.cancelAll();

					// Power-save mode cancels the two AlarmManager pending intents; otherwise it
					// cancels both timers and nulls them, so running this block again skips them.
					if (CommonUitls.isPowerSaveOn()) {
						if (TcpAcceptData.mAlarmManager != null) {
							TcpAcceptData.mAlarmManager.cancel(TcpAcceptData.pIntentOf180s);
							TcpAcceptData.mAlarmManager.cancel(TcpAcceptData.pIntentOf25s);
						}
					} else {
						if (TcpAcceptData.ppKeepAliveTimer != null) {
							TcpAcceptData.ppKeepAliveTimer.cancel();
							TcpAcceptData.ppKeepAliveTimer = null;
						}
						if (TcpAcceptData.sipKeepAliveTimer != null) {
							TcpAcceptData.sipKeepAliveTimer.cancel();
							TcpAcceptData.sipKeepAliveTimer = null;
						}
					}
					Constant.ehomeContext
							.stopService(new Intent(Constant.ehomeContext,
									ControlService.class));
					Constant.ehomeContext
							.stopService(new Intent(Constant.ehomeContext,
									TcpAcceptData.class));
					Constant.ehomeContext
							.stopService(new Intent(Constant.ehomeContext,
									NotifyService.class));
					Constant.ehomeContext
							.stopService(new Intent(Constant.ehomeContext,
									RingService.class));
					Constant.ehomeContext
							.stopService(new Intent(Constant.ehomeContext,
									AlarmService.class));
					Constant.ehomeContext
							.stopService(new Intent(Constant.ehomeContext,
									BeepService.class));
					// Kills this app's own process; nothing after this line runs.
					android.os.Process.killProcess(android.os.Process.myPid());
				} else if (!isButtonClicked) {
					Log.d(TAG,"reset_type is "+resetType+"   we need to register again===========jump to register activity");
					startActivity(new Intent(PromptResetDefaultActivity.this,RegisterActivity.class));
					finish();
				}

			}
		}.start();

		super.onResume();

	}

	/**
	 * Handler for the prompt's button. The flag makes it act only once and also stops the timed
	 * thread from opening RegisterActivity.
	 */
	public void cancelDialog(View v) {
		if (!isButtonClicked) {
			isButtonClicked = true;
			if (resetType == 9) {
				// 消除通讯录不需要闪的图标
				Constant.mNotificationManager.cancel(0);
				Constant.mNotificationManager.cancel(98765);
				Constant.mNotificationManager
						.cancel(com.jallevia.R.layout.change_camera_name);
				Constant.mNotificationManager
						.cancel(com.jallevia.R.drawable.activate_bg);
				Constant.mNotificationManager
						.cancel(com.jallevia.R.drawable.activate_on);
				Constant.mNotificationManager
						.cancel(com.jallevia.R.drawable.launcher_72);

				if (CommonUitls.isPowerSaveOn()) {
					if (TcpAcceptData.mAlarmManager != null) {
						Log.d(TAG,
								"======PromptResetDefaultActivity:519---mAlarmManager.cancel 180s and25s");
						TcpAcceptData.mAlarmManager.cancel(TcpAcceptData.pIntentOf180s);
						TcpAcceptData.mAlarmManager.cancel(TcpAcceptData.pIntentOf25s);
					}
				} else {
					if (TcpAcceptData.ppKeepAliveTimer != null) {
						TcpAcceptData.ppKeepAliveTimer.cancel();
						TcpAcceptData.ppKeepAliveTimer = null;
					}
					if (TcpAcceptData.sipKeepAliveTimer != null) {
						TcpAcceptData.sipKeepAliveTimer.cancel();
						TcpAcceptData.sipKeepAliveTimer = null;
					}
				}
				stopService(new Intent(this, ControlService.class));
				stopService(new Intent(this, TcpAcceptData.class));
				stopService(new Intent(this, NotifyService.class));
				stopService(new Intent(this, RingService.class));
				stopService(new Intent(this, AlarmService.class));
				stopService(new Intent(this, BeepService.class));
				// EhomeLoadingActivity is started in a new task from Constant.ehomeContext before
				// the process is killed.
				Constant.ehomeContext.startActivity(new Intent(
						Constant.ehomeContext, EhomeLoadingActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				android.os.Process.killProcess(android.os.Process.myPid());
			} else {
				// For any type other than 9, it opens the loading screen and closes only this
				// activity.
				Constant.ehomeContext.startActivity(new Intent(
						Constant.ehomeContext, EhomeLoadingActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				finish();
			}
		}
	}
}
