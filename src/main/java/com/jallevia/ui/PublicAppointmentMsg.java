/*
 * Shows the list of public-facility appointment messages inside a host activity. In demo mode the
 * list gets twenty empty entries. Otherwise bind opens a progress dialog and sends a TCP request,
 * and the reply comes back as a local broadcast with action "28692". A true result copies the
 * index-aligned static arrays of TcpProcessAcceptedData into the shared list and refreshes the
 * adapter. A false result, or six seconds without a reply, closes the dialog, shows a toast and
 * finishes the activity; the receiver has to be registered while the request is pending or the
 * reply is never delivered.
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
import com.jallevia.adapter.PublicAppointmentMsgAdapter;
import com.jallevia.beans.PublicAppointmentMsgInfo;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;

import java.util.ArrayList;

public class PublicAppointmentMsg extends SubContent{

	private ListView mMessageList;

	private PublicAppointmentMsgAdapter mAdapter;

	private ArrayList<PublicAppointmentMsgInfo> mPublicAppointmentMsgInfos = new ArrayList<PublicAppointmentMsgInfo>();

	PublicAppointmentMsgReceiver myReceiver = new PublicAppointmentMsgReceiver();

	private ProgressDialog dialog;

	/**
	 * Message codes for mProgressHandler: SHOW_dIALOG starts the timeout and CLEAR_DIALOG is the
	 * timeout firing.
	 */
	private static final int CLEAR_DIALOG = 0;
	private static final int SHOW_dIALOG = 1;
	
	/**
	 * Runs the request timeout on the main thread: a SHOW_dIALOG message schedules a CLEAR_DIALOG,
	 * and when that one runs the screen gives up, closes the dialog and finishes the activity.
	 */
	private Handler mProgressHandler = new Handler() {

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
				// 6000 ms is the whole wait; dissmissDialog removes this pending message when a
				// reply arrives in time.
				mProgressHandler.sendMessageDelayed(message, 6000);
			}

		}
	};	

	public PublicAppointmentMsg(Context context, View mView) {
		super(context, mView);
	}
	
	public void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}	

	@Override
	public void bind() {
		
		mMessageList = (ListView) mView.findViewById(R.id.lv_public_appointment_msg_list);
		
		if(RegisterActivity.isdemo) {
			initPublicAppointmentMsgInfos();
		}
		
		mAdapter = new PublicAppointmentMsgAdapter(mContext, mPublicAppointmentMsgInfos);
		mMessageList.setAdapter(mAdapter);
		
		// Outside demo mode the list starts empty and is only filled once the broadcast reply
		// arrives.
		if (!RegisterActivity.isdemo){
			showDialog(mContext.getString(R.string.check_reservation_order_waiting));
			TcpSendData.sendCheckAppointmentPublicFacilitiesCmd();
		}
		
		
	}
	
	private void showDialog(String MSG) {
		dialog = ProgressDialog.show(mContext, mContext.getString(R.string.community_msg_network_connect_title), MSG, true);
		dialog.setCancelable(true);
		// Queues the timeout start handled by mProgressHandler.
		mProgressHandler.sendEmptyMessage(SHOW_dIALOG);		
	}
	
	private void dissmissDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {

			}
		}

		// Removing both codes cancels the timeout whether it is queued or not yet scheduled, so a
		// late CLEAR_DIALOG cannot finish the activity after data has arrived.
		mProgressHandler.removeMessages(SHOW_dIALOG);
		mProgressHandler.removeMessages(CLEAR_DIALOG);
	}	
	
	private void initPublicAppointmentMsgInfos() {
		mPublicAppointmentMsgInfos.clear();

		// The twenty blank entries give the demo layout rows to show; their fields keep default
		// values.
		for (int i = 0; i < 20; i++) {
			PublicAppointmentMsgInfo communityMsg = new PublicAppointmentMsgInfo();
			mPublicAppointmentMsgInfos.add(communityMsg);
		}
	}	

	@Override
	public void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		// This action string and the check in onReceive must match.
		filter.addAction("28692");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver,filter);
	}
	
	@Override
	public void unregisterReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
	}
	
	@Override
	public void onDestroy() {
		dissmissDialog();
	}	

	private class PublicAppointmentMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// A missing extra counts as failure.
			boolean res = intent.getBooleanExtra("result", false);

			if (action.equalsIgnoreCase("28692")) {
				if (res) {
					synPublicAppointmentMsgListData();
				} else {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}

					showToast(mContext.getString(R.string.community_offline));
					
					((Activity)mContext).finish();					
				}
			}
		}

	}
	
	/**
	 * Rebuilds the list from index-aligned arrays: entry i takes element i of every array, so each
	 * array must hold at least totalPublicAppointmentMessageNum items. The list is cleared and
	 * refilled in place because the adapter holds this same instance.
	 */
	private void synPublicAppointmentMsgListData() {

		mPublicAppointmentMsgInfos.clear();

		for (int i = 0; i < TcpProcessAcceptedData.totalPublicAppointmentMessageNum; i++) {
			PublicAppointmentMsgInfo appointmentMsg = new PublicAppointmentMsgInfo();
			appointmentMsg.setMsgId(TcpProcessAcceptedData.publicAppointmentMessageIndex[i]);
			// The name arrives as UTF-8 bytes with a separate length, and only that many bytes are
			// decoded.
			appointmentMsg.setMsgName(DataConversion.UTF8ByteToString(TcpProcessAcceptedData.publicAppointmentMessageName[i],TcpProcessAcceptedData.publicAppointmentMessageNameLength[i]));
			appointmentMsg.setMsgYear(TcpProcessAcceptedData.publicAppointmentMessageYear[i]);
			appointmentMsg.setMsgMonth(TcpProcessAcceptedData.publicAppointmentMessageMonth[i]);
			appointmentMsg.setMsgDay(TcpProcessAcceptedData.publicAppointmentMessageDay[i]);
			appointmentMsg.setMsgWeekday(TcpProcessAcceptedData.publicAppointmentMessageWeekday[i]);
			appointmentMsg.setMsgStartHour(TcpProcessAcceptedData.publicAppointmentMessageStartHour[i]);
			appointmentMsg.setMsgEndHour(TcpProcessAcceptedData.publicAppointmentMessageEndHour[i]);
			appointmentMsg.setMsgStartMinute(TcpProcessAcceptedData.publicAppointmentMessagetStartMinute[i]);
			appointmentMsg.setMsgEndMinute(TcpProcessAcceptedData.publicAppointmentMessageEndMinute[i]);
			appointmentMsg.setMsgStatus(TcpProcessAcceptedData.publicAppointmentMessageStatus[i]);
			appointmentMsg.setMsgFailReason(TcpProcessAcceptedData.publicAppointmentMessageFailReason[i]);
			mPublicAppointmentMsgInfos.add(appointmentMsg);
		}
		// With no messages a toast explains and the activity finishes two seconds later.
		if(TcpProcessAcceptedData.totalPublicAppointmentMessageNum == 0){
			showToast(mContext.getString(R.string.appointment_msg_no_title));
			mProgressHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					((Activity)mContext).finish();
				}
			}, 2000);			
		}
		else {
			dissmissDialog();
		}

		mAdapter.adapterChanged();

		// This runs after every successful reply, even an empty one.
		Constant.mNotificationManager.cancel(5000);				
	    FileUtils.setIniKey("getPublicAppointmentMessage", "0");		
		Constant.ehomeContext.sendBroadcast(new Intent("cancel_community_message_show"));//通知取消社区消息显示
	}	

}
