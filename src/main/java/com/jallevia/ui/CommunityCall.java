/*
 * Runs a community intercom dial screen. It shows a template of empty digit slots, each the two
 * characters "_ " followed by a unit label, fills the slots from a twelve-key keypad, and turns
 * the filled template into a dial string that starts with H and is passed to InCallScreen. bind
 * shows a progress dialog, sets a 6-second timeout and sends the dial-plan query through
 * TcpSendData; in demo mode it builds a four-slot free-form template at once instead. The receiver
 * registered in registerReceiver then reads the plan from TcpProcessAcceptedData's static fields
 * through getNumData and rebuilds the template. customNumber (what is shown) and makeCallNumber
 * (what is dialled) are shared across the methods and reset before each build, and phoneNumberType
 * 2 selects the mainland labels and builders.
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
 * The class is the click listener for the call button and every keypad key; mContext, TcpSendData
 * and the register/unregister hooks overridden below come from SubContent.
 */
public class CommunityCall extends SubContent implements android.view.View.OnClickListener{
	private static final String TAG = "CommunityCall";
	EditText showCommunityNumber;
	Button makeCall;
	/**
	 * Set true only once a dial plan is available, either in demo mode or from a successful
	 * broadcast. While it is false, keypad and call presses only show a tip, and the 6-second
	 * timeout closes the screen.
	 */
	private boolean isConnect = false;
	/**
	 * The displayed template. The code treats the first "_ " as the cursor: a digit is entered by
	 * replacing that pair, and a digit is removed by putting a "_ " back.
	 */
	private String customNumber = "";
	/**
	 * Builders append to this value, so it has to be reset to "H" before each build, or digits
	 * from the previous call remain in it.
	 */
	private String makeCallNumber="H";
	
    /**
     * These flags say which address fields the template contains, and getNumData overwrites them
     * from the dial plan. The defaults give building, floor and room.
     */
    private boolean isRoom = true;
    private boolean isFloors = false;
    private boolean isFloor = true;
    private boolean isNumbers = false;
    private boolean isNumber = false;
    private boolean isBuilding = true;
    
    /**
     * The digit count of each field sets both the number of slots shown and how many digits are
     * cut from the text and zero-padded when dialling. The layout builders only handle 1 to 3 (1
     * to 5 for the number field), and any other count adds nothing.
     */
    private int roomBlank = 2;
    private int floorsBlank = 1;
    private int floorBlank = 2;
    private int numbersBlank = 3;
    private int numberBlank = 3;
    private int buildingBlank = 2;
    
    /**
     * Free-form mode uses a single run of userDefineBlank slots, dialled as typed after H instead
     * of as a padded field layout.
     */
    private boolean isUserDefine = false;
    private int userDefineBlank = 4;
	private BroadcastReceiver broadcastReceiver;
    /**
     * Field initializers run after the SubContent constructor, so this dialog uses whatever
     * mContext that constructor has set.
     */
    ProgressDialog proDialog = new ProgressDialog(mContext);
    
	
    
	
	/**
	 * No template exists after construction; bind or the receiver builds one.
	 */
	public CommunityCall(Context c,View mView){
		super(c,mView);
		showCommunityNumber = (EditText) mView.findViewById(R.id.et_community_call_number);
		makeCall = (Button)mView.findViewById(R.id.btn_call);
		makeCall.setOnClickListener(this);
		setupDialpad(mView);
	}
	
	/**
	 * The free-form number is H plus the displayed text as it stands, and onClick later strips the
	 * underscores and outer spaces. For example, "1234 " gives "H1234 " and then "H1234".
	 */
	private void setUserDefineFullNum(){
		makeCallNumber = makeCallNumber + customNumber;
	}
	
	
	
	@Override
	public void bind(){
		// isConnect is cleared first so that the failure message posted below closes the screen,
		// unless a reply sets the flag within 6 seconds.
		isConnect = false;
		proDialog.show();
		proDialog.setContentView(new ProgressBar(mContext));
		Message msg1 = new Message();
		msg1.what = RECEIVE_MSG_FAIL;
		handData.sendMessageDelayed(msg1, 6000);
		customNumber ="";
		makeCallNumber = "H";
		// Demo mode sends no query and sets isConnect directly, then draws the free-form template
		// with the default four slots, "_ _ _ _  ".
		if (RegisterActivity.isdemo) {
			isConnect = true;
			isUserDefine = true;
			if (isUserDefine) {
				showUserDefineLogic();
			}else {
				showEditNumLogic();
			}
			showEditNum();
			
		}else {
			// The template is built later, in receiver.onReceive, when the result broadcast
			// arrives; until then the field stays empty.
			TcpSendData.sendQueryDialPlanCmd();
		}
	
	}
	
