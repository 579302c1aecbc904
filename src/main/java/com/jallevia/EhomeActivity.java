/*
 * Runs the main home screen of the app. onCreate builds the shortcut tiles and five scene buttons,
 * starts background services when the app is registered, and subscribes a local broadcast
 * receiver. onStart resumes an active call or monitor screen, or else sends queries to the
 * gateway. The receiver reacts to numeric and named action strings by reading static state in
 * TcpProcessAcceptedData, then redraws the scene buttons, the security profile label and the
 * status line, or opens a PIN prompt. An inner Handler carries delayed timeouts and rebuilds the
 * static device-number tables that other classes read.
 */
package com.jallevia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.soho.ipphone.InCallScreen;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.service.AlarmService;
import com.jallevia.service.BeepService;
import com.jallevia.service.ControlService;
import com.jallevia.service.NotifyService;
import com.jallevia.service.RingService;
import com.jallevia.service.TcpAcceptData;
import com.jallevia.ui.Community;
import com.jallevia.ui.CommunityPage;
import com.jallevia.ui.EhomeUIActivity;
import com.jallevia.ui.Monitor;
import com.jallevia.ui.Monitor_homegate;
import com.jallevia.ui.NewZwaveControl;
import com.jallevia.ui.NewZwaveControlDemo;
import com.jallevia.ui.PhoneActivity;
import com.jallevia.ui.Security;
import com.jallevia.ui.SettingActivity;
import com.jallevia.ui.TcpSendData;
import com.jallevia.utils.CommonUitls;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;
import com.jallevia.widget.ItemView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Handler subclass below is an inner class that keeps a reference to the activity; the
 * annotation silences the Android lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class EhomeActivity extends Activity implements OnClickListener {

	private static final String TAG = "EhomeActivity";
	/**
	 * Home screen tiles bound in setupViews; the label and icon of mZave are swapped later by
	 * setupViewsForM5000 depending on Constant.ISM5000.
	 */
	private ItemView mZave, mMonitor, mSecurity, mPhoneCall, mSettings,
			mMessage;
	private Button new_Setting;
	private TextView tv_setting;
	private RelativeLayout rl_settings;
	/**
	 * The five scene buttons. Click listeners map index 0 to 4 onto scene ids 1 to 5, and
	 * setCurrentMode writes into the array by scene position, so
	 * TcpProcessAcceptedData.sceneNumber must stay within 5.
	 */
	private Button[] btnProfiles = new Button[5];
	/**
	 * Shows the security profile text; setCurrentProfile writes the decoded name and
	 * defaultCurrentProfile writes the placeholder.
	 */
	private Button currentModel;
	// Service
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Instance of the inner handler class. It receives the delayed timeout messages 9999, 1000 and
	 * 8888 posted in this class, plus 20486 and 20503 sent by the receiver.
	 */
	private Handler handler;
	/**
	 * Spinner shown by showProcessDialog, paired with a 10-second message 9999 that reports
	 * failure if nothing dismisses it first.
	 */
	private ProgressDialog progressDialog;
	/**
	 * One reused Toast, so repeated showToast calls replace the text instead of stacking several
	 * toasts.
	 */
	private Toast toast;
	/**
	 * Pixel width read in onCreate before setupViews, which switches on it to pick a text size.
	 */
	private int ScreenWidth = 0;

	// Password Dialog
	private EditText mEditText;
	/**
	 * Single password dialog that wraps mEditText; each receiver branch that reuses it resets its
	 * title and both button listeners first.
	 */
	private EhomeDialog dialog;
	/**
	 * PIN typed in the security-profile retry prompt opened on action 20488.
	 */
	private String pw = "";
	/**
	 * PIN typed in the scene-linkage retry prompt opened on action 20548.
	 */
	private String securityPassword = "";
	/**
	 * Non-cancelable spinner shown after a PIN is sent; handler message 1000 hides it after 8
	 * seconds, or a 20488 or 20548 broadcast dismisses it sooner.
	 */
	private ProgressDialog m_pDialog;
	/**
	 * Used only on the quit path in onKeyDown, to cancel all notifications.
	 */
	NotificationManager m_NotificationManager;
	/**
	 * Set true right after a profile PIN is sent. If the next 20488 reply fails with reason 3
	 * while it is set, a wrong-password toast appears instead of a new prompt, and the flag is
	 * cleared.
	 */
	private boolean showPWDErrorHint = false;

	/**
	 * call_out_notice gets fixed text in setupViews; device_num_notice shows the gateway number,
	 * or status text written by the receiver.
	 */
	private TextView call_out_notice;
	private TextView device_num_notice;
	/**
	 * Root layout; onStart hands it to FileUtils.setBackground on every start.
	 */
	private RelativeLayout relativeLayout;

	/**
	 * True from onCreate until onDestroy; public and static, so any class can read it.
	 */
	public static boolean isRun = false;
	/**
	 * True between onStart and onStop; the 20488 reason-3 branch only prompts for a PIN while it
	 * is true.
	 */
	public static boolean isEhomeActivityRun = false;

	/**
	 * Localized security profile names filled by setCurrentProfile; it has 12 slots, so
	 * PROFILE_NUMBER must not exceed 12.
	 */
	private String[] profileName = new String[12];

	/**
	 * Phone numbers per device group, rebuilt from TcpProcessAcceptedData by getODP, getIDP,
	 * getSMP, getIPP and getSGP. A nonzero count replaces the list with a new one; a zero count
	 * clears the existing list.
	 */
	public static ArrayList<String> ODPList = new ArrayList<String>();
	public static ArrayList<String> IDPList = new ArrayList<String>();
	public static ArrayList<String> SMPList = new ArrayList<String>();
	public static ArrayList<String> IPPList = new ArrayList<String>();
	public static ArrayList<String> SGPList = new ArrayList<String>();
	/**
	 * Maps number to device type; filled by getIDP, getSMP and getIPP, and cleared by handler case
	 * 20503 before refilling, so types from numbers no longer reported do not linger.
	 */
	public static HashMap<String, Byte> deviceType = new HashMap<String, Byte>();
	/**
	 * Maps number to display name. Entries are added or overwritten only when the decoded name is
	 * non-empty, and nothing in this class ever clears the map.
	 */
	public static HashMap<String, String> numberNames = new HashMap<String, String>();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched first so the quit path in onKeyDown can cancel all notifications.
		m_NotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_new);
		// Starts the background services only when the saved register key is "1"; onStart
		// separately sends unregistered users to RegisterActivity.
		initService();
		isRun = true;
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		// Metrics are read before setupViews because setupViews picks a text size from
		// ScreenWidth.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Log.d(TAG, "====================================:" + dm.widthPixels
				+ " * " + dm.heightPixels);
		Toast.makeText(this, "the resolution is " + dm.widthPixels + " * "
				+ dm.heightPixels, Toast.LENGTH_LONG).setGravity(
				Gravity.CENTER, 0, 0);

		ScreenWidth = dm.widthPixels;
		// setupViews runs before registerReceiver, since receiver branches touch
		// device_num_notice, btnProfiles, currentModel and the tiles.
		setupViews();
		handler = new handler();
		progressDialog = new ProgressDialog(this);
		registerReceiver();
		// The password field and its dialog are built once; each receiver prompt clears the text
		// before reusing them.
		mEditText = new EditText(EhomeActivity.this);
		mEditText.setHint(getString(R.string.security_password_hint));
		mEditText.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		mEditText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog = new EhomeDialog(EhomeActivity.this, mEditText);
		dialog.setIcon(android.R.drawable.ic_dialog_info);

		m_pDialog = new ProgressDialog(EhomeActivity.this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setTitle(getString(R.string.security_dialog_title));
		m_pDialog.setMessage(getString(R.string.security_dialog_message));
		// Not cancelable, so it stays until the 8-second message 1000 or a 20488 or 20548 reply
		// closes it.
		m_pDialog.setCancelable(false);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Binds the views, writes the gateway number, wires every tile and scene button, and applies a
	 * text size; runs once from onCreate.
	 */
	private void setupViews() {
		call_out_notice = (TextView) findViewById(R.id.call_out_notice);
		device_num_notice = (TextView) findViewById(R.id.device_num_notice);
		call_out_notice.setText(getString(R.string.external_disable));
		// egw_num is shown only when its length field is nonzero; phoneNumberType 2 selects the
		// mainland formatter, and every other value selects the default one.
		if (TcpProcessAcceptedData.egw_num_length != 0) {
			if (TcpProcessAcceptedData.phoneNumberType == 2) {
				device_num_notice
						.setText(DataConversion
								.mainlandStr2phoneNum(new String(
										TcpProcessAcceptedData.egw_num)));
			} else
				device_num_notice.setText(DataConversion
						.str2phoneNum(new String(TcpProcessAcceptedData.egw_num)));
		}
		// set the scene text
		btnProfiles[0] = ((Button) findViewById(R.id.security_model01));
		btnProfiles[1] = ((Button) findViewById(R.id.security_model02));
		btnProfiles[2] = ((Button) findViewById(R.id.security_model03));
		btnProfiles[3] = ((Button) findViewById(R.id.security_model04));
		btnProfiles[4] = ((Button) findViewById(R.id.security_model05));
		// Each button gets its own final selectSceneId, so its listener captures the value 1 to 5
		// rather than the loop variable; for example, btnProfiles[2] sends scene 3.
		for (byte id = 0; id < 5; ++id) {
			final byte selectSceneId = (byte) (id + 1);
			btnProfiles[id].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each click builds a fresh white text view and confirmation dialog; nothing
					// is sent until the positive button is pressed.
					TextView txtContent = new TextView(EhomeActivity.this);
					txtContent.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					txtContent.setText(getString(R.string.yes_or_no));
					txtContent.setTextColor(Color.WHITE);
					txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							getResources()
									.getDimension(R.dimen.text_font_size));
					final EhomeDialog changeDialog = new EhomeDialog(
							EhomeActivity.this, txtContent);
					changeDialog
							.setTitle(getString(R.string.confirm_change))
							.setOnPositiveClickListener(
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Gateways that report functionVersion 3 or higher get
											// the linkage form of the change command with a null
											// password; older ones get the plain scene change
											// command.
											if (TcpProcessAcceptedData.functionVersion >= 3) {
												TcpSendData
														.sendChangeSceneLinkageCmdSks(
																selectSceneId,
																null);
											} else {
												TcpSendData
														.sendChangeSceneCmd(selectSceneId);
											}
											changeDialog.dimiss();
										}
									})
							.setOnNegativeButtonClickListener(
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											changeDialog.dimiss();
										}
									}).show();
				}
			});
		}
		mZave = (ItemView) findViewById(R.id.z_wave_device);
		mMonitor = (ItemView) findViewById(R.id.monitor);
		mPhoneCall = (ItemView) findViewById(R.id.phone_call);
		mSecurity = (ItemView) findViewById(R.id.security);
		mSettings = (ItemView) findViewById(R.id.settings);
		mMessage = (ItemView) findViewById(R.id.message);
		new_Setting = (Button) findViewById(R.id.new_setting_img);
		tv_setting = (TextView) findViewById(R.id.new_setting);
		rl_settings = (RelativeLayout) findViewById(R.id.rl_settings);

		mZave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Demo mode is checked before the M5000 flag. On M5000 the tile opens
				// SettingActivity, which matches the user-settings label set in
				// setupViewsForM5000.
				if (RegisterActivity.isdemo) {
					startActivity(new Intent(EhomeActivity.this,
							NewZwaveControlDemo.class));
				} else {
					if (Constant.ISM5000) {// ==true means M5000
						startActivity(new Intent(EhomeActivity.this,
								SettingActivity.class));
					} else {
						startActivity(new Intent(EhomeActivity.this,
								NewZwaveControl.class));
					}
				}
			}
		});
		mMonitor.setText(R.string.monitor);
		mMonitor.setImage(R.drawable.main_icon_security);
		mMonitor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(EhomeActivity.this, Monitor.class));
			}
		});
		mPhoneCall.setText(R.string.phonecall);
		mPhoneCall.setImage(R.drawable.main_icon_phone);
		mPhoneCall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(EhomeActivity.this, PhoneActivity.class));
			}
		});

		mSecurity.setText(R.string.security);
		mSecurity.setImage(R.drawable.main_icon_alert);
		mSecurity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(EhomeActivity.this, Security.class));
			}
		});
		mMessage.setText(R.string.message);
		// The message tile shows its new-message icon when the ini key getCommunityMessage is "1";
		// onStart and the receiver repeat this check to keep the icon current.
		if (FileUtils.getIniKey("getCommunityMessage").equals("1")) {
			mMessage.setImage(R.drawable.main_icon_message_new);
		} else {
			mMessage.setImage(R.drawable.main_icon_message);
		}
		mMessage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// setClass replaces the EhomeActivity target, so EhomeUIActivity is the screen
				// actually opened; it gets the CommunityPage layout id and class name as extras.
				Intent mIntent = new Intent(EhomeActivity.this,
						EhomeActivity.class);
				mIntent.putExtra("layoutId", R.layout.communitypage);
				mIntent.putExtra("className", CommunityPage.class.getName());
				mIntent.setClass(EhomeActivity.this, EhomeUIActivity.class);
				startActivity(mIntent);
			}
		});
		mSettings.setText(R.string.community);
		// The community tile shows its new icon when either the message key or the news key is
		// "1".
		if (FileUtils.getIniKey("getCommunityMessage").equals("1")
				|| FileUtils.getIniKey("getCommunityNews").equals("1")) {
			mSettings.setImage(R.drawable.main_icon_community_new);
		} else {
			mSettings.setImage(R.drawable.main_icon_community);
		}
		mSettings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(EhomeActivity.this, Community.class));
			}
		});

		new_Setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(EhomeActivity.this,
						SettingActivity.class));
			}
		});
		tv_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(EhomeActivity.this,
						SettingActivity.class));
			}
		});

		// Exact widths pick the size: 480 and 800 give 14, 1024 and 792 give 18, and every other
		// width gives 16; for example, a 720-pixel screen falls to the default of 16.
		switch (ScreenWidth) {
		case 480:
			setSize(14F);
			break;

		case 800:
			setSize(14F);
			break;
		case 1024:
			setSize(18F);
			break;
		case 792:
			setSize(18F);
			break;
		case 320:
		case 960:
		default:
			setSize(16F);
			break;
		}

		currentModel = (Button) findViewById(R.id.home_outsecurity);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_home);

	}

	/**
	 * Called from onStart and on RECEIVE_EGW_VERSION, so the first tile and the settings row
	 * follow Constant.ISM5000 whenever it changes. On M5000 the settings row is hidden because the
	 * tile itself opens settings.
	 */
	private void setupViewsForM5000() {
		if (Constant.ISM5000) {// ==true means M5000
			mZave.setText(R.string.user_settings);
			mZave.setImage(R.drawable.settings_style);
			rl_settings.setVisibility(View.GONE);
		} else {
			mZave.setText(R.string.zwave);
			mZave.setImage(R.drawable.main_icon_zware);
			rl_settings.setVisibility(View.VISIBLE);
		}
	}

	private void setSize(float size) {

	}

	/**
	 * Back does not leave directly; it asks before quitting, and confirming tears down call
	 * registration, notifications, keep-alive timers, services and the process. Every other key
	 * gets the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					EhomeActivity.this);
			builder.setTitle(R.string.monitor_opendoor_dialog_notice);
			builder.setMessage(R.string.ehome_quit);
			builder.setPositiveButton(R.string.hk_yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Calls Unregister(0) on the call manager agent before the services
							// are stopped.
							ObbefenCallManagerAgent.Instance().Unregister(0);
							Constant.NOTIFYSTATUS--;
							m_NotificationManager.cancelAll();
							// In demo mode the isdemo and register keys are reset, so the next
							// launch does not count as registered.
							if (RegisterActivity.isdemo) {
								FileUtils.setIniKey("isdemo", "");
								FileUtils.setIniKey("register", "0");
							}
							// Keep-alive runs either on AlarmManager intents when power save is on
							// or on two timers otherwise. Only the mechanism in use is cancelled,
							// and the timers are nulled so later null checks see them as gone.
							if (CommonUitls.isPowerSaveOn()) {
								if (null != TcpAcceptData.mAlarmManager) {
									Log.d(TAG,
											"======EhomeActivity:519---mAlarmManager.cancel 180s and25s");
									TcpAcceptData.mAlarmManager
											.cancel(TcpAcceptData.pIntentOf180s);
									TcpAcceptData.mAlarmManager
											.cancel(TcpAcceptData.pIntentOf25s);
								}
							} else {
								if (null != TcpAcceptData.ppKeepAliveTimer) {
									TcpAcceptData.ppKeepAliveTimer.cancel();
									TcpAcceptData.ppKeepAliveTimer = null;
								}
								if (null != TcpAcceptData.sipKeepAliveTimer) {
									TcpAcceptData.sipKeepAliveTimer.cancel();
									TcpAcceptData.sipKeepAliveTimer = null;
								}
							}
							stopService();

							// Opens the home screen before the process is killed, so the user
							// lands on the launcher.
							Intent home = new Intent(Intent.ACTION_MAIN);
							home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							home.addCategory(Intent.CATEGORY_HOME);
							startActivity(home);
							android.os.Process
									.killProcess(android.os.Process.myPid());
							ActivityManager activityMgr = (ActivityManager) EhomeActivity.this
									.getSystemService(ACTIVITY_SERVICE);
							activityMgr
									.killBackgroundProcesses(getPackageName());
						}
					});
			builder.setNeutralButton(R.string.hk_cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Dismiss can throw IllegalArgumentException when the dialog window is
							// already detached; the exception is caught and only printed.
							try {
								dialog.dismiss();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
						}
					});
			builder.show();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Unregisters from the same LocalBroadcastManager that registerReceiver used, so broadcasts
	 * stop reaching views of a destroyed activity.
	 */
	protected void onDestroy() {
		isRun = false;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				broadcastReceiver);
		super.onDestroy();
	}

	private void initService() {
		if ("1".equals(FileUtils.getIniKey("register"))) {
			startService(new Intent(this, TcpAcceptData.class));
			startService(new Intent(this, AlarmService.class));
			startService(new Intent(this, NotifyService.class));
			startService(new Intent(this, RingService.class));
		} else {
			// When not registered, only ControlService is stopped; none of the four services above
			// are started.
			stopService(new Intent(this, ControlService.class));
		}
	}

	/**
	 * Stops all six services, including ControlService and BeepService, which initService never
	 * starts; stopping a service that is not running has no effect.
	 */
	private void stopService() {
		stopService(new Intent(this, ControlService.class));
		stopService(new Intent(this, TcpAcceptData.class));
		stopService(new Intent(this, NotifyService.class));
		stopService(new Intent(this, RingService.class));
		stopService(new Intent(this, AlarmService.class));
		stopService(new Intent(this, BeepService.class));
	}

	/**
	 * Subscribes only to local in-app broadcasts. Actions are matched as exact strings in
	 * receiver.onReceive, so an action added here does nothing unless it also has a branch there.
	 */
	private void registerReceiver() {
		broadcastReceiver = new receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("20486");
		filter.addAction("20503");
		filter.addAction("-28670");
		filter.addAction("28677");
		filter.addAction("-20478");
		filter.addAction("-28667");
		filter.addAction("20490");
		filter.addAction("20548");
		filter.addAction("20488");
		filter.addAction("20501");
		filter.addAction("com.jallevia.EhomeActivity.show");
		filter.addAction("com.jallevia.EhomeActivity.hide");
		filter.addAction("com.jallevia.killprocess");
		filter.addAction("28686");
		filter.addAction("update phone number");
		filter.addAction("community_message_show");
		filter.addAction("community_news_show");
		filter.addAction("cancel_community_message_show");
		filter.addAction("cancel_community_news_show");
		filter.addAction("is registering");
		filter.addAction("register timeout");
		filter.addAction("no network");
		filter.addAction("RECEIVE_EGW_VERSION");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				broadcastReceiver, filter);
	}

	/**
	 * Runs on every return to this screen. It sends unregistered users to registration, resumes an
	 * active call or monitor screen, or else queries the gateway. It then refreshes the tile state
	 * and the icons.
	 */
	@Override
	protected void onStart() {
		// NOTIFYSTATUS goes down here and back up in onStop; each change is announced with the
		// "notification show action" broadcast.
		Constant.NOTIFYSTATUS--;
		LocalBroadcastManager.getInstance(EhomeActivity.this).sendBroadcast(
				new Intent("notification show action"));
		if (!RegisterActivity.isdemo) {
			// Outside demo mode, a register key other than "1" opens RegisterActivity and finishes
			// this one; the rest of onStart still runs on this pass.
			if (!FileUtils.getIniKey("register").equalsIgnoreCase("1")) {
				startActivity(new Intent(this, RegisterActivity.class));
				finish();
			} else {
				// If InCallScreen claims to be running but the call manager reports state 0, the
				// flag is stale, so it is reset instead of reopening the screen.
				if (InCallScreen.isRun) {
					Log.d(TAG, "******EhomeActivity*******InCallScreen---state="
							+ InCallScreen.isRun + "...state..."
							+ ObbefenCallManagerAgent.Instance().getState());
					if (ObbefenCallManagerAgent.Instance().getState() != 0) {
						startActivity(new Intent(this, InCallScreen.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					} else {
						InCallScreen.isRun = false;
					}
				} else if (Monitor_homegate.isRunning) {
					Log.d(TAG,
							"******EhomeActivity*******Monitor_homegate---state="
									+ Monitor_homegate.isRunning + "...state..."
									+ ObbefenCallManagerAgent.Instance()
											.getState());
					// Same stale-flag check for the monitor screen: reopen it only while the call
					// manager state is nonzero.
					if (ObbefenCallManagerAgent.Instance().getState() != 0) {
						startActivity(new Intent(this, Monitor_homegate.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					} else {
						Monitor_homegate.isRunning = false;
					}
				} else {

					Log.i("clo", "query current mode");
					TcpSendData.sendCheckSocketRegisterCmd();
					TcpSendData.sendQueryCurrentSceneCmd();
					// The profile label shows its placeholder right after the scene query goes
					// out, until a -28670 or 20501 broadcast with result true calls
					// setCurrentProfile.
					defaultCurrentProfile();
					TcpSendData.sendQueryCurrentSecurityProfileCmd();
					TcpSendData.sendQueryDialPlanCmd();
				}
			}

		}
		// set ui
		setupViewsForM5000();

		FileUtils.setBackground(relativeLayout);

		// A pending exit flag on the application finishes this screen once and is then cleared.
		EhomeApplication mApp = (EhomeApplication) getApplication();
		if (mApp.isExit()) { // 是否退出应用
			mApp.setExit(false);
			finish();
		}
		isEhomeActivityRun = true;
		// While an alarm is ongoing, every start of this screen sends the user straight to
		// Security.
		if (TcpProcessAcceptedData.alarming) {

			startActivity(new Intent(EhomeActivity.this, Security.class));
		}
		// The icons are re-checked here because the ini keys can change while the screen is
		// hidden.
		if (FileUtils.getIniKey("getCommunityMessage").equals("1")) {
			mMessage.setImage(R.drawable.main_icon_message_new);
		} else {
			mMessage.setImage(R.drawable.main_icon_message);
		}
		if (FileUtils.getIniKey("getCommunityMessage").equals("1")
				|| FileUtils.getIniKey("getCommunityNews").equals("1")) {
			mSettings.setImage(R.drawable.main_icon_community_new);
		} else {
			mSettings.setImage(R.drawable.main_icon_community);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Records this class as the last activity in Constant.ACTIVITYCLASS and raises
		// NOTIFYSTATUS, mirroring the decrement in onStart.
		Constant.ACTIVITYCLASS = getClass();
		Constant.NOTIFYSTATUS++;
		LocalBroadcastManager.getInstance(EhomeActivity.this).sendBroadcast(
				new Intent("notification show action"));
		isEhomeActivityRun = false;
		super.onStop();
	}

	/**
	 * Shows the spinner with its 10-second timeout and then sends the password check command.
	 */
	private void validPassword(String pwd) {
		showProcessDialog();
		TcpSendData.sendCheckSecurityPasswordCmd(pwd);
	}

	/**
	 * Queues message 9999 to run ten seconds later; when it fires, the handler shows a
	 * get-data-fail toast and closes the spinner. The dialog body is then replaced with a bare
	 * ProgressBar.
	 */
	private void showProcessDialog() {
		Message msg = null;
		if (Message.obtain(handler, 9999) != null) {
			msg = Message.obtain(handler, 9999);
		} else {
			msg = new Message();
			msg.what = 9999;
		}
		handler.sendMessageDelayed(msg, 10000);
		progressDialog.show();
		ProgressBar bar = new ProgressBar(EhomeActivity.this);
		progressDialog.setContentView(bar);
	}

	private void showToast(int text) {
		toast.setText(text);
		toast.show();
	}

	/**
	 * dismiss can throw IllegalArgumentException when the window is already detached; the
	 * exception is caught and only printed.
	 */
	private void dimssProcessDialog() {
		try {
			progressDialog.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		handler.removeMessages(10000);
	}

	/**
	 * Rebuilds ODPList from the parallel arrays in TcpProcessAcceptedData, decoding each number
	 * and name from UTF-8 bytes with their lengths. Because a new list is assigned, code holding
	 * the old reference keeps the old contents. The id and type are only logged, not stored.
	 */
	public static void getODP() {

		if (TcpProcessAcceptedData.ODPNum != 0) {
			ODPList = new ArrayList<String>();
			for (int i = 0; i < TcpProcessAcceptedData.ODPNum; i++) {
				String number = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.ODPNumber[i],
						TcpProcessAcceptedData.ODPNumberLength[i]);
				String name = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.ODPName[i],
						TcpProcessAcceptedData.ODPNameLength[i]);
				byte id = TcpProcessAcceptedData.ODPId[i];
				byte deviceType = TcpProcessAcceptedData.ODPType[i];
				Log.i("EhomeActivity", "ODP number is " + number + " name is "
						+ name + " id is " + (int) id + " type is "
						+ (int) deviceType);
				ODPList.add(number);
				// Empty names are skipped, so any name already stored for the number is kept.
				if (name != null && !"".equals(name)) {
					numberNames.put(number, name);
				}
			}
		} else if (ODPList != null)
			ODPList.clear();
	}

	/**
	 * Works like getODP, but also records each number's type in deviceType.
	 */
	public static void getIDP() {

		if (TcpProcessAcceptedData.IDPNum != 0) {
			IDPList = new ArrayList<String>();
			for (int i = 0; i < TcpProcessAcceptedData.IDPNum; i++) {
				String number = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.IDPNumber[i],
						TcpProcessAcceptedData.IDPNumberLength[i]);
				String name = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.IDPName[i],
						TcpProcessAcceptedData.IDPNameLength[i]);
				byte deviceType = TcpProcessAcceptedData.IDPType[i];
				EhomeActivity.deviceType.put(number, deviceType);
				Log.i("EhomeActivity", "IDP number is " + number
						+ " deviceType is " + (int) deviceType);
				IDPList.add(number);
				if (name != null && !"".equals(name)) {
					EhomeActivity.numberNames.put(number, name);
				}
			}
		} else if (IDPList != null)
			IDPList.clear();
	}

	public static void getSMP() {

		if (TcpProcessAcceptedData.SMPNum != 0) {
			SMPList = new ArrayList<String>();
			for (int i = 0; i < TcpProcessAcceptedData.SMPNum; i++) {
				String number = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.SMPNumber[i],
						TcpProcessAcceptedData.SMPNumberLength[i]);
				String name = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.SMPName[i],
						TcpProcessAcceptedData.SMPNameLength[i]);
				// SMP types are read from IDPType, starting just past the IDP entries: with IDPNum
				// 3, SMP entry 0 reads IDPType[3]. IDPNum must therefore be current when this
				// runs.
				byte deviceType = TcpProcessAcceptedData.IDPType[TcpProcessAcceptedData.IDPNum
						+ i];
				EhomeActivity.deviceType.put(number, deviceType);
				Log.i("EhomeActivity", "SMP number is " + number
						+ " deviceType is " + (int) deviceType);
				SMPList.add(number);
				if (name != null && !"".equals(name)) {
					numberNames.put(number, name);
				}
			}
		} else if (SMPList != null)
			SMPList.clear();
	}

	/**
	 * Same pattern as getIDP, for IPP numbers and their IPPType entries.
	 */
	public static void getIPP() {

		if (TcpProcessAcceptedData.IPPNum != 0) {
			IPPList = new ArrayList<String>();
			for (int i = 0; i < TcpProcessAcceptedData.IPPNum; i++) {
				String number = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.IPPNumber[i],
						TcpProcessAcceptedData.IPPNumberLength[i]);
				String name = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.IPPName[i],
						TcpProcessAcceptedData.IPPNameLength[i]);
				byte deviceType = TcpProcessAcceptedData.IPPType[i];
				EhomeActivity.deviceType.put(number, deviceType);
				Log.i("EhomeActivity", "IPP number is " + number
						+ " deviceType is " + (int) deviceType);
				IPPList.add(number);
				if (name != null && !"".equals(name)) {
					numberNames.put(number, name);
				}
			}
		} else if (IPPList != null)
			IPPList.clear();
	}

	/**
	 * Group numbers; a name equal to "Default" in any letter case is replaced by the localized
	 * group-call string, which requires Constant.ehomeContext to be set. No types are recorded.
	 */
	public static void getSGP() {

		if (TcpProcessAcceptedData.SGPNum != 0) {
			SGPList = new ArrayList<String>();
			for (int i = 0; i < TcpProcessAcceptedData.SGPNum; i++) {
				String number = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.SGPNumber[i],
						TcpProcessAcceptedData.SGPNumberLength[i]);
				String name = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.SGPName[i],
						TcpProcessAcceptedData.SGPNameLength[i]);
				SGPList.add(number);
				if (name != null && !"".equals(name)) {
					if (name.equalsIgnoreCase("Default")) {
						name = Constant.ehomeContext
								.getString(R.string.group_call);

					}
					numberNames.put(number, name);
				}
			}
		} else if (SGPList != null)
			SGPList.clear();
	}

	/**
	 * Created in onCreate on the main thread, so every case may touch views. 9999 is the spinner
	 * timeout, 1000 hides the PIN spinner, 8888 reports no response, 20503 rebuilds the device
	 * tables and 20486 redraws the scene buttons.
	 */
	private class handler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 9999:
				Log.e(TAG, "get data fail");
				showToast(R.string.get_data_fail);
				dimssProcessDialog();
				break;
			case 1000:
				if (m_pDialog.isShowing()) {
					m_pDialog.hide();
				}
				break;
			case 8888:
				// remote device is no response to delete dialog
				Toast.makeText(getApplicationContext(),
						R.string.remote_no_response, Toast.LENGTH_SHORT).show();
				break;
			// deviceType is cleared first; getIDP runs before getSMP because getSMP indexes
			// IDPType by IDPNum. getSGP is not called in this case.
			case 20503:
				EhomeActivity.deviceType.clear();
				EhomeActivity.getIDP();
				EhomeActivity.getODP();
				EhomeActivity.getSMP();
				EhomeActivity.getIPP();
				NotifyService.getODPTypeName();
				break;
			case 20486:
				Log.d(TAG,
						"get current scene is "
								+ TcpProcessAcceptedData.currentSceneID);
				setCurrentMode();
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Redraws the scene buttons from TcpProcessAcceptedData. Status 1 shows the button,
	 * highlighted when its id equals currentSceneID; status 2 hides it. Any other status leaves
	 * visibility and background unchanged, though the text is still updated.
	 */
	public void setCurrentMode() {
		for (int id = 0; id < TcpProcessAcceptedData.sceneNumber; ++id) {
			String sceneName = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.sceneName[id],
					TcpProcessAcceptedData.sceneNameLength[id]);
			byte sceneStatus = TcpProcessAcceptedData.sceneStatus[id];
			byte sceneId = TcpProcessAcceptedData.sceneIDs[id];
			byte profileId = TcpProcessAcceptedData.linkageProfileID[id];
			// Only the five default names are swapped for localized strings; for example, "Scene
			// 3" becomes the entertainment text, while a renamed scene keeps its own name.
			if (sceneName.equalsIgnoreCase("away")) {
				sceneName = getString(R.string.reception_model);// 接待模式
			}
			if (sceneName.equalsIgnoreCase("home")) {
				sceneName = getString(R.string.repast_model);// 就餐模式
			}
			if (sceneName.equalsIgnoreCase("scene 3")) {
				sceneName = getString(R.string.entertainment_model);// 娱乐模式
			}
			if (sceneName.equalsIgnoreCase("scene 4")) {
				sceneName = getString(R.string.sleep_model);// 就寝模式
			}
			if (sceneName.equalsIgnoreCase("scene 5")) {
				sceneName = getString(R.string.outside_model);// 外出模式
			}
			btnProfiles[id].setText(sceneName);
			if (sceneStatus == 1) // Active
			{
				btnProfiles[id].setVisibility(View.VISIBLE);
				if (sceneId == TcpProcessAcceptedData.currentSceneID) {
					btnProfiles[id].setBackgroundResource(R.drawable.corner_view_select);
				} else
					btnProfiles[id]
							.setBackgroundResource(R.drawable.corner_view);
			} else if (sceneStatus == 2) {
				btnProfiles[id].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Dispatches on the action string. The first chain is skipped when the action is the
	 * tcpservicequit string. The community-icon chain and the registration-status chain after it
	 * run for every action, and each matches at most one branch.
	 */
	private class receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "result" extra defaults to false, so a broadcast without it counts as a failure.
			final boolean res = intent.getBooleanExtra("result", false);
			Log.i(TAG, "onReceive intent action is " + intent.getAction());
			String action = intent.getAction();
			if (!"com.jallevia.ui.tcpservicequit".equals(action)) {
				if ("com.jallevia.EhomeActivity.show".equals(action)) {
					device_num_notice.setVisibility(View.VISIBLE);

				} else if ("com.jallevia.EhomeActivity.hide".equals(action)) {
					device_num_notice.setVisibility(View.INVISIBLE);
					// Hiding the number also resets the profile label to its placeholder.
					defaultCurrentProfile();

				} else if (action.equals("20501")) {
					if (res) {
						setCurrentProfile();
					}
				} else if (action.equals("20488")) {
					// Runs only while NewZwaveControl is not open. The spinner and the pending
					// 8888 timer are dropped first. Then SET_SECURITY_FAIL_REASON picks the
					// outcome: 4 warns about detect points unless Security is open, 3 reports a
					// wrong PIN or prompts again, and 2 shows a failure toast.
					if (!NewZwaveControl.isRun) {
						try {
							m_pDialog.dismiss();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						handler.removeMessages(8888);
						if (res) {
							showPWDErrorHint = false;
						} else if (TcpProcessAcceptedData.SET_SECURITY_FAIL_REASON == 4) {
							if (!Security.isRunning) {
								playDetectPointExcepion();
							}
						} else if (TcpProcessAcceptedData.SET_SECURITY_FAIL_REASON == 3) {
							if (isEhomeActivityRun) {
								if (showPWDErrorHint) {
									Toast.makeText(EhomeActivity.this,
											getString(R.string.ehome_pwd_invalid),
											Toast.LENGTH_SHORT).show();
									showPWDErrorHint = false;
								} else {
									// Clears the old entry. On confirm, the typed PIN is sent with
									// setSceneProfileID, showPWDErrorHint is armed, and message
									// 1000 hides the spinner after 8 seconds.
									pw = "";
									mEditText.setText("");
									dialog.setTitle(R.string.security_rel_pincheck)
											.setOnPositiveClickListener(
													new OnClickListener() {
														@Override
														public void onClick(View v) {
															try {
																pw = mEditText
																		.getText()
																		.toString();
																dialog.dimiss();

																TcpSendData
																		.sendSetSecurityProfileCmd(
																				TcpProcessAcceptedData.setSceneProfileID,
																				DataConversion
																						.StringToUTF8Byte(pw));
																showPWDErrorHint = true;
																m_pDialog.show();
																m_pDialog
																		.setMessage(getString(R.string.security_pincheck));
																Message msg = new Message();
																msg.what = 1000;
																handler.sendMessageDelayed(
																		msg, 8000);
															} catch (IllegalStateException e) {
																e.printStackTrace();
															}
															// dimiss runs again after the try block, so the
															// dialog also closes when the send throws
															// IllegalStateException.
															dialog.dimiss();
														}
													})
											.setOnNegativeButtonClickListener(
													new OnClickListener() {
														@Override
														public void onClick(
																View v) {
															dialog.dimiss();
															showPWDErrorHint = false;
														}
													}).show();
								}
							}
						} else if (TcpProcessAcceptedData.SET_SECURITY_FAIL_REASON == 2) {
							Toast.makeText(EhomeActivity.this,
									getString(R.string.security_fail),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else if (action.equals("20490")) {
					// Redraws the buttons via message 20486 and re-queries the scene. When
					// setSceneResult is 3, it resends the profile change with a null PIN and arms
					// message 8888, which shows a no-response toast after 6 seconds unless a 20488
					// broadcast removes it.
					handler.sendEmptyMessage(20486);
					if (!NewZwaveControl.isRun) {
						TcpSendData.sendQueryCurrentSceneCmd();

						if (TcpProcessAcceptedData.setSceneResult == 3) {
							showPWDErrorHint = false;
							TcpSendData
									.sendSetSecurityProfileCmd(
											TcpProcessAcceptedData.setSceneProfileID,
											DataConversion.StringToUTF8Byte(null));

							Message msg = new Message();
							msg.what = 8888;
							handler.sendMessageDelayed(msg, 6000);
						}
					}
				} else if (action.equals("20548")) {
					// setSceneLinkageResult picks the outcome: 5 illegal operation, 6 wrong
					// password, 4 detect-point warning, 3 PIN prompt, 2 linkage failure. The
					// dialog part runs only when neither NewZwaveControl nor Security is open.
					if (!NewZwaveControl.isRun) {
						TcpSendData.sendQueryCurrentSceneCmd();
						if (!NewZwaveControl.isRun
								&& !Security.isRunning) {
							try {
								m_pDialog.dismiss();
							} catch (Exception ex) {
							}
							if (TcpProcessAcceptedData.setSceneLinkageResult == 5) {
								Toast.makeText(context,
										R.string.illegal_operation,
										Toast.LENGTH_SHORT).show();
							} else if (TcpProcessAcceptedData.setSceneLinkageResult == 6) {
								Toast.makeText(context,
										R.string.error_password,
										Toast.LENGTH_SHORT).show();
							} else if (TcpProcessAcceptedData.setSceneLinkageResult == 4) {
								playDetectPointExcepion();
								showPWDErrorHint = false;
							} else if (TcpProcessAcceptedData.setSceneLinkageResult == 3) {
								securityPassword = "";
								mEditText.setText("");
								dialog.setTitle(R.string.security_rel_pincheck)
										.setOnPositiveClickListener(
												new OnClickListener() {
													@Override
													public void onClick(View v) {
														try {
															showPWDErrorHint = false;
															securityPassword = mEditText
																	.getText()
																	.toString();
															// An empty PIN only shows a hint toast and sends
															// nothing; the dimiss after the try block then
															// closes the dialog.
															if (securityPassword == null
																	|| ""
																			.equals(securityPassword)) {
																Toast.makeText(
																		EhomeActivity.this,
																		getString(R.string.security_rel_pincheck),
																		Toast.LENGTH_SHORT)
																		.show();
															} else {
																dialog.dimiss();
																// Resends the linkage change for sceneLinkageID with
																// the typed PIN, then shows the spinner, which
																// message 1000 hides 8 seconds later.
																TcpSendData
																		.sendChangeSceneLinkageCmdSks(
																				TcpProcessAcceptedData.sceneLinkageID,
																				securityPassword);
																m_pDialog
																		.show();
																m_pDialog
																		.setMessage(getString(R.string.security_pincheck));
																Message msg = new Message();
																msg.what = 1000;
																handler.sendMessageDelayed(
																		msg,
																		8000);
															}
														} catch (IllegalStateException e) {
															e.printStackTrace();
														}
														dialog.dimiss();
													}
												})
										.setOnNegativeButtonClickListener(
												new OnClickListener() {
													@Override
													public void onClick(View v) {
														dialog.dimiss();
													}
												}).show();
							} else if (TcpProcessAcceptedData.setSceneLinkageResult == 2) {
								showPWDErrorHint = false;
								Toast.makeText(
										EhomeActivity.this,
										getString(R.string.security_linkage_fail),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				} else if ("20486".equals(action)) {
					Log.d(TAG,
							"*************get ACK_IDP_TO_MFCB_QUERY_CURRENT_SCENE");
					setCurrentMode();
				} else if (action.equals("20490")) {
					Log.d(TAG, "*************get ACK_IDP_TO_MFCB_CHANGE_SCENE");
					handler.sendEmptyMessage(20486);
				} else if ("20503".equals(action)) {
					// The device tables are rebuilt through the handler, and only when the result
					// is true.
					if (res) {
						handler.sendEmptyMessage(20503);
					}
				} else if (action.equals("-28670")) {
					if (res) {
						setCurrentProfile();
					}
				} else if (action.equals("-20478")
						|| action.equals("28677")) {
					// A failed result on either action puts the light-blue offline text in the
					// status line, in place of the gateway number.
					if (!res) {
						device_num_notice.setVisibility(View.VISIBLE);
						device_num_notice.setTextColor(Color
								.parseColor("#B3D7FF"));
						device_num_notice
								.setText(getString(R.string.community_offline));
					}

				} else if (action.equals("-28667")) {
					setCurrentMode();
				} else if (action.equals("com.jallevia.killprocess")) {
					// Finishing closes only this screen; the process keeps running.
					finish();
				} else if (action.equals("update phone number")) {
					Log.d(TAG, "receive NotifyService.UPDATE_PHONE_NUMBER "
							+ intent.getStringExtra("PHONE_NUMBER"));
					device_num_notice.setVisibility(View.VISIBLE);
					device_num_notice.setTextColor(Color
							.parseColor("#B3D7FF"));
					// The text is taken straight from the PHONE_NUMBER extra without the
					// formatting setupViews applies to egw_num.
					device_num_notice.setText(intent
							.getStringExtra("PHONE_NUMBER"));
				}
			}
			// The community tile returns to its plain icon only when neither ini key is "1"; the
			// message tile follows only its own events.
			if (action.equals("community_message_show")) {
				mSettings.setImage(R.drawable.main_icon_community_new);
				mMessage.setImage(R.drawable.main_icon_message_new);
			} else if (action.equals("community_news_show")) {
				mSettings.setImage(R.drawable.main_icon_community_new);
			} else if (action.equals("cancel_community_message_show")) {
				if (!FileUtils.getIniKey("getCommunityMessage").equals("1")
						&& !FileUtils.getIniKey("getCommunityNews").equals("1")) {
					mSettings.setImage(R.drawable.main_icon_community);
				}
				mMessage.setImage(R.drawable.main_icon_message);
			} else if (action.equals("cancel_community_news_show")) {
				if (!FileUtils.getIniKey("getCommunityMessage").equals("1")
						&& !FileUtils.getIniKey("getCommunityNews").equals("1")) {
					mSettings.setImage(R.drawable.main_icon_community);
				}
			}
			// Registration status overwrites the status line in red; a later "update phone number"
			// broadcast puts the light-blue number back.
			if (action.equals("is registering")) {
				device_num_notice.setVisibility(View.VISIBLE);
				device_num_notice.setTextColor(Color.RED);
				device_num_notice.setText(getString(R.string.starting));
			} else if (action.equals("register timeout")) {
				device_num_notice.setVisibility(View.VISIBLE);
				device_num_notice.setTextColor(Color.RED);
				device_num_notice.setText(getString(R.string.register_timeout));
			} else if (action.equals("no network")) {
				device_num_notice.setVisibility(View.VISIBLE);
				device_num_notice.setTextColor(Color.RED);
				device_num_notice.setText(getString(R.string.no_network_1));
			} else if (action.equals("RECEIVE_EGW_VERSION")) {
				// Re-applies the first tile and the settings row from Constant.ISM5000.
				setupViewsForM5000();
			}
		}
	}

	/**
	 * Decodes all PROFILE_NUMBER names and localizes five default names. The label then shows the
	 * entry at currentSecurityMode, which must be below PROFILE_NUMBER. For example, names Away,
	 * Home, Clear with currentSecurityMode 2 show the start text followed by the disarmed string.
	 */
	public void setCurrentProfile() {
		for (int id = 0; id < TcpProcessAcceptedData.PROFILE_NUMBER; ++id) {
			profileName[id] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.profileName[id],
					TcpProcessAcceptedData.profileNameLength[id]);

			if (profileName[id].equalsIgnoreCase("away")) {
				profileName[id] = getString(R.string.away);
			} else if (profileName[id].equalsIgnoreCase("home")) {
				profileName[id] = getString(R.string.home);
			} else if (profileName[id].equalsIgnoreCase("profile 3")) {
				profileName[id] = getString(R.string.profile_3);
			} else if (profileName[id].equalsIgnoreCase("profile 4")) {
				profileName[id] = getString(R.string.profile_4);
			} else if (profileName[id].equalsIgnoreCase("clear")) {
				profileName[id] = getString(R.string.disarmed);
			}
		}
		currentModel.setText(getString(R.string.security_profile_model_start)
				+ profileName[TcpProcessAcceptedData.currentSecurityMode]);
	}

	/**
	 * Placeholder label shown until a profile reply calls setCurrentProfile.
	 */
	public void defaultCurrentProfile() {
		currentModel.setText(getString(R.string.at_home_mode_on));
	}

	/**
	 * Returns true only when each of the DPNumber points reports status 1, stopping at the first
	 * other value; with DPNumber 0 the loop never runs and it returns true.
	 */
	public boolean isDetectPointNormal() {
		boolean isNormal = true;
		int alarm = 0;
		for (int i = 0; i < TcpProcessAcceptedData.DPNumber; ++i) {
			alarm = TcpProcessAcceptedData.DPAlarmStatus[i];
			if (alarm != 1) {
				isNormal = false;
				break;
			}
		}
		return isNormal;
	}

	/**
	 * Warning dialog with a single confirm button; the title is a fixed English string and the
	 * message is localized.
	 */
	private void playDetectPointExcepion() {
		new AlertDialog.Builder(EhomeActivity.this)
				.setTitle("Warning")
				.setMessage(R.string.detect_point_exception)
				.setPositiveButton(R.string.detectpoint_exception_comfirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									dialog.dismiss();
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
						}).show();
	}

	/**
	 * Builds and looks up a first gallery component, and if the package manager does not find it,
	 * a second one. The returned name is whichever was built last, even if the second lookup also
	 * failed.
	 */
	private ComponentName getComponent() {
		ComponentName c = null;
		try {
			c = new ComponentName("com.cooliris.media", "com.cooliris.media.Gallery");
			this.getPackageManager().getActivityInfo(c, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			try {
				c = new ComponentName("com.android.gallery", "com.android.camera.GalleryPicker");
				this.getPackageManager().getActivityInfo(c, PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		Log.i("EhomeActivity", "getPackageName="+c.getPackageName());
		Log.i("EhomeActivity", "getClassName="+c.getClassName());
		return c;
	}

}
