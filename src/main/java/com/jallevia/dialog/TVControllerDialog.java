/*
 * A dialog that works as a TV remote, sending one text command per button tap through
 * TcpSendData.sendSetCmdEvt to the device whose id it stores. Arrow, ok, menu, return and home
 * taps send straight from onClick. Channel, volume, mute and power taps post a message code to a
 * Handler, which sends the command later from the message queue. A digit-grid adapter collects
 * tapped labels into a buffer, and a delayed runnable logs and clears that buffer once 800 ms pass
 * with no further tap.
 */
package com.jallevia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;

import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.ui.TcpSendData;
import com.jallevia.utils.Device;
import com.jallevia.utils.Log;

import java.util.ArrayList;

public class TVControllerDialog extends Dialog implements
		android.view.View.OnClickListener {

	private static final String TAG = "TVControllerDialog";
	private Context mContext;

	private ImageButton btnUp;
	private ImageButton btnMenu;
	private ImageButton btnLeft;
	private ImageButton btnRight;
	private ImageButton btnDown;
	private ImageButton btnOk;
	private ImageButton btnHome;
	private ImageButton btnReturn;
	private ImageButton mAddChannel;
	private ImageButton mSubChannel;
	private ImageButton mAddSound;
	private ImageButton mSubSound;
	private ImageButton mPower;
	private ImageButton mMuteSound;

	private Device mDevice;
	/**
	 * Target id for every send. Only the two-argument constructor sets it.
	 */
	private String mDeviceId;

	/**
	 * These exact strings are the command text handed to sendSetCmdEvt, so changing one changes
	 * what goes out.
	 */
	public static final String UP_CMD = "up";
	public static final String DOWN_CMD = "down";
	public static final String LEFT_CMD = "left";
	public static final String RIGHT_CMD = "right";
	public static final String HOME_CMD = "home";
	public static final String MUTE_CMD = "mute";
	public static final String OK_CMD = "ok";
	public static final String MENU_CMD = "menu";
	public static final String RETURN_CMD = "return";
	public static final String POWER_CMD = "power";
	public static final String VOICE_UP_CMD = "volumeup";
	public static final String VOICE_DOWN_CMD = "volumedown";
	public static final String CHANNEL_UP_CMD = "channelup";
	public static final String CHANNEL_DOWN_CMD = "channeldown";

	/**
	 * Message codes read from msg.what. Each value 0 to 5 matches exactly one case in the
	 * handler's switch.
	 */
	public static final int POWER = 0;
	public static final int MUTE = 1;
	public static final int VOICE_UP = 2;
	public static final int VOICE_DOWN = 3;
	public static final int CHANNEL_UP = 4;
	public static final int CHANNEL_DOWN = 5;
	
	
	
	/**
	 * With no Looper argument, this Handler binds to the looper of the thread that builds the
	 * dialog. Its sends therefore run there after onClick has returned, and any unknown code is
	 * ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case POWER:
				power();
				break;
			case MUTE:
				muteVoice();
				break;
			case VOICE_UP:
				voiceUp();
				break;
			case VOICE_DOWN:
				voiceDown();
				break;
			case CHANNEL_UP:
				channelUp();
				break;
			case CHANNEL_DOWN:
				channelDown();
				break;
			}
		}
	};
	
	public TVControllerDialog(Context context) {
		super(context);
		this.mContext = context;
	}
	
	/**
	 * d must not be null, because getDeviceId is called on it at once.
	 */
	public TVControllerDialog(Context context, Device d) {
		super(context);
		this.mContext = context;
		this.mDevice = d;
		this.mDeviceId = new String(this.mDevice.getDeviceId());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater.from(mContext);
		setContentView(R.layout.tv_new_dialog);
		// Must follow setContentView, or findViewById cannot find the buttons.
		initUI();
	}
	
	@Override
	public void onBackPressed() {
		Log.d(TAG, "back key pressed");
		super.onBackPressed();

	}
		
	private void initUI() {
		// In demo mode no listeners are attached and mChanel stays unset, so the buttons do
		// nothing.
		if (!RegisterActivity.isdemo) {
			mAddChannel = (ImageButton) findViewById(R.id.add_channel);
			mSubChannel = (ImageButton) findViewById(R.id.sub_channel);
			mAddSound = (ImageButton) findViewById(R.id.add_voice);
			mSubSound = (ImageButton) findViewById(R.id.sub_voice);
			mMuteSound = (ImageButton) findViewById(R.id.mute_sound);
			mPower = (ImageButton) findViewById(R.id.power);

			btnDown = (ImageButton) findViewById(R.id.btn_down);
			btnDown.setOnClickListener(this);
			btnUp = (ImageButton) findViewById(R.id.btn_up);
			btnUp.setOnClickListener(this);
			btnLeft = (ImageButton) findViewById(R.id.btn_left);
			btnLeft.setOnClickListener(this);
			btnRight = (ImageButton) findViewById(R.id.btn_right);
			btnRight.setOnClickListener(this);
			btnMenu = (ImageButton) findViewById(R.id.btn_meun);
			btnMenu.setOnClickListener(this);
			btnOk = (ImageButton) findViewById(R.id.btn_ok);
			btnOk.setOnClickListener(this);
			btnReturn = (ImageButton) findViewById(R.id.btn_return);
			btnReturn.setOnClickListener(this);
			btnHome = (ImageButton) findViewById(R.id.btn_home);
			btnHome.setOnClickListener(this);

			mAddChannel.setOnClickListener(this);
			mSubChannel.setOnClickListener(this);
			mAddSound.setOnClickListener(this);
			mSubSound.setOnClickListener(this);
			mMuteSound.setOnClickListener(this);
			mPower.setOnClickListener(this);

			// Buffer that the digit grid appends to and that the runnable at the end of the class
			// clears.
			mChanel = new StringBuilder();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id. Navigation keys send synchronously, the six media keys go through
		// the handler queue, and any other id is ignored.
		switch (v.getId()) {
		case R.id.btn_ok:
			ok(v);
			break;
		case R.id.btn_up:
			up(v);
			break;
		case R.id.btn_down:
			down(v);
			break;
		case R.id.btn_left:
			left(v);
			break;
		case R.id.btn_right:
			right(v);
			break;
		case R.id.btn_meun:
			menu(v);
			break;
		case R.id.btn_return:
			tv_return(v);
			break;
		case R.id.btn_home:
			home(v);
			break;
		case R.id.add_channel:
			handler.sendEmptyMessage(CHANNEL_UP);
			break;
		case R.id.sub_channel:
			handler.sendEmptyMessage(CHANNEL_DOWN);
			break;
		case R.id.add_voice:
			handler.sendEmptyMessage(VOICE_UP);
			break;
		case R.id.sub_voice:
			handler.sendEmptyMessage(VOICE_DOWN);
			break;
		case R.id.mute_sound:
			handler.sendEmptyMessage(MUTE);
			break;
		case R.id.power:
			handler.sendEmptyMessage(POWER);
			break;
		default:
			break;
		}
	}

	/**
	 * Each of these senders logs its command and then passes it with mDeviceId.
	 */
	private void channelDown() {
		Log.e("sharp", CHANNEL_DOWN_CMD);
		TcpSendData.sendSetCmdEvt(mDeviceId, CHANNEL_DOWN_CMD);
	}
	private void channelUp() {
		Log.e("sharp", CHANNEL_UP_CMD);
		TcpSendData.sendSetCmdEvt(mDeviceId, CHANNEL_UP_CMD);
	}

	private void voiceUp() {
		Log.e("sharp", VOICE_UP_CMD);
		TcpSendData.sendSetCmdEvt(mDeviceId, VOICE_UP_CMD);
	}

	private void voiceDown() {
		Log.e("sharp", VOICE_DOWN_CMD);
		TcpSendData.sendSetCmdEvt(mDeviceId, VOICE_DOWN_CMD);
	}

	private void muteVoice() {
		Log.e("sharp", MUTE_CMD);
		TcpSendData.sendSetCmdEvt(mDeviceId, MUTE_CMD);
	}

	private void power() {
		Log.e("sharp", "source");
		TcpSendData.sendSetCmdEvt(mDeviceId, POWER_CMD);
	}

	/**
	 * Takes a View so it fits a click-handler signature; the view itself is never read.
	 */
	public void menu(View view) {
		Log.d("TV", "menu");
		TcpSendData.sendSetCmdEvt(mDeviceId, MENU_CMD);
	}

	public void left(View view) {
		Log.d("TV", "left");
		TcpSendData.sendSetCmdEvt(mDeviceId, LEFT_CMD);
	}

	public void right(View view) {
		Log.d("TV", "right");
		TcpSendData.sendSetCmdEvt(mDeviceId, RIGHT_CMD);
	}

	public void up(View view) {
		Log.d("TV", "up");
		TcpSendData.sendSetCmdEvt(mDeviceId, UP_CMD);
	}

	public void down(View view) {
		Log.d("TV", "down");
		TcpSendData.sendSetCmdEvt(mDeviceId, DOWN_CMD);
	}

	public void home(View view) {
		Log.d("TV", "home");
		TcpSendData.sendSetCmdEvt(mDeviceId, HOME_CMD);
	}

	public void tv_return(View view) {
		Log.d("TV", "tv_return");
		TcpSendData.sendSetCmdEvt(mDeviceId, RETURN_CMD);
	}

	public void ok(View view) {
		Log.d("TV", "ok");
		TcpSendData.sendSetCmdEvt(mDeviceId, OK_CMD);
	}

	// 数字格子适配器
	class NumbersAdapter extends ArrayAdapter<String> {
		/**
		 * Context used to construct new grid Buttons.
		 */
		private Context mContext2;

		/**
		 * The same list given to ArrayAdapter; getView reads each button's label from it by
		 * position.
		 */
		ArrayList<String> mList;

		public NumbersAdapter(Context context, ArrayList<String> list) {
			// Resource id 0 because getView builds its own Button instead of inflating a layout.
			super(context, 0, list);
			this.mContext2 = context;
			this.mList = list;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Button btn;
			// Raw pixel size for both sides, applied through AbsListView.LayoutParams.
			int mWidth = 50;
			// A new Button is built only when no recycled view is offered. A recycled one is cast
			// to Button, which assumes this adapter created it.
			if (convertView == null) {
				btn = new Button(this.mContext2);
				btn.setLayoutParams(new AbsListView.LayoutParams(mWidth, mWidth));
				btn.setPadding(1, 1, 1, 1);

			} else {
				btn = (Button) convertView;
			}
			// Style, text and listener are set on every call, because a recycled button still
			// carries the previous position's state.
			btn.setBackgroundResource(R.drawable.btn_black_style);
			btn.setTextColor(0xffffffff);
			btn.setText("" + mList.get(position));
			// Taps on positions 9 and 11 only log their label and position; they never join the
			// channel buffer.
			if (position == 9 || position == 11) {
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(TAG,
								"" + mList.get(position) + "positon "
										+ position);
					}
				});
			} else {
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// digits typed within 800 ms are collected into one channel number
						myHandler.removeCallbacks(runnable);
						myHandler.postDelayed(runnable, 800);
						mChanel.append(mList.get(position));

					}
				});
			}
			return btn;
		}
	}

	/**
	 * Holds digits gathered between runnable firings.
	 */
	private StringBuilder mChanel;
	/**
	 * Bound to the same thread as the click callbacks, so the buffer is only touched from one
	 * thread.
	 */
	private final Handler myHandler = new Handler();
	private final Runnable runnable = new Runnable() {
		public void run() {
			// Logs the collected number and then empties the buffer, so the next tap sequence
			// starts fresh.
			Log.d(TAG, mChanel.toString());
			mChanel.delete(0, mChanel.length());
		}
	};

}
