/*
 * Shows and controls one air conditioner as a dialog. It parses the device's value string into a
 * power flag, a mode and a temperature, displays them, and turns button presses into set commands
 * sent through TcpSendData. Clicks and device-change callbacks are both posted as messages to one
 * Handler, so the cached mode, temperature and power flag are read and written on the handler's
 * thread. Those cached fields are first filled by updateUI, then changed locally by each button
 * press. A matching onDeviceChanged call replaces them with the device's reported state.
 */
package com.jallevia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obbefen.soho.ipphone.DeviceChangeListener;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.ui.TcpSendData;
import com.jallevia.utils.Device;
import com.jallevia.utils.Log;

public class AirConditonDialog extends Dialog implements android.view.View.OnClickListener ,  DeviceChangeListener {

	private static final String TAG = "AirConditonDialog";
	/**
	 * Message codes for the handler. UPDATE_CURTAIN_STATUS (0x1000) sits outside this 1..5 range,
	 * so the two sets never collide in the switch.
	 */
	public final static int ADD_TEMP 	= 0x01;
	public final static int SUB_TEMP 	= 0x02;
	public final static int WARM_MODE 	= 0x04;
	public final static int COLD_MODE 	= 0x03;
	public final static int POWER = 0x05;
	
	
	Device mDevice ;
	String mDeviceId;
    TextView mTempTextView;
    ImageButton mIncreaseTemp;
    ImageButton mMinusTemp ;
    ImageButton mClodMode;
    ImageButton mWarmMode ;
    ImageButton mPower;
    /**
     * Cached state used to build every outgoing command. It is overwritten by updateUI and by each
     * temperature or mode press.
     */
    int currentTempratrue = 0;
    String currentMode = "";
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds the dialog. Work posted from onClick or onDeviceChanged runs there, one message
	 * at a time.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ADD_TEMP:
				increaseTemp();
				break;
			case SUB_TEMP:
				minusTemp();
				break;
			case COLD_MODE:
				coldMode();
				break;
				
