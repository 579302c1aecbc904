/*
 * Shows one air-conditioner's state in a dialog and sends the user's changes back as
 * comma-separated value strings. updateDeviceValue splits an incoming value into power, set
 * temperature, mode, wind speed, wind direction, indoor temperature and optional filter status and
 * limit fields, stores them in fields and highlights the matching buttons. onClick changes those
 * same fields, redraws the affected buttons and sends one set command through TcpSendData. For
 * device type 12 the command carries every field (produceModbusACValue); otherwise it fills only
 * the slot that changed (produceModbusACSingleSetValue). onDeviceChanged hands matching updates to
 * a Handler, so parsing and view updates happen on the thread that built the dialog, after initUI
 * has bound the views.
 */
package com.jallevia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obbefen.soho.ipphone.DeviceChangeListener;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.ui.TcpSendData;
import com.jallevia.utils.Device;
import com.jallevia.utils.Log;

/**
 * One instance receives both the user's button clicks and external device-change callbacks, and
 * both paths read and write the same state fields below.
 */
public class ModbusACDialog extends Dialog implements View.OnClickListener,DeviceChangeListener {
	private static final String TAG = "ModbusACDialog";
	
	/**
	 * Filled by initUI; updateDeviceValue and onClick write to these views without null checks, so
	 * the views must be bound first.
	 */
	TextView mTempTextView;
	ImageButton mPower,mBlowingMode,mDehumidificationMode,mIncreaseTemp,mMinusTemp,mClodMode,mWarmMode,mLowWindSpeed,mMediumWindSpeed,mHighWindSpeed;
	/*
	 *Current temperature
	 * */
	int currentTempratrue = 0;
	/*
	 * Current Work Mode
	 * */
	String currentMode = "";
	/*
	 * Current Wind speed
	 * */
	String currentWindSpeed = "";
	/**
	 * Mode codes used by both parsing and the buttons: 1 blowing, 2 cold, 3 warm, 4
	 * dehumidification; 5 is the fallback after a failed parse and matches no case.
	 */
	private int mode;
	/**
	 * Speed codes: 2 high, 3 medium, 4 low; 1 is the parse fallback and highlights no button.
	 */
	private int windSpeed;
	/**
	 * Parsed from field 4 (1 on a failed parse) and sent back unchanged in every full value
	 * string.
	 */
	private int windDirection;
	/**
	 * Taken from field 5; the outgoing value strings leave that slot empty.
	 */
	private String strIndoorTemperature;
	/**
	 * Stays empty until an incoming value has a seventh field; echoed in slot 6 of outgoing
	 * strings.
	 */
	private String strFilterStatus = "";
	
	/**
	 * General limits start at 15..31 and are replaced by fields 7 and 8 of an incoming value.
	 */
	private int MAX_TEMPERATURE = 31;
	private int MIN_TEMPERATURE = 15;
	
	/**
	 * Warm limits copy the general ones whenever fields 7 or 8 arrive; fields 9 and 10 can then
	 * override them.
	 */
	private int MAX_WARM_TEMPERATURE = 31;
	private int MIN_WARM_TEMPERATURE = 15;	
	/**
	 * Becomes true only when field 10 parses. From then on the +/- buttons follow per-mode rules,
	 * and outgoing strings get two extra trailing commas.
	 */
	private boolean isHasWarmTemperatureRange = false;
	
	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the dialog;
	 * onDeviceChanged posts what=0 with the value string here.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				// msg.obj is the raw device value string set in onDeviceChanged.
				updateDeviceValue((String)msg.obj);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	

	
	/**
	 * mDevice stays null here, so any path that reaches initUI with demo off, onClick or
	 * onDeviceChanged needs the two-argument constructor.
	 */
	public ModbusACDialog(Context context) {
		super(context);
	}

