/*
 * Presents the settings menu as a grid of four entries and opens the chosen settings screen,
 * sending the security entry through a password check with the remote side first. Clicks and
 * LocalBroadcastManager broadcasts feed mProgressHandler, whose message codes drive the progress
 * dialog, the timeout toasts and the jump to SecuritySetting. The receiver is registered in
 * onResume and unregistered in onPause, so replies are only handled while the screen is in the
 * foreground. Lifecycle methods keep isRunning, Constant.NOTIFYSTATUS and Constant.ACTIVITYCLASS
 * up to date.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jallevia.EhomeActivity;
import com.jallevia.EhomeApplication;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.adapter.ImgAdapter;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

/**
 * setting UI
 */
public class SettingActivity extends Activity{
	private  static final String TAG = "SettingActivity";

	private Button currentModel;
	private Button mIVGohome;// the btn for go to ehomeActivity
	private GridView mGridView;//grid view for set ehome
	private RelativeLayout relativeLayout;
	/**
	 * Handler code whose delivery dismisses the progress dialog and shows the get-data-fail toast;
	 * it is posted 10000 ms after any message the handler does not recognise.
	 */
	private static final int clear_dialog=0;
	private static final int show_dialog=1;
	private ProgressDialog progressDialog;

	/**
	 * Set true in onResume and false only in onDestroy, so it stays true while the activity is
	 * paused or stopped.
	 */
	public static boolean isRunning=false;
	private Toast toast;
	private int defaultDpposition = 0;
	// the image of icon of item
	private int[] mItemImgIds = new int[]{																	
			R.drawable.bas_setting,
			R.drawable.sec_setting, 
			R.drawable.img1185,
			R.drawable.scene_setting
	};
	private String defaultTimeDelay;
	private Toast mToast;
	// this boolean value is to distinct whether toast the alert to user
	private boolean showPWDErrorHint = false;
	/**
	 * Dispatches on msg.what: 1144 opens SecuritySetting, 9999 reports failed data, clear_dialog
	 * ends the loading timeout, 8888 reports that the remote side gave no answer, and anything
	 * else arms the timeout.
	 */
	private Handler mProgressHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 if(msg.what == 1144){
				// Pending failure and timeout messages are dropped first, so neither toast appears
				// after the security screen has opened.
				mProgressHandler.removeMessages(9999);
				mProgressHandler.removeMessages(clear_dialog);
				try {
					progressDialog.dismiss();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				startActivity(new Intent(SettingActivity.this,SecuritySetting.class));
					
			} else if (msg.what == 9999) {//get data fail
				Log.e(TAG,"get data fail");
				showToast(R.string.get_data_fail);
				dimssProcessDialog();
			}else if(msg.what == clear_dialog){
				if(progressDialog!=null){
					try {
						progressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				 Toast.makeText(getApplicationContext(), R.string.get_data_fail, Toast.LENGTH_LONG).show();
				
			}else if(msg.what == 8888){
				 // Posted 6000 ms after a security password check; the 20506 reply removes it, so
				 // this toast shows only when no reply arrived in time.
				 Toast.makeText(getApplicationContext(), R.string.remote_no_response, Toast.LENGTH_SHORT).show();
			}else {
				// any other message starts the loading timeout
				Message message = obtainMessage(clear_dialog);
				// For example, showProcessDialog sends what 1, which lands here and schedules
				// clear_dialog ten seconds later.
				mProgressHandler.sendMessageDelayed(message, 10000);
			}
		}
		
	};

	/** On create */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Log.i("clo", "SettingActivity created");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);


		// Reused Toast instances, so new text replaces the toast on screen instead of queueing
		// another one.
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		progressDialog = new ProgressDialog(this);
		toast=Toast.makeText(this, "", Toast.LENGTH_SHORT);
		
		// the text of item
		String[] mItemTexts = new String[]{
				getString(R.string.setting_0),
				getString(R.string.setting_1),
				getString(R.string.setting_item4),
				getString(R.string.ehome_scene_setting)
		};

		relativeLayout=(RelativeLayout)findViewById(R.id.rl_setting);
		mGridView = (GridView) findViewById(R.id.gv_setting);
		currentModel = (Button) findViewById(R.id.home_outsecurity);

