/*
 * Shows the public facility types as a grid, the user's latest appointment, and the current
 * security profile, all read from static fields of TcpProcessAcceptedData once local broadcasts
 * report that the data has arrived. onStart registers two receivers, sends the TCP queries, and
 * opens a progress dialog. mProgressHandler then arms a timeout that cancelDialog clears when the
 * facility reply comes in. Tapping a grid cell stores its position in appointmentTypeSelected and
 * opens AppointTimeSelectActivity. The flag bInitialAppoinementTypeGrid is reset on each start and
 * stop so the grid is rebuilt once per visible session.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.ImgAdapter;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;

public class AppointTypeSelectActivity extends Activity implements
		OnClickListener, OnItemClickListener{
	private static final int CLEAR_DIALOG_UI = 0;
	private static final int SHOW_DIALOG_UI = 1;
	/**
	 * Has the same value as SHOW_DIALOG_UI, so cancelDialog(TYPE_DIALOG_UI) passes its check.
	 */
	private static final int TYPE_DIALOG_UI = 1;
	private Button gohome, revewAppointment,goback;
	/**
	 * Icons indexed by facility type minus one for types 1 to 8; index 8 is the fallback for every
	 * other type.
	 */
	private int[] mItemImgIds = {R.drawable.appointment_billiards,R.drawable.appointment_pingpong,R.drawable.appointment_chess_room,
			 R.drawable.appointment_badminton ,R.drawable.appointment_tennis ,R.drawable.appointment_gymnasium,
			 R.drawable.appointment_ktv,R.drawable.appointment_chamber,R.drawable.appointment_other};
			

	private RelativeLayout relativeLayout;
	private GridView mGridView;
	private ProgressDialog dialogUI;
	private TextView LatestTextView;
	/**
	 * Static, so the tapped grid position stays available after this activity instance is gone.
	 */
	public static int appointmentTypeSelected = 0;
	/**
	 * True once the grid adapter has been built for the current start, so repeated replies do not
	 * rebuild it.
	 */
	private boolean bInitialAppoinementTypeGrid;
	private String[] profileName = new String[12];
	private Button currentModel;
	/**
	 * Receives the facility-list and latest-appointment replies; it is unregistered in onDestroy
	 * rather than onStop.
	 */
	PublicAppointmentAckReceiver myReceiver=new PublicAppointmentAckReceiver();
	/**
	 * Holds the "result" extra of the last reply, false when the extra is absent.
	 */
	boolean dataFlag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appointment_type_select);
		mGridView = (GridView) findViewById(R.id.appoint_type_select_G);
		// A fully transparent selector hides the grid's press highlight.
		mGridView.setSelector(new ColorDrawable(0x00000000));
		LatestTextView = (TextView) findViewById(R.id.my_latest_appointment);		
		gohome = (Button) findViewById(R.id.appoint_type_select_gohome);
		gohome.setOnClickListener(this);		
		goback = (Button) findViewById(R.id.appoint_type_select_goback);
		goback.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				finish();
			}				
		});
		relativeLayout = (RelativeLayout) findViewById(R.id.appointment_type_select_l);

	  	 currentModel=(Button) findViewById(R.id.home_outsecurity);
		
	}

	/**
	 * Only the gohome button is given this listener here; goback uses its own listener that just
	 * finishes.
	 */
	public void onClick(View v) {
		startActivity(new Intent(this, EhomeActivity.class));
		this.finish();
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		System.out.println("publicEquipmentType touch "+position);
		// Must be set before the next activity starts so that activity sees the new position.
		appointmentTypeSelected = position;
		Intent mIntent = new Intent(AppointTypeSelectActivity.this,AppointTimeSelectActivity.class);
		startActivity(mIntent);

	}

	/**
	 * Refreshes the current security profile label on either of the actions registered in onStart.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {		
			setCurrentMode();
		}				
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver); 
		// Dismisses any dialog still open and drops pending timeout messages, so the handler does
		// not toast after the activity is gone.
		cancelDialog(TYPE_DIALOG_UI);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FileUtils.setBackground(relativeLayout);
	}

	public void finish() {
		super.finish();

	}
	
	/**
	 * Only SHOW_DIALOG_UI opens a dialog; other values do nothing.
	 */
	private void showDialog(int showType,String msg)
	{		
		if (showType == SHOW_DIALOG_UI)
		{
			dialogUI = new ProgressDialog(AppointTypeSelectActivity.this);
			dialogUI.setTitle(getString(R.string.community_msg_network_connect_title));
		    dialogUI.setMessage(msg);
		    dialogUI.show();		
		    dialogUI.setCancelable(true);
			// The handler turns this message into the delayed CLEAR_DIALOG_UI timeout.
			mProgressHandler.sendEmptyMessage(SHOW_DIALOG_UI);
		}					
	}

	/**
	 * Decodes each profile name from its UTF-8 bytes and length. It swaps the known English names,
	 * matched case-insensitively, for localized strings, then shows the entry selected by
	 * currentSecurityMode.
	 */
	private void 	setCurrentMode(){
		for (int i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++)
		{
			profileName[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.profileName[i],
					TcpProcessAcceptedData.profileNameLength[i]);
			if(profileName[i].equalsIgnoreCase("away")){
				profileName[i] =getString( R.string.away);
			}else if(profileName[i].equalsIgnoreCase("home")){
			
				profileName[i] =getString( R.string.home);
			}else if(profileName[i].equalsIgnoreCase("profile 3")){
			
				profileName[i] =getString( R.string.profile_3);
			}else if(profileName[i].equalsIgnoreCase("profile 4")){
			
				profileName[i] =getString( R.string.profile_4);
			}else if(profileName[i].equalsIgnoreCase("clear")){
			
				profileName[i] =getString( R.string.disarmed);
			}
		}
	
		
		// currentSecurityMode is used directly as an index into profileName, which has 12 slots.
		currentModel.setText(getString(R.string.security_profile_model_start)+ profileName[TcpProcessAcceptedData.currentSecurityMode]);
	}

	/**
	 * Order matters here: both receivers are registered and the dialog's timeout is armed in the
	 * same pass that sends the queries.
	 */
	protected void onStart() {
		super.onStart();
		
		IntentFilter filter = new IntentFilter("20501");
		filter.addAction("-28670");
		
		// The security profile query is skipped in demo mode, but the two facility requests below
		// are always sent.
		if(!RegisterActivity.isdemo)
		TcpSendData.sendQueryCurrentSecurityProfileCmd();
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter); 
		
		// Paired with the increment in onStop, so the counter changes by minus one while this
		// screen is visible.
		Constant.NOTIFYSTATUS--;
		Intent intent = new Intent("notification show action");
		sendOrderedBroadcast(intent, null);
		
		IntentFilter filterA=new IntentFilter();
		filterA.addAction("28690");
		filterA.addAction("28693");
		LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filterA); 
		// Cleared so the first successful facility reply rebuilds the grid.
		bInitialAppoinementTypeGrid=false;
		TcpSendData.sendRequestPublicFacilitiesLatestCmd();
		TcpSendData.sendRequestPublicFacilitiesCmd();
		showDialog(SHOW_DIALOG_UI, getString(R.string.community_public_equipment_waiting));
	}

	protected void onStop() {
		super.onStop();
		bInitialAppoinementTypeGrid=false;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver); 
		// Records this class as the last activity that was stopped.
		Constant.ACTIVITYCLASS = getClass();
		Constant.NOTIFYSTATUS++;	
		Intent intent = new Intent("notification show action");
		sendOrderedBroadcast(intent, null);
	}

	/**
	 * Removes both pending messages so a reply that arrives in time cancels the timeout toast. Any
	 * exception from dismiss is ignored.
	 */
	private void cancelDialog(int dismissType)
	{		
		if (dismissType == TYPE_DIALOG_UI)
		{
			mProgressHandler.removeMessages(CLEAR_DIALOG_UI);
			mProgressHandler.removeMessages(SHOW_DIALOG_UI);
			if(dialogUI!=null)
			{
				try {
					dialogUI.dismiss();
				} catch (Exception e) {

				}						
			}
		}			
		
	}
	// Closes the progress dialog with a failure toast if no reply arrives within 8 seconds
	private Handler mProgressHandler = new Handler() {
		// CLEAR_DIALOG_UI closes the dialog and shows the failure toast. SHOW_DIALOG_UI re-posts
		// itself as a delayed CLEAR_DIALOG_UI.
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			if (msg.what == CLEAR_DIALOG_UI)
			{
				if (dialogUI != null ) 
				{
					try {
						dialogUI.dismiss();
					} catch (Exception e) {}
				}			
				Toast.makeText(getApplicationContext(), R.string.get_data_fail,Toast.LENGTH_SHORT).show();
				
			}		
			else if (msg.what == SHOW_DIALOG_UI) 
			{
				Message message = mProgressHandler.obtainMessage(CLEAR_DIALOG_UI);
				mProgressHandler.sendMessageDelayed(message, 8000);
			}
		};
	};
	
	/**
	 * Maps facility types 1 to 8 onto mItemImgIds[type - 1]. For example, type 3 picks index 2,
	 * the third drawable. Any other value, including 0 and negative bytes, picks index 8.
	 */
	private int getEquipmentTypeIcon(byte equipmentType)
	{
		int icon;
		
		
		switch (equipmentType)
		{
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:			
			icon = mItemImgIds[equipmentType - 1];
			break;
		default:
			icon = mItemImgIds[8];
			
			
			break;
		}
		
		return icon;
	}
	
	private void updateAppointmentUI() {
		// With zero or fewer items, the grid is left as it is.
		if (TcpProcessAcceptedData.totalPublicEquipmentNum > 0) {
			int mEquipmentItemImgIds[] = new int[TcpProcessAcceptedData.totalPublicEquipmentNum];
			System.out
					.println("updateAppointmentUI: total item:"
							+ TcpProcessAcceptedData.totalPublicEquipmentNum);
			String[] mEquipmentItemTxt = new String[TcpProcessAcceptedData.totalPublicEquipmentNum];

			if (!bInitialAppoinementTypeGrid) {
				for (byte i = 0; i < TcpProcessAcceptedData.totalPublicEquipmentNum; i++) {
					mEquipmentItemImgIds[i] = getEquipmentTypeIcon(TcpProcessAcceptedData.publicEquipmentType[i]);
					mEquipmentItemTxt[i] = DataConversion.UTF8ByteToString(
							TcpProcessAcceptedData.publicEquipmentName[i],
							TcpProcessAcceptedData.publicEquipmentNameLength[i]);
					System.out.println("updateAppointmentUI item:" + i
							+ ", name: " + mEquipmentItemTxt[i]);
				}
				bInitialAppoinementTypeGrid = true;
				// Clearing the adapter first makes the grid drop its old views before the new
				// adapter is set.
				mGridView.setAdapter(null);
				mGridView.setAdapter(new ImgAdapter(this,
						mEquipmentItemImgIds, mEquipmentItemTxt));
				// The click listener is attached only after the adapter exists, so positions match
				// the arrays just built.
				mGridView.setOnItemClickListener(this);
			}
		}
	}

	/**
	 * Opens EhomeUIActivity and passes the message-list layout id and PublicAppointmentMsg's class
	 * name as extras.
	 */
	public void clickAppointTypeReview(View v) {
		Intent msgIntent=new Intent();
		msgIntent.putExtra("layoutId", R.layout.public_appointment_msg_list);
		msgIntent.putExtra("className", PublicAppointmentMsg.class.getName());
		msgIntent.setClass(AppointTypeSelectActivity.this,EhomeUIActivity.class);
		startActivity(msgIntent);		 
	}

	/**
	 * Builds "my reservation" followed by year, month and day with their unit strings, the weekday
	 * in parentheses, start and end time, facility name, and status. It returns null when the
	 * weekday is outside 1 to 7. For example, weekday 3 appends "(" plus the Wednesday string plus
	 * ")".
	 */
	private String getMyLatestAppoingmentString() {
		String strVal;

		strVal = getString(R.string.my_reservation)
				+ TcpProcessAcceptedData.publicAppointmentLatestMessageYear
				+ getString(R.string.choose_reservation_Year)
				+ TcpProcessAcceptedData.publicAppointmentLatestMessageMonth
				+ getString(R.string.choose_reservation_Month)
				+ TcpProcessAcceptedData.publicAppointmentLatestMessageDay
				+ getString(R.string.choose_reservation_Day);

		if (TcpProcessAcceptedData.publicAppointmentLatestMessageWeekday == 1) {
			strVal += "("
					+ getString(R.string.choose_reservation_Monday)
					+ ")";
		} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageWeekday == 2) {
			strVal += "("+ getString(R.string.choose_reservation_Tuesday)
					+ ")";
		} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageWeekday == 3) {
			strVal += "(" + getString(R.string.choose_reservation_Wednesday)
					+ ")";
		} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageWeekday == 4) {
			strVal += "(" + getString(R.string.choose_reservation_Thursday) + ")";
		} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageWeekday == 5) {
			strVal += "(" + getString(R.string.choose_reservation_Friday) + ")";
		} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageWeekday == 6) {
			strVal = strVal 
					+ "(" + getString(R.string.choose_reservation_Saturday)
					+ ")";
		} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageWeekday == 7) {
			strVal = strVal 
					+ "(" + getString(R.string.choose_reservation_Sunday) + ")";
		} else {
			return null;
		}

		// The start and end minutes are codes that getDetailTime turns into text, not raw minute
		// numbers.
		strVal = strVal
				+ TcpProcessAcceptedData.publicAppointmentLatestMessageStartHour
				+ getDetailTime(TcpProcessAcceptedData.publicAppointmentLatestMessagetStartMinute)
				+ getString(R.string.choose_reservation_time_division)
				+ TcpProcessAcceptedData.publicAppointmentLatestMessageEndHour
				+ getDetailTime(TcpProcessAcceptedData.publicAppointmentLatestMessageEndMinute);
	
		strVal += DataConversion
				.UTF8ByteToString(
						TcpProcessAcceptedData.publicAppointmentLatestMessageName,
						TcpProcessAcceptedData.publicAppointmentLatestMessageNameLength);

		strVal += getLatsetMessageStatus();

		
		return strVal;
	}

	/**
	 * Codes 1 to 4 select one of four minute strings. Any other code gives null, which string
	 * concatenation renders as "null".
	 */
	private String getDetailTime(int type) {
		String retValString = null;

		if (type == 1) {
			retValString = getString(R.string.choose_reservation_minute_1);
		} else if (type == 2) {
			retValString = getString(R.string.choose_reservation_minute_2);
		} else if (type == 3) {
			retValString = getString(R.string.choose_reservation_minute_3);
		} else if (type == 4) {
			retValString = getString(R.string.choose_reservation_minute_4);
		}
		return retValString;
	}

	/**
	 * Status 1 means not handled and 2 means accepted. Statuses 4 (cancelled) and 3 (failed) also
	 * append a parenthesised reason for fail codes 1 to 7. Any other status returns null.
	 */
	private String getLatsetMessageStatus() {

		String retValString = null;
		if (TcpProcessAcceptedData.publicAppointmentLatestMessageStatus == 1) {
			retValString = getString(R.string.reservation_order_not_deal);

		} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageStatus == 2) {
			retValString = getString(R.string.reservation_order_ok);

		} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageStatus == 4) {
			retValString = getString(R.string.reservation_order_cancel);

			if (TcpProcessAcceptedData.publicAppointmentLatestMessageFailReason == 1) {
				retValString += "("
						+ getString(R.string.reservation_order_fail_reason_1)
						+ ")";
			} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageFailReason == 2) {
				retValString += "("
						+ getString(R.string.reservation_order_fail_reason_2)
						+ ")";
			} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageFailReason == 3) {
				retValString += "("
						+ getString(R.string.reservation_order_fail_reason_3)
						+ ")";
			} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageFailReason == 4) {
				retValString += "("
						+ getString(R.string.reservation_order_fail_reason_4)
						+ ")";
			} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageFailReason == 5) {
				retValString += "("
						+ getString(R.string.reservation_order_fail_reason_5)
						+ ")";
			} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageFailReason == 6) {
				retValString += "("
						+ getString(R.string.reservation_order_fail_reason_6)
						+ ")";
			} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageFailReason == 7) {
				retValString += "("
						+ getString(R.string.reservation_order_fail_reason_7)
						+ ")";
			}
		} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageStatus == 3) {
			retValString = getString(R.string.reservation_order_fail);

			if (TcpProcessAcceptedData.publicAppointmentLatestMessageFailReason == 1) {
				retValString += "("
						+ getString(R.string.reservation_order_fail_reason_1)
						+ ")";
			} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageFailReason == 2) {
				retValString += "("
						+ getString(R.string.reservation_order_fail_reason_2)
						+ ")";
			} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageFailReason == 3) {
				retValString += "("
						+ getString(R.string.reservation_order_fail_reason_3)
						+ ")";
			} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageFailReason == 4) {
				retValString += "("
						+ getString(R.string.reservation_order_fail_reason_4)
						+ ")";
			} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageFailReason == 5) {
				retValString += "("
						+ getString(R.string.reservation_order_fail_reason_5)
						+ ")";
			} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageFailReason == 6) {
				retValString += "("
						+ getString(R.string.reservation_order_fail_reason_6)
						+ ")";
			} else if (TcpProcessAcceptedData.publicAppointmentLatestMessageFailReason == 7) {
				retValString += "("
						+ getString(R.string.reservation_order_fail_reason_7)
						+ ")";
			}
		}
		return retValString;
	}
	/**
	 * Both actions read the "result" extra into dataFlag before branching.
	 */
	private class PublicAppointmentAckReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String actionAck=intent.getAction();
			dataFlag=intent.getBooleanExtra("result", false);
			if(actionAck.equalsIgnoreCase("28690")){
				// The dialog is closed even when the result is false, so a failed reply does not
				// wait for the timeout toast.
				cancelDialog(TYPE_DIALOG_UI);
				if(dataFlag){
					updateAppointmentUI();	
				}
			}else if(actionAck.equalsIgnoreCase("28693")){
				if(dataFlag){
				// May set null text when the weekday code is outside 1 to 7.
				LatestTextView.setText(getMyLatestAppoingmentString());
				
				}
			}
		}
		
		
	}
}
