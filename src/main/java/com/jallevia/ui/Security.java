/*
 * Runs the security-profile screen: one button per security profile, a grid of detect-point lights
 * and a delay countdown, and lets the user switch profiles. Outside demo mode, a profile button
 * sends a set-profile command through TcpSendData. The replies come back as local broadcasts. The
 * receiver built in queryForDPS dispatches on their action strings and reads shared static state
 * in TcpProcessAcceptedData and AlarmService to redraw lights, ask for a PIN, restart or stop the
 * alarm sound and run the countdown. A Handler carries delayed timeouts back to the main thread.
 * In demo mode no command is sent, and the buttons only repaint the eight demo lights.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.ButtonAdapter;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.service.AlarmService;
import com.jallevia.service.BeepService;
import com.jallevia.service.RingService;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;
import com.jallevia.utils.MediaPlayerUtils;
import com.jallevia.utils.ScreenUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The static fields (dp, isAlarming, isRunning, alarmState, reliefModelStart, mCounter, mTimeLeft)
 * outlive a single instance, so a recreated screen starts from their current values, and other
 * classes can read the public ones.
 */
public class Security extends Activity {

	private static final String TAG = "Security";
	private ProgressBar proSos;
	private EhomeDialog stopAlarmRingDialog=null;
	/**
	 * Set true just after a PIN is sent, so that a second PIN-reason failure is reported as an
	 * invalid PIN rather than opening a new prompt; every profile click resets it to false.
	 */
	private boolean showPWDErrorHint=false;
	public RelativeLayout linearLayout;
	private Button currentModelTitle;

	private ScreenUtils screenKeeper;

	/**
	 * One button per detect point, indexed like the point arrays in TcpProcessAcceptedData; it is
	 * reallocated in onStart, on each detect-point reply and in modeLight when too short, so its
	 * entries may be null and modeLight and initDPS check each one.
	 */
	public static Button[] dp = null;
	public static boolean isAlarming = false;
	private IntentFilter mIntentFilter;
	BroadcastReceiver mReceiver;
	/**
	 * Static, so releaseTimeCount cancels whichever counter is running, even one started by an
	 * earlier instance of this screen.
	 */
	static CountDownTimer mCounter; //count down time, one second per tick
	GridView buttonGv;
	Button backtohome;
	Button homemodel;
	Button outmodel;
	Button nightmodel;
	Button temmodel;
	Button relievebell;
	Button alarmhistory;
	TextView ringm;
	Button lookupalarm;
	Button demoHeader;
	InputMethodManager imm;
	TextView leftTimeView;
	/**
	 * Set true when the current profile is 0 (in setCurrentMode or after a clean detect-point
	 * reply in profile 0) and false for profiles 1 to 5.
	 */
	public static boolean reliefModelStart = false;
	

	/**
	 * Decremented on every countdown tick and zeroed when the count ends or is cancelled; being
	 * static, it survives this screen being recreated, and onStart reads it.
	 */
	static int mTimeLeft = 0; //using to store the current time left.
	/**
	 * True from onResume until onStop; the receiver opens the PIN prompt only while it is true.
	 */
	public static boolean isRunning = false;
	/**
	 * Set true by a profile-change push (action -28670) and cleared by modeLight when no alarm is
	 * active or the relieve time is zero.
	 */
	public static boolean alarmState = false;
	
	/**
	 * Created only outside demo mode and not cancelable, so it closes only when code hides it: a
	 * reply broadcast, message 1000, message -1 or onDestroy.
	 */
	ProgressDialog m_pDialog;

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置非title
		int flag = 0;
		// The two raw window-flag values are OR-ed into one mask so that a single addFlags call
		// applies both before the layout is set.
		final int FLAG_DISMISS_KEYGUARD = 0x00400000;// 解锁并保持窗口屏幕显示
		flag = flag | FLAG_DISMISS_KEYGUARD;
		final int flag_turn_screen_on = 0x00000080; // 窗口显示时屏幕常亮
		flag = flag | flag_turn_screen_on;
		getWindow().addFlags(flag);// 添加标识
		setContentView(R.layout.security_new);
		

		// Kept so that onResume can light and unlock the screen, onStop can turn it off, and the
		// alert-detect broadcast can wake it.
		this.screenKeeper = new ScreenUtils(this);
		
		this.currentModelTitle=(Button)findViewById(R.id.home_outsecurity);
		this.proSos = (ProgressBar) findViewById(R.id.proBar_sos);

		this.linearLayout = (RelativeLayout) findViewById(R.id.ll_security);
		
		//****string define for show dialog tip accordant to different language

		security_modelchange_alerttitle = getString(R.string.security_modelchange_alerttitle);
		security_modelstart = getString(R.string.security_modelstart);
		security_modelfirpart = getString(R.string.security_modelfirpart);
		security_modelsecpart = getString(R.string.security_modelsecpart);
		security_modelhome = getString(R.string.reception_model);
		security_modelout = getString(R.string.repast_model);
		security_modelnight = getString(R.string.entertainment_model);
		security_modeltem = getString(R.string.sleep_model);
		security_modelchoose = getString(R.string.security_modelchoose);
		security_modelrel = getString(R.string.security_modelrel);
		security_open = getString(R.string.security_open);