	/**
	 * Starts as on until the first parsed value sets it from field 0.
	 */
	boolean isPowerOn = true;
	Device mDevice;
	String mDeviceId;
	/**
	 * The device id kept here is the target of every set command sent from onClick.
	 */
	public ModbusACDialog(Context context,Device device) {
		super(context);
		mDevice = device;
		mDeviceId = new String(mDevice.getDeviceId());
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds content to the
		// window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_airconditon_dialog);
		
		
				
		initUI();
	}
	@Override
	public void onBackPressed() {
		Log.i(TAG, "back key pressed");
		super.onBackPressed();
	}
	private void initUI(){

		
		// In demo mode no views are bound and no listeners are set, so the dialog shows only the
		// layout.
		if(RegisterActivity.isdemo == true){
			return ;
		}
		mTempTextView = null;
		mTempTextView = (TextView) this.findViewById(R.id.text_temperature);
		mPower = (ImageButton) this.findViewById(R.id.btn_power);
		mPower.setOnClickListener(this);
		
		
		mIncreaseTemp = (ImageButton) this.findViewById(R.id.btn_add_temp);
		mIncreaseTemp.setOnClickListener(this);
		
		mMinusTemp = (ImageButton) this.findViewById(R.id.btn_sub_temp);
		mMinusTemp.setOnClickListener(this);

		mClodMode = (ImageButton) this.findViewById(R.id.cold_mode);
		mClodMode.setOnClickListener(this);
		
		mWarmMode = (ImageButton) this.findViewById(R.id.warm_mode);
		mWarmMode.setOnClickListener(this);
		
		mDehumidificationMode = (ImageButton) this.findViewById(R.id.dehumidification_mode);
		mDehumidificationMode.setOnClickListener(this);

		mBlowingMode = (ImageButton) this.findViewById(R.id.blowing_mode);
		mBlowingMode.setOnClickListener(this);
		
		
		mLowWindSpeed = (ImageButton) this.findViewById(R.id.low_wind_speed);
		mLowWindSpeed.setOnClickListener(this);
		
		mMediumWindSpeed = (ImageButton) this.findViewById(R.id.medium_wind_speed);
		mMediumWindSpeed.setOnClickListener(this);
		
		mHighWindSpeed = (ImageButton) this.findViewById(R.id.high_wind_speed);
		mHighWindSpeed.setOnClickListener(this);
		
		
		// The first fill uses the device's current value and has to come after every findViewById,
		// because updateDeviceValue writes to these views.
		updateDeviceValue(mDevice.getDeviceValue());
		android.util.Log.d(TAG, "currentMode="+currentMode);
	}
	
