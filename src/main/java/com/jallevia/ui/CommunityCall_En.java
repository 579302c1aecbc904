/*
 * Runs a keypad screen for placing a community call. It fetches a dial plan, shows a template of
 * blank digit slots, lets the keypad fill or erase those slots, and turns the filled template into
 * a fixed-width number starting with H, which it hands to InCallScreen as an outgoing call. bind
 * shows a progress dialog, arms a six-second timeout on handData, and then either draws the
 * template at once in demo mode or sends a dial-plan query. The answer to that query arrives as a
 * local broadcast to the inner receiver. The receiver loads the plan through getNumData into the
 * is* flags and *Blank counts, then draws one of three layouts: user-defined, the
 * letter-after-digits layout used when phoneNumberType is 2, or the lettered layout. The call
 * button chooses its number builder with the same isUserDefine and phoneNumberType tests.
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

/**
 * Uses the inherited mContext and overrides the bind, registerReceiver and unregisterReceiver
 * hooks of SubContent. One instance listens to the call button and all twelve dialpad keys.
 */
public class CommunityCall_En extends SubContent implements View.OnClickListener{
	private static final String TAG = "CommunityCall_En";
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Becomes true once a plan has been accepted, or at once in demo mode. While it is false,
	 * every digit, * and # press and the call button only show a failure toast, and the timeout
	 * handler closes the Activity.
	 */
	private boolean isConnect = false;
	/**
	 * Holds the text shown in the field: marker letters, separator spaces and one "_ " per empty
	 * digit. Typing replaces the first "_ " with the digit.
	 */
	private String customNumber = "";	//定制的完整的号码
	/**
	 * Holds the number actually dialled. It restarts from "H", and the builders append zero-padded
	 * fixed-width fields to it.
	 */
	private String makeCallNumber = "H";	//定制的完整的号码
	private static final int RECEIVE_MSG_FAIL = 0;
	private static final int community_call_close = 1;
	/**
	 * Each flag enables one unit of the address, and getNumData sets it from the plan. A disabled
	 * unit is left out of the template and sent as a zero field.
	 */
	private boolean isRoom = false;     //房                                        判定数字是否有此项
	private boolean isFloors = false;   //楼                                           。
	private boolean isFloor = true;     //层                                           。
	private boolean isNumbers = false;  //号                                           。
	private boolean isNumber = true;    //户                                           。 
	private boolean isBuilding = true;  //座                                           。
	/**
	 * These are digit counts per unit. getNumData replaces them with the digit count of the plan's
	 * upper bound. A count with no matching switch case adds nothing.
	 */
	private int roomBlank = 2;      //最多2个空格     房
	private int floorsBlank = 3;    //最多3个空格     楼
	private int floorBlank = 2;     //最多2个空格     层
	private int numbersBlank = 3;   //最多3个空格     号
	private int numberBlank = 3;    //最多3个空格     户
	private int buildingBlank = 2;  //最多2个空格     座
	
	/**
	 * In user-defined mode the template is userDefineBlank plain slots, and the digits are dialled
	 * as typed, with no zero padding.
	 */
	private boolean isUserDefine = false;
	private int userDefineBlank = 6;
	
