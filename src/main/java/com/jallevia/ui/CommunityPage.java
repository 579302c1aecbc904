/*
 * Shows a three-cell grid for community messages, home messages and photos, and keeps the first
 * and third icons in step with flags read from the ini store. bind reads those flags, fills the
 * grid through ImgAdapter and routes taps to activities, reusing one shared Intent for every
 * launch. A local broadcast receiver, attached by registerReceiver and detached by
 * unregisterReceiver, swaps the first icon between its normal and new-message images and rebuilds
 * the adapter. notificationMe posts a status-bar notification whose tap opens the same message
 * list as the first cell.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.adapter.ImgAdapter;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

public class CommunityPage extends SubContent implements View.OnClickListener{
	private GridView mGridView;
	private final static String TAG = "CommunityPage";
	//定义图片id数组
	private String[] mItemTexts = new String[3];
	/**
	 * Icon for each grid cell. bind overwrites entries 0 and 2, so these starting values only hold
	 * until bind runs.
	 */
	private int[] mItemImgIds = new int[]{R.drawable.community_msg_ic,R.drawable.call_record,R.drawable.img1058};
	private int[] mItemImgIds2 = new int[]{R.drawable.call_record,R.drawable.img1058};
	
	/**
	 * One Intent is shared by the click handler and notificationMe. Extras put on it for the
	 * message list stay on it, so later launches of AudioMessage or PhotoPicker carry them too.
	 */
	Intent mIntent = new Intent();
	CommunityMsgReceiver myReceiver = new CommunityMsgReceiver();
	public CommunityPage(Context mContext, View mView) {
		super(mContext, mView);
		//定义文字数组
		mItemTexts[0] = mContext.getString(R.string.community_message);
		mItemTexts[1] = mContext.getString(R.string.home_message);
		mItemTexts[2] = mContext.getString(R.string.ehome_photos);
		// The grid is looked up once here, and bind and the receiver both reuse this reference.
		mGridView = (GridView) mView.findViewById(R.id.gv_communitypage);
	}
	public void showToast(String str){
		//创建和显示Toast
		Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
	}
	private class CommunityMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();    
			Log.i("action=", action);
			// Only the message show and cancel actions act here. The news actions registered
			// alongside them match neither branch, so the grid stays as it is.
			if (action.equals("community_message_show") ){//Community Message
				mItemImgIds[0] = R.drawable.community_msg_ic_new;
				// A fresh adapter is set instead of notifying the old one, so the grid redraws
				// with the changed icon array.
				mGridView.setAdapter(new ImgAdapter(mContext, mItemImgIds, mItemTexts));
				Log.d(TAG, "************************************======Receive new community message==");
			}else if(action.equals("cancel_community_message_show")){
				mItemImgIds[0] = R.drawable.community_msg_ic;
				mGridView.setAdapter(new ImgAdapter(mContext, mItemImgIds, mItemTexts));
			}			
		}			
	}
	public void registerReceiver(){
		//1.创建IntentFilter
		IntentFilter filter = new IntentFilter();
		//2.指定BroadcastReceiver监听的Action
		filter.addAction("community_message_show");
		filter.addAction("community_news_show");
		filter.addAction("cancel_community_message_show");
		filter.addAction("cancel_community_news_show");
		//3.注册BroadcastReceiver
		LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, filter);
		Log.d(TAG, "************************************======register Receiver successfully==");
	}
	public void unregisterReceiver(){
		// Must follow registerReceiver on the same page object, since myReceiver is the instance
		// that was registered.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
	}
	private void notificationMe() {
		// The cast requires mContext to be an Activity; any other Context type throws
		// ClassCastException here.
		NotificationManager mManager = (NotificationManager) ((Activity)mContext).getSystemService(Context.NOTIFICATION_SERVICE);
		String MsgCome = mContext.getString(R.string.community_msg_ticket_text);
		Notification mNotify = new Notification(R.drawable.community_ic_notify, MsgCome, System.currentTimeMillis());
		// Sound and vibration use the system defaults, and FLAG_AUTO_CANCEL clears the
		// notification once it is tapped.
		mNotify.defaults |= Notification.DEFAULT_SOUND;
		mNotify.defaults |= Notification.DEFAULT_VIBRATE;
		mNotify.flags |= Notification.FLAG_AUTO_CANCEL;	

		Log.d(TAG, "************************************======Begin  Start Activity==");
		mIntent.putExtra("layoutId", R.layout.community_msg_list);
		mIntent.putExtra("className", CommunityMsg.class.getName());
		mIntent.setClass(mContext, EhomeUIActivity.class);
		Log.d(TAG, "************************************======End Activity==");
		// With request code 0 and flags 0, a later call with a matching Intent gets the existing
		// PendingIntent back and does not update its extras.
		PendingIntent pintent = PendingIntent.getActivity(mContext, 0, mIntent, 0);
		mNotify.setLatestEventInfo(mContext,mContext.getString(R.string.community_message), mContext.getString(R.string.community_msg_notify_content), pintent);
		// Notification id 0 makes each new post replace the previous one instead of stacking.
		mManager.notify(0, mNotify);
	}
	
	public void bind() {
		// An ini value of exactly "1" selects the alternate third icon. Any other value, including
		// the one written on a photo tap, selects the default one.
		if(FileUtils.getIniKey("newguest").equals("1"))
		{
			mItemImgIds[2] = R.drawable.img1059;
		}
		else
		{
			mItemImgIds[2] = R.drawable.img1058;
		}
		// The same rule applies to the first icon: "1" shows the new-message image, so that state
		// survives page rebuilds without waiting for a broadcast.
		if(FileUtils.getIniKey("getCommunityMessage").equals("1")){
			mItemImgIds[0] = R.drawable.community_msg_ic_new;
		}else{
			mItemImgIds[0] = R.drawable.community_msg_ic;
		}		
		mGridView.setNumColumns(3);
		//配置适配器
		mGridView.setAdapter(new ImgAdapter(mContext, mItemImgIds, mItemTexts));
		//为gridView增加监听器
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.d("CommunityPage","position" + position);
				// Positions follow mItemTexts order. 0 opens the message list inside
				// EhomeUIActivity through the layoutId and className extras, 1 opens AudioMessage
				// and 2 opens PhotoPicker.
				switch(position){
				case 0:
					mIntent.putExtra("layoutId", R.layout.community_msg_list);
					mIntent.putExtra("className", CommunityMsg.class.getName());
					mIntent.setClass(mContext, EhomeUIActivity.class);
					mContext.startActivity(mIntent);
					break;
				case 1:
					mIntent.setClass(mContext, AudioMessage.class);
					mContext.startActivity(mIntent);
					break;
				case 2:
					//判断有没有可用的SD 卡
					String sdCardExit = Environment.getExternalStorageState();
					if (sdCardExit.equals(Environment.MEDIA_MOUNTED)) {
						// Clearing the newguest key here makes the next bind show the default
						// third icon.
						FileUtils.setIniKey("newguest","");
						mIntent.setClass(mContext, PhotoPicker.class);
						mContext.startActivity(mIntent);
					}
					else
					{
						Toast.makeText(mContext, R.string.sdcard_not_find, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}

		});
		
		
	}

	@Override
	public void onClick(View v) {
		
	}
}
