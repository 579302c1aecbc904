/*
 * Shows a grid of nine repair categories. Tapping a cell stores its position in a static field
 * that other classes can read, then opens MaintainRequestSubmitActivity. The home button opens
 * EhomeActivity and closes this screen; the back button only closes it. Between onStart and onStop
 * it listens for local broadcasts with actions "20501" and "-28670". Any such broadcast rebuilds
 * the security profile label from the TcpProcessAcceptedData arrays. onStart and onStop also move
 * Constant.NOTIFYSTATUS and send an ordered "notification show action" broadcast.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class MaintainTypeSelectActivity extends Activity  implements OnClickListener,OnItemClickListener{
	private GridView mGridView;
	/**
	 * Index-aligned with mItemText in onCreate, so grid position i pairs image i with text i, and
	 * that position becomes maintianTypeSelected.
	 */
	private int[] mItemImgIds ={
			R.drawable.maintain_doorwindow,R.drawable.maintain_wall,
			R.drawable.maintain_water_ele,R.drawable.maintain_security,
			R.drawable.maintain_call,R.drawable.maintain_network,
			R.drawable.maintain_tv,R.drawable.maintain_doorlock,
			R.drawable.appointment_other,
	};
	private Button gohome,goback;
	/**
	 * Static, so it outlives this activity instance; it holds the last tapped grid position, 0 to
	 * 8.
	 */
	public static int maintianTypeSelected=0;
	private static boolean bInitialAppoinementTypeGrid = false;
	private static final int SHOW_DIALOG_UI = 1;
	private static final int CLEAR_DIALOG_UI = 0;
	private static final int TYPE_DIALOG_UI=1;

	private RelativeLayout relativeLayout;
	private Button currentModel;
	/**
	 * Sized 12, and setCurrentMode writes indices below TcpProcessAcceptedData.PROFILE_NUMBER, so
	 * that count must stay at or below 12.
	 */
	private String[] profileName =new String[12];
	private ProgressDialog dialogUI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintain_type_select);
		// The order must match mItemImgIds; for example, position 2 pairs the water/electricity
		// image with its text.
		String[] mItemText = new String[]{
				getString(R.string.door_window_repair_order),
				getString(R.string.wall_repair_order),
				getString(R.string.water_electricity_repair_order),
				getString(R.string.security_function_repair_order),
				getString(R.string.call_function_repair_order),
				getString(R.string.network_function_repair_order),
				getString(R.string.electrical_equipment_repair_order),
				getString(R.string.door_lock_repair_order),
				getString(R.string.others_repair_order)
		};
		mGridView = (GridView) findViewById(R.id.maintain_type_select_G);
		// A transparent selector (colour 0) means tapped cells get no highlight.
		mGridView.setSelector(new ColorDrawable(0));
		mGridView.setAdapter(new ImgAdapter(this, mItemImgIds, mItemText));
		mGridView.setOnItemClickListener(this);
		gohome= (Button)findViewById(R.id.maintain_type_select_gohome);
		gohome.setOnClickListener(this);
		goback =(Button)findViewById(R.id.maintain_type_select_goback);
		// Back only finishes this activity and does not start EhomeActivity, unlike onClick.
		goback.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				finish();
			}
		});

		relativeLayout= (RelativeLayout)findViewById(R.id.maintain_type_select_l);
		currentModel =(Button)findViewById(R.id.home_outsecurity);

	}

	/**
	 * Used only by gohome, since goback has its own listener; it finishes after starting
	 * EhomeActivity so this screen does not stay on the back stack.
	 */
	public void onClick(View v) {
		startActivity(new Intent(this,EhomeActivity.class));
		finish();
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		System.out.println("maintian Type touch "+arg2);
		// The position is stored before startActivity, so the value is already set when the next
		// activity starts.
		maintianTypeSelected=arg2;
		Intent mIntent=new Intent(this,MaintainRequestSubmitActivity.class);
		startActivity(mIntent);

	}
	protected void onDestroy() {
		super.onDestroy();
	}
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The background is applied on every resume, not only once in onCreate.
		FileUtils.setBackground(relativeLayout);

	}
	public void finish(){
		super.finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The receiver is registered here and removed in onStop, so label updates arrive only
		// while the activity is started.
		IntentFilter filter = new IntentFilter();
		filter.addAction("20501");
		filter.addAction("-28670");
		// In demo mode no query is sent, so the label changes only if a matching broadcast
		// arrives.
		if(!RegisterActivity.isdemo)
			TcpSendData.sendQueryCurrentSecurityProfileCmd();
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		// Decremented here and incremented in onStop, so each start/stop pair leaves the counter
		// unchanged; the broadcast announces each change.
		Constant.NOTIFYSTATUS--;
		sendOrderedBroadcast(new Intent("notification show action"),null);
	}



	@Override
	protected void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		// Records this class as the last stopped activity.
		Constant.ACTIVITYCLASS=this.getClass();
		Constant.NOTIFYSTATUS++;
		sendOrderedBroadcast(new Intent("notification show action"),null);
	}
	private void setCurrentMode(){
		// Decodes each profile's UTF-8 bytes using its stored length. The five built-in names,
		// matched without case, become localized strings; other names stay as received. For
		// example, with currentSecurityMode 0 and raw name "away", the label reads the prefix plus
		// R.string.away.
		for (int i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {
			profileName[i] = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[i],TcpProcessAcceptedData.profileNameLength[i]);
			if(profileName[i].equalsIgnoreCase("away")){
				profileName[i]=getString(R.string.away);
			}else if(profileName[i].equalsIgnoreCase("home")){
				profileName[i]=getString(R.string.home);
			}else if(profileName[i].equalsIgnoreCase("profile 3")){
				profileName[i]=getString(R.string.profile_3);
			}else if(profileName[i].equalsIgnoreCase("profile 4")){
				profileName[i]=getString(R.string.profile_4);
			}else if(profileName[i].equalsIgnoreCase("clear")){
				profileName[i]=getString(R.string.disarmed);
			}
		}

		currentModel.setText(
				getString(R.string.security_profile_model_start)+ profileName[TcpProcessAcceptedData.currentSecurityMode]);
	}
	/**
	 * The intent's contents are ignored; any registered action triggers a full relabel.
	 */
	private BroadcastReceiver receiver =new BroadcastReceiver(){

		public void onReceive(Context context, Intent intent) {
			setCurrentMode();
		}

	};

	/**
	 * Opens EhomeUIActivity with extras naming the layout and content class for the repair order
	 * message list.
	 */
	public void clickMaintainTypeReview(View v){
		Intent msgIntent=new Intent();
		msgIntent.putExtra("layoutId", R.layout.repair_order_msg_list);
		msgIntent.putExtra("className", RepairOrderMsg.class.getName());
		msgIntent.setClass(this, EhomeUIActivity.class);
		startActivity(msgIntent);
	}

}