	EditText showCommunityNumber ;
	Button makeCall ;
	/**
	 * bind shows this dialog. Either the receiver or handData dismisses it.
	 */
	ProgressDialog proDialog = new ProgressDialog(mContext);
	/**
	 * RECEIVE_MSG_FAIL dismisses the dialog, and if no plan has been accepted it also closes the
	 * Activity. community_call_close always shows its toast and closes the Activity.
	 */
	Handler handData = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RECEIVE_MSG_FAIL) {
				// Any exception from dismiss is swallowed, so the close logic below still runs.
				try{
					proDialog.dismiss();
				}catch (Exception e) {
				}
				// The timeout posted in bind is never removed, so it also arrives after a
				// successful answer. At that point isConnect is true, so the only effect is
				// dismissing the dialog.
				if(!isConnect){
					showToast(mContext.getString(R.string.community_offline));
					((Activity)mContext).finish();
				}
				
			}else if(msg.what == community_call_close){
				try{
					proDialog.dismiss();
				}catch (Exception e) {
				}
				showToast(mContext.getString(R.string.community_call_close));
				((Activity)mContext).finish();
			}
		}
	};
	
	
	
	
	
	
	
	/**
	 * Looks up the number field and call button in the given view, then wires the dialpad keys to
	 * this same listener.
	 */
	public CommunityCall_En(Context mContext, View V) {
		super(mContext,V);
		
		showCommunityNumber = (EditText)V.findViewById(R.id.et_community_call_number);
		makeCall = (Button)V.findViewById(R.id.btn_call);
		makeCall.setOnClickListener(this);
		setupDialpad(V);
		
	}
	
	
	
	/**
	 * Appends the raw template, blanks and spaces included, to "H". onClick then strips the
	 * underscores and trims. For example, typing 1, 2, 3 into six slots gives "H123_ _ _   ",
	 * which becomes "H123".
	 */
	private void setUserDefineFullNum(){
		this.makeCallNumber = this.makeCallNumber + this.customNumber;
		
	}
	
	
	/**
	 * Called each time the screen is shown. It resets the number state and waits up to six seconds
	 * for a plan.
	 */
	@Override
	public void bind() {
		isConnect = false;
		proDialog.show();
		proDialog.setContentView(new ProgressBar(mContext));
		Message msg = new Message();
		msg.what=RECEIVE_MSG_FAIL;
		handData.sendMessageDelayed(msg, 6000);
		Log.d(TAG, "--------------->start bind()");
		customNumber = "";
		makeCallNumber = "H";
		
		// Demo mode skips the network and always draws the lettered layout with the current flags
		// and counts.
		if(RegisterActivity.isdemo){
			isConnect = true;
			boolean isuser = false;
			this.isUserDefine = isuser;
			if(isuser){
				showUserDefineLogic();
			}else{
				showEditNumLogic();
			}
			showEditNum();
		}else{	
			// The reply comes back to receiver through the local broadcast that registerReceiver
			// registers.
			TcpSendData.sendQueryDialPlanCmd();
		}
	}
	
	
	/**
	 * 通过添加字符“ _” 来显示自定义的完整的通话码
	 */
	private void showUserDefineLogic(){
		//时，末尾多了一个空格，所以不能用replace("_"," ")
		switch(userDefineBlank){
		// Appends userDefineBlank slots followed by three spaces. A count outside 1 to 14 adds
		// nothing, which leaves the template empty, so the call button reports missing content.
		case 1:
			this.customNumber += "_   ";
			break;
		case 2:
			this.customNumber += "_ _   ";
			break;
		case 3:
			this.customNumber += "_ _ _   ";
			break;
		case 4:
			this.customNumber += "_ _ _ _   ";
			break;
		case 5:
			this.customNumber += "_ _ _ _ _   ";
			break;
		case 6:
			this.customNumber += "_ _ _ _ _ _   ";
			break;
		case 7:
			this.customNumber += "_ _ _ _ _ _ _   ";
			break;
		case 8:
			this.customNumber += "_ _ _ _ _ _ _ _   ";
			break;
		case 9:
			this.customNumber += "_ _ _ _ _ _ _ _ _   ";
			break;
		case 10:
			this.customNumber += "_ _ _ _ _ _ _ _ _ _   ";
			break;
		case 11:
			this.customNumber += "_ _ _ _ _ _ _ _ _ _ _   ";
			break;
		case 12:
			this.customNumber += "_ _ _ _ _ _ _ _ _ _ _ _   ";
			break;
		case 13:
			this.customNumber += "_ _ _ _ _ _ _ _ _ _ _ _ _   ";
			break;
		case 14:
			this.customNumber += "_ _ _ _ _ _ _ _ _ _ _ _ _ _   ";
			break;
		default:
			break;
		}
	}
	/**
	 * 通过添加字符“ _” 来显示定制的完整的通话码
	 */
	private void showEditNumLogic(){
		//时，末尾多了一个空格，所以不能用replace("_"," ")
		if(isBuilding){
			// Each enabled unit is a marker letter followed by its slots and trailing spaces.
			// clearOne rebuilds "_   F", "_   N", "_   R" and "_ -" by cutting fixed numbers of
			// characters, so these strings and clearOne must change together. With the default
			// flags the template is "B_ _   F_ _   N_ _ _   ".
			switch(buildingBlank){
			case 1:
				this.customNumber += "B_   ";
				break;
			case 2:
				this.customNumber += "B_ _   ";
				break;
			case 3:
				this.customNumber += "B_ _ _   ";
				break;
			default:
				break;
			}
		}else{
			this.customNumber += "";
		}
		if(isFloor){
			switch(floorBlank){
			case 1:
				this.customNumber += "F_ ";
				break;
			case 2:
				this.customNumber += "F_ _ ";
				break;
			case 3:
				this.customNumber += "F_ _ _ ";
				break;
			default:
				break;
			}
		}else{
			this.customNumber += "";
		}
		if(isFloors){
			switch(floorsBlank){
			case 1:
				this.customNumber += "-_   ";
				break;
			case 2:
				this.customNumber += "-_ _   ";
				break;
			case 3:
				this.customNumber += "-_ _ _   ";
				break;
			default:
				break;
			}
		}else{
			// A disabled floors or numbers group still adds two spaces. clearOne's leading-space
			// test at N and R accounts for this extra gap.
			this.customNumber += "  ";
		}
		if(isNumber){
			switch(numberBlank){
			case 1:
				this.customNumber += "N_ ";
				break;
			case 2:
				this.customNumber += "N_ _ ";
				break;
			case 3:
				this.customNumber += "N_ _ _ ";
				break;
			case 4:
				this.customNumber += "N_ _ _ _ ";
				break;
			case 5:
				this.customNumber += "N_ _ _ _ _ ";
				break;
			default:
				break;
			}
		}else{
			this.customNumber += "";
		}
		if(isNumbers){
			switch(numbersBlank){
			case 1:
				this.customNumber += "-_   ";
				break;
			case 2:
				this.customNumber += "-_ _   ";
				break;
			case 3:
				this.customNumber += "-_ _ _   ";
				break;
			default:
				break;
			}
		}else{
			this.customNumber += "  ";
		}
		if(isRoom){
			switch(roomBlank){
			case 1:
				this.customNumber += "R_ ";
				break;
			case 2:
				this.customNumber += "R_ _ ";
				break;
			case 3:
				this.customNumber += "R_ _ _ ";
				break;
			default:
				break;
			}
		}else{
			this.customNumber += "";
		}
	}
	
	
	/**
	 * Puts each unit's slots before its letter, in the order building A, number B, numbers U,
	 * floor F, floors R, and adds nothing for disabled units. With the default flags this gives "_
	 * _ A_ _ _ B_ _ F", which setFullMainlandCallNum later cuts at those letters.
	 */
	private void showMainlandEditNumLogic(){
		Log.d(TAG, "showMainlandEditNumLogic");
		Log.d(TAG, "showMainlandEditNumLogic isBuilding = " + isBuilding);
		Log.d(TAG, "showMainlandEditNumLogic isNumber = " + isNumber);
		Log.d(TAG, "showMainlandEditNumLogic isNumbers = " + isNumbers);
		Log.d(TAG, "showMainlandEditNumLogic isFloor = " + isFloor);
		Log.d(TAG, "showMainlandEditNumLogic isFloors = " + isFloors);
		if(isBuilding){
			switch(buildingBlank){
			case 1:
				this.customNumber += "_ A";
				break;
			case 2:
				this.customNumber += "_ _ A";
				break;
			case 3:
				this.customNumber += "_ _ _ A";
				break;
			default:
				break;
			}
		}else{
			this.customNumber += "";
		}
		if(isNumber){
			switch(numberBlank){
			case 1:
				this.customNumber += "_ B";
				break;
			case 2:
				this.customNumber += "_ _ B";
				break;
			case 3:
				this.customNumber += "_ _ _ B";
				break;
			case 4:
				this.customNumber += "_ _ _ _ B";
				break;
			case 5:
				this.customNumber += "_ _ _ _ _ B";
				break;
			default:
				break;
			}
		}else{
			this.customNumber += "";
		}
		if(isNumbers){
			switch(numbersBlank){
			case 1:
				this.customNumber += "_ U";
				break;
			case 2:
				this.customNumber += "_ _ U";
				break;
			case 3:
				this.customNumber += "_ _ _ U";
				break;
			default:
				break;
			}
		}else{
			this.customNumber += "";
		}
		if(isFloor){
			switch(floorBlank){
			case 1:
				this.customNumber += "_ F";
				break;
			case 2:
				this.customNumber += "_ _ F";
				break;
			case 3:
				this.customNumber += "_ _ _ F";
				break;
			default:
				break;
			}
		}else{
			this.customNumber += "";
		}
		if(isFloors){
			switch(floorsBlank){
			case 1:
				this.customNumber += "_ R";
				break;
			case 2:
				this.customNumber += "_ _ R";
				break;
			case 3:
				this.customNumber += "_ _ _ R";
				break;
			default:
				break;
			}
		}else{
			this.customNumber += "";
		}
	}
	
	
	/**
	 * Sends all twelve keys to onClick, which tells them apart by view id.
	 */
	private void setupDialpad(View V){ 
		
		V.findViewById(R.id.one).setOnClickListener(this);
		V.findViewById(R.id.two).setOnClickListener(this);
		V.findViewById(R.id.three).setOnClickListener(this);
		V.findViewById(R.id.four).setOnClickListener(this);
		V.findViewById(R.id.five).setOnClickListener(this);
		V.findViewById(R.id.six).setOnClickListener(this);
		V.findViewById(R.id.seven).setOnClickListener(this);
		V.findViewById(R.id.eight).setOnClickListener(this);
		V.findViewById(R.id.nine).setOnClickListener(this);
		V.findViewById(R.id.star).setOnClickListener(this);
		V.findViewById(R.id.zero).setOnClickListener(this);
		V.findViewById(R.id.pound).setOnClickListener(this);
	}
	
	public void showToast(String msg){
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Handles every key and then refreshes the field through showEditNum. The only exception is
	 * the early return for an incomplete lettered template.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_call:
			if(isConnect){
				// customNumber is empty when the chosen layout produced no slots.
				if(customNumber!=null&&!customNumber.equals("")&&customNumber!=null){
					
					try{
						// A user-defined number can be dialled with slots still blank, because
						// only the other layouts are checked for a remaining "_ ".
						if(isUserDefine){   //用于判定是否用户自定义
							 setUserDefineFullNum();
						}else{
							if(customNumber.contains("_ ")){
								showToast(mContext.getString(R.string.community_call_null_content_tip));
								return ;
							}else{
								// Uses the same phoneNumberType test the receiver used to choose
								// between the two lettered layouts.
								if (TcpProcessAcceptedData.phoneNumberType == 2) {
									setFullMainlandCallNum();
								} else {
									setFullCallNum();
								}
							}
							
						}
					}catch(Exception e){
						e.printStackTrace();
						Log.d(TAG, "*************Communitycall_En:**********setFullNumber number exception"+makeCallNumber);
						// A failure while slicing the template, such as an index out of range,
						// replaces the whole number, including any fields already appended, with a
						// fixed all-zero number after H.
						makeCallNumber = "H00000000000000000000";
					}		
					
					Log.d(TAG, "*************Communitycall_En:**********setFullNumber number is "+makeCallNumber);
					// Underscores are removed and the outer spaces trimmed. The lettered builders
					// copy only digits, so in practice this only changes user-defined numbers.
					Intent i = new Intent(mContext, InCallScreen.class)
					.putExtra(InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL)
					.putExtra(InCallScreen.NUMBER, this.makeCallNumber.replace("_", "").trim());
					mContext.startActivity(i);	
					
					// After a call the template is empty. Further digits then hit the "input
					// complete" path of setNumber until a new plan broadcast or bind redraws the
					// template.
					this.customNumber = "";
					this.makeCallNumber = "H";
					Log.d(TAG, "*************Communitycall_En:--------->set default values");
				}else{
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
			// # removes the last typed digit, using whichever routine matches the layout that was
			// drawn.
			if(isConnect){
				if (TcpProcessAcceptedData.phoneNumberType == 2)
				{
					clearMainlandOne();
				}
				else
				{
					clearOne();
				}
			}else{
				showToast(mContext.getString(R.string.community_call_get_content_fail_tip));
			}
			
			break;
		default:
		   break;
			
		}
		showEditNum();//界面显示操作
	}

	
	
	
	
	/**
	 * 按下 # 时，删除上次输入的一个数字，变成空格
	 */
	
	private void clearMainlandOne() {
		// Restores the most recently typed digit of the letter-after-digits layout to "_ ". It
		// cuts the text at the first blank and rebuilds the part before it.
		String strEnd;
		String strBegin;
		if (customNumber.length() >= 1) {
			if (customNumber.contains("_ ")) {
				// In this layout a first blank at index 0 means nothing has been typed yet, so
				// there is nothing to remove.
				if (customNumber.indexOf("_ ") < 1) {
					return;
				}
				strEnd = customNumber.substring(customNumber.indexOf("_ "),
						customNumber.length());
				strBegin = customNumber.substring(0,
						customNumber.indexOf("_ "));
				Log.d(TAG, "*************Communitycall:***********strEnd="
						+ strEnd + "-------strBegin=" + strBegin);
				// A unit letter just before the first blank means the digit to remove is the last
				// one of the previous unit, two characters back. For example, "12A_ _ _ B" becomes
				// "1_ A_ _ _ B".
				if ((strBegin.endsWith("A"))
						|| (strBegin.endsWith("B"))
						|| (strBegin.endsWith("U"))
						|| (strBegin.endsWith("F"))
						|| (strBegin.endsWith("R"))) {
					if ((strBegin.endsWith("A")) && (strBegin.length() >= 2)) {
						customNumber = strBegin.substring(0,
								strBegin.length() - 2)
								+ "_ A" + strEnd;
						Log.d(TAG, "*************Communitycall:*****ends===A");
					} else if ((strBegin.endsWith("B"))
							&& (strBegin.length() >= 2)) {
						customNumber = strBegin.substring(0,
								strBegin.length() - 2)
								+ "_ B" + strEnd;
						Log.d(TAG, "*************Communitycall:*****ends===B");
					} else if ((strBegin.endsWith("U"))
							&& (strBegin.length() >= 2)) {
						customNumber = strBegin.substring(0,
								strBegin.length() - 2)
								+ "_ U" + strEnd;
						Log.d(TAG, "*************Communitycall:*****ends===U");
					} else if ((strBegin.endsWith("F"))
							&& (strBegin.length() >= 2)) {
						customNumber = strBegin.substring(0,
								strBegin.length() - 2)
								+ "_ F" + strEnd;
						Log.d(TAG, "*************Communitycall:*****ends===F");
					} else if ((strBegin.endsWith("R"))
							&& (strBegin.length() >= 2)) {
						customNumber = strBegin.substring(0,
								strBegin.length() - 2)
								+ "_ R" + strEnd;
						Log.d(TAG, "*************Communitycall:*****ends===R");
					}
				} else if (!strBegin.endsWith("  ")) {
					customNumber = strBegin.substring(0, strBegin.length() - 1)
							+ "_ " + strEnd;
				} else {
					customNumber = strBegin.substring(0, strBegin.length() - 3)
							+ "_   " + strEnd;
					Log.d(TAG,
							"*************Communitycall:*****ends with 2null and no 号 and 楼");
				}
			} else if (customNumber.endsWith("  ")) {
				// A full template that ends in two spaces loses three characters, and "_   " is
				// put back.
				customNumber = customNumber.substring(0,
						customNumber.length() - 3)
						+ "_   ";
				Log.d(TAG,
						"*************Communitycall:*****full number end without _ with trim()");
			} else {
				// In a full template the last digit sits just before the final letter. For
				// example, "12A345B67F" becomes "12A345B6_ F".
				customNumber = customNumber.substring(0,
						customNumber.length() - 2)
						+ "_ "
						+ customNumber.substring(customNumber.length() - 1);
				Log.d(TAG,
						"*************Communitycall:*****full number end without _");
			}
		}
	}
	/**
	 * Restores the most recently typed digit of the lettered layout to a blank. The first block
	 * handles a partly filled template and the second a full one. Once the first block has put
	 * back a blank, the second block sees "_ " and does nothing.
	 */
	private void clearOne(){
		String strEnd;
		String strBegin;
		if(customNumber.length()>=1){
			if(customNumber.contains("_ ")){
				if(customNumber.indexOf("_ ")<1){
					return;
				}
				strEnd = customNumber.substring(customNumber.indexOf("_ "), customNumber.length());
				strBegin = customNumber.substring(0, customNumber.indexOf("_ "));
				Log.d(TAG, "*************Communitycall_En:***********strEnd="+strEnd+"-------strBegin="+strBegin);
				// A letter just before the first blank means the digit to remove belongs to the
				// previous unit. A lone leading "B" passes this test but matches none of the inner
				// cases, so nothing changes when no digit has been typed.
				if((strBegin.endsWith("B")||strBegin.endsWith("-")||strBegin.endsWith("F")||strBegin.endsWith("N")||strBegin.endsWith("R"))){
					if(strBegin.endsWith("R")&&(strBegin.length()>=4)){
						// This uses the same two-gap test as the N case below.
						if(strBegin.substring(strBegin.length()-4).startsWith(" ")){
							customNumber = strBegin.substring(0, strBegin.length()-6)+"_     R"+strEnd;
							Log.d(TAG, "*************Communitycall_En:*****ends===R but  4 trim() front");
						}else{
							customNumber = strBegin.substring(0, strBegin.length()-4)+"_   R"+strEnd;
							Log.d(TAG, "*************Communitycall_En:*****ends===R");
						}
					}else if(strBegin.endsWith("-")&&(strBegin.length()>=2)){
						customNumber = strBegin.substring(0, strBegin.length()-2)+"_ -"+strEnd;
						Log.d(TAG, "*************Communitycall_En:*****ends===-");
					}else if(strBegin.endsWith("N")&&(strBegin.length()>=4)){
						// When the last four characters start with a space, two gaps precede the
						// marker. So "B12    N" becomes "B1_     N", while "B12  F03  N" becomes
						// "B12  F0_   N".
						if(strBegin.substring(strBegin.length()-4).startsWith(" ")){
							customNumber = strBegin.substring(0, strBegin.length()-6)+"_     N"+strEnd;
							Log.d(TAG, "*************Communitycall_En:*****ends===N but  4 trim() front");
						}else{
							customNumber = strBegin.substring(0, strBegin.length()-4)+"_   N"+strEnd;
							Log.d(TAG, "*************Communitycall_En:*****ends===N");
						}
						
					}else if(strBegin.endsWith("F")&&(strBegin.length()>=4)){
						// A floor marker comes right after the building unit's spaces. For
						// example, "B12  F_ _ " becomes "B1_   F_ _ ".
						customNumber = strBegin.substring(0, strBegin.length()-4)+"_   F"+strEnd;
						Log.d(TAG, "*************Communitycall_En:*****ends===F");
					}
					
				}else{
					// Here the previous character is a digit of the same unit. For example, "B12
					// F0_   " becomes "B12  F_ _   ".
					customNumber = strBegin.substring(0, strBegin.length()-1)+"_ "+strEnd;
				}
			}
		}
		// With no blank left the template is full. If it contains an R, one character is cut, so
		// "R12" becomes "R1_ ". Otherwise the template ends in two spaces and three characters are
		// cut, so "N456  " becomes "N45_   ".
		if(customNumber.length()>=1){
			if(customNumber.contains("_ ")){
				
			}else{
				if(customNumber.contains("R")){
					customNumber = customNumber.substring(0, customNumber.length()-1)+"_ ";
					Log.d(TAG, "*************Communitycall_En:*****full number");
				}else{
					customNumber = customNumber.substring(0, customNumber.length()-3)+"_   ";
					Log.d(TAG, "*************Communitycall_En:*****without _  --->lenght="+customNumber.length());
				}
			}
		}
	}
	
	
	
	/**
	 * Turns every typed digit back into "_ ", which restores the empty template. For example, "B12
	 * F03  N456  " becomes "B_ _   F_ _   N_ _ _   ". The marker letters contain no digits, so
	 * they survive.
	 */
	private void clearAll(){
		customNumber = customNumber.replaceAll("[0-9]", "_ ");
		customNumber = customNumber.replaceAll("X", "_ ");
		
	}
	
	private void showEditNum(){
		showCommunityNumber.setText(customNumber);
	}
	
	
	/**
	 * Fills the first empty slot. Each "_ " pair becomes a single character, so "B_ _   " turns
	 * into "B1_   " and then "B12  ". Once the template is full, further digits are only logged.
	 */
	public void setNumber(String num){
		if(isConnect){
			if(customNumber.indexOf("_ ")<0){
				Log.d(TAG, "input complete...");
			}else{
				customNumber = customNumber.replaceFirst("_ ",num);	
				Log.d(TAG, "*************Communitycall_En:*******************UI number is "+customNumber);
			}
		}else{
			showToast(mContext.getString(R.string.community_call_get_content_fail_tip));
		}	
	}

	

    /**
     * Builds H followed by fixed-width fields: building 3, number 5, numbers 3, floor 3, floors 3,
     * and a final 000. With the default flags, "12A345B67F" gives "H01200345000067000000".
     */
    private void setFullMainlandCallNum() {
        if (isBuilding) {
            // The building field is everything before A, which equals that unit's digits only when
            // the building unit starts the template.
            String[] strSplit = customNumber.split("A");
            switch (buildingBlank) {
            case 1:
                this.makeCallNumber += "00" + strSplit[0];
                break;
            case 2:
                this.makeCallNumber += "0" + strSplit[0];
                break;
            case 3:
                this.makeCallNumber += strSplit[0];
                break;
            default:
                break;
            }
        } else {
            this.makeCallNumber += "000";
        }
        if (isNumber) {
            // The remaining units take the last numberBlank characters before their letter. In a
            // full template those are exactly the unit's digits, for example "345" from "12A345".
            String[] strSplit = customNumber.split("B");
            switch (numberBlank) {
            case 1:
                this.makeCallNumber += "0000"
                        + strSplit[0].substring(strSplit[0].length()
                                - numberBlank);
                break;
            case 2:
                this.makeCallNumber += "000"
                        + strSplit[0].substring(strSplit[0].length()
                                - numberBlank);
                break;
            case 3:
                this.makeCallNumber += "00"
                        + strSplit[0].substring(strSplit[0].length()
                                - numberBlank);
                break;
            case 4:
                this.makeCallNumber += "0"
                        + strSplit[0].substring(strSplit[0].length()
                                - numberBlank);
                break;
            case 5:
                this.makeCallNumber += strSplit[0].substring(strSplit[0]
                        .length() - numberBlank);
                break;
            default:
                break;
            }
        } else {
            this.makeCallNumber += "00000";
        }

        if (isNumbers) {
            String[] strSplit = customNumber.split("U");
            switch (numbersBlank) {
            case 1:
                this.makeCallNumber += "00"
                        + strSplit[0].substring(strSplit[0].length()
                                - numbersBlank);
                break;
            case 2:
                this.makeCallNumber += "0"
                        + strSplit[0].substring(strSplit[0].length()
                                - numbersBlank);
                break;
            case 3:
                this.makeCallNumber += strSplit[0].substring(strSplit[0]
                        .length() - numbersBlank);
                break;
            default:
                break;
            }
        } else {
            this.makeCallNumber += "000";
        }

        if (isFloor) {
            String[] strSplit = customNumber.split("F");
            switch (floorBlank) {
            case 1:
                this.makeCallNumber += "00"
                        + strSplit[0].substring(strSplit[0].length()
                                - floorBlank);
                break;
            case 2:
                this.makeCallNumber += "0"
                        + strSplit[0].substring(strSplit[0].length()
                                - floorBlank);
                break;
            case 3:
                this.makeCallNumber += strSplit[0].substring(strSplit[0]
                        .length() - floorBlank);
                break;
            default:
                break;
            }
        } else {
            this.makeCallNumber += "000";
        }
        if (isFloors) {
            String[] strSplit = customNumber.split("R");
            switch (floorsBlank) {
            case 1:
                this.makeCallNumber += "00"
                        + strSplit[0].substring(strSplit[0].length()
                                - floorsBlank);
                break;
            case 2:
                this.makeCallNumber += "0"
                        + strSplit[0].substring(strSplit[0].length()
                                - floorsBlank);
                break;
            case 3:
                this.makeCallNumber += strSplit[0].substring(strSplit[0]
                        .length() - floorsBlank);
                break;
            default:
                break;
            }
        } else {
            this.makeCallNumber += "000";
        }
        // This layout has no room unit, so a zero field takes its place. Both builders therefore
        // produce H followed by twenty digits.
        this.makeCallNumber += "000";
    }
	
	
	
	
	/**
	 * Pads each unit to a fixed width in the order building 3, number 5, numbers 3, floor 3,
	 * floors 3, room 3. This order differs from the order shown in the field. For example, "B12
	 * F03  N456  " gives "H01200456000003000000".
	 */
	private void setFullCallNum(){
		
		if(isBuilding){
			// The unit's digits start right after its letter, so they are the first characters of
			// the second part of the split.
			String[] strSplit = customNumber.split("B");
			switch(buildingBlank){
			case 1:
				this.makeCallNumber += "00"+strSplit[1].substring(0, buildingBlank);
				break;
			case 2:
				this.makeCallNumber += "0"+strSplit[1].substring(0, buildingBlank);
				break;
			case 3:
				this.makeCallNumber += strSplit[1].substring(0, buildingBlank);
				break;
			default:
				break;
			}
		}else{
			this.makeCallNumber += "000";
		}
		if(isNumber){
			String[] strSplit = customNumber.split("N");
			switch(numberBlank){
			case 1:
				this.makeCallNumber += "0000"+strSplit[1].substring(0, numberBlank);
				break;
			case 2:
				this.makeCallNumber += "000"+strSplit[1].substring(0, numberBlank);
				break;
			case 3:
				this.makeCallNumber += "00"+strSplit[1].substring(0, numberBlank);
				break;
			case 4:
				this.makeCallNumber += "0"+strSplit[1].substring(0, numberBlank);
				break;
			case 5:
				this.makeCallNumber += strSplit[1].substring(0, numberBlank);
				break;
			default:
				break;
			}
		}else{
			this.makeCallNumber += "00000";
		}
		if(isNumbers){
			// The numbers group is read after the last dash, while the floors group below is read
			// after the first dash. When both groups are enabled, each therefore gets its own
			// digits.
			String  strSplit2 = customNumber.substring(customNumber.lastIndexOf("-") + "-".length()); 
			switch(numbersBlank){
			case 1:
				this.makeCallNumber += "00"+strSplit2.substring(0, numbersBlank);
				break;
			case 2:
				this.makeCallNumber += "0"+strSplit2.substring(0, numbersBlank);
				break;
			case 3:
				this.makeCallNumber += strSplit2.substring(0, numbersBlank);
				break;
			default:
				break;
			}
		}else{
			this.makeCallNumber += "000";
		}
		if(isFloor){
			String[] strSplit = customNumber.split("F");
			switch(floorBlank){
			case 1:
				this.makeCallNumber += "00"+strSplit[1].substring(0, floorBlank);
				break;
			case 2:
				this.makeCallNumber += "0"+strSplit[1].substring(0, floorBlank);
				break;
			case 3:
				this.makeCallNumber += strSplit[1].substring(0, floorBlank);
				break;
			default:
				break;
			}
		}else{
			this.makeCallNumber += "000";
		}
		if(isFloors){
			String strSplit2 = customNumber.substring(customNumber.indexOf("-") + "-".length());
			switch(floorsBlank){
			case 1:
				this.makeCallNumber += "00"+strSplit2.substring(0, floorsBlank);
				break;
			case 2:
				this.makeCallNumber += "0"+strSplit2.substring(0, floorsBlank);
				break;
			case 3:
				this.makeCallNumber += strSplit2.substring(0, floorsBlank);
				break;
			default:
				break;
			}
		}else{
			this.makeCallNumber += "000";
		}
		if(isRoom){  //拆分R          //房
			String[] strSplit = customNumber.split("R");
			switch(roomBlank){
			case 1:
				this.makeCallNumber += "00"+strSplit[1].substring(0, roomBlank);
				break;
			case 2:
				this.makeCallNumber += "0"+strSplit[1].substring(0, roomBlank);
				break;
			case 3:
				this.makeCallNumber += strSplit[1].substring(0, roomBlank);
				break;
			default:
				break;
			}
		}else{
			this.makeCallNumber += "000";
		}
	}
	
	
	
	/**
	 * Clears the number state and listens on the local broadcast manager for the plan reply before
	 * calling the base hook.
	 */
	@Override
	public void registerReceiver() {
		customNumber = "";
		makeCallNumber = "H";
		broadcastReceiver = new receiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("28677");
		
		// 广播
		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				broadcastReceiver, filter);
		super.registerReceiver();
	}



	/**
	 * Stops listening and clears the number state, so a later registration starts from an empty
	 * template.
	 */
	@Override
	public void unregisterReceiver() {
		
		// 广播
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
				broadcastReceiver);
		
		customNumber = "";
		makeCallNumber = "H";
		super.unregisterReceiver();
	}
	/**
	 * Handles the plan reply. A false or missing "result" flag counts as a failure.
	 */
	private class receiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean res = intent.getBooleanExtra("result", false);
			proDialog.dismiss();
			if(res){			     
				// Setting isConnect first means the pending timeout only dismisses the dialog. The
				// close toast and finish follow one second later.
				if(TcpProcessAcceptedData.communitycallclose){
					isConnect = true;
					Message msg = new Message();
					msg.what = community_call_close;	
					handData.sendMessageDelayed(msg, 1000);
					
				}else{
					isConnect = true;
					// The template is rebuilt from scratch with the new plan's flags and counts
					// before being drawn.
					customNumber = "";
					makeCallNumber = "H";
					getNumData();
					
					if(isUserDefine){
						showUserDefineLogic();
					}else{
						if (TcpProcessAcceptedData.phoneNumberType == 2) {
							showMainlandEditNumLogic();
						} else {
							showEditNumLogic();
						}
						
					}
					
					showEditNum();	
				}
			}else{
				// A failure closes the screen at once instead of waiting for the timeout.
				isConnect = false;
				handData.sendEmptyMessage(RECEIVE_MSG_FAIL);				
			}
		}		
	}
	/**
	 * Copies the plan into the unit flags and slot counts. Type 1 gives the lettered units, type 2
	 * gives user-defined mode, and any other type changes nothing.
	 */
	private void getNumData(){
		if(TcpProcessAcceptedData.current_phone_num_type==1){//phone_num_type_normal
			Log.i(TAG, "phone_num_type_normal");
			if(TcpProcessAcceptedData.dial_plan_content_buildingnumIsneed==1){//座
				int tempBlank = Integer.valueOf(TcpProcessAcceptedData.buildingnum_to);
				// A negative bound is shifted up by 256 before its digits are counted. For
				// example, -56 becomes 200, which gives three slots.
				if (tempBlank<0) tempBlank += 256;
				isBuilding = true;
				buildingBlank = String.valueOf(tempBlank).length();
			}else{
				isBuilding = false;
			}
			if(TcpProcessAcceptedData.dial_plan_content_housenumIsneed==1){//户
				int tempBlank = Integer.valueOf(TcpProcessAcceptedData.housenum_to);
				
				// The house bound uses 65536 instead, so a negative value such as -1 becomes
				// 65535, which gives five slots.
				if (tempBlank<0) tempBlank += 65536;
				isNumber = true;
				numberBlank = String.valueOf(tempBlank).length();
			}else{
				isNumber = false;
			}
			if(TcpProcessAcceptedData.dial_plan_content_haozhiIsneed==1){//号
				int tempBlank = Integer.valueOf(TcpProcessAcceptedData.haozhi_to);
				if (tempBlank<0) tempBlank += 256;
				isNumbers = true;
				numbersBlank = String.valueOf(tempBlank).length();
			}else{
				isNumbers = false;
			}
			if(TcpProcessAcceptedData.dial_plan_content_floornumIsneed==1){//层
				int tempBlank = Integer.valueOf(TcpProcessAcceptedData.floornum_to);
				if (tempBlank<0) tempBlank += 256;
				isFloor = true;
				floorBlank = String.valueOf(tempBlank).length();
			}else{
				isFloor = false;
			}
			if(TcpProcessAcceptedData.dial_plan_content_louzhiIsneed==1){//楼
				int tempBlank = Integer.valueOf(TcpProcessAcceptedData.louzhi_to);
				if (tempBlank<0) tempBlank += 256;
				isFloors = true;
				floorsBlank = String.valueOf(tempBlank).length();
			}else{
				isFloors = false;
			}
			if(TcpProcessAcceptedData.dial_plan_content_roomnumIsneed==1){//房
				int tempBlank = Integer.valueOf(TcpProcessAcceptedData.roomnum_to);
				if (tempBlank<0) tempBlank += 256;
				isRoom = true;
				roomBlank = String.valueOf(tempBlank).length();
			}else{
				isRoom = false;
			}
			
		}else if(TcpProcessAcceptedData.current_phone_num_type==2){//phone_num_type_userDefine
		
			Log.d(TAG, "****User Define*****CommunityCall_En:---->phone_num_type_userDefine");
				// Both bounds are decoded with a 1024 limit, but only the length of the one read
				// from user_define_from sets the slot count.
				String tempBlank_Min = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.user_define_to,1024);
				String tempBlank_Max = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.user_define_from,1024);
				
				Log.d(TAG, "****User Define*****CommunityCall_TW:---->phone_num_type_userDefine"+"::tempBlank_Min="+tempBlank_Min+
						"----->tempBlank_Max"+tempBlank_Max);
				
				isUserDefine = true;
				userDefineBlank = tempBlank_Max.length();
			
		}else{
			// Flags and counts keep the values from the previous plan or the field defaults.
			Log.d(TAG, "****User Define*****CommunityCall_En:---->other type");
		}
	}
	
}
