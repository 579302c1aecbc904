/*
 * Loads, edits and saves five outgoing phone numbers on the device: three alarm entries, one
 * stay-out entry and one alarm-admin entry. bind() finds the fields, shows a progress dialog, arms
 * two timeouts and sends a query. A "28680" broadcast either fills the fields through the inner
 * handler from the static arrays in TcpProcessAcceptedData or reports failure. onClick sends a set
 * command only for fields whose text differs from the last loaded value and counts them; each
 * successful "28681" reply is counted against that number. registerReceiver() must be called
 * before any replies are expected, and unregisterReceiver() dismisses the dialog.
 */
package com.jallevia.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.DataConversion;

/**
 * 外线号码设置，同步查询，同步设置
 */
@SuppressLint("HandlerLeak")
public class OuterNumSetting extends SubContent implements View.OnClickListener{
	/**
	 * et1 to et3 show the alarm entries with index 1 to 3; et4 and et5 show the first stay-out
	 * entry and the first alarm-admin entry.
	 */
	private EditText et1,et2,et3,et4,et5;
	private Button save;
	/**
	 * Values last loaded from the device. onClick compares the edited text against these, so only
	 * changed numbers are sent; before any query succeeds, every non-empty field counts as
	 * changed.
	 */
	private String num1 ="",num2 = "",num3 = "",num4 = "",num5 = "";
	private ProgressDialog progressDialog;
	private final static int show_dialog = 1;
	private final static int clear_dialog = 0;
	/**
	 * A show_dialog message schedules clear_dialog 6 s later. clear_dialog dismisses the dialog
	 * and toasts a failure; dismissDialog removes the pending clear_dialog when a reply arrives in
	 * time.
	 */
	private Handler mProgressHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == clear_dialog){
				if(progressDialog!=null){
					// The dismiss exception is caught and printed so the handler keeps running.
					try{
					progressDialog.dismiss();
					}catch(IllegalArgumentException e){
						e.printStackTrace();
					}
				}
				Toast.makeText(mContext.getApplicationContext(), R.string.get_data_fail, Toast.LENGTH_LONG).show();
			}else{
				Message message = obtainMessage(clear_dialog);
				mProgressHandler.sendMessageDelayed(message, 6*1000);
			}
		}
		
	};
	public OuterNumSetting(Context mContext, View mView) {
		super(mContext, mView);
	}
	@Override
	public void bind() {
		progressDialog =  new ProgressDialog(mContext);
		et1 = (EditText)mView.findViewById(R.id.alarm_edit1);
		et2 = (EditText)mView.findViewById(R.id.alarm_edit2);
		et3 = (EditText)mView.findViewById(R.id.alarm_edit3);
		et4 = (EditText)mView.findViewById(R.id.alarm_edit4);
		et5 = (EditText)mView.findViewById(R.id.alarm_admin_num);
		save = (Button)mView.findViewById(R.id.num_save);
		save.setOnClickListener(this);
		// In demo mode no query is sent and every field stays empty.
		if(!RegisterActivity.isdemo){
			progressDialog.show();
			progressDialog.setContentView((new ProgressBar(mContext)));
			
			// Two timeouts start together: the 6 s clear_dialog on mProgressHandler and message
			// 9999 on handler after 10 s. A successful query removes the second in the 28680 case.
			mProgressHandler.sendEmptyMessage(show_dialog);
			handler.sendMessageDelayed(Message.obtain(handler, 9999), 10 * 1000);
			TcpSendData.sendQueryCallOutNumCmd((byte) 1);
		}
	}
	/**
	 * onClick sets s_send_count; the receiver raises s_receive_count. For example, two changed
	 * fields give s_send_count 2, and the success toast appears on the second successful reply.
	 */
	private int s_receive_count = 0;
	private int s_send_count = 0;
	private class receiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean res = intent.getBooleanExtra("result", false);
			String action = intent.getAction();
			
			// Only successful set replies are counted; a failed one keeps the counts unequal, so
			// no success toast appears.
			if ("28681".equals(action) && res) {
				s_receive_count ++;
				if (s_receive_count == s_send_count){
					Toast.makeText(mContext, mContext.getString(R.string.setting_success), Toast.LENGTH_SHORT).show();
				}
			}
			
			// Success posts 28680 so the handler refills the fields; failure posts 9999, which
			// shows the failure toast. Both paths close the dialog.
			if(action.equals("28680")){
				if(res){
					handler.sendEmptyMessage(28680);
					dismissDialog();
				}else{
					handler.sendEmptyMessage(9999);
					dismissDialog();
				}
			}else if ("SIP has Register".equals(action)){
			}
		}
	}
	// 销毁掉对话框
	private void dismissDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			// Without this, the 6 s clear_dialog would still fire after a reply and show a failure
			// toast.
			mProgressHandler.removeMessages(clear_dialog);
		}
	}
	private class handler extends Handler{
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 28680:
				handler.removeMessages(9999);
				// Cleared first so that slots missing from the reply show empty instead of stale
				// values.
				num1 = num2 = num3 = num4 = num5 = "";
				// With one or two entries, each entry's index (1 to 3) chooses which of num1 to
				// num3 it fills. For example, two entries with indexes {3,1} fill num3 from entry
				// 0 and num1 from entry 1, leaving num2 empty.
				if(TcpProcessAcceptedData.call_out_num_alarm_amount==1){
					if(TcpProcessAcceptedData.call_out_num_alarm_index[0]==1){
						num1 = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.call_out_num_alarm[0], TcpProcessAcceptedData.call_out_num_alarm_length[0]);
					}else if(TcpProcessAcceptedData.call_out_num_alarm_index[0]==2){
						num2 = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.call_out_num_alarm[0], TcpProcessAcceptedData.call_out_num_alarm_length[0]);
					}else if(TcpProcessAcceptedData.call_out_num_alarm_index[0]==3){
						num3 = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.call_out_num_alarm[0], TcpProcessAcceptedData.call_out_num_alarm_length[0]);
					}
				}
				if(TcpProcessAcceptedData.call_out_num_alarm_amount==2){
					for(int i =0;i<2;i++){
						if(TcpProcessAcceptedData.call_out_num_alarm_index[i]==1){
							num1 = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.call_out_num_alarm[i], TcpProcessAcceptedData.call_out_num_alarm_length[i]);
						}else if(TcpProcessAcceptedData.call_out_num_alarm_index[i]==2){
							num2 = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.call_out_num_alarm[i], TcpProcessAcceptedData.call_out_num_alarm_length[i]);
						}else if(TcpProcessAcceptedData.call_out_num_alarm_index[i]==3){
							num3 = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.call_out_num_alarm[i], TcpProcessAcceptedData.call_out_num_alarm_length[i]);
						}
					}
				}
				// With three entries, they are taken in array order without checking the index.
				if(TcpProcessAcceptedData.call_out_num_alarm_amount==3){
					num1 = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.call_out_num_alarm[0], TcpProcessAcceptedData.call_out_num_alarm_length[0]);
					num2 = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.call_out_num_alarm[1], TcpProcessAcceptedData.call_out_num_alarm_length[1]);
					num3 = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.call_out_num_alarm[2], TcpProcessAcceptedData.call_out_num_alarm_length[2]);
				}
				// Only the first stay-out entry and the first admin entry are shown, whatever the
				// count.
				if(TcpProcessAcceptedData.call_out_num_stayOut_amount!=0){
					num4 = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.call_out_num_stayOut[0], TcpProcessAcceptedData.call_out_num_stayOut_length[0]);
				}
				if(TcpProcessAcceptedData.call_out_num_alarmadmin_amount!=0){
					num5 = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.call_out_num_alarmadmin[0], TcpProcessAcceptedData.call_out_num_alarmadmin_length[0]);
					}
				// These texts become the baseline that onClick compares against.
				et1.setText(num1);
				et2.setText(num2);
				et3.setText(num3);
				et4.setText(num4);
				et5.setText(num5);

				break;
            case 9999:
                Toast.makeText(mContext, R.string.get_data_fail, Toast.LENGTH_LONG).show();
                break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	@Override
	public void onClick(View v) {
		// The dialog is closed by dismissDialog when the re-query sent at the end of this method
		// answers.
		progressDialog.show();
		s_receive_count = 0;
		s_send_count = 0;
		if(!et1.getText().toString().equals(num1)){
			// The first byte matches the group the field was loaded from (1 alarm, 2 stay-out, 3
			// admin); the second is the slot within it.
			TcpSendData.sendSetCallOutNumCmd((byte)1, (byte) 1, et1.getText().toString());
			s_send_count ++;
		}
		if(!et2.getText().toString().equals(num2)){
			TcpSendData.sendSetCallOutNumCmd((byte)1, (byte) 2, et2.getText().toString());
			s_send_count ++;
		}
		if(!et3.getText().toString().equals(num3)){
			TcpSendData.sendSetCallOutNumCmd((byte)1, (byte) 3, et3.getText().toString());
			s_send_count ++;
		}
		if(!et4.getText().toString().equals(num4)){
			TcpSendData.sendSetCallOutNumCmd((byte)2, (byte) 1, et4.getText().toString());
			s_send_count ++;
		}
		if(!et5.getText().toString().equals(num5)){
			TcpSendData.sendSetCallOutNumCmd((byte)3, (byte) 1, et5.getText().toString());
			s_send_count ++;
		}
		// Re-querying refreshes the fields and the baseline values with what the device now
		// stores.
		TcpSendData.sendQueryCallOutNumCmd((byte) 1);
		
	}
	public void registerReceiver(){
		// A new receiver is created on each call; unregisterReceiver removes the latest one.
		receiver = new receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("28680");
		filter.addAction("28681");
		filter.addAction("SIP has Register");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
		super.registerReceiver();
	}
	public void unregisterReceiver(){
		if(progressDialog!=null){
			try{
				progressDialog.dismiss();
			}catch(IllegalArgumentException e){
				e.printStackTrace();
			}
		}
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
		super.unregisterReceiver();
	}
	private receiver receiver;
	private Handler handler = new handler();
}
