/*
 * Shows the phone menu as a grid of five entries and a line naming the current security profile.
 * Most entries open EhomeUIActivity, with "layoutId" and "className" extras telling it which
 * screen to host. onStart registers a receiver and, outside demo mode, shows a default profile
 * text and sends a profile query. The receiver rebuilds the profile text from
 * TcpProcessAcceptedData when a successful "-28670" or "20501" result arrives. onStart and onStop
 * also adjust Constant.NOTIFYSTATUS and broadcast "notification show action".
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.ActivityManagerNative;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obbefen.soho.calllog.CallLogActivity;
import com.obbefen.ui.CallActivity;
import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.ImgAdapter;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

/**
 * 点击导航电话页面显示
 *	<p>
 *  软电话界面：
 *				点击分机电话进入分机电话界面 {@link DisplayExtPhone}
 *				点击呼叫记录进入呼叫记录界面 {@link CallLogActivity}
 *				点击内部广播进入内部广播界面 {@link InnerBroadcast}
 *				点击小区呼叫进入小区呼叫界面  {@link CommunityCall}
 *				点击管理中心电话进入管理中心电话界面 {@link ManagementPhone}
 *  </p>
 */
public class PhoneActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView mGridView;
	private int[] mItemImgIds;
	private String[] mItemText;
	private Button gohome;
	private final static String TAG = "PhoneActivity";
	private RelativeLayout relativeLayout;
    private Button currentModel;
    /**
     * Result flag of the latest broadcast; it is false when the "result" extra is missing.
     */
    private boolean dataFlag = false;
    /**
     * Country code of the system locale. It selects which community call class opens.
     */
    String loc = null;
    String innerStatus;
    public static String OUTLINE_HEADER = null;
    // 出外线拨打的电话号码
    public static final String OUTLINE_CALL_1 = "710";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone);
		
		try {
			// The locale is read from the system configuration; a RemoteException is only printed.
			loc = ActivityManagerNative.getDefault().getConfiguration().locale.getCountry();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "=======PhoneActivity:==========system language" + "=" + loc);
		// Both branches build the same arrays, so the grid is the same for every locale. The item
		// order must match the position cases in onItemClick.
		if(loc.equals("CN")||loc.equals("TW")){
			mItemImgIds = new int[] { R.drawable.extension,
					R.drawable.calllog,
					R.drawable.inner_broadcast, 
					R.drawable.communitycall,
					R.drawable.management};
			mItemText = new String[] { getString(R.string.call_ext), 
					getString(R.string.call_record),
					getString(R.string.inner_broadcast), 
					getString(R.string.community_call),
					getString(R.string.management_center_call)};
		}else{
			mItemImgIds = new int[] { R.drawable.extension,
					R.drawable.calllog,
					R.drawable.inner_broadcast, 
					R.drawable.communitycall,
					R.drawable.management};
			mItemText = new String[] { getString(R.string.call_ext), 
					getString(R.string.call_record),
					getString(R.string.inner_broadcast), 
					getString(R.string.community_call),
					getString(R.string.management_center_call)};
			
		}

		mGridView = (GridView) findViewById(R.id.gv_phone);
		mGridView.setAdapter(new ImgAdapter(this, mItemImgIds, mItemText));
		mGridView.setOnItemClickListener(this);
		gohome = (Button) findViewById(R.id.btn_phone_gohome);
		gohome.setOnClickListener(this);

		relativeLayout = (RelativeLayout) findViewById(R.id.rl_phone);
		currentModel = (Button) findViewById(R.id.home_outsecurity);
		// Read once at creation; only an empty value lets item 2 open the inner broadcast screen.
		innerStatus = FileUtils.getIniKey("checkInner");
	}

	@Override
	public void onClick(View v) {
		// Only the home button is given this listener. It returns to EhomeActivity and closes this
		// screen.
		startActivity(new Intent(this,EhomeActivity.class));
		finish();
	}
	/**
	 *设置按钮点击事件，详见描述
	 *@see PhoneActivity
	 * 
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent mIntent;
		// The position follows the order of mItemText. Each case sends EhomeUIActivity the layout
		// to inflate and the class to run in it.
		switch (position) {
		case 0:

			mIntent = new Intent(PhoneActivity.this,EhomeUIActivity.class);
			mIntent.putExtra("layoutId",R.layout.display_ext_phone);
			mIntent.putExtra("className",DisplayExtPhone.class.getName());
			startActivity(mIntent);
			break;
		case 1:
			mIntent = new Intent(PhoneActivity.this, EhomeUIActivity.class);
			mIntent.putExtra("layoutId", R.layout.call_log);
			mIntent.putExtra("className", CallLogActivity.class.getName());
			startActivity(mIntent);
			break;
		case 2:
			if (innerStatus.equals("")) {
				startActivity(new Intent(PhoneActivity.this, EhomeUIActivity.class)
						.putExtra("layoutId", R.layout.inner_broadcast).putExtra(
								"className", InnerBroadcast.class.getName()));
			} else {
				Toast.makeText(PhoneActivity.this, R.string.inner_is_off, Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			// The community call needs SIP registration; otherwise a toast is shown through
			// Constant.ehomeContext and nothing opens.
			if (!Constant.isSipRegistered) {
				Toast.makeText(Constant.ehomeContext, Constant.ehomeContext.getString(R.string.phone_service_not_ready), Toast.LENGTH_SHORT).show();
				return;
			}
			// CN, TW and all other locales use the same layout but different class variants.
			if(loc.equals("CN")){
				startActivity(new Intent(PhoneActivity.this,
						EhomeUIActivity.class).putExtra("layoutId",
						R.layout.community_call_white).putExtra("className",
						CommunityCall.class.getName()));
			}else if(loc.equals("TW")){
				startActivity(new Intent(PhoneActivity.this,
						EhomeUIActivity.class).putExtra("layoutId",
						R.layout.community_call_white).putExtra("className",
						CommunityCall_TW.class.getName()));
			}else{
				Log.d(TAG, "========PhoneActivity:=========system language" + "=English");
				startActivity(new Intent(PhoneActivity.this,
						EhomeUIActivity.class).putExtra("layoutId",
						R.layout.community_call_white).putExtra("className",
						CommunityCall_En.class.getName()));
			}
			break;
		case 4:
			mIntent = new Intent(PhoneActivity.this,EhomeUIActivity.class);
			mIntent.putExtra("layoutId",R.layout.management_phone);
			mIntent.putExtra("className",ManagementPhone.class.getName());
			startActivity(mIntent);
			break;
		case 5:
			// Opens CallActivity directly instead of going through EhomeUIActivity.
			startActivity(new Intent(PhoneActivity.this,CallActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 重新设置背景
	 * @see PhoneActivity 
	 * */
	@Override
	protected void onResume() {
		// The background is reapplied on every resume so that a change made on another screen
		// shows here.
		FileUtils.setBackground(relativeLayout);
		super.onResume();
	}

	@Override
	protected void onStart() {
		IntentFilter filter = new IntentFilter("20501");
		filter.addAction("-28670");
		filter.addAction("com.jallevia.EhomeActivity.show");
		filter.addAction("com.jallevia.EhomeActivity.hide");
		// The default profile text is shown until the query reply replaces it.
		if(!RegisterActivity.isdemo){
			defaultCurrentMode();
			TcpSendData.sendQueryCurrentSecurityProfileCmd();
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,filter);
		// NOTIFYSTATUS drops by one here and rises by one in onStop, so it stays balanced over
		// each visible period. The broadcast lets listeners react to the new value.
		Constant.NOTIFYSTATUS--;
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notification show action"));
		super.onStart();
	}

	@Override
	protected void onStop() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		// Records this class as the activity that was stopped last.
		Constant.ACTIVITYCLASS = PhoneActivity.this.getClass();
		Constant.NOTIFYSTATUS++;
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notification show action"));
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 接收安防模式查询/设置结果及主界面显示、隐藏广播
	 * @see PhoneActivity
	 * */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dataFlag = intent.getBooleanExtra("result", false);
            String action = intent.getAction();
            // Both result actions are handled the same way; a failed result leaves the current
            // text unchanged.
            if(action.equalsIgnoreCase("-28670")){
                if(dataFlag){
                    setCurrentMode();
                }
            }else if(action.equals("20501")){
                if(dataFlag){
                    setCurrentMode();
                }
            }else if("com.jallevia.EhomeActivity.show".equals(action)){
            }else if("com.jallevia.EhomeActivity.hide".equals(action)){
                // Hiding the main screen resets the line to the default profile text.
                defaultCurrentMode();
            }
        }
	};
	private String[] profileName = new String[12];
	/**
	 * 根据安防模式名称显示当前安防模式
	 * @see PhoneActivity
	 * */
    private void setCurrentMode(){
		// Each raw name is decoded from its byte array using its stored length. Known names
		// ("away", "home", "profile 3", "profile 4", "clear", any case) map to localized strings,
		// and others are shown as they are. For example, "CLEAR" becomes the disarmed string.
		// currentSecurityMode then picks the name that is displayed.
		for(int i = 0 ;i<TcpProcessAcceptedData.PROFILE_NUMBER;i++){
			profileName[i] = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[i], TcpProcessAcceptedData.profileNameLength[i]);
			if(profileName[i].equalsIgnoreCase("away")){
				profileName[i] = getString(R.string.away);
			}else if(profileName[i].equalsIgnoreCase("home")){
				profileName[i] = getString(R.string.home);
			}else if(profileName[i].equalsIgnoreCase("profile 3")){
				profileName[i] = getString(R.string.profile_3);
			}else if(profileName[i].equalsIgnoreCase("profile 4")){
				profileName[i] = getString(R.string.profile_4);
			}else if(profileName[i].equalsIgnoreCase("clear")){
				profileName[i] = getString(R.string.disarmed);
			}
		}
		currentModel.setText(getString(R.string.security_profile_model_start)+ profileName[TcpProcessAcceptedData.currentSecurityMode]);
    }
    private void defaultCurrentMode(){
    		currentModel.setText(getString(R.string.at_home_mode_on));
    }
}
