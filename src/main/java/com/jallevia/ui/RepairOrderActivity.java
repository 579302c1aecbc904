/*
 * Runs the screen where the user ticks repair categories and submits them, sending one
 * repair-order command per ticked box with category code index+1. After a submission it shows a
 * progress dialog. The dialog is cleared either by the acknowledgement receiver, which turns the
 * result code into a toast, or by a 6-second handler timeout that shows a send-failure toast. A
 * second receiver, registered in onStart and unregistered in onStop, refreshes the current
 * security profile label. The acknowledgement receiver lives from onCreate to onDestroy, so
 * replies still arrive while the screen is stopped.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;

/***
 * choose repair order
 */
public class RepairOrderActivity extends Activity implements OnClickListener {
	// submit dialog
	private static final int CLEAR_DIALOG = 0;
	/**
	 * Handler message codes: SHOW_DIALOG arms the timeout, and CLEAR_DIALOG is the timeout itself
	 * when it fires.
	 */
	private static final int SHOW_DIALOG = 1;
	/**
	 * Set by clickSubmitOrder only when at least one box is ticked, and reset to false on every
	 * onStart.
	 */
	private boolean hasCheckedItems;
	private ProgressDialog dialog;

	private Button gohome, goback, currentModel;
	private RelativeLayout relativeLayout;
	private CheckBox mBox0x01;
	private CheckBox mBox0x02;
	private CheckBox mBox0x03;
	private CheckBox mBox0x04;
	private CheckBox mBox0x05;
	private CheckBox mBox0x06;
	private CheckBox mBox0x07;
	private CheckBox mBox0x08;
	private CheckBox mBox0x09;
	/**
	 * Filled by setCurrentMode for TcpProcessAcceptedData.PROFILE_NUMBER entries, so that count
	 * must not exceed 12 or the loop throws.
	 */
	private String[] profileName = new String[12];

	/**
	 * Registered in onCreate and unregistered in onDestroy, unlike the profile receiver, which
	 * only lives between onStart and onStop.
	 */
	RepairOrderAckReceiver myReceiver = new RepairOrderAckReceiver();

