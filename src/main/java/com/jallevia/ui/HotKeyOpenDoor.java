/*
 * Shows a door-opening dialog. It asks the unit to synchronize, then shows front and back buttons
 * according to the door data that arrives with a "20503" broadcast. Pressing a door sends the open
 * command and starts a 6-second timer. A "20481" acknowledgement shows success and closes the
 * dialog. If the timer fires with no acknowledgement, it shows failure and closes. A close-dialog
 * broadcast, the cancel button or the back key also end the screen, and onDestroy clears
 * Monitor_homegate.secondTimes and removes the receiver.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Log;

public class HotKeyOpenDoor extends Activity {
	protected static final String TAG = "HotKeyOpenDoor";
	/**
	 * Set true on each resume and cleared only in onDestroy, so it stays true while paused.
	 */
	public static boolean isRunning = false;
	Button hk_cancel, hk_back, hk_front;
	TextView hk_tv;
	/**
	 * 1 means front only, 2 back only, 0 both. It is left unchanged when there are no doors or the
	 * single door has another type.
	 */
	public static byte doorType;

	final int Check_Received_OpendoorAck = 10002;
	/**
	 * Set by the acknowledgement broadcast and read when the delayed check fires.
	 */
	boolean doorOpened = false;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Check_Received_OpendoorAck:
				// Example: front pressed at 0 s and acknowledged at 2 s sets the flag and closes
				// the dialog. At 6 s the check sees true, shows nothing, and resets the flag for
				// the next timer.
				if (!doorOpened) {
					hint(getString(R.string.hk_opendoor_fail));
					HotKeyOpenDoor.this.finish();
				}
				doorOpened = false;
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotkey_opendoor_confirm);
		hk_tv = (TextView) findViewById(R.id.hk_title);
		hk_front = (Button) findViewById(R.id.hk_front);
		hk_back = (Button) findViewById(R.id.hk_back);
		hk_cancel = (Button) findViewById(R.id.hk_cancel);

		hk_front.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TcpSendData.sendOpenDoorCmd((byte) 1);
				Monitor_homegate.secondTimes = false;
				hk_tv.setText(getString(R.string.hk_wait));
				// Every press schedules its own delayed check, so repeated presses queue several
				// checks.
				timeOut();
				Log.d(TAG, "dialog Open front door");

			}
		});
		hk_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TcpSendData.sendOpenDoorCmd((byte) 2);
				Monitor_homegate.secondTimes = false;
				hk_tv.setText(getString(R.string.hk_wait));
				timeOut();
				Log.d(TAG, "dialog Open back door");
			}
		});
		hk_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HotKeyOpenDoor.this.finish();
				Log.d(TAG, "dialog canceled");
			}
		});

		// ****************广播注册*******************
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("obbefen.broadcast.closedialog");
		mIntentFilter.addAction("20503");
		// receive openDoorAck
		mIntentFilter.addAction("20481");

		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equalsIgnoreCase("obbefen.broadcast.closedialog")) {
					Monitor_homegate.secondTimes = false;
					HotKeyOpenDoor.this.finish();
				}
				if (action.equalsIgnoreCase("20503")) {
					initGates();
				}
				// Treated as the open-door acknowledgement.
				if (action.equalsIgnoreCase("20481")) {
					doorOpened = true;
					hint(getString(R.string.hk_opendoor_suc));
					HotKeyOpenDoor.this.finish();
				}
			}
		};
		// Registered in onCreate and removed only in onDestroy, so broadcasts are handled even
		// while the dialog is paused or stopped.
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
				mIntentFilter);
		// ****************广播注册*******************

		TcpSendData.sendSynchronizeUnitCmd();
	}

	public void timeOut() {
		Message odMsg = new Message();
		odMsg.what = Check_Received_OpendoorAck;
		// Allows 6000 ms for the acknowledgement.
		handler.sendMessageDelayed(odMsg, 6000);
	}

	/**
	 * Zero doors hides both buttons. One door shows the matching button for type 0x01 (front) or
	 * 0x02 (back); any other single type leaves the buttons as they were. Two doors show both.
	 * Counts above two change nothing.
	 */
	public void initGates() {
		if (TcpProcessAcceptedData.ODPNum == 0) {
			hk_front.setVisibility(View.INVISIBLE);
			hk_back.setVisibility(View.INVISIBLE);
			hk_tv.setText(getString(R.string.hk_nogates));
		} else if (TcpProcessAcceptedData.ODPNum == 1) {
			byte o1 = TcpProcessAcceptedData.ODPType[0];
			if (o1 == 0x01) {
				doorType = 1;
				hk_front.setVisibility(View.VISIBLE);
				hk_back.setVisibility(View.INVISIBLE);
				hk_tv.setText(getString(R.string.hk_fro));
			}
			if (o1 == 0x02) {
				doorType = 2;
				hk_front.setVisibility(View.INVISIBLE);
				hk_back.setVisibility(View.VISIBLE);
				hk_tv.setText(getString(R.string.hk_back));
			}
		} else if (TcpProcessAcceptedData.ODPNum == 2) {
			doorType = 0;
			hk_front.setVisibility(View.VISIBLE);
			hk_back.setVisibility(View.VISIBLE);
			hk_tv.setText(getString(R.string.hk_both));
			Log.i("key", "Two ODPs exist");
		}
	}

	// 返回按钮监听

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKey = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Monitor_homegate.secondTimes = false;
			finish();
			// finish was already called, so this default back handling ends the same screen.
			// Returning true marks the back key as consumed, while every other key returns false
			// without reaching the superclass.
			onBackPressed();

			isKey = true;
		}
		return isKey;
	}

	public void cancelDialog(View v) {
		this.finish();
	}

	@Override
	protected void onResume() {
		isRunning = true;
		super.onResume();
	}

	private IntentFilter mIntentFilter;
	BroadcastReceiver mReceiver;

	@Override
	protected void onDestroy() {
		isRunning = false;
		Monitor_homegate.secondTimes = false;

		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	public void hint(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
}
