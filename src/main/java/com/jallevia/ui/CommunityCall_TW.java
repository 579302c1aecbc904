/*
 * Drives a dial screen for community calls, where the user fills digit slots in a template and
 * places an outgoing call. bind() shows a spinner, posts a 6-second fallback message, and then
 * either builds a demo template or sends a dial-plan query over TCP. The local-broadcast receiver
 * takes the query result and copies field flags and widths from static TcpProcessAcceptedData
 * fields. It then builds customNumber, a string of "_ " slots with unit marks between them. Pad
 * keys fill or erase slots, and the call button turns the template into a zero-padded number
 * appended to makeCallNumber before starting InCallScreen. handData closes the hosting Activity on
 * failure or on a close report.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obbefen.soho.ipphone.InCallScreen;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

public class CommunityCall_TW extends SubContent implements View.OnClickListener {


	/**
	 * Message codes for handData. RECEIVE_MSG_FAIL comes from the bind() timeout or from a failed
	 * result; community_call_close comes after a successful result that reports the call feature
	 * closed.
	 */
	private static final int RECEIVE_MSG_FAIL = 0;
	private static final int community_call_close = 1;
	EditText showCommunityNumber;
	Button makeCall;
	private static final String TAG = "CommunityCall_TW";
	private BroadcastReceiver broadcastReceiver;
	
	/**
	 * Set true only by a successful result or by demo mode. It gates every pad key and the call
	 * button, and it decides whether the timeout message closes the screen.
	 */
	private boolean isConnect = false;
	/**
	 * The displayed template. Each pending digit is the two-character slot "_ ", and each key
	 * press replaces exactly one slot with one character, so the remaining "_ " count equals the
	 * digits still missing.
	 */
	private String customNumber = "";
	/**
	 * Starts as "H" and is only ever appended to while a number is built. It is reset to "H" after
	 * each call, in bind(), on each successful result and on unregister.
	 */
	private String makeCallNumber = "H";
	/**
	 * Each isX flag says whether a field is part of the dial plan, and the matching XBlank says
	 * its digit count. The initial values here apply until getNumData() overwrites them.
	 */
	private boolean isRoom = true;
	private boolean isFloors = false;
	private boolean isFloor = true;
	private boolean isNumbers = false;
	private boolean isNumber = false;
	private boolean isBuilding = true;
	private int roomBlank=2;
	private int floorsBlank=1;
	private int floorBlank=2;
	private int numbersBlank=3;
	private int numberBlank=3;
	private int buildingBlank=2;
	
	/**
	 * When true, it overrides the Taiwan and mainland templates everywhere in favour of a single
	 * run of userDefineBlank slots.
	 */
	private boolean isUserDefine = false;
	private int userDefineBlank = 4;
	
	
	/**
	 * Shown by bind() and dismissed by the receiver and by both handler branches.
	 */
	ProgressDialog proDialog = new ProgressDialog(mContext);

	
	Handler handData = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			// The timeout branch. bind() always posts this after 6000 ms and never removes it, so
			// it also fires after a successful result; isConnect then keeps the screen open. A
			// failed result sends it at once with isConnect already false.
			if(msg.what == RECEIVE_MSG_FAIL){
				
				 // Any exception from dismiss() is swallowed so the toast and finish() still run.
				 try
				 {
					 proDialog.dismiss();
				 }
				 catch (Exception e)
				 {
					 
				 }
				 
				 if(!isConnect){
					showToast(mContext.getString(R.string.community_offline));
					((Activity) mContext).finish();
				}
				
			}else if (msg.what == community_call_close) {
				try
				{
					proDialog.dismiss();
				}
				catch (Exception e)
				{
					
				}
				showToast(mContext.getString(R.string.community_call_close));
				
				((Activity) mContext).finish();
			
			}
		}
	};

	/**
	 * User-defined numbers are dialled as typed. An unfilled "12_ _  " becomes "12" once onClick
	 * strips the underscores and trims, so a partial entry still dials.
	 */
	private void setUserDefineFullNum() {
		makeCallNumber = makeCallNumber + customNumber;
	}
	@Override
	public void bind() {

		// Cleared first so the timeout cannot mistake a previous session's state for a live
		// connection.
		isConnect = false;

		proDialog.show();
		// Runs after show(), so the dialog ends up showing only a bare spinner.
		proDialog.setContentView(new ProgressBar(mContext));
		

		
		// The fallback timeout, armed before any query is sent.
		Message msg = new Message();
		msg.what=RECEIVE_MSG_FAIL;
		handData.sendMessageDelayed(msg, 6000);

			
		Log.d(TAG, "--------$$$$$$$------->start bind()");
		customNumber = "";
		makeCallNumber = "H";
		
		// Demo mode skips the query and uses the user-defined template with the default width 4,
		// giving "_ _ _ _  ". The inner test always takes its first branch, because isUserDefine
		// was just set to true.
		if(RegisterActivity.isdemo){
			isConnect = true;
			isUserDefine = true;
			 if(isUserDefine){
				 showUserDefineLogic();
			 }else{
				 showEditNumLogic();
			 }
			showEditNum();

		}else{
			// The reply arrives later through the broadcast receiver registered in
			// registerReceiver().
			TcpSendData.sendQueryDialPlanCmd();
		}

	}

	/**
	 * Appends userDefineBlank slots plus one space, so a width of 3 gives "_ _ _  ". A width
	 * outside 1..14 appends nothing, which leaves the template empty, and onClick treats an empty
	 * template as nothing entered.
	 */
	private void showUserDefineLogic() {
		switch (userDefineBlank) {
		case 1:
			customNumber = customNumber + "_ " + " ";
			break;
		case 2:
			customNumber = customNumber + "_ _ "+" ";
			break;
		case 3:
			customNumber = customNumber + "_ _ _ "+" ";
			break;
		case 4:
			customNumber = customNumber + "_ _ _ _ "+" ";
			break;
		case 5:
			customNumber = customNumber + "_ _ _ _ _ "+" ";
			break;
		case 6:
			customNumber = customNumber + "_ _ _ _ _ _ "+" ";
			break;
		case 7:
			customNumber = customNumber + "_ _ _ _ _ _ _ "+" ";
			break;
		case 8:
			customNumber = customNumber + "_ _ _ _ _ _ _ _ "+" ";
			break;
		case 9:
			customNumber = customNumber + "_ _ _ _ _ _ _ _ _ "+" ";
			break;
		case 10:
			customNumber = customNumber + "_ _ _ _ _ _ _ _ _ _ "+" ";
			break;
		case 11:
			customNumber = customNumber + "_ _ _ _ _ _ _ _ _ _ _ "+" ";
			break;
		case 12:
			customNumber = customNumber + "_ _ _ _ _ _ _ _ _ _ _ _ "+" ";
			break;
		case 13:
			customNumber = customNumber + "_ _ _ _ _ _ _ _ _ _ _ _ _ "+" ";
			break;
		case 14:
			customNumber = customNumber + "_ _ _ _ _ _ _ _ _ _ _ _ _ _ "+" ";
			break;
		default:

			break;
		}
		
	}
	/**
	 * Builds the Taiwan template in a fixed order: "棟", "號", "之" sub-number, "樓", "之" sub-floor,
	 * "室". Each enabled field adds XBlank slots plus its mark, and a width its switch lacks adds
	 * nothing. With the defaults (building, floor and room at width 2) the result is "_ _ 棟_ _ 樓_
	 * _ 室".
	 */
	private void showEditNumLogic() {
		
		if (isBuilding) {
			switch (buildingBlank) {
			case 1:
				customNumber = customNumber + "_ 棟";
				break;
			case 2:
				customNumber = customNumber + "_ _ 棟";
				break;
			case 3:
				customNumber = customNumber + "_ _ _ 棟";
				break;
			default:

				break;
			}
		}else{

			customNumber = customNumber ;
		}
		if (isNumber) {
			switch (numberBlank) {
			case 1:
				customNumber = customNumber + "_ 號";
				break;
			case 2:
				customNumber = customNumber + "_ _ 號";
				break;
			case 3:
				customNumber = customNumber + "_ _ _ 號";
				break;
			case 4:
				customNumber = customNumber + "_ _ _ _ 號";
				break;
			case 5:
				customNumber = customNumber + "_ _ _ _ _ 號";
				break;
			default:

				break;
			}
		}else{

			customNumber = customNumber ;
		}
		// The "之" fields put the mark before the slots and end in three spaces. Once filled they
		// leave two trailing spaces, for example "之12  ", which is the "  " case that clearOne()
		// checks for.
		if (isNumbers) {
			switch (numbersBlank) {
			case 1:
				customNumber = customNumber + "之_"+"   ";
				break;
			case 2:
				customNumber = customNumber + "之_ _"+"   ";
				break;
			case 3:
				customNumber = customNumber + "之_ _ _"+"   ";
				break;
			
			default:

				break;
			}
		}else{

			customNumber = customNumber ;
		}
		if (isFloor) {
			switch (floorBlank) {
			case 1:
				customNumber = customNumber + "_ 樓";
				break;
			case 2:
				customNumber = customNumber + "_ _ 樓";
				break;
			case 3:
				customNumber = customNumber + "_ _ _ 樓";
				break;
		
			default:

				break;
			}
		}else{

			customNumber = customNumber ;
		}
		if (isFloors) {
			switch (floorsBlank) {
			case 1:
				customNumber = customNumber + "之_"+"   ";
				break;
			case 2:
				customNumber = customNumber + "之_ _"+"   ";
				break;
			case 3:
				customNumber = customNumber + "之_ _ _"+"   ";
				break;
			
			default:

				break;
			}
		}else{

			customNumber = customNumber ;
			
		}
		if (isRoom) {
			switch (roomBlank) {
			case 1:
				customNumber = customNumber + "_ 室";
				break;
			case 2:
				customNumber = customNumber + "_ _ 室";
				break;
			case 3: 
				customNumber = customNumber + "_ _ _ 室";
				break;
		
			default:

				break;
			}
		}else{

			customNumber = customNumber ;
		}

	}
	/**
	 * Builds the mainland template, used when phoneNumberType is 2. It reuses the same flags and
	 * widths but maps building, number, numbers, floor and floors to "區", "棟", "單元", "樓" and "室",
	 * and it does not read isRoom.
	 */
	private void showMainlandEditNumLogic() {
		
		if (isBuilding) {
			switch (buildingBlank) {
			case 1:
				customNumber = customNumber + "_ 區";
				break;
			case 2:
				customNumber = customNumber + "_ _ 區";
				break;
			case 3:
				customNumber = customNumber + "_ _ _ 區";
				break;
			default:

				break;
			}
		}else{

			customNumber = customNumber ;
		}
		if (isNumber) {
			switch (numberBlank) {
			case 1:
				customNumber = customNumber + "_ 棟";
				break;
			case 2:
				customNumber = customNumber + "_ _ 棟";
				break;
			case 3:
				customNumber = customNumber + "_ _ _ 棟";
				break;
			case 4:
				customNumber = customNumber + "_ _ _ _ 棟";
				break;
			case 5:
				customNumber = customNumber + "_ _ _ _ _ 棟";
				break;
			default:

				break;
			}
		}else{

			customNumber = customNumber ;
		}
		if (isNumbers) {
			switch (numbersBlank) {
			case 1:
				customNumber = customNumber + "_ 單元";
				break;
			case 2:
				customNumber = customNumber + "_ _ 單元";
				break;
			case 3:
				customNumber = customNumber + "_ _ _ 單元";
				break;
		
			
			default:

				break;
			}
		}else{

			customNumber = customNumber ;
		}
		if (isFloor) {
			switch (floorBlank) {
			case 1:
				customNumber = customNumber + "_ 樓";
				break;
			case 2:
				customNumber = customNumber + "_ _ 樓";
				break;
			case 3:
				customNumber = customNumber + "_ _ _ 樓";
				break;
		
			default:

				break;
			}
		}else{

			customNumber = customNumber ;
		}
		if (isFloors) {
			switch (floorsBlank) {
			case 1:
				customNumber = customNumber + "_ 室";
				break;
			case 2:
				customNumber = customNumber + "_ _ 室";
				break;
			case 3:
				customNumber = customNumber + "_ _ _ 室";
				break;
			
			default:

				break;
			}
		}else{

			customNumber = customNumber ;
			
		}

	}

	/**
	 * All twelve pad keys share onClick(); "*" and "#" act as clear-all and backspace rather than
	 * entering digits.
	 */
	private void setupDialpad(View layout) {

		layout.findViewById(R.id.one).setOnClickListener(this);
		layout.findViewById(R.id.two).setOnClickListener(this);
		layout.findViewById(R.id.three).setOnClickListener(this);
		layout.findViewById(R.id.four).setOnClickListener(this);
		layout.findViewById(R.id.five).setOnClickListener(this);
		layout.findViewById(R.id.six).setOnClickListener(this);
		layout.findViewById(R.id.seven).setOnClickListener(this);
		layout.findViewById(R.id.eight).setOnClickListener(this);
		layout.findViewById(R.id.nine).setOnClickListener(this);
		layout.findViewById(R.id.star).setOnClickListener(this);
		layout.findViewById(R.id.zero).setOnClickListener(this);
		layout.findViewById(R.id.pound).setOnClickListener(this);
		
	}

	public void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {

		// Every branch that does not return falls through to showEditNum() at the end, so the
		// field is redrawn after each key.
		switch (v.getId()) {
			case R.id.btn_call:
				if(isConnect){
					// An empty template means no field was enabled or the number was just reset
					// after a call.
					if (customNumber != null&&!customNumber.equals("")) {
						try {
							 if(isUserDefine){
								setUserDefineFullNum();
							}else {  
							// Any "_ " left means a field is unfilled. The call is refused before
							// makeCallNumber is touched, so it stays "H".
							if(customNumber.contains("_ "))
							{
								showToast(mContext.getString(R.string.community_call_null_content_tip));
								return;
							}
							// Selects the number builder that matches the template family chosen
							// by the receiver. Each builder splits on its own marks, so using the
							// wrong one would miss the fields.
							if (TcpProcessAcceptedData.phoneNumberType==2) {
								
								setFullMainlandCallNum();
							
							}
							else {
							setFullCallNum();
							}
							
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							Log.d(TAG,"*************Communitycall_En:**********setFullNumber number exception"+makeCallNumber);
							makeCallNumber="H00000000000000000000";
						}
						Log.d(TAG, "*************Communitycall_TW:**********setFullNumber number is "+makeCallNumber);
						Intent i = new Intent(mContext, InCallScreen.class).
								putExtra(InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL).
								putExtra(InCallScreen.NUMBER, makeCallNumber.replace("_", "").trim());
						mContext.startActivity(i);
		                // After a call the template is empty, so pad keys do nothing and the call
		                // button shows the empty tip until a new result rebuilds the template.
		                customNumber = "";
						makeCallNumber = "H";
						Log.d(TAG, "*************Communitycall_TW:--------->set default values");
					} else {
						showToast(mContext.getString(R.string.community_call_null_content_tip));
					}
				}else{
					showToast(mContext.getString(R.string.community_call_get_content_fail_tip));
				}
				
				break;
			case R.id.one:
				setNumber("1");
				break;
			case R.id.two:
				setNumber("2");
				break;
			case R.id.three:
				setNumber("3");
				break;
			case R.id.four:
				setNumber("4");
				break;
			case R.id.five:
				setNumber("5");
				break;
			case R.id.six:
				setNumber("6");
				break;
			case R.id.seven:
				setNumber("7");
				break;
			case R.id.eight:
				setNumber("8");
				break;
			case R.id.nine:
				setNumber("9");
				break;
			case R.id.star:
				// "*" returns every entered digit to a slot and keeps the marks.
				if(isConnect){
					clearAll();
				}else{
					showToast(mContext.getString(R.string.community_call_get_content_fail_tip));
				}
				break;
			case R.id.zero:
				setNumber("0");
				break;
			case R.id.pound:
				if(isConnect){
					// "#" removes the last entered digit. The routine is chosen by phoneNumberType
					// because the marks differ between the two families.
					if (TcpProcessAcceptedData.phoneNumberType==2) {
						
						clearMainlandOne();
					}else{
					clearOne();
					}
	
				}else{
					showToast(mContext.getString(R.string.community_call_get_content_fail_tip));
				}
				break;
			default:
				break;
		}
		showEditNum();
	}

	/**
	 * Backspace for the mainland template. The text is split at the first slot: strBegin is the
	 * filled part and strEnd the rest. If strBegin ends in a mark, the digit before the mark is
	 * replaced by a slot. For example, "12區_ _ _ 棟" becomes strBegin "12區", which is cut to "1"
	 * and rebuilt as "1_ 區_ _ _ 棟". "單元" is two characters, so three characters are cut there.
	 */
	private void clearMainlandOne() {
		if (customNumber.length()>=1&&customNumber.contains("_ ")) {

			// A slot at index 0 means nothing has been typed yet, so there is nothing to erase.
			if (customNumber.indexOf("_ ")<1) {
				return;
			}
			String strEnd = customNumber.substring(customNumber.indexOf("_ "), customNumber.length());
			String strBegin = customNumber.substring(0, customNumber.indexOf("_ "));
			Log.d(TAG,"*************Communitycall:***********strEnd="+strEnd+"-------strBegin="+strBegin);
			if(strBegin.endsWith("區")||strBegin.endsWith("棟")||strBegin.endsWith("單元")||strBegin.endsWith("樓")||strBegin.endsWith("室")){
				if(strBegin.endsWith("區")){
					if (strBegin.length()>=2) {
						customNumber = strBegin.substring(0, strBegin.length() - 2) + "_ 區" +strEnd;
						Log.d(TAG,"*************Communitycall:*****ends===区");	
					}
					}
					else if(strBegin.endsWith("棟")){
						if (strBegin.length()>=2) {
					customNumber = strBegin.substring(0, strBegin.length() - 2) + "_ 棟" +strEnd;
					Log.d(TAG,"*************Communitycall:*****ends===栋");
						}
				}else if(strBegin.endsWith("單元")){
					if (strBegin.length()>=3) {
						customNumber = strBegin.substring(0, strBegin.length() - 3) + "_ 單元" +strEnd;
						Log.d(TAG,"*************Communitycall:*****ends===单元");
							}
				}else if(strBegin.endsWith("樓")){
					if (strBegin.length()>=2) {
						customNumber = strBegin.substring(0, strBegin.length() - 2) + "_ 樓" +strEnd;
						Log.d(TAG,"*************Communitycall:*****ends===楼");

					}
				}else if(strBegin.endsWith("室")){
					if (strBegin.length()>=2) {
						customNumber = strBegin.substring(0, strBegin.length() - 2) + "_ 室" +strEnd;
						Log.d(TAG,"*************Communitycall:*****ends===室");
					}
				}
				
			}else {
				// strBegin ends in a digit here, so only that digit is swapped back to "_ ". The
				// branch for two trailing spaces restores the three-space tail of a "之" field.
				if(strBegin.endsWith("  ")){
					customNumber = strBegin.substring(0, strBegin.length() - 3) + "_   " +strEnd;
					Log.d(TAG,"*************Communitycall:*****ends with 2null and no 号 and 楼");
				}else{
				customNumber = strBegin.substring(0, strBegin.length() - 1) + "_ " +strEnd;
				}
			}
			
		}
		// Runs only when the number was already complete on entry, because the first block always
		// leaves a slot behind. It assumes the text ends in a one-character mark, so "12區34樓"
		// becomes "12區3_ 樓".
		if (customNumber.length() >= 1&&!customNumber.contains("_ ")) {
			
			if (customNumber.endsWith("  ")) {
				customNumber = customNumber.substring(0, customNumber.length() - 3) + "_   ";
				Log.d(TAG,"*************Communitycall:*****full number end without _ with trim()");
			}else{
			customNumber = customNumber.substring(0, customNumber.length() - 2) + "_ " +customNumber.substring(customNumber.length()-1);
			Log.d(TAG,"*************Communitycall:*****full number end without _");
			}
		}
		
	}
	/**
	 * Backspace for the Taiwan template, using the same split at the first slot. For example,
	 * "12棟3_ 號" gives strBegin "12棟3", which ends in a digit and becomes "12棟_ _ 號". With "12棟34樓_
	 * _ 室", the "樓" branch cuts "4樓" to give "12棟3_ 樓_ _ 室".
	 */
	private void clearOne() {
		if (customNumber.length()>=1&&customNumber.contains("_ ")) {
			
			
			
			
			if (customNumber.indexOf("_ ")<1) {
				return;
			}
			String strEnd = customNumber.substring(customNumber.indexOf("_ "), customNumber.length());
			String strBegin = customNumber.substring(0, customNumber.indexOf("_ "));
			Log.d(TAG,"*************Communitycall:***********strEnd="+strEnd+"-------strBegin="+strBegin);
			if(strBegin.endsWith("室")||strBegin.endsWith("之")||strBegin.endsWith("樓")||strBegin.endsWith("號")||strBegin.endsWith("棟")){
			if (strBegin.endsWith("樓")) {
				if (strBegin.length()>=2) {
					customNumber = strBegin.substring(0, strBegin.length() - 2) + "_ 樓" +strEnd;
					Log.d(TAG,"*************Communitycall:*****ends===樓");
				}
				
			}else if(strBegin.endsWith("號")){
				if (strBegin.length()>=2) {
					customNumber = strBegin.substring(0, strBegin.length() - 2) + "_ 號" +strEnd;
					Log.d(TAG,"*************Communitycall:*****ends===號");
				}
			}
			else if(strBegin.endsWith("樓之")){
				if (strBegin.length()>=3) {
					customNumber = strBegin.substring(0, strBegin.length() - 3) + "_ 樓之" +strEnd;
					Log.d(TAG,"*************Communitycall:*****ends===樓之");
				}
				
			}
			else if(strBegin.endsWith("號之")){
				if (strBegin.length()>=3) {
					customNumber = strBegin.substring(0, strBegin.length() - 3) + "_ 號之" +strEnd;
					Log.d(TAG,"*************Communitycall:*****ends===號之");
				}
				
			}else if(strBegin.endsWith("棟")){
				if (strBegin.length()>=2) {
					customNumber = strBegin.substring(0, strBegin.length() - 2) + "_ 棟" +strEnd;
					Log.d(TAG,"*************Communitycall:*****ends===棟");
				}
				
			}
			}else {
				// Handles a filled "之" field such as "之12  ". Cutting three characters drops "2
				// ", and "_   " restores both the slot and the spacing.
				if(strBegin.endsWith("  ")){
					customNumber = strBegin.substring(0, strBegin.length() - 3) + "_   " +strEnd;
					Log.d(TAG,"*************Communitycall:*****ends with 2null and no 號 and 樓");
				}else{
				customNumber = strBegin.substring(0, strBegin.length() - 1) + "_ " +strEnd;
				}
			}
			
		}
		// Handles a complete number. A trailing "  " means the last field is a "之" field;
		// otherwise the final digit and its one-character mark are rebuilt, so "…08室" becomes "…0_
		// 室".
		if (customNumber.length() >= 1&&!customNumber.contains("_ ")) {
			
			if (customNumber.endsWith("  ")) {
				customNumber = customNumber.substring(0, customNumber.length() - 3) + "_   ";
				Log.d(TAG,"*************Communitycall:*****full number end without _ with trim()");
			}else{
			customNumber = customNumber.substring(0, customNumber.length() - 2) + "_ " +customNumber.substring(customNumber.length()-1);
			Log.d(TAG,"*************Communitycall:*****full number end without _");
			}
		}

	}
	private void clearAll() {
		// Each digit was written over one "_ " slot, so turning every digit back into "_ "
		// restores the empty template exactly. An empty template stays empty.
		customNumber = customNumber.replaceAll("[0-9]", "_ ").replaceAll("X", "_ ");
	}
	private void showEditNum() {
		// This is the only place the on-screen text is updated from customNumber.
		showCommunityNumber.setText(customNumber);
	}
	/**
	 * Replaces the first "_ " placeholder with the given digit.
	 * @param digit the digit that was pressed
	 */
	public void setNumber(String digit){
		// Fills the leftmost empty slot, so digits enter fields left to right. replaceFirst treats
		// "_ " as a regex, and it has no special characters. Once no slot is left, extra digits
		// are ignored.
		if(isConnect){
			if (customNumber.indexOf("_ ")<0) {
				Log.d(TAG, "input complete...");
			}else{
				customNumber = customNumber.replaceFirst("_ ", digit);
				Log.d(TAG, "*************Communitycall:*******************UI number is "+customNumber);
			}

		}else{
			showToast(mContext.getString(R.string.community_call_get_content_fail_tip));
		}
	}
	/**
	 * For each field, the text is split at that field's mark, and the last XBlank characters
	 * before the mark are the field's digits. They are left-padded to a fixed width (building 3,
	 * number 5, numbers 3, floor 3, floors 3), a disabled field adds all zeros, and "000" is
	 * appended, giving 20 digits after "H". For example, "12區345棟06樓" with the other fields off
	 * gives "H01200345000006000000".
	 */
	private void setFullMainlandCallNum() {
		if (isBuilding) {
			// Building is the first field in the template, so the whole piece before "區" is its
			// digits and needs no substring.
			String[] strSplit = customNumber.split("區");
			switch (buildingBlank) {
			case 1:
				makeCallNumber = makeCallNumber + "00" + strSplit[0];
				break;
			case 2:
				makeCallNumber = makeCallNumber + "0" + strSplit[0];

				break;
			case 3:
				makeCallNumber = makeCallNumber + strSplit[0];

				break;
			default:
				break;
			}

		} else{

			makeCallNumber = makeCallNumber + "000";
		}
		if (isNumber) {
			String[] strSplit = customNumber.split("棟");
			switch (numberBlank) {
			case 1:
				makeCallNumber = makeCallNumber
						+ "0000"
						+ strSplit[0].substring(strSplit[0].length()-numberBlank);
				break;
			case 2:
				makeCallNumber = makeCallNumber
						+ "000"
						+ strSplit[0].substring(strSplit[0].length()-numberBlank);

				break;
			case 3:
				makeCallNumber = makeCallNumber
						+ "00"
						+ strSplit[0].substring(strSplit[0].length()-numberBlank);

				break;
			case 4:
				makeCallNumber = makeCallNumber
						+ "0"
						+ strSplit[0].substring(strSplit[0].length() - numberBlank);

				break;
			case 5:
				makeCallNumber = makeCallNumber
						+ strSplit[0].substring(strSplit[0].length() - numberBlank);

				break;
			default:
				break;
			}

		} else{

			makeCallNumber = makeCallNumber + "00000";
		}
		if (isNumbers) {
			String[] strSplit = customNumber.split("單元");

			switch (numbersBlank) {
			case 1:
				makeCallNumber = makeCallNumber
						+ "00"
						+ strSplit[0].substring(strSplit[0].length()-numbersBlank);
				break;
			case 2:
				makeCallNumber = makeCallNumber
						+ "0"
						+ strSplit[0].substring(strSplit[0].length()-numbersBlank);

				break;
			case 3:
				makeCallNumber = makeCallNumber
						+ strSplit[0].substring(strSplit[0].length()-numbersBlank);

				break;
		
			default:
				break;
			}

		} else{

			makeCallNumber = makeCallNumber + "000";
		}
		if (isFloor) {
			String[] strSplit = customNumber.split("樓");
			switch (floorBlank) {
			case 1:
				makeCallNumber = makeCallNumber
						+ "00"
						+ strSplit[0].substring(strSplit[0].length()-floorBlank);
				break;
			case 2:
				makeCallNumber = makeCallNumber
						+ "0"
						+ strSplit[0].substring(strSplit[0].length()-floorBlank);

				break;
			case 3:
				makeCallNumber = makeCallNumber
						+ strSplit[0].substring(strSplit[0].length()-floorBlank);

				break;
		
			default:
				break;
			}

		} else{

			makeCallNumber = makeCallNumber + "000";
		}
		if (isFloors) {
			String[] strSplit = customNumber.split("室");
			switch (floorsBlank) {
			case 1:
				makeCallNumber = makeCallNumber
						+ "00"
						+ strSplit[0].substring(strSplit[0].length()-floorsBlank);
				break;
			case 2:
				makeCallNumber = makeCallNumber
						+ "0"
						+ strSplit[0].substring(strSplit[0].length()-floorsBlank);

				break;
			case 3:
				makeCallNumber = makeCallNumber
						+ strSplit[0].substring(strSplit[0].length()-floorsBlank);

				break;
		
			default:
				break;
			}

		} else{

			makeCallNumber = makeCallNumber + "000";
		}

		// The closing "000" keeps the mainland number the same 20-digit length as the Taiwan one,
		// whose last group is the room.
		makeCallNumber = makeCallNumber  + "000";
	
		
		

	}
	
		/**
		 * The Taiwan number uses the same fixed widths as the mainland one, with room filling the
		 * sixth 3-digit group. For the defaults, "12棟05樓08室" gives "012", "00000", "000", "005",
		 * "000", "008", so the result is "H01200000000005000008". A width outside a switch's cases
		 * adds nothing and shortens the result.
		 */
		private void setFullCallNum() {
			if (isBuilding) {
				String[] strSplit = customNumber.split("棟");
				switch (buildingBlank) {
				case 1:
					makeCallNumber = makeCallNumber + "00" + strSplit[0];
					break;
				case 2:
					makeCallNumber = makeCallNumber + "0" + strSplit[0];

					break;
				case 3:
					makeCallNumber = makeCallNumber + strSplit[0];

					break;
				default:
					break;
				}

			} else{

				makeCallNumber = makeCallNumber + "000";
			}
			if (isNumber) {
				String[] strSplit = customNumber.split("號");
				switch (numberBlank) {
				case 1:
					makeCallNumber = makeCallNumber
							+ "0000"
							+ strSplit[0].substring(strSplit[0].length()-numberBlank);
					break;
				case 2:
					makeCallNumber = makeCallNumber
							+ "000"
							+ strSplit[0].substring(strSplit[0].length()-numberBlank);

					break;
				case 3:
					makeCallNumber = makeCallNumber
							+ "00"
							+ strSplit[0].substring(strSplit[0].length()-numberBlank);

					break;
				case 4:
					makeCallNumber = makeCallNumber
							+ "0"
							+ strSplit[0].substring(strSplit[0].length() - numberBlank);

					break;
				case 5:
					makeCallNumber = makeCallNumber
							+ strSplit[0].substring(strSplit[0].length() - numberBlank);

					break;
				default:
					break;
				}

			} else{

				makeCallNumber = makeCallNumber + "00000";
			}
			if (isNumbers) {
				
				
				// The "之" fields have their digits after the mark. Numbers read after the first
				// "之" and floors after the last, which tells the two apart when both are enabled,
				// because number comes before floor in the template.
				String strSplit2 = customNumber.substring(customNumber.indexOf("之")+"之".length());
				switch (numbersBlank) {
				case 1:
					makeCallNumber = makeCallNumber
							+ "00"
							+ strSplit2.substring(0,numbersBlank);
					break;
				case 2:
					makeCallNumber = makeCallNumber
							+ "0"
							+ strSplit2.substring(0,numbersBlank);

					break;
				case 3:
					makeCallNumber = makeCallNumber
							+ strSplit2.substring(0,numbersBlank);

					break;
			
				default:
					break;
				}

			} else{

				makeCallNumber = makeCallNumber + "000";
			}
			if (isFloor) {
				String[] strSplit = customNumber.split("樓");
				switch (floorBlank) {
				case 1:
					makeCallNumber = makeCallNumber
							+ "00"
							+ strSplit[0].substring(strSplit[0].length()-floorBlank);
					break;
				case 2:
					makeCallNumber = makeCallNumber
							+ "0"
							+ strSplit[0].substring(strSplit[0].length()-floorBlank);

					break;
				case 3:
					makeCallNumber = makeCallNumber
							+ strSplit[0].substring(strSplit[0].length()-floorBlank);

					break;
			
				default:
					break;
				}

			} else{

				makeCallNumber = makeCallNumber + "000";
			}
			if (isFloors) {
				String strSplit2 = customNumber.substring(customNumber.lastIndexOf("之")+"之".length());
				switch (floorsBlank) {
				case 1:
					makeCallNumber = makeCallNumber
							+ "00"
							+ strSplit2.substring(0,floorsBlank);
					break;
				case 2:
					makeCallNumber = makeCallNumber
							+ "0"
							+ strSplit2.substring(0,floorsBlank);

					break;
				case 3:
					makeCallNumber = makeCallNumber
							+ strSplit2.substring(0,floorsBlank);

					break;
			
				default:
					break;
				}

			} else{

				makeCallNumber = makeCallNumber + "000";
			}
			if (isRoom) {
				String[]strSplit = customNumber.split("室");
				switch (roomBlank) {
				case 1:
					makeCallNumber = makeCallNumber
							+ "00"
							+ strSplit[0].substring(strSplit[0].length()-roomBlank);
					break;
				case 2:
					makeCallNumber = makeCallNumber
							+ "0"
							+strSplit[0].substring(strSplit[0].length()-roomBlank);

					break;
				case 3:
					makeCallNumber = makeCallNumber
							+ strSplit[0].substring(strSplit[0].length()-roomBlank);

					break;
			
				default:
					break;
				}

			} else{

				makeCallNumber = makeCallNumber + "000";
			}

			
			

		}
	/**
	 * Wires the call button and the pad to onClick(). The EditText only displays customNumber,
	 * which the code rebuilds on every key.
	 */
	public CommunityCall_TW(Context context,View v){
		super(context,v);
		showCommunityNumber = (EditText) v.findViewById(R.id.et_community_call_number);
		makeCall = (Button) v.findViewById(R.id.btn_call);

		makeCall.setOnClickListener(this);


		setupDialpad(v);

	}
	
   /**
    * Listens on the local broadcast action "28677" for the dial-plan query result. It must be
    * paired with unregisterReceiver().
    */
   @Override
	public void registerReceiver()
	{

		broadcastReceiver = new receiver();
		
		IntentFilter filter = new IntentFilter();
		
		 filter.addAction("28677");
		 LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, filter);
		 
		super.registerReceiver();
	}
	
	 @Override
	public void unregisterReceiver()
	{
		 // Also clears the template and the prefix, so a later session starts from "H" and an
		 // empty field.
		 LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);

		 customNumber = "";
		 makeCallNumber = "H";
		super.unregisterReceiver();


	}
	
