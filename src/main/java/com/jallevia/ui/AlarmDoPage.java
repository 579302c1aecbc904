/*
 * Shows a two-cell grid menu of alarm settings and opens the chosen screen in EhomeUIActivity. The
 * intent extras name the layout resource and the class to use. The constructor builds the grid and
 * its click handling. registerReceiver and unregisterReceiver add and remove a receiver for the
 * "SIP has Register" action on the context, and each calls the SubContent version after its own
 * step. In the shown code, the receiver and bind test their conditions but take no action.
 */
package com.jallevia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.ImgAdapter;
import com.jallevia.utils.Log;

public class AlarmDoPage extends  SubContent implements View.OnClickListener {
	private BroadcastReceiver broadcastReceiver;
	private static final String TAG = "AlarmDoPage";
	/**
	 * Icons for the two grid cells, passed with mItemTexts to ImgAdapter. Both cells use the same
	 * drawable.
	 */
	private int[] mItemImgIds = new int[] { R.drawable.alarmreleated,
			R.drawable.alarmreleated };
	private GridView mGridView;
	/**
	 * Java runs field initializers after the super constructor returns, so mContext must already
	 * be set by SubContent when these labels are read.
	 */
	String[] mItemTexts = new String[] {
			mContext.getString(R.string.alarm_do_setting),
			mContext.getString(R.string.alarm_action_setting) };

	public AlarmDoPage(Context context, View mView) {
		super(context,mView);
		
		mGridView = (GridView) mView.findViewById(R.id.gv_alarmdopage);
		mGridView.setAdapter(new ImgAdapter(mContext, mItemImgIds, mItemTexts));
		mGridView
		 .setOnItemClickListener(new AdapterView.OnItemClickListener(){
			 @Override
			 public void onItemClick(
			   android.widget.AdapterView<?> parent,
			   android.view.View view, int position,
			   long id){
			  Log.d(TAG , "position" + position);
			  Intent mIntent = new Intent();
			  // Position is the grid cell index. 0 opens the DO setting list and 1 the alarm
			  // action setting, each naming its layout and class in the extras. Any other position
			  // does nothing.
			  switch (position)
			  {
			  case 0:
				  mIntent.setClass(mContext,
						   EhomeUIActivity.class);
						 mIntent.putExtra("layoutId",
						   R.layout.do_setting_lv);
						 mIntent.putExtra("className",
						   DoSetting.class.getName());
						 mContext.startActivity(mIntent);
				break;
			  case 1:
				  mIntent.setClass(mContext,
						   EhomeUIActivity.class);
						 mIntent.putExtra("layoutId",
						   R.layout.alarmdosetting);
						 mIntent.putExtra("className",
								 AlarmDoSetting.class.getName());
						 mContext.startActivity(mIntent);
						 
				  
				  break;
			  default:
				  break;
			  }
			 }
			});
	}
	
	private class receiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("SIP has Register".equals(action)) {
				
			}
			
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}


	@Override
	public void bind() {
		
		
		if (RegisterActivity.isdemo == true) {
			
		} 
		
		
	}


	@Override
	public void registerReceiver() {
		// unregisterReceiver removes the receiver stored here, so each unregister must follow a
		// register call on this page.
		broadcastReceiver = new receiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("SIP has Register");
		mContext.registerReceiver(broadcastReceiver,
				mFilter);
		super.registerReceiver();
	}


	@Override
	public void unregisterReceiver() {
		mContext.unregisterReceiver(broadcastReceiver);
		super.unregisterReceiver();
	}
}
