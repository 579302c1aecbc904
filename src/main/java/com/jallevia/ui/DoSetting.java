/*
 * Shows a list of DO settings and refreshes it from the unit. bind shows a spinner and sends a TCP
 * query. showDialog posts show_dialog, which arms a 6 s clear_dialog timeout. A local broadcast
 * with action "20504" dismisses the spinner, cancels the timeout and rebuilds the adapter; if it
 * never arrives, the timeout dismisses the spinner and shows a failure toast.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.DoSettingAdaptor;

public class DoSetting extends SubContent implements View.OnClickListener{
	private ListView mCardList;
	private DoSettingAdaptor mAdapter;
	
	private ProgressDialog progressDialog;
	private BroadcastReceiver broadcastReceiver;
	private final int clear_dialog = 0;
	private final int show_dialog = 1;
	
	public DoSetting(Context context, View mView) {
		super(context,mView);	
		
		mCardList = (ListView) mView.findViewById(R.id.lv_do_setting_list);
		mAdapter = new DoSettingAdaptor(mContext);
		mCardList.setAdapter(mAdapter);
	}
	
	@Override
	public void bind() {
		progressDialog = new ProgressDialog(mContext);
		boolean isdemo = RegisterActivity.isdemo;
		showDialog();
		TcpSendData.sendQueryDOCmd();//send data to get do values
	}

	@Override
	public void onClick(View v) {
		
	}
	
	private Handler mProgressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == clear_dialog){
            	if(progressDialog!=null){
	            	try{
	            		progressDialog.dismiss();
	            		// Nulling the field makes dismissDialog and unregisterReceiver skip the
	            		// dialog afterwards.
	            		progressDialog = null;
	            	}catch(IllegalArgumentException e){
	            		e.printStackTrace();
	            	}
				}
            	// The failure toast shows whenever the timeout fires, even if the dialog was
            	// already null.
            	Toast.makeText(mContext.getApplicationContext(), R.string.get_data_fail, Toast.LENGTH_LONG).show();
			}
            else if(msg.what == show_dialog){
            	// time out the progress dialog after 6 seconds
            	Message message = obtainMessage(clear_dialog);
            	mProgressHandler.sendMessageDelayed(message, 6000);
            }
        }
    };
	
	private class DoSettingReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// This action is registered but ignored.
			if("SIP has Register".equals(action))
			{
			}else if("20504".equals(action)){
				dismissDialog();
				// A new DoSettingAdaptor replaces the old one on each reply.
				mAdapter = new DoSettingAdaptor(mContext);
				mCardList.setAdapter(mAdapter);
			}
			
		}
	}
	
	@Override
	public void registerReceiver() {
		broadcastReceiver = new DoSettingReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("SIP has Register");
		filter.addAction("20504");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, filter);
	}
	
	@Override
	public void unregisterReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
		if(progressDialog!=null){
			try{
				progressDialog.dismiss();
					progressDialog = null;
			}catch(IllegalArgumentException e){
			    e.printStackTrace();
			}
			// The timeout is cancelled only while the dialog is still non-null; once it has fired,
			// the dialog is null and nothing is pending.
			mProgressHandler.removeMessages(clear_dialog);
    	}
	}
	
	private void showDialog(){
		progressDialog.show();
		progressDialog.setContentView(new ProgressBar(mContext));
		// 1 is show_dialog, which arms the 6 s timeout.
		mProgressHandler.sendEmptyMessage(1);
	}
	
	private void dismissDialog(){
		if(progressDialog!=null){
			try{
				progressDialog.dismiss();
				progressDialog = null;
			}catch(IllegalArgumentException e){
				e.printStackTrace();
			}
			mProgressHandler.removeMessages(clear_dialog);
    	}
	}
}