	private class RepairOrderAckReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The result code is read from a static field rather than from the intent: 1 is
			// success, 2 and 3 are distinct failures, and any other value falls to the generic
			// failure toast.
			if (intent.getAction().equalsIgnoreCase("28688")) {
				// Removes the pending timeout before dismissing, so a success toast is not
				// followed 6 s later by a send-failure toast.
				cancelDialog();

				if (TcpProcessAcceptedData.submit_Repair_Order_MSG_EGW_IDP_Result == 1) {
					Toast.makeText(getApplicationContext(), R.string.submit_repair_order_success,
						Toast.LENGTH_SHORT).show();
				} else if (TcpProcessAcceptedData.submit_Repair_Order_MSG_EGW_IDP_Result == 2) {
					Toast.makeText(getApplicationContext(), R.string.community_request_fail_ccp,
						Toast.LENGTH_SHORT).show();
				} else if (TcpProcessAcceptedData.submit_Repair_Order_MSG_EGW_IDP_Result == 3) {
					Toast.makeText(getApplicationContext(), R.string.community_request_fail_cms,
						Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), R.string.community_request_fail_other,
						Toast.LENGTH_SHORT).show();				
				}
				
			} 
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_repair);

		gohome = (Button) findViewById(R.id.choose_repair_gohome);
		gohome.setOnClickListener(this);

		goback = (Button) findViewById(R.id.choose_repair_goback);
		// Back only closes this screen, while gohome, routed to onClick, opens EhomeActivity.
		goback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		relativeLayout = (RelativeLayout) findViewById(R.id.choose_repair_l);

		// Its text is replaced by setCurrentMode whenever a profile broadcast arrives.
		currentModel = (Button) findViewById(R.id.home_outsecurity);
		mBox0x01 = (CheckBox) findViewById(R.id.check_door_window);
		mBox0x02 = (CheckBox) findViewById(R.id.check_wall);
		mBox0x03 = (CheckBox) findViewById(R.id.check_water_electricity);
		mBox0x04 = (CheckBox) findViewById(R.id.check_security_function);
		mBox0x05 = (CheckBox) findViewById(R.id.check_call_function);
		mBox0x06 = (CheckBox) findViewById(R.id.check_network_function);
		mBox0x07 = (CheckBox) findViewById(R.id.check_electrical_equipment);
		mBox0x08 = (CheckBox) findViewById(R.id.check_door_lock);
		mBox0x09 = (CheckBox) findViewById(R.id.check_others);

		IntentFilter mfilter = new IntentFilter();
		mfilter.addAction("28688");

		LocalBroadcastManager.getInstance(RepairOrderActivity.this)
				.registerReceiver(myReceiver, mfilter);
	}

	@Override
	public void onClick(View v) {
		// Only gohome uses this listener, so any click here means going to the home activity and
		// closing this one.
		Intent intent = new Intent(RepairOrderActivity.this, EhomeActivity.class);
		startActivity(intent);
		finish();
	}

	public void clickSubmitOrder(View v) {
		// Array order defines the category code sent: index i sends i+1, so a ticked mBox0x03
		// (water/electricity) sends code 3.
		CheckBox[] boxes = { mBox0x01, mBox0x02, mBox0x03, mBox0x04, mBox0x05, mBox0x06, mBox0x07, mBox0x08, mBox0x09 };
		hasCheckedItems = false;
		for (int i = 0; i < boxes.length; i++) {
			if (boxes[i].isChecked()) {
				hasCheckedItems = true;
				// Each ticked box sends its own command, so three ticks send three commands but
				// show a single dialog and expect a single acknowledgement broadcast.
				TcpSendData.sendRepairOrderCmd((byte) (i + 1), new byte[6], "");
			}
		}
		// The dialog and its timeout are armed only if something was sent; an empty selection just
		// shows a warning toast.
		if (hasCheckedItems) {
			showDialog(getString(R.string.submit_repair_order_waiting));
		} else {
			Toast.makeText(getApplicationContext(), R.string.maintain_type_wrong, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * check order
	 * 
	 * @param v
	 */
	public void clickCheckOrder(View v) {

		// Opens the generic EhomeUIActivity host, passing the list layout and the RepairOrderMsg
		// class name as extras for it to inflate and bind.
		Intent intent = new Intent();
		intent.putExtra("layoutId", R.layout.repair_order_msg_list);
		intent.putExtra("className", RepairOrderMsg.class.getName());
		intent.setClass(RepairOrderActivity.this, EhomeUIActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FileUtils.setBackground(relativeLayout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both actions route to the same receiver, and each one triggers a full refresh of the
		// profile label.
		IntentFilter intentFilter = new IntentFilter("20501");
		intentFilter.addAction("-28670");
		// In demo mode no query is sent, but the receiver is still registered.
		if (!RegisterActivity.isdemo)
			TcpSendData.sendQueryCurrentSecurityProfileCmd();
		LocalBroadcastManager.getInstance(RepairOrderActivity.this).registerReceiver(receiver,
				intentFilter);
		
		// Decremented here and incremented in onStop, so each visible period is balanced, and the
		// ordered broadcast lets a notification listener re-check the count.
		Constant.NOTIFYSTATUS--;
		hasCheckedItems = false;
		sendOrderedBroadcast(new Intent("notification show action"), null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ticks are cleared whenever the screen leaves the foreground, so a return always starts
		// with nothing selected.
		mBox0x01.setChecked(false);
		mBox0x02.setChecked(false);
		mBox0x03.setChecked(false);
		mBox0x04.setChecked(false);
		mBox0x05.setChecked(false);
		mBox0x06.setChecked(false);
		mBox0x07.setChecked(false);
		mBox0x08.setChecked(false);
		mBox0x09.setChecked(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// security profile
		LocalBroadcastManager.getInstance(RepairOrderActivity.this).unregisterReceiver(receiver);
		
		// Records this class as the last activity left before the notification count is raised
		// again.
		Constant.ACTIVITYCLASS = getClass();
		Constant.NOTIFYSTATUS++;
		sendOrderedBroadcast(new Intent("notification show action"), null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Paired with the registration in onCreate; cancelDialog also drops any pending timeout so
		// it cannot toast after the activity is gone.
		LocalBroadcastManager.getInstance(RepairOrderActivity.this).unregisterReceiver(myReceiver);
		
		cancelDialog();
	}

	// security profile
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setCurrentMode();
		}
	};

	private void setCurrentMode() {
			// Each profile name is decoded from UTF-8 bytes, and the known English names are
			// matched case-insensitively and replaced with localized strings. Unknown names are
			// kept as decoded.
			for (int i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {

				// Gets the current mode of profile
				profileName[i] = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.profileName[i],
						TcpProcessAcceptedData.profileNameLength[i]);
				if (profileName[i].equalsIgnoreCase("away")) {
					profileName[i] = getString(R.string.away);
				} else if (profileName[i].equalsIgnoreCase("home")) {
					profileName[i] = getString(R.string.home);
				} else if (profileName[i].equalsIgnoreCase("profile 3")) {
					profileName[i] = getString(R.string.profile_3);
				} else if (profileName[i].equalsIgnoreCase("profile 4")) {
					profileName[i] = getString(R.string.profile_4);
				} else if (profileName[i].equalsIgnoreCase("clear")) {
					profileName[i] = getString(R.string.disarmed);
				}
			}
			// currentSecurityMode is used directly as an index into profileName, so it must lie
			// within the filled range.
			currentModel.setText(getString(R.string.security_profile_model_start)
					+ profileName[TcpProcessAcceptedData.currentSecurityMode]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAttachedToWindow() {
		// Below Ice Cream Sandwich, the window type is switched to keyguard before attaching.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		}
		super.onAttachedToWindow();
	}

	/**
	 * SHOW_DIALOG schedules CLEAR_DIALOG 6000 ms later. If that message is not removed by
	 * cancelDialog first, it dismisses the dialog and reports a send failure.
	 */
	private Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == CLEAR_DIALOG) {
				if (null != dialog) {
					try {
						// Dismiss failures, for example when the window is already gone, are
						// swallowed so the toast still shows.
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
				Toast.makeText(getApplicationContext(), R.string.send_data_fail, Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == SHOW_DIALOG) {

				Message message = obtainMessage(CLEAR_DIALOG);
				mProgressHandler.sendMessageDelayed(message, 6000L);
			}

		}

	};

	private void showDialog(String MSG) {

		// A new dialog is created on every submit, and the field keeps only the latest one for
		// cancelDialog.
		dialog = new ProgressDialog(this);
		dialog.setTitle(getString(R.string.community_msg_network_connect_title));
		dialog.setMessage(MSG);
		dialog.show();
		dialog.setCancelable(true);
		// Arms the 6-second timeout through the handler.
		mProgressHandler.sendEmptyMessage(SHOW_DIALOG);
	}

	private void cancelDialog() {
		// Removing the timeout first ensures a late CLEAR_DIALOG cannot show a failure toast after
		// a real reply.
		mProgressHandler.removeMessages(CLEAR_DIALOG);
		if (null != dialog) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

}
