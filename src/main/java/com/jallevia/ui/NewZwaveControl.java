/*
 * Shows Z-wave scenes as swipeable pages of device grids inside a ZwaveScrollLayout, with a row of
 * five scene buttons on the first page. On create it shows a loading dialog with a 30 s timeout,
 * registers a local broadcast receiver and asks for the scene list. The scene-list reply builds
 * one GridView per scene. Devices are then fetched scene by scene, and each reply fills and adds
 * the next page until all pages exist. After that, device replies only refresh the page on screen,
 * polled every 10 s while the activity runs. Taps on grid items send on/off or level commands,
 * open device dialogs, run password checks or open a camera view, while several Handlers and
 * Timers pace debouncing, refreshes and time-outs. The receiver reads static fields of
 * ZwaveDataProcess and TcpProcessAcceptedData after each broadcast, and open device dialogs
 * register as DeviceChangeListener observers so that status pushes reach them.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.soho.ipphone.DeviceChangeListener;
import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.adapter.ZwaveScrollLayout;
import com.jallevia.dialog.AirConditonDialog;
import com.jallevia.dialog.CurtainControllerDialog;
import com.jallevia.dialog.ModbusACDialog;
import com.jallevia.dialog.SoundControllerDialog;
import com.jallevia.dialog.TVControllerDialog;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.network.ZwaveDataProcess;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Device;
import com.jallevia.utils.Log;
import com.jallevia.utils.ZwaveAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Most state lives in fields shared between the broadcast receiver, the grid click listeners, the
 * Handlers and the Timer tasks, so a change in one path usually needs checking against the others.
 */
public class NewZwaveControl extends Activity {

	private static final String TAG = "NewZwaveControl";
	private Button currentModel;
	private Button gohome;
	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;

	/**
	 * Counts the scene pages already filled during the initial load; while it is below sceneNum,
	 * it is also the index of the scene whose device reply is expected next.
	 */
	private int countScene = 0;
	/**
	 * Read cursor into the source list used by fillDevicesList; each call advances it by the
	 * number of real devices it copied, and it carries over between calls.
	 */
	private int nextPos = 0;
	/**
	 * Number of grid columns; fillDevicesList also uses it to pad each device group to whole rows.
	 */
	public static final int COLUMNS = 5;

	/**
	 * Message codes 0 to 2 go to updateHandler, while 17 and 18 go to handler.
	 */
	public static final int UPDATE_DEVICE = 0;
	public static final int DISSMISS_DIALOG = 1;
	public static final int OUT_OF_TIME = 2;
	public static final int CHEKC_DEVICE_STATUS_TIMEOUT = 17;
	public static final int TO_UPDATE_DEVICE_STATUS = 18;

	/**
	 * Size of the per-type count array in alignDeviceList: slot 0 holds type 100 and slots 1 to 11
	 * hold types 0 to 10.
	 */
	private static final int DEVICE_KIND = 12;

	/**
	 * Copied from ZwaveDataProcess.sceneNum when the scene list arrives, and it sizes every
	 * per-scene array; it stays 0 until then, so loops over scenes do nothing before that.
	 */
	private int sceneNum = 0;
	/**
	 * Page whose scene id equals ZwaveDataProcess.currentSceneId, snapped to once every page is
	 * built; it stays 0 if no id matches.
	 */
	private int mScrollScreenIndex = 0;
	private byte[] mySceneId;
	private String[] myScenePath;
	private String[] mySceneName;
	private boolean isInitial = false;
	/**
	 * One device list per scene. The same list objects are stored in mSceneDeviceMap and handed to
	 * the adapters, so an edit through the map shows in the grid after notifyDataSetChanged.
	 */
	List<Device>[] mSceneLists;
	/**
	 * Rebound by every initModeView call, so the buttons are those of the most recently bound mode
	 * layout.
	 */
	private Button[] profilebtns = new Button[5];
	private LinearLayout.LayoutParams gridviewParams;
	LinearLayout.LayoutParams modeViewParams;
	private LinearLayout[] mScenLayouts;
	private GridView[] mySceneView;
	private ArrayAdapter<Device>[] adapter;
	private EhomeDialog dialog;
	private ZwaveScrollLayout myScrollLayout;
	private ProgressDialog mProgressDialog, checkDeviceStatusDlg;
	/**
	 * Keyed by scene id byte rather than page index; the click listeners look devices up here by
	 * the scene id captured for their grid.
	 */
	private HashMap<Byte, List<Device>> mSceneDeviceMap;
	private HashMap<Byte, ArrayAdapter<Device>> mSceneAdpaterMap;
	private ProgressDialog m_pDialog;

	/**
	 * Holds the last password typed into the shared security dialog.
	 */
	private String pw = "";
	/**
	 * Set once a password has been sent; a later security failure with reason 3 then shows a toast
	 * instead of asking for the password again, and the flag is cleared.
	 */
	private boolean showPWDErrorHint = false;

	/**
	 * A copy-on-write list, so a dialog can add or remove itself while notifyObservers is
	 * iterating.
	 */
	private CopyOnWriteArrayList<DeviceChangeListener> obs;

	/**
	 * Rejects null with a NullPointerException and ignores an observer that is already registered,
	 * so a dialog shown twice is notified once per change.
	 */
	public void addObserver(DeviceChangeListener observer) {
		if (observer == null)
			throw new NullPointerException();
		if (!obs.contains(observer))
			obs.add(observer);
	}

	public void delObserver(DeviceChangeListener observer) {
		obs.remove(observer);
	}

	/**
	 * Passes the changed Device to each registered listener in the order they were added.
	 */
	private void notifyObservers(Device d) {
		for (int i = 0; i < obs.size(); i++) {
			obs.get(i).onDeviceChanged(d);
		}
	}

	/**
	 * Static gate for device replies: it is set just before each device-by-scene request, and the
	 * reply is applied only while it is true, which also clears it.
	 */
	public static boolean mHadQueryScenceInfo = false;

	/**
	 * Order matters here: obs and inflater exist before init registers the receiver, and
	 * modeViewParams exists before initModeView; mEditText and dialog are built after init, so
	 * receiver branches that use them rely on later broadcasts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_zwave_control);
		obs = new CopyOnWriteArrayList<DeviceChangeListener>();
		inflater = LayoutInflater.from(this);

		// The fill-parent sizes with weights 1 and 5 let the grid and the mode row share the first
		// page by weight.
		gridviewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		modeViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 5);

		init();
		mEditText = new EditText(this);
		mEditText.setHint(getString(R.string.security_password_hint));
		mEditText
				.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
		// This mode layout is never attached; binding it gives profilebtns real buttons before the
		// scene list arrives, so the button-labelling methods can run early.
		View view = inflater.inflate(R.layout.mode_layout, null);
		initModeView(view);

		// Shared password dialog wrapping mEditText; the 20488 and 20548 branches each replace its
		// listeners before showing it.
		dialog = new EhomeDialog(this, mEditText);
		dialog.setIcon(android.R.drawable.ic_dialog_info);

		// Not cancelable, so it closes only when a reply dismisses it or when updateHandler
		// message 1000 hides it 8 s after a password is sent.
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setTitle(getString(R.string.security_dialog_title));
		m_pDialog.setMessage(getString(R.string.security_dialog_message));
		m_pDialog.setCancelable(false);

		// Shown while a device fault check or refresh is pending; the device-list replies and the
		// CHEKC_DEVICE_STATUS_TIMEOUT message close it.
		checkDeviceStatusDlg = new ProgressDialog(this);
		checkDeviceStatusDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		checkDeviceStatusDlg.setTitle(getString(R.string.zwave));
		checkDeviceStatusDlg
				.setMessage(getString(R.string.check_device_status_ing));
		checkDeviceStatusDlg.setCancelable(false);

		// Going home starts EhomeActivity and finishes this one, so onDestroy runs and tears down
		// the receiver and timers.
		gohome = (Button) findViewById(R.id.btn_zwave_gohome);
		gohome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewZwaveControl.this,
						EhomeActivity.class));
				finish();

			}
		});
	}

	/**
	 * Shows the non-cancelable loading dialog and posts OUT_OF_TIME 30000 ms ahead, then registers
	 * the receiver before sending the scene request so the reply cannot arrive unheard.
	 */
	public void init() {
		mSceneDeviceMap = new HashMap<Byte, List<Device>>();
		mSceneAdpaterMap = new HashMap<Byte, ArrayAdapter<Device>>();
		myScrollLayout = (ZwaveScrollLayout) findViewById(R.id.scrolllayout);
		LinearLayout bg = (LinearLayout) findViewById(R.id.zwave_bglayout);
		bg.setBackgroundResource(R.drawable.bg_fancy_600);
		currentModel = (Button) findViewById(R.id.home_outsecurity);
		mProgressDialog = ProgressDialog.show(NewZwaveControl.this,
				getString(R.string.load_scenes),
				getString(R.string.note_message), true, false);
		// If the scene and device replies finish first, the 20483zwave/20496zwave branch removes
		// this timeout and posts DISSMISS_DIALOG instead.
		Message msg = updateHandler.obtainMessage();
		msg.what = OUT_OF_TIME;
		updateHandler.sendMessageDelayed(msg, 30000);
		querySceneInfo();
		TcpSendData.sendGetSceneInfoEvt();
		Log.i("sns", "send query scene broadcast");

	}