			case WARM_MODE:
				warmMode();
				break;
			// Adopts the reported device and re-parses its value, discarding any locally changed
			// mode or temperature.
			case UPDATE_CURTAIN_STATUS:
				mDevice = (Device) msg.obj;
				mDeviceId = new String(mDevice.getDeviceId());
				updateUI();
				break;
			case POWER:
				power();
				break;
			}
			
		};
	};

    public AirConditonDialog(Context context) {
        super(context);
    }
    
    public AirConditonDialog(Context context, Device device)
    {
    	super(context);
    	mDevice = device;
    	mDeviceId = new String(mDevice.getDeviceId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.airconditon_dialog);
        initUI();
    }
    
    @Override
    public void onBackPressed() {
    	Log.d(TAG, "back key pressed");
    	super.onBackPressed();
    }
    
    private void initUI()
    {
    	if(RegisterActivity.isdemo)
    	{
			return;
		}
    	mTempTextView = null;
    	mTempTextView = (TextView)findViewById(R.id.text_temperature);
    	mPower = (ImageButton) findViewById(R.id.btn_power);
    	mPower.setOnClickListener(this);
    	mIncreaseTemp = (ImageButton)findViewById(R.id.btn_add_temp);
    	mIncreaseTemp.setOnClickListener(this);
    	mMinusTemp = (ImageButton)findViewById(R.id.btn_sub_temp);
    	mMinusTemp.setOnClickListener(this);
    	mClodMode = (ImageButton)findViewById(R.id.clod_mode);
    	mClodMode.setOnClickListener(this);
    	mWarmMode = (ImageButton)findViewById(R.id.warm_mode);
    	mWarmMode.setOnClickListener(this);
    	updateUI();
    }
    
    /**
     * Local guess of the power state. updateUI sets it from the reported value, and power() flips
     * it on each press without waiting for the device to confirm.
     */
    boolean isPowerOn = true;
    /**
     * Reads fixed character positions from the value string. For "on,24,cold" this gives power
     * "on", temperature 24 and mode "cold". For "off,24,cold" every field after the power word
     * sits one character later.
     */
    private void updateUI()
    {
    	Log.i(TAG , "****AirConditonDialog*********getDeviceValue="+ mDevice.getDeviceValue());
        
        String powerValue ;
		// A value containing "ff" is taken to start with the three-letter power word. Otherwise
		// the power word is two letters, which also shifts the temperature offsets below.
		if (mDevice.getDeviceValue().contains("ff"))
		{
			powerValue = mDevice.getDeviceValue().substring(0, 3);
		} else
		{
			powerValue = mDevice.getDeviceValue().substring(0, 2);
		}
		Log.i(TAG , "****AirConditonDialog*********powerValue="+powerValue);
		// When the device is off, the button shows the power-on style, and the reverse when it is
		// on.
		if(powerValue.equals("off"))
		{
			isPowerOn = false; 
			mPower.setBackgroundResource(R.drawable.power_on_btn_style);
			
		}else
		{
			isPowerOn = true;
			mPower.setBackgroundResource(R.drawable.power_off_btn_style);
		}
    	
    	// The mode is always the last four characters, e.g. "cold" or "warm".
    	currentMode = mDevice.getDeviceValue().substring(mDevice.getDeviceValue().length() - 4, mDevice.getDeviceValue().length());
    	
    	try
		{
    		if (mDevice.getDeviceValue().contains("ff"))
    		{
    			// With a three-letter power word the two temperature digits sit at indexes 4 and
    			// 5. Otherwise they sit at 3 and 4.
    			currentTempratrue = Integer.valueOf(mDevice.getDeviceValue().substring(4, 6));
    		} else
    		{
    			currentTempratrue = Integer.valueOf(mDevice.getDeviceValue().substring(3, 5));
    		}
			
    		mTempTextView.setText(currentMode + " " + currentTempratrue + "℃");
		} catch ( Exception e )
		{
			// A non-numeric temperature leaves currentTempratrue at its previous value and the
			// text unchanged.
			e.printStackTrace();
		}
    }

	@Override
	public void onClick(View v)
	{
		// Each press is only posted here, and the actual send happens later in handleMessage.
		switch (v.getId())
		{
		case R.id.btn_power:
			handler.sendEmptyMessage(POWER);
			break;
		case R.id.btn_add_temp:
			handler.sendEmptyMessage(ADD_TEMP);
			break;
		case R.id.btn_sub_temp:
			handler.sendEmptyMessage(SUB_TEMP);
			break;
		case R.id.warm_mode:
			handler.sendEmptyMessage(WARM_MODE);
			break;
		case R.id.clod_mode:
			handler.sendEmptyMessage(COLD_MODE);
			break;
		default:
			break;
		}
	}
    
	/**
	 * Inclusive temperature range the +/- buttons keep currentTempratrue within.
	 */
	public static final int HIGHEST_TEMP = 27;
	public static final int LOWEST_TEMP = 20;
	
	/**
	 * Example: at 27, a press makes 28, which is clamped back to 27 with no command sent, though
	 * the text is still redrawn. From 24 it sends "cold,25" when the mode is cold.
	 */
	private void increaseTemp()
	{
		try
		{
			currentTempratrue++;
			if(currentTempratrue > HIGHEST_TEMP)
			{
				currentTempratrue = HIGHEST_TEMP;
			}else
			{
				TcpSendData.sendSetCmdEvt(mDeviceId,currentMode +"," + String.valueOf(currentTempratrue));
			}
			mTempTextView.setText(currentMode + " " + currentTempratrue + "℃");
		} catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Mirror of increaseTemp. At 20 a press clamps back to 20 and sends nothing.
	 */
	private void minusTemp()
	{
		try
		{
			currentTempratrue--;
			if(currentTempratrue < LOWEST_TEMP)
			{
				currentTempratrue = LOWEST_TEMP;
			}else
			{
				TcpSendData.sendSetCmdEvt(mDeviceId,currentMode +"," + String.valueOf(currentTempratrue));
			}
			mTempTextView.setText(currentMode + " " + currentTempratrue + "℃");
		} catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Switches mode and sends it together with the current temperature, e.g. "warm,24". This is
	 * sent even if the mode was already warm.
	 */
	private void warmMode()
	{
		try
		{
			currentMode = "warm";
			
				TcpSendData.sendSetCmdEvt(mDeviceId,currentMode +"," + String.valueOf(currentTempratrue));
			
			mTempTextView.setText(currentMode + " " + currentTempratrue + "℃");
		} catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	private void coldMode()
	{
		try
		{
			currentMode = "cold";
			TcpSendData.sendSetCmdEvt(mDeviceId,currentMode +"," + String.valueOf(currentTempratrue));
			mTempTextView.setText(currentMode  + " " + currentTempratrue + "℃");
		} catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a bare "power" toggle and flips the button style and flag right away, assuming the
	 * device toggled.
	 */
	private void power()
	{
		try
		{
			TcpSendData.sendSetCmdEvt(mDeviceId,"power");
			if(isPowerOn)
			{
				mPower.setBackgroundResource(R.drawable.power_on_btn_style); 
				isPowerOn = false;
				
			}else
			{
				mPower.setBackgroundResource(R.drawable.power_off_btn_style);
				isPowerOn = true;
			}
			
		} catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

    private static final int UPDATE_CURTAIN_STATUS = 0x1000;
	@Override
	public void onDeviceChanged(Device changeDevice) {
		String changeDeviceId = new String(changeDevice.getDeviceId());
		String deviceId = new String(mDevice.getDeviceId());
		Log.d(TAG, "changeDeviceId = " + changeDeviceId + ",deviceId = " + deviceId);
		if (deviceId.equalsIgnoreCase(changeDeviceId))
		{
			Message msg = new Message();
			msg.what = UPDATE_CURTAIN_STATUS;
			msg.obj = changeDevice;
			handler.sendMessage(msg);
		}
	}
}
