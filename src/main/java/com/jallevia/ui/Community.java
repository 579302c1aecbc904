/*
 * Shows a grid of community functions and routes each tapped item to another screen, except the
 * news item, which sends a TCP query and waits for a reply. A local BroadcastReceiver takes the
 * reply action, cancels a 6-second timeout message and passes control to an inner Handler on the
 * main thread. The Handler builds an http URL from host, port and page fields held in
 * TcpProcessAcceptedData, stores it in the static communityURL and opens CommunityWebActivity. The
 * hasFailed flag is cleared before each query and set after a launch or a timeout, so one query
 * opens the web screen at most once. Other broadcasts swap the badge icons on items 3 and 4 and
 * refresh the security profile label.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.ActivityManagerNative;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.adapter.ImgAdapter;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.HttpUtils;
import com.jallevia.utils.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click listener for the home button and as the grid's item listener.
 */
public class Community extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private static final String TAG ="Community";
	private GridView mGridView;
	/**
	 * Parallel to mItemText: index 3 is the news item and index 4 the message item, and
	 * onItemClick positions follow this same order.
	 */
	private int []mItemImgIds;
	private String []mItemText;
	private RelativeLayout relativeLayout;
	private BroadcastReceiver myReceiver;
	
	private Button gohome;
	private Button currentModel;
	/**
	 * Guards every startActivity of CommunityWebActivity in the handler: set true after a launch
	 * or a timeout, and reset to false before each new query.
	 */
	private boolean hasFailed = false;
	private boolean isBeingHttpPost = false ;
	private Handler myHandler;
	/**
	 * Written by the handler just before the web screen is opened, and read as the target address
	 * by httpPostThread.
	 */
	public static String communityURL = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.community);
		// Five entries whose order fixes the meaning of each grid position and of the icon slots 3
		// and 4 that are changed below.
		mItemImgIds	= new int[]{
									R.drawable.management,
									R.drawable.community_monitor,
									R.drawable.communitycall,
									R.drawable.community_refer,
									R.drawable.community_msg_ic
				};
		mItemText	= new String[]{
								getString(R.string.management_center_call),
								getString(R.string.community_monitor),
								getString(R.string.community_call), 
								getString(R.string.community_refer), 
								getString(R.string.community_message)
				};	
		
		
		Log.d(TAG, "TcpProcessAcceptedData.totalRepairOrderMessageNum = "+
				(int)TcpProcessAcceptedData.totalRepairOrderMessageNum+
				",TcpProcessAcceptedData.totalPublicEquipmentNum = "+
				(int)TcpProcessAcceptedData.totalPublicEquipmentNum);
		
		if(TcpProcessAcceptedData.totalRepairOrderMessageNum == -1 && TcpProcessAcceptedData.totalPublicEquipmentNum == 0){
			mItemImgIds	= new int[]{
										R.drawable.management,
										R.drawable.community_monitor,
										R.drawable.communitycall,
										R.drawable.community_refer,
										R.drawable.community_msg_ic
					};
			mItemText	= new String[]{
									getString(R.string.management_center_call),
									getString(R.string.community_monitor),
									getString(R.string.community_call), 
									getString(R.string.community_refer), 
									getString(R.string.community_message)
					};	
		}
		
		registerReceiver();
		myHandler = new handler();
		mGridView = (GridView)findViewById(R.id.gv_community);
		// An ini value of "1" gives the message item its _new icon, and any other value gives it
		// the plain one; the receiver later toggles the same slot.
		if(FileUtils.getIniKey("getCommunityMessage").equals("1")){
			mItemImgIds[4] = R.drawable.community_msg_ic_new;
		}
		else{
			mItemImgIds[4] = R.drawable.community_msg_ic;		
		}
		if(FileUtils.getIniKey("getCommunityNews").equals("1")){
			mItemImgIds[3] = R.drawable.community_refer_new;
		}
		else{
			mItemImgIds[3] = R.drawable.community_refer;		
		}
		// The adapter takes the arrays as they are now, so every later icon change builds a new
		// adapter rather than changing this one.
		mGridView.setAdapter(new ImgAdapter(this,mItemImgIds,mItemText));
		mGridView.setOnItemClickListener(this);
		gohome = (Button) findViewById(R.id.btn_community_gohome);
		gohome.setOnClickListener(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_community);
		currentModel = (Button) findViewById(R.id.home_outsecurity);
		// Shown while a news query is pending, hidden on a reply, a timeout or onStop, and
		// dismissed in onDestroy; because it is cancelable, the back key can close it.
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(m_pDialog.STYLE_SPINNER);
		m_pDialog.setCancelable(true);
		// Handles an intent whose action is readCommunityNews; the action is cleared there, so the
		// onResume call that follows onCreate does nothing more.
		getIntentInfo();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would still return the first intent, and the getIntentInfo
		// call in onResume would never see the new action.
		setIntent(intent);		
	}

	/**
	 * Runs the same news query as grid item 3 when the current intent's action matches
	 * readCommunityNews in any case, then sets the action to null so later onResume calls do not
	 * send it again.
	 */
	public void getIntentInfo(){
		Intent mIntent = getIntent();
		String ac = mIntent.getAction();
		if (ac != null && ac.equalsIgnoreCase("readCommunityNews")) {
			// get data from server
			Log.d(TAG, "======================getIntentInfo in community oncreate==================");
			hasFailed = false;
			// Drops a timeout or a reply message left over from an earlier query, so it cannot
			// hide the dialog or open the web screen for this query.
			if(myHandler.hasMessages(9999)){
				myHandler.removeMessages(9999);
			}
			if(myHandler.hasMessages(28687)){
				myHandler.removeMessages(28687);
			}
			// Picks the command by functionVersion, matching the reply action chosen in
			// registerReceiver; for example, version 0 sends sendQueryNewsCmd, listens for "28684"
			// and builds the URL from newsIP, newsPort and newsPage.
			if(TcpProcessAcceptedData.functionVersion >= 1){
				TcpSendData.sendQueryCommunityNewsCmd();
			}else{
				TcpSendData.sendQueryNewsCmd();
			}
			// If no reply cancels this message within 6000 ms, case 9999 sets hasFailed, shows a
			// toast and hides the dialog.
			myHandler.sendMessageDelayed(Message.obtain(myHandler, 9999), 6000);
			// Any exception from showing the dialog is swallowed, so the query still goes ahead
			// without the spinner.
			try {
				if(!m_pDialog.isShowing()){
					m_pDialog.show();
				}
			} catch (Exception e) {
			}
		
			mIntent.setAction(null);
		}
	}
	
	/**
	 * Only the home button registers this listener, so any click here returns to EhomeActivity and
	 * finishes this screen.
	 */
	public void onClick(View v) {
		startActivity(new Intent(this,EhomeActivity.class));
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			// Passes a layout resource and a class name as extras to EhomeUIActivity, the same
			// pattern used for the call and message items.
			Intent mIntent = new Intent(this, EhomeUIActivity.class);
			mIntent.putExtra("layoutId",R.layout.management_phone);
			mIntent.putExtra("className",ManagementPhone.class.getName());
			startActivity(mIntent);
			break;
		case 1:
			startActivity(new Intent(this,Monitor.class).putExtra("isCommunityMonitor", true));
			break;
		case 2:
			// While SIP is not registered, the call item only shows a toast and opens nothing.
			if (!Constant.isSipRegistered) {
				Toast.makeText(Constant.ehomeContext,
						Constant.ehomeContext.getString(R.string.phone_service_not_ready),Toast.LENGTH_SHORT)
						.show();
				return;
			}
			String loc=null;
			try {
				// Reads the country code of the current system configuration; if a RemoteException
				// occurs, loc stays null and no call screen is started.
				loc = ActivityManagerNative.getDefault().getConfiguration().locale.getCountry();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Log.d(TAG,"=======PhoneActivity:==========system language="+loc);
			if(loc !=null){
				// For example, "CN" selects CommunityCall, "TW" selects CommunityCall_TW, and any
				// other code, such as "US", selects CommunityCall_En, all with the same layout.
				if(loc.equals("CN")){
					startActivity(
							new Intent(this,EhomeUIActivity.class)
							.putExtra("layoutId", R.layout.community_call_white)
							.putExtra("className", CommunityCall.class.getName())
							);	
				}else if(loc.equals("TW")){
					startActivity(
							new Intent(this,EhomeUIActivity.class)
							.putExtra("layoutId", R.layout.community_call_white)
							.putExtra("className", CommunityCall_TW.class.getName())
							);	
				}else{
					Log.d(TAG,"========PhoneActivity:=========system language=English");
					startActivity(
							new Intent(this,EhomeUIActivity.class)
							.putExtra("layoutId", R.layout.community_call_white)
							.putExtra("className", CommunityCall_En.class.getName())
							);	
				}
				
			}
			break;
		case 3:
			// Same query sequence as getIntentInfo, but it also clears a pending 28684 message
			// before sending.
			hasFailed = false;
			if(myHandler.hasMessages(9999)){
				myHandler.removeMessages(9999);
			}
			if(myHandler.hasMessages(28687)){
				myHandler.removeMessages(28687);
			}
			if(myHandler.hasMessages(28684)){
				myHandler.removeMessages(28684);
			}
			if(TcpProcessAcceptedData.functionVersion >= 1){
			TcpSendData.sendQueryCommunityNewsCmd();
			}else{
				TcpSendData.sendQueryNewsCmd();
			}
			
			myHandler.sendMessageDelayed(Message.obtain(myHandler, 9999), 6000);
			try {
				if(!m_pDialog.isShowing()){
					m_pDialog.show();
				}
			} catch (Exception e) {
			}
			break;
		case 4:
			Intent msgIntent = new Intent();
			msgIntent.putExtra("layoutId",R.layout.community_msg_list);
			msgIntent.putExtra("className",CommunityMsg.class.getName());
			msgIntent.setClass(this, EhomeUIActivity.class);
			startActivity(msgIntent);
			break;
		case 5:
			
			Intent m5Intent = new Intent(this, CommunityServiceActivity.class);
			startActivity(m5Intent);
			
			break;

		default:
			break;
		}
	}
	
