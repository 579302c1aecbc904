/*
 * Controls one curtain device from a dialog. It sends "open", "close" or "stop" on button presses
 * and shows the curtain position reported in the device value. Both clicks and device-change
 * callbacks go through one Handler. The initial status is pushed through the same update message
 * that later changes use, so the status view is drawn in one place.
 */
package com.jallevia.dialog;

import android.app.AlertDialog;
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

import java.util.Timer;
import java.util.TimerTask;

public class CurtainControllerDialog extends AlertDialog implements
		View.OnClickListener, DeviceChangeListener {

	private static final String TAG = "CurtainControllerDialog";

	Device mDevice;
	String mDeviceId;

	ImageButton mOpenCurtain;
	ImageButton mCloseCurtain;
	ImageButton mStopCurtain;
	TextView txtCurtainStatus;
	Timer timer;
	TimerTask sendTask;

	/**
	 * Byte message codes for the handler, kept apart from UPDATE_CURTAIN_STATUS (0x1000).
	 */
	public final static byte OPEN = 0x1c;
	public final static byte CLOSE = 0x1d;
	public final static byte STOP = 0x1e;
	public final static String OPEN_CMD = "open";
	public final static String CLOSE_CMD = "close";
	public final static String STOP_CMD = "stop";

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case OPEN:
				openCurtain();
				break;
			case CLOSE:
				closeCurtain();
				break;
			case STOP:
				stopCurtain();
				break;

			case UPDATE_CURTAIN_STATUS:
				// -1 marks a missing or non-numeric value, which gets the neutral icon below. 0
				// and 10 get the closed and open icons.
				int status = -1;
				try {
					status = Integer.parseInt((String) msg.obj);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// 10每级，所在位置乘10为百分比
				if(status == 0)
				{
					txtCurtainStatus.setBackgroundResource(R.drawable.zwave_device_icon_curtain_off);
					txtCurtainStatus.setText("");
				}else if(status == 10)
				{
					txtCurtainStatus.setBackgroundResource(R.drawable.zwave_device_icon_curtain_on);
					txtCurtainStatus.setText("");
				}else if(status == -1)
				{
					txtCurtainStatus.setBackgroundResource(R.drawable.zwave_device_icon_curtain);
					txtCurtainStatus.setText("");
				}else
				{
					// A level between the end points is shown as a percentage: "3" displays "30%".
					txtCurtainStatus.setText(status*10 + "%");
					txtCurtainStatus.setBackgroundResource(R.drawable.zwave_device_icon_curtain);
				}
				break;
			}

		};
	};

	public CurtainControllerDialog(Context context) {
		super(context);
	}

	public CurtainControllerDialog(Context context, Device device) {
		super(context);
		mDevice = device;
		mDeviceId = new String(mDevice.getDeviceId());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or the window feature request
		// fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.curtain_dialog);

		initUI();
	}

	int mOpenPercent = 50;

	private void initUI() {
		if (RegisterActivity.isdemo) {
			return;
		}
		mOpenCurtain = (ImageButton) findViewById(R.id.curtain_open);
		mCloseCurtain = (ImageButton) findViewById(R.id.curtain_close);
		mStopCurtain = (ImageButton) findViewById(R.id.curtain_stop);
		mOpenCurtain.setOnClickListener(this);
		mCloseCurtain.setOnClickListener(this);
		mStopCurtain.setOnClickListener(this);
		txtCurtainStatus = (TextView) findViewById(R.id.txt_curtain_status);

		// Posts the value held at construction instead of drawing directly, so startup uses the
		// same parsing as later device changes.
		Message msg = new Message();
		msg.what = UPDATE_CURTAIN_STATUS;
		msg.obj = mDevice.getDeviceValue();
		handler.sendMessage(msg);
	}

	@Override
	public void onBackPressed() {
		Log.d(TAG, "back key pressed");
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击开窗
		case R.id.curtain_open:
			handler.sendEmptyMessage(OPEN);
			break;
		// 点击关窗
		case R.id.curtain_close:
			handler.sendEmptyMessage(CLOSE);
			break;

		// 点击停止
		case R.id.curtain_stop:
			handler.sendEmptyMessage(STOP);
			break;

		}
	}

	private void openCurtain() {
		TcpSendData.sendSetCmdEvt(mDeviceId, OPEN_CMD);
		Log.d(TAG,
				"====================" + " send open curtain cmd add by rowan");
	}

	private void closeCurtain() {
		TcpSendData.sendSetCmdEvt(mDeviceId, CLOSE_CMD);
		Log.d(TAG, "====================" + " send close curtain cmd add by rowan");
	}

	private void stopCurtain() {
		// Drops open or close presses still queued, so one of them cannot be sent after the stop
		// command.
		handler.removeMessages(OPEN);
		handler.removeMessages(CLOSE);
		TcpSendData.sendSetCmdEvt(mDeviceId, STOP_CMD);
		Log.d(TAG, "====================" + " send stop curtain cmd add by rowan");
	}

	private static final int UPDATE_CURTAIN_STATUS = 0x1000;

	@Override
	public void onDeviceChanged(Device changeDevice) {
		String changeDeviceId = new String(changeDevice.getDeviceId());
		String deviceId = new String(mDevice.getDeviceId());
		Log.d(TAG, "changeDeviceId = " + changeDeviceId + ",deviceId = "
				+ deviceId);
		if (deviceId.equalsIgnoreCase(changeDeviceId)) {
			Message msg = new Message();
			msg.what = UPDATE_CURTAIN_STATUS;
			// Passes only the value string, which the handler parses as a position level.
			msg.obj = changeDevice.getDeviceValue();
			handler.sendMessage(msg);
		}

	}

}