		buttonGv = (GridView) findViewById(R.id.gv_button);

		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE); 

		homemodel = (Button) findViewById(R.id.security_homemodel);
		// Labels first come from the raw UTF-8 names received from the device: homemodel shows
		// profile 1, outmodel 2, nightmodel 3, temmodel 4 and alarmhistory profile 0;
		// setCurrentMode later swaps default names for localized ones.
		homemodel.setText(DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[1], TcpProcessAcceptedData.profileNameLength[1]));
		homemodel.setBackgroundResource(R.drawable.corner_view);
		
		outmodel = (Button) findViewById(R.id.security_outmodel);
		outmodel.setText(DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[2], TcpProcessAcceptedData.profileNameLength[2]));
		outmodel.setBackgroundResource(R.drawable.corner_view);
		
		nightmodel = (Button) findViewById(R.id.security_nightmodel);
		nightmodel.setText(DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[3], TcpProcessAcceptedData.profileNameLength[3]));
		nightmodel.setBackgroundResource(R.drawable.corner_view);
		
		temmodel = (Button) findViewById(R.id.security_temmodel);
		temmodel.setText(DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[4], TcpProcessAcceptedData.profileNameLength[4]));
		temmodel.setBackgroundResource(R.drawable.corner_view);

		relievebell = (Button) findViewById(R.id.security_relievebell);

		alarmhistory = (Button) findViewById(R.id.security_alarmhistory);
		alarmhistory.setText(DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[0], TcpProcessAcceptedData.profileNameLength[0]));
		alarmhistory.setBackgroundResource(R.drawable.corner_view);

		lookupalarm = (Button) findViewById(R.id.lookup_alarmhistory);
		backtohome = (Button) findViewById(R.id.security_backtohome);
		modelStart = (Button) findViewById(R.id.home_model_confirm);
		ringm = (TextView) findViewById(R.id.ringM);
		// The ring text stays hidden; nothing in this screen makes it visible again.
		this.ringm.setVisibility(View.INVISIBLE);

		this.leftTimeView = (TextView) findViewById(R.id.security_leftTime); //get the view to show the left time

		// 返回主布
		this.backtohome.setOnClickListener(new android.view.View.OnClickListener() {
			// Leaving is blocked while TcpProcessAcceptedData.alarming is set, so the user stays
			// on this screen during an alarm; the back key in onKeyDown follows the same rule.
			public void onClick(View v) {
				if (TcpProcessAcceptedData.alarming == false) {
					Intent intent = new Intent();
					intent.setClass(Security.this, EhomeActivity.class);
					startActivity(intent);
					finish();
				}
			}

		});

		// 查看警报历史
		this.lookupalarm.setOnClickListener(new android.view.View.OnClickListener() {

			// Alarm history also opens only when no alarm is active.
			public void onClick(View v) {
				if (TcpProcessAcceptedData.alarming == false) {
					Intent intent = new Intent();
					intent.setClass(Security.this, Security_alarmhistory.class);
					startActivity(intent);
				}
			}

		});


		// In demo mode every button opens a local dialog that only repaints the eight demo lights;
		// nothing is sent to the device.
		if (RegisterActivity.isdemo == true) {

			TextView tv = new TextView(this);
			LayoutParams para = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(para);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_font_size));

			// One dialog object serves every confirm click; its title and listeners are set again
			// before each show.
			final EhomeDialog dialog = new EhomeDialog(this, tv);

			modelStart.setOnClickListener(new android.view.View.OnClickListener() { // 确认切换防盗模式

				public void onClick(View v) {

					dialog.setIcon(R.drawable.icon)
							.setTitle(" 確認切換到此模式？")
							.setOnPositiveClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											dialog.dimiss();
											// The switch is reported only when no armed point of
											// modelKey's profile (or of the current profile while
											// modelKey is still -1) is alarming, and only if that
											// profile differs from the current one.
											if (isDetectPointNormal()) {
												if(modelKey!=TcpProcessAcceptedData.currentSecurityMode)
												{
													hint(" 切換成功 ");
												
													// If AlarmService still has delay seconds, the
													// on-screen countdown is cancelled and restarted
													// from that value so that it matches the service.
													if(AlarmService.delayTimerLeft>0)  //restart the delay timer start 
													{
														releaseTimeCount();
														countDownTimer(AlarmService.delayTimerLeft);
													}
													
												}
												else
												{
													hint(" 已经在此模式 ");
												}
												
											} 
											else {
												playDetectPointExcepion();
											}
										}
									}).setOnNegativeButtonClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dimiss();
										}
									}).show();
				}
			});

			homemodel.setOnClickListener(new android.view.View.OnClickListener() { // 选择“在家”模式

						public void onClick(View v) {
							// add for PIN code
							final EditText mEditText = new EditText(Security.this);
							mEditText.setHint(getString(R.string.security_password_hint));
							mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
							LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
							mEditText.setLayoutParams(para);
							final EhomeDialog dialog = new EhomeDialog(Security.this, mEditText);
							dialog.setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.security_rel_pincheck)
									.setOnPositiveClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {

											// dp holds eight buttons in demo mode (see onStart),
											// which matches this loop bound; the typed PIN text is
											// never read, so confirming always lights every demo
											// point.
											for (int i = 0; i < 8; i++) {
												dp[i]
														.setBackgroundResource(R.drawable.light_on);
											}

											dialog.dimiss();
											hint("切換成功");
											// modelSelected only moves the highlight; the demo
											// never changes
											// TcpProcessAcceptedData.currentSecurityMode.
											modelSelected(1);
										}
									})
									.setOnNegativeButtonClickListener(
											new OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.dimiss();
												}
											})
									.show();
						}
					});

			outmodel.setOnClickListener(new android.view.View.OnClickListener() { // 选择“外出”模式

						public void onClick(View v) {
							final EditText mEditText = new EditText(Security.this);
							mEditText.setHint(getString(R.string.security_password_hint));
							mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
							LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
							mEditText.setLayoutParams(para);
							final EhomeDialog dialog = new EhomeDialog(Security.this, mEditText);
							dialog.setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.security_rel_pincheck)
									.setOnPositiveClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {

											for (int i = 0; i < 8; i++) {
												dp[i]
														.setBackgroundResource(R.drawable.light_on);
											}

											dialog.dimiss();
											hint("切換成功");
											modelSelected(2);
										}
									})
									.setOnNegativeButtonClickListener(
											new OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.dimiss();
												}
											})
									.show();

						}
					});

			nightmodel.setOnClickListener(new android.view.View.OnClickListener() { // 选择“夜间”模式

						public void onClick(View v) {
							final EditText mEditText = new EditText(Security.this);
							mEditText.setHint(getString(R.string.security_password_hint));
							mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
							LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
							mEditText.setLayoutParams(para);
							final EhomeDialog dialog = new EhomeDialog(Security.this, mEditText);
							dialog.setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.security_rel_pincheck)
									.setOnPositiveClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {

											for (int i = 0; i < 8; i++) {
												dp[i]
														.setBackgroundResource(R.drawable.light_on);
											}

											dialog.dimiss();
											hint("切換成功");
											modelSelected(3);
										}
									})
									.setOnNegativeButtonClickListener(
											new OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.dimiss();
												}
											})
									.show();
						}
					});

			temmodel.setOnClickListener(new android.view.View.OnClickListener() { // 选择“临时模式”

						public void onClick(View v) {
							final EditText mEditText = new EditText(Security.this);
							mEditText.setHint(getString(R.string.security_password_hint));
							mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
							LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
							mEditText.setLayoutParams(para);
							final EhomeDialog dialog = new EhomeDialog(Security.this, mEditText);
							dialog.setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.security_rel_pincheck)
									.setOnPositiveClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {

											for (int i = 0; i < 8; i++) {
												dp[i]
														.setBackgroundResource(R.drawable.light_on);
											}

											dialog.dimiss();
											hint("切換成功");
											modelSelected(4);
										}
									})
									.setOnNegativeButtonClickListener(
											new OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.dimiss();
												}
											})
									.show();
						}
					});

			relievebell.setOnClickListener(new android.view.View.OnClickListener() { // 选择“解除警报”

						public void onClick(View v) {
							final EditText mEditText = new EditText(Security.this);
							mEditText.setHint(getString(R.string.security_password_hint));
							mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
							LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
							mEditText.setLayoutParams(para);
							final EhomeDialog dialog = new EhomeDialog(Security.this, mEditText);
							dialog.setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.security_rel_pincheck)
									.setOnPositiveClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {

											for (int i = 0; i < 8; i++) {
												dp[i]
														.setBackgroundResource(R.drawable.light_on);
											}

											dialog.dimiss();
											hint("切換成功");
											// modelSelected(5) highlights the alarmhistory button,
											// the same as profile 0.
											modelSelected(5);
										}
									})
									.setOnNegativeButtonClickListener(
											new OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.dimiss();
												}
											})
									.show();
						}
					});

			alarmhistory.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							final EditText mEditText = new EditText(Security.this);
							mEditText.setHint(getString(R.string.security_password_hint));
							mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
							LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
							mEditText.setLayoutParams(para);
							final EhomeDialog dialog = new EhomeDialog(Security.this, mEditText);
							dialog.setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.security_rel_pincheck)
									.setOnPositiveClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {

											// In demo mode profile 0 is labelled with the disarmed
											// string, and its button is the only one that turns
											// the lights off.
											for (int i = 0; i < 8; i++) {
												dp[i]
														.setBackgroundResource(R.drawable.light_off);
											}

											dialog.dimiss();
											hint("切換成功");
										}
									})
									.setOnNegativeButtonClickListener(
											new OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.dimiss();
												}
											})
									.show();
						}
						});
		}

		else {
			homemodel.setOnClickListener(new android.view.View.OnClickListener() { // 选择“在家”模式

						public void onClick(View v) {
							// Outside demo mode a click sends the set-profile command at once,
							// passing null to StringToUTF8Byte as the PIN. If the device asks for
							// a PIN, the 20488 reply branch opens the prompt and resends
							// currentmodel with the entered PIN.
							currentmodel = 1;
							// Cleared so that the first PIN failure after this click opens a
							// prompt instead of reporting an invalid PIN.
							showPWDErrorHint = false;
							TcpSendData.sendSetSecurityProfileCmd(
									(byte) currentmodel, DataConversion
											.StringToUTF8Byte(null));
							// Message 8888 fires after 6 s and shows a no-response toast unless
							// the 20488 reply removes it first.
							Message msg=new Message();
							msg.what=8888;
							handler.sendMessageDelayed(msg, 6000);

						}
					});

			outmodel.setOnClickListener(new android.view.View.OnClickListener() { // 选择“外出”模式

				public void onClick(View v) {
					currentmodel = 2;
					showPWDErrorHint = false;
					TcpSendData.sendSetSecurityProfileCmd(
							(byte) currentmodel, DataConversion
									.StringToUTF8Byte(null));
					Message msg=new Message();
					msg.what=8888;
					handler.sendMessageDelayed(msg, 6000);
				}
			});

			nightmodel.setOnClickListener(new android.view.View.OnClickListener() { // 选择“夜间”模式

				public void onClick(View v) {
					currentmodel = 3;
					showPWDErrorHint = false;
					TcpSendData.sendSetSecurityProfileCmd(
							(byte) currentmodel, DataConversion
									.StringToUTF8Byte(null));
					Message msg=new Message();
					msg.what=8888;
					handler.sendMessageDelayed(msg, 6000);
				}
			});

			temmodel.setOnClickListener(new android.view.View.OnClickListener() { // 选择“临时模式”

				public void onClick(View v) {
					currentmodel = 4;
					showPWDErrorHint = false;
					TcpSendData.sendSetSecurityProfileCmd(
							(byte) currentmodel, DataConversion
									.StringToUTF8Byte(null));
					Message msg=new Message();
					msg.what=8888;
					handler.sendMessageDelayed(msg, 6000);
				}
			});

			

			alarmhistory.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View v) {
					// Profile 0 follows the same send-and-timeout path as the other profiles.
					currentmodel = 0;
					showPWDErrorHint = false;
					TcpSendData.sendSetSecurityProfileCmd(
							(byte) currentmodel, DataConversion
									.StringToUTF8Byte(null));
					Message msg=new Message();
					msg.what=8888;
					handler.sendMessageDelayed(msg, 6000);
				}
			});

			// Built once here and shown only after a PIN is submitted; onDestroy dismisses it.
			m_pDialog = new ProgressDialog(this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setTitle(getString(R.string.security_dialog_title));
			m_pDialog.setMessage(getString(R.string.security_dialog_message));
			m_pDialog.setCancelable(false);
		}
	}

	/**
	 * Reapplies the lights and the highlighted button for the current profile; message 500 calls
	 * it after the detect-point grid has been rebuilt.
	 */
	public void initDPS() {

		// 7 and 8 for SOS and PLUG
		for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
			// Points above index 7 are made visible here; the first eight keep their layout
			// visibility.
			if (dp[i] != null && i > 7)
				dp[i].setVisibility(View.VISIBLE);
		}

		modeLight(TcpProcessAcceptedData.currentSecurityMode);
		modelSelected(TcpProcessAcceptedData.currentSecurityMode);
	}

	/**
	 * Set true by a profile-change push (action -28670) and reset at the end of setCurrentMode.
	 */
	boolean changeModel = false;
	static int img = 0;
	Button modelStart;
	String model = "";
	String modelstart = "";
	/**
	 * Stays -1 until a profile is chosen or reported, and isDetectPointNormal() falls back to the
	 * current profile while it is negative. A current-profile reply copies only the values 1 to 5
	 * into it, so a profile-0 reply leaves it unchanged.
	 */
	int modelKey = -1;
	boolean dataFlag = false, dataFlag2 = false, setModel = false, setModelStatus = false;
	boolean editing = false;
	/**
	 * Holds the PIN only between the prompt's confirm click and the end of the next 20488 reply,
	 * which clears it.
	 */
	String pw = "";
	boolean notAlarm = true;
	/**
	 * Starts true, and every broadcast sets it false, so update() shows the timeout toast only if
	 * nothing arrived after the receiver was registered.
	 */
	boolean secondHint = true;
	boolean checkPin = false;
	EhomeDialog dialog;
	 /**
	  * The profile last requested by a button. The PIN prompt resends it with the entered PIN, and
	  * cancelling the prompt resets it to the current profile.
	  */
	 byte currentmodel;
	
	// setting string for diff language
	String security_modelchange_alerttitle;
	String security_modelstart;
	String security_modelfirpart;
	String security_modelsecpart;
	String security_modelhome;
	String security_modelout;
	String security_modelnight;
	String security_modeltem;
	String security_modelchoose;
	String security_modelrel;
	String security_open;

	boolean openCloseModel = false;
	boolean couldStartTimeCount=false;
	
	/**
	 * Display names indexed by profile number; with 12 slots,
	 * TcpProcessAcceptedData.PROFILE_NUMBER must not exceed 12.
	 */
	private String [] profileName=new String[12];
	
	/**
	 * Runs on the main thread, so delayed timeouts and refreshes can touch views. Message codes:
	 * -1 comes from TimeOut, 1000 from a PIN submit, 8888 from a profile click and 500 from a
	 * detect-point reply.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case -1:
					update();
					break;

				case 1000:
					// Message 1000 arrives 8 s after a PIN is sent and hides the spinner if no
					// reply did so first.
					if(m_pDialog.isShowing()){
						m_pDialog.hide();
					}
					openCloseModel = false;
					break;

				case 8888: // no answer to the set security profile command
					Toast.makeText(getApplicationContext(), R.string.remote_no_response, Toast.LENGTH_SHORT).show();
					break;

				case 500: // refresh the detect point lights
					// setCurrentMode runs first so that profileName and the title are current
					// before initDPS repaints the lights.
					setCurrentMode();
					initDPS();
					break;

				default:
					break;
			}
		};
	};

	/**
	 * Called by message -1 about 10 s after the receiver is registered. It always hides the
	 * spinner, and it shows the timeout toast only when dataFlag2 is false and secondHint is still
	 * true.
	 */
	public void update() {
		if (dataFlag2) {
			m_pDialog.hide();
			dataFlag2 = false;
		} else {
			m_pDialog.hide();
			// secondHint is false once any broadcast has arrived, so a device that answered in
			// time produces no timeout toast.
			if (secondHint) {
				hint(getString(R.string.security_timeout));
				secondHint = true;
			}

		}
	}

	/**
	 * Short toast used for the status messages of this screen.
	 */
	public void hint(String s) {
		Toast t = Toast.makeText(this, s, Toast.LENGTH_SHORT);
		t.show();
	}

	/**
	 * Its background step only starts a Timer whose TimeOut task posts message -1 with a 10 s
	 * delay, so update() runs about 10 s after queryForDPS; its other callbacks do nothing.
	 */
	class MyTask extends AsyncTask<String, Integer, String> {
		public MyTask() {

		}

		@Override
		protected String doInBackground(String... params) {


			Log.i("tst", "do in background: set current mode");

			Timer timer = new Timer();
			// Delay of 1 ms; the 10 s wait comes from sendMessageDelayed inside TimeOut.
			timer.schedule(new TimeOut(), 1);

			return null;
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
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always reported as consumed, but the screen closes only when no alarm is
		// active; any other key returns false.
		boolean consumed = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: { // 返回键
				if (TcpProcessAcceptedData.alarming == false) {
					finish();
				}
				consumed = true;
				break;
			}
		}
		return consumed;
	}

	class TimeOut extends TimerTask {

		@Override
		public void run() {
			Message message = new Message();
			message.what = -1;
			// Posting through the handler moves the timeout from the Timer thread to the main
			// thread, where update() can hide the dialog.
			handler.sendMessageDelayed(message, 10*1000);
		}

	}


	int relieveTime = 0;
	int time = 0;

	/**
	 * Maps profiles 1 to 5 to a label stored in model and loads the start text into modelstart.
	 * Any other value, such as 0 from a profile-0 reply, leaves model unchanged. The TextView
	 * built here only receives text and colour.
	 */
	public void changeModel(int ModelType) {

		TextView tv = new TextView(this);
		LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(para);
		//set model type
		switch (ModelType) {
			case 1:
				model = security_modelhome;
				break;
			case 2:
				model = security_modelout;
				break;
			case 3:
				model = security_modelnight;
				break;
			case 4:
				model = security_modeltem;
				break;
			case 5:
				model=getString(R.string.outside_model);
				break;
		}
		tv.setText(getString(R.string.security_open) + " " + model);
		tv.setTextColor(Color.WHITE);

		modelstart = getString(R.string.security_start);
	}

	//On security system mode select
	public void modelSelected(int type) {
		// Gives exactly one of the five profile buttons the corner_view_select background and
		// resets the others. Both 0 and 5 select the alarmhistory button; values outside 0 to 5
		// change nothing.
		switch (type) {
			case 0:
				homemodel.setBackgroundResource(R.drawable.corner_view);
				outmodel.setBackgroundResource(R.drawable.corner_view);
				nightmodel.setBackgroundResource(R.drawable.corner_view);
				temmodel.setBackgroundResource(R.drawable.corner_view);
				alarmhistory.setBackgroundResource(R.drawable.corner_view_select);
				break;
			case 1:
				homemodel.setBackgroundResource(R.drawable.corner_view_select);
				outmodel.setBackgroundResource(R.drawable.corner_view);
				nightmodel.setBackgroundResource(R.drawable.corner_view);
				temmodel.setBackgroundResource(R.drawable.corner_view);
				alarmhistory.setBackgroundResource(R.drawable.corner_view);
				break;
			case 2:
				homemodel.setBackgroundResource(R.drawable.corner_view);
				outmodel.setBackgroundResource(R.drawable.corner_view_select);
				nightmodel.setBackgroundResource(R.drawable.corner_view);
				temmodel.setBackgroundResource(R.drawable.corner_view);
				alarmhistory.setBackgroundResource(R.drawable.corner_view);
				break;
			case 3:
				homemodel.setBackgroundResource(R.drawable.corner_view);
				outmodel.setBackgroundResource(R.drawable.corner_view);
				nightmodel.setBackgroundResource(R.drawable.corner_view_select);
				temmodel.setBackgroundResource(R.drawable.corner_view);
				alarmhistory.setBackgroundResource(R.drawable.corner_view);
				break;
			case 4:
				homemodel.setBackgroundResource(R.drawable.corner_view);
				outmodel.setBackgroundResource(R.drawable.corner_view);
				nightmodel.setBackgroundResource(R.drawable.corner_view);
				temmodel.setBackgroundResource(R.drawable.corner_view_select);
				alarmhistory.setBackgroundResource(R.drawable.corner_view);
				break;
			case 5:
				homemodel.setBackgroundResource(R.drawable.corner_view);
				outmodel.setBackgroundResource(R.drawable.corner_view);
				nightmodel.setBackgroundResource(R.drawable.corner_view);
				temmodel.setBackgroundResource(R.drawable.corner_view);
				alarmhistory.setBackgroundResource(R.drawable.corner_view_select);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy");
        // Dismissing can throw IllegalArgumentException when the dialog's window is no longer
        // attached; it is caught so that the rest of teardown and super.onDestroy still run.
        if (m_pDialog != null) {
            try {
                m_pDialog.dismiss();
            }
            catch(IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

		if (stopAlarmRingDialog != null){
			try {
				stopAlarmRingDialog.dimiss();
			}
			catch(IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		
		super.onDestroy();
		
	}

	protected void onResume() {
		Log.d(TAG, "onResume");

		// The alarm sound is restarted only when an alarm is active and AlarmService's shared
		// player exists but is not playing; a player that the stop dialog released and set to null
		// is left alone.
		if((AlarmService.alarmPlayer!=null && !AlarmService.alarmPlayer.isPlaying()) &&TcpProcessAcceptedData.alarming){
			Log.d(TAG, "Alarm play 333333333");
			// reset, setAudioStreamType, setDataSource and prepare follow MediaPlayer's required
			// state order, so start can follow whatever state the player was in.
			AlarmService.alarmPlayer.reset();
			AlarmService.alarmPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			
			// The sound is opened as a raw resource through Constant.ehomeContext, and the
			// descriptor is closed right after setDataSource has read it.
			AssetFileDescriptor localAssetFileDescriptor = Constant.ehomeContext.getResources().openRawResourceFd(R.raw.alarmvoice_new);
			
			if (localAssetFileDescriptor == null) return;
			try
			{
				AlarmService.alarmPlayer.setDataSource(localAssetFileDescriptor
						.getFileDescriptor(),
						localAssetFileDescriptor.getStartOffset(),
						localAssetFileDescriptor.getLength());

				localAssetFileDescriptor.close();
				AlarmService.alarmPlayer.prepare();
				
				
			}catch (IllegalArgumentException localIllegalArgumentException)
			{
				localIllegalArgumentException.printStackTrace();
			}
			catch (IllegalStateException localIllegalStateException)
			{
				localIllegalStateException.printStackTrace();
			}
			catch (IOException localIOException)
			{
				localIOException.printStackTrace();
			}
			// start runs even if a call above threw, because each exception is only printed.
			AlarmService.alarmPlayer.start();
			// The stop dialog is offered after start so that its isPlaying check passes; looping
			// is then forced so the ring repeats until it is stopped.
			stopAlarmRingDialog();
			if(! AlarmService.alarmPlayer.isLooping()){
				AlarmService.alarmPlayer.setLooping(true);
			}

		}else{
			stopAlarmRingDialog();
		}

		FileUtils.setBackground(this.linearLayout);
		isRunning = true;
		// Pairs with lightOffScreen in onStop.
		this.screenKeeper.lightAndUnlockScreen();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG,"onPause");
	}


	/**
	 * Shows a dialog that lets the user stop the alarm ring while it is playing.
	 */
	public void stopAlarmRingDialog() {

		// Shown only while an alarm is active, the shared player is playing and no stop dialog is
		// already open, so repeated calls from onResume and the receiver do not stack dialogs.
		if (TcpProcessAcceptedData.alarming == true && AlarmService.alarmPlayer != null
				&& AlarmService.alarmPlayer.isPlaying()) {

			TextView txtContent = new TextView(Security.this);

			LayoutParams para = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			txtContent.setLayoutParams(para);
			txtContent.setText(getString(R.string.yes_confirm));
			txtContent.setTextColor(Color.WHITE);
			txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_font_size));
			if (stopAlarmRingDialog == null) {

				stopAlarmRingDialog = new EhomeDialog(this, txtContent);

				stopAlarmRingDialog
						.setTitle(getString(R.string.stop_alarming_ring))
						.setOnPositiveClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.d(TAG, "AlarmService.alarmPlayer.stop() 444");
								if (AlarmService.alarmPlayer != null) {
									if (AlarmService.alarmPlayer.isPlaying()) {
										// Stopping, releasing and nulling the shared player means
										// later onResume or ring broadcasts skip the restart,
										// since both require a non-null player.
										AlarmService.alarmPlayer.stop();
									}
									AlarmService.alarmPlayer.release();
									AlarmService.alarmPlayer = null;
								}
								// Clearing the field lets a later call create a fresh dialog; the
								// cancel button does the same without touching the player.
								stopAlarmRingDialog.dimiss();
								stopAlarmRingDialog = null;

							}
						})
						.setOnNegativeButtonClickListener(
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										stopAlarmRingDialog.dimiss();
										stopAlarmRingDialog = null;
									}
								}).show();

			}
		}

	}

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        // A new receiver is registered on every non-demo start and unregistered in onStop, so each
        // start/stop pair leaves at most one registered; the detect-point query's reply rebuilds
        // the grid.
        if (RegisterActivity.isdemo == false) {
            dp = new Button[TcpProcessAcceptedData.DPNumber];
            queryForDPS();
            TcpSendData.sendQueryDetectPointCmd();
        } else {
            // Demo mode uses a fixed grid of eight buttons.
            dp = new Button[8];
            buttonGv.setAdapter(new ButtonAdapter(this, 8));
        }

        // Any delay left in AlarmService replaces the stored count. For example, with
        // delayTimerLeft 12, mTimeLeft becomes 12 and a 12 s countdown restarts. When
        // delayTimerLeft is 0, the block below cancels any countdown just restarted, hides the
        // text and stops BeepService.
        if (AlarmService.delayTimerLeft > 0) //continue the delay count left over from the alarm service
        {
            this.mTimeLeft = AlarmService.delayTimerLeft;
        }
        if (mTimeLeft > 0) {
            releaseTimeCount();
            countDownTimer(mTimeLeft);
        }
        if (AlarmService.delayTimerLeft == 0) {
            this.leftTimeView.setVisibility(View.INVISIBLE);
            mTimeLeft = 0;
            releaseTimeCount();
            MediaPlayerUtils.releasePlayer();
            this.stopService(new Intent(this, BeepService.class));
        }
        setCurrentMode();
        super.onStart();
        //notification bar post notification while into this activity
        Constant.NOTIFYSTATUS--;
        // NOTIFYSTATUS is decremented here and incremented in onStop, so each start/stop pair
        // leaves it unchanged; the broadcast announces each change.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notification show action"));

        // An urgent alarm shows the SOS progress bar and sets isAlarming.
        if (TcpProcessAcceptedData.isUrgentAlarm) {
            Log.d(TAG, "******casey****Security:---->isUrgentAlarm==true");
            this.proSos.setVisibility(View.VISIBLE);
            isAlarming = true;
        } else {
            this.proSos.setVisibility(View.INVISIBLE);
        }
        // The title shows a default text until the current-profile reply arrives and
        // setCurrentMode_Plus replaces it.
        defaultCurrentMode();
        TcpSendData.sendQueryCurrentSecurityProfileCmd();
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
        // The screen is turned off, isRunning is cleared and the countdown is cancelled; the
        // static mTimeLeft keeps its count for the next start.
        this.screenKeeper.lightOffScreen();
        isRunning = false;
        releaseTimeCount();
        if (RegisterActivity.isdemo == false) {
            try {
                // Any exception from unregistering is printed so that onStop still finishes.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Constant.ACTIVITYCLASS = getClass();
        Constant.NOTIFYSTATUS++;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notification show action"));
    }

    /**
     * Shows the profile names and the current profile, and lights the detect points for it.
     */

    private void setCurrentMode() {

		// Demo mode fills only the first five names from resources and reads nothing from the
		// device.
		if (RegisterActivity.isdemo) //for demo
		{

			this.profileName[0]=new String( getString(R.string.disarmed));
			this.profileName[1]=new String( getString(R.string.away));
			this.profileName[2]=new String( getString(R.string.home));
			this.profileName[3]=new String( getString(R.string.profile_3));
			this.profileName[4]=new String( getString(R.string.profile_4));
		}
		else
		{


			// A device name that matches a default name, ignoring case, is replaced by the
			// localized string. For example, a received "HOME" becomes R.string.home, while a
			// custom name such as "Garage" is shown as received.
			for(int i=0;i<TcpProcessAcceptedData.PROFILE_NUMBER;i++)
			{
				this.profileName[i]=DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[i], TcpProcessAcceptedData.profileNameLength[i]);
				if(profileName[i].equalsIgnoreCase("away")){

					profileName[i]= getString(R.string.away);
				}
				else if(profileName[i].equalsIgnoreCase("home")){
					profileName[i]=getString(R.string.home);
				}
				else if(profileName[i].equalsIgnoreCase("profile 3")){
					profileName[i]=getString(R.string.profile_3);
				}
				else if(profileName[i].equalsIgnoreCase("profile 4")){
					profileName[i]=getString(R.string.profile_4);
				}
				else if(profileName[i].equalsIgnoreCase("clear")){
					profileName[i]	=getString(R.string.disarmed);
				}

			}

		}
		


			homemodel.setText(this.profileName[1]);


			outmodel.setText(this.profileName[2]);


			nightmodel.setText(this.profileName[3]);


			temmodel.setText(this.profileName[4]);


			alarmhistory.setText(this.profileName[0]);







		// The title indexes profileName by the current mode, so the mode must be below
		// PROFILE_NUMBER (below 5 in demo mode) for the entry to have been set.
		this.currentModelTitle.setText(getString(R.string.security_profile_model_start)+this.profileName[TcpProcessAcceptedData.currentSecurityMode]);
		Log.i("tt", "currentMode==" + (int) TcpProcessAcceptedData.currentSecurityMode);

		// Only profile 0 sets reliefModelStart and clears isAlarming; every case from 0 to 5
		// repaints the lights for that profile.
		switch (TcpProcessAcceptedData.currentSecurityMode) {
			case 0:

				reliefModelStart = true;
				isAlarming = false;
				boolean isUrgent = TcpProcessAcceptedData.isUrgentAlarm;
				modeLight((byte) 0);
				break;
			case 1:
				reliefModelStart = false;
				modeLight((byte) 1);
				break;
			case 2:
				reliefModelStart = false;
				modeLight((byte) 2);
				break;
			case 3:
				reliefModelStart = false;
				modeLight((byte) 3);
				break;
			case 4:
				reliefModelStart = false;
				modeLight((byte) 4);
				break;
			case 5:
				reliefModelStart = false;
				modeLight((byte) 5);
				break;
		}

		this.changeModel = false;
	}

	/**
	 * Uses the same name mapping as setCurrentMode but has no demo branch, no button labels and no
	 * lights. Reply branches call it to refresh profileName and the title after repainting the
	 * lights themselves.
	 */
	private void setCurrentMode_Plus() {

		for(int i=0;i<TcpProcessAcceptedData.PROFILE_NUMBER;i++)
		{
			this.profileName[i]=DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[i], TcpProcessAcceptedData.profileNameLength[i]);
			if(profileName[i].equalsIgnoreCase("away")){

				profileName[i]= getString(R.string.away);
			}
			else if(profileName[i].equalsIgnoreCase("home")){
				profileName[i]=getString(R.string.home);
			}
			else if(profileName[i].equalsIgnoreCase("profile 3")){
				profileName[i]=getString(R.string.profile_3);
			}
			else if(profileName[i].equalsIgnoreCase("profile 4")){
				profileName[i]=getString(R.string.profile_4);
			}
			else if(profileName[i].equalsIgnoreCase("clear")){
				profileName[i]	=getString(R.string.disarmed);
			}

		}
		this.currentModelTitle.setText( getString(R.string.security_profile_model_start)+this.profileName[TcpProcessAcceptedData.currentSecurityMode]);
	}

	/**
	 * Puts the fixed at-home text in the title until a reply supplies the real profile;
	 * EhomeActivity's hide broadcast also calls it.
	 */
	private void defaultCurrentMode() {

		this.currentModelTitle.setText(getString(R.string.at_home_mode_on));
	}
	
	/**
	 * Returns true when no armed detect point of the selected profile is alarming.
	 */
	public boolean isDetectPointNormal() {
		// Walks every point and returns false at the first one whose setting is 2 or 3 and whose
		// alarm status is not 1; setting 1 and other settings never fail, and with no points the
		// result is true. Example: settings {1,2} and alarm statuses {0,1} give true, because
		// point 0 has setting 1.
		boolean result=false;
		for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
			byte settingStatus = TcpProcessAcceptedData.DPSettingStatus[modelKey < 0 ? TcpProcessAcceptedData.currentSecurityMode : modelKey][i];
			int alarmStatus = TcpProcessAcceptedData.DPAlarmStatus[i];
			if (settingStatus == 2) {
				if (alarmStatus != 1) {
					return result;
				}
			} else if (settingStatus == 1) {

			} else if (settingStatus == 3) {
				if (alarmStatus != 1) {
					return result;
				}
			}
		}
		result = true;
		return result;
	}

	/**
	 * Same check for an explicit profile index, logging each point's setting and alarm status; the
	 * detect-point reply calls it with the current profile.
	 */
	public boolean isDetectPointNormal(int modeKey) {
		boolean result=false;
		for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
			byte settingStatus = TcpProcessAcceptedData.DPSettingStatus[modeKey][i];
			int alarmStatus = TcpProcessAcceptedData.DPAlarmStatus[i];
			Log.d(TAG, "======status:" + i + ":" + settingStatus);
			Log.d(TAG, "======alarm:" + i + ":" + alarmStatus);
			if (settingStatus == 2) {
				if (alarmStatus != 1) {
					return result;
				}
			} else if (settingStatus == 1) {

			} else if (settingStatus == 3) {
				if (alarmStatus != 1) {
					return result;
				}
			}
		}

		result = true;
		return result;
	}


	public void queryForDPS() {
        // The filter covers the device reply actions handled below plus EhomeActivity's show and
        // hide actions; after registering, MyTask starts the 10 s timeout.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("20488");
        mIntentFilter.addAction("20489");
        mIntentFilter.addAction("20506");
        mIntentFilter.addAction("-28670");
        mIntentFilter.addAction("-28671");
        mIntentFilter.addAction("20501");
		mIntentFilter.addAction("-28665");
		mIntentFilter.addAction("com.jallevia.EhomeActivity.show");
		mIntentFilter.addAction("com.jallevia.EhomeActivity.hide");

        mReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent paramIntent) {
                String receiverAction = paramIntent.getAction();
                // Each broadcast reads the "result" extra, which defaults to false and is reset at
                // the end of onReceive; each one also clears secondHint, which suppresses the
                // timeout toast.
                dataFlag = paramIntent.getBooleanExtra("result", false);
                secondHint = false;
				// The log names this action the alarm-ring event; it is acted on only while
				// TcpProcessAcceptedData.alarming is set.
				if(receiverAction.equalsIgnoreCase("-28665")) {
					Log.i(TAG,"Get EVT_MFCB_TO_IDP_ALARM_RING");
					if (TcpProcessAcceptedData.alarming == true) {

						if (AlarmService.alarmPlayer != null) {
							if (!AlarmService.alarmPlayer.isPlaying()) {
								AlarmService.alarmPlayer.reset();
								AlarmService.alarmPlayer.setAudioStreamType(AudioManager.STREAM_RING);

								AssetFileDescriptor localAssetFileDescriptor = Constant.ehomeContext.getResources().openRawResourceFd(R.raw.alarmvoice_new);

								// If the sound resource cannot be opened, onReceive returns here,
								// before the countdown and SOS handling.
								if (localAssetFileDescriptor == null) return;
								try {
									AlarmService.alarmPlayer.setDataSource(localAssetFileDescriptor
											.getFileDescriptor(),
											localAssetFileDescriptor.getStartOffset(),
											localAssetFileDescriptor.getLength());

									localAssetFileDescriptor.close();
									AlarmService.alarmPlayer.prepare();

								} catch (IllegalArgumentException localIllegalArgumentException) {
									localIllegalArgumentException.printStackTrace();
								} catch (IllegalStateException localIllegalStateException) {
									localIllegalStateException.printStackTrace();
								} catch (IOException localIOException) {
									localIOException.printStackTrace();
								}
								Log.d(TAG, "Alarm play 222222222");
								AlarmService.alarmPlayer.start();
							}
							// The stop dialog and forced looping apply whenever a player exists,
							// whether or not it had to be restarted.
							stopAlarmRingDialog();
							if (!AlarmService.alarmPlayer.isLooping()) {
								AlarmService.alarmPlayer.setLooping(true);
							}
						}
						// cancel the delay time count once the alarm rings
						if (AlarmService.delayTimerLeft > 0) {
							// Once the ring starts, the countdown is dropped. The first block
							// zeroes delayTimerLeft, so the second block runs too, and in every
							// case the countdown is hidden, the player utility released and
							// BeepService stopped.
							AlarmService.delayTimerLeft = 0;
							mTimeLeft = 0;
							leftTimeView.setVisibility(View.INVISIBLE);
							releaseTimeCount();
							MediaPlayerUtils.releasePlayer();
							Security.this.stopService(new Intent(Security.this, BeepService.class));
						}
						if (AlarmService.delayTimerLeft == 0) {
							mTimeLeft = 0;
							leftTimeView.setVisibility(View.INVISIBLE);
							releaseTimeCount();
							MediaPlayerUtils.releasePlayer();
							Security.this.stopService(new Intent(Security.this, BeepService.class));
						}


						if (TcpProcessAcceptedData.isUrgentAlarm) {
							Log.i(TAG, "it is a SOS alert!");
							proSos.setVisibility(View.VISIBLE);
							isAlarming = true;
						} else {
							proSos.setVisibility(View.INVISIBLE);
						}
					}
				}
                else if (receiverAction.equalsIgnoreCase("20501")) {
                    // Current-profile reply: the highlight and lights follow the reported profile,
                    // modelKey copies it for profiles 1 to 5, and the names and title are
                    // refreshed.
                    if (dataFlag) {
                        modelSelected(TcpProcessAcceptedData.currentSecurityMode);
						modeLight(TcpProcessAcceptedData.currentSecurityMode);
						switch (TcpProcessAcceptedData.currentSecurityMode) {
							case 1:
								modelKey = 1;
								break;
							case 2:
								modelKey = 2;
								break;
							case 3:
								modelKey = 3;
								break;
							case 4:
								modelKey = 4;
								break;
							case 5:
								modelKey = 5;
								break;
						}
						setCurrentMode_Plus();
					}
                } else if (receiverAction.equalsIgnoreCase("-28671")) {
					Log.i(TAG, "Get EVT_MFCB_TO_IDP_ALERT_DETECT");
                    // While the PIN prompt is open it is closed. The points are then queried again
                    // so their lights update, and the screen is turned off and on again to wake
                    // it.
                    if (dataFlag) {
                    	if(editing){
                    		dialog.dimiss();
                    	}
                        TcpSendData.sendQueryDetectPointCmd(); //update the screen while one detect set to alarm or mal-function
                        screenKeeper.lightOffScreen();
                        screenKeeper.lightAndUnlockScreen();
                        Log.d(TAG, "light screen ................");
                    }
                } else if (receiverAction.equalsIgnoreCase("20489")) {
                    if (dataFlag) {
                        m_pDialog.hide();
                        // Detect-point reply: dp is replaced by an all-null array sized to the new
                        // count, so modeLight and initDPS skip each point until a button is stored
                        // in its slot.
                        dp = new Button[TcpProcessAcceptedData.DPNumber];


                        // More than nine points switch the grid to four columns with the denser
                        // sizes; for example, 12 points give three rows of four.
                        if(TcpProcessAcceptedData.DPNumber>9){
                            Security.this.buttonGv.setNumColumns(4);
                            Security.this.buttonGv.setColumnWidth(Security.this.getResources().getDimensionPixelSize(R.dimen.range_setting_columnwidth_16DI));
                            Security.this.buttonGv.setVerticalSpacing(Security.this.getResources().getDimensionPixelSize(R.dimen.margin_normal_16DI));
                        }

                        buttonGv.setAdapter(new ButtonAdapter(Security.this, TcpProcessAcceptedData.DPNumber));

						Message msg = new Message();
						msg.what = 500;
						// Removing a pending 500 first means a burst of replies within 500 ms
						// triggers one refresh, 500 ms after the last of them.
						handler.removeMessages(500);
						handler.sendMessageDelayed(msg, 500);

						// In profile 0, with every armed point normal and no urgent alarm, the
						// alarm is cleared completely: flags reset, alarm timer cancelled, shared
						// player released, delay zeroed and BeepService stopped.
						if (isDetectPointNormal(TcpProcessAcceptedData.currentSecurityMode)
								&& !TcpProcessAcceptedData.isUrgentAlarm && TcpProcessAcceptedData.currentSecurityMode == 0) {
							reliefModelStart = true;
							isAlarming = false;
							TcpProcessAcceptedData.alarming = false;
							if (AlarmService.alarmTimer != null) {
								AlarmService.alarmTimer.cancel();
								AlarmService.alarmTimer = null;
							}

							Log.d(TAG, "alarmPlayer.release() 333");
							if (AlarmService.alarmPlayer != null) {
								if (AlarmService.alarmPlayer.isPlaying()) {
									AlarmService.alarmPlayer.stop();
								}
								AlarmService.alarmPlayer.release();
								AlarmService.alarmPlayer = null;
							}
							AlarmService.delayTimerLeft = 0;
							AlarmService.cancelTimerCount();
							Security.this.stopService(new Intent(Security.this, BeepService.class));
						}
					} else {
						m_pDialog.hide();
					}
				} else if (receiverAction.equalsIgnoreCase("20488")) {
					// Set-profile reply: the 6 s no-response toast is cancelled first, whatever
					// the result.
					handler.removeMessages(8888);
					if (dataFlag) {
						// A switch to profile 0 queries the points again and stops a player that
						// is still ringing.
						if (TcpProcessAcceptedData.currentSecurityMode == 0) {
							TcpSendData.sendQueryDetectPointCmd();
							Log.i(TAG, "set to CLOSE MODE , the alarm ring should be stop--------------Robin");
							if (AlarmService.alarmPlayer != null && AlarmService.alarmPlayer.isPlaying()) {
								AlarmService.alarmPlayer.stop();
								AlarmService.alarmPlayer.release();
								AlarmService.alarmPlayer = null;
							}
						}

						Log.i("ts", "PIN correct");
						TcpProcessAcceptedData.isUrgentAlarm = false;
						proSos.setVisibility(View.INVISIBLE);
						notAlarm = true;
						checkPin = false;
						openCloseModel = true;
						Log.i("tst", "check pin: set current mode");
						changeModel(TcpProcessAcceptedData.currentSecurityMode);

						// For any non-zero profile, or once couldStartTimeCount is set, the
						// countdown follows AlarmService: it is hidden and stopped when no delay
						// is left and restarted from delayTimerLeft otherwise. couldStartTimeCount
						// is used up here.
						if (TcpProcessAcceptedData.currentSecurityMode != 0 || couldStartTimeCount) {
							couldStartTimeCount = false;
							if (AlarmService.delayTimerLeft == 0) {
								leftTimeView.setVisibility(View.INVISIBLE);
								mTimeLeft = 0;
								releaseTimeCount();
								MediaPlayerUtils.releasePlayer();
								Security.this.stopService(new Intent(Security.this, BeepService.class));
							}
							if (AlarmService.delayTimerLeft > 0) {
								Log.d(TAG, "========================>>>>>>>>>>>>>add by alex start timer");
								releaseTimeCount();
								countDownTimer(AlarmService.delayTimerLeft);
							}
						}

						// Profile 0 also ends the alarm and zeroes any remaining delay, so no
						// countdown keeps running.
						if (TcpProcessAcceptedData.currentSecurityMode == 0) {
							TcpProcessAcceptedData.alarming = false;
							if (AlarmService.delayTimerLeft == 0) {
								mTimeLeft = 0;
								leftTimeView.setVisibility(View.INVISIBLE);
								releaseTimeCount();
								MediaPlayerUtils.releasePlayer();
								Security.this.stopService(new Intent(Security.this, BeepService.class));
							}
							if (AlarmService.delayTimerLeft > 0)
							{
								leftTimeView.setVisibility(View.INVISIBLE);
								AlarmService.delayTimerLeft = 0;
								mTimeLeft = 0;
								releaseTimeCount();
								Security.this.stopService(new Intent(Security.this, BeepService.class));
							}
						}
						showPWDErrorHint = false;
					} else {
						// On failure the device's reason decides what happens: 4 shows the
						// detect-point warning, 3 deals with the PIN, and any other value gives a
						// generic failure toast.
						if (TcpProcessAcceptedData.SET_SECURITY_FAIL_REASON == 4) { // detect point exception
							playDetectPointExcepion();
						} else if (TcpProcessAcceptedData.SET_SECURITY_FAIL_REASON == 3) { // PIN required or invalid
							 // The prompt opens only while this screen is between onResume and
							 // onStop.
							 if (isRunning==true) {
								// showPWDErrorHint is true only right after a PIN was sent, so a
								// second reason-3 failure reports that PIN as invalid instead of
								// prompting again.
								if (showPWDErrorHint == true) {

									hint(getString(R.string.ehome_pwd_invalid));
									showPWDErrorHint = false;
								} else {
									final EditText mEditText = new EditText(
											Security.this);
									mEditText.setHint(getString(R.string.security_password_hint));
									mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
									LayoutParams para = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
									mEditText.setLayoutParams(para);
									// The prompt is kept in the dialog field so that the
									// alert-detect branch can close it while editing is true.
									dialog = new EhomeDialog(Security.this,mEditText);
									dialog.setIcon(android.R.drawable.ic_dialog_info);

									 // clear the pw first
									 pw = "";
									 mEditText.setText("");
									 
									 dialog.setTitle(R.string.security_rel_pincheck)
											.setOnPositiveClickListener(
													new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															try {
																editing = true;
																// The chosen profile is highlighted and stored in
																// modelKey before the command is sent; a profile
																// outside 0 to 4 skips this step but is still sent.
																if (currentmodel == 1) {
																	modelKey = 1;
																	modelSelected(1);
																}
																else if (currentmodel == 2) {
																	modelKey = 2;
																	modelSelected(2);
																}
																else if (currentmodel == 3) {
																	modelKey = 3;
																	modelSelected(3);
																}
																else if (currentmodel == 4) {
																	modelKey = 4;
																	modelSelected(4);
																}
																else if (currentmodel == 0) {
																	modelKey = 0;
																	modelSelected(0);
																}

																pw = mEditText
																		.getText()
																		.toString();
																checkPin = true;

																dialog.dimiss();
																TcpSendData
																		.sendSetSecurityProfileCmd(
																				(byte) currentmodel,
																				DataConversion
																						.StringToUTF8Byte(pw));

																// Setting this here arms the invalid-PIN toast for
																// the reply to this command.
																showPWDErrorHint = true;

																m_pDialog
																		.show();
																m_pDialog
																		.setMessage(getString(R.string.security_pincheck));

																editing = false;
																openCloseModel = false;
																// Message 1000 hides the spinner after 8 s if no
																// reply has arrived.
																Message msg = new Message();
																msg.what = 1000;
																handler.sendMessageDelayed(
																		msg,
																		8000); // hide the progress dialog if no answer arrives
															} catch (IllegalStateException e) {

																e.printStackTrace();
															}
															// Dismissing again after the try closes the prompt
															// even when the block threw IllegalStateException
															// part way through.
															dialog.dimiss();
														}
													})

											.setOnNegativeButtonClickListener(
													new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															// Cancelling reverts the highlight, lights,
															// currentmodel and modelKey to the profile the
															// device reports.
															showPWDErrorHint = false;

															modelSelected(TcpProcessAcceptedData.currentSecurityMode);
															byte changeCurrentModel = TcpProcessAcceptedData.currentSecurityMode;
															currentmodel = changeCurrentModel;
															modeLight(changeCurrentModel);
															switch (TcpProcessAcceptedData.currentSecurityMode) {
																case 1:
																	modelKey = 1;
																	break;
																case 2:
																	modelKey = 2;
																	break;
																case 3:
																	modelKey = 3;
																	break;
																case 4:
																	modelKey = 4;
																	break;
																case 5:
																	modelKey = 5;
																	break;
															}
															dialog.dimiss();
															editing = false;
														}
													})

											.show();
								}
							}
						} else {
							hint(getString(R.string.security_fail));
						}
						// These steps run as soon as the prompt has been shown, before the user
						// answers: after any failure the spinner is hidden and the current profile
						// is queried again.
						openCloseModel = true;
						m_pDialog.hide();
						TcpSendData.sendQueryCurrentSecurityProfileCmd();
					}
					// Both outcomes clear the PIN state.
					checkPin = false;
					pw = "";

				} 
				else if (receiverAction.equalsIgnoreCase("-28670")) {

					Log.i("ts", "update mode");
					// Profile-change push: handled like a successful set-profile reply, but it
					// also sets alarmState and changeModel and refreshes the names; a false result
					// is only logged.
					if (dataFlag) {

						TcpSendData.sendQueryDetectPointCmd();
						if (TcpProcessAcceptedData.currentSecurityMode == 0) {
							Log.i("Security", "set to CLOSE MODE , the alarm ring should be stop--------------Robin");
							if (AlarmService.alarmPlayer != null && AlarmService.alarmPlayer.isPlaying()) {
								AlarmService.alarmPlayer.stop();
								AlarmService.alarmPlayer.release();
								AlarmService.alarmPlayer = null;
							}

						}
						TcpProcessAcceptedData.isUrgentAlarm = false;
						proSos.setVisibility(View.INVISIBLE);
						alarmState = true;
						changeModel = true;

						openCloseModel = true;
						if (TcpProcessAcceptedData.currentSecurityMode != 0 || couldStartTimeCount) {
							couldStartTimeCount = false;
							if (AlarmService.delayTimerLeft == 0) {
								mTimeLeft = 0;
								leftTimeView.setVisibility(View.INVISIBLE);
								releaseTimeCount();
								MediaPlayerUtils.releasePlayer();
								Security.this.stopService(new Intent(Security.this, BeepService.class));
							}
							if (AlarmService.delayTimerLeft > 0) {
								Log.d(TAG, "========================>>>>>>>>>>>>>add by alex start timer");
								releaseTimeCount();
								countDownTimer(AlarmService.delayTimerLeft);
							}

						}
						if (TcpProcessAcceptedData.currentSecurityMode == 0) {
							TcpProcessAcceptedData.alarming = false;
							if (AlarmService.delayTimerLeft > 0)
							{
								leftTimeView.setVisibility(View.INVISIBLE);
								AlarmService.delayTimerLeft = 0;
								mTimeLeft = 0;
								releaseTimeCount();
								Security.this.stopService(new Intent(Security.this, BeepService.class));
							}
							if (AlarmService.delayTimerLeft == 0) {
								mTimeLeft = 0;
								leftTimeView.setVisibility(View.INVISIBLE);
								releaseTimeCount();
								MediaPlayerUtils.releasePlayer();
								Security.this.stopService(new Intent(Security.this, BeepService.class));
							}
						}
						setCurrentMode_Plus();
					} else{
						Log.i("ts", "$$$$$update mode false");
					}
						// setModel is cleared whatever the result.
						setModel = false;

				} else if(receiverAction.equals("com.jallevia.EhomeActivity.hide")){

					// EhomeActivity's hide action resets the title to the default text; its show
					// action has no branch, so it only affects dataFlag and secondHint.
					defaultCurrentMode();

				}

				// Reset so that the next broadcast starts from its own extra.
				dataFlag = false;
			}
		};
		// Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it.
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, mIntentFilter);
		try {
        
			// A fresh MyTask is created on every call; any exception from starting it shows a hint
			// toast instead.
			new MyTask().execute();
		} catch (Exception e) {
			hint(getString(R.string.security_hint));

		}
	}

	private void playDetectPointExcepion() {
		// Modal warning for a profile the device refused because of a detect point; its button
		// makes modelStart clickable again.
		new AlertDialog.Builder(this)
				.setTitle("Warning")
				.setMessage(R.string.detect_point_exception)
				.setPositiveButton(
						R.string.detectpoint_exception_comfirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
								modelStart.setClickable(true);
								try {
									dialog.dismiss();
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
						}).show();
	}

	public void modeLight(byte model) {


		// Paints each point's light for the given profile from its setting and alarm status and
		// computes notAlarm. Then, if an alarm is active, it reads the configured times to decide
		// whether to only set isAlarming or to release the ring player.
		boolean middleStatus = true;
		notAlarm = true;
		// Recording alarm condition

		if (dp == null || dp.length < TcpProcessAcceptedData.DPNumber) {
			// A missing or too-short dp is reallocated before any indexing; demo mode always gets
			// eight slots.
			if (RegisterActivity.isdemo) {

				dp = new Button[8];

			} else {
				dp = new Button[TcpProcessAcceptedData.DPNumber];
			}
		}
		for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
			Log.i(TAG,"modelight dp[i]"+"  i="+i);
			if (dp[i] != null && i > 7)
				dp[i].setVisibility(View.VISIBLE);
			byte setting = TcpProcessAcceptedData.DPSettingStatus[(int) model][i]; //Detect point setting status
			byte alarming = TcpProcessAcceptedData.DPAlarmStatus[i]; //notification of the corresponding detect point.
			byte attribute = TcpProcessAcceptedData.DPAttribute[(int) model][i];

			// Point 6 with attribute 3 and point 7 with attribute 4 are always drawn off, whatever
			// their status.
			if ((i == 6 && attribute == 3)
					|| (i == 7 && attribute == 4)) // SOS and PLUG points never show an alarm
			{
				if (dp[i] != null)
					dp[i].setBackgroundResource(R.drawable.light_off);
			} else if (setting == 2) {
				if (alarming == 1) {
					if (dp[i] != null)
						dp[i].setBackgroundResource(R.drawable.light_on);
					middleStatus = true;
				} else {
					if (dp[i] != null)
						dp[i].setBackgroundResource(R.drawable.light_alarm);
					middleStatus = false;
				}
			} else if (setting == 1) {
				if (alarming == 1) {
					if (dp[i] != null)
						dp[i].setBackgroundResource(R.drawable.light_off);
				} else {
					if (dp[i] != null)
						dp[i]
								.setBackgroundResource(R.drawable.light_off_alarm);
				}
			} else if (setting == 3) {
				if (alarming == 1) {
					if (dp[i] != null)
						dp[i].setBackgroundResource(R.drawable.light_imortal);
					middleStatus = true;
				} else {
					if (dp[i] != null)
						dp[i].setBackgroundResource(R.drawable.light_alarm);
					middleStatus = false;
				}
			}
			// middleStatus changes only for settings 2 and 3, and the AND only accumulates, so
			// notAlarm ends false exactly when some setting-2 or setting-3 point is not at status
			// 1.
			notAlarm = notAlarm && middleStatus;
		}

		if (TcpProcessAcceptedData.alarming) {
			// Each value comes from a FileUtils ini key and is parsed only when present and
			// non-empty; a non-numeric value makes Integer.parseInt throw NumberFormatException.
			if (FileUtils.getIniKey("alarm_time") != null
					&& !FileUtils.getIniKey("alarm_time").equals("")) {
				time = Integer.parseInt(FileUtils.getIniKey("alarm_time"));
			}

			if (FileUtils.getIniKey("alarm_relieve_time") != null
					&& !FileUtils.getIniKey("alarm_relieve_time").equals("")) {
				relieveTime = Integer.parseInt(FileUtils
						.getIniKey("alarm_relieve_time"));
			}
			// A non-zero relieve time only sets isAlarming; zero releases RingService's player and
			// clears alarmState.
			if (relieveTime != 0) {
				Log.d(TAG, "======================>>>>>>>>>add by alex relieveTimer is " + relieveTime);
				isAlarming = true;
				Log.d(TAG, "======================>>>>>>>>>wait for relieve time up, after will alarm add by alex");
			} else {
				Log.d(TAG, "======================>>>>>>>>>add by alex relieveTimer is 0 player alarm");
				if (RingService.mMediaPlayerEnviroment != null) {
					RingService.mMediaPlayerEnviroment.release();
					RingService.mMediaPlayerEnviroment = null;
				}
				alarmState = false;
			}
		}
		else {
			alarmState = false;
		}
	}

	/**
	 * Cancels and drops the shared counter, and does nothing when none is running, so callers use
	 * it before every restart.
	 */
	private void releaseTimeCount() {
		if(mCounter != null) {
			mCounter.cancel();
			mCounter = null;
		}
	}

	/*
		Shows the delay count down in seconds; the text turns red for the last five seconds.
	 */
	private void countDownTimer(int timeLeft) {
		// Example: timeLeft 8 starts green with an 8000 ms timer ticking every second, and the
		// first tick with 5 or fewer whole seconds left turns the text red once; a start value of
		// 5 or less is red from the beginning.
		mTimeLeft = timeLeft;
		if(timeLeft>5){
			leftTimeView.setTextColor(Color.GREEN);
		}else{
			leftTimeView.setTextColor(Color.RED);
		}
		leftTimeView.setTextSize(24);
		// timeLeft * 1000 is computed in int, so a count above 2,147,483 seconds would overflow
		// before being widened to long.
		mCounter = new CountDownTimer(timeLeft * 1000, 1000) {
			boolean runOnce = true;
			@Override
			public void onTick(long millisUntilFinished) {
				if(runOnce && (millisUntilFinished/1000L) <= 5) {
					runOnce = false;
					leftTimeView.setTextColor(Color.RED);
				}
				// Integer division shows whole seconds remaining; for example, 5999 ms shows 5.
				leftTimeView.setText(String.valueOf(millisUntilFinished / 1000L));
				leftTimeView.setVisibility(View.VISIBLE);
				// Keeps the static count in step with the display, so onStart can read how many
				// seconds remain.
				mTimeLeft--;
			}
			@Override
			public void onFinish() {
				// On finish the text is hidden, the count zeroed, the player utility released and
				// BeepService stopped, the same cleanup the receiver does when a delay ends early.
				leftTimeView.setVisibility(View.INVISIBLE);
				mTimeLeft = 0;
				releaseTimeCount();
				MediaPlayerUtils.releasePlayer();
				Security.this.stopService(new Intent(Security.this, BeepService.class));
			}
		};
		mCounter.start();
	}

}