/*-----------------------set profile name start--------------------------*/
	private	String[] profileName=new String[12];
	/**
	 * Decodes each profile name from its UTF-8 bytes using the recorded length, maps the built-in
	 * English names to localized strings ignoring case, and shows the entry at
	 * currentSecurityMode; PROFILE_NUMBER must not exceed 12, and currentSecurityMode must be a
	 * valid index.
	 */
	public void setCurrentProfile(){
		for (int i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {

			profileName[i]=DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[i],
					TcpProcessAcceptedData.profileNameLength[i]);
			if (profileName[i].equalsIgnoreCase("away")) {
				profileName[i]=getString(R.string.away);
			}else if(profileName[i].equalsIgnoreCase("home")){
				profileName[i]=getString(R.string.home);
			} else if(profileName[i].equalsIgnoreCase("profile 3")){
				profileName[i]=getString(R.string.profile_3);
			}else if(profileName[i].equalsIgnoreCase("profile 4")){
				profileName[i]=getString(R.string.profile_4);
		   }else if(profileName[i].equalsIgnoreCase("clear")){
				profileName[i]=getString(R.string.disarmed);
		   }
		}
		// For example, when currentSecurityMode is 1 and slot 1 decodes to "HOME", the label reads
		// the start prefix followed by the localized home string.
		currentModel.setText(getString(R.string.security_profile_model_start)+profileName[TcpProcessAcceptedData.currentSecurityMode]);
	}
	
	public void defaultCurrentProfile(){
		currentModel.setText(this.getString(R.string.at_home_mode_on));
	}

	@Override
	protected void onResume() {
		FileUtils.setBackground(relativeLayout);
		// The intent is checked on every resume, so an intent delivered through onNewIntent starts
		// its query here.
		getIntentInfo();
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		// setCurrentProfile fills profileName, then defaultCurrentProfile replaces the label text;
		// the label shows the profile again only when a "-28670" or "20501" broadcast arrives with
		// result true.
		setCurrentProfile();
		// Decremented here and incremented in onStop, so the counter moves once in each direction
		// for every visible period.
		Constant.NOTIFYSTATUS--;
		sendBroadcast(new Intent("notification show action"));
		defaultCurrentProfile();
		TcpSendData.sendQueryCurrentSecurityProfileCmd();
		super.onStart();
	}

	/**
	 * The reply action is fixed when the receiver is registered: "28687" when functionVersion is
	 * at least 1, otherwise "28684", so only one of the two is ever received.
	 */
	private void registerReceiver(){
		myReceiver = new receiver();
		IntentFilter filter = null;
		if(TcpProcessAcceptedData.functionVersion >= 1){
			filter = new IntentFilter("28687");	
		}else{
			filter = new IntentFilter("28684");	
		}
		filter .addAction("community_message_show");
		filter .addAction("community_news_show");
		filter .addAction("cancel_community_message_show");
		filter .addAction("-28670");
		filter.addAction("20501");
		filter.addAction("com.jallevia.EhomeActivity.show");
		filter.addAction("com.jallevia.EhomeActivity.hide");
		filter .addAction("cancel_community_news_show");
		// Registered with LocalBroadcastManager, so only broadcasts from inside the app arrive; it
		// is unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filter);
	}
	

	ProgressDialog m_pDialog;
	@Override
	protected void onStop() {
		// Records this class in Constant.ACTIVITYCLASS before the counter change is announced.
		Constant.ACTIVITYCLASS = this.getClass(); 
		Constant.NOTIFYSTATUS++;
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notification show action"));
		super.onStop();
		try {
			// hide keeps the dialog for later queries; it is disposed of only by dismiss in
			// onDestroy.
			m_pDialog.hide();
		} catch (Exception e1) {
			Log.e(TAG, "m_pDialog error");
		}
		// Clearing these messages keeps a late timeout toast or a web screen launch from happening
		// after the activity has stopped.
		if(myHandler.hasMessages(28687)){
			myHandler.removeMessages(28687);
		}
		if(myHandler.hasMessages(28684)){
			myHandler.removeMessages(28684);
		}
		if(myHandler.hasMessages(9999)){
			myHandler.removeMessages(9999);
		}
	}
	
	@Override
	protected void onDestroy() {
		m_pDialog.dismiss();
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
	
	}
	
	/**
	 * Handles both the query replies and the UI refresh actions.
	 */
	private class receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A missing "result" extra counts as false, which sends a reply down its failure path.
			boolean res = intent.getBooleanExtra("result", false);
			if (action.equalsIgnoreCase("28687")) {
				Log.d(TAG,"narcy_______ACK_IDP_TO_MFCB_QUERY_COMMUNITY_NEWS");
				// Any reply cancels the timeout; result true hands off to the handler to build the
				// URL, and false shows a toast and hides the dialog.
				if(myHandler.hasMessages(9999)){
					myHandler.removeMessages(9999);
				}
				if (res) {
					myHandler.sendEmptyMessage(28687);
				} else {
					Toast.makeText(Community.this, 
							getString(R.string.community_news_unreachable), Toast.LENGTH_SHORT).show();
					try {
						m_pDialog.hide();
					} catch (Exception e) {
					}
				}
			}
			else if(action.equalsIgnoreCase("28684")){
				Log.d(TAG,"narcy_______ACK_IDP_TO_MFCB_QUERY_NEWS");
				if(myHandler.hasMessages(9999)){
					myHandler.removeMessages(9999);
				}
				if (res) {
					myHandler.sendEmptyMessage(28684);
				} else {
					Toast.makeText(Community.this, 
							getString(R.string.community_news_unreachable), Toast.LENGTH_SHORT).show();
					try {
						m_pDialog.hide();
					} catch (Exception e) {
					}
				}
			}
			else if (action.equals("community_message_show")) {
				// Each badge toggle changes one icon slot and then rebuilds the adapter so the
				// grid redraws.
				mItemImgIds[4] = R.drawable.community_msg_ic_new;
				mGridView.setAdapter(new ImgAdapter(Community.this,mItemImgIds,mItemText));
			}
			else if (action.equals("community_news_show")) {		
				mItemImgIds[3] = R.drawable.community_refer_new;
				mGridView.setAdapter(new ImgAdapter(Community.this,mItemImgIds,mItemText));
			}
			else if (action.equals("cancel_community_message_show")) {
				mItemImgIds[4] = R.drawable.community_msg_ic;
				mGridView.setAdapter(new ImgAdapter(Community.this,mItemImgIds,mItemText));
			}
			else if (action.equals("cancel_community_news_show")) {
				mItemImgIds[3] = R.drawable.community_refer;
				mGridView.setAdapter(new ImgAdapter(Community.this,mItemImgIds,mItemText));
			}
			else if(action.equalsIgnoreCase("-28670")){
				// Only a successful reply refreshes the profile label; a failed one leaves the
				// current text.
				if (res) {
					setCurrentProfile();
				} 
			}
			else if (action.equals("20501")) {
				if (res) {
					setCurrentProfile();
				} 
			}
			else if ("com.jallevia.EhomeActivity.show".equals(action)) {
			}
			else if ("com.jallevia.EhomeActivity.hide".equals(action)) {
				// The hide action resets the label to the fixed at-home text.
				defaultCurrentProfile();
			}
			
		}
	};
	
	
	/**
	 * Created on the main thread in onCreate, so every case, including messages posted by
	 * httpPostThread, runs on the UI thread.
	 */
	private class handler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1111:
				Log.e(TAG, "In Constant.HTTPPOSTOK");
				// Builds a form-encoded string from the stored account and password and passes it
				// in the "data" extra; the launch is skipped when hasFailed is already true.
				String postData = "account=" + TcpProcessAcceptedData.communityNewsAccount
						+"&pasword="+TcpProcessAcceptedData.communityNewsPWD;
				isBeingHttpPost = false ;
				Intent intent=new Intent();
				intent.setClass(Community.this, CommunityWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("data", postData);
				intent.putExtras(bundle);
				if(!hasFailed){
					startActivity(intent);
					hasFailed = true;
				}
				break;
			case 2222:
				Log.e(TAG, "In Constant.HTTPPOSTFAIL");
				isBeingHttpPost = false ;
				try {
					m_pDialog.hide();
				} catch (Exception e) {
					Log.e(TAG, "m_pDialog error");
				}
				Toast.makeText(Community.this,
						getString(R.string.community_news_unreachable),Toast.LENGTH_SHORT).show();
				break;
			// Timeout path: setting hasFailed stops a reply that arrives later from opening the
			// web screen.
			case 9999:
				hasFailed = true;
				Log.e(TAG, "get data fail");
				Toast.makeText(Community.this,
						R.string.community_news_unreachable,Toast.LENGTH_LONG).show();
				try {
					m_pDialog.hide();
				} catch (Exception e) {
				}
				break;
			case 28687:
				// When accessMode is 2 or both credentials are empty, the web screen opens
				// directly with no extras; otherwise the URL is stored and message 1111 opens it
				// with the account data.
				if(TcpProcessAcceptedData.accessMode == 2 
						|| (TcpProcessAcceptedData.communityNewsPWD.equals("") 
								&& TcpProcessAcceptedData.communityNewsAccount.equals(""))){
					try {
						m_pDialog.hide();
					} catch (Exception e1) {
						Log.e(TAG, "m_pDialog error");
					}
					try {
						// An empty IP or port produces a toast and no URL.
						if(! TcpProcessAcceptedData.communityNewsIP.equals("") 
								&& !TcpProcessAcceptedData.communityNewsPort.equals("")){
							String newsURL;
							if(!TcpProcessAcceptedData.communityNewsPage.equals("")){
								if(TcpProcessAcceptedData.communityNewsPage.startsWith("/"))// not start with "/", should add.
									newsURL = TcpProcessAcceptedData.communityNewsIP+":"
											+TcpProcessAcceptedData.communityNewsPort
											+TcpProcessAcceptedData.communityNewsPage;
								else
									newsURL = TcpProcessAcceptedData.communityNewsIP+":"
									+TcpProcessAcceptedData.communityNewsPort+"/"
									+TcpProcessAcceptedData.communityNewsPage;
							}
							else{
								newsURL = TcpProcessAcceptedData.communityNewsIP+":"
										+TcpProcessAcceptedData.communityNewsPort;								
							}
							
							Log.i(TAG,"narcy___news URL is " + newsURL);
							Uri content_url = Uri.parse("http://"+newsURL);
							intent=new Intent();
							intent.setClass(Community.this, CommunityWebActivity.class);
							
							// The intent carries no extras here; the URL is left in the static
							// communityURL.
							communityURL = content_url.toString();
							if(!hasFailed){
								startActivity(intent);
								hasFailed = true;
							}
							
						}
						else{							
							Toast.makeText(Community.this,
									getString(R.string.community_news_unreachable),Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
				else{
					try {
						if(! TcpProcessAcceptedData.communityNewsIP.equals("") 
								&& !TcpProcessAcceptedData.communityNewsPort.equals("")){
							String newsURL;
							if(!TcpProcessAcceptedData.communityNewsPage.equals("")){
								if(TcpProcessAcceptedData.communityNewsPage.startsWith("/"))// not start with "/", should add.
									newsURL = TcpProcessAcceptedData.communityNewsIP+":"
											+TcpProcessAcceptedData.communityNewsPort
											+TcpProcessAcceptedData.communityNewsPage;
								else
									newsURL = TcpProcessAcceptedData.communityNewsIP+":"
									+TcpProcessAcceptedData.communityNewsPort+"/"
									+TcpProcessAcceptedData.communityNewsPage;
							}
							else{
								newsURL = TcpProcessAcceptedData.communityNewsIP+":"
										+TcpProcessAcceptedData.communityNewsPort;								
							}
							Log.i(TAG,"narcy___news URL is " + newsURL);
							Uri content_url = Uri.parse("http://"+newsURL);
							communityURL = content_url.toString();
							// Posting 1111 instead of launching here means the launch carries the
							// credential bundle built in that case.
							myHandler.sendEmptyMessage(1111);
						}
						else{							
							Toast.makeText(Community.this,
									getString(R.string.community_news_unreachable),Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
				
				
				break;
			// Uses the newsIP, newsPort and newsPage fields with the same slash rule as case
			// 28687, and always opens the web screen without credentials.
			case 28684:
				try {
					m_pDialog.hide();
				} catch (Exception e1) {
					Log.e(TAG, "m_pDialog error");
				}
				try {
					if(! TcpProcessAcceptedData.newsIP.equals("") && !TcpProcessAcceptedData.newsPort.equals("")){
						String newsURL;
						if(!TcpProcessAcceptedData.newsPage.equals("")){
							if(TcpProcessAcceptedData.newsPage.startsWith("/"))// not start with "/", should add.
								newsURL = TcpProcessAcceptedData.newsIP+":"
										+TcpProcessAcceptedData.newsPort+TcpProcessAcceptedData.newsPage;
							else
								newsURL = TcpProcessAcceptedData.newsIP+":"
								+TcpProcessAcceptedData.newsPort+"/"+TcpProcessAcceptedData.newsPage;
						}
						else{
							newsURL = TcpProcessAcceptedData.newsIP+":"+TcpProcessAcceptedData.newsPort;
						}
						
						Log.i(TAG,"narcy___news URL is " + newsURL);
						Uri content_url = Uri.parse("http://"+newsURL);
						intent=new Intent();
						intent.setClass(Community.this, CommunityWebActivity.class);
						communityURL = content_url.toString();
						if(!hasFailed){
							startActivity(intent);
							hasFailed = true;
						}
						
					}
					else{						
						Toast.makeText(Community.this,
								getString(R.string.community_news_unreachable),Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}			
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Posts the stored account and password to communityURL, so that field must be set before the
	 * thread starts; HttpUtils returning true posts 1111 to myHandler, and any other result posts
	 * 2222.
	 */
	private class httpPostThread extends Thread{
		@Override
		public void run() {
			Log.e(TAG, "In httpPostThread");
			Map<String, String> params = new HashMap<String, String>();
			params.put("pasword", TcpProcessAcceptedData.communityNewsPWD);
			params.put("account", TcpProcessAcceptedData.communityNewsAccount);
			if(HttpUtils.submitPostData(communityURL, params, "utf-8")){
				myHandler.sendEmptyMessage(1111);
			}
			else{
				myHandler.sendEmptyMessage(2222);
			}		
		}
	}
}
