/*
 * Fills a grid with the SGP phones and starts an outgoing call when a cell is tapped. bind()
 * builds a progress dialog and a handler. In demo mode it schedules message 28682 after 100 ms.
 * Otherwise it shows the dialog, sends the SGP list query and starts a 9999 polling loop. A local
 * receiver on action "28682" turns a true "result" into message 28682 and a false one into a fast
 * timeout. Message 28682 builds three parallel arrays from TcpProcessAcceptedData, drops the
 * entries whose image is 0, and sets the adapter; the flag field then stops the poll.
 */
package com.jallevia.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obbefen.soho.ipphone.InCallScreen;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.ImgAdapter;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

/*
 * SGP phone
 */
public class ManagementPhone extends SubContent implements
		OnItemClickListener {

	private static final String TAG = "DisplayExtPhone";
	private GridView mGridView;
	/**
	 * Parallel arrays: the same index gives one entry's label, image and dial number.
	 */
	String[] phoneNames;
	int[] phoneImages;
	String[] phoneNumers;
	private BroadcastReceiver broadcastReceiver;
	private Handler handler;
	/**
	 * Poll counter for message 9999; bind resets it, and the receiver jumps it to 20 on failure.
	 */
	private int count=0;
	private ProgressDialog progressDialog;
	/**
	 * Set once the list has loaded; while true, a pending 9999 does nothing.
	 */
	private boolean flag = false;

	public ManagementPhone(final Context context, View mView) {
		super(context, mView);
		mGridView = (GridView) mView.findViewById(R.id.gv_management_phone);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void bind() {
		progressDialog=new ProgressDialog(mContext);
		progressDialog.setCancelable(false);
		handler = new handler();
		flag = false;
		count = 0;
		if (RegisterActivity.isdemo) {
			Message m = new Message();
			m.what = 28682;
			// In demo mode the list is built 100 ms later without any network query.
			handler.sendMessageDelayed(m, 100);
		} else {

			progressDialog.show();
			progressDialog.setContentView(new ProgressBar(mContext));
			TcpSendData.sendQuerySGPListCmd();
			// poll until the SGP list arrives or the retries run out
			handler.sendEmptyMessage(9999);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d(TAG, "current position is " + position);
		// The position indexes the same arrays the adapter was built from, so the number matches
		// the tapped label.
		Log.d(TAG, "the remote phone number is " + phoneNumers[position]);
		Intent i = new Intent(mContext, InCallScreen.class).putExtra(
				InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL).putExtra(
						InCallScreen.NUMBER, phoneNumers[position]);
		Log.d(TAG, "phoneNumers[" + position + "]==" + phoneNumers[position]);
		int status = 0;
		status = ObbefenCallManagerAgent.Instance().getState();
		// The call starts only when the call manager reports state 0 and SIP is registered. With
		// state 0 but no registration a toast appears; any other state ignores the tap.
		if (status == 0) {
			if (Constant.isSipRegistered) {
				mContext.startActivity(i);
			} else {
				Toast.makeText(
						Constant.ehomeContext,
						Constant.ehomeContext
						.getString(R.string.phone_service_not_ready),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();

	}

	/**
	 * init data
	 */
	private void getExtPhone() {
		if (RegisterActivity.isdemo == false) {
			FileUtils.getIniKey("phonenum");
			int nums = 0;
			nums = TcpProcessAcceptedData.SGPNum;
			int connectNum = 0;
			// With zero SGPs the method returns before setting an adapter, so the grid keeps its
			// previous contents.
			if (nums == 0) {
				Log.i(TAG, "no any other phone");
				Log.d(TAG,
						"*******shine************DisplayExtPhone:--->no any other phone*******nums="
								+ 1);
				showToast(mContext.getString(R.string.phone_display_SGP_phone_tip));
				return;
			}
			phoneNames = new String[nums];
			phoneImages = new int[nums];
			phoneNumers = new String[nums];
			for (int i = 0; i < nums; i++) {
				connectNum++;
				String name = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.SGPName[i],
						TcpProcessAcceptedData.SGPNameLength[i]);
				String number = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.SGPNumber[i],
						TcpProcessAcceptedData.SGPNumberLength[i]);
				// A null or empty name falls back to the number, so name "" with number "8001"
				// shows "8001". A name of "Default", in any case, shows the localized group call
				// text.
				if (name == null || name.equals("")) {
					phoneNames[i] = number;
				} else {
					phoneNames[i] = name;
				}
				if (phoneNames[i].equalsIgnoreCase("Default")) {
					phoneNames[i] = Constant.ehomeContext
							.getString(R.string.group_call);
				}
				phoneNumers[i] = number;
				phoneImages[i] = R.drawable.call_ext;
			}

			if (connectNum <= 0) {
				showToast(mContext.getString(R.string.phone_display_SGP_phone_tip));
				Log.d(TAG,
						"*******Narcy************ManagementPhone:--->no any SGP phone*******phoneNames[0]=null");
			}

		} else {
			// Demo mode fills sixteen fixed entries, all using the call_ext image, instead of
			// reading TcpProcessAcceptedData.
			phoneImages = new int[] { R.drawable.call_ext, R.drawable.call_ext,
					R.drawable.call_ext, R.drawable.call_ext,
					R.drawable.call_ext, R.drawable.call_ext,
					R.drawable.call_ext, R.drawable.call_ext,
					R.drawable.call_ext, R.drawable.call_ext,
					R.drawable.call_ext, R.drawable.call_ext,
					R.drawable.call_ext, R.drawable.call_ext,
					R.drawable.call_ext, R.drawable.call_ext };

			phoneNames = new String[] { "S1", "S2", "S3", "S4", "S5", "S6",
					"S7", "S8", "S9", "S10", "S11", "S12", "S13", "S14",
					"S15", "S16" };

			phoneNumers = new String[] { "S1", "S2", "S3", "S4", "S5", "S6",
					"S6", "S6", "S6", "S6", "S6", "S6", "S6", "S6", "S6",
					"S6" };

		}

		/**
		 * 获取有效值
		 */
		getValidItem();

		mGridView.setAdapter(new ImgAdapter(mContext, phoneImages, phoneNames));

	}

	/**
	 * Compacts the three arrays by removing every index whose image id is 0. For example, images
	 * [a,0,b]: count is 1, j becomes 1 at index 1, and b moves to slot 2-1=1, giving [a,b]. It
	 * returns early when nothing is removed, leaving the arrays untouched. phoneNames and
	 * phoneNumers must be at least as long as phoneImages.
	 */
	private void getValidItem() {
		int count = 0;
		for (int i = 0; i < phoneImages.length; i++)
			if (phoneImages[i] == 0)
				count++;

		int[] tempImages = new int[phoneImages.length - count];
		String[] tempNames = new String[phoneImages.length - count];
		String[] tempNumbers = new String[phoneNumers.length - count];

		if (count == 0)
			return;

		int j = 0;
		for (int i = 0; i < phoneImages.length; i++) {
			if (phoneImages[i] == 0) {
				j++;
			} else {
				tempImages[i - j] = phoneImages[i];
				tempNames[i - j] = phoneNames[i];
				tempNumbers[i - j] = phoneNumers[i];
				Log.d(TAG, tempImages[i - j]);
				Log.d(TAG, tempNames[i - j]);
			}
		}

		phoneImages = tempImages;
		phoneNames = tempNames;
		phoneNumers = tempNumbers;

	}

	@Override
	public void registerReceiver() {
		// The broadcast action "28682" reuses the handler's load message number.
		broadcastReceiver = new receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("28682");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, filter);
		super.registerReceiver();
	}


	@Override
	public void unregisterReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
		// Clearing pending 9999 messages stops the poll loop, so it cannot later finish the
		// activity after this content is unbound.
		if (handler != null) {
			handler.removeMessages(9999);
		}
		if (progressDialog != null) {
			// dismiss() can throw IllegalArgumentException, for example when the dialog's window
			// is no longer attached; the exception is caught and printed.
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		super.unregisterReceiver();
	}

	private class handler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Builds the grid, calls EhomeActivity.getSGP, closes the dialog and sets flag, so any
			// 9999 still queued does nothing.
			case 28682:
				getExtPhone();
				EhomeActivity.getSGP();
				try {
					progressDialog.dismiss();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				flag = true;
				break;
			// While flag is false, each run reschedules itself 500 ms later and counts up.
			// Starting from 0, runs at counts 0 to 20 reschedule (21 × 500 ms = 10.5 s), and the
			// run at 21 reports failure.
			case 9999:
				if (!flag) {
					if (count > 20) {
						Log.e(TAG, "get data fail");
						Toast.makeText(mContext, R.string.get_data_fail,
								Toast.LENGTH_LONG).show();
						try {
							progressDialog.dismiss();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						((EhomeUIActivity) mContext).finish();
						break;
					}
					handler.sendEmptyMessageDelayed(9999, 500);
					count++;
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
	private class receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra defaults to false, so an intent without "result" counts as failure.
			boolean res = intent.getBooleanExtra("result", false);
			Log.i(TAG, "onReceive intent action is " + intent.getAction());

			if (res) {
				Log.i(TAG, "intent extra res is ture");
				handler.sendEmptyMessage(28682);
			} else {
				Log.d(TAG, "intent extra res is false");
				// With count at 20, the next 9999 run is not yet over the limit, so it reschedules
				// and sets count to 21. The failure then fires about 500 ms later, unless the load
				// has already set flag.
				count=20;
				handler.sendEmptyMessage(9999);
			}
		}
	}

}
