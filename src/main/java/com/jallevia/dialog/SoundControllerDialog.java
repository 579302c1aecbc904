/*
 * Remote control dialog for a sound device. Each of six buttons maps to a message code, and the
 * Handler maps that code to one command string sent through TcpSendData with this device's id. No
 * playback or volume state is kept locally, so each press sends exactly one command and nothing is
 * read back. In demo mode no button is wired, so the dialog shows but sends nothing.
 */
package com.jallevia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.ui.TcpSendData;
import com.jallevia.utils.Device;
import com.jallevia.utils.Log;

public class SoundControllerDialog extends Dialog implements
		View.OnClickListener {
	private static final String TAG = "SoundControllerDialog";

	/**
	 * Each int code is the handler message for the command string declared after it. The codes
	 * 0..5 are unique within this class.
	 */
	public static final int POWER = 0x0;
	//电源
	public static final String POWER_CMD = "power";
	public static final int PLAY = 0x1;
	//暂停/播放
	public static final String PLAY_CMD = "play";
	public static final int SPEED_UP = 0x2;
	//快进
	public static final String SPEED_UP_CMD = "fastforward";
	public static final int SLOW_DOWN = 0x3;
	//快退
	public static final String SLOW_DOWN_CMD = "backforward";
	public static final int VOICE_UP = 0x4;
	//音量增大
	public static final String VOICE_UP_CMD = "volumeup";
	public static final int VOICE_DOWN = 0x5;
	//音量减小
	public static final String VOICE_DOWN_CMD = "volumedown";

	/**
	 * Kept for inflating the layout in onCreate.
	 */
	private Context mContext;
	private Device mDevice;
	private String mDeviceId;

	ImageButton addSound;
	ImageButton slowDown;
	ImageButton play;
	ImageButton moveFast;
	ImageButton subSound;
	ImageButton power;

	public SoundControllerDialog(Context context) {
		super(context);
		mContext = context;

	}
	
	public SoundControllerDialog(Context context, Device device)
	{
		super(context);
		mContext = context;
		mDevice = device;
		mDeviceId = new String(mDevice.getDeviceId());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated with no parent, so the layout's root attributes are not applied against a
		// container before setContentView.
		View content = LayoutInflater.from(mContext).inflate(
				R.layout.sound_equip, null);

		setContentView(content);
		initUI();

	}

	@Override
	public void onBackPressed() {
		Log.d(TAG, "back key pressed");
		super.onBackPressed();
	}

	private void initUI() {
		// In demo mode no button gets a listener, so presses send nothing.
		if (RegisterActivity.isdemo) {
			return;
		}
		addSound = (ImageButton)findViewById(R.id.add_sound);
		slowDown = (ImageButton)findViewById(R.id.slow_sound);
		play = (ImageButton)findViewById(R.id.play_sound);
		moveFast = (ImageButton)findViewById(R.id.fast_sound);
		subSound = (ImageButton)findViewById(R.id.sub_sound);
		power = (ImageButton)findViewById(R.id.power);

		addSound.setOnClickListener(this);
		slowDown.setOnClickListener(this);
		play.setOnClickListener(this);
		moveFast.setOnClickListener(this);
		subSound.setOnClickListener(this);
		power.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are only posted here. The command is sent later, when the handler processes the
		// message.
		switch (v.getId()) {
		// 电源
		case R.id.power:
			handler.sendEmptyMessage(POWER);
			break;
		// 音量增大
		case R.id.add_sound:
			handler.sendEmptyMessage(VOICE_UP);
			break;
		// 快退
		case R.id.slow_sound:
			handler.sendEmptyMessage(SLOW_DOWN);
			break;
		// 暂停/播放
		case R.id.play_sound:
			handler.sendEmptyMessage(PLAY);
			break;
		// 快进
		case R.id.fast_sound:
			handler.sendEmptyMessage(SPEED_UP);
			break;
		// 音量减小
		case R.id.sub_sound:
			handler.sendEmptyMessage(VOICE_DOWN);
			break;

		}
	}

	/**
	 * Bound to the looper of the thread that constructs the dialog. Sends therefore run there in
	 * click order.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case POWER:
				power();
				break;
			case SLOW_DOWN:
				slowDown();
				break;
			case SPEED_UP:
				speedUp();
				break;
			case PLAY:
				playVoice();
				break;
			case VOICE_UP:
				voiceUp();
				break;
			case VOICE_DOWN:
				voiceDown();
				break;
			}

		};
	};

	/**
	 * Each of these methods logs its command and sends that single string for mDeviceId. Nothing
	 * is checked or retried.
	 */
	private void slowDown() {
		Log.e("rowan", SLOW_DOWN_CMD);
		TcpSendData.sendSetCmdEvt(mDeviceId, SLOW_DOWN_CMD);
	}

	private void speedUp() {
		Log.e("rowan", SPEED_UP_CMD);
		TcpSendData.sendSetCmdEvt(mDeviceId, SPEED_UP_CMD);
	}

	private void voiceUp() {
		Log.e("rowan", VOICE_UP_CMD);
		TcpSendData.sendSetCmdEvt(mDeviceId, VOICE_UP_CMD);
	}

	private void voiceDown() {
		Log.e("rowan", VOICE_DOWN_CMD);
		TcpSendData.sendSetCmdEvt(mDeviceId, VOICE_DOWN_CMD);
	}

	private void playVoice() {
		Log.e("rowan", PLAY_CMD);
		TcpSendData.sendSetCmdEvt(mDeviceId, PLAY_CMD);

	}

	/**
	 * Sends a bare toggle, and this dialog does not track whether the device is on or off.
	 */
	private void power() {
		Log.e("rowan", POWER_CMD);
		TcpSendData.sendSetCmdEvt(mDeviceId, POWER_CMD);
	}
}
