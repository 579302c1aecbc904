/*
 * Monitor screen for door panels, a building call button and network cameras, all fed from static
 * arrays in TcpProcessAcceptedData. Outside demo mode, onCreate registers a local broadcast
 * receiver and sends two queries; replies arrive as broadcasts. A successful sync posts message 2
 * to the handler, and initHomegate then labels the door buttons and calls queryForNetCameras. That
 * query sends the camera request in the background and posts message 1 ten seconds later, so
 * update can close the spinner or report a timeout. The camera reply rebuilds the camera buttons
 * from the shared arrays; tapping a door or building button places a call, and tapping a camera
 * opens a viewer with that row of cameraInfo.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Is its own click listener so every generated camera button can share the single onClick below,
 * which tells buttons apart by view id.
 */
public class Monitor extends Activity implements OnClickListener{
	private static final String TAG="Monitor";
	/**
	 * Public static flag set to true before each door-panel or building call is placed, so other
	 * classes can read it; nothing in this class resets it.
	 */
	public static boolean IDPcallODP = false;
	/**
	 * Set to true only by the building button wired in initHomegate_bop, and never cleared here.
	 */
	public static boolean BODcall = false;
	public static byte doorType; // type of the odp being called; doorIndex is derived from it
	/**
	 * Always doorType minus one when set by a door button, e.g. a panel of type 3 gives doorIndex
	 * 2.
	 */
	public static int doorIndex=0;
	LinearLayout monitorHomegatelayout;
	LinearLayout netcamlayout;
	Button[] monitor_cam=null;
	Button monitor_building,home,back;
	Button monitor_homegate1,monitor_homegate2,monitor_homegate3,monitor_homegate4;
	/**
	 * Camera type byte per camera button, indexed by the button's view id; onClick uses it to pick
	 * the viewer activity.
	 */
	byte[] cameraType;
	TextView title;
	int pixWidth=0;
	/**
	 * Camera and door button width in pixels, chosen from the screen width in onCreate.
	 */
	int netCamWidth =0;
	LinearLayout.LayoutParams lp;
	RelativeLayout ll;
	private Button[] odpButton;
	
	private Button currentModel;
	
