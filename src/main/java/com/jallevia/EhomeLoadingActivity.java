/*
 * Shows the startup screen while the app registers. It shows a status line, answers taps on the
 * menu tiles with a toast, and moves on to EhomeActivity once registration succeeds. Three paths
 * lead there: a local "20480" broadcast with a true result and the register ini key at 1; a timer
 * that checks Constant.isRegistered every 4 s after an 8 s delay; and onResume when
 * EhomeActivity.isRun is already set. Outside demo mode, without a stored registration it goes to
 * RegisterActivity instead. onStart and onStop move Constant.NOTIFYSTATUS down and up and
 * broadcast a notification update. The back key offers to quit, which cancels alarms and
 * notifications, stops the services and kills the process.
 */
package com.jallevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.service.AlarmService;
import com.jallevia.service.BeepService;
import com.jallevia.service.ControlService;
import com.jallevia.service.NotifyService;
import com.jallevia.service.RingService;
import com.jallevia.service.TcpAcceptData;
import com.jallevia.ui.TcpSendData;
import com.jallevia.utils.CommonUitls;
import com.jallevia.utils.Constant;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;
import com.jallevia.widget.ItemView;

import java.util.Timer;
import java.util.TimerTask;

public class EhomeLoadingActivity extends Activity implements View.OnClickListener {