	/**
	 * Fields missing from a short value keep their previous contents. Only the first six fields
	 * are required.
	 */
	private void updateDeviceValue(String values){
		//value = power,temperature,mode,wind speed,wind direction,indoor temperature[,filter status,min,max,min warm,max warm]
		
		if(values == null){
			return ;
		}
		// String.split drops trailing empty strings, so trailing empty fields do not count toward
		// the length checks below; "on,24,2,3,1,26" gives exactly six fields.
		String tempValue[] = values.split(",");
		
		// Fewer than six fields: nothing is changed and the views keep their last state.
		if (tempValue == null || tempValue.length < 6) {
			Log.i(TAG, "Air condition value format is wrong.");
			return;
		}
		
		// Any text other than exactly "on" counts as off.
		isPowerOn = tempValue[0].equals("on") ? true
				: false;
		if (isPowerOn) {
			mPower.setBackgroundResource(R.drawable.zwave_controller_new_power_on);
		} else {
			mPower.setBackgroundResource(R.drawable.zwave_controller_new_power_off);
		}
		
		String strTemperature = tempValue[1];
		 
		// If the number is bad, the previous set temperature stays in place.
		try {
			currentTempratrue = Integer.parseInt(strTemperature);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		
		
		try {
			mode = Integer.parseInt(tempValue[2]);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
			mode = 5;
		}
		// While off, the mode highlights are left as they are.
		if(isPowerOn){
			switch (mode) {
			case 1: // Blowing
				currentMode = "blowing";
				mWarmMode.setBackgroundResource(R.drawable.warm_new_mode_normal);
				mClodMode.setBackgroundResource(R.drawable.cold_new_mode_normal);
				mDehumidificationMode.setBackgroundResource(R.drawable.dehumidification_mode_normal);
				mBlowingMode.setBackgroundResource(R.drawable.blowing_new_mode_active);
				
				break;
			case 2: // Cold
				currentMode = "cold";
				mWarmMode.setBackgroundResource(R.drawable.warm_new_mode_normal);
				mClodMode.setBackgroundResource(R.drawable.cold_new_mode_active);
				mDehumidificationMode.setBackgroundResource(R.drawable.dehumidification_mode_normal);
				mBlowingMode.setBackgroundResource(R.drawable.blowing_new_mode_normal);
				break;
			case 3: // Warm
				currentMode = "warm";
				mClodMode.setBackgroundResource(R.drawable.cold_new_mode_normal);
				mWarmMode.setBackgroundResource(R.drawable.warm_new_mode_active);
				mDehumidificationMode.setBackgroundResource(R.drawable.dehumidification_mode_normal);
				mBlowingMode.setBackgroundResource(R.drawable.blowing_new_mode_normal);
				break;
			case 4: // Dehumidification
				currentMode = "dehumidification";
				mWarmMode.setBackgroundResource(R.drawable.warm_new_mode_normal);
				mClodMode.setBackgroundResource(R.drawable.cold_new_mode_normal);
				mDehumidificationMode.setBackgroundResource(R.drawable.dehumidification_mode_active);
				mBlowingMode.setBackgroundResource(R.drawable.blowing_new_mode_normal);
				break;
			default:
				break;
			}
		}
		
		// While off, the temperature label is blanked, which matches what the power button does in
		// onClick.
		if(isPowerOn){
			mTempTextView.setText(currentTempratrue+"℃");
		}else{
			mTempTextView.setText("");
		}
		
		try {
			windSpeed = Integer.parseInt(tempValue[3]);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
			windSpeed = 1;
		}
		
		// Only speeds 2, 3 and 4 change highlights; any other number leaves the speed buttons
		// untouched.
		switch (windSpeed) {
		case 2:
			currentWindSpeed = "HighWindSpeed";
			mHighWindSpeed.setBackgroundResource(R.drawable.high_wind_speed_active);
			mMediumWindSpeed.setBackgroundResource(R.drawable.medium_wind_speed_normal);
			mLowWindSpeed.setBackgroundResource(R.drawable.low_wind_speed_normal);
			break;
		case 3:
			currentWindSpeed = "MediumWindSpeed";
			mHighWindSpeed.setBackgroundResource(R.drawable.high_wind_speed_normal);
			mMediumWindSpeed.setBackgroundResource(R.drawable.medium_wind_speed_active);
			mLowWindSpeed.setBackgroundResource(R.drawable.low_wind_speed_normal);
			break;
		case 4:
			currentWindSpeed = "LowWindSpeed";
			mHighWindSpeed.setBackgroundResource(R.drawable.high_wind_speed_normal);
			mMediumWindSpeed.setBackgroundResource(R.drawable.medium_wind_speed_normal);
			mLowWindSpeed.setBackgroundResource(R.drawable.low_wind_speed_active);
			break;
		default:
			break;
		}
		
		try {
			windDirection = Integer.parseInt(tempValue[4]);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
			windDirection = 1;
		}
		
		strIndoorTemperature = tempValue[5];
		
		 

		// Example: "on,24,3,3,1,26,0,16,30" sets filter status "0" and limits 16..30, and the warm
		// range is copied as 16..30 too.
		if (tempValue.length >= 7) {
			strFilterStatus = tempValue[6];
		}
		
		// If field 7 fails to parse, the old minimum is still copied into the warm minimum.
		if (tempValue.length >= 8) {

			try {
				MIN_TEMPERATURE = Integer.parseInt(tempValue[7]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			MIN_WARM_TEMPERATURE = MIN_TEMPERATURE;
		}

		if (tempValue.length >= 9) {

			try {
				MAX_TEMPERATURE = Integer.parseInt(tempValue[8]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			MAX_WARM_TEMPERATURE = MAX_TEMPERATURE;
		}

		if (tempValue.length >= 10) {

			try {
				MIN_WARM_TEMPERATURE = Integer.parseInt(tempValue[9]);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// The flag is set only after field 10 parses; a bad field 10 leaves the warm rules off
		// even if field 9 was read.
		if (tempValue.length >= 11) {

			try {
				MAX_WARM_TEMPERATURE = Integer.parseInt(tempValue[10]);
				isHasWarmTemperatureRange = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
	}

	/**
	 * Each branch first updates state and views, then sends a command built from the updated
	 * fields. The single-field type passed is 0 power, 1 temperature, 2 mode and 3 wind speed.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_power:
			// Turning off clears every mode and speed highlight and the temperature label. Turning
			// on restores only the power icon; the other highlights return with the next
			// updateDeviceValue.
			if(isPowerOn){
				//Power OFF
				mPower.setBackgroundResource(R.drawable.zwave_controller_new_power_off);
				mClodMode.setBackgroundResource(R.drawable.cold_new_mode_normal);
				mWarmMode.setBackgroundResource(R.drawable.warm_new_mode_normal);
				mDehumidificationMode.setBackgroundResource(R.drawable.dehumidification_mode_normal);
				mBlowingMode.setBackgroundResource(R.drawable.blowing_new_mode_normal);
				mLowWindSpeed.setBackgroundResource(R.drawable.low_wind_speed_normal);
				mMediumWindSpeed.setBackgroundResource(R.drawable.medium_wind_speed_normal);
				mHighWindSpeed.setBackgroundResource(R.drawable.high_wind_speed_normal);
				
				mTempTextView.setText("");
				isPowerOn = false;
			}else{
				//Power On
				mPower.setBackgroundResource(R.drawable.zwave_controller_new_power_on);
				isPowerOn = true;
			}
			
			// Sent after isPowerOn is flipped, so the command carries the new power state.
			TcpSendData.sendSetCmdEvt(mDeviceId, (mDevice.getDeviceType() == 12 ? produceModbusACValue() :produceModbusACSingleSetValue(0)));
			break;
		case R.id.btn_add_temp:
			// When off, the temperature buttons do nothing and send nothing.
			if(isPowerOn){
				if(!isHasWarmTemperatureRange){
					// With MAX 31, a value of 30 becomes 31 and is sent; at 31 nothing is sent.
					if(currentTempratrue <= MAX_TEMPERATURE -1){
						currentTempratrue ++;
						mTempTextView.setText(currentTempratrue+"℃");
						TcpSendData.sendSetCmdEvt(mDeviceId, (mDevice.getDeviceType() == 12 ? produceModbusACValue() : produceModbusACSingleSetValue(1)));
					}
				}else{
					if ("cold".equals(currentMode)) {

						if (currentTempratrue <= MAX_TEMPERATURE - 1) {
							currentTempratrue++;
							mTempTextView.setText(currentTempratrue + "℃");
							TcpSendData.sendSetCmdEvt(mDeviceId,
									(mDevice.getDeviceType() == 12 ? produceModbusACValue()
											: produceModbusACSingleSetValue(1)));
						}

					} else if ("warm".equals(currentMode)) {

						// Below the warm minimum the value jumps straight to it: warm minimum 18
						// and current 16 give 18, not 17.
						if (currentTempratrue < MIN_WARM_TEMPERATURE) {
							currentTempratrue = MIN_WARM_TEMPERATURE;
							mTempTextView.setText(currentTempratrue + "℃");
							TcpSendData.sendSetCmdEvt(mDeviceId,
									(mDevice.getDeviceType() == 12 ? produceModbusACValue()
											: produceModbusACSingleSetValue(1)));
						} else if (currentTempratrue <= MAX_WARM_TEMPERATURE - 1) {
							currentTempratrue++;
							mTempTextView.setText(currentTempratrue + "℃");
							TcpSendData.sendSetCmdEvt(mDeviceId,
									(mDevice.getDeviceType() == 12 ? produceModbusACValue()
											: produceModbusACSingleSetValue(1)));
						}

					} else if ("dehumidification".equals(currentMode)) {
						// At or above MAX the value is set to MAX and sent again. Between MIN and
						// MAX-1 it goes up by one. Below MIN nothing happens.
						if (currentTempratrue >= MAX_TEMPERATURE) {
							currentTempratrue = MAX_TEMPERATURE;
							mTempTextView.setText(currentTempratrue + "℃");
							TcpSendData.sendSetCmdEvt(mDeviceId,
									(mDevice.getDeviceType() == 12 ? produceModbusACValue()
											: produceModbusACSingleSetValue(1)));
						} else if(currentTempratrue >= MIN_TEMPERATURE){
							currentTempratrue ++;
							mTempTextView.setText(currentTempratrue+"℃");
							TcpSendData.sendSetCmdEvt(mDeviceId, (mDevice.getDeviceType() == 12 ? produceModbusACValue() : produceModbusACSingleSetValue(1)));
							
						}
						
					} else if ("blowing".equals(currentMode)) {

					}
				}
			}
			break;
		case R.id.btn_sub_temp:
			if(isPowerOn){
				if (!isHasWarmTemperatureRange) {
					// With MIN 15, a value of 16 becomes 15; at 15 nothing is sent.
					if (currentTempratrue >= MIN_TEMPERATURE + 1) {
						currentTempratrue--;
						mTempTextView.setText(currentTempratrue + "℃");
						TcpSendData.sendSetCmdEvt(mDeviceId,
								(mDevice.getDeviceType() == 12 ? produceModbusACValue()
										: produceModbusACSingleSetValue(1)));
					}
				}else {

					if ("cold".equals(currentMode)) {
						// A value above the general maximum, for example one left over from a
						// wider warm range, snaps down to MAX instead of stepping by one.
						if (currentTempratrue > MAX_TEMPERATURE) {
							currentTempratrue = MAX_TEMPERATURE;
							mTempTextView.setText(currentTempratrue + "℃");
							TcpSendData.sendSetCmdEvt(mDeviceId,
									(mDevice.getDeviceType() == 12 ? produceModbusACValue()
											: produceModbusACSingleSetValue(1)));
						} else if (currentTempratrue >= MIN_TEMPERATURE + 1) {
							currentTempratrue--;
							mTempTextView.setText(currentTempratrue + "℃");
							TcpSendData.sendSetCmdEvt(mDeviceId,
									(mDevice.getDeviceType() == 12 ? produceModbusACValue()
											: produceModbusACSingleSetValue(1)));
						}
					} else if ("warm".equals(currentMode)) {

						// Warm mode steps down only as far as the warm minimum.
						if (currentTempratrue >= MIN_WARM_TEMPERATURE + 1) {
							currentTempratrue--;
							mTempTextView.setText(currentTempratrue + "℃");
							TcpSendData.sendSetCmdEvt(mDeviceId,
									(mDevice.getDeviceType() == 12 ? produceModbusACValue()
											: produceModbusACSingleSetValue(1)));
						}

					} else if ("dehumidification".equals(currentMode)) {

						if (currentTempratrue > MAX_TEMPERATURE) {
							currentTempratrue = MAX_TEMPERATURE;
							mTempTextView.setText(currentTempratrue + "℃");
							TcpSendData.sendSetCmdEvt(mDeviceId,
									(mDevice.getDeviceType() == 12 ? produceModbusACValue()
											: produceModbusACSingleSetValue(1)));
						} else if (currentTempratrue >= MIN_TEMPERATURE + 1) {
							currentTempratrue--;
							mTempTextView.setText(currentTempratrue + "℃");
							TcpSendData.sendSetCmdEvt(mDeviceId,
									(mDevice.getDeviceType() == 12 ? produceModbusACValue()
											: produceModbusACSingleSetValue(1)));
						}

					} else if ("blowing".equals(currentMode)) {

					}
				}
			}
			break;
		case R.id.warm_mode:
			if(isPowerOn){
				mode = 3;
				currentMode = "warm";
				android.util.Log.d(TAG, "currentMode="+currentMode);
				mClodMode.setBackgroundResource(R.drawable.cold_new_mode_normal);
				mWarmMode.setBackgroundResource(R.drawable.warm_new_mode_active);
				mDehumidificationMode.setBackgroundResource(R.drawable.dehumidification_mode_normal);
				mBlowingMode.setBackgroundResource(R.drawable.blowing_new_mode_normal);
				// A temperature outside the warm range resets to the warm maximum: warm range
				// 20..28 and current 30 give 28.
				if (currentTempratrue > MAX_WARM_TEMPERATURE
						|| currentTempratrue < MIN_WARM_TEMPERATURE) {
					currentTempratrue = MAX_WARM_TEMPERATURE;
				}
				mTempTextView.setText(currentTempratrue+"℃");
				TcpSendData.sendSetCmdEvt(mDeviceId, (mDevice.getDeviceType() == 12 ? produceModbusACValue() :produceModbusACSingleSetValue(2)));
			}
			break;
		case R.id.cold_mode:
			if(isPowerOn){
				mode = 2;
				currentMode = "cold";
				android.util.Log.d(TAG, "currentMode="+currentMode);
				mWarmMode.setBackgroundResource(R.drawable.warm_new_mode_normal);
				mClodMode.setBackgroundResource(R.drawable.cold_new_mode_active);
				mDehumidificationMode.setBackgroundResource(R.drawable.dehumidification_mode_normal);
				mBlowingMode.setBackgroundResource(R.drawable.blowing_new_mode_normal);
				
				// A temperature outside the general range resets to the general minimum.
				if(currentTempratrue > MAX_TEMPERATURE || currentTempratrue < MIN_TEMPERATURE){
					currentTempratrue = MIN_TEMPERATURE;
				} 
				mTempTextView.setText(currentTempratrue+"℃");	
				TcpSendData.sendSetCmdEvt(mDeviceId, mDevice.getDeviceType() == 12 ? produceModbusACValue() :produceModbusACSingleSetValue(2));
			}
			break;
		case R.id.dehumidification_mode:
			if(isPowerOn){
				mode = 4;
				currentMode = "dehumidification";
				android.util.Log.d(TAG, "currentMode="+currentMode);
				mWarmMode.setBackgroundResource(R.drawable.warm_new_mode_normal);
				mClodMode.setBackgroundResource(R.drawable.cold_new_mode_normal);
				mDehumidificationMode.setBackgroundResource(R.drawable.dehumidification_mode_active);
				mBlowingMode.setBackgroundResource(R.drawable.blowing_new_mode_normal);
				if(currentTempratrue > MAX_TEMPERATURE || currentTempratrue < MIN_TEMPERATURE){
					currentTempratrue = MIN_TEMPERATURE;
				} 
				mTempTextView.setText(currentTempratrue+"℃");
				TcpSendData.sendSetCmdEvt(mDeviceId, (mDevice.getDeviceType() == 12 ? produceModbusACValue() :produceModbusACSingleSetValue(2)));
			}
			break;
		// Blowing mode leaves the temperature unchanged.
		case R.id.blowing_mode:
			if(isPowerOn){
				mode = 1;
				currentMode = "blowing";
				android.util.Log.d(TAG, "currentMode="+currentMode);
				mWarmMode.setBackgroundResource(R.drawable.warm_new_mode_normal);
				mClodMode.setBackgroundResource(R.drawable.cold_new_mode_normal);
				mDehumidificationMode.setBackgroundResource(R.drawable.dehumidification_mode_normal);
				mBlowingMode.setBackgroundResource(R.drawable.blowing_new_mode_active);
				TcpSendData.sendSetCmdEvt(mDeviceId, (mDevice.getDeviceType() == 12 ? produceModbusACValue() :produceModbusACSingleSetValue(2)));
			}
			break;
		case R.id.low_wind_speed:
			if(isPowerOn){
				// Low speed uses code 4, matching the parse mapping in updateDeviceValue.
				windSpeed = 4;
				currentWindSpeed = "lowWindSpeed";
				mHighWindSpeed.setBackgroundResource(R.drawable.high_wind_speed_normal);
				mMediumWindSpeed.setBackgroundResource(R.drawable.medium_wind_speed_normal);
				mLowWindSpeed.setBackgroundResource(R.drawable.low_wind_speed_active);
				TcpSendData.sendSetCmdEvt(mDeviceId, (mDevice.getDeviceType() == 12 ? produceModbusACValue() :produceModbusACSingleSetValue(3)));
			}
			break;
		case R.id.medium_wind_speed:
			if(isPowerOn){
				windSpeed = 3;
				currentWindSpeed = "mediumWindSpeed";
				mHighWindSpeed.setBackgroundResource(R.drawable.high_wind_speed_normal);
				mMediumWindSpeed.setBackgroundResource(R.drawable.medium_wind_speed_active);
				mLowWindSpeed.setBackgroundResource(R.drawable.low_wind_speed_normal);
				TcpSendData.sendSetCmdEvt(mDeviceId, (mDevice.getDeviceType() == 12 ? produceModbusACValue() :produceModbusACSingleSetValue(3)));
			}
			break;
		case R.id.high_wind_speed:
			if(isPowerOn){
				windSpeed = 2;
				currentWindSpeed = "highWindSpeed";
				mHighWindSpeed.setBackgroundResource(R.drawable.high_wind_speed_active);
				mMediumWindSpeed.setBackgroundResource(R.drawable.medium_wind_speed_normal);
				mLowWindSpeed.setBackgroundResource(R.drawable.low_wind_speed_normal);
                TcpSendData.sendSetCmdEvt(mDeviceId, (mDevice.getDeviceType() == 12 ? produceModbusACValue() :produceModbusACSingleSetValue(3)));
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the full value in the incoming field order, leaving slot 5 and slots 7 and 8 empty.
	 * Example: on, 24, mode 2, speed 3, direction 1 and empty filter give "on,24,2,3,1,,,,".
	 */
	private String produceModbusACValue() {

		String value = "";
		value = value + (isPowerOn ? "on" : "off");
		value = value + ",";
		value = value + currentTempratrue;
		value = value + ",";
		value = value + mode;
		value = value + ",";
		value = value + windSpeed;
		value = value + ",";
		value = value + windDirection;
		value = value + ",";
		value = value + ",";
		value = value + strFilterStatus;
		value = value + ",";
		value = value + ",";
		
		// With the warm range known, two more empty slots are appended to match the longer
		// incoming format.
		if (isHasWarmTemperatureRange) {
			value = value + ",";
			value = value + ",";
		}
		return value;
	}
	/**
	 * Same layout as produceModbusACValue, but only the slot chosen by type is filled. Example:
	 * type 1 with temperature 25 gives ",25,,,,,,,". Types 4 and 5 fill direction and filter
	 * status; onClick passes only 0 to 3.
	 */
	private String produceModbusACSingleSetValue(int type) {

		String value = "";
		value = value + (type == 0 ? (isPowerOn ? "on" : "off") : "");
		value = value + ",";
		value = value + (type == 1 ? currentTempratrue : "");
		value = value + ",";
		value = value + (type == 2 ? mode : "");
		value = value + ",";
		value = value + (type == 3 ? windSpeed : "");
		value = value + ",";
		value = value + (type == 4 ? windDirection : "");
		value = value + ",";
		value = value + ",";
		value = value + (type == 5 ? strFilterStatus : "");
		value = value + ",";
		value = value + ",";
		
		if (isHasWarmTemperatureRange) {
			value = value + ",";
			value = value + ",";
		}
		return value;
	}

	 

	@Override
	public void onAttachedToWindow() {
		// Below Ice Cream Sandwich the window type is switched to TYPE_KEYGUARD before attaching;
		// on later versions only the default behaviour runs.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		}
		super.onAttachedToWindow();
	}


	/**
	 * Called for any device. Ids are compared ignoring case, and only a match is posted to the
	 * handler, so updateDeviceValue runs on the handler's thread rather than the caller's.
	 */
	@Override
	public void onDeviceChanged(Device device) {
		String changeDeviceId = new String(device.getDeviceId());
        String deviceId = new String(mDevice.getDeviceId());
        
        com.jallevia.utils.Log.d(TAG, "changeDeviceId = "+changeDeviceId+",deviceId = "+deviceId);
        if(deviceId.equalsIgnoreCase(changeDeviceId)){
            
            // what=0 is the only code handleMessage acts on.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = device.getDeviceValue();
            handler.sendMessage(msg);
        }
		
	}
	
}