//	接收广播接收器
	private class receiver extends BroadcastReceiver
	{
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A missing "result" extra counts as a failure.
			boolean res = intent.getBooleanExtra("result", false);
			
			// The spinner is closed on every reply, whether it succeeds or fails.
			proDialog.dismiss();
			
			
			if(res)
			{

				// The close path sets isConnect so the pending bind() timeout will not show the
				// offline toast. A second message then closes the screen after 1 s.
				if(TcpProcessAcceptedData.communitycallclose){
					isConnect = true;
					Message msg = new Message();
					msg.what = community_call_close;
					handData.sendMessageDelayed(msg, 1000);
				}else{
				isConnect = true;
				customNumber = "";
				makeCallNumber = "H";
				// Must run before the template builders, because they read the flags and widths it
				// sets.
				getNumData();
				 if(isUserDefine){
					 showUserDefineLogic();
				 }else {
					 if (TcpProcessAcceptedData.phoneNumberType==2) {

						 showMainlandEditNumLogic();
					 	}
					 else{
						 showEditNumLogic();
					 }
				}  
				showEditNum();
				}
			}else
			{
				isConnect = false;

				// Sent at once with isConnect false, so the handler shows the offline toast and
				// finishes the Activity.
				handData.sendEmptyMessage(RECEIVE_MSG_FAIL);
			}			
			
		}
		
	}
	/**
	 * For type 1, each field's need flag and upper bound are read, and the field width is the
	 * decimal digit count of the bound. For example, a bound of -56 becomes 200, so the width is
	 * 3. The house bound wraps by 65536 instead of 256. For type 2, the width is the length of the
	 * text decoded from user_define_from, so "9999" gives 4 slots. Any other type leaves the
	 * previous flags and widths unchanged.
	 */
	private void getNumData() {
		if (TcpProcessAcceptedData.current_phone_num_type==1) {
			Log.i(TAG, "phone_num_type_normal");
			int tempBlank;
			// each field's width is the digit count of its upper limit; negative values are unsigned wrap-arounds
			if (TcpProcessAcceptedData.dial_plan_content_buildingnumIsneed==1) {
				tempBlank =Integer.valueOf(TcpProcessAcceptedData.buildingnum_to) ; 
				if (tempBlank<0) {
					tempBlank = 256+tempBlank;
				}
				isBuilding = true;
				buildingBlank = String.valueOf(tempBlank).length();
			}else {
				isBuilding = false;
			}
			if (TcpProcessAcceptedData.dial_plan_content_housenumIsneed==1) {
				tempBlank =Integer.valueOf(TcpProcessAcceptedData.housenum_to) ; 
				if (tempBlank<0) {
					tempBlank = 256*256+tempBlank;
				}
				isNumber = true;
				numberBlank = String.valueOf(tempBlank).length();
			}else {
				isNumber = false;
			}
			if (TcpProcessAcceptedData.dial_plan_content_haozhiIsneed==1) {
				tempBlank =Integer.valueOf(TcpProcessAcceptedData.haozhi_to) ; 
				if (tempBlank<0) {
					tempBlank = 256+tempBlank;
				}
				isNumbers = true;
				numbersBlank = String.valueOf(tempBlank).length();
			}else {
				isNumbers = false;
			}
			if (TcpProcessAcceptedData.dial_plan_content_floornumIsneed==1) {
				tempBlank =Integer.valueOf(TcpProcessAcceptedData.floornum_to) ; 
				if (tempBlank<0) {
					tempBlank = 256+tempBlank;
				}
				isFloor = true;
				floorBlank = String.valueOf(tempBlank).length();
			}else {
				isFloor = false;
			}
			if (TcpProcessAcceptedData.dial_plan_content_louzhiIsneed==1) {
				tempBlank =Integer.valueOf(TcpProcessAcceptedData.louzhi_to) ; 
				if (tempBlank<0) {
					tempBlank = 256+tempBlank;
				}
				isFloors = true;
				floorsBlank = String.valueOf(tempBlank).length();
			}else {
				isFloors = false;
			}
			if (TcpProcessAcceptedData.dial_plan_content_roomnumIsneed==1) {
				tempBlank =Integer.valueOf(TcpProcessAcceptedData.roomnum_to) ; 
				if (tempBlank<0) {
					tempBlank = 256+tempBlank;
				}
				isRoom = true;
				roomBlank = String.valueOf(tempBlank).length();
			}else {
				isRoom = false;
			}
		}else if (TcpProcessAcceptedData.current_phone_num_type==2) {
			Log.d(TAG, "****User Define*****CommunityCall_TW:---->phone_num_type_userDefine");

			    	String tempBlank_Min_String = 
			    			DataConversion.UTF8ByteToString(TcpProcessAcceptedData.user_define_to, 1024);
			    	String tempBlank_Max_String = 
			    			DataConversion.UTF8ByteToString(TcpProcessAcceptedData.user_define_from, 1024);
			    	Log.d(TAG, "****User Define*****CommunityCall_TW:---->phone_num_type_userDefine" +
			    			"::tempBlank_Min="+tempBlank_Min_String+"----->tempBlank_Max"+tempBlank_Max_String);
			     isUserDefine = true;
			     userDefineBlank = tempBlank_Max_String.length();
		}else {

			 Log.d(TAG, "****User Define*****CommunityCall_TW:---->other type");
		}
		
	}
}
