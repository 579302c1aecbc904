/*
 * Shows the list of submitted repair orders inside a host view. bind either fills 20 blank demo
 * entries, or shows a progress dialog and sends the check-order command. The broadcast receiver,
 * attached via registerReceiver, rebuilds the list from the parallel static arrays in
 * TcpProcessAcceptedData when the reply reports success, and otherwise closes the host activity. A
 * 6-second handler timeout also closes the host, so mContext must be an Activity.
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
import android.widget.ListView;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.RepairOrderMsgAdapter;
import com.jallevia.beans.RepairOrderMsgInfo;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

import java.util.ArrayList;

/***
 * repair message
 */
public class RepairOrderMsg extends SubContent {
	/**
	 * SHOW_dIALOG arms the timeout and CLEAR_DIALOG is the timeout firing.
	 */
	private static final int SHOW_dIALOG = 1;
	private static final int CLEAR_DIALOG = 0;
	private ProgressDialog dialog;

	private RepairOrderMsgAdapter mAdapter;
	private ListView mMessageList;
	/**
	 * This list is cleared and refilled in place, never replaced, before the adapter is told about
	 * changes.
	 */
	private ArrayList<RepairOrderMsgInfo> mRepairOrderMsgInfos = new ArrayList<RepairOrderMsgInfo>();
	private static final String TAG = "RepairOrderMsg";
	RepairOrderMsgReceiver myReceiver = new RepairOrderMsgReceiver();

	public RepairOrderMsg(Context context, View mView) {
		super(context, mView);
	}

	public void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void bind() {
		mMessageList = (ListView) mView
				.findViewById(R.id.lv_repair_order_msg_list);

		if (RegisterActivity.isdemo) {
			initRepairOrderMsgInfos();
		}
		// The adapter is built after the demo fill so the demo entries appear at once.
		mAdapter = new RepairOrderMsgAdapter(mContext, mRepairOrderMsgInfos);
		mMessageList.setAdapter(mAdapter);
		if (!RegisterActivity.isdemo) {
			// The dialog and its timeout are armed before the command goes out, so a reply can
			// never arrive ahead of the timer.
			showDialog(mContext.getString(R.string.check_repair_order_waiting));
			TcpSendData.sendCheckOrderCmd();
		}
	}

	private void showDialog(String MSG) {
		dialog = ProgressDialog.show(mContext,
				mContext.getString(R.string.community_msg_network_connect_title), MSG,
				true);
		dialog.setCancelable(true);
		mProgressHandler.sendEmptyMessage(SHOW_dIALOG);
	}

	private void dissmissDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
		// Both codes are removed so neither a queued arm nor a pending timeout fires after
		// dismissal.
		mProgressHandler.removeMessages(SHOW_dIALOG);
		mProgressHandler.removeMessages(CLEAR_DIALOG);
	}

	/**
	 * Any message other than CLEAR_DIALOG schedules CLEAR_DIALOG 6 s later. When that fires, the
	 * host activity is finished with a failure toast.
	 */
	private Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == CLEAR_DIALOG) {
				if (dialog != null) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
				showToast(mContext.getString(R.string.get_data_fail));
				((Activity) mContext).finish();
			} else {
				Message message = obtainMessage(CLEAR_DIALOG);
				mProgressHandler.sendMessageDelayed(message, 1000 * 6);
			}
		}
	};

	private void initRepairOrderMsgInfos() {

		mRepairOrderMsgInfos.clear();
		// Demo mode shows 20 default entries without any network request.
		for (int i = 0; i < 20; i++) {
			RepairOrderMsgInfo communityMsg = new RepairOrderMsgInfo();
			mRepairOrderMsgInfos.add(communityMsg);
		}
	}

	@Override
	public void registerReceiver() {
		IntentFilter mfilter = new IntentFilter();
		mfilter.addAction("28689");

		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				myReceiver, mfilter);
	}

	@Override
	public void unregisterReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
				myReceiver);
	}


	@Override
	public void onDestroy() {
		dissmissDialog();
	}

	private void synRepairOrderMsgListData() {
		mRepairOrderMsgInfos.clear();
		// Entry i takes the i-th element of each parallel array, so every array must hold at least
		// totalRepairOrderMessageNum elements.
		for (int i = 0; i < TcpProcessAcceptedData.totalRepairOrderMessageNum; i++) {
			RepairOrderMsgInfo repairOrderMsg = new RepairOrderMsgInfo();
			repairOrderMsg
					.setMsgId(TcpProcessAcceptedData.repairOrderMessageIndex[i]);			
			repairOrderMsg
					.setMsgStatus(TcpProcessAcceptedData.repairOrderMessageStatus[i]);
			repairOrderMsg
			.setMsgType(TcpProcessAcceptedData.repairOrderMessageType[i]);
			repairOrderMsg
					.setMsgYear(TcpProcessAcceptedData.repairOrderMessageYear[i]);
			repairOrderMsg
					.setMsgMonth(TcpProcessAcceptedData.repairOrderMessageMonth[i]);
			repairOrderMsg
					.setMsgDay(TcpProcessAcceptedData.repairOrderMessageDay[i]);
			repairOrderMsg
					.setMsgHour(TcpProcessAcceptedData.repairOrderMessageHour[i]);
			repairOrderMsg
					.setMsgMinute(TcpProcessAcceptedData.repairOrderMessageMinute[i]);
			mRepairOrderMsgInfos.add(repairOrderMsg);
		}


		// With zero orders, the dialog stays up while a toast shows, and the host activity
		// finishes 2000 ms later through the same handler.
		if (TcpProcessAcceptedData.totalRepairOrderMessageNum == 0) {
			showToast(mContext.getString(R.string.get_none_repair_order));
			mProgressHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					((Activity) mContext).finish();
				}
			}, 2000);
		} else {
			dissmissDialog();
		}

		// The adapter is refreshed in both branches, including the empty one.
		mAdapter.adapterChanged();	
		
		// Runs regardless of count: it cancels notification 5000, resets the stored flag to "0"
		// and broadcasts that the message indicator should hide.
		Constant.mNotificationManager.cancel(5000);
		FileUtils.setIniKey("getRepairOrderMessage", "0");
		Constant.ehomeContext.sendBroadcast(new Intent("cancel_community_message_show"));
	}

	private class RepairOrderMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A missing result extra defaults to false and is handled as the offline failure.
			boolean res = intent.getBooleanExtra("result", false);
			Log.d(TAG, "action=" + action);
			Log.d(TAG, "res=" + res);
			if (action.equalsIgnoreCase("28689")) {
				if (res) {
					synRepairOrderMsgListData();
				} else {
					try {
						// The dialog is not null-checked here; a NullPointerException would fall
						// into the empty catch.
						dialog.dismiss();
					} catch (Exception e) {
					}
					showToast(mContext
							.getString(R.string.community_offline));
					((Activity) mContext).finish();
				}
			}
		}
	}
}
