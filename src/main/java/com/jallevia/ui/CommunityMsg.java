/*
 * Shows the community message list inside a host activity. bind() sets up the list and the
 * delete-all button. Outside demo mode it then shows a progress dialog and sends a query over TCP.
 * Replies arrive as local broadcasts. CommunityMsgReceiver dismisses the dialog and then either
 * rebuilds the list from the static arrays in TcpProcessAcceptedData or finishes the activity. The
 * delete dialogs send a delete command and show the progress dialog again. showDialog and
 * dissmissDialog share the dialog field and mProgressHandler, so each path that ends a wait goes
 * through dissmissDialog, which also cancels the pending timeout.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.CommunityMsgAdapter;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.beans.CommunityMsgInfo;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

import java.util.ArrayList;

/**
 * Acts as its own list listener: a tap opens the detail screen for that message, and a long press
 * offers to delete just that message.
 */
public class CommunityMsg extends SubContent implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private static final String TAG = "CommunityMsg";
	private ProgressDialog dialog;
	private CommunityMsgAdapter mAdapter;
	private ListView mMessageList;
	private ArrayList<CommunityMsgInfo> mCommunityMsgInfos = new ArrayList<CommunityMsgInfo>();
	private Button mDeleteAll;
	/**
	 * Message codes for mProgressHandler: show_dialog arms the timeout, and clear_dialog is the
	 * timeout firing.
	 */
	private static final int clear_dialog = 0;
	private static final int show_dialog = 1;
	/**
	 * Set true when the receivers are registered and false in onDestroy; being static, it can be
	 * read without a reference to this screen.
	 */
	public static boolean isRunning = false;

	/**
	 * Keeps the last single-delete dialog so the exit broadcast can close it; the delete-all
	 * dialog is a local variable and is not stored here.
	 */
	EhomeDialog mDialog = null;

	public CommunityMsg(Context context, View view) {
		super(context, view);
	}

	// Re-arms a 6 s timeout while the progress dialog is shown; on timeout the screen is closed
	private Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == clear_dialog) {
				dissmissDialog();
				showToast(mContext.getString(R.string.get_data_fail));
				((Activity) mContext).finish();
			} else {
				Message message = obtainMessage(clear_dialog);
				mProgressHandler.sendMessageDelayed(message, 6000);
			}
		}
	};

    public void showToast(String msg){
    	Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

	/**
	 * On OK the command is sent first, then the confirm dialog closes and the wait dialog opens;
	 * the outcome arrives later as a broadcast.
	 */
	public void showDeleteAllDialog() {
		final EhomeDialog mDialog = new EhomeDialog(mContext, new TextView(
				mContext));

		mDialog.setTitle(R.string.delete_notice).setOnPositiveClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TcpSendData.sendDeleteAllCommunityMsgCmd();

						// 显示等待------------------
						Log.d(TAG, "=================sendDeleteAllCommunityMsgCmd----==Delete all");
						mDialog.dimiss();
						showDialog(mContext.getString(R.string.community_msg_deleting));
					}
				}).setOnNegativeButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dimiss();
			}
		}).show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
		Log.d(TAG, "====longclick()===========");

		// The position is copied into a final local so the OK listener can index
		// mCommunityMsgInfos when it is pressed.
		final int pos_temp = position;
		mDialog = new EhomeDialog(mContext, new TextView(mContext));
		mDialog.setTitle(R.string.delete_notice).setOnPositiveClickListener(
				new View.OnClickListener() {
					// 删除单条消息
					@Override
					public void onClick(View v) {

						TcpSendData.sendDeleteSingleCommunityMsgCmd(mCommunityMsgInfos.get(pos_temp).getMsgId());
						Log.d(TAG, "====longclick()=sendDeleteSingleid==="+ mCommunityMsgInfos.get(pos_temp).getMsgId());
						mDialog.dimiss();
						showDialog(mContext.getString(R.string.community_msg_deleting));
					}
				}).setOnNegativeButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dimiss();
			}
		}).show();

		// Returning true consumes the long press, so onItemClick is not fired for it as well.
		return true;
	}

	@Override
	public void bind() {
		mMessageList = (ListView) mView.findViewById(R.id.lv_community_msg__list);
		// Demo mode fills the list with local placeholder entries and skips the network query
		// further down.
		if (RegisterActivity.isdemo) {
			initCommunityMsgInfos();
		}
		// The adapter is given this same list instance, so the later clear and add calls in
		// synCommunityMsgListData need only adapterChanged() to redraw.
		mAdapter = new CommunityMsgAdapter(mContext, mCommunityMsgInfos);
		mMessageList.setAdapter(mAdapter);
		mMessageList.setOnItemClickListener(this);
		mMessageList.setOnItemLongClickListener(this);

		mDeleteAll = (Button) mView.findViewById(R.id.btn_community_msg_list_delete_all);
		mDeleteAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteAllDialog();
			}
		});

		if (!RegisterActivity.isdemo) {
			// The wait dialog is shown before the query is sent, so the timeout is already armed
			// when the request goes out.
			showDialog(mContext.getString(R.string.community_msg_network_connect_content));
			TcpSendData.sendQueryCommunityMsgCmd();
		}
	}

	private void showDialog(String MSG) {
		dialog = ProgressDialog.show(mContext, mContext.getString(R.string.community_msg_network_connect_title), MSG, true);
		dialog.setCancelable(true);
		// Sent with no delay; the handler answers it by posting clear_dialog 6000 ms later.
		mProgressHandler.sendEmptyMessage(show_dialog);
	}

	private void dissmissDialog() {
		if (dialog != null) {
			// dismiss can throw IllegalArgumentException when the dialog's window is no longer
			// attached to the window manager; here it is printed and ignored.
			try {
				dialog.dismiss();
			} catch(IllegalArgumentException e) {
				e.printStackTrace();
			}
			dialog = null;
		}
		// Both codes are removed so that neither a queued start nor an armed timeout outlives the
		// dismissal.
		mProgressHandler.removeMessages(show_dialog);
		mProgressHandler.removeMessages(clear_dialog);
	}

	private void initCommunityMsgInfos() {
		mCommunityMsgInfos.clear();
		// Builds 20 entries numbered from 1 with only a title set, so their id and date fields
		// keep the bean's defaults.
		for (int i = 0; i < 20; i++) {
			CommunityMsgInfo communityMsg = new CommunityMsgInfo();
			communityMsg.setMsgTitle((i + 1) + "--已读--社区--停水通知,请社区用户及时做好准备...--2011/6/22-17:30");
			mCommunityMsgInfos.add(communityMsg);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent mIntent = new Intent();
		final int pos_temp = position;
		// The extras tell EhomeUIActivity which layout and class to load, plus the chosen
		// message's id, type, title and formatted time.
		mIntent.putExtra("layoutId", R.layout.community_msg_text);
		mIntent.putExtra("className", CommunityMsgText.class.getName());
		mIntent.putExtra("byte_Id", mCommunityMsgInfos.get(pos_temp).getMsgId()); // id
		mIntent.putExtra("type", CommunityMsgAdapter.getMessageType(mCommunityMsgInfos.get(pos_temp).getMsgType()));// 类型
		mIntent.putExtra("short", mCommunityMsgInfos.get(pos_temp).getMsgTitle().substring(0, mCommunityMsgInfos.get(pos_temp).getMsgTitle().length()));
		mIntent.putExtra("time", getTime(pos_temp));// 时间
		Log.d(TAG, "===========Selected Send Msg ID"	+ mCommunityMsgInfos.get(pos_temp).getMsgId());
		mIntent.setClass(mContext, EhomeUIActivity.class);
		mContext.startActivity(mIntent);
	}

	private String getTime(int pos_temp) {
		String tempMinute = mCommunityMsgInfos.get(pos_temp).getMsgMinute()	+ "";

		// A single-digit minute is zero-padded, for example 5 becomes "05"; month, day and hour
		// are left unpadded.
		if (tempMinute.length() == 1) {
			tempMinute = "0" + tempMinute;
		}

		// Example: year 2011, month 6, day 22, hour 17, minute 5 gives "2011/6/22--17:05".
		String strDate = mCommunityMsgInfos.get(pos_temp).getMsgYear() + "/"
				+ mCommunityMsgInfos.get(pos_temp).getMsgMonth() + "/"
				+ mCommunityMsgInfos.get(pos_temp).getMsgDay() + "--"
				+ mCommunityMsgInfos.get(pos_temp).getMsgHour() + ":"
				+ tempMinute;
		Log.d(TAG, "========getTime=" + strDate);
		return strDate;
	}

	/**
	 * A single receiver instance, so that unregisterReceiver removes exactly what registerReceiver
	 * added.
	 */
	CommunityMsgReceiver myReceiver = new CommunityMsgReceiver();

	private class CommunityMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			boolean res = intent.getBooleanExtra("result", false);

			Log.i("action=", action);
			// For action 28672, a true result ends the wait and rebuilds the list; a false or
			// missing result shows the offline toast and finishes the activity.
			if (action.equalsIgnoreCase("28672")) {
				if (res) {

					dissmissDialog();
					synCommunityMsgListData();

				} else {
					dissmissDialog();
					showToast(mContext.getString(R.string.community_offline));
					((Activity) mContext).finish();
				}
			} else if (action.equalsIgnoreCase("28673")) {

				// For action 28673, a true result replaces the wait dialog with a new one
				// (restarting its timeout) and queries the list again; in demo mode a true result
				// does nothing.
				if (res) {
					if (!RegisterActivity.isdemo) {
						dissmissDialog();
						showDialog(mContext.getString(R.string.community_msg_network_connect_content));
						TcpSendData.sendQueryCommunityMsgCmd();
					}
				} else {
					dissmissDialog();
					showToast(mContext.getString(R.string.community_offline));
					((Activity) mContext).finish();
				}

			}

			// This check is outside the chain above; it closes any open single-delete dialog
			// before finishing the activity.
			if (action.equalsIgnoreCase("EVT_NEW_MSG_EXIT")) {
				if (mDialog != null) {
					mDialog.dimiss();
				}
				((Activity) mContext).finish();
			}
		}
	}

	@Override
	public void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("28672");
		filter.addAction("28673");
		filter.addAction("28674");
		filter.addAction("-20480");
		filter.addAction("EVT_NEW_MSG_EXIT");
		// Registered with LocalBroadcastManager, so only broadcasts sent in-process through it
		// reach myReceiver.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, filter);
		isRunning = true;
	}

	@Override
	public void unregisterReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
	}

	@Override
	public void onDestroy() {
		// Dismissing here also removes a pending timeout, so it cannot call finish() after the
		// screen is destroyed.
		dissmissDialog();
		isRunning = false;
	}

	/**
	 * Copies the i-th element of each parallel static array into one CommunityMsgInfo, so every
	 * array must hold at least totalCommunityMessageNum entries; titles are decoded from UTF-8
	 * using their stored byte lengths.
	 */
	private void synCommunityMsgListData() {
		mCommunityMsgInfos.clear();
		CommunityMsgInfo communityMsg;
		for (int i = 0; i < TcpProcessAcceptedData.totalCommunityMessageNum; i++) {
			communityMsg = new CommunityMsgInfo();
			communityMsg.setMsgId(TcpProcessAcceptedData.communityMessageIndex[i]);
			communityMsg.setMsgStatus(TcpProcessAcceptedData.communityMessageStatus[i]);
			communityMsg.setMsgType(TcpProcessAcceptedData.communityMessageType[i]);

			String str = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.communityMessageTitle[i],
					TcpProcessAcceptedData.communityMessageTitleLength[i]);
			communityMsg.setMsgTitle(str);
			communityMsg.setMsgYear(TcpProcessAcceptedData.communityMessageYear[i]);
			communityMsg.setMsgMonth(TcpProcessAcceptedData.communityMessageMonth[i]);
			communityMsg.setMsgDay(TcpProcessAcceptedData.communityMessageDay[i]);
			communityMsg.setMsgHour(TcpProcessAcceptedData.communityMessageHour[i]);
			communityMsg.setMsgMinute(TcpProcessAcceptedData.communityMessageMinute[i]);
			mCommunityMsgInfos.add(communityMsg);
		}

		// With zero messages the screen closes, but execution still carries on to the refresh and
		// notification clean-up below.
		if (TcpProcessAcceptedData.totalCommunityMessageNum == 0) {
			dissmissDialog();
			showToast(mContext.getString(R.string.community_msg_no_title));
			((Activity) mContext).finish();
		}

		mAdapter.adapterChanged();

		// 通知栏去除
		Constant.mNotificationManager.cancel(5000);
		// After a fetch, the notification is cancelled, the stored getCommunityMessage key is
		// reset to "0" and other components are told to hide the new-message indicator.
		FileUtils.setIniKey("getCommunityMessage", "0");
		LocalBroadcastManager.getInstance(Constant.ehomeContext)
		.sendBroadcast(new Intent("cancel_community_message_show"));

	}
}