	/**
	 * Appends userDefineBlank slots plus one extra space; for example, 4 gives "_ _ _ _  ". When
	 * clearOne restores the last slot of a full entry, that trailing space stays the final
	 * character: "1234 " becomes "123_  ". Lengths outside 1 to 14 append nothing, which leaves
	 * the field empty.
	 */
	private void showUserDefineLogic(){
		switch (userDefineBlank) {
		case 1:
		customNumber = customNumber + "_  ";
			break;
			
		case 2:
			customNumber = customNumber + "_ _  ";				
			break;
		case 3:
			customNumber = customNumber + "_ _ _  ";
			break;
		case 4:
			customNumber = customNumber + "_ _ _ _  ";
			break;
		case 5:
			customNumber = customNumber + "_ _ _ _ _  ";
			break;
		case 6:
			customNumber = customNumber + "_ _ _ _ _ _  ";
			break;
			
		case 7:
			customNumber = customNumber + "_ _ _ _ _ _ _  ";
			break;
			
		case 8:
			customNumber = customNumber + "_ _ _ _ _ _ _ _  ";
			break;
			
		case 9:
			customNumber = customNumber + "_ _ _ _ _ _ _ _ _  ";
			break;
		case 10:
			customNumber = customNumber + "_ _ _ _ _ _ _ _ _ _  ";
			break;
			
		case 11:
			customNumber = customNumber + "_ _ _ _ _ _ _ _ _ _ _  ";
			break;
			
		case 12:
			customNumber = customNumber + "_ _ _ _ _ _ _ _ _ _ _ _  ";
			break;
			
		case 13:
			customNumber = customNumber + "_ _ _ _ _ _ _ _ _ _ _ _ _  ";
			break;
		case 14:
			customNumber = customNumber + "_ _ _ _ _ _ _ _ _ _ _ _ _ _  ";
			break;
			default:
				break;
			
		}
	}
	
	/**
	 * Builds the default layout in a fixed order: building, number, the first 之 group, floor, the
	 * second 之 group, then room. Each enabled field adds its slots and then its label, while a 之
	 * group puts its label first and ends with two extra spaces. With the default flags the result
	 * is "_ _ 栋_ _ 楼_ _ 室".
	 */
	private void showEditNumLogic(){
		if (isBuilding) {
			
			switch (buildingBlank) {
			case 1:
				customNumber = customNumber + "_ \u680b";//栋
				break;
			case 2:
				customNumber = customNumber + "_ _ \u680b";//栋
				break;
			case 3:
				customNumber = customNumber + "_ _ _ \u680b";//栋
				break;
			default:
				break;
			}
			
		}else {
			customNumber = customNumber + "";
		}
		
		if (isNumber) {
			
			switch (numberBlank) {
			case 1:
				customNumber = customNumber + "_ \u53f7";//号
				break;
			case 2:
				customNumber = customNumber + "_ _ \u53f7";
				break;
			case 3:
				customNumber = customNumber + "_ _ _ \u53f7";
				break;
			case 4:
				customNumber = customNumber + "_ _ _ _ \u53f7";
				break;
			case 5:
				customNumber = customNumber + "_ _ _ _ _ \u53f7";
				break;
			default:
				break;
			}
			
		}else {
			customNumber = customNumber + "";
		}
		
		if (isNumbers) {
			
			switch (numbersBlank) {
			case 1:
				customNumber = customNumber + "\u4e4b_   ";//之
				break;
			case 2:
				customNumber = customNumber + "\u4e4b_ _   ";
				break;
			case 3:
				customNumber = customNumber + "\u4e4b_ _ _   ";
				break;
			default:
				break;
			}
			
		}else {
			customNumber = customNumber + "";
		}
		
		if (isFloor) {
			
			switch (floorBlank) {
			case 1:
				customNumber = customNumber + "_ \u697c";//楼
				break;
			case 2:
				customNumber = customNumber + "_ _ \u697c";
				break;
			case 3:
				customNumber = customNumber + "_ _ _ \u697c";
				break;
			default:
				break;
			}
			
		}else {
			customNumber = customNumber + "";
		}
		
		if (isFloors) {
			
			switch (floorsBlank) {
			case 1:
				customNumber = customNumber + "\u4e4b_   ";
				break;
			case 2:
				customNumber = customNumber + "\u4e4b_ _   ";
				break;
			case 3:
				customNumber = customNumber + "\u4e4b_ _ _   ";
				break;
			default:
				break;
			}
			
		}else {
			customNumber = customNumber + "";
		}
		
		if (isRoom) {
			
			switch (roomBlank) {
			case 1:
				customNumber = customNumber + "_ \u5ba4";//室
				break;
			case 2:
				customNumber = customNumber + "_ _ \u5ba4";
				break;
			case 3:
				customNumber = customNumber + "_ _ _ \u5ba4";
				break;
			default:
				break;
			}
			
		}else {
			customNumber =customNumber + "";
		}
	}
	