	// initBroadCastReceiver
	private void querySceneInfo() {
		Log.i("sns", "begin query scene info");
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("20481zwave");
		mIntentFilter.addAction("-12284zwave");
		mIntentFilter.addAction("20483zwave");
		mIntentFilter.addAction("20496zwave");
		mIntentFilter.addAction("20482zwave");
		mIntentFilter.addAction("-12286zwave");
		mIntentFilter.addAction("-12284zwave");
		mIntentFilter.addAction("-12287zwave");
		mIntentFilter.addAction("-12282zwave");
		mIntentFilter.addAction("20498zwave");
		// TcpProcessAcceptedData sendbroadcast
		mIntentFilter.addAction("-28667");
		mIntentFilter.addAction("20490");
		mIntentFilter.addAction("20548");
		mIntentFilter.addAction("20506");
		mIntentFilter.addAction("20488");
		mIntentFilter.addAction("20501");
		mIntentFilter.addAction("-28670");
		// These two actions carry no payload; only the hide action is acted on, by resetting the
		// profile label.
		mIntentFilter.addAction("com.jallevia.EhomeActivity.show");
		mIntentFilter.addAction("com.jallevia.EhomeActivity.hide");

		// Runs on the main thread for each matching local broadcast; each branch reads the data it
		// needs from the static fields of ZwaveDataProcess or TcpProcessAcceptedData.
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The "result" extra defaults to false when absent, so branches gated on res do
				// nothing for broadcasts that lack it.
				boolean res = intent.getBooleanExtra("result", false);
				// Both 20482zwave and -12286zwave relabel the scene buttons from the
				// ZwaveDataProcess profile tables.
				if (action.equalsIgnoreCase("-12286zwave")) {
					setCurrentMode();
				} else if (action.equalsIgnoreCase("20482zwave")) {
					setCurrentMode();
				} else if (action.equals("-12282zwave")) {
					try {
						mHadQueryScenceInfo = true;
						TcpSendData
								.sendGetDevicesBySceneEvt(mySceneId[myScrollLayout
										.getCurScreen()]);

					} catch (Exception e) {
						e.printStackTrace();
						mHadQueryScenceInfo = false;
						Log.e(TAG,
								"IN WRONG Time receive notify device fault !!! ingore it");
					}
				} else if (action.equalsIgnoreCase("-12287zwave")) {
					// notify Zwave device status changed.
					if (handlerLight.hasMessages(0)) {
						handlerLight.removeMessages(0);
					}
					if (handlerControlLight.hasMessages(0)) {
						handlerControlLight.removeMessages(0);
					}
					if (handlerDo.hasMessages(0)) {
						handlerDo.removeMessages(0);
					}

					msg = handlerLight.obtainMessage(1);

					msgControlLight = handlerControlLight.obtainMessage(1);

					msgDo = handlerDo.obtainMessage(1);

					try {
						// Scans every scene and compares each device id, converted from its bytes
						// with a 1024 limit, with the notifiedDeviceId extra. For example, an
						// extra of "12" matches a device whose id bytes read "12", which then
						// takes notifiedDeviceValue and is passed to the observers.
						for (int i = 0; i < sceneNum; i++) {
							List<Device> temp = new ArrayList<Device>();
							// A scene id with no list in the map makes the loop throw, and the
							// outer catch ends the scan for the remaining scenes.
							temp = mSceneDeviceMap.get(ZwaveDataProcess.sceneId[i]);
							for (Device d : temp) {
								if (d.getDeviceId() != null
										&& d.getDeviceId().length != 0) {
									String id = DataConversion.UTF8ByteToString(
											d.getDeviceId(), 1024);
									String changeId = intent
											.getStringExtra("notifiedDeviceId");

									if (id.equals(changeId)) {
										String value = intent.getStringExtra("notifiedDeviceValue");
										byte type = ZwaveDataProcess.notifiedDeviceType;
										d.setDeviceValue(value);
										notifyObservers(d);
										Log.d(TAG,
												"*******ellis*********NewZwaveControl:------> setDeviceValue value="
														+ value);
									}
								} else {
									Log.d(TAG,
											"*******ellis*********NewZwaveControl:------>get getDeviceId null");
								}
							}
							// The adapter refresh has its own try, so a scene without an adapter
							// yet does not stop the refresh of the others.
							try {
								if (mSceneAdpaterMap != null
										&& mSceneAdpaterMap.size() != 0) {
									ArrayAdapter<Device> adpater = mSceneAdpaterMap
											.get((byte) ZwaveDataProcess.sceneId[i]);
									adpater.notifyDataSetChanged();
								}
							} catch (Exception e) {
								Log.d(TAG,
										"*******ellis*********NewZwaveControl:------>get NOTIFY_DEVICE_STATUS exception");
								e.printStackTrace();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					Log.d(TAG,
							"*******ellis*********NewZwaveControl:------>get NOTIFY_DEVICE_STATUS successfully");

				} else if (action.equals("-28670")) {
					// The -28670 and 20501 branches relabel the security profile text only when
					// the result extra is true.
					if (res) {
						setCurrentProfile();
					}
				} else if (action.equals("20501")) {
					if (res) {
						setCurrentProfile();
					}
				} else if (action.equals("20488")) {
					// Acts only while the activity is visible. It dismisses the progress dialog
					// and cancels the 8888 timeout armed by the 20490 branch, then handles
					// SET_SECURITY_FAIL_REASON: 4 shows the detect-point warning, 3 asks for a
					// password, and 2 toasts a failure. In every case it queries the current
					// profile afterwards.
					if (isRun) {
						try {
							m_pDialog.dismiss();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						handler.removeMessages(8888);
						if (res) {
							showPWDErrorHint = false;
						} else if (TcpProcessAcceptedData.SET_SECURITY_FAIL_REASON == 4) {
							playDetectPointExcepion();

						} else if (TcpProcessAcceptedData.SET_SECURITY_FAIL_REASON == 3) {
							if (isRun) {
								// A second reason-3 failure right after a password was sent shows
								// the invalid-password toast and clears the flag, so the prompt is
								// not shown again in a loop.
								if (showPWDErrorHint) {
									Toast.makeText(
											NewZwaveControl.this,
											getString(R.string.ehome_pwd_invalid),
											Toast.LENGTH_SHORT).show();
									showPWDErrorHint = false;
								} else {
									// Clears the previous entry before the shared dialog is
									// reused.
									pw = "";
									mEditText.setText("");
									dialog.setTitle(R.string.security_rel_pincheck)
											.setOnPositiveClickListener(
													new OnClickListener() {

														@Override
														public void onClick(View v) {
															try {
																// Sends the typed password with setSceneProfileID.
																// It then sets showPWDErrorHint so the next reason-3
																// reply toasts, and posts 1000 to hide the progress
																// dialog after 8000 ms if no reply has dismissed it.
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
																m_pDialog
																		.show();
																m_pDialog
																		.setMessage(getString(R.string.security_pincheck));
																Message msg = new Message();
																msg.what = 1000;
																updateHandler
																		.sendMessageDelayed(
																				msg,
																				8000);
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

															showPWDErrorHint = false;
														}
													}).show();
								}
							}

						} else if (TcpProcessAcceptedData.SET_SECURITY_FAIL_REASON == 2) {

							Toast.makeText(
									NewZwaveControl.this,
									getString(R.string.security_fail),
									Toast.LENGTH_SHORT).show();
						}
						TcpSendData.sendQueryCurrentSecurityProfileCmd();
					}
				} else if (action.equals("20490")) {
					// Relabels the scene buttons. When setSceneResult is 3 it retries the security
					// set with a null password and arms an 8888 timeout 6000 ms ahead on handler,
					// which the 20488 branch removes when the reply arrives.
					if (isRun) {
						setACKCurrentMode();
						if (TcpProcessAcceptedData.setSceneResult == 3) {
							showPWDErrorHint = false;
							TcpSendData
									.sendSetSecurityProfileCmd(
											TcpProcessAcceptedData.setSceneProfileID,
											DataConversion
													.StringToUTF8Byte(null));
							Message msg = new Message();
							msg.what = 8888;
							handler.sendMessageDelayed(msg, 6000);
						}
					}
				}
				// This starts a second if-chain rather than continuing the first, so every action
				// is also tested here; none of the actions below appears in the first chain.
				if (action.equals("20548")) {
					if (isRun) {
						// Re-queries the current scene and then reports setSceneLinkageResult: 5
						// illegal operation, 6 wrong password, 4 detect-point warning, 3 password
						// prompt and 2 linkage failure.
						TcpSendData.sendQueryCurrentSceneCmd();
						try {
							m_pDialog.dismiss();
						} catch (Exception e) {

						}
						if (TcpProcessAcceptedData.setSceneLinkageResult == 5) {
							Toast.makeText(context, R.string.illegal_operation,
									Toast.LENGTH_SHORT).show();
						} else if (TcpProcessAcceptedData.setSceneLinkageResult == 6) {
							Toast.makeText(context, R.string.error_password,
									Toast.LENGTH_SHORT).show();
						} else if (TcpProcessAcceptedData.setSceneLinkageResult == 4) {
							playDetectPointExcepion();
							showPWDErrorHint = false;
						} else if (TcpProcessAcceptedData.setSceneLinkageResult == 3) {
							pw = "";
							mEditText.setText("");
							dialog.setTitle(R.string.security_rel_pincheck)
									.setOnPositiveClickListener(
											new OnClickListener() {

												@Override
												public void onClick(View v) {
													try {
														showPWDErrorHint = false;
														pw = mEditText.getText()
																.toString();

														// An empty entry only shows the prompt text as a
														// toast and sends nothing; the dismiss after the try
														// closes the dialog either way.
														if ((pw == null)
																|| "".equals(pw)) {
															Toast.makeText(
																	NewZwaveControl.this,
																	getString(R.string.security_rel_pincheck),
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															dialog.dimiss();
															// Sends the linkage change with sceneLinkageID and
															// the typed password, then shows the progress dialog
															// with the same 8000 ms hide as the security path.
															TcpSendData
																	.sendChangeSceneLinkageCmdSks(
																			TcpProcessAcceptedData.sceneLinkageID,
																			pw);

															m_pDialog.show();
															m_pDialog
																	.setMessage(getString(R.string.security_pincheck));
															Message msg = new Message();
															msg.what = 1000;
															updateHandler
																	.sendMessageDelayed(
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
									NewZwaveControl.this,
									getString(R.string.security_linkage_fail),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else if ("20486".equals(action)) {
					// Posts message 20486 so updateHandler runs setACKCurrentMode.
					if (res) {
						updateHandler.sendEmptyMessage(20486);
					}

				} else if (action.equalsIgnoreCase("-28667")) {
					Log.i("tt", "*********update Scene in NewZwaveControl");
					// isInitial is set by initModeView, so the buttons are bound before they are
					// relabelled.
					if (isInitial) {
						setACKCurrentMode();
					}
				} else if (action.equalsIgnoreCase("-12284zwave")) {
					// Shows a long toast (duration 1), then on a background thread finishes this
					// activity, waits 1000 ms and starts a fresh instance through
					// Constant.ehomeContext. The new-task flag lets that start work from whatever
					// context that field holds.
					System.out
							.println("********NOTIFY_AREA_INFO, scene num="
									+ ZwaveDataProcess.sceneNum);
					Toast.makeText(NewZwaveControl.this,
							getString(R.string.sync_zwave), 1).show();
					new Thread() {
						public void run() {
							finish();
							SystemClock.sleep(1000);
							Log.d(TAG,
									"********NOTIFY_AREA_INFO, Reload Zwave page");
							Constant.ehomeContext.startActivity(new Intent()
									.setClass(Constant.ehomeContext,
											NewZwaveControl.class)
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						};
					}.start();
				} else if (action.equalsIgnoreCase("20481zwave")) {
					// Scene-list reply. With at least one scene it sizes every per-scene array,
					// decodes names and paths with their byte lengths, and copies the ids;
					// otherwise it only shows a hint.
					try {
						Log.d(TAG, "get ACK_GET_AREA_INFO, scene num="
								+ ZwaveDataProcess.sceneNum
								+ "===========================>>>>add by rowan");
						if (ZwaveDataProcess.sceneNum > 0) {
							sceneNum = ZwaveDataProcess.sceneNum;
							// Initialize all arrays
							mySceneView = new GridView[sceneNum];
							mScenLayouts = new LinearLayout[sceneNum];
							mySceneName = new String[sceneNum];
							myScenePath = new String[sceneNum];
							mySceneId = new byte[sceneNum];
							adapter = new ZwaveAdapter[sceneNum];
							// An array of raw ArrayLists, since Java cannot create an array of
							// List<Device> directly.
							mSceneLists = new ArrayList[sceneNum];
							for (int i = 0; i < sceneNum; i++) {
								mySceneName[i] = DataConversion
										.UTF8ByteToString(
												ZwaveDataProcess.sceneName[i],
												ZwaveDataProcess.sceneNameLength[i]);
								myScenePath[i] = DataConversion
										.UTF8ByteToString(
												ZwaveDataProcess.scenePath[i],
												ZwaveDataProcess.scenePathLength[i]);
								mySceneId[i] = ZwaveDataProcess.sceneId[i];
							}
							Log.i("sns", "get scene bg finished");
							Log.d(TAG,
									"get scene bg finished ===========================>>>>add by rowan");
							// Takes the first page whose id equals the current scene id; the break
							// keeps a later duplicate from overriding it.
							for (int i = 0; i < sceneNum; i++) {
								if (mySceneId[i] == ZwaveDataProcess.currentSceneId) {
									mScrollScreenIndex = i;
									Log.d(TAG,
											"++++++++++++++++++++++++++++++++"
													+ mScrollScreenIndex);
									break;
								}
							}
							// Each scene gets a GridView inside its own LinearLayout, and only
							// page 0 also gets the mode row, so initModeView rebinds the buttons
							// to that page. The pages are not added to the scroll layout here;
							// each is added when its device reply arrives.
							for (int i = 0; i < sceneNum; i++) {
								mySceneView[i] = new GridView(NewZwaveControl.this);
								mScenLayouts[i] = new LinearLayout(
										NewZwaveControl.this);
								View view = inflater.inflate(
										R.layout.mode_layout, null);
								initGridView(mySceneView[i], mySceneId[i], i, mySceneName[i]);
								mScenLayouts[i].addView(mySceneView[i]);
								Log.d(TAG, "init grid View ===========================>>>>add by rowan");

								if (i == 0) {
									initModeView(view);
									mScenLayouts[i].addView(view);
								}
								// An empty list is mapped to the scene id now, so clicks and
								// status pushes find a list even before its devices arrive.
								mSceneLists[i] = new ArrayList<Device>();

								mSceneDeviceMap
										.put(mySceneId[i], mSceneLists[i]);
								Log.d(TAG, "init hash map ===========================>>>>add by rowan");
							}

							// Device loading starts with the first scene; each reply then requests
							// the next one in order.
							TcpSendData
									.sendGetDevicesBySceneEvt(mySceneId[0]);
							mHadQueryScenceInfo = true;
							Log.d(TAG,
									"query scene devices id " + mySceneId[0]
											+ "===========================>>>>add by rowan");
						} else {
							hint("No Scene exists");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.d(TAG, "ZwaveDataProcess.ACK_GET_AREA_INFO Exception!");
					}
				} else if (action.equalsIgnoreCase("20483zwave")
						|| action.equalsIgnoreCase("20496zwave")) {

					// Device-list reply: the status dialog and any pending light fail message are
					// cleared first, but the list is only used when the gate flag shows it was
					// requested.
					try {
						checkDeviceStatusDlg.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					try {
						if (handlerLight.hasMessages(0)) {
							handlerLight.removeMessages(0);
						}
						if (mHadQueryScenceInfo) {
							mHadQueryScenceInfo = false;
							Log.d(TAG,
									"get ACK_GET_AREA_DEVICES SceneId is = "
											+ ZwaveDataProcess.devicesSceneId
											+ "===========================>>>>add by rowan");
							// Decodes each device's name, id, value and icon name using the
							// parallel length arrays; the icon name stays null when the length
							// array is missing or the length is 0 or less.
							int currentSceneDeviceQuantity = ZwaveDataProcess.devicesNumByScene;
							String[] currentSceneDeviceName = new String[currentSceneDeviceQuantity];
							String[] currentSceneDeviceId = new String[currentSceneDeviceQuantity];
							int[] currentSceneDeviceType = new int[currentSceneDeviceQuantity];
							String[] currentSceneDeviceValue = new String[currentSceneDeviceQuantity];
							byte currentDeviceSceneId = ZwaveDataProcess.devicesSceneId;
							String[] currentSceneDeviceIconName = new String[currentSceneDeviceQuantity];

							for (int i = 0; i < currentSceneDeviceQuantity; i++) {
								currentSceneDeviceName[i] = DataConversion
										.UTF8ByteToString(
												ZwaveDataProcess.devicesNameByScene[i],
												ZwaveDataProcess.devicesNameLengthByScene[i]);
								currentSceneDeviceId[i] = DataConversion
										.UTF8ByteToString(
												ZwaveDataProcess.devicesIdByScene[i],
												ZwaveDataProcess.devicesIdLengthByScene[i]);
								currentSceneDeviceType[i] = ZwaveDataProcess.devicesTypeByScene[i];
								currentSceneDeviceValue[i] = DataConversion
										.UTF8ByteToString(
												ZwaveDataProcess.devicesValueByScene[i],
												ZwaveDataProcess.devicesValueLengthByScene[i]);
								if (ZwaveDataProcess.devicesIconNameLengthByScene == null
										|| ZwaveDataProcess.devicesIconNameLengthByScene[i] <= 0)
									currentSceneDeviceIconName[i] = null;
								else
									currentSceneDeviceIconName[i] = DataConversion
											.UTF8ByteToString(
													ZwaveDataProcess.devicesIconNameByScene[i],
													ZwaveDataProcess.devicesIconNameLengthByScene[i]);
							}

							List<Device> tempList = new ArrayList<Device>();

							Log.d(TAG, "Current scene device number = "
									+ currentSceneDeviceQuantity
									+ "===========================>>>>add by rowan");
							Log.d(TAG, "Add mode finished ===========================>>>>add by rowan");
							for (int i = 0; i < currentSceneDeviceQuantity; i++) {
								// The Device keeps the raw id bytes, not the decoded id string.
								Device device = new Device(
										currentDeviceSceneId,
										ZwaveDataProcess.devicesTypeByScene[i],
										ZwaveDataProcess.devicesIdByScene[i],
										currentSceneDeviceName[i],
										currentSceneDeviceValue[i],
										currentSceneDeviceIconName[i]);
								Log.d(TAG,
										"receive device type by scene "
												+ ZwaveDataProcess.devicesTypeByScene[i]);
								tempList.add(device);
							}
							Log.d(TAG,
									" fill thet temp device list  finished list size is = "
											+ tempList.size()
											+ "===========================>>>>add by rowan");

							// Sorts by device type in ascending order; the byte subtraction cannot
							// overflow an int. For example, types 9 and 0 put the light before the
							// type-9 item.
							Collections.sort(tempList,
									new Comparator<Device>() {

										@Override
										public int compare(Device device1,
												Device device2) {
											return device1.getDeviceType()
													- device2.getDeviceType();
										}
									});

							Log.d(TAG, "Current devices sort finished list size is "
											+ tempList.size()
											+ "===========================>>>>add by rowan");
							Log.i("sns", "Current devices sort finished");
							// Initial-load path. The list is chosen by arrival order (countScene),
							// while the adapter map key comes from the reply's scene id, so the
							// replies must arrive in the order the requests were sent.
							if (countScene < sceneNum) {
								Log.d(TAG, "Align Device list ...===========================>>>>add by rowan");
								for (Device device : tempList) {
									mSceneLists[countScene].add(device);
									Log.d(TAG, "DeviceName ++++++++++++++ :"
											+ device.getDeviceName());
								}

								adapter[countScene] = new ZwaveAdapter(
										NewZwaveControl.this,
										mSceneLists[countScene]);
								mSceneAdpaterMap.put(currentDeviceSceneId,
										adapter[countScene]);
								Log.d(TAG, "CreateZwave Adapter "
										+ countScene + " ===========================>>>>add by rowan");

								mySceneView[countScene]
										.setAdapter(adapter[countScene]);

								myScrollLayout
										.addView(mScenLayouts[countScene]);
								Log.d(TAG, "add linear " + countScene
										+ " to myScrollLayout ===========================>>>>add by rowan");
								// After each page is added, it either requests the next scene or,
								// once all pages are built, clears the gate flag, cancels the 30 s
								// timeout, dismisses the loading dialog and snaps to the current
								// scene's page.
								countScene++;
								if (countScene < sceneNum) {// we have to
															// query all
															// scenes
															// devices
									TcpSendData
											.sendGetDevicesBySceneEvt(mySceneId[countScene]);
									Log.d(TAG,
											"query scene devices scene id "
													+ mySceneId[countScene]
													+ "==========================>>>>add by rowan");
									mHadQueryScenceInfo = true;

								} else {
									mHadQueryScenceInfo = false;
									updateHandler
											.removeMessages(OUT_OF_TIME);
									updateHandler
											.sendEmptyMessage(DISSMISS_DIALOG);

									myScrollLayout
											.snapToScreen(mScrollScreenIndex);
								}

							} else {// we just need to update current scene
									// devices
								Log.d(TAG,
										" We just need to update current sence devices");
								try {

									int currentScene = 0;
									Log.d(TAG, " sceneNum = " + sceneNum);
									currentScene = myScrollLayout
											.getCurScreen();
									byte sceneId = ZwaveDataProcess.sceneId[currentScene];
									List<Device> devices = mSceneDeviceMap
											.get(sceneId);

									if ((devices != null) && (devices.size() > 0)) {
										if (tempList.size() != 0) {
											// Merges in place, matching with indexOf and so with
											// Device's equals. A found device is replaced by the
											// new object and taken out of tempList, an unfound one
											// is removed, and the leftovers are appended. For
											// example, [A,B,C] with a reply of [B',D] becomes
											// [B',D].
											ListIterator<Device> iterator = devices
													.listIterator();
											while (iterator.hasNext()) {
												Device tempDevice = iterator.next();
												int index = tempList
														.indexOf(tempDevice);
												if (index != -1) {
													Device tempDevice1 = tempList
															.remove(index);
													 iterator.set(tempDevice1);
												} else {
													 iterator.remove();
												}
											}
											if (tempList.size() != 0) {
												devices.addAll(tempList);
											}
										} else {
											// An empty reply empties the page.
											devices.clear();
										}
										ArrayAdapter<Device> adapter = mSceneAdpaterMap
												.get(mySceneId[myScrollLayout
														.getCurScreen()]);
										adapter.notifyDataSetChanged();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						// Any device reply, requested or not, pushes the next periodic refresh
						// 10000 ms ahead, which keeps the polling cycle going.
						handler.removeMessages(TO_UPDATE_DEVICE_STATUS);
						handler.sendEmptyMessageDelayed(
								TO_UPDATE_DEVICE_STATUS, 10000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (action.equalsIgnoreCase("20506")) {
					// Password-check reply for a type-100 item. It cancels the timeout and
					// dismisses the dialog; on success it switches to scene 5, using the linkage
					// command when functionVersion is 3 or more and the plain command otherwise.
					boolean dataFlag = intent.getBooleanExtra("result", false);
					updateHandler.removeMessages(OUT_OF_TIME);
					updateHandler.sendEmptyMessage(DISSMISS_DIALOG);
					if (dataFlag) {
						Log.i("tst", "check pin: set release mode");
						if (TcpProcessAcceptedData.functionVersion >= 3) {
							TcpSendData.sendChangeSceneLinkageCmdSks((byte) 5,
									null);
						} else {
							TcpSendData.sendChangeSceneCmd((byte) 5);
						}
					} else {
						hint(getString(R.string.security_fail));
					}
				} else if (action.equals("20498zwave")) {
					try {
						// Dismissing before showing resets the status dialog. The fault-check
						// timeout is cancelled, the dialog stays up until the next device reply
						// closes it, and a refresh is scheduled deviceRefreshTime seconds ahead.
						checkDeviceStatusDlg.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					handler.removeMessages(CHEKC_DEVICE_STATUS_TIMEOUT);
					checkDeviceStatusDlg.show();
					handler.sendEmptyMessageDelayed(TO_UPDATE_DEVICE_STATUS,
							ZwaveDataProcess.deviceRefreshTime * 1000);
				} else if ("com.jallevia.EhomeActivity.show".equals(action)) {

				} else if ("com.jallevia.EhomeActivity.hide".equals(action)) {
					defaultCurrentProfile();
				}
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
				mIntentFilter);
	}

	/**
	 * inSampleSize 2 halves both dimensions to save memory, so a 1200x800 resource decodes to
	 * 600x400.
	 */
	private Drawable getNewBg(int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		Drawable d = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), id, options));
		return d;

	}

	/**
	 * Uses the same half-size sampling as the resource overload.
	 */
	private Drawable getNewBg(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		Bitmap b = BitmapFactory.decodeFile(path, options);
		Drawable d = new BitmapDrawable(b);
		return d;
	}

	/**
	 * Binds the five scene buttons from the given layout. Tap i sends scene id i+1, so the first
	 * button sends 1 and the fifth sends 5, using the linkage command with no password when
	 * functionVersion is 3 or more.
	 */
	public void initModeView(View view) {

		view.setLayoutParams(modeViewParams);
		profilebtns[0] = (Button) view.findViewById(R.id.security_model01);
		profilebtns[1] = (Button) view.findViewById(R.id.security_model02);
		profilebtns[2] = (Button) view.findViewById(R.id.security_model03);
		profilebtns[3] = (Button) view.findViewById(R.id.security_model04);
		profilebtns[4] = (Button) view.findViewById(R.id.security_model05);

		for (byte i = 0; i < 5; i++) {
			// A final copy per iteration lets each listener keep its own id.
			final byte selectSceneId = (byte) (i + 1);
			profilebtns[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (TcpProcessAcceptedData.functionVersion >= 3) {
						TcpSendData
								.sendChangeSceneLinkageCmdSks(selectSceneId,
										null);
					} else {
						TcpSendData.sendChangeSceneCmd(selectSceneId);
					}
				}
			});

		}
		isInitial = true;
	}

	/**
	 * Sets up one scene page. The background comes from /sdcard/background/<sceneName>.jpg when
	 * that file exists, so scene "Kitchen" reads "/sdcard/background/Kitchen.jpg". Otherwise it is
	 * chosen by page index: none for page 0, then kitchen, dining room and living room, with bed
	 * room for index 4 and above.
	 */
	public void initGridView(GridView mGridView, final byte sceneId, int i,
			String sceneName) {
		String bgPath = "/sdcard/background/" + sceneName + ".jpg";
		mGridView.setNumColumns(COLUMNS);
		mGridView.setSelected(true);
		// The transparent selector hides the grid's pressed highlight.
		mGridView.setSelector(R.drawable.transparent);

		mGridView.setVerticalSpacing(30);
		mGridView.setHorizontalSpacing(40);
		mGridView.setLayoutParams(gridviewParams);
		File file = new File(bgPath);
		Log.v(TAG, "initGridView with sceneId:" + sceneId + " i:" + i
				+ " sceneName:" + sceneName);
		if (file.exists()) {
			mGridView.setBackgroundDrawable(getNewBg(bgPath));
		} else {
			if (i == 0) {
			} else {
				if (i == 1) {
					mGridView.setBackgroundDrawable(getNewBg(R.drawable.kitchen));
				} else if (i == 2) {
					mGridView
							.setBackgroundDrawable(getNewBg(R.drawable.dining_room));
				} else if (i == 3) {
					mGridView
							.setBackgroundDrawable(getNewBg(R.drawable.living_room));
				} else if (i == 4) {
					mGridView.setBackgroundDrawable(getNewBg(R.drawable.bed_room));
				} else {
					mGridView.setBackgroundDrawable(getNewBg(R.drawable.bed_room));
				}
			}
		}
		mGridView.setVerticalScrollBarEnabled(false);
		// Finds the tapped device by the captured scene id and the position, which works because
		// the adapter shows the same list object. Type 101 is the padding placeholder made by
		// fillDevicesList and is ignored.
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				try {
					byte type = mSceneDeviceMap.get(sceneId).get(position)
							.getDeviceType();
					if (type != 101) {
						// A device whose value is "invalid" gets a fault-check prompt instead of
						// its normal control.
						if (mSceneDeviceMap.get(sceneId).get(position)
								.getDeviceValue() != null
								&& mSceneDeviceMap.get(sceneId).get(position)
										.getDeviceValue().equals("invalid")) {
							// Kept in a field because the prompt's button listener reads it later.
							deviceId = new String(mSceneDeviceMap.get(sceneId)
									.get(position).getDeviceId());
							TextView textView = new TextView(
									NewZwaveControl.this);
							textView.setText(getString(R.string.check_device_status));
							textView.setLayoutParams(new LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));
							final EhomeDialog checkdialog = new EhomeDialog(
									NewZwaveControl.this, textView);
							checkdialog
									.setIcon(android.R.drawable.ic_dialog_info)
									.setTitle(R.string.zwave)
									.setOnPositiveClickListener(
											new OnClickListener() {

												@Override
												public void onClick(View v) {
													// The 8000 ms timeout closes the status dialog if no
													// fault reply arrives.
													TcpSendData
															.sendGetDeviceFaultStatusCmd(deviceId);
													handler.sendEmptyMessageDelayed(
															CHEKC_DEVICE_STATUS_TIMEOUT,
															8000);
													checkDeviceStatusDlg.show();
													checkdialog.dimiss();
												}
											})
									.setOnNegativeButtonClickListener(
											new OnClickListener() {

												@Override
												public void onClick(View v) {
													checkdialog.dimiss();
												}
											}).show();
						} else {
							switch (type) {
							// Tapping toggles on/off. isSetValueCmdSended limits sends to one per
							// 500 ms, because SetValueTask sets it again. lightValue is read
							// before the change, so only one of the two ifs fires per tap. A value
							// other than on or off sends nothing but still arms both timers below.
							case 0: // light,
									// click once active
								if (isSetValueCmdSended) {
									lightId = DataConversion.UTF8ByteToString(
											mSceneDeviceMap.get(sceneId)
													.get(position)
													.getDeviceId(), 1024);
									lightValue = (mSceneDeviceMap.get(sceneId)
											.get(position).getDeviceValue());

									lightSceneId = sceneId;
									lightPosition = position;
									if (lightValue.equals("off") == true) {
										isSetValueCmdSended = false;
										TcpSendData.sendSetCmdEvt(lightId, "on");
										// Any earlier Timer is cancelled first, so only one
										// SetValueTask is pending at a time.
										if (setValueTimer != null) {
											setValueTimer.cancel();
											setValueTimer = null;
										}
										setValueTimer = new Timer();
										setValueTimer.schedule(
												new SetValueTask(), 500);
										Log.d(TAG,
												"*******ellis*********NewZwaveControl:------>sendSetCmdEvt=on");
										// The grid is updated at once with the expected value; a
										// later refresh or status push replaces it with the
										// reported one.
										mSceneDeviceMap.get(sceneId)
												.get(position)
												.setDeviceValue("on");

										if (mSceneAdpaterMap != null
												&& mSceneAdpaterMap.size() != 0) {
											ArrayAdapter<Device> adpater = mSceneAdpaterMap
													.get(lightSceneId);
											adpater.notifyDataSetChanged();
										}
										isLightOn = true;
									}
									if ((lightValue.equals("on") == true)) {
										isSetValueCmdSended = false;
										TcpSendData
												.sendSetCmdEvt(lightId, "off");
										if (setValueTimer != null) {
											setValueTimer.cancel();
											setValueTimer = null;
										}
										setValueTimer = new Timer();
										setValueTimer.schedule(
												new SetValueTask(), 500);
										Log.d(TAG,
												"*******ellis*********NewZwaveControl:------>sendSetCmdEvt=off");

										mSceneDeviceMap.get(sceneId)
												.get(position)
												.setDeviceValue("off");

										if (mSceneAdpaterMap != null
												&& mSceneAdpaterMap.size() != 0) {
											ArrayAdapter<Device> adpater = mSceneAdpaterMap
													.get(lightSceneId);
											adpater.notifyDataSetChanged();
										}

										isLightOn = false;
									}
									// After 10000 ms this logs a set failure unless a status push
									// removes it first.
									msg = handlerLight.obtainMessage(0);
									handlerLight.sendMessageDelayed(msg, 10000);

									// Re-reads the page on screen 20000 ms after the last toggle,
									// to pick up the real state.
									if (getValueTimer != null) {
										getValueTimer.cancel();
										getValueTimer = null;
									}
									getValueTimer = new Timer();
									getValueTimer.schedule(new GetValueTask(),
											20000);
								}
								break;
							// Same toggle flow as the on/off light, with its own fields and an
							// 8000 ms fail message on handlerDo.
							case 9: // do
								if (isSetValueCmdSended) {
									String doId = DataConversion
											.UTF8ByteToString(mSceneDeviceMap
													.get(sceneId).get(position)
													.getDeviceId(), 1024);
									String doValue = (mSceneDeviceMap.get(
											sceneId).get(position)
											.getDeviceValue());
									doSceneId = sceneId;
									doPosition = position;
									if (doValue.equals("off") == true) {
										isSetValueCmdSended = false;
										TcpSendData.sendSetCmdEvt(doId, "on");
										if (setValueTimer != null) {
											setValueTimer.cancel();
											setValueTimer = null;
										}
										setValueTimer = new Timer();
										setValueTimer.schedule(
												new SetValueTask(), 500);

										mSceneDeviceMap.get(sceneId)
												.get(position)
												.setDeviceValue("on");

										if (mSceneAdpaterMap != null
												&& mSceneAdpaterMap.size() != 0) {
											ArrayAdapter<Device> adpater = mSceneAdpaterMap
													.get(doSceneId);
											adpater.notifyDataSetChanged();
										}
										isDoOn = true;
									}
									if ((doValue.equals("on") == true)) {
										isSetValueCmdSended = false;
										TcpSendData
												.sendSetCmdEvt(doId, "off");
										if (setValueTimer != null) {
											setValueTimer.cancel();
											setValueTimer = null;
										}
										setValueTimer = new Timer();
										setValueTimer.schedule(
												new SetValueTask(), 500);
										mSceneDeviceMap.get(sceneId)
												.get(position)
												.setDeviceValue("off");

										if (mSceneAdpaterMap != null
												&& mSceneAdpaterMap.size() != 0) {
											ArrayAdapter<Device> adpater = mSceneAdpaterMap
													.get(doSceneId);
											adpater.notifyDataSetChanged();
										}
										isDoOn = false;
									}
									msgDo = handlerDo.obtainMessage(0);
									handlerDo.sendMessageDelayed(msgDo, 8000);
									if (getValueTimer != null) {
										getValueTimer.cancel();
										getValueTimer = null;
									}
									getValueTimer = new Timer();
									getValueTimer.schedule(new GetValueTask(),
											20000);

								}
								break;
							// Dimmer dialog with a 0 to 10 seek bar. A numeric value such as "7"
							// sets progress 7 and shows the open-light icon; a non-numeric value
							// falls back to 0.
							case 1: // multi-level light
								Log.d(TAG,
										"*******ellis*********NewZwaveControl:------>show_lightController");
								lightId = DataConversion.UTF8ByteToString(
										mSceneDeviceMap.get(sceneId)
												.get(position).getDeviceId(),
										1024);
								lightValue = (mSceneDeviceMap.get(sceneId)
										.get(position).getDeviceValue());
								lightSceneId = sceneId;
								lightPosition = position;

								LayoutInflater inflater = LayoutInflater
										.from(NewZwaveControl.this);
								View viewLight = inflater.inflate(
										R.layout.zwave_light_control, null);
								imageLight = (ImageView) viewLight
										.findViewById(R.id.iv_light_control);
								seekBar = (SeekBar) viewLight
										.findViewById(R.id.sb_light_control);
								seekBar.setMax(10);
								try {
									Log.d(TAG,
											"*******ellis*********NewZwaveControl:------>ellisget ControlLight value="
													+ lightValue);
									Log.d(TAG,
											"*******ellis*********NewZwaveControl:------>ellisget ControlLight id="
													+ lightId);
									seekBar.setProgress(Integer
											.valueOf(lightValue));
								} catch (Exception e1) {
									e1.printStackTrace();
									seekBar.setProgress(0);
								}

								if (seekBar.getProgress() > 0) {
									imageLight
											.setImageResource(R.drawable.zwave_light_open);
								} else if (seekBar.getProgress() <= 0) {
									imageLight
											.setImageResource(R.drawable.zwave_light_close);
								}
								seekBar.setOnSeekBarChangeListener(new onSbChangeListener());

								// The dialog is not cancelable by the back key, but a touch
								// outside cancels it.
								new AlertDialog.Builder(NewZwaveControl.this)
										.setMessage(
												getString(R.string.new_zwave_control_name))
										.setView(viewLight)
										.setCancelable(false)
										.setPositiveButton(
												getString(R.string.new_zwave_control_positive),
												new android.content.DialogInterface.OnClickListener() {

													@SuppressWarnings("static-access")
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Sends the chosen level as a string. The grid is
														// updated only when the level crosses zero: 5 to 0
														// stores "0" and 0 to 4 stores "4", while 3 to 7
														// leaves the old value until the next refresh.
														seekBarLightValue = seekBar
																.getProgress();
														TcpSendData
																.sendSetCmdEvt(
																		lightId,
																		String.valueOf(seekBarLightValue));
														Log.d(TAG,
																"*******ellis*********NewZwaveControl:----lightControl----sendSetCmdEvt"
																		+ seekBarLightValue);

														try {
															if (Integer
																	.valueOf(lightValue) > 0
																	&& seekBarLightValue <= 0) {
																mSceneDeviceMap
																		.get(sceneId)
																		.get(lightPosition)
																		.setDeviceValue(
																				"0");
																if (mSceneAdpaterMap != null
																		&& mSceneAdpaterMap
																				.size() != 0) {
																	ArrayAdapter<Device> adpater = mSceneAdpaterMap
																			.get(lightSceneId);
																	adpater.notifyDataSetChanged();
																}
																isControlLightOn = false;
															}
															if (Integer
																	.valueOf(lightValue) <= 0
																	&& seekBarLightValue > 0) {
																mSceneDeviceMap
																		.get(sceneId)
																		.get(lightPosition)
																		.setDeviceValue(
																				String.valueOf(seekBarLightValue));

																if (mSceneAdpaterMap != null
																		&& mSceneAdpaterMap
																				.size() != 0) {
																	ArrayAdapter<Device> adpater = mSceneAdpaterMap
																			.get(lightSceneId);
																	adpater.notifyDataSetChanged();
																}
																isControlLightOn = true;
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
														// Arms the 10 s fail log, pushes the periodic
														// refresh to 22000 ms, and schedules a read-back
														// 20000 ms ahead.
														msgControlLight = handlerControlLight
																.obtainMessage(0);
														handlerControlLight
																.sendMessageDelayed(
																		msgControlLight,
																		10000);

														handler.removeMessages(TO_UPDATE_DEVICE_STATUS);
														handler.sendEmptyMessageDelayed(
																TO_UPDATE_DEVICE_STATUS,
																22000);

														if (getValueTimer != null) {
															getValueTimer
																	.cancel();
															getValueTimer = null;
														}
														getValueTimer = new Timer();
														getValueTimer
																.schedule(
																		new GetValueTask(),
																		20000);

													}
												})
										.setNegativeButton(
												getString(R.string.new_zwave_control_negative),
												new android.content.DialogInterface.OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												}).show()
										.setCanceledOnTouchOutside(true);

								break;
							case 3: // cortain
									// controller
								controldialog = new CurtainControllerDialog(
										NewZwaveControl.this, mSceneDeviceMap
												.get(sceneId).get(position));

								controldialog.setCanceledOnTouchOutside(true);
								controldialog
										.setOnShowListener(new OnShowListener() {
											@Override
											public void onShow(
													DialogInterface arg0) {
												Log.d(TAG, "onShow");
												addObserver((CurtainControllerDialog) controldialog);

											}
										});
								controldialog.show();
								controldialog
										.setOnCancelListener(new OnCancelListener() {

											@Override
											public void onCancel(
													DialogInterface arg0) {
												Log.d(TAG, "onCancel");
												delObserver((CurtainControllerDialog) controldialog);
											}
										});
								break;
							case 5: // Tv controller
								// The TV and sound dialogs are not registered as observers.
								controldialog = new TVControllerDialog(
										NewZwaveControl.this, mSceneDeviceMap
												.get(sceneId).get(position));
								controldialog.setCanceledOnTouchOutside(true);
								controldialog.show();

								break;
							case 6: // sound controller
								controldialog = new SoundControllerDialog(
										NewZwaveControl.this, mSceneDeviceMap
												.get(sceneId).get(position));
								controldialog.setCanceledOnTouchOutside(true);
								controldialog.show();
								break;
							case 7: // climate controller
								// Unregistering on dismiss rather than cancel covers every way the
								// dialog closes.
								controldialog = new AirConditonDialog(
										NewZwaveControl.this, mSceneDeviceMap
												.get(sceneId).get(position));
								controldialog.setCanceledOnTouchOutside(true);
								controldialog
										.setOnShowListener(new OnShowListener() {
											public void onShow(
													DialogInterface arg0) {
												Log.d(TAG, "onShow");
												addObserver((AirConditonDialog) controldialog);
											}
										});
								controldialog
										.setOnDismissListener(new OnDismissListener() {
											public void onDismiss(
													DialogInterface arg0) {
												delObserver((AirConditonDialog) controldialog);
											}
										});
								controldialog.show();

								break;
							case 100:
								// A type-100 item with scene id 0 asks for a password and sends a
								// check whose reply arrives as 20506. The new progress dialog goes
								// into mProgressDialog, so DISSMISS_DIALOG or the 8000 ms
								// OUT_OF_TIME closes it.
								if (mSceneDeviceMap.get(sceneId).get(position)
										.getSenceId() == 0) {
									// This local mEditText shadows the field, so the shared
									// security dialog's text is untouched.
									final EditText mEditText = new EditText(
											NewZwaveControl.this);
									mEditText
											.setHint(getString(R.string.security_password_hint));
									mEditText.setLayoutParams(new LayoutParams(
											LayoutParams.FILL_PARENT,
											LayoutParams.WRAP_CONTENT));
									final EhomeDialog checkdialog = new EhomeDialog(
											NewZwaveControl.this, mEditText);
									checkdialog
											.setIcon(R.drawable.icon)
											.setTitle(
													R.string.security_rel_pincheck)
											.setOnPositiveClickListener(
													new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															try {
																String pw = mEditText
																		.getText()
																		.toString();
																checkdialog
																		.dimiss();
																TcpSendData
																		.sendCheckSecurityPasswordCmd(pw);

																Message msg = updateHandler
																		.obtainMessage();
																msg.what = OUT_OF_TIME;
																updateHandler
																		.sendMessageDelayed(
																				msg,
																				8000);

																mProgressDialog = new ProgressDialog(
																		NewZwaveControl.this);
																mProgressDialog
																		.setProgressStyle(ProgressDialog.STYLE_SPINNER);
																mProgressDialog
																		.setTitle(getString(R.string.security_dialog_title));
																mProgressDialog
																		.setMessage(getString(R.string.security_dialog_message));
																mProgressDialog
																		.setCancelable(false);
																mProgressDialog
																		.show();

															} catch (IllegalStateException e) {
																e.printStackTrace();
															}
														}
													})
											.setOnNegativeButtonClickListener(
													new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															checkdialog
																	.dimiss();
														}
													}).show();

								} else {
									// Any other type-100 item applies its profile only if every
									// detect point reports normal; otherwise the warning dialog is
									// shown.
									if (isDetectPointNormal()) {
										TcpSendData
												.sendApplyProfileEvt((byte) mSceneDeviceMap
														.get(sceneId)
														.get(position)
														.getSenceId());
									} else {
										playDetectPointExcepion();
									}
								}
								break;
							case 11: // sound controller
								controldialog = new SoundControllerDialog(
										NewZwaveControl.this, mSceneDeviceMap
												.get(sceneId).get(position));
								controldialog.setCanceledOnTouchOutside(true);
								controldialog.show();
								break;
							// Types 12 and 14 share the Modbus air-conditioner dialog and its
							// observer registration.
							case 12:
							case 14:
								controldialog = new ModbusACDialog(
										NewZwaveControl.this, mSceneDeviceMap
												.get(sceneId).get(position));
								controldialog.setCanceledOnTouchOutside(true);
								controldialog
										.setOnShowListener(new OnShowListener() {

											@Override
											public void onShow(
													DialogInterface arg0) {
												Log.d(TAG, "onShow");
												addObserver((ModbusACDialog) controldialog);

											}
										});
								controldialog.show();
								controldialog
										.setOnCancelListener(new OnCancelListener() {

											@Override
											public void onCancel(
													DialogInterface arg0) {
												Log.d(TAG, "onCancel");
												delObserver((ModbusACDialog) controldialog);
											}
										});
								break;
							case 8:

								// The value is comma separated as camera type, host and port, then
								// optional user, password and URL, which stay "" when absent. For
								// example, "type,host,8080" gives src "host:8080". Fewer than
								// three fields throws, and the outer catch swallows it.
								String value = mSceneDeviceMap.get(sceneId)
										.get(position).getDeviceValue();
								String info[] = value.split(",");
								String cameraType = info[0];
								String ip = info[1];
								String port = info[2];
								String username = "";
								String userpwd = "";
								String url = "";
								try {
									username = info[3];
									userpwd = info[4];
									url = info[5];
								} catch (IndexOutOfBoundsException e) {
									e.printStackTrace();
								}
								Intent mintent = new Intent();
								// A camera-type byte above 1 opens one monitor activity, while 1
								// or less opens the other.
								if (Monitor
										.getCameraTypeByteByString(cameraType) > 1) {
									mintent.setClass(NewZwaveControl.this,
											Monitor_webcam_wanscam.class);
								} else {
									mintent.setClass(NewZwaveControl.this,
											Monitor_webcam.class);
								}

								Bundle bundle = new Bundle();
								bundle.putString("src", new StringBuilder(ip)
										.append(":").append(port).toString());
								bundle.putString("adminname", username);
								bundle.putString("adminpwd", userpwd);
								bundle.putByte("camera type", Monitor
										.getCameraTypeByteByString(cameraType));
								bundle.putString("url", url);
								mintent.putExtras(bundle);
								startActivity(mintent);

								break;

							default:
								break;

							}
							Log.d(TAG,
									"=====================>>>>>>>>>>>>>>>>>> id "
											+ sceneId
											+ " Value "
											+ mSceneDeviceMap.get(sceneId)
													.get(position)
													.getDeviceValue());

						}

					} else {
						Log.d(TAG, "how could be possible i am invisible");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
		// Returning true consumes long presses, so they do nothing and no click follows.
		mGridView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return true;
			}

		});

	}

	/**
	 * Ceiling division by COLUMNS: 7 gives 2, 10 gives 2 and 0 gives 0.
	 */
	private int getAlignNum(int nums) {

		return (nums % COLUMNS) == 0 ? (nums / COLUMNS) : (nums / COLUMNS + 1);
	}

	/**
	 * Counts devices per type slot, with type 100 in slot 0 and types 0 to 10 in slots 1 to 11,
	 * then copies each group padded to full rows. The copying reads src sequentially from nextPos,
	 * so src must already be ordered by slot. Types outside these are not counted, and src is
	 * emptied at the end.
	 */
	private void alignDeviceList(List<Device> src, byte sceneId) {
		int[] countArray = new int[DEVICE_KIND];

		for (int i = 0; i < src.size(); i++) {
			switch (src.get(i).getDeviceType()) {
			case 0:
				countArray[1]++;
				break;
			case 1:
				countArray[2]++;
				break;
			case 2:
				countArray[3]++;
				break;
			case 3:
				countArray[4]++;
				break;
			case 4:
				countArray[5]++;
				break;
			case 5:
				countArray[6]++;
				break;
			case 6:
				countArray[7]++;
				break;
			case 7:
				countArray[8]++;
				break;
			case 8:
				countArray[9]++;
				break;
			case 9:
				countArray[10]++;
				break;
			case 10:
				countArray[11]++;
				break;
			case 100:
				countArray[0]++;
				break;
			default:
				break;
			}
		}
		for (int i = 0; i < DEVICE_KIND; i++) {
			fillDevicesList(mSceneDeviceMap.get(sceneId), src, countArray[i]);
		}
		src.clear();
		Log.d(TAG,
				"scene " + sceneId
						+ " Align List had finished ===========================>>>>>>>>add by rowan");

	}

	/**
	 * Copies realNums devices from src starting at nextPos and pads with placeholders (scene 255,
	 * type 101) to a whole row count. For example, 7 devices give size 10: seven real items, three
	 * placeholders, and nextPos moves by 7.
	 */
	private void fillDevicesList(List<Device> des, List<Device> src,
			int realNums) {
		int size = COLUMNS * getAlignNum(realNums);
		for (int i = 0; i < size; i++) {
			if (i < realNums) {
				des.add(src.get(nextPos + i));
			} else {
				des.add(new Device((byte) 255, (byte) 101));
			}
		}
		nextPos += realNums;
	}

	public void hint(String str) {
		Toast.makeText(NewZwaveControl.this, str, Toast.LENGTH_SHORT).show();
	}

	private EditText mEditText;

	/**
	 * Returns true only when each of the DPNumber alarm statuses equals 0x01, and also when there
	 * are no detect points.
	 */
	public boolean isDetectPointNormal() {
		boolean normal = true;
		for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
			int alarm = TcpProcessAcceptedData.DPAlarmStatus[i];
			if (alarm != 0X01) {
				normal = false;
				break;
			}
		}
		return normal;
	}

	/**
	 * The dismiss is wrapped because the dialog's window may already be detached.
	 */
	private void playDetectPointExcepion() {
		new AlertDialog.Builder(this)
				.setTitle("Warning")
				.setMessage(R.string.detect_point_exception)
				.setPositiveButton(R.string.detectpoint_exception_comfirm,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {

								try {
									dialog.dismiss();
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
						}).show();
	}

	/**
	 * Static; it is true between onStart and onStop, and the broadcast branches and periodic
	 * refresh check it.
	 */
	public static boolean isRun = false;
	/**
	 * setCurrentProfile fills one slot per PROFILE_NUMBER, so that count must not exceed 12.
	 */
	private String[] profileName = new String[12];
	LayoutInflater inflater;

	/**
	 * Decodes each profile name and swaps the built-in English names, matched without case, for
	 * localized strings; other names stay as sent. The label then shows the entry at
	 * currentSecurityMode.
	 */
	public void setCurrentProfile() {
		for (int i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {
			profileName[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.profileName[i],
					TcpProcessAcceptedData.profileNameLength[i]);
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
		currentModel.setText(getString(R.string.security_profile_model_start)
				+ profileName[TcpProcessAcceptedData.currentSecurityMode]);
	}

	/**
	 * Relabels the scene buttons from TcpProcessAcceptedData, indexing profilebtns by i, so
	 * sceneNumber must not exceed 5. Status 1 shows the button, highlighted when its id is the
	 * current scene; status 2 hides it; any other status leaves visibility unchanged.
	 */
	public void setACKCurrentMode() {
		for (int i = 0; i < TcpProcessAcceptedData.sceneNumber; i++) {

			String sceneName = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.sceneName[i],
					TcpProcessAcceptedData.sceneNameLength[i]);
			byte sceneStatus = TcpProcessAcceptedData.sceneStatus[i];
			byte sceneId = TcpProcessAcceptedData.sceneIDs[i];
			byte profileId = TcpProcessAcceptedData.linkageProfileID[i];

			if (sceneName.equalsIgnoreCase("away")) {
				sceneName = getString(R.string.reception_model);
			}
			if (sceneName.equalsIgnoreCase("home")) {
				sceneName = getString(R.string.repast_model);
			}
			if (sceneName.equalsIgnoreCase("scene 3")) {
				sceneName = getString(R.string.entertainment_model);
			}
			if (sceneName.equalsIgnoreCase("scene 4")) {
				sceneName = getString(R.string.sleep_model);
			}
			if (sceneName.equalsIgnoreCase("scene 5")) {
				sceneName = getString(R.string.outside_model);
			}

			profilebtns[i].setText(sceneName);
			if (sceneStatus == 1) {
				profilebtns[i].setVisibility(View.VISIBLE);
				if (sceneId == TcpProcessAcceptedData.currentSceneID) {
					profilebtns[i]
							.setBackgroundResource(R.drawable.corner_view_select);
				} else {
					profilebtns[i]
							.setBackgroundResource(R.drawable.corner_view);
				}
			} else if (sceneStatus == 2) {
				profilebtns[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same labelling as setACKCurrentMode, but driven by the ZwaveDataProcess profile tables and
	 * currentProfileId.
	 */
	public void setCurrentMode() {
		for (int i = 0; i < ZwaveDataProcess.profileNum; i++) {

			String sceneName = DataConversion.UTF8ByteToString(
					ZwaveDataProcess.profileName[i],
					ZwaveDataProcess.profileNameLength[i]);
			byte sceneStatus = ZwaveDataProcess.sceneStatus[i];
			byte sceneId = ZwaveDataProcess.profileId[i];

			if (sceneName.equalsIgnoreCase("away")) {
				sceneName = getString(R.string.reception_model);
			}
			if (sceneName.equalsIgnoreCase("home")) {
				sceneName = getString(R.string.repast_model);
			}
			if (sceneName.equalsIgnoreCase("scene 3")) {
				sceneName = getString(R.string.entertainment_model);
			}
			if (sceneName.equalsIgnoreCase("scene 4")) {
				sceneName = getString(R.string.sleep_model);
			}
			if (sceneName.equalsIgnoreCase("scene 5")) {
				sceneName = getString(R.string.outside_model);
			}

			profilebtns[i].setText(sceneName);
			if (sceneStatus == 1) {
				profilebtns[i].setVisibility(View.VISIBLE);
				if (sceneId == ZwaveDataProcess.currentProfileId) {
					profilebtns[i]
							.setBackgroundResource(R.drawable.corner_view_select);
				} else {
					profilebtns[i]
							.setBackgroundResource(R.drawable.corner_view);
				}
			} else if (sceneStatus == 2) {
				profilebtns[i].setVisibility(View.GONE);
			}
		}
	}

	public void defaultCurrentProfile() {
		currentModel.setText(getString(R.string.at_home_mode_on));
	}

	/**
	 * Created while the activity is built, so it handles messages on the main thread where the
	 * views can be touched.
	 */
	public Handler updateHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_DEVICE:
				// arg1 carries the scene id used as the adapter key.
				if ((mSceneAdpaterMap == null) || (mSceneAdpaterMap.size() == 0)) {

				} else {
					ArrayAdapter<Device> adpater = mSceneAdpaterMap
							.get((byte) msg.arg1);
					adpater.notifyDataSetChanged();
				}
				break;
			case DISSMISS_DIALOG:
				// Dismissing and then nulling makes a later DISSMISS_DIALOG or OUT_OF_TIME skip
				// the dialog, so whichever arrives second does nothing to it.
				if (mProgressDialog != null) {
					try {
						mProgressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}

					mProgressDialog = null;
				}
				break;
			case OUT_OF_TIME:
				if (mProgressDialog != null) {
					try {
						mProgressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					mProgressDialog = null;
				}
				// The time-out alone also shows the failure toast.
				Toast.makeText(getApplicationContext(),
						getString(R.string.alarmhistory_hint_fail),
						Toast.LENGTH_SHORT).show();
				break;
			case 1000:
				// hide keeps m_pDialog for reuse by the next password send.
				if (m_pDialog.isShowing()) {
					m_pDialog.hide();
				}
				break;
			case 20486:
				setACKCurrentMode();
				break;
			case 8888:
				Toast.makeText(getApplicationContext(),
						R.string.remote_no_response, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Drives the fault-check timeout and the periodic refresh of the page on screen.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case CHEKC_DEVICE_STATUS_TIMEOUT:
				try {
					checkDeviceStatusDlg.dismiss();

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				break;
			case TO_UPDATE_DEVICE_STATUS:
				// Polling stops while the activity is not visible, and the next device reply arms
				// it again; the gate flag is set so the reply is applied.
				if (isRun) {
					mHadQueryScenceInfo = true;
					TcpSendData
							.sendGetDevicesBySceneEvt(mySceneId[myScrollLayout
									.getCurScreen()]);

					handler.removeMessages(TO_UPDATE_DEVICE_STATUS);
					handler.sendEmptyMessageDelayed(TO_UPDATE_DEVICE_STATUS,
							10000);
				}
				break;
			case 8888:
				Toast.makeText(getApplicationContext(),
						R.string.remote_no_response, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Only swaps the light icon as the slider moves; the level is sent when the dialog's OK button
	 * is pressed.
	 */
	class onSbChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (seekBar.getProgress() > 0) {
				imageLight.setImageResource(R.drawable.zwave_light_open);
			} else if (seekBar.getProgress() <= 0) {
				imageLight.setImageResource(R.drawable.zwave_light_close);
			}
		}

		@SuppressWarnings("static-access")
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@SuppressWarnings("static-access")
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

	}

	private String notifyControllightValue = "";
	/**
	 * These remember the last tapped item so dialog and timer callbacks can find it after the
	 * click listener has returned.
	 */
	private byte lightSceneId;
	private String lightId;
	private String lightValue;
	private int lightPosition;
	private byte doSceneId;
	private String deviceId = null;
	private int doPosition;
	private int seekBarLightValue;
	private Message msgControlLight;
	private boolean isControlLightOn;
	private boolean isLightOn;
	private boolean isDoOn;
	private boolean isNotify;
	private ImageView imageLight;
	private Message msg, msgDo;
	private SeekBar seekBar;

	/**
	 * Set to false right after a toggle is sent and back to true by SetValueTask 500 ms later.
	 */
	boolean isSetValueCmdSended = true;
	/**
	 * Message 0 logs a failure unless a status push removes it first, 1 logs success, and 2
	 * re-requests devices and arms a 6000 ms fail message.
	 */
	private Handler handlerLight = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Log.d(TAG,
						"*******ellis*********NewZwaveControl:---light--->set fail");
				break;

			case 1:
				Log.d(TAG,
						"*******ellis*********NewZwaveControl:----light-->set successfully");
				break;

			case 2:
				TcpSendData
						.sendGetDevicesBySceneEvt(mySceneId[lightSceneId]);
				Message msgLight = handlerLight.obtainMessage(0);
				handlerLight.sendMessageDelayed(msgLight, 6000);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Only logs; the -12287zwave branch removes pending what-0 messages here.
	 */
	private Handler handlerControlLight = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Log.d(TAG,
						"*******ellis*********NewZwaveControl:---lightControl--->set fail");
				break;
			case 1:
				Log.d(TAG,
						"*******ellis*********NewZwaveControl:----lightControl-->set successfully");
				break;
			}
		}
	};

	/**
	 * Only logs the fail case for the toggle items of type 9.
	 */
	private Handler handlerDo = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Log.d(TAG,
						"*******tamsin*********NewZwaveControl:---DoControl--->set fail");
				break;
			}
		}
	};

	/**
	 * Holds the last opened device dialog; the observer listeners read this field when they fire,
	 * and onDestroy cancels it if it is showing.
	 */
	Dialog controldialog = null;

	/**
	 * Marks the activity visible, lowers Constant.NOTIFYSTATUS and broadcasts the notification
	 * action, then resets the label and queries the current security profile and the profile info.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		isRun = true;
		Constant.NOTIFYSTATUS--;

		LocalBroadcastManager.getInstance(NewZwaveControl.this)
				.sendBroadcast(
						new Intent("notification show action"));
		defaultCurrentProfile();
		TcpSendData.sendQueryCurrentSecurityProfileCmd();
		TcpSendData.sendGetProfileInfoEvt();
	}

	/**
	 * Mirrors onStart: it raises NOTIFYSTATUS and records this class in Constant.ACTIVITYCLASS
	 * before broadcasting.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		isRun = false;
		Constant.ACTIVITYCLASS = getClass();
		Constant.NOTIFYSTATUS++;
		LocalBroadcastManager.getInstance(NewZwaveControl.this)
				.sendBroadcast(
						new Intent("notification show action"));
	}

	/**
	 * Stops polling and cancels both timers. The device map is cleared and the receiver
	 * unregistered only outside demo mode.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		handler.removeMessages(TO_UPDATE_DEVICE_STATUS);
		try {
			if (setValueTimer != null) {
				setValueTimer.cancel();
				setValueTimer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (getValueTimer != null) {
				getValueTimer.cancel();
				getValueTimer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!RegisterActivity.isdemo) {
			mSceneDeviceMap.clear();
			mSceneDeviceMap = null;

			try {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (controldialog != null) {
			if (controldialog.isShowing()) {
				controldialog.cancel();
			}

		}
	}

	private Timer setValueTimer = null;
	private Timer getValueTimer = null;

	/**
	 * Runs on the Timer's own thread and only reopens the toggle gate.
	 */
	class SetValueTask extends TimerTask {

		public void run() {
			isSetValueCmdSended = true;

		}
	}

	/**
	 * Runs on the Timer's own thread. It sets the gate flag and requests the page on screen, so
	 * the reply is merged into that page.
	 */
	class GetValueTask extends TimerTask {

		public void run() {
			Log.d(TAG, "GetValueTask");
			mHadQueryScenceInfo = true;
			TcpSendData.sendGetDevicesBySceneEvt(mySceneId[myScrollLayout
					.getCurScreen()]);
		}
	}

}