	/**
	 * Status button found in onCreate; onStart and the receiver replace its text with the
	 * starting, no-network or timeout message.
	 */
	private Button currentModel;
	private Button new_Setting;
	private ItemView mZave, mMonitor, mPhoneCall, mSecurity, mSettings, mMessage;
	protected static final String TAG = "EhomeLoadingActivity";
	private int ScreenWidth = 0;
	private BroadcastReceiver broadcastReceiver;
	NotificationManager m_NotificationManager;
	/**
	 * The five profile buttons are all hidden in onCreate and not touched again in this class.
	 */
	private Button[] btnProfiles = new Button[5];
	/**
	 * Two toasts that showToast alternates, so a new message replaces the one on screen instead of
	 * waiting behind it.
	 */
	private Toast toast, toast2;
	private RelativeLayout relativeLayout;
	/**
	 * A new timer is made in each onStart and cancelled and nulled in onStop, so the registration
	 * check runs only while the activity is started.
	 */
	private Timer registerDetectionTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_new);
		m_NotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Registered with LocalBroadcastManager here and unregistered only in onDestroy, so status
		// broadcasts still arrive while the activity is stopped.
		registerReceiver();
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		toast2 = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		btnProfiles[0] = (Button) findViewById(R.id.security_model01);
		btnProfiles[1] = (Button) findViewById(R.id.security_model02);
		btnProfiles[2] = (Button) findViewById(R.id.security_model03);
		btnProfiles[3] = (Button) findViewById(R.id.security_model04);
		btnProfiles[4] = (Button) findViewById(R.id.security_model05);
		for (int i = 0; i < btnProfiles.length; i++) {
			btnProfiles[i].setVisibility(View.INVISIBLE);
		}

		mZave = (ItemView) findViewById(R.id.z_wave_device);
		mMonitor = (ItemView) findViewById(R.id.monitor);
		mPhoneCall = (ItemView) findViewById(R.id.phone_call);
		mSecurity = (ItemView) findViewById(R.id.security);
		mSettings = (ItemView) findViewById(R.id.settings);
		mMessage = (ItemView) findViewById(R.id.message);
		new_Setting = (Button) findViewById(R.id.new_setting_img);

		mZave.setText(R.string.zwave);
		mZave.setImage(R.drawable.main_icon_zware);
		mMonitor.setText(R.string.monitor);
		mMonitor.setImage(R.drawable.main_icon_security);
		mPhoneCall.setText(R.string.phonecall);
		mPhoneCall.setImage(R.drawable.main_icon_phone);
		mSecurity.setText(R.string.security);
		mSecurity.setImage(R.drawable.main_icon_alert);
		mMessage.setText(R.string.message);
		mMessage.setImage(R.drawable.main_icon_message);
		mSettings.setText(R.string.community);
		mSettings.setImage(R.drawable.main_icon_community);

		mZave.setOnClickListener(this);
		mMonitor.setOnClickListener(this);
		mPhoneCall.setOnClickListener(this);
		mSecurity.setOnClickListener(this);
		mSettings.setOnClickListener(this);
		mMessage.setOnClickListener(this);
		new_Setting.setOnClickListener(this);

		switch (ScreenWidth) {
		case 480:
			setSize(14);
			break;
		case 800:
			setSize(14);
			break;
		case 1024:
			setSize(18);
			break;
		case 792:
			setSize(18);
			break;
		default:
			setSize(16);
			break;
		}
		currentModel = (Button) findViewById(R.id.home_outsecurity);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_home);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");

		// Paired with the increment in onStop, so the count is one lower while this screen is
		// started. The broadcast tells local listeners to recheck it.
		Constant.NOTIFYSTATUS--;
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("notification show action"));
		// In demo mode the check is skipped. Otherwise any register value other than 1 opens
		// RegisterActivity and finishes this activity, though the rest of onStart still runs after
		// finish().
		if (!RegisterActivity.isdemo) {
			if (FileUtils.getIniKey("register").equalsIgnoreCase(
					"1") != true) {
				startActivity(new Intent(this, RegisterActivity.class));
				finish();
			}
		}
		currentModel.setTextSize(0, getResources().getDimension(
				R.dimen.text_font_size) + 2.0F);
		currentModel.setTextColor(Color.RED);
		currentModel.setText(getString(R.string.starting));
		// The text starts as starting and switches to no-network when no connection is available;
		// broadcasts handled by the receiver can change it later.
		if (!CommonUitls.isNetWorkAvailable(Constant.ehomeContext)) {
			currentModel.setText(getString(R.string.no_network_1));
		}
		FileUtils.setBackground(relativeLayout);
		EhomeApplication mApp = (EhomeApplication) getApplication();
		// The exit flag is used once: it is cleared before finishing, so the next start does not
		// finish again.
		if (mApp.isExit()) {
			mApp.setExit(false);
			finish();
		}

		// A cancelled Timer cannot be scheduled again, so each start makes a new one. The first
		// check runs 8000 ms after onStart and then every 4000 ms until onStop cancels it.
		registerDetectionTimer = null;
		registerDetectionTimer = new Timer();
		registerDetectionTimer.schedule(new DetectionTimerTask(), 8000L, 4000L);
	}

	/**
	 * Runs on the Timer thread, not the UI thread. Once Constant.isRegistered is true it opens
	 * EhomeActivity and finishes; the check keeps running every 4 s until onStop cancels the
	 * timer.
	 */
	class DetectionTimerTask extends TimerTask {
		@Override
		public void run() {
			Log.d(TAG,
					"Try to finish EhomeLoadingActivity if already registered.");
			if (Constant.isRegistered) {
				startActivity(new Intent(EhomeLoadingActivity.this,
						EhomeActivity.class));
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Skips the loading screen whenever EhomeActivity.isRun is already set.
		if (EhomeActivity.isRun) {
			startActivity(new Intent(EhomeLoadingActivity.this,
					EhomeActivity.class));
			finish();
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs each time the window attaches, so services are started or stopped from the stored
		// registration state.
		initConfig();
	}

	private void setSize(float textSize) {
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
		// Stores this class as Constant.ACTIVITYCLASS, then undoes the decrement from onStart and
		// broadcasts the change.
		Constant.ACTIVITYCLASS = this.getClass();
		Constant.NOTIFYSTATUS++;
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("notification show action"));
		// Cancelling here keeps the timer from opening EhomeActivity while this screen is stopped;
		// onStart makes a new timer.
		registerDetectionTimer.cancel();
		registerDetectionTimer = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// Matches the registration made by registerReceiver during onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				broadcastReceiver);
	}

	/**
	 * Listens for five local actions; the receiver class maps each one to a screen change or to
	 * finishing.
	 */
	private void registerReceiver() {
		broadcastReceiver = new receiver();
		IntentFilter filter = new IntentFilter();

		filter.addAction("20480");
		filter.addAction("com.jallevia.killprocess");
		filter.addAction("is registering");
		filter.addAction("register timeout");
		filter.addAction("no network");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				broadcastReceiver, filter);
	}

	/**
	 * With the register ini key at 1, starts four services; any other value, including a missing
	 * key, stops only ControlService. A service that is already running gets the start intent
	 * again and no second instance is made.
	 */
	private void initConfig() {
		if ("1".equals(FileUtils.getIniKey("register"))) {
			startService(new Intent(EhomeLoadingActivity.this,
					TcpAcceptData.class));
			startService(new Intent(EhomeLoadingActivity.this,
					AlarmService.class));
			startService(new Intent(EhomeLoadingActivity.this,
					NotifyService.class));
			startService(new Intent(EhomeLoadingActivity.this,
					RingService.class));
		}
		// If not registered, stop ControlService
		else {
			stopService(new Intent(EhomeLoadingActivity.this,
					ControlService.class));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and never reaches the default handler, so only the
		// dialog's yes button leaves the app.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.monitor_opendoor_dialog_notice);
			dialog.setMessage(R.string.ehome_quit);
			dialog.setPositiveButton(R.string.hk_yes,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							// Quit path: undoes the NOTIFYSTATUS count and cancels the listed
							// notification ids. In demo mode it also resets the isdemo and
							// register ini keys. If TcpAcceptData.mAlarmManager is set, it cancels
							// both pending alarms. It then stops the services, shows the home
							// screen and kills the process.
							Constant.NOTIFYSTATUS--;
							m_NotificationManager.cancel(0);
							m_NotificationManager.cancel(98765);
							m_NotificationManager.cancel(R.layout.change_camera_name);
							m_NotificationManager.cancel(R.drawable.activate_bg);
							m_NotificationManager.cancel(R.drawable.activate_on);
							m_NotificationManager.cancel(R.drawable.launcher_72);
							m_NotificationManager.cancel(R.drawable.zwave_controller_bg_ac);
							if (RegisterActivity.isdemo) {
								FileUtils.setIniKey("isdemo", "");
								FileUtils.setIniKey("register", "0");
							}
							if (TcpAcceptData.mAlarmManager != null) {
								Log.d(TAG,
										"======EhomeLoadingActivity:254---mAlarmManager.cancel 180s and25s");
								TcpAcceptData.mAlarmManager
										.cancel(TcpAcceptData.pIntentOf180s);
								TcpAcceptData.mAlarmManager
										.cancel(TcpAcceptData.pIntentOf25s);
							}
							stopService();
							// The home intent takes the user to the launcher before killProcess
							// ends this process.
							Intent home = new Intent(Intent.ACTION_MAIN);
							home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							home.addCategory(Intent.CATEGORY_HOME);
							startActivity(home);
							android.os.Process.killProcess(android.os.Process
									.myPid());
						}
					});
			dialog.setNeutralButton(R.string.hk_cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// An IllegalArgumentException thrown by dismiss is caught and printed
							// instead of ending the app.
							try {
								dialog.dismiss();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
						}
					});
			dialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops all six services; a call for a service that is not running has no effect.
	 */
	private void stopService() {
		stopService(new Intent(EhomeLoadingActivity.this, ControlService.class));
		stopService(new Intent(EhomeLoadingActivity.this, TcpAcceptData.class));
		stopService(new Intent(EhomeLoadingActivity.this, NotifyService.class));
		stopService(new Intent(EhomeLoadingActivity.this, RingService.class));
		stopService(new Intent(EhomeLoadingActivity.this, AlarmService.class));
		stopService(new Intent(EhomeLoadingActivity.this, BeepService.class));
	}

	private class receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The result extra defaults to false, so an intent without it counts as a failed
			// result.
			boolean data = intent.getBooleanExtra("result", false);

			String action = intent.getAction();
			// On a true result with the register ini key at 1, it opens EhomeActivity and
			// finishes. On a true result without a stored registration, it sends the
			// check-socket-register command. On a false result it finishes only when
			// TcpProcessAcceptedData.registerFailReason is 2.
			if (action.equalsIgnoreCase("20480")) {
				if (data) {
					if ("1".equals(FileUtils.getIniKey("register"))) {
						Log.i("Loading", "jump to EHome");
						startActivity(new Intent(EhomeLoadingActivity.this,
								EhomeActivity.class));
						finish();
					}
					else {
						Log.i("Loading", "check socket register...");
						TcpSendData.sendCheckSocketRegisterCmd();
					}
				}
				else {
					if (TcpProcessAcceptedData.registerFailReason == 2) {
						finish();
					}
				}
			} else if (action.equalsIgnoreCase("com.jallevia.killprocess")) {
				finish();
			} else if (action.equals("is registering")) {
				currentModel.setText(getString(R.string.starting));
			} else if (action.equals("register timeout")) {
				currentModel.setText(getString(R.string.register_timeout));
			} else if (action.equals("no network")) {
				currentModel.setText(getString(R.string.no_network_1));
			}
		}

	}

	@Override
	public void onClick(View view) {
		// Every tile and the settings button get only a short toast here: the not-registered
		// message when a network is available, otherwise the no-network message.
		if (CommonUitls.isNetWorkAvailable(this)) {
			showToast(getString(R.string.have_not_registed), false);
			return;
		} else {
			showToast(getString(R.string.no_network), false);
			return;
		}
	}

	// show notice to user
	private void showToast(String str, boolean bool) {
		// Cancels whichever toast is showing and puts the text on the other one, so repeated taps
		// replace the message. For example, a tap while toast is visible cancels it and shows
		// toast2. A true bool picks the long duration, false the short one.
		if (toast != null && toast2 != null) {
			if (toast.getView().isShown()) {
				toast.cancel();
				toast2.setText(str);
				if (bool) {
					toast2.setDuration(Toast.LENGTH_LONG);
				} else {
					toast2.setDuration(Toast.LENGTH_SHORT);
				}
				toast2.show();
			} else {
				toast2.cancel();
				toast.setText(str);
				if (bool) {
					toast.setDuration(Toast.LENGTH_LONG);
				} else {
					toast.setDuration(Toast.LENGTH_SHORT);
				}
				toast.show();
			}
		}
	}
}
