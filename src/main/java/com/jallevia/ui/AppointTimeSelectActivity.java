/*
 * Lets the user pick a day and a time slot for booking the equipment type chosen in
 * AppointTypeSelectActivity, building both grids from the static arrays in TcpProcessAcceptedData.
 * Picking a day rebuilds the time grid for that day, and the chosen indexes are kept in static
 * fields until clickSubmitAppointment sends them and opens a progress dialog. A Handler arms a
 * six-second timeout once the dialog shows, while a local broadcast with action 28691 cancels the
 * dialog and toasts the outcome. A second receiver, live between onStart and onStop, refreshes the
 * security profile label on the current-mode button.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.AppintmentButtonAdapter;
import com.jallevia.adapter.AppintmentTimerButtonAdapter;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

public class AppointTimeSelectActivity extends Activity implements View.OnClickListener{
	/**
	 * Message codes for mProgressHandler: SHOW_DIALOG_SUBMIT arms the timeout, and
	 * CLEAR_DIALOG_SUBMIT closes the dialog and toasts a send failure when it fires.
	 */
	private static final int CLEAR_DIALOG_SUBMIT = 0;
	private static final int SHOW_DIALOG_SUBMIT = 1;
	/**
	 * Dialog kind compared only against the typeDialog argument of showDialog and cancelDialog,
	 * never against message codes, so sharing the value 1 with SHOW_DIALOG_SUBMIT does not
	 * collide.
	 */
	private static final int TYPE_DIALOG_SUBMIT = 1;

	private TextView headText;
	
	private GridView mDateGridView;
	private GridView mTimeGridView;
  	/**
  	 * Static, so the values outlive one instance, but updateAppointmentDateUI and
  	 * updateAppointmentTimeUI reset them in onCreate; a time index of -1 means the chosen day has
  	 * no slots.
  	 */
  	public static int iSeletedDateItem;
	public static int iSeletedTimeItem;	
	
	private Button gohome;
	private Button goback;
	
	private RelativeLayout relativeLayout;
	private Button currentModel;
	/**
	 * Filled by setCurrentMode for indexes below PROFILE_NUMBER, so that count must not exceed the
	 * 12 slots here.
	 */
	private String[] profileName = new String[12];
	PublicAppointmentAckReceiver myReceiver = new PublicAppointmentAckReceiver();
	/**
	 * Holds the "result" extra of the last broadcast seen by myReceiver, whatever its action.
	 */
	boolean dataFlag = false;
	
	/**
	 * Listens for actions 20501 and -28670 as registered in onStart; either one just redraws the
	 * security profile label.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			setCurrentMode();	 
		}
	};
	/**
	 * requestWindowFeature has to run before setContentView, which Android enforces by throwing
	 * otherwise; both grids must be found before updateAppointmentDateUI sets their adapters.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.appointment_time_select);
		
		mDateGridView = (GridView) this.findViewById(R.id.appoint_date_select_G);
		// A fully transparent selector, so the pressed state shows only through the button
		// backgrounds swapped in the click listeners.
		mDateGridView.setSelector(new ColorDrawable(0));
		mTimeGridView = (GridView) this.findViewById(R.id.appoint_time_select_G);
		mTimeGridView.setSelector(new ColorDrawable(0));
		updateAppointmentDateUI();
		
        headText = (TextView) this.findViewById(R.id.appintmentTypeHeadText);
        // Header is the reservation prefix plus the equipment name decoded from its UTF-8 bytes,
        // using the stored byte length for the selected type.
        headText.setText((String)(this.getString(R.string.reservation))+DataConversion.UTF8ByteToString(TcpProcessAcceptedData.publicEquipmentName[AppointTypeSelectActivity.appointmentTypeSelected], TcpProcessAcceptedData.publicEquipmentNameLength[AppointTypeSelectActivity.appointmentTypeSelected])+":");
        
        gohome = (Button) this.findViewById(R.id.appoint_time_select_gohome);
		gohome.setOnClickListener(this);
	
		goback = (Button)this.findViewById(R.id.appoint_time_select_goback);
		goback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		
		relativeLayout = (RelativeLayout) findViewById(R.id.appointment_time_select_l);
		currentModel = (Button)this.findViewById(R.id.home_outsecurity);
	}
	
	/**
	 * Concatenates month, month label, day, day label and a weekday name. For month 5, day 12 and
	 * weekday 3 it gives " 5", the month label, "12", the day label, a space and the Wednesday
	 * string. Any weekday value outside 1 to 7 turns the whole result into null, not just the
	 * weekday part.
	 */
	private String getReserveDate(int typeIndex,  int dayIndex){
		String txt = " " + TcpProcessAcceptedData.publicEquipmentMonth[typeIndex][dayIndex] + this.getString(R.string.choose_reservation_Month)+ TcpProcessAcceptedData.publicEquipmentDay[typeIndex][dayIndex]+ this.getString(R.string.choose_reservation_Day);
		
		if (TcpProcessAcceptedData.publicEquipmentWeekDay[typeIndex][dayIndex] == 1){
			txt = txt + " " +this.getString(R.string.choose_reservation_Monday);
		}else if (TcpProcessAcceptedData.publicEquipmentWeekDay[typeIndex][dayIndex] == 2){
			txt = txt + " " +this.getString(R.string.choose_reservation_Tuesday);
		}else if (TcpProcessAcceptedData.publicEquipmentWeekDay[typeIndex][dayIndex] == 3){
			txt = txt + " " +this.getString(R.string.choose_reservation_Wednesday);
		}else if (TcpProcessAcceptedData.publicEquipmentWeekDay[typeIndex][dayIndex] == 4){
			txt = txt + " " +this.getString(R.string.choose_reservation_Thursday);
		}else if (TcpProcessAcceptedData.publicEquipmentWeekDay[typeIndex][dayIndex] == 5){
			txt = txt + " " +this.getString(R.string.choose_reservation_Friday);
		}else if (TcpProcessAcceptedData.publicEquipmentWeekDay[typeIndex][dayIndex] == 6){
			txt = txt + " " +this.getString(R.string.choose_reservation_Saturday);
		}else if (TcpProcessAcceptedData.publicEquipmentWeekDay[typeIndex][dayIndex] == 7){
			txt = txt + " " +this.getString(R.string.choose_reservation_Sunday);
		}else{
			txt = null;
		}
		
		return txt;
    }
	
	
    /**
     * Always builds seven date cells from day indexes 0 to 6 of the selected type, selects day 0
     * and shows its time slots.
     */
    private void updateAppointmentDateUI(){
    
	  byte j = 0;
	  String[] mDateItemTxt = new String[7];
	  
	  for(j = 0; j < 7; j++){
	  	mDateItemTxt[j] = getReserveDate(AppointTypeSelectActivity.appointmentTypeSelected, j);
	  }
	   
     
	  iSeletedDateItem = 0;
	  mDateGridView.setAdapter(new AppintmentButtonAdapter(this,7,R.drawable.appointment_text_small_bk_normal,R.drawable.appointment_text_small_bk_hover,mDateItemTxt));
	  mDateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {		
			
			System.out.println("grid item count "+arg0.getCount()+", arg2: "+arg2+", arg3 "+arg3);		
			// arg2 is the clicked position, used directly as the day index for the arrays and for
			// submission.
			iSeletedDateItem = arg2 ;
			
				// getChildAt only covers views currently attached to the grid, so positions beyond
				// them yield null and are skipped; every attached cell is reset before the clicked
				// one is highlighted.
				for(int  i= 0;i < mDateGridView.getCount();i++){
					
					View vItem = mDateGridView.getChildAt(i);					
					if (vItem != null){						
						Button mDateButtonItem = (Button)vItem.findViewById(R.id.appointmentbutton);
						mDateButtonItem.setBackgroundResource(R.drawable.appointment_text_small_bk_normal);
					}else{
						System.out.println("the item is null");
					}	
					
				}
				
				Button mSeletedDateButtonItem = (Button)arg1.findViewById(R.id.appointmentbutton);
				mSeletedDateButtonItem.setBackgroundResource(R.drawable.appointment_text_small_bk_hover);				
				// Rebuilding the time grid also resets the time selection, so a slot chosen for
				// another day is never submitted.
				updateAppointmentTimeUI(arg2);				
            	
		 }
		}
		
	   );
	  System.out.println("update date grid: "+ mDateGridView.getCount());	  
	  // Loads day 0's slots to match the iSeletedDateItem reset above.
	  updateAppointmentTimeUI(0);	  
  }
  
    
    /**
     * Index is the day index. With a positive slot count for that day it builds one label per
     * slot, installs a fresh adapter and selects slot 0; with zero slots it empties the grid and
     * sets the time selection to -1 so submission asks for a time instead.
     */
    private void updateAppointmentTimeUI(int Index){
    		
    	    	
		if ( TcpProcessAcceptedData.publicEquipmentTimeTotalNumber[AppointTypeSelectActivity.appointmentTypeSelected][Index] > 0){
			String[] mTimeItemTxt = new String[TcpProcessAcceptedData.publicEquipmentTimeTotalNumber[AppointTypeSelectActivity.appointmentTypeSelected][Index]];
			byte k = 0;
			for(k = 0; k < TcpProcessAcceptedData.publicEquipmentTimeTotalNumber[AppointTypeSelectActivity.appointmentTypeSelected][Index]; k++){
				mTimeItemTxt[k] = getReserveTime(AppointTypeSelectActivity.appointmentTypeSelected, Index, k);
				Log.d("updateAppointmentTimeUI","mTimeItemTxt[k]"+mTimeItemTxt[k]);
			}
			
			// Detaches the previous day's adapter before the new one replaces it.
			mTimeGridView.setAdapter(null);
			
			mTimeGridView.setAdapter(new AppintmentTimerButtonAdapter(this,TcpProcessAcceptedData.publicEquipmentTimeTotalNumber[AppointTypeSelectActivity.appointmentTypeSelected][Index],R.drawable.appointment_text_small_bk_normal,R.drawable.appointment_text_small_bk_hover,mTimeItemTxt));
			 // Slot 0 counts as chosen even if the user never taps the time grid.
			 iSeletedTimeItem = 0;
			 mTimeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {		
						
						System.out.println("mTimeGridView item count "+arg0.getCount()+", arg2: "+arg2+", arg3 "+arg3);
						iSeletedTimeItem = arg2 ;
						// Same reset-then-highlight pass as the date grid, limited to attached
						// cells.
						for(int  i= 0;i < mTimeGridView.getCount();i++){
							
							View vItem = mTimeGridView.getChildAt(i);					
							if (vItem != null){						
								Button mTimeButtonItem = (Button)vItem.findViewById(R.id.appointmentbutton);		
								mTimeButtonItem.setBackgroundResource(R.drawable.appointment_text_small_bk_normal);					
							}else{
								System.out.println("the item is null");
							}	
													
						}
					
						Button mSeletedDateButtonItem = (Button)arg1.findViewById(R.id.appointmentbutton);
						mSeletedDateButtonItem.setBackgroundResource(R.drawable.appointment_text_small_bk_hover);						 	
					 }
					});
		}else{
			// No slots for this day, so the grid is cleared and clickSubmitAppointment will show
			// the choose-time toast.
			mTimeGridView.setAdapter(null);
			iSeletedTimeItem = -1;
		}	
	    
		
    }
    
    /**
     * Builds " start hour, minute label, separator, end hour, minute label". For start hour 9 with
     * minute code 2 and end hour 10 with minute code 1, it gives " 9", the minute_2 string, the
     * separator, "10" and the minute_1 string. A minute code outside 1 to 4 makes getDetailTime
     * return null, which string concatenation prints as "null".
     */
    private String getReserveTime(int typeIndex, int dayIndex, int timeIndex ){
		String txt = " " + TcpProcessAcceptedData.publicEquipmentStartHour[typeIndex][dayIndex][timeIndex] + this.getDetailTime(TcpProcessAcceptedData.publicEquipmentStartMinute[typeIndex][dayIndex][timeIndex])+
						   this.getString(R.string.choose_reservation_time_division)+ TcpProcessAcceptedData.publicEquipmentEndHour[typeIndex][dayIndex][timeIndex]+this.getDetailTime(TcpProcessAcceptedData.publicEquipmentEndMinute[typeIndex][dayIndex][timeIndex]);
		
		return txt;
    }
    
    /**
     * Maps minute codes 1 to 4 to their strings; any other code returns null.
     */
    private String getDetailTime(int time){
    	String txt = null;
    	
    	if (time == 1)
    		txt = this.getString(R.string.choose_reservation_minute_1);
    	else if (time == 2)
    		txt = this.getString(R.string.choose_reservation_minute_2);
    	else if (time == 3)
    		txt = this.getString(R.string.choose_reservation_minute_3);
    	else if (time == 4)
    		txt = this.getString(R.string.choose_reservation_minute_4);
    	
    	return txt;
    }
    
    /**
     * Registered only on the home button; finishing after the start removes this screen from the
     * back stack.
     */
    public void onClick(View v) {
		    Intent intent = new Intent(this, EhomeActivity.class);
			startActivity(intent);
			this.finish();
	}
	
	/**
	 * Unregisters the ack receiver added in onStart; cancelDialog also removes any pending timeout
	 * so no failure toast appears after the screen is gone.
	 */
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
		cancelDialog(TYPE_DIALOG_SUBMIT); 
	}

	@Override//失去焦点时调用的函数
	protected void onPause() {
		super.onPause();
	}

	@Override//获得焦点时调用的函数 
	protected void onResume() {
		super.onResume();
	
		// Runs on every resume, so the background is reapplied whenever the screen comes back to
		// the front.
		FileUtils.setBackground(relativeLayout);
	
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * Acts only on action 28691 with a true "result" extra; anything else returns at once and
	 * leaves the dialog to the timeout. A request result of 1 shows the success toast when the
	 * status is 1, otherwise a failure toast for reasons 1 to 7, and nothing for any other reason;
	 * results 2 and 3 each have their own failure string, and every other value gets a generic
	 * one.
	 */
	private class PublicAppointmentAckReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			// Recorded before the action is checked, so any broadcast reaching this receiver
			// overwrites it.
			dataFlag = intent.getBooleanExtra("result", false);
			
			if (action.equalsIgnoreCase("28691") && dataFlag){			
				
                // Dismisses the dialog and removes the pending timeout before any toast, so the
                // send-failure toast cannot follow a reply.
                AppointTimeSelectActivity.this.cancelDialog(TYPE_DIALOG_SUBMIT);
            			
				if (TcpProcessAcceptedData.check_Public_Appointment_Request_MSG_EGW_IDP_Result == 1){						
					if (TcpProcessAcceptedData.publicAppointmentStatus == 1){
						Toast.makeText(AppointTimeSelectActivity.this.getApplicationContext(), AppointTimeSelectActivity.this.getString(R.string.reservation_order_ok), Toast.LENGTH_SHORT).show();											
					}else  if (TcpProcessAcceptedData.publicAppointmentFailReason == 1){
						Toast.makeText(AppointTimeSelectActivity.this.getApplicationContext(), AppointTimeSelectActivity.this.getString(R.string.reservation_order_fail) + ", " + AppointTimeSelectActivity.this.getString(R.string.reservation_order_fail_reason_1), Toast.LENGTH_SHORT).show();
					}else  if (TcpProcessAcceptedData.publicAppointmentFailReason == 2){
						Toast.makeText(AppointTimeSelectActivity.this.getApplicationContext(), AppointTimeSelectActivity.this.getString(R.string.reservation_order_fail) + ", " + AppointTimeSelectActivity.this.getString(R.string.reservation_order_fail_reason_2), Toast.LENGTH_SHORT).show();
					}else  if (TcpProcessAcceptedData.publicAppointmentFailReason == 3){
						Toast.makeText(AppointTimeSelectActivity.this.getApplicationContext(), AppointTimeSelectActivity.this.getString(R.string.reservation_order_fail) + ", " + AppointTimeSelectActivity.this.getString(R.string.reservation_order_fail_reason_3), Toast.LENGTH_SHORT).show();
					}else  if (TcpProcessAcceptedData.publicAppointmentFailReason == 4){
						Toast.makeText(AppointTimeSelectActivity.this.getApplicationContext(), AppointTimeSelectActivity.this.getString(R.string.reservation_order_fail) + ", " + AppointTimeSelectActivity.this.getString(R.string.reservation_order_fail_reason_4), Toast.LENGTH_SHORT).show();
					}else  if (TcpProcessAcceptedData.publicAppointmentFailReason == 5){
						Toast.makeText(AppointTimeSelectActivity.this.getApplicationContext(), AppointTimeSelectActivity.this.getString(R.string.reservation_order_fail) + ", " + AppointTimeSelectActivity.this.getString(R.string.reservation_order_fail_reason_5), Toast.LENGTH_SHORT).show();
					}else  if (TcpProcessAcceptedData.publicAppointmentFailReason == 6){
						Toast.makeText(AppointTimeSelectActivity.this.getApplicationContext(), AppointTimeSelectActivity.this.getString(R.string.reservation_order_fail) + ", " + AppointTimeSelectActivity.this.getString(R.string.reservation_order_fail_reason_6), Toast.LENGTH_SHORT).show();
					}else  if (TcpProcessAcceptedData.publicAppointmentFailReason == 7){
						Toast.makeText(AppointTimeSelectActivity.this.getApplicationContext(), AppointTimeSelectActivity.this.getString(R.string.reservation_order_fail) + ", " + AppointTimeSelectActivity.this.getString(R.string.reservation_order_fail_reason_7), Toast.LENGTH_SHORT).show();	
					}							
				}else if (TcpProcessAcceptedData.check_Public_Appointment_Request_MSG_EGW_IDP_Result == 2){
							
					Toast.makeText(AppointTimeSelectActivity.this.getApplicationContext(), R.string.community_request_fail_ccp, Toast.LENGTH_SHORT).show();
					
				}else if (TcpProcessAcceptedData.check_Public_Appointment_Request_MSG_EGW_IDP_Result == 3){
							
					Toast.makeText(AppointTimeSelectActivity.this.getApplicationContext(), R.string.community_request_fail_cms, Toast.LENGTH_SHORT).show();
					
				}else{
					
					Toast.makeText(AppointTimeSelectActivity.this.getApplicationContext(), R.string.community_request_fail_other, Toast.LENGTH_SHORT).show();
						
				}	
			}else{
				return;
			}	
		}
	}
	
    /**
     * Creates a new ProgressDialog on each call and replaces any earlier reference. Being
     * cancelable lets the back key close it, but the timeout message still stays queued.
     */
    private void showDialog(int typeDialog, String msg){
    	
    	if(typeDialog == TYPE_DIALOG_SUBMIT){
    	    dialogSubmit = new ProgressDialog(this);
    		dialogSubmit.setTitle(this.getString(R.string.community_msg_network_connect_title));
    		dialogSubmit.setMessage(msg);
    		dialogSubmit.show();
    		dialogSubmit.setCancelable(true);
    		// The handler turns this into a delayed CLEAR_DIALOG_SUBMIT, starting the six-second
    		// wait.
    		mProgressHandler.sendEmptyMessage(SHOW_DIALOG_SUBMIT);
    	}
    }
       
    /**
     * Removes the pending timeout first, then dismisses; any exception from dismiss is swallowed
     * so teardown continues.
     */
    private void cancelDialog(int typeDialog){
    	 
    	if (typeDialog == TYPE_DIALOG_SUBMIT){
    		mProgressHandler.removeMessages(CLEAR_DIALOG_SUBMIT);
    		 
    		try{
    			if(dialogSubmit != null){	
        			dialogSubmit.dismiss();
        		}
    		}catch(Exception e){
    			 
    		}
    	}
    }	
    
	 
    /**
     * Decodes each profile name, swaps the five known English names (matched ignoring case) for
     * localized strings and leaves others as decoded. The label is then the prefix plus the name
     * at currentSecurityMode, which must be below PROFILE_NUMBER. The starting value of i is
     * overwritten by the loop.
     */
    private void setCurrentMode() {	 
		int i = TcpProcessAcceptedData.PROFILE_NUMBER;
		for (i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {
			profileName[i] = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[i],TcpProcessAcceptedData.profileNameLength[i]);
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
		currentModel.setText((String) this.getString(R.string.security_profile_model_start) + profileName[TcpProcessAcceptedData.currentSecurityMode]);
	} 
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Actions 20501 and -28670 both trigger a label refresh through the receiver field.
		IntentFilter filter = new IntentFilter("20501");
		filter.addAction("-28670");
		
		if(!RegisterActivity.isdemo){
			TcpSendData.sendQueryCurrentSecurityProfileCmd();	
		}		
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		// Decremented here and incremented in onStop, so each start/stop pair leaves the counter
		// unchanged; each change is followed by the "notification show action" ordered broadcast.
		Constant.NOTIFYSTATUS--;
	 
		this.sendOrderedBroadcast(new Intent("notification show action"), null);
		
		IntentFilter filterA = new IntentFilter();
		// Replies to the appointment request arrive under this action and are handled by
		// PublicAppointmentAckReceiver.
		filterA.addAction("28691");
		LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filterA);
		
		
	}
	
	@Override
	protected void onStop() {
		// Mirrors onStart: stops label refreshes, stores this class in Constant.ACTIVITYCLASS and
		// restores the notification counter.
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		Constant.ACTIVITYCLASS = getClass();
		Constant.NOTIFYSTATUS++;
	 
		this.sendOrderedBroadcast(new Intent("notification show action"), null);
	}
		
	/**
	 * Created on the UI thread, so its messages run there. With a submit at 0 seconds, SHOW arms
	 * CLEAR for 6 seconds; unless an ack or onDestroy removes it, CLEAR then dismisses the dialog
	 * and toasts the send failure.
	 */
	private Handler mProgressHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {		
			super.handleMessage(msg);		
			 
			if(msg.what == CLEAR_DIALOG_SUBMIT) 
			{
				if(dialogSubmit != null){
					try{
						dialogSubmit.dismiss();
					}catch(Exception e){
						 
					}
				}
				
				Toast.makeText(getApplicationContext(), R.string.send_data_fail, Toast.LENGTH_SHORT).show();
			
			}else if(msg.what==SHOW_DIALOG_SUBMIT)
			{
				// 超时后关闭等待对话框并提示失败
				Message message = obtainMessage(CLEAR_DIALOG_SUBMIT);
				mProgressHandler.sendMessageDelayed(message, 6*1000);			 
			}
			
		}		
	};
	
	/**
	 * Null until the first submit and replaced on each showDialog; both cancel paths null-check
	 * it.
	 */
	private ProgressDialog dialogSubmit;
	
	/**
	 * Sends the selected type, day and time indexes, then waits in the dialog. The day index is
	 * only ever 0 or a clicked position, so in practice the refusal branch comes from a time index
	 * of -1 and shows the choose-time toast.
	 */
	public void clickSubmitAppointment(View v){
		
		if (iSeletedDateItem >= 0 && iSeletedTimeItem >= 0){
			TcpSendData.sendAppointPublicFacilitiesCmd(AppointTypeSelectActivity.appointmentTypeSelected , iSeletedDateItem, iSeletedTimeItem);
			showDialog(TYPE_DIALOG_SUBMIT, this.getString(R.string.submit_reservation_order_waiting));
		}else{
			if (iSeletedDateItem < 0 ){
				Toast.makeText(getApplicationContext(), R.string.choose_reservation_date, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getApplicationContext(), R.string.choose_reservation_time, Toast.LENGTH_SHORT).show();
			}  
		}
		
	}
 
}
