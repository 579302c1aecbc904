/*
 * Runs the public-facility reservation screen, where the user picks an item, a date and a time
 * from three radio groups and submits the choice. On start it registers broadcast receivers, asks
 * TcpSendData for the facility list and shows a progress dialog that reports failure if no reply
 * comes within 6 seconds. The "28690" reply fills the groups from the static arrays in
 * TcpProcessAcceptedData, and the "28691" reply reports the submit result in a toast. Each radio
 * button's id is its index into those arrays, so the checked ids are passed straight to the submit
 * command and the label builders.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;

public class PublicAppointmentActivity extends Activity implements View.OnClickListener {
	private RelativeLayout relativeLayout;
	private ProgressDialog dialogUI;
	private ProgressDialog dialogSubmit;

	private Button currentModel;
	/**
	 * Holds the display names built by setCurrentMode, so TcpProcessAcceptedData.PROFILE_NUMBER
	 * must not exceed 12.
	 */
	private String[] profileName = new String[12];

	RadioGroup groupEquipment;
	RadioGroup groupDate;
	RadioGroup groupTime;

	/**
	 * Static, so it is shared by every instance of this activity; onStart and onStop clear it so
	 * the next list reply rebuilds the item and date groups.
	 */
	private static boolean bInitialRadiogroup;

	/**
	 * Registered in onStart and unregistered in onDestroy, unlike the profile receiver, which is
	 * unregistered in onStop.
	 */
	PublicAppointmentAckReceiver myReceiver = new PublicAppointmentAckReceiver();

	private Button gohome;
	private Button goback;

	/**
	 * The TYPE_ values pick which of the two progress dialogs to show or cancel; the SHOW_ and
	 * CLEAR_ values are the message codes handled by mProgressHandler.
	 */
	private static final int TYPE_DIALOG_UI = 1;
	private static final int TYPE_DIALOG_SUBMIT = 2;
	private static final int CLEAR_DIALOG_UI = 0;
	private static final int SHOW_DIALOG_UI = 1;
	private static final int CLEAR_DIALOG_SUBMIT = 2;
	private static final int SHOW_DIALOG_SUBMIT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_appointment);

		gohome = (Button) this.findViewById(R.id.choose_appointment_gohome);
		gohome.setOnClickListener(this);
		goback = (Button) this.findViewById(R.id.choose_appointment_goback);
		// Back only closes this screen, while the home button also starts EhomeActivity.
		goback.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		relativeLayout = (RelativeLayout) findViewById(R.id.choose_appointment_l);
		currentModel = (Button) findViewById(R.id.home_outsecurity);
		groupEquipment = (RadioGroup) this.findViewById(R.id.chooseReserveItem);
		groupDate = (RadioGroup) this.findViewById(R.id.chooseReserveDate);
		groupTime = (RadioGroup) this.findViewById(R.id.chooseReserveTime);

		// Changing the item or the date rebuilds the time group for the new pair, reading the
		// other group's current selection; -1 (nothing checked) makes updateAppointmentUI do
		// nothing.
		groupEquipment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				updateAppointmentUI(checkedId, groupDate.getCheckedRadioButtonId());
			}
		});
		groupDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				updateAppointmentUI(groupEquipment.getCheckedRadioButtonId(), checkedId);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Shared click handler, used only by the home button: it opens EhomeActivity and closes
		// this screen so it is not left on the back stack.
		Intent intent = new Intent(this, EhomeActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Invoked from the layout's onClick attribute, so it must stay public and take a single View.
	 */
	public void clickSubmitAppointment(View v) {
		// Submit Choosed Reservation Order

		if ((groupEquipment.getCheckedRadioButtonId() >= 0) && (groupDate.getCheckedRadioButtonId() >= 0) && (groupTime.getCheckedRadioButtonId() >= 0)) {
			// All three ids are at least 0 here, and each is an index into the
			// TcpProcessAcceptedData arrays because updateAppointmentUI sets each button's id to
			// its loop index.
			TcpSendData.sendAppointPublicFacilitiesCmd(groupEquipment.getCheckedRadioButtonId(), groupDate.getCheckedRadioButtonId(), groupTime.getCheckedRadioButtonId());
			showDialog(TYPE_DIALOG_SUBMIT, getString(R.string.submit_reservation_order_waiting));
		} else {
			// Only the first missing choice is reported, in the order item, date, time.
			if (groupEquipment.getCheckedRadioButtonId() < 0) {
				Toast.makeText(getApplicationContext(), R.string.choose_reservation_item, Toast.LENGTH_SHORT).show();
			} else if (groupDate.getCheckedRadioButtonId() < 0) {
				Toast.makeText(getApplicationContext(), R.string.choose_reservation_date, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), R.string.choose_reservation_time, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Opens the generic EhomeUIActivity, telling it through extras which layout to inflate and
	 * which class name to use for the result list.
	 */
	public void clickCheckAppointment(View v) {
		// Check Reservation Order Results
		Intent msgIntent = new Intent();
		msgIntent.putExtra("layoutId", R.layout.public_appointment_msg_list);
		msgIntent.putExtra("className", PublicAppointmentMsg.class.getName());
		msgIntent.setClass(this, EhomeUIActivity.class);
		startActivity(msgIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applied on every resume, so a background changed elsewhere shows up when the user
		// returns.
		FileUtils.setBackground(relativeLayout);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Both actions go to the profile receiver, which redraws the current security profile
		// label whatever the intent carries.
		IntentFilter filter = new IntentFilter("20501");
		filter.addAction("-28670");
		// In demo mode no profile query is sent, and the label changes only if one of the two
		// actions is broadcast by other code.
		if (RegisterActivity.isdemo == false) {
			TcpSendData.sendQueryCurrentSecurityProfileCmd();
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		// The counter goes down here and back up in onStop, and after each change an ordered
		// broadcast of "notification show action" is sent.
		Constant.NOTIFYSTATUS--;
		sendOrderedBroadcast(new Intent("notification show action"), null);

		// "28690" is the facility list reply and "28691" is the submit reply; both are handled by
		// PublicAppointmentAckReceiver.
		IntentFilter filterA = new IntentFilter();
		filterA.addAction("28690");
		filterA.addAction("28691");
		LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filterA);

		// Send data request
		TcpSendData.sendRequestPublicFacilitiesCmd();
		// Starts the 6-second timeout; cancelDialog(TYPE_DIALOG_UI) in the "28690" branch stops
		// it.
		showDialog(TYPE_DIALOG_UI, getString(R.string.community_public_equipment_waiting));

		// Cleared after the request is sent but before any reply can be handled on the main
		// thread, so the reply always rebuilds the item and date groups.
		bInitialRadiogroup = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared again so a later onStart rebuilds the groups, whatever state was left behind.
		bInitialRadiogroup = false;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		// Records this activity's class in Constant each time the screen stops.
		Constant.ACTIVITYCLASS = this.getClass();
		Constant.NOTIFYSTATUS++;
		sendOrderedBroadcast(new Intent("notification show action"), null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both dialogs are cancelled here, so their pending timeout messages are removed and no
		// failure toast appears after the screen is gone.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
		cancelDialog(TYPE_DIALOG_UI);
		cancelDialog(TYPE_DIALOG_SUBMIT);
	}

	/**
	 * Turns each profile name from its UTF-8 bytes and stored length into a String, and swaps the
	 * known English names (matched case-insensitively) for localized strings. For example, a
	 * stored "HOME" becomes getString(R.string.home), while "Garden" stays as it is.
	 */
	private void setCurrentMode(){
		for (int i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {
			profileName[i] = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[i], TcpProcessAcceptedData.profileNameLength[i]);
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
		// currentSecurityMode is used as an index into profileName, so it must be below
		// PROFILE_NUMBER for the label to show a built name.
		currentModel.setText(getString(R.string.security_profile_model_start) + profileName[TcpProcessAcceptedData.currentSecurityMode]);
	}
	/**
	 * Updates the current security profile label when a status broadcast arrives.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			setCurrentMode();
		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAttachedToWindow() {
		// The window type is changed only on API levels below 14 (ICE_CREAM_SANDWICH); newer
		// devices keep the default type.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		}
		super.onAttachedToWindow();
	}

	/**
	 * Creates a new dialog on every call and replaces the field. Posting the SHOW_ message,
	 * instead of sending the delayed clear directly, schedules the 6-second timeout through the
	 * handler's own queue.
	 */
	private void showDialog(int showType, String MSG) {
		if (showType == TYPE_DIALOG_UI) {
			dialogUI = new ProgressDialog(this);
			dialogUI.setTitle(getString(R.string.community_msg_network_connect_title));
			dialogUI.setMessage(MSG);
			dialogUI.show();
			dialogUI.setCancelable(true);

			mProgressHandler.sendEmptyMessage(SHOW_DIALOG_UI);
		} else if (showType == TYPE_DIALOG_SUBMIT) {
			dialogSubmit = new ProgressDialog(this);
			dialogSubmit.setTitle(getString(R.string.community_msg_network_connect_title));
			dialogSubmit.setMessage(MSG);
			dialogSubmit.show();
			dialogSubmit.setCancelable(true);

			mProgressHandler.sendEmptyMessage(SHOW_DIALOG_SUBMIT);
		}
	}

	/**
	 * Removing the pending CLEAR_ message first prevents the timeout from firing later with a
	 * failure toast after a reply has arrived. Exceptions from dismiss are swallowed, so a dialog
	 * whose window is already gone does not crash the caller.
	 */
	private void cancelDialog(int dismissType) {
		if (dismissType == TYPE_DIALOG_UI) {
			mProgressHandler.removeMessages(CLEAR_DIALOG_UI);
			if (dialogUI != null) {
				try {
					dialogUI.dismiss();
				} catch (Exception localException) {
				}
			}
		} else if (dismissType == TYPE_DIALOG_SUBMIT) {
			mProgressHandler.removeMessages(CLEAR_DIALOG_SUBMIT);
			if (dialogSubmit != null) {
				try {
					dialogSubmit.dismiss();
				} catch (Exception localException1) {
				}
			}
		}
	}

	// Dismisses a progress dialog with a failure toast if no reply arrives within 6 seconds
	private Handler mProgressHandler = new Handler() {
		// SHOW_ codes post the matching CLEAR_ code 6000 ms later; CLEAR_ codes dismiss the dialog
		// and show the get or send failure toast. A CLEAR_ only runs if cancelDialog has not
		// removed it first.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == CLEAR_DIALOG_UI) {
				if (dialogUI != null) {
					try {
						dialogUI.dismiss();
					} catch (Exception localException) {
					}
				}
				Toast.makeText(getApplicationContext(), R.string.get_data_fail, Toast.LENGTH_SHORT).show();
			} else if (msg.what == SHOW_DIALOG_UI) {
				Message message = mProgressHandler.obtainMessage(CLEAR_DIALOG_UI);
				mProgressHandler.sendMessageDelayed(message, 6000L);
			} else if (msg.what == CLEAR_DIALOG_SUBMIT) {
				if (dialogSubmit != null) {
					try {
						dialogSubmit.dismiss();
					} catch (Exception localException1) {
					}
				}
				Toast.makeText(getApplicationContext(), R.string.send_data_fail, Toast.LENGTH_SHORT).show();
			} else if (msg.what == SHOW_DIALOG_SUBMIT) {
				Message message1 = mProgressHandler.obtainMessage(CLEAR_DIALOG_SUBMIT);
				mProgressHandler.sendMessageDelayed(message1, 6000L);
			}
		}
	};

	/**
	 * Runs on the main thread through LocalBroadcastManager and reads its results from static
	 * fields in TcpProcessAcceptedData, not from the intent.
	 */
	private class PublicAppointmentAckReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equalsIgnoreCase("28690")) {
				cancelDialog(TYPE_DIALOG_UI);
				// Because bInitialRadiogroup is false, this builds the item and date groups from
				// item 0, provided at least one item exists.
				updateAppointmentUI(0, 0);
				if( TcpProcessAcceptedData.totalPublicEquipmentNum > 0 ){
					// Trace: checking item 0 calls the item listener with date -1, so nothing
					// happens; checking date 0 then calls updateAppointmentUI(0, 0), which fills
					// and selects the first time slot.
					groupEquipment.check(0);
					groupDate.check(0);
				}
			} else if (action.equalsIgnoreCase("28691")) {
				cancelDialog(TYPE_DIALOG_SUBMIT);
				
				// A request result of 1 means the reply carries an order status: status 1 is
				// success, and any other status reports a fail reason from 1 to 7.
				if (TcpProcessAcceptedData.check_Public_Appointment_Request_MSG_EGW_IDP_Result == 1) {
					if (TcpProcessAcceptedData.publicAppointmentStatus == 1) {
						Toast.makeText(getApplicationContext(), R.string.reservation_order_ok, Toast.LENGTH_SHORT).show();
					} else {
						// Each reason from 1 to 7 adds its own string after the common failure
						// text; any other reason shows no toast at all.
						if (TcpProcessAcceptedData.publicAppointmentFailReason == 1) {
							Toast.makeText(getApplicationContext(), getString(R.string.reservation_order_fail) + ", " + getString(R.string.reservation_order_fail_reason_1), Toast.LENGTH_SHORT)
							.show();
						} else if (TcpProcessAcceptedData.publicAppointmentFailReason == 2) {
							Toast.makeText(getApplicationContext(), getString(R.string.reservation_order_fail) + ", " + getString(R.string.reservation_order_fail_reason_2), Toast.LENGTH_SHORT)
							.show();
						} else if (TcpProcessAcceptedData.publicAppointmentFailReason == 3) {
							Toast.makeText(getApplicationContext(), getString(R.string.reservation_order_fail) + ", " + getString(R.string.reservation_order_fail_reason_3), Toast.LENGTH_SHORT)
							.show();
						} else if (TcpProcessAcceptedData.publicAppointmentFailReason == 4) {
							Toast.makeText(getApplicationContext(), getString(R.string.reservation_order_fail) + ", " + getString(R.string.reservation_order_fail_reason_4), Toast.LENGTH_SHORT)
							.show();
						} else if (TcpProcessAcceptedData.publicAppointmentFailReason == 5) {
							Toast.makeText(getApplicationContext(), getString(R.string.reservation_order_fail) + ", " + getString(R.string.reservation_order_fail_reason_5), Toast.LENGTH_SHORT)
							.show();
						} else if (TcpProcessAcceptedData.publicAppointmentFailReason == 6) {
							Toast.makeText(getApplicationContext(), getString(R.string.reservation_order_fail) + ", " + getString(R.string.reservation_order_fail_reason_6), Toast.LENGTH_SHORT)
							.show();
						} else if (TcpProcessAcceptedData.publicAppointmentFailReason == 7) {
							Toast.makeText(getApplicationContext(), getString(R.string.reservation_order_fail) + ", " + getString(R.string.reservation_order_fail_reason_7), Toast.LENGTH_SHORT)
							.show();
						}
					}
				} else if (TcpProcessAcceptedData.check_Public_Appointment_Request_MSG_EGW_IDP_Result == 2) {
					Toast.makeText(getApplicationContext(), R.string.community_request_fail_ccp, Toast.LENGTH_SHORT).show();
				} else if (TcpProcessAcceptedData.check_Public_Appointment_Request_MSG_EGW_IDP_Result == 3) {
					Toast.makeText(getApplicationContext(), R.string.community_request_fail_cms, Toast.LENGTH_SHORT).show();
				} else {
					// Covers every result code other than 1, 2 and 3.
					Toast.makeText(getApplicationContext(), R.string.community_request_fail_other, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Both indexes must be at least 0 and at least one item must exist, so calls from the
	 * listeners while a group has nothing checked do nothing. The item and date groups are built
	 * only while bInitialRadiogroup is false; once it is set, only the time group is rebuilt.
	 */
	private void updateAppointmentUI(int equipmentIndex, int dateIndex) {
		if ((TcpProcessAcceptedData.totalPublicEquipmentNum > 0)
				&& (equipmentIndex >= 0) && (dateIndex >= 0)) {
			if (!(bInitialRadiogroup)) {
				// Equipment List Update
				groupEquipment.removeAllViews();
				groupDate.removeAllViews();

				// Each button's id is the loop index, which keeps checked ids equal to array
				// positions for the submit command and the label lookups.
				for (byte i = 0; i < TcpProcessAcceptedData.totalPublicEquipmentNum; i++) {
					RadioButton radioButton = new RadioButton(this);
					radioButton.setId(i);
					radioButton.setText(" "
							+ DataConversion.UTF8ByteToString(
									TcpProcessAcceptedData.publicEquipmentName[i],
									TcpProcessAcceptedData.publicEquipmentNameLength[i]));
					groupEquipment.addView(radioButton);
				}

				// Equipment Reserve Date Update
				for (byte i = 0; i < 7; i++) {
					// Seven date buttons are always built, labelled from the item index passed on
					// this first build.
					RadioButton radioButton = new RadioButton(this);
					radioButton.setId(i);
					radioButton
							.setText(getReserveDate(equipmentIndex, i));
					groupDate.addView(radioButton);
				}

				bInitialRadiogroup = true;
			}

			// Equipment Reserve Time Update
			groupTime.clearCheck();
			// The check is cleared before removing the old buttons, so the group holds no stale
			// selected id when the new buttons get the same ids from 0.
			groupTime.removeAllViews();

			// The slot count comes from the [item][date] cell, so both indexes must be inside the
			// arrays' bounds.
			for (byte i = 0; i < TcpProcessAcceptedData.publicEquipmentTimeTotalNumber[equipmentIndex][dateIndex]; i++) {
				RadioButton radioButton = new RadioButton(this);
				radioButton.setId(i);
				radioButton
						.setText(getReserveTime(equipmentIndex, dateIndex, i));
				groupTime.addView(radioButton);
			}
			// Selects the first slot only when the day has slots; with zero slots the group stays
			// empty and submit asks the user for a time.
			if (TcpProcessAcceptedData.publicEquipmentTimeTotalNumber[equipmentIndex][dateIndex] > 0) {
				groupTime.check(0);
			}
		}
	}

	/**
	 * Builds a label from the month, day and weekday stored for the item and day index. For
	 * example, month 3, day 15, weekday 2 gives " 3" + Month string + "15" + Day string + " " +
	 * Tuesday string. The (int) casts make the values print as numbers.
	 */
	private String getReserveDate(int equipmentIndex, int dayIndex) {
		String tempDateString;

		tempDateString = " "
				+ (int) TcpProcessAcceptedData.publicEquipmentMonth[equipmentIndex][dayIndex]
				+ getString(R.string.choose_reservation_Month)
				+ (int) TcpProcessAcceptedData.publicEquipmentDay[equipmentIndex][dayIndex]
				+ getString(R.string.choose_reservation_Day);

		// Weekday 1 is Monday through 7, Sunday; any other value returns null instead of a label.
		if ((TcpProcessAcceptedData.publicEquipmentWeekDay[equipmentIndex][dayIndex]) == 1) {
			tempDateString = tempDateString
					+ " "
					+ getString(R.string.choose_reservation_Monday);
		} else if ((TcpProcessAcceptedData.publicEquipmentWeekDay[equipmentIndex][dayIndex]) == 2) {
			tempDateString = tempDateString
					+ " "
					+ getString(R.string.choose_reservation_Tuesday);
		} else if ((TcpProcessAcceptedData.publicEquipmentWeekDay[equipmentIndex][dayIndex]) == 3) {
			tempDateString = tempDateString
					+ " "
					+ getString(R.string.choose_reservation_Wednesday);
		} else if ((TcpProcessAcceptedData.publicEquipmentWeekDay[equipmentIndex][dayIndex]) == 4) {
			tempDateString = tempDateString
					+ " "
					+ getString(R.string.choose_reservation_Thursday);
		} else if ((TcpProcessAcceptedData.publicEquipmentWeekDay[equipmentIndex][dayIndex]) == 5) {
			tempDateString = tempDateString
					+ " "
					+ getString(R.string.choose_reservation_Friday);
		} else if ((TcpProcessAcceptedData.publicEquipmentWeekDay[equipmentIndex][dayIndex]) == 6) {
			tempDateString = tempDateString
					+ " "
					+ getString(R.string.choose_reservation_Saturday);
		} else if ((TcpProcessAcceptedData.publicEquipmentWeekDay[equipmentIndex][dayIndex]) == 7) {
			tempDateString = tempDateString
					+ " "
					+ getString(R.string.choose_reservation_Sunday);
		} else {
			tempDateString = null;
		}

		return tempDateString;
	}

	/**
	 * Joins the start hour and minute, a divider string and the end hour and minute of one slot.
	 * For example, start 9 with minute code 2 and end 10 with minute code 1 gives " 9" + minute_2
	 * + divider + "10" + minute_1.
	 */
	private String getReserveTime(int equipmentIndex, int dateIndex, int timeIndex) {
		String tempTimeString;

		tempTimeString = " "
				+ (int) TcpProcessAcceptedData.publicEquipmentStartHour[equipmentIndex][dateIndex][timeIndex]
				+ getDetailTime(TcpProcessAcceptedData.publicEquipmentStartMinute[equipmentIndex][dateIndex][timeIndex])
				+ getString(R.string.choose_reservation_time_division)
				+ (int) TcpProcessAcceptedData.publicEquipmentEndHour[equipmentIndex][dateIndex][timeIndex]
				+ getDetailTime(TcpProcessAcceptedData.publicEquipmentEndMinute[equipmentIndex][dateIndex][timeIndex]);

		return tempTimeString;
	}

	/**
	 * The stored minute is a code, not a count: values 1 to 4 each select one of four localized
	 * minute strings.
	 */
	private String getDetailTime(int TimeIndex) {
		String tempDetailTimeString;
		if (TimeIndex == 1) {
			tempDetailTimeString = getString(R.string.choose_reservation_minute_1);
		} else if (TimeIndex == 2) {
			tempDetailTimeString = getString(R.string.choose_reservation_minute_2);
		} else if (TimeIndex == 3) {
			tempDetailTimeString = getString(R.string.choose_reservation_minute_3);
		} else if (TimeIndex == 4) {
			tempDetailTimeString = getString(R.string.choose_reservation_minute_4);
		} else {
			tempDetailTimeString = null;
		}

		return tempDetailTimeString;
	}

}
