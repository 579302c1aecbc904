/*
 * Offers repair-order and public-equipment booking entries in a grid, dropping whichever one the
 * static counters in TcpProcessAcceptedData mark as absent. Taps open MaintainTypeSelectActivity
 * for repairs and AppointTypeSelectActivity for equipment, and the two buttons go home or back.
 * While the activity is started, a local receiver refreshes a label with the current security
 * profile name, after a query sent at start outside demo mode. onStart and onStop also lower and
 * raise the shared Constant.NOTIFYSTATUS counter and send an ordered broadcast after each change.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.ImgAdapter;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

public class CommunityServiceActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private GridView mGridView;
	private Button gohome,goback,currentModel;
	private RelativeLayout relativeLayout;
	
	//保修以及公共设备
	private int[] mItemImgIds = {R.drawable.repair_order,R.drawable.public_equipment_order};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.community_service);
		String[] mItemText = new String[] {getString(R.string.community_repair_order),getString(R.string.community_public_equipment_order)};
		// A repair count of -1 drops the repair entry and a public-equipment count of 0 drops the
		// equipment entry. For example, -1 and 3 leave only the equipment cell, 5 and 0 leave only
		// the repair cell, and any other pair keeps both.
		if(TcpProcessAcceptedData.totalRepairOrderMessageNum==-1 && TcpProcessAcceptedData.totalPublicEquipmentNum!=0)
		{
			mItemImgIds = new int[]{R.drawable.public_equipment_order};
			mItemText = new String[]{getString(R.string.community_public_equipment_order)};
		}
		else if(TcpProcessAcceptedData.totalRepairOrderMessageNum!=-1 && TcpProcessAcceptedData.totalPublicEquipmentNum==0)
		{
			mItemImgIds = new int[]{R.drawable.repair_order};
			mItemText = new String[]{getString(R.string.community_repair_order)};
		}
		else if(TcpProcessAcceptedData.totalRepairOrderMessageNum==-1 && TcpProcessAcceptedData.totalPublicEquipmentNum==0)
		{
			// With both features absent the activity finishes, but the rest of onCreate still runs
			// and fills the grid with both default entries.
			finish();
			Log.d("CommunityServiceActivity", "Error,no repaired and public Equipment feature!!!");
		}
		mGridView = (GridView)findViewById(R.id.community_service_v);
		mGridView.setAdapter(new ImgAdapter(this,mItemImgIds,mItemText));
		mGridView.setOnItemClickListener(this);
		gohome = (Button)findViewById(R.id.community_service_gohome);
		gohome.setOnClickListener(this);
		goback = (Button)findViewById(R.id.community_service_goback);
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		relativeLayout =(RelativeLayout)findViewById(R.id.community_service_l);
        // currentModel is the button whose text setCurrentMode replaces with the profile label.
        currentModel = (Button)findViewById(R.id.home_outsecurity);	
	}
	
	@Override
	public void onClick(View v) {
		// The go-home button opens EhomeActivity and finishes this screen so it is not left on the
		// back stack.
		startActivity(new Intent(CommunityServiceActivity.this, EhomeActivity.class));
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent mIntent;
		switch(arg2){
		case 0:
			// Position 0 is repair when both cells show. Otherwise the single cell is worked out
			// again from the same counters used in onCreate.
			if(mItemImgIds.length == 2)
			{
				mIntent = new Intent(this, MaintainTypeSelectActivity.class);
				startActivity(mIntent);
			}
			else
			if(TcpProcessAcceptedData.totalRepairOrderMessageNum==-1 && TcpProcessAcceptedData.totalPublicEquipmentNum!=0)
			{
				mIntent = new Intent(this, AppointTypeSelectActivity.class);
				startActivity(mIntent);
			}
			else 
			if(TcpProcessAcceptedData.totalRepairOrderMessageNum!=-1 && TcpProcessAcceptedData.totalPublicEquipmentNum==0)
			{
				mIntent = new Intent(this, MaintainTypeSelectActivity.class);
				startActivity(mIntent);
			}
			break;
		// Position 1 only exists in the two-cell layout, where it is the public-equipment entry.
		case 1:
			mIntent = new Intent(this, AppointTypeSelectActivity.class);
			startActivity(mIntent);
			break;
		}
	}	
	@Override
	protected void onResume() {
		// The background is reapplied on each resume, so a change made while this screen was
		// hidden shows on return.
		FileUtils.setBackground(relativeLayout);
		super.onResume();
	}
	@Override
	protected void onStart() {
		// The receiver listens for two numeric action strings, and a broadcast matching either one
		// triggers a profile refresh.
		IntentFilter filter = new IntentFilter("20501");
		filter.addAction("-28670");
		if(!RegisterActivity.isdemo){
			// Demo mode skips the network query, so in demo mode the label only updates if a
			// matching broadcast arrives by some other route.
			TcpSendData.sendQueryCurrentSecurityProfileCmd();
		}
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		// The decrement here and the increment in onStop keep NOTIFYSTATUS balanced across each
		// start and stop pair, and each change is followed by the same ordered broadcast.
		Constant.NOTIFYSTATUS--;
		sendOrderedBroadcast(new Intent("notification show action"), null);
		super.onStart();
	}
	@Override
	protected void onStop() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		// Records this class as the last activity stopped, for code that reads
		// Constant.ACTIVITYCLASS.
		Constant.ACTIVITYCLASS = getClass();
		Constant.NOTIFYSTATUS++;
		sendOrderedBroadcast(new Intent("notification show action"), null);
		super.onStop();
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	private BroadcastReceiver receiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is not checked, so both filtered actions lead to the same refresh.
			setCurrentMode();
		}
		
	};
	/**
	 * Holds up to 12 translated names, so TcpProcessAcceptedData.PROFILE_NUMBER must not exceed
	 * 12.
	 */
	private String[] profileName = new String[12]; 
	private void setCurrentMode() {
		for (int i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {
			// Each raw name is decoded from UTF-8 using its stored length, then matched
			// case-insensitively against five known English names to pick a localized string; any
			// other name is shown as decoded. For example, bytes spelling "HOME" become
			// R.string.home.
			profileName[i] = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[i], TcpProcessAcceptedData.profileNameLength[i]);
            if (profileName[i].equalsIgnoreCase("away") ) {
                    profileName[i] = getString(R.string.away);
            }
            else 
            if (profileName[i].equalsIgnoreCase("home") ) {
                    profileName[i] = getString(R.string.home);

            }
            else 
            if (profileName[i].equalsIgnoreCase("profile 3") ) {
                    profileName[i] = getString(R.string.profile_3);
            }
            else 
            if (profileName[i].equalsIgnoreCase("profile 4") ) {
                profileName[i] = getString(R.string.profile_4);
            } 
            else 
            if (profileName[i].equalsIgnoreCase("clear") ) {
                profileName[i] = getString(R.string.disarmed);
            } 
		}
		// currentSecurityMode indexes the array built above, so it must lie within the entries the
		// loop filled.
		currentModel.setText(getString(R.string.security_profile_model_start) + profileName[TcpProcessAcceptedData.currentSecurityMode]);
	}
	@Override   
	public boolean onKeyDown(int keyCode, KeyEvent event){   
	    return super.onKeyDown(keyCode, event);   
	}
	@Override
	public void onAttachedToWindow() {
	      // The window type is changed to TYPE_KEYGUARD before attaching, and only on versions
	      // before Ice Cream Sandwich.
	      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	      this.getWindow().setType(
	                                                      WindowManager.LayoutParams.TYPE_KEYGUARD);  
	      }
	      super.onAttachedToWindow();
	 }
}
