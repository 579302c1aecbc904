/*
 * Shows a two-item menu for recording or listening to audio messages, plus a label with the
 * current security profile. A tapped item opens its screen only while external storage is mounted.
 * onStart requests the current profile when not in demo mode and registers a local receiver that
 * rebuilds the label from TcpProcessAcceptedData. onStop removes that receiver, and both steps
 * change the shared notification counter.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.ImgAdapter;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;

public class AudioMessage extends Activity implements OnClickListener,OnItemClickListener
{
	/**
	 * Grid icons, in the same order as the labels built in onCreate: index 0 is record and index 1
	 * is listen.
	 */
	private int[] mItemImgIds = new int[]{
			R.drawable.record_message,
			R.drawable.listen_message,
	};
	
	private Button gohome,goback,currentModel;

	private GridView mGridView;
	
	private RelativeLayout relativeLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.audio_message);
		
		String [] mItemText = new String[]{
			getString(R.string.record_message),
			getString(R.string.listen_message),
    	};
		
		mGridView=(GridView) findViewById(R.id.aud_message);
		mGridView.setAdapter(new ImgAdapter(this, mItemImgIds, mItemText));
		mGridView.setOnItemClickListener(this);
		
		gohome=(Button)findViewById(R.id.btn_message_gohome);
		// Only the home button uses this activity's onClick, because the back button gets its own
		// listener below.
		gohome.setOnClickListener(this);
		
		goback=(Button)findViewById(R.id.aud_goback);
		goback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		relativeLayout =(RelativeLayout)findViewById(R.id.audio_mess);
		
		currentModel=(Button)findViewById(R.id.home_outsecurity);
	}

	@Override
	public void onClick(View v)
	{
		startActivity(new Intent(AudioMessage.this, EhomeActivity.class));
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Neither screen opens unless external storage is mounted; otherwise a toast is shown.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			switch(position)
			{
			case 0:
				// Record goes through the generic EhomeUIActivity host, which receives the layout
				// and the class name to load as extras; listen opens its own activity directly.
				Intent mIntent = new Intent(AudioMessage.this,EhomeUIActivity.class);
				mIntent.putExtra("layoutId", R.layout.record_message);
				mIntent.putExtra("className", RecordMessage.class.getName());
				startActivity(mIntent);
				break;
			case 1:
				Intent mIntent2 = new Intent(AudioMessage.this,ListenMessageNew.class);
				startActivity(mIntent2);
				break;
			}
		}
		else 
		{
			Toast.makeText(this, R.string.sdcard_not_find, Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	protected void onResume() 
	{
		FileUtils.setBackground(relativeLayout);
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		// Either of these two actions refreshes the label through the receiver below.
		IntentFilter filter = new IntentFilter("20501");
		filter.addAction("-28670");
		
		if(!RegisterActivity.isdemo)
		{
			TcpSendData.sendQueryCurrentSecurityProfileCmd();
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		
		// The counter is lowered here and raised again in onStop, so it stays one lower while this
		// screen is visible; the broadcast lets listeners react to each change.
		Constant.NOTIFYSTATUS = Constant.NOTIFYSTATUS - 1;
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notification show action"));
				
		super.onStart();
	}
	
	/*安防模式广播到达时刷新当前模式*/
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's contents are ignored, and the label is rebuilt from the shared profile
			// data.
			setCurrentMode();
		}
	};
	
	@Override
	protected void onStop() 
	{
		// Pairs with the registration in onStart, so no broadcast reaches a stopped screen.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);		
		Constant.ACTIVITYCLASS = this.getClass();
		Constant.NOTIFYSTATUS = Constant.NOTIFYSTATUS + 1;
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notification show action"));
		super.onStop();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	private String [] profileName = new String [12];
	
	/**
	 * Converts each raw profile name from its UTF-8 bytes and stored length. The five known names,
	 * compared ignoring case, are replaced with localized text, so "HOME" becomes the home string;
	 * any other name is shown as sent. The label then shows the entry at currentSecurityMode.
	 */
	private void setCurrentMode()
	{
		for(int i=0;i<TcpProcessAcceptedData.PROFILE_NUMBER;i++)
		{
			profileName[i] = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[i], TcpProcessAcceptedData.profileNameLength[i]);	
			if(profileName[i].equalsIgnoreCase("away"))			//外出防护
			{				
				profileName[i] = getString(R.string.away);
			}
			else if(profileName[i].equalsIgnoreCase("home"))	//在家
			{
				profileName[i] = getString(R.string.home);
			}
			else if(profileName[i].equalsIgnoreCase("profile 3"))
			{
				profileName[i] = getString(R.string.profile_3);
			}
			else if(profileName[i].equalsIgnoreCase("profile 4"))
			{
				profileName[i] = getString(R.string.profile_4);
			}
			else if(profileName[i].equalsIgnoreCase("clear"))	//解除
			{
				profileName[i] = getString(R.string.disarmed);
			}
		}
		
		currentModel.setText(getString(R.string.security_profile_model_start) + profileName[TcpProcessAcceptedData.currentSecurityMode]);
	}
}