	/**
	 * Works like showEditNumLogic but with other labels and no room field: building 区, number 栋,
	 * numbers 单元, floor 楼, floors 室, and no group ends in spaces. setFullMainlandCallNum and
	 * clearMainlandOne split and match on these same labels, so all three must change together.
	 */
	private void showMainlandEditNumLogic(){
		if (isBuilding) {
			
			switch (buildingBlank) {
			case 1:
				customNumber = customNumber + "_ \u533a";//区
				break;
			case 2:
				customNumber = customNumber + "_ _ \u533a";//区
				break;
			case 3:
				customNumber = customNumber + "_ _ _ \u533a";//区
				break;
			default:
				break;
			}
			
		}else {
			customNumber = customNumber + "";
		}
		
		if (isNumber) {
			
			switch (numberBlank) {
			case 1:
				customNumber = customNumber + "_ \u680b";//栋
				break;
			case 2:
				customNumber = customNumber + "_ _ \u680b";
				break;
			case 3:
				customNumber = customNumber + "_ _ _ \u680b";
				break;
			case 4:
				customNumber = customNumber + "_ _ _ _ \u680b";
				break;
			case 5:
				customNumber = customNumber + "_ _ _ _ _ \u680b";
				break;
			default:
				break;
			}
			
		}else {
			customNumber = customNumber + "";
		}
		
		if (isNumbers) {
			
			switch (numbersBlank) {
			case 1:
				customNumber = customNumber + "_ \u5355\u5143";//单元
				break;
			case 2:
				customNumber = customNumber + "_ _ \u5355\u5143";
				break;
			case 3:
				customNumber = customNumber + "_ _ _ \u5355\u5143";
				break;
			default:
				break;
			}
			
		}else {
			customNumber = customNumber + "";
		}
		
		if (isFloor) {
			
			switch (floorBlank) {
			case 1:
				customNumber = customNumber + "_ \u697c";//楼
				break;
			case 2:
				customNumber = customNumber + "_ _ \u697c";
				break;
			case 3:
				customNumber = customNumber + "_ _ _ \u697c";
				break;
			default:
				break;
			}
			
		}else {
			customNumber = customNumber + "";
		}
		
		if (isFloors) {
			
			switch (floorsBlank) {
			case 1:
				customNumber = customNumber + "_ \u5ba4";//室
				break;
			case 2:
				customNumber = customNumber + "_ _ \u5ba4";
				break;
			case 3:
				customNumber = customNumber + "_ _ _ \u5ba4";
				break;
			default:
				break;
			}
			
		}else {
			customNumber = customNumber + "";
		}
	}
	
