/*
 * Shows a grid of four alarm settings for a connected security device and sends each change over
 * the device's TCP command channel. Tapping a grid item opens a numeric input dialog, or for the
 * outbound item sends a query first. Each send shows a progress dialog with a 10 second timeout.
 * Replies arrive as local broadcasts while the activity is resumed, and SettingReceiver dispatches
 * them to close the progress dialog, show results, refresh values or open follow-up dialogs.
 * Current values are read from static fields of TcpProcessAcceptedData, which onResume refreshes
 * by querying alarm parameter types 1, 2 and 3.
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
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.adapter.ImgAdapter;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The activity is its own click listener for the home button and its own item listener for the
 * grid; the back button uses a separate anonymous listener that only finishes.
 */
public class AlarmParametersSetting extends Activity implements
		OnClickListener, OnItemClickListener {
	private static final String TAG = "AlarmParametersSetting";
	private GridView mGridView;
	private Button currentModel, gohome, goback;
	/**
	 * Has twelve slots, filled by setCurrentMode from the device's profile names and indexed by
	 * currentSecurityMode when the mode label is built.
	 */
	private String[] profileName = new String[12];
	private static final int show_dialog = 1;
	private static final int clear_dialog = 0;
	private ProgressDialog progressDialog;
	private Toast mToast;
	private int defaultDpposition;
	private String defaultTimeDelay;

	private RelativeLayout relativeLayout;

	// grid icons
	private int[] mItemImgIds = new int[] { R.drawable.call_ext,
			R.drawable.call_record, R.drawable.call_neighbor,
			R.drawable.outbound };

	// "1" arms a 10 s timeout; "clear_dialog" closes the progress dialog and reports failure
	private Handler mProgressHandler = new Handler() {
		// A what of 1 does not dismiss anything; it only queues a clear_dialog message 10000 ms
		// later. Reply handlers call removeMessages(0) to cancel that message, so the failure
		// toast appears only when no reply arrives within 10 seconds.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == clear_dialog) {
				if (progressDialog != null) {
					try {
						// Dismissing a dialog whose window is no longer attached can throw
						// IllegalArgumentException, so the exception is caught and printed here
						// and at every other dismiss in the class.
						progressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				Toast.makeText(getApplicationContext(), R.string.get_data_fail,
						Toast.LENGTH_LONG).show();
			} else {
				Message message = mProgressHandler.obtainMessage(clear_dialog);
				mProgressHandler.sendMessageDelayed(message, 10000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_parameters_setting);

		// Created once and reused by every request; showProcessDialog and the outbound item show
		// it again and replace its content with a bare ProgressBar.
		progressDialog = new ProgressDialog(this);
		// One shared Toast with empty text that showToast later fills, so each call replaces the
		// text of this same instance.
		mToast = Toast.makeText(AlarmParametersSetting.this, "",
				Toast.LENGTH_SHORT);
		// grid labels
		String[] mItemText = new String[] { getString(R.string.alarm_delay),
				getString(R.string.alarm_time),
				getString(R.string.alarm_relieve),
				getString(R.string.alarm_outbound) };
		mGridView = (GridView) findViewById(R.id.param);
		// create custom adapter
		mGridView.setAdapter(new ImgAdapter(this, mItemImgIds, mItemText));

		mGridView.setOnItemClickListener(this);

		currentModel = (Button) findViewById(R.id.home_outsecurity);
		gohome = (Button) findViewById(R.id.ap_setting_gohome);
		gohome.setOnClickListener(this);
		goback = (Button) findViewById(R.id.ap_goback);
		// Only finishes, returning to whatever activity is below; the home button instead starts
		// EhomeActivity and then finishes.
		goback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Kept so onResume can pass it to FileUtils.setBackground on each resume.
		relativeLayout = (RelativeLayout) findViewById(R.id.alarm_param);
	}

	@Override
	public void onClick(View v) {
		// Shared handler for the home button only; the grid uses onItemClick and the back button
		// has its own listener.
		startActivity(new Intent(AlarmParametersSetting.this,
				EhomeActivity.class));
		AlarmParametersSetting.this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order of mItemImgIds and mItemText: 0 delay, 1 alarm time, 2 alarm
		// relieve, 3 outbound. Items 0, 1 and 2 send sendSetAlarmTimeCmd with types 1, 3 and 2,
		// and the 20500 reply maps delayTpye the same way.
		switch (position) {
		case 0:// Set alarm delay
			if (RegisterActivity.isdemo) {
				showDemoSettingDelayTime();
			} else {
				showSettingDelayTime();
			}
			break;
		case 1:// Set alarm Time
			final EditText alarmTime = new EditText(this);
			// Prefills the dialog with the last value the device reported; onResume queries it
			// with type 3.
			defaultTimeDelay = String
					.valueOf(TcpProcessAcceptedData.currentAlarmTimeValue);
			alarmTime.setText(defaultTimeDelay);
			// Five digits is the longest input that checkFormat accepts, and it still lets values
			// above 65535 through to the range check.
			setMaxInputLength(alarmTime, 5);
			setInputDigtalOnly(alarmTime);
			final EhomeDialog setTimeDialog = new EhomeDialog(this, alarmTime, 300);
			setTimeDialog.setTitle(R.string.set_alarm_time)
					.setOnPositiveClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// An input that fails the format check shows security_fail and leaves
							// the dialog open. Once the format passes, the dialog is closed
							// whatever the range result.
							if (checkFormat(alarmTime.getText().toString())) {
								String timeString = alarmTime.getText()
										.toString();
								// For example, "70000" passes checkFormat but gives flag 0 and the
								// out_of_range toast, while "300" gives flag 1 and is sent.
								int flag = isOutOfRange(timeString, 0, 65535);
								if (flag == 0) {
									Log.v("AlarmParameterSetting",
											" you set  " + timeString
													+ "  is out of range");
									Toast.makeText(
											AlarmParametersSetting.this,
											getResources().getString(
													R.string.out_of_range),
											Toast.LENGTH_SHORT).show();
								} else if (flag == 1) {
									showProcessDialog();
									int dpdelaytime = Integer
											.parseInt(alarmTime.getText()
													.toString());
									Log.v("dpdelaytime",
											String.valueOf(dpdelaytime));
									// The cast keeps the low 16 bits, so values from 32768 to
									// 65535 become negative shorts with the same bit pattern; for
									// example, 65535 is sent as -1, which is 0xFFFF.
									TcpSendData
											.sendSetAlarmTimeCmd(
													(byte) 3,
													(short) (dpdelaytime));
								} else {
									Toast.makeText(getApplicationContext(),
											R.string.security_fail,
											Toast.LENGTH_SHORT).show();
								}
								// Reached for every range result, so an out-of-range value closes
								// the dialog after its toast.
								setTimeDialog.dimiss();
							} else {
								Toast.makeText(getApplicationContext(),
										R.string.security_fail,
										Toast.LENGTH_SHORT).show();
							}
						}
					})
					.setOnNegativeButtonClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setTimeDialog.dimiss();
						}
					}).show();
			break;
		case 2:// Release alarm time
			final EditText alarmRelieveTime = new EditText(this);
			// Three digits cover the 0 to 60 range checked below; the filter is set before the
			// text, and setText then fills the field with the stored value.
			setMaxInputLength(alarmRelieveTime, 3);
			setInputDigtalOnly(alarmRelieveTime);
			defaultTimeDelay = String
					.valueOf(TcpProcessAcceptedData.currentAlarmTiggerTimeValue);
			alarmRelieveTime.setText(defaultTimeDelay);
			final EhomeDialog setTimeDialog2 = new EhomeDialog(this, alarmRelieveTime, 300);
			setTimeDialog2
					.setTitle(R.string.set_alarm_relieve_time)
					.setOnPositiveClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (checkFormat(alarmRelieveTime.getText()
									.toString())) {
								String timeString = alarmRelieveTime.getText()
										.toString();
								int flag = isOutOfRange(timeString, 0, 60);
								if (flag == 0) {
									Log.v("AlarmParameterSetting",
											" you set  " + timeString
													+ "  is out of range");
									Toast.makeText(
											AlarmParametersSetting.this,
											getResources().getString(
													R.string.out_of_range),
											Toast.LENGTH_SHORT).show();
								} else if (flag == 1) {
									showProcessDialog();
									// Safe to parse as short because flag 1 guarantees a value
									// from 0 to 60.
									short dpdelaytime = Short
											.parseShort(alarmRelieveTime
													.getText().toString(), 10);
									Log.v("dpdelaytime",
											String.valueOf(dpdelaytime));
									TcpSendData.sendSetAlarmTimeCmd((byte) 2,
											dpdelaytime);
								} else {
									Toast.makeText(getApplicationContext(),
											R.string.security_fail,
											Toast.LENGTH_SHORT).show();
								}
								setTimeDialog2.dimiss();
							} else {
								Toast.makeText(getApplicationContext(),
										R.string.security_fail,
										Toast.LENGTH_SHORT).show();
							}
						}
					})
					.setOnNegativeButtonClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setTimeDialog2.dimiss();
						}
					}).show();
			break;
		case 3:// Alarm outbound
			// Unlike the other items, this one does not open an input dialog. It arms the timeout
			// and queries the current outbound option, and the 28678 reply in SettingReceiver
			// opens the toggle dialog.
			progressDialog.show();
			progressDialog.setContentView(new ProgressBar(this));
			mProgressHandler.sendEmptyMessage(1);
			TcpSendData.sendQueryCallOutOptionsCmd((byte) 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Used only through checkFormat, where Pattern.matches must match the whole string, so "12a"
	 * or an empty string fails.
	 */
	String digitsPattern = "\\d{1,5}";

	/**
	 * Returns true only for one to five digits, for example "65535" passes and "123456" fails.
	 */
	private boolean checkFormat(String name) {
		return Pattern.matches(digitsPattern, name);
	}

	/**
	 * Runs when RegisterActivity.isdemo is set and talks to no device: the field starts at "30",
	 * and a valid value only closes the dialog.
	 */
	private void showDemoSettingDelayTime() {
		ArrayList<String> dpnameArrays = new ArrayList<String>();
		for (int i = 0; i < 8; i++) {
			dpnameArrays.add("detect point " + i);
		}
		final EditText timeDelay = new EditText(this);
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		timeDelay.setLayoutParams(params);
		setInputDigtalOnly(timeDelay);
		setMaxInputLength(timeDelay, 3);
		timeDelay.setText("30");
		final EhomeDialog setTimeDialog = new EhomeDialog(this, timeDelay);
		setTimeDialog.setTitle(R.string.set_time_delay)
				.setOnPositiveClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The demo range is 0 to 255, wider than the 0 to 60 used by
						// showSettingDelayTime; with three digits at most, "999" gives flag 0.
						int flag = isOutOfRange(timeDelay.getText().toString(),
								0, 255);
						if (flag == 0) {
							Toast.makeText(
									AlarmParametersSetting.this,
									getResources().getString(
											R.string.out_of_range),
									Toast.LENGTH_SHORT).show();
						} else if (flag == 1) {
							setTimeDialog.dimiss();
						} else {
							Toast.makeText(getApplicationContext(),
									R.string.security_fail, Toast.LENGTH_SHORT)
									.show();
						}
					}
				})
				.setOnNegativeButtonClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setTimeDialog.dimiss();
					}
				}).show();
	}

	/**
	 * Opened from grid item 0 and also from the 20489 broadcast when the device reports at least
	 * one detection point.
	 */
	private void showSettingDelayTime() {
		ArrayList<String> dpnameArrays = new ArrayList<String>();
		// get the current dpposition
		defaultTimeDelay = "";
		defaultDpposition = 0;
		for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
			if (TcpProcessAcceptedData.DPDelayTime > 0) {
				defaultTimeDelay = String
						.valueOf(TcpProcessAcceptedData.DPDelayTime);
				defaultDpposition = i;
			}
			dpnameArrays.add(DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.DPName[i],
					TcpProcessAcceptedData.DPNameLength[i]));
		}
		final EditText timeDelay = new EditText(this);
		// Replaces the value set in the loop above, so the dialog always opens with
		// currentAlarmDelayTimeValue.
		defaultTimeDelay = String
				.valueOf(TcpProcessAcceptedData.currentAlarmDelayTimeValue);
		timeDelay.setText(defaultTimeDelay);
		setMaxInputLength(timeDelay, 3);
		setInputDigtalOnly(timeDelay);
		final EhomeDialog setTimeDialog = new EhomeDialog(this, timeDelay, 300);
		setTimeDialog.setTitle(R.string.set_time_delay)
				.setOnPositiveClickListener(new OnClickListener() {
					short dpdelaytime = 0;

					@Override
					public void onClick(View v) {
						String timeString = timeDelay.getText().toString();
						// There is no checkFormat step here; isOutOfRange alone rejects empty or
						// non-digit text with -1, which shows security_fail.
						int flag = isOutOfRange(timeString, 0, 60);
						if (flag == 0) {
							Log.v("AlarmParameterSetting", " you set  "
									+ timeString + "  is out of range");
							Toast.makeText(
									AlarmParametersSetting.this,
									getResources().getString(
											R.string.out_of_range),
									Toast.LENGTH_SHORT).show();
						} else if (flag == 1) {
							showProcessDialog();
							// Parsing with radix 10 is safe because flag 1 ensures only digits
							// from 0 to 60.
							dpdelaytime = Short.parseShort(timeDelay.getText()
									.toString(), 10);
							Log.v("dpdelaytime", String.valueOf(dpdelaytime));
							TcpSendData.sendSetAlarmTimeCmd((byte) 1,
									dpdelaytime);
						} else {
							Toast.makeText(getApplicationContext(),
									R.string.security_fail, Toast.LENGTH_SHORT)
									.show();
						}
						// Runs after every branch, so the dialog closes even when the value was
						// rejected.
						setTimeDialog.dimiss();

					}
				})
				.setOnNegativeButtonClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setTimeDialog.dimiss();
					}
				}).show();
	}

	/**
	 * Calls must be paired with a reply handler's removeMessages(0); otherwise the queued
	 * clear_dialog message fires after 10 seconds and shows get_data_fail.
	 */
	private void showProcessDialog() {
		progressDialog.show();
		progressDialog.setContentView(new ProgressBar(this));
		mProgressHandler.sendEmptyMessage(1);
	}

	/**
	 * Takes a string resource id; the text is swapped on the single mToast from onCreate.
	 */
	private void showToast(int resId) {
		mToast.setText(resId);
		mToast.show();
	}

	@Override
	protected void onStart() {
		// Decrements a shared counter and announces it; onStop increments it again, so each start
		// and stop pair leaves it unchanged.
		Constant.NOTIFYSTATUS--;
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("notification show action"));
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Closes any pending progress dialog before the activity leaves the screen; a queued
		// timeout message is not removed here.
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// Records this class in Constant.ACTIVITYCLASS before the same broadcast that onStart
		// sends.
		Constant.ACTIVITYCLASS = this.getClass();
		Constant.NOTIFYSTATUS++;
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("notification show action"));
		super.onStop();
	}

	/**
	 * One instance is registered in onResume and unregistered in onPause, so broadcasts reach it
	 * only while the activity is in the foreground.
	 */
	SettingReceiver myReceiver = new SettingReceiver();

	@Override
	protected void onPause() {
		// Pairs with registerReceiver in onResume.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The numeric action strings are reply codes broadcast by the network layer; each one
		// matches a branch in SettingReceiver.
		IntentFilter myFilter = new IntentFilter();
		myFilter.addAction("20489");
		myFilter.addAction("20505");
		myFilter.addAction("20501");
		myFilter.addAction("-28670");
		myFilter.addAction("28678");
		myFilter.addAction("obbefen.broadcast.finishsetting");
		myFilter.addAction("SIP has Register");
		myFilter.addAction("20500");
		myFilter.addAction("20517");
		LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver,
				myFilter);
		// Asks for the current profile only with a real device; its reply, action 20501, updates
		// the mode label through setCurrentMode.
		if (!RegisterActivity.isdemo) {
			TcpSendData.sendQueryCurrentSecurityProfileCmd();
		}
		FileUtils.setBackground(relativeLayout);
		// Set on each resume and cleared only in onDestroy, so it stays true while the activity is
		// paused or stopped.
		isRunning = true;
		// Refreshes the three values the dialogs prefill: 1 the delay, 2 the relieve time and 3
		// the alarm time.
		TcpSendData.sendQueryAlarmParametersCmd((byte) 1);
		TcpSendData.sendQueryAlarmParametersCmd((byte) 2);
		TcpSendData.sendQueryAlarmParametersCmd((byte) 3);
		super.onResume();
	}

	/**
	 * Dispatches on the action string. Several branches first close the progress dialog and cancel
	 * the pending timeout, and the rest refresh the mode label or finish the activity.
	 */
	private class SettingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Matched without regard to case, while the other actions use exact equals.
			if (action.equalsIgnoreCase("20489")) {
				if (progressDialog != null) {
					try {
						progressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				// Removes the clear_dialog message queued by handleMessage, so no failure toast
				// follows this reply.
				mProgressHandler.removeMessages(0);
				if (TcpProcessAcceptedData.DPNumber == 0) {
					Toast.makeText(getApplicationContext(),
							R.string.setting_warn_nodp, Toast.LENGTH_SHORT)
							.show();
				} else {
					showSettingDelayTime();
				}
			} else if (action.equals("20505")) {
				// A missing extra counts as false, and then neither the dialog nor the toast is
				// touched.
				boolean result = intent.getBooleanExtra("result", false);
				if (result) {
					try {
						progressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					showToast(R.string.setting_update_pwd);
				}

			} else if (action.equals("20501")) {
				setCurrentMode();
			} else if (action.equals("-28670")) {
				// Finishes the activity when any detection point whose setting in the current mode
				// is 2 or 3 has an alarm status other than 1. The loop stops at the first such
				// point, but setCurrentMode still runs afterwards.
				for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
					byte dpsettingtype = TcpProcessAcceptedData.DPSettingStatus[TcpProcessAcceptedData.currentSecurityMode][i];
					byte status = TcpProcessAcceptedData.DPAlarmStatus[i];
					if ((dpsettingtype == 2 || dpsettingtype == 3)
							&& status != 1) {
						AlarmParametersSetting.this.finish();
						break;
					}
				}
				setCurrentMode();
				return;
			} else if (action.equals("obbefen.broadcast.finishsetting")) {
				Log.i("clo", "closing SettingActivity");
				AlarmParametersSetting.this.finish();
			} else if ("SIP has Register".equals(action)) {
				// This action is registered in the filter but is received and ignored.
				return;
			} else if (action.equals("28678")) {
				if (progressDialog != null) {
					try {
						progressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				// Cancels the timeout armed by grid item 3 before the toggle dialog opens.
				mProgressHandler.removeMessages(0);
				TextView tv = new TextView(AlarmParametersSetting.this);
				tv.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				// The text shows the current state; the positive button sends the opposite value.
				if (TcpProcessAcceptedData.call_out_option == 1) {
					tv.setText(getString(R.string.alarm_outer_on));
				} else {
					tv.setText(getString(R.string.alarm_outer_off));
				}
				tv.setTextColor(0xFFFFFFFF);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.text_font_size));
				final EhomeDialog dialog = new EhomeDialog(
						AlarmParametersSetting.this, tv);
				dialog.setTitle(R.string.alarm_outbound)
						.setOnPositiveClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Toggles the option: a current value of 1 sends 2, and any other
								// value sends 1.
								if (TcpProcessAcceptedData.call_out_option == 1) {
									TcpSendData.sendSetCallOutOptionsCmd(
											(byte) 1, (byte) 2);
									dialog.dimiss();
								} else {

									TcpSendData.sendSetCallOutOptionsCmd(
											(byte) 1, (byte) 1);
									dialog.dimiss();
								}
							}
						}).setOnNegativeButtonClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dimiss();
							}
						}).show();
			} else if (action.equals("20500")) {
				Log.i("AlarmParmetersSetting", "receive ACK_IDP_TO_MFCB_SET_ALARM_TIME");
				if (progressDialog != null) {
					try {
						progressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				mProgressHandler.removeMessages(0);
				// The result extra tells success or failure, and TcpProcessAcceptedData.delayTpye
				// tells which of the three settings the reply is about.
				final boolean dataFlag = intent.getBooleanExtra("result", false);
				if (dataFlag) {
					Log.i("AlarmParmetersSetting",
							"receive ACK_IDP_TO_MFCB_SET_ALARM_TIME set "
									+ (int) TcpProcessAcceptedData.delayTpye
									+ "  success");
					// On success, the same type is queried again, so the next dialog opens with
					// the value the device now holds.
					if (TcpProcessAcceptedData.delayTpye == 1) {
						showToast(R.string.set_alarm_deleyTime_success);
						TcpSendData.sendQueryAlarmParametersCmd((byte) 1);

					} else if (TcpProcessAcceptedData.delayTpye == 2) {
						showToast(R.string.set_auto_remove_alarm_success);
						TcpSendData.sendQueryAlarmParametersCmd((byte) 2);

					} else if (TcpProcessAcceptedData.delayTpye == 3) {
						showToast(R.string.set_alarm_time_success);
						TcpSendData.sendQueryAlarmParametersCmd((byte) 3);
					}

				} else {
					Log.i("AlarmParmetersSetting",
							"receive ACK_IDP_TO_MFCB_SET_ALARM_TIME set "
									+ (int) TcpProcessAcceptedData.delayTpye
									+ "  failed");
					// On failure, nothing is queried again, so the stored value stays as it was
					// before the attempt.
					if (TcpProcessAcceptedData.delayTpye == 1) {
						showToast(R.string.set_alarm_deleyTime_failed);
					} else if (TcpProcessAcceptedData.delayTpye == 2) {
						showToast(R.string.set_auto_remove_alarm_failed);

					} else if (TcpProcessAcceptedData.delayTpye == 3) {
						showToast(R.string.set_alarm_time_failed);
					}
				}
			}
		}
	}

	/**
	 * Decodes each profile name from its UTF-8 bytes and replaces five default names, matched
	 * without regard to case, with localized strings. Other names are kept as decoded, and the
	 * button then shows the name at currentSecurityMode.
	 */
	private void setCurrentMode() {
		for (int i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {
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

		// Indexes the array with currentSecurityMode, so it needs that index to be within the
		// twelve slots filled above.
		currentModel.setText(getString(R.string.security_profile_model_start)
				+ profileName[TcpProcessAcceptedData.currentSecurityMode]);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Launches the home screen itself, then still passes the key to the default handling.
		if (KeyEvent.KEYCODE_HOME == keyCode) {
			Log.d("AlarmParametersSetting",
					"------------------------home home home--------------------------------------");
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onAttachedToWindow() {
		// Before Ice Cream Sandwich, setting the window type to TYPE_KEYGUARD lets onKeyDown
		// receive KEYCODE_HOME; on later versions the window type is left unchanged.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		}
		super.onAttachedToWindow();
	}
	
	public static boolean isRunning = false;

	@Override
	protected void onDestroy() {
		isRunning = false;
		Log.i("clo", "SettingActivity destroyed");
		super.onDestroy();
	}

	private void setInputDigtalOnly(EditText edit) {
		// DigitsKeyListener with no arguments allows only 0 to 9, with no sign or decimal point.
		edit.setKeyListener(new DigitsKeyListener());
	}
	
	private void setMaxInputLength(EditText edit,int length){
		// Replaces any filters already on the field with this single length limit.
		edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
	}

	// -1: empty or not digits, 0: outside [low, hight], 1: in range
	private int isOutOfRange(String value, int low, int hight) {
		// An empty string returns -1 before any parsing, so Integer.valueOf never sees it.
		if ((TextUtils.isEmpty(value))|| !(TextUtils.isDigitsOnly(value))) {
			return -1;
		} else {
			// The callers' length filters limit input to five digits or fewer, so the value always
			// fits in an int; for example, "61" with the range 0 to 60 returns 0.
			if ((Integer.valueOf(value) <= hight)&&(Integer.valueOf(value)>= low)) {
				return 1;
			} else {
				return 0;
			}
		}
	}

}