	/**
	 * Button widths for the screen widths matched in onCreate; 854-pixel screens and any unlisted
	 * width reuse WIDTH800.
	 */
	final int WIDTH480=96;
	final int WIDTH792=120;
	final int WIDTH800=240;
	final int WIDTH1024=300;
	final int WIDTH1196=380;
	final int WIDTH1280=450;
	/**
	 * Fallback door labels used by initHomegate when a panel has no name of its own; indexed by
	 * panel type minus one.
	 */
	private String[] odpTitle4;
	/**
	 * Shorter fallback set, used only for panel types 1 and 2 when at most two panels are known.
	 */
	private String[] odpTitle2;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monitor);
		currentModel=(Button)findViewById(R.id.home_outsecurity);
		// Runs before any reply arrives, so the label reflects whatever profile data the static
		// arrays already hold.
		setCurrentMode();
		odpTitle4 = new String[]{
				getString(R.string.monitor_ODP_name1),
				getString(R.string.monitor_ODP_name2),
				getString(R.string.monitor_ODP_name3),
				getString(R.string.monitor_ODP_name4),
		};
		odpTitle2 = new String[]{
				getString(R.string.monitor_ODP_title),
				getString(R.string.monitor_ODP_title2),
		};
		
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		pixWidth = displaysMetrics.widthPixels;
		// Exact-width match only: a 1024-pixel screen gets 300, while a 720-pixel screen falls to
		// the default of 240.
		switch (pixWidth) {
		case 480:
			netCamWidth = WIDTH480;
			break;
		case 792:
			netCamWidth = WIDTH792;
			break;
		case 800:
			netCamWidth = WIDTH800;
			break;
		case 854:
			netCamWidth = WIDTH800;
			break;
		case 1024:
			netCamWidth = WIDTH1024;
			break;
		case 1196:
			netCamWidth = WIDTH1196;
			break;
		case 1280:
			netCamWidth = WIDTH1280;
			break;
		default:
			netCamWidth = WIDTH800;
			break;
		}
		ll=(RelativeLayout)findViewById(R.id.ll);
		monitorHomegatelayout = new LinearLayout(this);
		// The inflated layout replaces the LinearLayout built on the line before; buttons are
		// always added to the one from R.layout.monitor.
		monitorHomegatelayout = (LinearLayout) findViewById(R.id.monitorHomegatelayout);
		lp=new LinearLayout.LayoutParams(200,netCamWidth);
		int i;
		
		// One button per door panel known at creation time; INVISIBLE keeps their space until
		// initHomegate shows the registered ones or hides the rest.
		odpButton =new Button[TcpProcessAcceptedData.ODPNum];
		for(i=0;i<TcpProcessAcceptedData.ODPNum;i++){
			odpButton[i]=new Button(this);
			odpButton[i].setWidth(netCamWidth);
			monitorHomegatelayout.addView(odpButton[i]);
			odpButton[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_font_size));
			odpButton[i].setVisibility(View.INVISIBLE);
		}

		monitor_building=(Button)findViewById(R.id.monitor_building);
		home = (Button)findViewById(R.id.monitor_home);
		back = (Button)findViewById(R.id.monitor_back);
		title = (TextView)findViewById(R.id.monitor_title);
		
		home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Monitor.this,EhomeActivity.class));
				
			}
		});
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Defaults to false when the starting intent carries no such extra.
		isCommunityMonitor = getIntent().getBooleanExtra("isCommunityMonitor", false);
		// Community mode shows cameras only: door and building buttons are removed from the layout
		// and the back button appears.
		if(isCommunityMonitor){
			for(i=0;i<TcpProcessAcceptedData.ODPNum;i++){
				odpButton[i].setVisibility(View.GONE);
			}
			monitor_building.setVisibility(View.GONE);
			back.setVisibility(View.VISIBLE);
		}
		// Demo mode builds placeholder buttons and never registers the receiver, creates the
		// progress dialog or sends queries.
		if(RegisterActivity.isdemo){
			if(!isCommunityMonitor){
				monitorHomegatelayout = new LinearLayout(this);
				monitorHomegatelayout = (LinearLayout) findViewById(R.id.monitorHomegatelayout);
				lp=new LinearLayout.LayoutParams(200,netCamWidth);
				// Replaces the array with four visible buttons; the buttons made earlier stay in
				// the layout, still invisible.
				odpButton =new Button[4];
				for(i=0;i<4;i++){
					odpButton[i]=new Button(this);
					odpButton[i].setWidth(netCamWidth);
					monitorHomegatelayout.addView(odpButton[i]);
					odpButton[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_font_size));
					odpButton[i].setVisibility(View.VISIBLE);
				}
				monitor_building.setVisibility(View.VISIBLE);
			}
			netcamlayout = new LinearLayout(this);
			netcamlayout = (LinearLayout) findViewById(R.id.netcamlayout);
			lp=new LinearLayout.LayoutParams(200,netCamWidth);
			// Five fixed camera buttons labelled "Camera 1" to "Camera 5"; they get no click
			// listener, so tapping them does nothing.
			monitor_cam=new Button[5];
			for(i=0;i<5;i++){
				monitor_cam[i]=new Button(this);
				monitor_cam[i].setWidth(netCamWidth);
				netcamlayout.addView(monitor_cam[i]);
				monitor_cam[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_font_size));
				monitor_cam[i].setText("Camera "+(i+1));
			}
		
		// In demo mode every door button just opens Monitor_homegate, without placing a call.
		for(i=0;i<odpButton.length;i++){
			odpButton[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					Intent intent=new Intent();
					intent.setClass(Monitor.this, Monitor_homegate.class);
					startActivity(intent);
					
					
				}
			});
		}
			// The demo building button opens Monitor_homegate as well, instead of the calling
			// listener set by initHomegate_bop.
			monitor_building.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent();
					intent.setClass(Monitor.this, Monitor_homegate.class);
					startActivity(intent);
				}
				
			});
			
		}else
		{
		
			
			// Live mode: the filter lists every action the receiver below handles, including the
			// show and hide notices sent under EhomeActivity's name.
			mIntentFilter = new IntentFilter();		
			mIntentFilter.addAction("20497");
			mIntentFilter.addAction("20544");
			mIntentFilter.addAction("-28633");
			mIntentFilter.addAction("-28670");
			mIntentFilter.addAction("20503");
			mIntentFilter.addAction("20501");
			mIntentFilter.addAction("28675");
			mIntentFilter.addAction("com.jallevia.EhomeActivity.show");
			mIntentFilter.addAction("com.jallevia.EhomeActivity.hide");
			mReceiver = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					com.jallevia.utils.Log.i(TAG, "onReceive intent action is " + intent.getAction());
					// The "result" extra is stored in dataFlag for later use by update and the
					// camera builders; a broadcast without it keeps the previous value.
					dataFlag = intent.getBooleanExtra("result", dataFlag);		
					String action = intent.getAction();
					// Camera list reply: on success the button builder is chosen by protocol
					// level, the DVR-based builder for functionVersion 3 or higher and the older
					// three-list builder otherwise; on failure only the spinner closes.
					if (action.equalsIgnoreCase("20497")||action.equalsIgnoreCase("20544")){
						if (dataFlag == true) {
							m_pDialog.hide();
							if(TcpProcessAcceptedData.functionVersion >= 3){
								initNetCamerasForFunctionCode3();
							}else{
								initNetCameras();
							}
						} else {	
							m_pDialog.hide();
						}
					} 
					else if(action.equals("-28633")){
						// This action starts a fresh camera query, which shows the spinner again
						// and restarts the ten-second timeout.
						queryForNetCameras();
					}else if (action.equalsIgnoreCase("-28670")){
						com.jallevia.utils.Log.i("tt", "update model in Monitor");
						 // Only a successful reply rewrites the profile label; a failed one leaves
						 // the current text.
						 if (dataFlag ==true) {	
							 setCurrentMode();
						 }
					}else if(action.equals("20501")) {
						if(dataFlag)
						 setCurrentMode();
					}else if("com.jallevia.EhomeActivity.show".equals(action)){
						// nothing to do when shown
					}else if("com.jallevia.EhomeActivity.hide".equals(action)){
						// Hiding resets the label to the fixed at-home text.
						defaultCurrentMode();
					}else if(action.equalsIgnoreCase("20503")){
						// Success is posted to the handler rather than acted on here, so
						// initHomegate runs after this receiver returns; failure only shows a
						// toast.
						if(dataFlag){
							com.jallevia.utils.Log.i("tt", "syn suc");
							Message message = new Message();		       
							message.what = 2;
							handler.sendMessage(message);		
						}else{
							hint("Device synchronization failed");
							com.jallevia.utils.Log.i("tt", "syn failure");
							}
						}
					else if(action.equalsIgnoreCase("28675")){
						// Only success posts message 3, so the building button is set up only
						// after a successful reply; failure is ignored.
						if(dataFlag){
							Message message = new Message();		       
							message.what = 3;
							handler.sendMessage(message);		
						}
					}
				}
			};
			
			// Registered only in live mode; onDestroy unregisters it.
			LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, mIntentFilter);
			
			m_pDialog = new ProgressDialog(this);		
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);		
			m_pDialog.setTitle(getString(R.string.monitor_dialog_title));		
			m_pDialog.setMessage(getString(R.string.monitor_dialog_message));		
			// Not cancelable, so the spinner shown by queryForNetCameras stays up until the
			// receiver or update hides it.
			m_pDialog.setCancelable(false);	
			// The replies to these two queries come back as broadcasts and drive the rest of setup
			// through the receiver.
			TcpSendData.sendQueryBodNumCmd();
			TcpSendData.sendSynchronizeUnitCmd();
		}
	}
	String[] DvrCameraIp ;
	String[] IpCameraIp ;
	String[] NvrCameraIp ;
	String[] DvrCameraName ;
	String[] IpCameraName ;
	String[] NvrCameraName ;
	/**
	 * One row per camera button: 0 name, 1 address, 2 row index as text (it becomes the button
	 * id), 3 admin name, 4 password, 5 type name, 6 URL (in seven-column rows only).
	 */
	String[][] cameraInfo ;
	private boolean isCommunityMonitor;
	
	private void swith(int width) {
	}
	
	BroadcastReceiver mReceiver;
	ProgressDialog m_pDialog;	
	MyTask tast;
    private IntentFilter mIntentFilter;
	
	
	
	/**
	 * Shows the building call button only when a building number has been received; tapping it
	 * places a call to that number.
	 */
	public void initHomegate_bop(){
		if(!isCommunityMonitor){
					try {
						// When bod_number is still null, bodNumber keeps its previous value, which
						// is the empty string at first.
						if(TcpProcessAcceptedData.bod_number!=null){
							bodNumber=DataConversion.UTF8ByteToString(TcpProcessAcceptedData.bod_number, 0);
							android.util.Log.d("Monitor", "bodNumber="+bodNumber);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// A null or empty number removes the button from the layout rather than just
					// hiding it.
					if(bodNumber!=null && !bodNumber.equals(""))
						monitor_building.setVisibility(View.VISIBLE);
					else
						monitor_building.setVisibility(	View.GONE);
					
					monitor_building.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							IDPcallODP = true;
							BODcall = true;
							Monitor_homegate.firstMute = false;
							// The call is placed only while Constant.isSipRegistered is true;
							// otherwise a short toast is shown through Constant.ehomeContext.
							if(Constant.isSipRegistered)
							ObbefenCallManagerAgent.Instance().MakeCall(0, bodNumber);
							else{
								Toast.makeText(Constant.ehomeContext, Constant.ehomeContext.getString(R.string.phone_service_not_ready), Toast.LENGTH_SHORT).show();
							}
						}
						
					});
				}
	}
	/**
	 * Maps type ids 1 to 12 to fixed names; any other id comes back as its decimal text, e.g. 13
	 * gives "13" and -1 gives "-1".
	 */
	public static String getCameraTypeStringByID(byte id){
		String typeString = ""; 
		switch(id){
		case 1:typeString = "normal";break;
		case 2:typeString = "Apexis";break;
		case 3:typeString = "Acumen";break;
		case 4:typeString = "Avtech";break;
		case 5:typeString = "HIKVISION";break;
		case 6:typeString = "SPORCH";break;
		case 7:typeString = "OBBEFEN";break;
		case 8:typeString = "Inviewtech";break;		
		case 9:typeString = "Uniview";break;	
		case 10:typeString="Customer";break;
		case 11:typeString="HIKNVR";break;
		case 12:typeString = "Stream Camera";break;
		default:typeString = id+"";
		}
		return typeString;
	}
	
	/**
	 * Reverse of getCameraTypeStringByID, matching names regardless of case.
	 */
	public static byte getCameraTypeByteByString(String type){
		byte value = 1;
		if("normal".equalsIgnoreCase(type))  value = 1;
		else if("Apexis".equalsIgnoreCase(type)) value = 2;
		else if("Acumen".equalsIgnoreCase(type)) value = 3;
		else if("Avtech".equalsIgnoreCase(type)) value = 4;
		else if("HIKVISION".equalsIgnoreCase(type)) value = 5;
		else if("SPORCH".equalsIgnoreCase(type)) value = 6;
		else if("OBBEFEN".equalsIgnoreCase(type)) value = 7;
		else if("Inviewtech".equalsIgnoreCase(type)) value = 8;
		else if("Uniview".equalsIgnoreCase(type)) value = 9;
		else if("Customer".equalsIgnoreCase(type)) value = 10;
		else if("HIKNVR".equalsIgnoreCase(type)) value = 11;
		else if("Stream Camera".equalsIgnoreCase(type)) value = 12;
		else{
			try {
				// Unknown numeric text is parsed and narrowed to a byte, e.g. "13" gives 13 and
				// "300" wraps to 44; non-numeric text such as "abc" is printed as an error and the
				// default of 1 is returned.
				value = (byte) Integer.parseInt(type);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	/**
	 * Total camera buttons the last builder made; countIndex is the running row index while
	 * cameraInfo is filled and is reset to 0 afterwards.
	 */
	int max_camera = 0;
	int countIndex = 0;
	/**
	 * Builds camera buttons from the DVR arrays alone, as seven-column rows that include the
	 * stream URL.
	 */
	public void initNetCamerasForFunctionCode3(){
		int i = 0;
		if(isCommunityMonitor){
			int sCam = 0,cCam = 0;
			// Community mode counts subtype 1 and subtype 2 entries, then reads the cCam entries
			// after the first sCam, which assumes all subtype 1 entries come first; e.g. subtypes
			// [1,1,2,2,2] give sCam 2, cCam 3 and read entries 2, 3 and 4.
			for(i = 0;i < TcpProcessAcceptedData.DvrCameraNumber;i ++){
				if(TcpProcessAcceptedData.DvrCameraSubType[i] == 1){
					sCam ++;
				} 
				if(TcpProcessAcceptedData.DvrCameraSubType[i] == 2){
					cCam ++;
				}
			}
			String sip[] = new String[cCam];//IPcamera info
			String sipa[] = new String[cCam];
			String sipadminname[] = new String[cCam];
			String sipadminpwd[] = new String[cCam];
			String strCameraType[] = new String[cCam];
			String strCameraUrl[] = new String[cCam];
			cameraType = new byte[cCam];
			Log.d("Monitor", "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSsCam..."+sCam+"cCam..."+cCam);
			for (i = 0; i < cCam; i++) {
				    sip[i] = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.DvrCameraName[i+sCam],
					TcpProcessAcceptedData.DvrCameraNameLength[i+sCam]);
					try {
						String str = new String(
						TcpProcessAcceptedData.DvrCameraName[i+sCam], "utf-8");
					} catch (UnsupportedEncodingException e2) {
						e2.printStackTrace();
					}
					sipa[i] = DataConversion.UTF8ByteToString(
							TcpProcessAcceptedData.DvrCameraIp[i+sCam],
							TcpProcessAcceptedData.DvrCameraIpLength[i+sCam])
							+ ":"
							+ DataConversion.UTF8ByteToString(
									TcpProcessAcceptedData.DvrCameraPort[i+sCam],
									TcpProcessAcceptedData.DvrCameraPortLength[i+sCam]);
					sipadminname[i] = DataConversion.UTF8ByteToString(
							TcpProcessAcceptedData.DvrCameraAuthName[i+sCam],
							TcpProcessAcceptedData.DvrCameraAuthNameLength[i+sCam]);
					sipadminpwd[i] = DataConversion.UTF8ByteToString(
							TcpProcessAcceptedData.DvrCameraAuthPWD[i+sCam],
							TcpProcessAcceptedData.DvrCameraAuthPWDLength[i+sCam]);
					strCameraType[i] = getCameraTypeStringByID(TcpProcessAcceptedData.DvrCameraType[i+sCam]);
					cameraType[i] = TcpProcessAcceptedData.DvrCameraType[i+sCam];	
					
					strCameraUrl[i] = DataConversion.UTF8ByteToString(
							TcpProcessAcceptedData.DvrCameraURL[i+sCam],
							TcpProcessAcceptedData.DvrCameraURLLength[i+sCam]);
			}
			
			//各个摄像头的名字
			IpCameraName = sip;
			
			//各个界面的IP
			IpCameraIp = sipa;
			max_camera = cCam;
			// With no cameras a toast is shown and cameraInfo is left unchanged; the loops below
			// then run zero times, so no buttons are added.
			if (max_camera != 0) {
				cameraInfo = new String[max_camera][7];	
			} else {
				Toast.makeText(this, this.getString(R.string.no_ipcamera),Toast.LENGTH_LONG).show();
			}
			netcamlayout = new LinearLayout(this);
			lp = new LinearLayout.LayoutParams(200, netCamWidth);
			monitor_cam = new Button[max_camera];
			int ipn = IpCameraName.length;
			try {
				if (IpCameraName.length != 0) {
					for (i = 0; i < ipn; i++) {
						cameraInfo[countIndex][0] = IpCameraName[i];
						cameraInfo[countIndex][1] = IpCameraIp[i];
						// The row index becomes the button id, so onClick can read the same row of
						// cameraInfo and the same slot of cameraType.
						cameraInfo[countIndex][2] = countIndex + "";
						cameraInfo[countIndex][3] = sipadminname[i];
						cameraInfo[countIndex][4] = sipadminpwd[i];
						cameraInfo[countIndex][5] = strCameraType[i];
						cameraInfo[countIndex][6] = strCameraUrl[i];
						countIndex++;
					}
				}
				countIndex = 0;
				netcamlayout = (LinearLayout) findViewById(R.id.netcamlayout);
				// Clears the previous buttons before adding new ones; the receiver calls this
				// method only when dataFlag is true.
				if (dataFlag == true) {
					netcamlayout.removeAllViewsInLayout();
				}
					for (i = 0; i < max_camera; i++) {
						monitor_cam[i] = new Button(this);
						monitor_cam[i].setWidth(netCamWidth);
						netcamlayout.addView(monitor_cam[i]);
						monitor_cam[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources()
										.getDimension(R.dimen.text_font_size));
						monitor_cam[i].setText(cameraInfo[i][0]);
						// Integer.valueOf turns the index text back into the number used as the
						// view id.
						monitor_cam[i].setId(Integer.valueOf(cameraInfo[i][2]));//保证内容与操作一致
						monitor_cam[i].setOnClickListener(this);
					}
			} catch (Exception e) {
			}
		}else{		
		//本地可见摄像头
		String sip[] = new String[TcpProcessAcceptedData.DvrCameraNumber];
		String sipa[] = new String[TcpProcessAcceptedData.DvrCameraNumber];
		String sipadminname[] = new String[TcpProcessAcceptedData.DvrCameraNumber];
		String sipadminpwd[] = new String[TcpProcessAcceptedData.DvrCameraNumber];
		String strUrl[]=new String[TcpProcessAcceptedData.DvrCameraNumber];
		String strCameraType[] = new String[TcpProcessAcceptedData.DvrCameraNumber];
		cameraType = new byte[TcpProcessAcceptedData.DvrCameraNumber];
		
		for (i = 0; i < TcpProcessAcceptedData.DvrCameraNumber; i++) {
			sip[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.DvrCameraName[i],
					TcpProcessAcceptedData.DvrCameraNameLength[i]);
			try {
				String str = new String(TcpProcessAcceptedData.DvrCameraName[i], "utf-8");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			sipa[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.DvrCameraIp[i],
					TcpProcessAcceptedData.DvrCameraIpLength[i])
					+ ":"
					+ DataConversion.UTF8ByteToString(
							TcpProcessAcceptedData.DvrCameraPort[i],
							TcpProcessAcceptedData.DvrCameraPortLength[i]);
			
			sipadminname[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.DvrCameraAuthName[i],
					TcpProcessAcceptedData.DvrCameraAuthNameLength[i]);
			sipadminpwd[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.DvrCameraAuthPWD[i],
					TcpProcessAcceptedData.DvrCameraAuthPWDLength[i]);
			strCameraType[i] = getCameraTypeStringByID(TcpProcessAcceptedData.DvrCameraType[i]);
			cameraType[i] = TcpProcessAcceptedData.DvrCameraType[i];
			
			strUrl[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.DvrCameraURL[i],
					TcpProcessAcceptedData.DvrCameraURLLength[i]);
		}
		
		//各个摄像头的名字
		IpCameraName = sip;
		
		//各个界面的IP
		IpCameraIp = sipa;
		
		// One button per DVR entry; cameraInfo keeps its old value when there are none.
		max_camera = TcpProcessAcceptedData.DvrCameraNumber;
		if (max_camera != 0) {
			cameraInfo = new String[max_camera][7];	
		} 
		netcamlayout = new LinearLayout(this);
		lp = new LinearLayout.LayoutParams(200, netCamWidth);
		monitor_cam = new Button[max_camera];
		int ipn = IpCameraName.length;
		// An exception anywhere in this block stops button creation and is swallowed; buttons
		// already added stay on screen.
		try {	
			if (IpCameraName.length != 0) {
				for (i = 0; i < ipn; i++) {
					cameraInfo[countIndex][0] = IpCameraName[i];
					cameraInfo[countIndex][1] = IpCameraIp[i];
					cameraInfo[countIndex][2] = countIndex + "";
					cameraInfo[countIndex][3] = sipadminname[i];
					cameraInfo[countIndex][4] = sipadminpwd[i];
					cameraInfo[countIndex][5] =strCameraType[i];
					cameraInfo[countIndex][6] =strUrl[i];
					countIndex++;
				}
			}
			countIndex = 0;
			netcamlayout = (LinearLayout) findViewById(R.id.netcamlayout);
			if (dataFlag == true) {
				netcamlayout.removeAllViewsInLayout();
			}
			android.util.Log.d("Monitor", "max_camera="+max_camera);
			for (i = 0; i < max_camera; i++) {
			monitor_cam[i] = new Button(this);
			monitor_cam[i].setWidth(netCamWidth);
			netcamlayout.addView(monitor_cam[i]);
			monitor_cam[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_font_size));
			monitor_cam[i].setText(cameraInfo[i][0]);
			monitor_cam[i].setId(Integer.valueOf(cameraInfo[i][2]));
			monitor_cam[i].setOnClickListener(this);
			}
		} catch (Exception e) {
		}
		
	}
		
	}
	
	/**
	 * Older camera list: IP cameras first with credentials and type, then DVRs and then NVRs with
	 * only name and address, as six-column rows without a URL.
	 */
	public void initNetCameras(){
		int i = 0;
		if(isCommunityMonitor){
			int sCam = 0,cCam = 0;
			for(i = 0;i < TcpProcessAcceptedData.IpCameraNumber;i ++){
				if(TcpProcessAcceptedData.IpCameraSubType[i] == 1){
					sCam ++;
				} 
				if(TcpProcessAcceptedData.IpCameraSubType[i] == 2){
					cCam ++;
				}
			}
			String sip[] = new String[cCam];//IPcamera info
			String sipa[] = new String[cCam];
			String sipadminname[] = new String[cCam];
			String sipadminpwd[] = new String[cCam];
			String strCameraType[] = new String[cCam];
			// Sized for all three lists, but only the IP slots are filled; DVR and NVR slots stay
			// 0, so onClick sends them to Monitor_webcam.
			cameraType = new byte[cCam + TcpProcessAcceptedData.DvrCameraNumber + TcpProcessAcceptedData.NvrCameraNumber];
			Log.d("Monitor", "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSsCam..."+sCam+"cCam..."+cCam);
			for (i = 0; i < cCam; i++) {
				sip[i] = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.IpCameraName[i+sCam],
						TcpProcessAcceptedData.IpCameraNameLength[i+sCam]);
				try {
					String str = new String(
							TcpProcessAcceptedData.IpCameraName[i+sCam], "utf-8");
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
				sipa[i] = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.IpCameraIp[i+sCam],
						TcpProcessAcceptedData.IpCameraIpLength[i+sCam])
						+ ":"
						+ DataConversion.UTF8ByteToString(
								TcpProcessAcceptedData.IpCameraPort[i+sCam],
								TcpProcessAcceptedData.IpCameraPortLength[i+sCam]);
				sipadminname[i] = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.IpCameraAuthName[i+sCam],
						TcpProcessAcceptedData.IpCameraAuthNameLength[i+sCam]);
				sipadminpwd[i] = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.IpCameraAuthPWD[i+sCam],
						TcpProcessAcceptedData.IpCameraAuthPWDLength[i+sCam]);
				strCameraType[i] = getCameraTypeStringByID(TcpProcessAcceptedData.IpCameraType[i+sCam]);
				cameraType[i] = TcpProcessAcceptedData.IpCameraType[i+sCam];
			}
			// DVR and NVR entries are taken in full even in community mode; only IP cameras are
			// filtered by subtype.
			String sdvr[] = new String[TcpProcessAcceptedData.DvrCameraNumber];
			String sdvra[] = new String[TcpProcessAcceptedData.DvrCameraNumber];
			for (i = 0; i < TcpProcessAcceptedData.DvrCameraNumber; i++) {
				sdvr[i] = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.DvrCameraName[i],
						TcpProcessAcceptedData.DvrCameraNameLength[i]);
				// DVR and NVR addresses carry no port, unlike the host:port form used for IP
				// cameras.
				sdvra[i] = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.DvrCameraIp[i],
						TcpProcessAcceptedData.DvrCameraIpLength[i]);
			}
			String snvr[] = new String[TcpProcessAcceptedData.NvrCameraNumber];
			String snvra[] = new String[TcpProcessAcceptedData.NvrCameraNumber];
			for (i = 0; i < TcpProcessAcceptedData.NvrCameraNumber; i++) {
				snvr[i] = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.NvrCameraName[i],
						TcpProcessAcceptedData.NvrCameraNameLength[i]);
				snvra[i] = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.NvrCameraIp[i],
						TcpProcessAcceptedData.NvrCameraIpLength[i]);
			}
			//各个摄像头的名字
			IpCameraName = sip;
			DvrCameraName = sdvr;
			NvrCameraName = snvr;
			
			//各个界面的IP
			IpCameraIp = sipa;
			DvrCameraIp = sdvra;
			NvrCameraIp = snvra;
			
			// Rows run IP, then DVR, then NVR: e.g. 2 IP, 1 DVR and 1 NVR camera give rows 0-1 for
			// IP, row 2 for the DVR and row 3 for the NVR, with the same numbers as button ids.
			max_camera = TcpProcessAcceptedData.DvrCameraNumber
					+ cCam
					+ TcpProcessAcceptedData.NvrCameraNumber;
			if (max_camera != 0) {
				cameraInfo = new String[max_camera][6];	
			} else {
				Toast.makeText(this, this.getString(R.string.no_ipcamera),Toast.LENGTH_LONG).show();
			}
			netcamlayout = new LinearLayout(this);
			lp = new LinearLayout.LayoutParams(200, netCamWidth);
			monitor_cam = new Button[max_camera];
			int ipn = IpCameraName.length;
			int dvrn = DvrCameraName.length;
			int nvrn = NvrCameraName.length;
			try {
				if (IpCameraName.length != 0) {
					for (i = 0; i < ipn; i++) {
						cameraInfo[countIndex][0] = IpCameraName[i];
						cameraInfo[countIndex][1] = IpCameraIp[i];
						cameraInfo[countIndex][2] = countIndex + "";
						cameraInfo[countIndex][3] = sipadminname[i];
						cameraInfo[countIndex][4] = sipadminpwd[i];
						cameraInfo[countIndex][5] = strCameraType[i];
						countIndex++;
					}
				}
				if (DvrCameraName.length != 0) {
					for (i = 0; i < dvrn; i++) {
						cameraInfo[countIndex][0] = DvrCameraName[i];
						cameraInfo[countIndex][1] = DvrCameraIp[i];
						// Post-increment stores the current index, then advances it: row 2 gets
						// the text "2" and the next row written is 3.
						cameraInfo[countIndex][2] = countIndex++ + "";
					}
				}
				if (NvrCameraName.length != 0) {
					for (i = 0; i < nvrn; i++) {
						cameraInfo[countIndex][0] = NvrCameraName[i];
						cameraInfo[countIndex][1] = NvrCameraIp[i];
						cameraInfo[countIndex][2] = countIndex++ + "";
					}
				}
				countIndex = 0;
				netcamlayout = (LinearLayout) findViewById(R.id.netcamlayout);
				if (dataFlag == true) {
					netcamlayout.removeAllViewsInLayout();
				}
				for (i = 0; i < max_camera; i++) {
					monitor_cam[i] = new Button(this);
					monitor_cam[i].setWidth(netCamWidth);
					netcamlayout.addView(monitor_cam[i]);
					monitor_cam[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_font_size));
					monitor_cam[i].setText(cameraInfo[i][0]);
					monitor_cam[i].setId(Integer.valueOf(cameraInfo[i][2]));
					monitor_cam[i].setOnClickListener(this);
				}
			} catch (Exception e) {
			}
		}else{		
		//本地可见摄像头
		String sip[] = new String[TcpProcessAcceptedData.IpCameraNumber];
		String sipa[] = new String[TcpProcessAcceptedData.IpCameraNumber];
		String sipadminname[] = new String[TcpProcessAcceptedData.IpCameraNumber];
		String sipadminpwd[] = new String[TcpProcessAcceptedData.IpCameraNumber];
		String strCameraType[] = new String[TcpProcessAcceptedData.IpCameraNumber];
		// Same layout as in community mode: only the first IpCameraNumber slots get a type, the
		// DVR and NVR slots after them stay 0.
		cameraType = new byte[TcpProcessAcceptedData.IpCameraNumber + TcpProcessAcceptedData.DvrCameraNumber + TcpProcessAcceptedData.NvrCameraNumber];
		for (i = 0; i < TcpProcessAcceptedData.IpCameraNumber; i++) {
			sip[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.IpCameraName[i],
					TcpProcessAcceptedData.IpCameraNameLength[i]);
			try {
				String str = new String(TcpProcessAcceptedData.IpCameraName[i], "utf-8");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			sipa[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.IpCameraIp[i],
					TcpProcessAcceptedData.IpCameraIpLength[i])
					+ ":"
					+ DataConversion.UTF8ByteToString(
							TcpProcessAcceptedData.IpCameraPort[i],
							TcpProcessAcceptedData.IpCameraPortLength[i]);
			sipadminname[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.IpCameraAuthName[i],
					TcpProcessAcceptedData.IpCameraAuthNameLength[i]);
			sipadminpwd[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.IpCameraAuthPWD[i],
					TcpProcessAcceptedData.IpCameraAuthPWDLength[i]);
			strCameraType[i] = getCameraTypeStringByID(TcpProcessAcceptedData.IpCameraType[i]);
			cameraType[i] = TcpProcessAcceptedData.IpCameraType[i];
		}
		String sdvr[] = new String[TcpProcessAcceptedData.DvrCameraNumber];
		String sdvra[] = new String[TcpProcessAcceptedData.DvrCameraNumber];
		for (i = 0; i < TcpProcessAcceptedData.DvrCameraNumber; i++) {
			sdvr[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.DvrCameraName[i],
					TcpProcessAcceptedData.DvrCameraNameLength[i]);
			sdvra[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.DvrCameraIp[i],
					TcpProcessAcceptedData.DvrCameraIpLength[i]);
		}
		String snvr[] = new String[TcpProcessAcceptedData.NvrCameraNumber];
		String snvra[] = new String[TcpProcessAcceptedData.NvrCameraNumber];
		for (i = 0; i < TcpProcessAcceptedData.NvrCameraNumber; i++) {
			snvr[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.NvrCameraName[i],
					TcpProcessAcceptedData.NvrCameraNameLength[i]);
			snvra[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.NvrCameraIp[i],
					TcpProcessAcceptedData.NvrCameraIpLength[i]);
		}
		//各个摄像头的名字
		IpCameraName = sip;
		DvrCameraName = sdvr;
		NvrCameraName = snvr;
		
		//各个界面的IP
		IpCameraIp = sipa;
		DvrCameraIp = sdvra;
		NvrCameraIp = snvra;
		
		// Every entry of all three lists gets a button, e.g. 3 IP, 2 DVR and 0 NVR cameras give 5
		// buttons with ids 0 to 4.
		max_camera = TcpProcessAcceptedData.IpCameraNumber
				+ TcpProcessAcceptedData.DvrCameraNumber
				+ TcpProcessAcceptedData.NvrCameraNumber;
		if (max_camera != 0) {
			cameraInfo = new String[max_camera][6];	
		} 
		netcamlayout = new LinearLayout(this);
		lp = new LinearLayout.LayoutParams(200, netCamWidth);
		monitor_cam = new Button[max_camera];
		int ipn = IpCameraName.length;
		int dvrn = DvrCameraName.length;
		int nvrn = NvrCameraName.length;
		// Any exception stops button creation silently, leaving the buttons added so far.
		try {	
			if (IpCameraName.length != 0) {
				for (i = 0; i < ipn; i++) {
					cameraInfo[countIndex][0] = IpCameraName[i];
					cameraInfo[countIndex][1] = IpCameraIp[i];
					cameraInfo[countIndex][2] = countIndex + "";
					cameraInfo[countIndex][3] = sipadminname[i];
					cameraInfo[countIndex][4] = sipadminpwd[i];
					cameraInfo[countIndex][5] = strCameraType[i];
					countIndex++;
				}
			}
			if (DvrCameraName.length != 0) {
				for (i = 0; i < dvrn; i++) {
					cameraInfo[countIndex][0] = DvrCameraName[i];
					cameraInfo[countIndex][1] = DvrCameraIp[i];
					cameraInfo[countIndex][2] = countIndex++ + "";
				}
			}
			if (NvrCameraName.length != 0) {
				for (i = 0; i < nvrn; i++) {
					cameraInfo[countIndex][0] = NvrCameraName[i];
					cameraInfo[countIndex][1] = NvrCameraIp[i];
					cameraInfo[countIndex][2] = countIndex++ + "";
				}
			}
			countIndex = 0;
			netcamlayout = (LinearLayout) findViewById(R.id.netcamlayout);
			if (dataFlag == true) {
				netcamlayout.removeAllViewsInLayout();
			}
			android.util.Log.d("Monitor", "max_camera="+max_camera);
			for (i = 0; i < max_camera; i++) {
			monitor_cam[i] = new Button(this);
			monitor_cam[i].setWidth(netCamWidth);
			netcamlayout.addView(monitor_cam[i]);
			monitor_cam[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_font_size));
			monitor_cam[i].setText(cameraInfo[i][0]);
			monitor_cam[i].setId(Integer.valueOf(cameraInfo[i][2]));
			monitor_cam[i].setOnClickListener(this);
			}
		} catch (Exception e) {
		}
		
	}
		
	}
	
	/**
	 * Labels and wires the door panel buttons from the latest sync, except in community mode, and
	 * then always starts a camera query.
	 */
	public void initHomegate() {
		if(!isCommunityMonitor){
			int i=0;
			odpNumber = new String[TcpProcessAcceptedData.ODPNum];
			// Initialize homegate Button
			try {
				while(i<TcpProcessAcceptedData.ODPNum){
					odpNumber[i] = null;
					// Numbers are decoded one by one; the first exception stops the loop and
					// leaves the remaining entries null.
					odpNumber[i] = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.ODPNumber[i],0);
					i++;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Log.i(TAG, "In initHomegate the odp num is "+TcpProcessAcceptedData.ODPNum);
			if (TcpProcessAcceptedData.ODPNum == 0) {
				for(i = 0;i < TcpProcessAcceptedData.ODPNum;i++){
					odpButton[i].setVisibility(View.GONE);
				}
				Log.i(TAG, "no odp");
			} else {
				for (i = 0; i < TcpProcessAcceptedData.ODPNum; i++) {
					// Panel type 1 maps to fallback index 0, so types outside 1 to 4 fall outside
					// every fallback table.
					int index = TcpProcessAcceptedData.ODPType[i]-1;
					if (TcpProcessAcceptedData.ODPRegisterStatus[i] == 1) {
							// The catch covers an ODPNum larger than the number of buttons made in
							// onCreate, logging instead of stopping the loop.
							try {
								odpButton[i].setVisibility(View.VISIBLE);
							} catch (Exception e) {
								Log.d(TAG, "ODP number more than 4 will enter here");
							}
							String name= DataConversion.UTF8ByteToString(TcpProcessAcceptedData.ODPName[i], TcpProcessAcceptedData.ODPNameLength[i]);
							// A received name wins; otherwise the label comes from the panel type,
							// e.g. with two panels type 2 uses odpTitle2[1] and type 4 uses
							// odpTitle4[3], while with four panels type 2 uses odpTitle4[1].
							if(name!=null&&!name.equals(""))
								odpButton[i].setText(name);
							else{
								if(TcpProcessAcceptedData.ODPNum > 2){
									if(index >=0 && index < 4)
										odpButton[i].setText(odpTitle4[index]);
									else
										Log.i(TAG, "Wrong index when odp num is 4");
								}else{
									if(index >=0 && index < 2)
										odpButton[i].setText(odpTitle2[index]);
									else if(index >= 2 && index < 4)
										odpButton[i].setText(odpTitle4[index]);
									else
										Log.i(TAG, "Wrong index when odp num is 2");
								}
							}
					} else {
						// Unregistered panels are removed from the layout, not just hidden.
						odpButton[i].setVisibility(View.GONE);
					}
				}
				Log.i(TAG, "have odp");
			}
			// Each listener captures its own final copy of k, so it reads that panel's type and
			// number when tapped.
			for (byte k = 0; k < TcpProcessAcceptedData.ODPNum; k++) {
				final byte selectSceneId = k;
				odpButton[k].setOnClickListener(new OnClickListener() {
		            public void onClick(View v) {
		            	IDPcallODP = true;
		            	Monitor_homegate.firstMute = false;
		            	doorType = TcpProcessAcceptedData.ODPType[selectSceneId];
		            	// Worked example: ODPType 2 sets doorType 2 and doorIndex 1 before the
		            	// call is placed.
		            	doorIndex = doorType -1;
		            	String callNum =  odpNumber[selectSceneId];
		            	Log.i(TAG, "Monitor: doorIndex="+doorIndex);
		            	// Calls only while Constant.isSipRegistered is true, the same check the
		            	// building button makes.
		            	if(Constant.isSipRegistered)
		            	ObbefenCallManagerAgent.Instance().MakeCall(0, callNum);
		            	else{
							Toast.makeText(Constant.ehomeContext, Constant.ehomeContext.getString(R.string.phone_service_not_ready), Toast.LENGTH_SHORT).show();
						}
		            	
		            }
		        }); 
			}
		}
		// Runs in community mode too, so cameras are always requested after a successful sync.
		queryForNetCameras();
	}
	/**
	 * Door call numbers by panel position; initHomegate replaces this four-slot array with one
	 * sized to ODPNum.
	 */
	String[] odpNumber=new String[4];
	String bodNumber="";
	 /**
	  * Result of the last broadcast with a "result" extra; update treats false as a timeout.
	  */
	 boolean dataFlag = false;
	 boolean synDone = false;
	 
	/**
	 * Created when the activity is constructed, so it runs on the main thread; message 1 runs
	 * update, 2 runs initHomegate and 3 runs initHomegate_bop.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				update();		       
				break;
			case 2:
				initHomegate();
				break;
			case 3:
				initHomegate_bop();
				break;
			}
		}
		
	};
	
	/**
	 * Starts the background query and shows the spinner; if starting fails, the error is printed
	 * and the spinner is hidden.
	 */
	public void queryForNetCameras(){
		try {
			new MyTask().execute();	
			m_pDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			m_pDialog.hide();
		}
	
	}class MyTask extends AsyncTask<String, Integer, String>{

		public MyTask(){
			
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			
		}

		@Override
		protected void onPreExecute() {
	
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}

		@Override
		protected String doInBackground(String... params) {
			// The advanced camera query goes out only at functionVersion 3 or higher, matching the
			// builder the receiver picks for the reply.
			if (TcpProcessAcceptedData.functionVersion >= 3 )
				TcpSendData.sendQueryCameraADVCmd();
			else
				TcpSendData.sendQueryCameraCmd();
			Timer timer = new Timer();
			// The timer fires after 1 ms, and TimeOut then delays message 1 by ten seconds, so
			// update runs about ten seconds after every query whether or not a reply came.
			timer.schedule(new TimeOut(), 1);
	
			return null;
		}

	}		
	class TimeOut extends TimerTask{
		@Override
		public void run() {
			// Goes through the handler, so update runs on the main thread rather than the timer's
			// thread.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessageDelayed(msg, 10000);
		}
	} 
	
	@Override
	protected void onStart() {
		super.onStart();
		// Counter shared through Constant: onStart lowers it and onStop raises it, each followed
		// by the same local broadcast.
		Constant.NOTIFYSTATUS--;
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notification show action")); 
		// Shows the default label until the profile query sent below gets a reply.
		defaultCurrentMode();
		TcpSendData.sendQueryCurrentSecurityProfileCmd();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Records this class in Constant.ACTIVITYCLASS each time the screen stops.
		Constant.ACTIVITYCLASS= getClass();
		Constant.NOTIFYSTATUS++;
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notification show action")); 
	}
	
	/**
	 * Runs after the ten-second timeout: dataFlag holds the last broadcast result, so false closes
	 * the spinner, removes the door buttons and shows a timeout toast, while true only closes the
	 * spinner.
	 */
	public void update() {
		if (dataFlag == false) {	
			m_pDialog.hide();
			for(int i=0;i<TcpProcessAcceptedData.ODPNum;i++){
				odpButton[i].setVisibility(View.GONE);
			}	
			hint(getString(R.string.security_timeout));
			return;
		}
		else{
			m_pDialog.hide();
		}

	}

	@Override
	public void onClick(View v) {
		// The view id is the cameraInfo row index set by the builders, which also indexes
		// cameraType.
		int id = v.getId();
		Intent intent = new Intent();
		
		// Types above 1 open Monitor_webcam_wanscam, e.g. type 5; type 1 and the unfilled 0 of DVR
		// and NVR rows open Monitor_webcam.
		if((int)cameraType[id]>1)
		   intent.setClass(this, Monitor_webcam_wanscam.class);
		else{
		   intent.setClass(this, Monitor_webcam.class);
		}
		Bundle bundle = new Bundle();
		bundle.putString("src", cameraInfo[id][1]);
		bundle.putString("adminname", cameraInfo[id][3]);
		bundle.putString("adminpwd", cameraInfo[id][4]);
		bundle.putByte("camera type", (byte)cameraType[id]);
		// Only seven-column rows from the DVR-based builder carry a URL; six-column rows send no
		// "url" extra.
		if(cameraInfo[id].length>6){
			bundle.putString("url", cameraInfo[id][6]);
		}

		Log.d(TAG, "adminname: "+cameraInfo[id][3]);
		intent.putExtras(bundle);
		startActivity(intent);

	}
	
	public void hint(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Back finishes the screen; any other key returns false and gets no further handling here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		// The background is set on the root layout before the superclass resume runs.
		FileUtils.setBackground(ll);
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// In demo mode the receiver and dialog are never created; any exception here is printed
		// and super.onDestroy still runs.
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
			m_pDialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * Fixed twelve slots; setCurrentMode fills only the first PROFILE_NUMBER of them.
	 */
	private String[] profileName = new String[12];

	/**
	 * Decodes each profile name and swaps the five known English names, matched regardless of
	 * case, for localized text, e.g. "AWAY" becomes R.string.away; other names stay as sent.
	 */
	private void setCurrentMode() {
			for (int i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {
				profileName[i] = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[i], TcpProcessAcceptedData.profileNameLength[i]);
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
			// The label is the start text plus the name at currentSecurityMode, so that index must
			// lie inside the filled slots.
			currentModel.setText(getString(R.string.security_profile_model_start)+profileName[TcpProcessAcceptedData.currentSecurityMode]);
	}
	
	private void defaultCurrentMode(){
		// Fixed at-home text, used on start and on the hide notice until a profile reply arrives.
		currentModel.setText(getString(R.string.at_home_mode_on));
	}
}