	  /**
	   * Star clears every digit and pound deletes one; onClick handles both keys.
	   */
	  private void setupDialpad(View mView) {
	       // Grid of calling buttons
		    mView.findViewById(R.id.one).setOnClickListener(this);
		    mView.findViewById(R.id.two).setOnClickListener(this);
		    mView.findViewById(R.id.three).setOnClickListener(this);
		    mView.findViewById(R.id.four).setOnClickListener(this);
		    mView.findViewById(R.id.five).setOnClickListener(this);
		    mView.findViewById(R.id.six).setOnClickListener(this);
		    mView.findViewById(R.id.seven).setOnClickListener(this);
		    mView.findViewById(R.id.eight).setOnClickListener(this);
		    mView.findViewById(R.id.nine).setOnClickListener(this);
		    mView.findViewById(R.id.star).setOnClickListener(this);
		    mView.findViewById(R.id.zero).setOnClickListener(this);
		    mView.findViewById(R.id.pound).setOnClickListener(this);
	  }
	  /**
	   * RECEIVE_MSG_FAIL is posted 6 s after bind and also posted at once on a failed reply. The
	   * receiver posts community_call_close using the literal what value 1.
	   */
	  private static final int RECEIVE_MSG_FAIL = 0;
	  private static final int community_call_close = 1;
	  /**
	   * The no-argument Handler constructor binds to the Looper of the thread that creates this
	   * object, so the messages run there.
	   */
	  Handler handData = new Handler(){

			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				
				// On timeout the dialog is closed either way, but the screen only finishes if no
				// successful reply has set isConnect. Errors from dismiss are ignored.
				case RECEIVE_MSG_FAIL:
					try {
						proDialog.dismiss();
					} catch (Exception e) {						
					}
					
					// mContext must be an Activity here, because it is cast in order to finish the
					// screen.
					if (!isConnect) {
						showToast(mContext.getString(R.string.community_offline));
						((Activity)mContext).finish();						
					}
					break;
					
				// Community calling has been switched off, so the dialog is closed, the user is
				// told and the screen finishes.
				case community_call_close:
					try {
						proDialog.dismiss();
					} catch (Exception e) {					
					}
					showToast(mContext.getString(R.string.community_call_close));//社区管理已关闭
					((Activity)mContext).finish();
				break;

				default:
					break;
				}
			};
		};
	  public void showToast(String msg){
			Toast.makeText( mContext, msg, Toast.LENGTH_SHORT).show();
		}
	    
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_call:
			// A call needs a loaded plan and a non-empty template, and in field mode every slot
			// must also be filled.
			if (isConnect) {
				if (customNumber!=null && !customNumber.equals("")) {
						
						try {
							// Free-form entries skip the blank check and are dialled as typed; for
							// example, "12_ _  " is dialled as "H12".
							if (isUserDefine) {
								setUserDefineFullNum();
							}else {
								// blanks still unfilled
								if (customNumber.contains("_ "))
								{
									showToast(mContext.getString(R.string.community_call_null_content_tip));
									return;
								}
								// The builder must match the layout that drew the template, so it
								// is chosen by the same phoneNumberType test the receiver uses.
								if (TcpProcessAcceptedData.phoneNumberType == 2) {
									setFullMainlandCallNum(); 
								}else {
									setFullCallNum();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.d(TAG, "*************Communitycall_En:**********setFullNumber number exception" + makeCallNumber);
							// Any exception while slicing the text falls back to this fixed
							// number, so the call still starts.
							makeCallNumber = "H00000000000000000000";
						}
						
						Log.d(TAG, "*************Communitycall:**********setFullNumber number is " + makeCallNumber);
						Intent i = new Intent(mContext,InCallScreen.class)
						.putExtra(InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL)
						.putExtra(InCallScreen.NUMBER, makeCallNumber.replace("_", "").trim());
						mContext.startActivity(i);
						// Clearing the template leaves the field empty after dialling, so a
						// further call shows the empty-content tip until bind or the receiver
						// rebuilds the template.
						customNumber ="";
						makeCallNumber = "H";
						Log.d(TAG, "*************Communitycall:--------->set default values");
				}else {
					showToast(mContext.getString(R.string.community_call_null_content_tip));
				}
			}else {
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
			// Star turns every digit back into a slot and keeps the labels.
			if (isConnect) {
				clearAll();
			}else {
				showToast(mContext.getString(R.string.community_call_get_content_fail_tip));
			}
			break;
		case R.id.zero:
			setNumber("0");
			break;
		case R.id.pound:
			if (isConnect) {
				// Pound deletes the last entered digit, using the deleter that matches the drawn
				// layout.
				if (TcpProcessAcceptedData.phoneNumberType == 2) {
					clearMainlandOne();
				}else {
					clearOne();
				}
			}else {
				showToast(mContext.getString(R.string.community_call_get_content_fail_tip));
			}
			break;
		}
		showEditNum();
	}
	
	/**
	 * Deletes the digit before the cursor. If nothing precedes the first "_ ", nothing was typed
	 * and nothing changes. If the text before the cursor ends in a label, the field before it is
	 * complete: its last digit and the label are cut, and "_ " plus the label are put back, so
	 * "12区_ _ 栋" becomes "1_ 区_ _ 栋".
	 */
	private void clearMainlandOne(){
		if (customNumber.length()>=1) {
			
			if (customNumber.contains("_ ")) {
				if (customNumber.indexOf("_ ")<1) {
					return;
				}else {
					
					String strEnd = customNumber.substring(customNumber.indexOf("_ "), customNumber.length());//把"_ “后面的数字取出来
					String strBegin = customNumber.substring(0, customNumber.indexOf("_ "));//取出"_ ”前面的数字
					Log.d(TAG, "*************Communitycall:***********strEnd="+strEnd+"-------strBegin="+strBegin);
					if (strBegin.endsWith("\u533a")
			    			||strBegin.endsWith("\u680b")
			    			||strBegin.endsWith("\u5355\u5143")
			    			||strBegin.endsWith("\u697c")
			    			||strBegin.endsWith("\u5ba4")) {
			    		// The length checks make sure a character precedes the label. The cut
			    		// removes that digit and the label, which is 3 characters for the
			    		// two-character 单元.
			    		if ((strBegin.endsWith("\u533a"))&&(strBegin.length()>=2)) {
			    			//如果“_ ”前面是以"区"结尾
			    			String strReplaced = strBegin.substring(0, strBegin.length()-2);//去掉"区"
			    			customNumber = strReplaced+"_ \u533a"+strEnd;
			    			Log.d(TAG, "*************Communitycall:*****ends===\u533a");
			    			return;
			    		}else if ((strBegin.endsWith("\u680b"))&&(strBegin.length()>=2)) {
			    			//如果“_ ”前面是以"栋"结尾
			    			String strReplaced = strBegin.substring(0, strBegin.length()-2);//去掉"栋"
			    			customNumber = strReplaced+"_ \u680b"+strEnd;
			    			Log.d(TAG, "*************Communitycall:*****ends===\u680b");
			    			return;
			    		}else if ((strBegin.endsWith("\u5355\u5143"))&&(strBegin.length()>=3)) {
			    			//如果“_ ”前面是以"单元"结尾
			    			String strReplaced = strBegin.substring(0, strBegin.length()-3);
			    			customNumber = strReplaced+"_ \u5355\u5143"+strEnd;
			    			Log.d(TAG, "*************Communitycall:*****ends===\u5355\u5143");
			    			return;
			    		}else if ((strBegin.endsWith("\u697c"))&&(strBegin.length()>=2)) {
			    			//如果“_ ”前面是以"楼"结尾
			    			String strReplaced = strBegin.substring(0, strBegin.length()-2);
			    			customNumber = strReplaced+"_ \u697c"+strEnd;
			    			Log.d(TAG, "*************Communitycall:*****ends===\u697c");
			    			return;
			    		}else if ((strBegin.endsWith("\u5ba4"))&&(strBegin.length()>=2)) {
			    			//如果“_ ”前面是以"室"结尾
			    			String strReplaced = strBegin.substring(0, strBegin.length()-2);
			    			customNumber = strReplaced+"_ \u5ba4"+strEnd;
			    			Log.d(TAG, "*************Communitycall:*****ends===\u5ba4");	
			    			return;
			    		}
					}else if (!strBegin.endsWith("  ")) {
						customNumber = strBegin.substring(0, strBegin.length()-1)+"_ " + strEnd;//删掉"_ “前面的数字,再加上”_ “,再加上”_ “后面的数字，作为输入框最终显示的数字
						return;
					}else {
						customNumber = strBegin.substring(0, strBegin.length()-3)+"_   " + strEnd;
						Log.d(TAG, "*************Communitycall:*****ends with 2null and no \u53f7 and \u697c");
						return;
					}
				}
			}
		
			// Every slot is filled, so the final slot is rebuilt from the end. Without a trailing
			// pair of spaces, the digit before the last character is replaced, so "12区34栋" becomes
			// "12区3_ 栋".
			if (!customNumber.contains("_ ")&&customNumber.length()>=1) {
				//immediately delete without "_ " from last to front direction
				if (customNumber.endsWith("  ")) {
					customNumber = customNumber.substring(0,customNumber.length()-3)+"_   ";
					Log.d(TAG, "*************Communitycall:*****full number end without _ with trim()");
				}else {
					customNumber = customNumber.substring(0,customNumber.length()-2) + "_ " + customNumber.substring(customNumber.length()-1);
					Log.d(TAG, "*************Communitycall:*****full number end without _");
				}
			}
		}
	}
	
	/**
	 * Performs the same deletion as clearMainlandOne for the default labels. Of the labels ending
	 * in 之, only 楼之 and 号之 are cut as a unit, for example "12楼之_ _ _   " becomes "1_ 楼之_ _ _   ".
	 * A 之 preceded by anything else leaves the text unchanged.
	 */
	private void clearOne(){
		if (customNumber.length()>=1 ) {
			if (customNumber.contains("_ ")) {
				if (customNumber.indexOf("_ ")<1) {
					return;
				}else {
					
					String strEnd = customNumber.substring(customNumber.indexOf("_ "), customNumber.length());//把"_ “后面的数字取出来
					String strBegin = customNumber.substring(0, customNumber.indexOf("_ "));//取出"_ ”前面的数字
					Log.d(TAG, "*************Communitycall:***********strEnd="+strEnd+"-------strBegin="+strBegin);
					if (strBegin.endsWith("\u5ba4")
			    			||strBegin.endsWith("\u4e4b")
			    			||strBegin.endsWith("\u697c")
			    			||strBegin.endsWith("\u53f7")
			    			||strBegin.endsWith("\u680b")) {
			    		if ((strBegin.endsWith("\u697c"))&&(strBegin.length()>=2)) {
			    			//如果“_ ”前面是以"楼"结尾
			    			String strReplaced = strBegin.substring(0, strBegin.length()-2);//去掉"楼"
			    			customNumber = strReplaced+"_ \u697c"+strEnd;
			    			Log.d(TAG, "*************Communitycall:*****ends===\u697c");
			    			return;
			    		}else if ((strBegin.endsWith("\u53f7"))&&(strBegin.length()>=2)) {
			    			//如果“_ ”前面是以"号"结尾
			    			String strReplaced = strBegin.substring(0, strBegin.length()-2);//去掉"号"
			    			customNumber = strReplaced+"_ \u53f7"+strEnd;
			    			Log.d(TAG, "*************Communitycall:*****ends===\u53f7");
			    			return;
			    		}else if ((strBegin.endsWith("\u697c\u4e4b"))&&(strBegin.length()>=3)) {
			    			//如果“_ ”前面是以"楼之"结尾
			    			String strReplaced = strBegin.substring(0, strBegin.length()-3);
			    			customNumber = strReplaced+"_ \u697c\u4e4b"+strEnd;
			    			Log.d(TAG, "*************Communitycall:*****ends===\u697c\u4e4b");
			    			return;
			    		}else if ((strBegin.endsWith("\u53f7\u4e4b"))&&(strBegin.length()>=3)) {
			    			//如果“_ ”前面是以"号之"结尾
			    			String strReplaced = strBegin.substring(0, strBegin.length()-3);
			    			customNumber = strReplaced+"_ \u53f7\u4e4b"+strEnd;
			    			Log.d(TAG, "*************Communitycall:*****ends===\u53f7\u4e4b");	
			    			return;
			    		}else if ((strBegin.endsWith("\u680b"))&&(strBegin.length()>=2)) {
			    			//如果“_ ”前面是以"栋"结尾
			    			String strReplaced = strBegin.substring(0, strBegin.length()-2);
			    			customNumber = strReplaced+"_ \u680b"+strEnd;
			    			Log.d(TAG, "*************Communitycall:*****ends===\u680b");	
			    			return;
			    		}
					}else if (!strBegin.endsWith("  ")) {
						customNumber = strBegin.substring(0, strBegin.length()-1)+"_ " + strEnd;//删掉"_ “前面的数字,再加上”_ “,再加上”_ “后面的数字，作为输入框最终显示的数字
						return;
					}else {
						customNumber = strBegin.substring(0, strBegin.length()-3)+"_   " + strEnd;
						Log.d(TAG, "*************Communitycall:*****ends with 2null and no \u53f7 and \u697c");
						return;
					}
				}
			}
		
			// With every slot filled, "12栋03楼05室" becomes "12栋03楼0_ 室". A text ending in a filled
			// 之 group, "…之123  ", becomes "…之12_   ".
			if (!customNumber.contains("_ ")&&customNumber.length()>=1) {
				//immediately delete without "_ " from last to front direction
				if (customNumber.endsWith("  ")) {
					customNumber = customNumber.substring(0,customNumber.length()-3)+"_   ";
					Log.d(TAG, "*************Communitycall:*****full number end without _ with trim()");
				}else {
					customNumber = customNumber.substring(0,customNumber.length()-2) + "_ " + customNumber.substring(customNumber.length()-1);
					Log.d(TAG, "*************Communitycall:*****full number end without _");
				}
			}
		}
	}

	private void clearAll(){
		// Both patterns are regular expressions; every digit, and any X, becomes "_ " while labels
		// and spaces stay, so "12栋3_ 楼" becomes "_ _ 栋_ _ 楼".
		customNumber = customNumber.replaceAll("[0-9]", "_ ").replaceAll("X", "_ ");
	}
	
	private void showEditNum() {
	
		showCommunityNumber.setText(customNumber);
		
	}
	
	/**
	 * Fills the first slot. replaceFirst treats "_ " as a regex, and it matches literally. With no
	 * slot left the digit is dropped; for example, "_ _ 栋" then "1" gives "1_ 栋", and then "2"
	 * gives "12栋".
	 */
	public void setNumber(String number) {
		if (isConnect) {
			if (customNumber.indexOf("_ ")<0) {
				Log.d(TAG, "input complete...");
			}else {
				customNumber = customNumber.replaceFirst("_ ", number);
				Log.d(TAG, "*************Communitycall:*******************UI number is "+ customNumber);
			}
			
		}else {
			showToast(mContext.getString(R.string.community_call_get_content_fail_tip));
		}
		
	}
	
	/**
	 * Builds the dial string from a filled mainland template. Each field is the last N characters
	 * before its label, left-padded with zeros to a fixed width: building 3, number 5, unit 3,
	 * floor 3, floors 3. An absent field becomes zeros of its width, and three more zeros end the
	 * string, giving H plus 20 digits.
	 */
	private void setFullMainlandCallNum(){
		if (isBuilding) {
			// Building is the first field, so everything before 区 is its digits, and the whole
			// piece is used.
			String[] strSplit = customNumber.split("\u533a");
			switch (buildingBlank) {
			case 1:
				makeCallNumber = makeCallNumber+"00"+strSplit[0];
				break;
			case 2:
				makeCallNumber = makeCallNumber+"0"+strSplit[0];
				break;
			case 3:
				makeCallNumber = makeCallNumber+strSplit[0];
				break;
			default:
				break;
			}
		}else {
			makeCallNumber = makeCallNumber+"000";
		}
		
		if (isNumber) {
			String[] strSplit = customNumber.split("\u680b");
			switch (numberBlank) {
			case 1:
				// split()[0] is everything before the first label, so its last numberBlank
				// characters are this field's digits; "12区345栋" with 3 blanks gives "345", padded
				// to "00345".
				makeCallNumber = makeCallNumber+"0000"+strSplit[0].substring(strSplit[0].length()-numberBlank);
				break;
			case 2:
				makeCallNumber = makeCallNumber+"000"+strSplit[0].substring(strSplit[0].length()-numberBlank);
				break;
			case 3:
				makeCallNumber = makeCallNumber+"00"+strSplit[0].substring(strSplit[0].length()-numberBlank);
				break;
			case 4:
				makeCallNumber = makeCallNumber+"0"+strSplit[0].substring(strSplit[0].length()-numberBlank);
				break;
			case 5:
				makeCallNumber = makeCallNumber+strSplit[0].substring(strSplit[0].length()-numberBlank);
				break;
			default:
				break;
			}
		}else {
			makeCallNumber = makeCallNumber+"00000";
		}
		
		if (isNumbers) {
			String[] strSplit = customNumber.split("\u5355\u5143");
			switch (numbersBlank) {
			case 1:
				makeCallNumber = makeCallNumber+"00"+strSplit[0].substring(strSplit[0].length()-numbersBlank);;
				break;
			case 2:
				makeCallNumber = makeCallNumber+"0"+strSplit[0].substring(strSplit[0].length()-numbersBlank);
				break;
			case 3:
				makeCallNumber = makeCallNumber+strSplit[0].substring(strSplit[0].length()-numbersBlank);;
				break;
			default:
				break;
			}
		}else {
			makeCallNumber = makeCallNumber+"000";
		}
		
		if (isFloor) {
			String[] strSplit = customNumber.split("\u697c");
			switch (floorBlank) {
			case 1:
				makeCallNumber = makeCallNumber+"00"+strSplit[0].substring(strSplit[0].length()-floorBlank);
				break;
			case 2:
				makeCallNumber = makeCallNumber+"0"+strSplit[0].substring(strSplit[0].length()-floorBlank);
				break;
			case 3:
				makeCallNumber = makeCallNumber+strSplit[0].substring(strSplit[0].length()-floorBlank);
				break;
			default:
				break;
			}
		}else {
			makeCallNumber = makeCallNumber+"000";
		}
		
		if (isFloors) {
			String[] strSplit = customNumber.split("\u5ba4");
			switch (floorsBlank) {
			case 1:
				makeCallNumber = makeCallNumber+"00"+strSplit[0].substring(strSplit[0].length()-floorsBlank);
				break;
			case 2:
				makeCallNumber = makeCallNumber+"0"+strSplit[0].substring(strSplit[0].length()-floorsBlank);
				break;
			case 3:
				makeCallNumber = makeCallNumber+strSplit[0].substring(strSplit[0].length()-floorsBlank);
				break;
			default:
				break;
			}
		}else {
			makeCallNumber = makeCallNumber+"000";
		}
		
		makeCallNumber = makeCallNumber+"000";
		
	}
	
	/**
	 * Default-layout counterpart with widths building 3, number 5, first 之 group 3, floor 3,
	 * second 之 group 3 and room 3, giving H plus 20 digits. With the default layout, "12栋03楼05室"
	 * gives H, 012, 00000, 000, 003, 000, 005, which is "H01200000000003000005".
	 */
	private void setFullCallNum(){
		if (isBuilding) {
			String[] strSplit = customNumber.split("\u680b");
			switch (buildingBlank) {
			case 1:
				makeCallNumber = makeCallNumber+"00"+strSplit[0];
				break;
			case 2:
				makeCallNumber = makeCallNumber+"0"+strSplit[0];
				break;
			case 3:
				makeCallNumber = makeCallNumber+strSplit[0];
				break;
			default:
				break;
			}
		}else {
			makeCallNumber = makeCallNumber+"000";
		}
		
		if (isNumber) {
			String[] strSplit = customNumber.split("\u53f7");
			switch (numberBlank) {
			case 1:
				makeCallNumber = makeCallNumber+"0000"+strSplit[0].substring(strSplit[0].length()-numberBlank);
				break;
			case 2:
				makeCallNumber = makeCallNumber+"000"+strSplit[0].substring(strSplit[0].length()-numberBlank);
				break;
			case 3:
				makeCallNumber = makeCallNumber+"00"+strSplit[0].substring(strSplit[0].length()-numberBlank);
				break;
			case 4:
				makeCallNumber = makeCallNumber+"0"+strSplit[0].substring(strSplit[0].length()-numberBlank);
				break;
			case 5:
				makeCallNumber = makeCallNumber+strSplit[0].substring(strSplit[0].length()-numberBlank);
				break;
			default:
				break;
			}
		}else {
			makeCallNumber = makeCallNumber+"00000";
		}
		
		if (isNumbers) {
			// The first group's digits are the first numbersBlank characters after the first 之;
			// "之123  " gives "123".
			String tempStr = customNumber.substring(customNumber.indexOf("\u4e4b")+1);//取第一个"之"后面的部分
			switch (numbersBlank) {
			case 1:
				makeCallNumber = makeCallNumber+"00"+tempStr.substring(0,numbersBlank);
				break;
			case 2:
				makeCallNumber = makeCallNumber+"0"+tempStr.substring(0,numbersBlank);
				break;
			case 3:
				makeCallNumber = makeCallNumber+tempStr.substring(0,numbersBlank);
				break;
			default:
				break;
			}
		}else {
			makeCallNumber = makeCallNumber+"000";
		}
		
		if (isFloor) {
			String[] strSplit = customNumber.split("\u697c");
			switch (floorBlank) {
			case 1:
				makeCallNumber = makeCallNumber+"00"+strSplit[0].substring(strSplit[0].length()-floorBlank);
				break;
			case 2:
				makeCallNumber = makeCallNumber+"0"+strSplit[0].substring(strSplit[0].length()-floorBlank);
				break;
			case 3:
				makeCallNumber = makeCallNumber+strSplit[0].substring(strSplit[0].length()-floorBlank);
				break;
			default:
				break;
			}
		}else {
			makeCallNumber = makeCallNumber+"000";
		}
		
		if (isFloors) {
			// The second group is read after the last 之, so it differs from the first group only
			// when both groups are present.
			String tempStr = customNumber.substring(customNumber.lastIndexOf("\u4e4b")+1);//从最后一个之开始到最后
			switch (floorsBlank) {
			case 1:
				makeCallNumber = makeCallNumber+"00"+tempStr.substring(0,floorsBlank);
				break;
			case 2:
				makeCallNumber = makeCallNumber+"0"+tempStr.substring(0,floorsBlank);
				break;
			case 3:
				makeCallNumber = makeCallNumber+tempStr.substring(0,floorsBlank);
				break;
			default:
				break;
			}
		}else {
			makeCallNumber = makeCallNumber+"000";
		}
		
		if (isRoom) {
			String[] strSplit = customNumber.split("\u5ba4");
			switch (roomBlank) {
			case 1:
				makeCallNumber = makeCallNumber+"00"+strSplit[0].substring(strSplit[0].length()-roomBlank);
				break;
			case 2:
				makeCallNumber = makeCallNumber+"0"+strSplit[0].substring(strSplit[0].length()-roomBlank);
				break;
			case 3:
				makeCallNumber = makeCallNumber+strSplit[0].substring(strSplit[0].length()-roomBlank);
				break;
			default:
				break;
			}
		}else {
			makeCallNumber = makeCallNumber+"000";
		}
		
	}
	

	/**
	 * Handles the dial-plan result broadcast. A failure clears isConnect and fires the failure
	 * message at once. A success with the closed flag sets isConnect, so the pending timeout only
	 * dismisses, and closes the screen after 1 s; any other success loads the plan and draws the
	 * template.
	 */
	private class receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// A missing "result" extra counts as a failure.
        	boolean res = intent.getBooleanExtra("result", false);
            proDialog.dismiss();
            if(res){
            	if(TcpProcessAcceptedData.communitycallclose){
        			isConnect = true;
        			Message msg = new Message();
        			msg.what = 1;
        			handData.sendMessageDelayed(msg, 1000);			
        		}else {
        			isConnect = true;
        			// The state is reset before getNumData, so the new template is not appended to
        			// an old one.
        			customNumber = "";
        			makeCallNumber = "H";
        			getNumData();
        			if (isUserDefine) {
        				showUserDefineLogic();
					}else {
						if (TcpProcessAcceptedData.phoneNumberType == 2) {
	            			showMainlandEditNumLogic();
	            		}else {
	            			showEditNumLogic();
	            		}
					}
        			
            		showEditNum();
        		}
            }else{
            	isConnect = false;
            	handData.sendEmptyMessage(RECEIVE_MSG_FAIL);
            }
  
        }
    }
  /**
   * Resets the number state and registers a new receiver for local broadcasts with action "28677".
   * The instance is kept in broadcastReceiver so that unregisterReceiver can remove that same
   * receiver.
   */
  @Override
  	public void registerReceiver() {
	  customNumber="";
	  makeCallNumber="H";
	  broadcastReceiver = new receiver();
	  IntentFilter filter =new IntentFilter();
      filter.addAction("28677");
      LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, filter);
      super.registerReceiver();
	  
  }

  @Override
  	public void unregisterReceiver() {
	  // Removes the instance that registerReceiver created, then clears the number state.
	  LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
	  customNumber ="";
	  makeCallNumber="H";
	  super.unregisterReceiver();
  }
  /**
   * Loads the dial plan from TcpProcessAcceptedData. Type 1 enables each field whose need flag is
   * 1 and sets its slot count to the digit count of that field's _to value. Negative values are
   * shifted first, by 256, or by 65536 for the house number, so -56 becomes 200 and gives 3 slots.
   * Type 2 switches to free-form, and any other type leaves the previous settings.
   */
  private void getNumData(){

	//如果是普通社区	
	if (TcpProcessAcceptedData.current_phone_num_type==1) {
    	Log.i("CommunityCall", "phone_num_type_normal");
    	int tempBlank;
		
		if (TcpProcessAcceptedData.dial_plan_content_buildingnumIsneed == 1) {
			tempBlank = Integer.valueOf(TcpProcessAcceptedData.buildingnum_to);
			if (tempBlank < 0){
				tempBlank = 256+tempBlank;
			}
			isBuilding = true;
			// For example, a buildingnum_to of 12 gives 2 slots, and 0 still gives 1.
			buildingBlank = String.valueOf(tempBlank).length();
		}else {
			isBuilding = false;
		}
		
		if (TcpProcessAcceptedData.dial_plan_content_housenumIsneed == 1) {
			tempBlank = Integer.valueOf(TcpProcessAcceptedData.housenum_to);
			if (tempBlank < 0){
				tempBlank = 256*256+tempBlank;				
			}
			isNumber = true;
			numberBlank = String.valueOf(tempBlank).length();
		}else {
			isNumber = false;
		}
		
		if (TcpProcessAcceptedData.dial_plan_content_haozhiIsneed == 1) {
			tempBlank = Integer.valueOf(TcpProcessAcceptedData.haozhi_to);
			if (tempBlank < 0){
				tempBlank = 256+tempBlank;
			}
			isNumbers = true;
			numbersBlank = String.valueOf(tempBlank).length();
		}else {
			isNumbers = false;
		}
		
		if (TcpProcessAcceptedData.dial_plan_content_floornumIsneed == 1) {
			tempBlank = Integer.valueOf(TcpProcessAcceptedData.floornum_to);
			if (tempBlank < 0){
				tempBlank = 256+tempBlank;
			}
			isFloor = true;
			floorBlank = String.valueOf(tempBlank).length();
		}else {
			isFloor = false;
		}
		
		if (TcpProcessAcceptedData.dial_plan_content_louzhiIsneed == 1) {
			tempBlank = Integer.valueOf(TcpProcessAcceptedData.louzhi_to);
			if (tempBlank < 0){
				tempBlank = 256+tempBlank;
			}
			isFloors = true;
			floorsBlank = String.valueOf(tempBlank).length();
		}else {
			isFloors = false;
		}
		
		if (TcpProcessAcceptedData.dial_plan_content_roomnumIsneed == 1) {
			tempBlank = Integer.valueOf(TcpProcessAcceptedData.roomnum_to);
			if (tempBlank < 0){
				tempBlank = 256+tempBlank;
			}
			isRoom = true;
			roomBlank = String.valueOf(tempBlank).length();
		}else {
			isRoom = false;
		}
		
	//自定义号码
	}else if (TcpProcessAcceptedData.current_phone_num_type==2) {
		Log.d(TAG, "****User Define*****CommunityCall:---->phone_num_type_userDefine");
		String tempBlank_Min = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.user_define_to, 1024);
		String tempBlank_Max = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.user_define_from, 1024);
		Log.d(TAG, "****User Define*****CommunityCall_TW:---->phone_num_type_userDefine"+":"+":tempBlank_Min="+tempBlank_Min+"----->tempBlank_Max"+tempBlank_Max );
		isUserDefine = true;
		// The slot count is the character length of the converted user_define_from text, and
		// showUserDefineLogic draws nothing unless that length is 1 to 14.
		userDefineBlank = tempBlank_Max.length();
	//other	
	}else {
		Log.d(TAG, "****User Define*****CommunityCall:---->other type");
	}
}
}