		mIVGohome = (Button) findViewById(R.id.ibtn_setting_gohome);
		mIVGohome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, EhomeActivity.class));
				finish();
			}
		});

		mGridView.setAdapter(new ImgAdapter(this, mItemImgIds, mItemTexts));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Log.d(TAG,"position" + position);
				// Cases 2 and 3 retarget this intent with setClass; cases 0 and 1 do not use it.
				Intent mIntent = new Intent(SettingActivity.this, SettingActivity.class);

				switch (position) {
				// basic setting
				case 0:
					//jump
					startActivity(new Intent(SettingActivity.this, BasicSetting.class));

					break;
				//security setting
				case 1:

					// In demo mode the password check is skipped and the handler opens
					// SecuritySetting straight away.
					if(RegisterActivity.isdemo){
						mProgressHandler.sendEmptyMessage(1144);
					}else{
					showPWDErrorHint = false;
					// The first check is sent with a null password; if the 20506 reply rejects it,
					// the receiver asks the user for one.
					validPassword(null);
					Message msg=new Message();
						msg.what=8888;
					// Arms the no-response toast; the receiver's 20506 branch removes it when a
					// reply arrives.
					mProgressHandler.sendMessageDelayed(msg, 6000);
					}

					break;

				//version information
				case 2:
					// Both entries open EhomeUIActivity, passing the layout id and the content
					// class name as extras.
					mIntent.setClass(SettingActivity.this,EhomeUIActivity.class);
					mIntent.putExtra("layoutId", R.layout.version_information);
					mIntent.putExtra("className", VersionInformation.class.getName());
					startActivity(mIntent);
					break;
					
				//scene
				case 3: 
					mIntent.setClass(SettingActivity.this,EhomeUIActivity.class);
					mIntent.putExtra("layoutId", R.layout.scene_setting);
					mIntent.putExtra("className", SceneSetting.class.getName());
					startActivity(mIntent);
					break;

				} 
			}
		});
	}

	/**
	 * Called with null for the first probe and with the typed text from the password dialog; the
	 * reply is handled in the receiver's 20506 branch.
	 */
	private void validPassword(String pwd) {
		TcpSendData.sendCheckSecurityPasswordCmd(pwd); // send check password command
	}

	/**
	 * Replaces the dialog body with a bare ProgressBar once it is shown; the what 1 message falls
	 * into the handler's default branch and arms the timeout.
	 */
	private void showProcessDialog() {
		progressDialog.show();
		progressDialog.setContentView(new ProgressBar(this));
		mProgressHandler.sendEmptyMessage(1);
	}

	private void showToast(int resId) {
		mToast.setText(resId);
		mToast.show();
	}
	SettingReceiver myReceiver = new SettingReceiver();

	@Override
	protected void onStart() {
		// Decremented here and incremented in onStop, each time followed by a broadcast so that
		// listeners can refresh the notification state.
		Constant.NOTIFYSTATUS--;
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notification show action"));
		EhomeApplication mApp=(EhomeApplication)getApplication();
		// If the application is exiting, the activity closes as soon as it starts.
		if(mApp.isExit()){
			this.finish();
		}
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// Records this class as the last one stopped before the counter is raised again.
		Constant.ACTIVITYCLASS=getClass();
		Constant.NOTIFYSTATUS++;
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notification show action"));

		super.onStop();
	}
	@Override
	protected void onPause() {
		// Paired with the registration in onResume.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Each action listed here is matched by a branch in SettingReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("20505");
		filter.addAction("20501");
		filter.addAction("-28670");
		filter.addAction("20506");
		filter.addAction("1144");
		filter.addAction("obbefen.broadcast.finishsetting");
		filter.addAction("com.jallevia.EhomeActivity.show");
		filter.addAction("com.jallevia.EhomeActivity.hide");
		LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver,
				filter);

		  // demo deal with
		if(!RegisterActivity.isdemo){
			defaultCurrentMode();
			
		
		TcpSendData.sendQueryCurrentSecurityProfileCmd();
		}
		FileUtils.setBackground(relativeLayout);
		isRunning=true;
		super.onResume();
	}

	private class SettingReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing result extra counts as failure.
			boolean res = intent.getBooleanExtra("result", false);
			String action = intent.getAction();
			if ("1144".equals(action)) {
				// Token replies are only acted on while tokenStatus is set; on failure the pending
				// timeouts are cancelled before the token error toast and the dialog dismissal.
				if(TcpProcessAcceptedData.tokenStatus){
				Log.d(TAG,"------------" +res+ "------------");
				if(res){
					EhomeUIActivity.getToken = true;
					mProgressHandler.sendEmptyMessage(1144);
				}else{
					mProgressHandler.removeMessages(9999);
					mProgressHandler.removeMessages(clear_dialog);
					EhomeUIActivity.getToken = false;
					Log.d(TAG,"get ACK_IDP_TO_MFCB_TOKEN_OPERATION fail");
					toast.setText(R.string.token_fail);
					toast.show();
					dimssProcessDialog();
				}
				}
				// password check
			} else if("20506".equals(action)){
				// Ignored while Security is running; otherwise the reply cancels the pending
				// no-response toast.
				if (Security.isRunning) {
				}else{
					mProgressHandler.removeMessages(8888);
				if(res){
					mProgressHandler.sendEmptyMessage(1144);
					showPWDErrorHint=false;
				}else{
					// The flag tells a rejected typed password apart from the rejected null probe:
					// after a typed attempt the user gets an invalid-password toast, otherwise a
					// password dialog opens.
					if(showPWDErrorHint){
						showToast(R.string.ehome_pwd_invalid);
						mProgressHandler.removeMessages(clear_dialog);
						dimssProcessDialog();
						showPWDErrorHint=false;
					}else{
						// Masked input field shown inside an EhomeDialog for entering the security
						// password.
						final EditText et= new EditText(SettingActivity.this);
						et.setHint(R.string.security_password);
						et.setTransformationMethod(PasswordTransformationMethod.getInstance());
						et.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						final EhomeDialog dialog = new EhomeDialog(SettingActivity.this, et);
						dialog.setTitle(R.string.input_password).
						setOnPositiveClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Setting the flag makes a second rejection end with a toast
								// instead of reopening this dialog; for example, null probe
								// rejected, dialog shown, wrong password typed, then 20506 false
								// with the flag true gives the invalid toast and resets the flag.
								validPassword(et.getText().toString());
								showPWDErrorHint=true;

								dialog.dimiss();

							}
						}).setOnNegativeButtonClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dimiss();
								showPWDErrorHint=false;
							}
						}).show();
					}

				}
				}
				//  change pwd
			} else if(action.equals("20505")){
				if(res){
					try {
						progressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					showToast(R.string.setting_update_pwd);
				}
			} else if(action.equals("20501")){
				
				if(res){
					setCurrentMode();
				}
			} else if(action.equals("-28670")){
				// Scans every DP of the current security mode; the first whose status is 2 or 3
				// and whose alarm status is not 1 closes this screen.
				for(int i=0;i<TcpProcessAcceptedData.DPNumber;i++){
					byte	status = TcpProcessAcceptedData.DPSettingStatus[TcpProcessAcceptedData.currentSecurityMode][i];
					byte alarm= TcpProcessAcceptedData.DPAlarmStatus[i];
					if((status==2||status==3)&&alarm!=1){
						finish();
						break;
					}
				}
					// Runs even after finish above, so the label is still refreshed when res is
					// true.
					if(res){
						setCurrentMode();
					}
			}else if ("com.jallevia.EhomeActivity.show".equals(action)) {
				

			} else if("com.jallevia.EhomeActivity.hide".equals(action)) {
				
				// The hide action resets the label to the default mode text.
				defaultCurrentMode();
			}else if(action.equals("obbefen.broadcast.finishsetting")){
				Log.i("clo", "closing SettingActivity");
				SettingActivity.this.finish();
			}
		}
	}
	@Override
	protected void onDestroy() {
		isRunning=false;
		Log.i("clo", "SettingActivity destroyed");
		super.onDestroy();
	}
	/**
	 * Swallows IllegalArgumentException from dismiss, as the other dismiss calls in this class do.
	 */
	private void dimssProcessDialog() {
		try {
			progressDialog.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		mProgressHandler.removeMessages(10000);
	}
	/**
	 * Display names built by setCurrentMode, indexed by profile number.
	 */
	private String[] profileName=new String[12];
	/**
	 * Decodes each profile name from its UTF-8 bytes and stored length, and swaps the known
	 * default names, compared ignoring case, for localized strings; any other name is shown as
	 * stored, and for example "HOME" becomes getString(R.string.home).
	 */
	private void setCurrentMode() {
		for(int i=0;i<TcpProcessAcceptedData.PROFILE_NUMBER;i++)
		{
			profileName[i] = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[i], TcpProcessAcceptedData.profileNameLength[i]);
			if (profileName[i].equalsIgnoreCase("away")) {
				profileName[i] = getString(R.string.away);
			} else if (profileName[i].equalsIgnoreCase("home")) {
				profileName[i] = getString(R.string.home);
			} else if (profileName[i].equalsIgnoreCase("profile 3")) {
				profileName[i] = getString(R.string.profile_3);
			} else if (profileName[i].equalsIgnoreCase("profile 4")) {
				profileName[i] = getString(R.string.profile_4);
			} else if (profileName[i].equalsIgnoreCase("clear")) {
				profileName[i] = getString(R.string.disarmed);
			}

		}
		// Shows the name at index currentSecurityMode, for example the prefix text followed by the
		// localized away string when that slot holds "away".
		currentModel.setText(getString(R.string.security_profile_model_start)+ profileName[TcpProcessAcceptedData.currentSecurityMode]);
	}
	/**
	 * Default label shown before the real profile is known and whenever the hide action arrives.
	 */
	private void defaultCurrentMode() {
		currentModel.setText(getString(R.string.at_home_mode_on));
		
	}
	
}
