/*
 * Turns local broadcasts from the network layer into notifications, toasts, activity launches and
 * stored settings, and runs hard-key and automatic-test call behaviour. onCreate registers the
 * Receiver for a fixed list of action strings on the local broadcast manager, and for screen-off
 * on the system. onReceive branches by action and reads results that TcpProcessAcceptedData leaves
 * in static fields. A Handler runs delayed timeouts for the phone-number query and hot-key door
 * opening, sharing dataFlag and ackInMonitorHomegate with the receiver. Static flags set by
 * setAutoTest steer makeNextCall, autoAnswer and endCall, which schedule TimerTasks on the call
 * manager agent.
 */
package com.jallevia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.storage.StorageEventListener;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.obbefen.soho.ipphone.InCallScreen;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.SlideShowActivity;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.network.ZwaveDataProcess;
import com.jallevia.ui.Community;
import com.jallevia.ui.CommunityMsg;
import com.jallevia.ui.EhomeUIActivity;
import com.jallevia.ui.HotKeyOpenDoor;
import com.jallevia.ui.Monitor;
import com.jallevia.ui.Monitor_homegate;
import com.jallevia.ui.PromptResetDefaultActivity;
import com.jallevia.ui.TcpSendData;
import com.jallevia.utils.CommonUitls;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;
import com.jallevia.utils.PhoneUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class NotifyService extends Service {
	public static final String Cancel_COMMUNITY_MESSAGE = "cancel_community_message_show";
	public static final String Cancel_COMMUNITY_NEWS = "cancel_community_news_show";
	public static final String Get_COMMUNITY_MESSAGE = "community_message_show";
	public static final String Get_COMMUNITY_NEWS = "community_news_show";
	public static final String NOTIFYACTION = "notification show action";
	public static final String UPDATE_PHONE_NUMBER = "update phone number";
	/**
	 * Maps an ODP type byte to its decoded name; getODPTypeName rebuilds it, and the status-report
	 * branch looks up slot i with key i + 1.
	 */
	public static HashMap<Byte, String> odpTypeName = new HashMap<Byte, String>();
	/**
	 * Reread from preferences on every screen-off, so a changed switch applies without restarting
	 * the service.
	 */
	private static boolean mSlideSwitch = false;
	private SharedPreferences mPrefs;
	public static final String PREF_SWITCH_SLIDESHOW = "pref_gallery_slideshow_switch_key";
	public static String call_number = "";
	/**
	 * Set by TeleListener while a system call rings or is off hook, and cleared when the phone
	 * returns to idle.
	 */
	public static boolean hasSystemCall = false;
	/**
	 * Loop flag of the key-listener thread: onCreate sets it before starting the thread and
	 * onDestroy clears it.
	 */
	private static boolean run = true;
	/**
	 * Read by the key-listener thread and compared with IDLE and the four call codes below;
	 * nothing in this class assigns it.
	 */
	public static int CALL_STATE;
	public static int IDLE = 0;
	public final static int ACCEPT_CALL = 0x02;
	public final static int CANCEL_CALL = 0x01;
	public final static int PAGE_CALL = 0x03;
	public final static int WAIT_ANSWER = 0x04;
	/**
	 * True only when this device's own number equals the callee of the current automatic test.
	 */
	private static boolean autoAnswer = false;
	/**
	 * True only when this device's own number equals the caller of the current automatic test.
	 */
	private static boolean isCaller = false;
	private NotificationManager mNotificationManager;
	Notification m_Notification;
	Intent m_Intent;
	PendingIntent m_PendingIntent;
	TelephonyManager mTelephonyMgr;
	PowerManager.WakeLock mWakeLock;

	private static final String TAG = "NotifyService";

	/**
	 * Handler message code for the phone-number-type reply timeout, kept apart from the door codes
	 * 10000 to 10003.
	 */
	private static final int QUERY_PHONE_NUMBER_TYPE_TIMEOUT = 0xff;

	/**
	 * One instance is registered twice, with the local broadcast manager and with the context, so
	 * onDestroy must unregister it from both.
	 */
	private BroadcastReceiver receiver;

	private StorageManager mStorageManager;
	/**
	 * When storage is mounted, log-to-file setup runs again. On unmount the agent's log is first
	 * switched with OpenLog(0,0), and then setup runs again. onCreate registers this listener
	 * through reflection.
	 */
	StorageEventListener mStorageListener = new StorageEventListener() {
		@Override
		public void onStorageStateChanged(String path, String oldState,
				String newState) {
			Log.d("StorageEventListener",
					"Received storage state changed notification that " + path
							+ " changed state from " + oldState + " to "
							+ newState);
			if (android.os.Environment.MEDIA_MOUNTED.equals(newState)) {
				CommonUitls.setupLogToFile();
			} else if (android.os.Environment.MEDIA_UNMOUNTED.equals(newState)) {
				ObbefenCallManagerAgent.Instance().OpenLog(0,0);
				CommonUitls.setupLogToFile();
			}
		}
	};

	/**
	 * Handles every registered action. The actions fall into four separate if-chains (status
	 * notice, community, phone number and dial plan, and the rest), and no action string appears
	 * in two chains. res is the "result" extra, false when absent.
	 */
	class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			boolean res = intent.getBooleanExtra("result", false);
			// When Constant.NOTIFYSTATUS is 1, the posted notice is replaced: a registered device
			// gets the status notice, and an unregistered one gets an offline notice under ID 0
			// that opens RegisterActivity. Any other status only removes the status notice, and
			// also ID 0 while registration is in progress.
			if (action.equalsIgnoreCase(NOTIFYACTION)) {
				if (Constant.NOTIFYSTATUS == 1) {
					if (Constant.isRegistered) {
						// Resource constants double as notification IDs. Clearing every known ID
						// first leaves only one of the online and offline notices showing.
						Constant.mNotificationManager.cancel(0);
						Constant.mNotificationManager.cancel(98765);
						Constant.mNotificationManager.cancel(R.drawable.launcher_72);
						Constant.mNotificationManager.cancel(R.layout.change_camera_name);
						showNotification();
					} else {
						m_Intent = new Intent(NotifyService.this, RegisterActivity.class);
						m_PendingIntent = PendingIntent.getActivity(
								NotifyService.this, 0,
								m_Intent,Intent.FLAG_ACTIVITY_NEW_TASK);
						m_Notification = new Notification();
						// Auto-cancel removes the offline notice once it is tapped.
						m_Notification.flags |= Notification.FLAG_AUTO_CANCEL;
						m_Notification.icon = (R.drawable.ehome_offline);
						m_Notification.tickerText = "Ehome4.0  "+ getString(R.string.offline_title);
						m_Notification.defaults = Notification.DEFAULT_LIGHTS;
						m_Notification.setLatestEventInfo(NotifyService.this,"EHome4.0", "Ehome4.0 off line",m_PendingIntent);
						Constant.mNotificationManager.cancel(0);
						Constant.mNotificationManager.cancel(98765);
						Constant.mNotificationManager.cancel(R.drawable.activate_bg);
						Constant.mNotificationManager.cancel(R.drawable.activate_on);
						Constant.mNotificationManager.cancel(R.drawable.launcher_72);
						Constant.mNotificationManager.cancel(R.layout.change_camera_name);
						Constant.mNotificationManager.notify(0, m_Notification);
					}
				}else{
					NotifyService.this.mNotificationManager.cancel(R.layout.change_camera_name);
					if(RegisterActivity.isregistering){
						Constant.mNotificationManager.cancel(0);
					}
				}
			}
			if (action.equalsIgnoreCase("-20480")) {

				// Either way, notification 5000 is posted. When the message list is already open,
				// a toast is also shown and EVT_NEW_MSG_EXIT is broadcast to it.
				if (CommunityMsg.isRunning) {
					Toast.makeText(NotifyService.this,getString(R.string.community_msg_ticket_text),Toast.LENGTH_LONG).show();
					notificationMe(true);
					LocalBroadcastManager.getInstance(Constant.ehomeContext).sendBroadcast(new Intent("EVT_NEW_MSG_EXIT"));
					Log.d(TAG, "**********CommunityMsg.isRunning");
				} else {
					notificationMe(true);
					Log.d(TAG,"************************************show new message successfully==");
				}
				LocalBroadcastManager.getInstance(Constant.ehomeContext).sendBroadcast(new Intent(Get_COMMUNITY_MESSAGE));
				// Storing the flag in the ini file keeps the unread-message state across restarts.
				FileUtils.setIniKey("getCommunityMessage", "1");
				Log.d(TAG,"************************************======Receive new message==");
			} else if (action.equalsIgnoreCase("-20474")) {
					// Posts notification 5002, forwards Get_COMMUNITY_NEWS and stores the
					// unread-news flag, in the same pattern as new messages.
					notifyCommunityNews();
					Log.d(TAG,"************************************show community news successfully==");
					LocalBroadcastManager.getInstance(Constant.ehomeContext).sendBroadcast(new Intent(Get_COMMUNITY_NEWS));
					FileUtils.setIniKey("getCommunityNews", "1");
					Log.d(TAG,"************************************======Receive community news==");
			}

			if (action.equals("28686")) {
				Log.d(TAG, "receive TcpProcessAcceptedData.ACK_IDP_TO_MFCB_QUERY_PHONE_NUMBER_TYPE");
				// Removing the pending timeout first stops the handler's fallback from
				// broadcasting a second number.
				if (handler.hasMessages(QUERY_PHONE_NUMBER_TYPE_TIMEOUT)) {
					handler.removeMessages(QUERY_PHONE_NUMBER_TYPE_TIMEOUT);
				}
				if (TcpProcessAcceptedData.egw_num_length != 0) {
					String phoneNumber;
					// Type 2 decodes with the mainland conversion and any other type with
					// str2phoneNum; a null result sends nothing.
					if (TcpProcessAcceptedData.phoneNumberType == 2) {
						phoneNumber = DataConversion.mainlandStr2phoneNum(new String(TcpProcessAcceptedData.egw_num));
					} else {
						phoneNumber = DataConversion.str2phoneNum(new String(TcpProcessAcceptedData.egw_num));
					}
					Log.d(TAG, "phoneNumber = " + phoneNumber);
					if (phoneNumber != null) {
						Intent phoneNumberIntent = new Intent(UPDATE_PHONE_NUMBER);
						phoneNumberIntent.putExtra("PHONE_NUMBER",phoneNumber);
						LocalBroadcastManager.getInstance(NotifyService.this).sendBroadcast(phoneNumberIntent);
					}
				}
			} else if (action.equals("-20478") ||
					action.equals("28677")) {
				Log.d(TAG, "receive  EVT_MFCB_TO_IDP_UPDATE_DIAL_PLAN/ACK_IDP_TO_MFCB_QUERY_DIAL_PLAN res = " + res);
				// Both actions share this path. A false result skips the query and leaves any
				// earlier timeout in place.
				if (res) {
					TcpSendData.sendQueryPhoneNumberTypeCmd();
					// fall back to the stored number if no phone number type ack arrives in time
					handler.sendEmptyMessageDelayed(QUERY_PHONE_NUMBER_TYPE_TIMEOUT, 3*1000);
				}
			}

			if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
				Log.i(TAG, "get SCREEN_OFF action");
				// The slideshow starts only when its switch is on and external storage is
				// available.
				mPrefs = PreferenceManager.getDefaultSharedPreferences(NotifyService.this);
				mSlideSwitch = mPrefs.getBoolean(PREF_SWITCH_SLIDESHOW, false);
				if (mSlideSwitch && Monitor_homegate.iSExternalStorageAvailable()) {
					Intent mIntent = new Intent(NotifyService.this,SlideShowActivity.class);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mIntent);
				}
			} else if (action.equals("-28666")) {
				byte reset_type = 0;
				Log.d(TAG, "get TcpProcessAcceptedData.EVT_MFCB_TO_IDP_RESET_DEFAULT reset type is "
								+ TcpProcessAcceptedData.resetType);
				// Each type check is separate. Types 2 and 4 both reset all settings, 3 only
				// writes register = 0, and 1 resets registration info. For example, resetType 3
				// stores "0" and launches the prompt with reset_type 3. Any other type still
				// launches the prompt, with reset_type 0.
				if (intent.getBooleanExtra("result", false)) {
					if (TcpProcessAcceptedData.resetType == 2) {
						reset_type = 2;
						FileUtils.reset2default();
					}

					if (TcpProcessAcceptedData.resetType == 3) {
						reset_type = 3;
						FileUtils.setIniKey("register", "0");
					}

					if (TcpProcessAcceptedData.resetType == 4) {
						FileUtils.reset2default();
						reset_type = 4;
					}

					if (TcpProcessAcceptedData.resetType == 1) {
						FileUtils.resetRegisterInfo2default();
						reset_type = 1;
					}
					Log.d(TAG, reset_type);
					startActivity(new Intent(NotifyService.this,
							PromptResetDefaultActivity.class).putExtra(
							"reset_type", reset_type).addFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			} else if (action.equalsIgnoreCase("20481")) {
				// The result goes to ackInMonitorHomegate while the monitor page runs, and to
				// dataFlag otherwise. The handler's Open_Door_Timeout and
				// Check_Received_OpendoorAck cases read them.
				if (!Monitor_homegate.isRunning)
					dataFlag = intent.getBooleanExtra("result", false);
				else
					ackInMonitorHomegate = intent.getBooleanExtra("result",
							false);
			} else if (action.equals("-28660")) {
				Log.i(TAG, "get EVT_MFCB_TO_IDP_SYNCHRONIZE_DEVICE action");
				// The device-type list is cleared before the lists are refetched. getODPTypeName
				// then rebuilds the names for the new ODP count.
				EhomeActivity.deviceType.clear();
				EhomeActivity.getIDP();
				EhomeActivity.getODP();
				EhomeActivity.getSMP();
				EhomeActivity.getIPP();
				getODPTypeName();
			} else if (action.equals("28682")) {
				Log.i(TAG, "get ACK_IDP_TO_MFCB_QUERY_SGP_LIST action");
				EhomeActivity.getSGP();
			} else if (action.equals("start.callincreen")) {
				// The running flag is set before launch, and the call type and number extras are
				// passed through. ACTIVITYCLASS is then set to EhomeActivity and NOTIFYACTION is
				// re-sent, so any reposted status notice opens that activity.
				InCallScreen.isRun = true;
				Log.d(TAG, "**********start.callincreen");
				Intent i = new Intent(NotifyService.this,InCallScreen.class);
				i.putExtra(InCallScreen.CALL_TYPE, intent.getStringExtra(InCallScreen.CALL_TYPE));
				i.putExtra(InCallScreen.NUMBER, intent.getStringExtra(InCallScreen.NUMBER));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				Constant.ACTIVITYCLASS = EhomeActivity.class;
				LocalBroadcastManager.getInstance(Constant.ehomeContext).sendBroadcast(
						new Intent(NotifyService.NOTIFYACTION));
			} else if (action.equals("start.monitor")) {
				// Same launch pattern as the call screen, but for the monitor page, with its
				// running flag set first.
				Monitor_homegate.isRunning = true;
				Intent i = new Intent(NotifyService.this,Monitor_homegate.class);
				i.putExtra(InCallScreen.CALL_TYPE, intent.getStringExtra(InCallScreen.CALL_TYPE));
				i.putExtra(InCallScreen.NUMBER, intent.getStringExtra(InCallScreen.NUMBER));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				Constant.ACTIVITYCLASS = EhomeActivity.class;
				LocalBroadcastManager.getInstance(Constant.ehomeContext).sendBroadcast(
						new Intent(NotifyService.NOTIFYACTION));
			} else if (action.equals("security.alarming")) {
				Log.d(TAG,
						"security.alarming --->NUMBER="
								+ intent.getStringExtra(InCallScreen.NUMBER));
				// Posts the alarm notice under ID 98765 for the number carried in the intent.
				showNotification(intent.getStringExtra(InCallScreen.NUMBER));
			} else if (action.equals("-28656")) {
				Log.d(TAG, "get EVT_MFCB_TO_ODP_AUTOTEST cmd");
				setAutoTest();
			} else if (action.equals("-28655")) {
				Log.d(TAG, "get EVT_MFCB_TO_IDP_REPORT_ODP_STATUS");
				StringBuffer title = new StringBuffer();
				boolean odpFail = false;
				// For each slot below ODPNum whose doorHealth is 2, a name is appended. A stored
				// non-empty name wins. For an empty name, the default comes from odpName2 when
				// ODPNum is at most 2, otherwise from odpName4, and a missing key also uses
				// odpName4. Example: ODPNum 2, slot 1 down with an empty name gives odpName2[1]
				// followed by a space.
				for (int i = 0; i < TcpProcessAcceptedData.ODPNum; i++) {
					if (TcpProcessAcceptedData.doorHealth[i] == 2) {
						Log.d(TAG, "ODP " + i + " not work,show notification");
						odpFail = true;
						if (odpTypeName.containsKey((byte)(i + 1))) {
							String name = odpTypeName.get((byte)(i + 1));
							if (!name.equals("")) {
								title.append(name);
							} else {
								if (TcpProcessAcceptedData.ODPNum <= 2)
									title.append(odpName2[i]);
								else
									title.append(odpName4[i]);
							}
						} else {
							title.append(odpName4[i]);
						}
						title.append(" ");
					}
				}

				// With no failed slot the notice with ID 88 is removed, so recovery clears the
				// alert.
				if (odpFail) {
					title.append(getString(R.string.odp_abnormal));
					showODPStatus(title.toString());
				} else
					cancelODPStatus();
			}else if (action.equals("-12282zwave")) {
				showZwaveFaultDeviceStatus();
			}else if (action.equals("20502")) {
				if (res) {
					// doControlType 1, 2 or 3 picks the name, type or delay-time label, which is
					// joined with the success text and toasted; other values show nothing.
					switch (TcpProcessAcceptedData.doControlType) {
					case 1:
						hint(getString(R.string.do_setting_name) + getString(R.string.do_setting_success));
					break;

					case 2:
						hint(getString(R.string.do_setting_type) + getString(R.string.do_setting_success));
					break;
					
					case 3:
						hint(getString(R.string.do_setting_delay_time) + getString(R.string.do_setting_success));
					break;
					default:
					break;
					}
				} else {
					// Same labels as the success case, joined with the fail text.
					switch (TcpProcessAcceptedData.doControlType) {
					case 1:
						hint(getString(R.string.do_setting_name) + getString(R.string.do_setting_fail));
					break;
					case 2:
						hint(getString(R.string.do_setting_type) + getString(R.string.do_setting_fail));
					break;
					case 3:
						hint(getString(R.string.do_setting_delay_time) + getString(R.string.do_setting_fail));
					break;
					default:
					break;
					}
				}
			}
		}
	}

	/**
	 * Handler message codes for the two-press hot-key door opening and its acknowledgement
	 * timeouts.
	 */
	final int OPEN_DOOR = 10000;
	final int Second_Confirm = 10001;
	final int Check_Received_OpendoorAck = 10002;
	final int Open_Door_Timeout = 10003;
	/**
	 * Set by setAutoTest: call duration and gap between calls in milliseconds, and whether the
	 * test ends each call.
	 */
	static int callDuringTime;
	static int callIntervalTime;
	static boolean callCloser;
	static boolean autoTest = false;
	/**
	 * Replaced after every cancel, because a cancelled java.util.Timer cannot schedule further
	 * tasks.
	 */
	static Timer autoAnswerTimer = new Timer();
	EhomeDialog dialog;
	/**
	 * Open-door acknowledgement received outside the monitor page; checked and reset by
	 * Check_Received_OpendoorAck.
	 */
	boolean dataFlag = false;
	/**
	 * Open-door acknowledgement received on the monitor page; checked and reset by
	 * Open_Door_Timeout.
	 */
	boolean ackInMonitorHomegate = false;
	ProgressDialog m_pDialog;
	/**
	 * Default door names: odpName4 holds four entries and odpName2 holds two. Both are loaded in
	 * onCreate.
	 */
	private String[] odpName4;
	private String[] odpName2;
	/**
	 * Notification ID of the door-station fault notice.
	 */
	private final static int odpAbnormalID = 88;

	/**
	 * Shows s as a short toast using the service context.
	 */
	public void hint(String s) {
		Toast toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * A plain Binder that hands every transaction to the base implementation, so bound clients get
	 * no service-specific calls.
	 */
	private final IBinder mBinder = new Binder() {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			return super.onTransact(code, data, reply, flags);
		}

	};

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}
	PowerManager pm;
	@Override
	public void onCreate() {
		Log.i(TAG, "NotifyService onCreate");
		// Order matters here. The storage listener comes first, then the telephony listener. The
		// name arrays are filled before the receiver is registered, because the status-report
		// branch indexes them. The key thread starts last.
		mStorageManager = (StorageManager) getSystemService(STORAGE_SERVICE);
		if (mStorageManager != null) {
			Log.d(TAG, "mStorageManager != null");
			// registerListener is hidden API, so it is called through reflection
			Class rc = mStorageManager.getClass();

			// If the method is not found, the exception is printed and the listener stays
			// unregistered, but the service keeps starting.
			Method mGetVolumeList = null;
			try {
				mGetVolumeList = rc.getMethod("registerListener",
						StorageEventListener.class);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

			if (mGetVolumeList != null) {
				try {
					mGetVolumeList.invoke(mStorageManager, mStorageListener);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}

		}

		mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Call-state changes from the system telephony service drive TeleListener.
		mTelephonyMgr.listen(new TeleListener(), PhoneStateListener.LISTEN_CALL_STATE);
		odpName4 = new String[] { getString(R.string.monitor_ODP_name1),
				getString(R.string.monitor_ODP_name2),
				getString(R.string.monitor_ODP_name3),
				getString(R.string.monitor_ODP_name4) };
		odpName2 = new String[] { getString(R.string.monitor_ODP_title),
				getString(R.string.monitor_ODP_title2) };
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		receiver = new Receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(NOTIFYACTION);
		filter.addAction("-28669");
		filter.addAction("-28666");
		filter.addAction("20481");
		filter.addAction("-28660");
		filter.addAction("-28655");
		filter.addAction("28682");
		filter.addAction("start.callincreen");
		filter.addAction("security.alarming");
		filter.addAction("start.monitor");
		filter.addAction("-28656");
		filter.addAction("-20480");
		filter.addAction("-20474");
		filter.addAction("20502");
		filter.addAction("28677");
		filter.addAction("-20478");
		filter.addAction("28686");
		Log.d(TAG,
				"************************************======register message Receiver successfully==");

		filter.addAction("-12282zwave");
		// Local registration covers only in-app broadcasts. Screen-off is a system broadcast, so
		// it needs the context registration below.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

		IntentFilter mIntentFilterScreenONOFF = new IntentFilter();
		mIntentFilterScreenONOFF.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(receiver,mIntentFilterScreenONOFF);

		// Only device type 2 polls hard keys; run is set to true again in case an earlier
		// onDestroy cleared it.
		if (2 == RegisterActivity.getDeviceType()) {
			Log.d(TAG, "start key listener....");
			run = true;
			keyListener.start();
		}
	}

	// Polls the hard key state file and resets it to "00" after handling a key
	private Thread keyListener = new Thread(new Thread(new Runnable() {
		// Key state file polled by the loop below.
		File f = new File("/data/key.log");

		@Override
		public void run() {
			// Each pass creates the file if it is missing and retries after 100 ms. Otherwise it
			// reads the first line, handles "10" or "01", and writes "00" back over any other
			// content. The write means a press is handled once. A null line from an empty file
			// also counts as not "00". The loop sleeps 100 ms between passes.
			while (run) {
				FileWriter fw = null;
				BufferedWriter bw = null;

				try {
					if (!f.exists()) {
						Log.d(TAG, "file is not exist,create file");

						f.createNewFile();

						SystemClock.sleep(100);
						continue;
					}
					FileReader fr = new FileReader(f);
					BufferedReader br = new BufferedReader(fr, 8);
					String sContent = br.readLine();

					br.close();

					if ("10".equals(sContent)) {
						Log.d(TAG,"***********shine***NotifyService:--->HardKey: Call Admin");
						// When idle, the alarm sound is paused and an outgoing call to "S0" opens.
						// In other states the same key ends, rejects (603) or cancels the current
						// call. Example: file holds "10" while WAIT_ANSWER, so CancelCall(0) runs
						// and the file becomes "00".
						if (CALL_STATE == IDLE) {
							if(AlarmService.alarmPlayer!= null){
								AlarmService.alarmPlayer.pause();
							}
							startActivity(new Intent(NotifyService.this,InCallScreen.class)
							.putExtra(InCallScreen.CALL_TYPE,InCallScreen.OUTGOINGCALL)
							.putExtra(InCallScreen.NUMBER, "S0").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}
						else if (CALL_STATE == CANCEL_CALL)
							ObbefenCallManagerAgent.Instance().EndCall(0);
						else if (CALL_STATE == ACCEPT_CALL)
							ObbefenCallManagerAgent.Instance().RejectCall(0, 603);
						else if (CALL_STATE == PAGE_CALL)
							ObbefenCallManagerAgent.Instance().RejectCall(0, 603);
						else if (CALL_STATE == WAIT_ANSWER)
							ObbefenCallManagerAgent.Instance().CancelCall(0);
					}
					if ("01".equals(sContent)) {
						Log.d(TAG,"***********shine***NotifyService:--->HardKey: Urgency");
						// Ends any current call with the same state mapping, except that idle
						// dials nothing. The urgent alarm event is sent in every state.
						if (CALL_STATE == CANCEL_CALL)
							ObbefenCallManagerAgent.Instance().EndCall(0);
						else if (CALL_STATE == ACCEPT_CALL)
							ObbefenCallManagerAgent.Instance().RejectCall(0, 603);
						else if (CALL_STATE == PAGE_CALL)
							ObbefenCallManagerAgent.Instance().RejectCall(0, 603);
						else if (CALL_STATE == WAIT_ANSWER)
							ObbefenCallManagerAgent.Instance().CancelCall(0);
						TcpSendData.sendUrgentAlarmEvt();

					}
					if (!"00".equals(sContent)) {
						fw = new FileWriter(f);
						bw = new BufferedWriter(fw, 8);
						bw.write("00");
						bw.newLine();
						bw.close();
						fw.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closes the writers if an exception occurred after both were opened.
					if (bw != null && fw != null) {
						try {
							bw.close();
							fw.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}

				SystemClock.sleep(100);
			}
		}
	}));

	/**
	 * Posts the running-status notice under the change_camera_name ID, which is the ID the
	 * NOTIFYACTION branch cancels before reposting. Tapping opens Constant.ACTIVITYCLASS as
	 * single-top.
	 */
	private void showNotification() {
		Notification notification = new Notification(R.drawable.launcher_72,null,System.currentTimeMillis());
		Intent mIntent = new Intent(NotifyService.this,Constant.ACTIVITYCLASS);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.setLatestEventInfo(NotifyService.this, getString(R.string.app_name),getString(R.string.start),contentIntent);
		mNotificationManager.notify(R.layout.change_camera_name, notification);
	}

	/**
	 * Posts notification 5000 with sound and vibration, replacing any earlier message notice. When
	 * isIntent is true, tapping opens EhomeUIActivity with extras naming the message-list layout
	 * and CommunityMsg. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
	 * updates its extras.
	 */
	private void notificationMe(boolean isIntent) {
		Intent mIntent = new Intent();
		Notification notification = new Notification(R.drawable.community_ic_notify,getString(R.string.community_msg_ticket_text),System.currentTimeMillis());
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE; 
		if (isIntent) {
			Log.d(TAG,"************************************======Begin  Start Activity==");
			mIntent.putExtra("layoutId", R.layout.community_msg_list);
			mIntent.putExtra("className", CommunityMsg.class.getName());
			mIntent.setClass(NotifyService.this, EhomeUIActivity.class);
			Log.d(TAG,"************************************======End Activity==");
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(NotifyService.this,getString(R.string.community_message),getString(R.string.community_msg_notify_content),contentIntent);
		}
		Constant.mNotificationManager.notify(5000, notification);
	}
	/**
	 * Posts notification 5002 with sound and vibration. Tapping opens Community with action
	 * readCommunityNews.
	 */
	private void notifyCommunityNews(){
		Intent mIntent = new Intent();
		Notification notification = new Notification(R.drawable.community_news_notify,getString(R.string.community_news_ticket_text),System.currentTimeMillis());
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE; 
		Log.d(TAG,"************************************======Begin  Start Community Activity==");
		mIntent.setAction("readCommunityNews");
		mIntent.setClass(NotifyService.this, Community.class);
		Log.d(TAG,"************************************======End Activity==");
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(NotifyService.this,getString(R.string.community_news),getString(R.string.community_news_notify_content),contentIntent);
		Constant.mNotificationManager.notify(5002, notification);
	}
	private void cancelODPStatus() {
		Constant.mNotificationManager.cancel(odpAbnormalID);
	}

	/**
	 * Cancels before posting, so each report shows its ticker again. One string serves as ticker,
	 * title and text, and tapping opens EhomeActivity.
	 */
	private void showODPStatus(String title) {
		cancelODPStatus();

		Notification notification = new Notification(R.drawable.launcher_72,title, System.currentTimeMillis());
		notification.setLatestEventInfo(Constant.ehomeContext, title, title,PendingIntent.getActivity(Constant.ehomeContext, 0, new Intent(Constant.ehomeContext,EhomeActivity.class), 0));
		Constant.mNotificationManager.notify(odpAbnormalID, notification);
	}
	
	/**
	 * For each Z-Wave error device, a faultCode above 0 posts a notice under that device's own
	 * notifyId, using its name or, if the name is null or empty, its id. Any other faultCode
	 * cancels that ID, so recovered devices lose their notice. Example: id 7, empty name,
	 * faultCode 3 gives "7 " followed by the abnormal text and a newline.
	 */
	private void showZwaveFaultDeviceStatus() {
		
		for(int i = 0; i< ZwaveDataProcess.errorDeviceList.size(); i++) {
			ZwaveDataProcess.ErrorDevice errorDevice=ZwaveDataProcess.errorDeviceList.get(i);
			if(errorDevice.faultCode>0) {
				StringBuffer title = new StringBuffer();
				if(null != errorDevice.name && !"".equals(errorDevice.name)) {
					title.append(errorDevice.name);
				}else {
					title.append(errorDevice.id);
				}
				
				title.append(" ");	
				title.append(getString(R.string.odp_abnormal));
				title.append("\n");
				Notification notification = new Notification(R.drawable.launcher_72,title, System.currentTimeMillis());
				notification.setLatestEventInfo(Constant.ehomeContext, getString(R.string.odp_abnormal ) , title,PendingIntent.getActivity(Constant.ehomeContext, 0, new Intent(Constant.ehomeContext, EhomeActivity.class), 0));
				Constant.mNotificationManager.notify(errorDevice.notifyId, notification);
			}else {
				Constant.mNotificationManager.cancel(errorDevice.notifyId);
			}
		}
	}

	/**
	 * Posts the alarm notice under ID 98765 and formats the number by phoneNumberType as
	 * elsewhere. A number in EhomeActivity.ODPList, or one starting with "B", taps into the alarm
	 * monitor broadcast; any other number taps into the alarm call-screen broadcast. The target is
	 * a broadcast PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
	 */
	private void showNotification(String number) {
		String title = Constant.ehomeContext.getText(R.string.notify_title).toString();
		
		Notification notification = new Notification(R.drawable.launcher_72,
				(TcpProcessAcceptedData.phoneNumberType==2?DataConversion.mainlandStr2phoneNum(number):DataConversion.str2phoneNum(number))+ " " + title, System.currentTimeMillis());
		
		Intent mIntent;
		if ((EhomeActivity.ODPList != null && EhomeActivity.ODPList
				.contains(number)) || number.startsWith("B")) {
			mIntent = new Intent("com.jallevia.alarm.start.monitor").putExtra(
					InCallScreen.CALL_TYPE, InCallScreen.INCOMINGCALL).putExtra(
					InCallScreen.NUMBER, number);
		} else {
			mIntent = new Intent("com.jallevia.alarm.start.callincreen").putExtra(
					InCallScreen.CALL_TYPE, InCallScreen.INCOMINGCALL).putExtra(
					InCallScreen.NUMBER, number);
		}
		PendingIntent contentIntent = PendingIntent.getBroadcast(
				Constant.ehomeContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(Constant.ehomeContext, title,(TcpProcessAcceptedData.phoneNumberType==2?DataConversion.mainlandStr2phoneNum(number):DataConversion.str2phoneNum(number))+ " " + title, contentIntent);
		Constant.mNotificationManager.notify(98765, notification);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "NotifyService onDestroy");
		// Both registrations of the one receiver are removed. Clearing run lets the key thread
		// leave its loop after the current pass. The storage listener is then unregistered through
		// the same reflection as in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		unregisterReceiver(receiver);
		run = false;
		File f = new File("/sdcard/key.log");
		try {
			if (f.exists())
				f.delete();
		} catch (Exception e) {

		}

		if (mStorageManager != null) {
			Class rc = mStorageManager.getClass();

			Method mGetVolumeList = null;
			try {
				mGetVolumeList = rc.getMethod("unregisterListener",
						StorageEventListener.class);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

			if (mGetVolumeList != null) {
				try {
					mGetVolumeList.invoke(mStorageManager, mStorageListener);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}

		}
		super.onDestroy();
	}

	/**
	 * Broadcasts a launcher install-shortcut request named after the app. The shortcut's icon is
	 * launcher_72, and it opens EhomeActivity as the launcher main entry.
	 */
	private void addShortcut() {
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");

		// 需要现实的名称
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));
		// 不允许重复创建
		shortcutIntent.putExtra("duplicate", false);

		// 点击快捷图片，运行的程序主入口
		Intent intent2 = new Intent(Intent.ACTION_MAIN);
		intent2.addCategory(Intent.CATEGORY_LAUNCHER);
		intent2.setComponent(new ComponentName(getPackageName(),
				EhomeActivity.class.getName()));
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);

		shortcutIntent.putExtra(
				android.content.Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this,
						R.drawable.launcher_72));

		sendBroadcast(shortcutIntent);
		Log.i(TAG, "create shortcut");
	}

	private void setAutoTest() {
		String ownNumber = FileUtils.getIniKey("phonenum");
		if (TcpProcessAcceptedData.egw_num_length > 0) {
			DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.egw_num,
					TcpProcessAcceptedData.egw_num_length);
		}
		boolean overTask;
		// callCommand 2 stops the test: every flag is cleared, and the cancelled timer is replaced
		// because a cancelled Timer cannot schedule again. Any other command starts a test with
		// the received parameters.
		if (TcpProcessAcceptedData.callCommand == 2) {
			overTask = true;
		} else
			overTask = false;

		if (overTask) {
			Log.d(TAG, "over task");
			autoTest = false;
			autoAnswer = false;
			timer.cancel();
			timer = new Timer();
		} else {
			autoTest = true;
			caller = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.callerNumber,
					TcpProcessAcceptedData.callerNumberLength);
			callee = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.calleeNumber,
					TcpProcessAcceptedData.calleeNumberLength);
			// Received times are multiplied by 1000 before the int cast, so a duration of 5
			// becomes 5000 ms for the timers.
			callDuringTime = (int) (TcpProcessAcceptedData.callDuringTime * 1000);
			callIntervalTime = (int) (TcpProcessAcceptedData.callIntervalTime * 1000);
			callCloser = (TcpProcessAcceptedData.callCloser) == 1;
			Log.d(TAG, "caller " + caller);
			Log.d(TAG, "callee " + callee);
			Log.d(TAG, "callDuringTime " + callDuringTime);
			Log.d(TAG, "callIntervalTime " + callIntervalTime);
			Log.d(TAG, "callCloser " + callCloser);
			Log.d(TAG, "autoTest " + autoTest);
			// The own number comes from the ini file. As caller, the device dials the callee at
			// once; as callee, it is marked to auto-answer. A device matching both takes both
			// roles.
			if (ownNumber.equals(caller)) {
				isCaller = true;
				Log.d(TAG, "MakeCallTask start...callIntervalTime is "
						+ callIntervalTime);
				timer.schedule(new MakeCallTask(callee, callCloser,
						callDuringTime), 0);
			} else
				isCaller = false;
			if(ownNumber.equals(callee)){
				autoAnswer = true;
			}else{
				autoAnswer = false;
			}
		}
	}

	/**
	 * Chains the caller's next test call after callIntervalTime ms on a fresh Timer; a callee-only
	 * device schedules nothing.
	 */
	public static void makeNextCall() {
		Log.d(TAG, "Enter makeNextCall with " + autoTest + " " + autoAnswer);
		if (autoTest && isCaller) {
			Log.d(TAG, "MakeNextCall with "+callIntervalTime);
			new Timer().schedule(new MakeCallTask(callee,callCloser,callDuringTime),callIntervalTime);
		}
	}
	
	/**
	 * Answers 3000 ms later on the callee side. Cancelling the previous timer drops any answer
	 * still pending, so only one is scheduled at a time.
	 */
	public static void autoAnswer(){
		Log.d(TAG, "AnswerCallTask start...  autoTest is " +autoTest+" and autoAnswer is "+autoAnswer);
		if(autoTest && autoAnswer){
			autoAnswerTimer.cancel();
			autoAnswerTimer = new Timer();
			autoAnswerTimer.schedule(new AnswerCallTask(), 3000);
		}
	}
	
	public static void acceptCall(){
		ObbefenCallManagerAgent.stopTone();
		new Timer().schedule(new AnswerCallTask(), 1);
	}

	/**
	 * Only the side meant to hang up ends the call after callDuringTime ms: the caller when
	 * callCloser is true, the callee when it is false. Example: callCloser true on a caller-only
	 * device ends each call 5000 ms in when the duration is 5. A device in both roles with
	 * callCloser true matches neither branch.
	 */
	public static void endCall() {
		if (autoTest && callCloser && !autoAnswer) {
			Log.d(TAG, "EndCallTask start... callDuringTime is "
					+ callDuringTime);
			new Timer().schedule(new EndCallTask(), callDuringTime);
		}
		if (autoTest && !callCloser && autoAnswer) {
			Log.d(TAG, "EndCallTask start... callDuringTime is "
					+ callDuringTime);
			new Timer().schedule(new EndCallTask(), callDuringTime);
		}
	}

	public static class stopToneTask extends TimerTask {
		@Override
		public void run() {
			ObbefenCallManagerAgent.stopTone();
		}
	}

	private static class EndCallTask extends TimerTask {
		@Override
		public void run() {
			ObbefenCallManagerAgent.Instance().EndCall(0);
		}
	}

	private static class MakeCallTask extends TimerTask {
		String number;
		boolean endCall;
		int triggerTime;

		public MakeCallTask(String number, boolean endCall, int triggerTime) {
			this.number = number;
			this.endCall = endCall;
			this.triggerTime = triggerTime;
		}

		@Override
		public void run() {
			ObbefenCallManagerAgent.Instance().MakeCall(0, this.number);
		}
	}

	private static class AnswerCallTask extends TimerTask {

		@Override
		public void run() {
			ObbefenCallManagerAgent.Instance().AnswerCall(0);
		}

	}

	static String caller;
	static String callee;
	/**
	 * Timer for the caller's first test call; setAutoTest replaces it when a test stops.
	 */
	Timer timer = new Timer();

	/**
	 * Rebuilds the map from the parallel type, name and length arrays for slots below ODPNum; if
	 * two slots share a type, the later name wins.
	 */
	public static void getODPTypeName() {
		odpTypeName.clear();
		for (int i = 0; i < TcpProcessAcceptedData.ODPNum; i++) {
			String name = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.ODPName[i],
					TcpProcessAcceptedData.ODPNameLength[i]);
			odpTypeName.put(TcpProcessAcceptedData.ODPType[i], name);
		}
	}
	
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A received acknowledgement is consumed, so the next attempt starts clean; with none
			// received, a timeout toast shows.
			case Open_Door_Timeout:
				if (ackInMonitorHomegate) {
					ackInMonitorHomegate = false;
				} else {
					hint(getString(R.string.security_timeout));
				}
				break;
			case Second_Confirm:
				break;

			case OPEN_DOOR:
				// the first hot key press only arms the door, the second one opens it
				if (Monitor_homegate.isRunning) {
					if (Monitor_homegate.secondTimes == true) {
						Monitor_homegate.secondTimes = false;
						TcpSendData.sendOpenDoorCmd(Monitor.doorType);
						Message TOmsg = new Message();
						TOmsg.what = Open_Door_Timeout;
						handler.sendMessageDelayed(TOmsg, 6000);
					} else
						Monitor_homegate.secondTimes = true;
					Log.d(TAG, "HK open door: In Monitor homegate page");
				} else {
					if (Monitor_homegate.secondTimes == true
							&& HotKeyOpenDoor.doorType != 0) {
						Log.d(TAG, "HK open door: Not in Monitor homegate page");
						Monitor_homegate.secondTimes = false;
						if (HotKeyOpenDoor.isRunning) {
							Intent intent = new Intent();
							intent.setAction("obbefen.broadcast.closedialog");
							LocalBroadcastManager.getInstance(NotifyService.this).sendBroadcast(intent);
						}

						TcpSendData.sendOpenDoorCmd(HotKeyOpenDoor.doorType);
						Message odMsg = new Message();
						odMsg.what = Check_Received_OpendoorAck;
						handler.sendMessageDelayed(odMsg, 6000);
					} else {
						Log.d(TAG, "HK open door: Start the Dialog");
						Monitor_homegate.secondTimes = true;
						Intent mIntent = new Intent(NotifyService.this,HotKeyOpenDoor.class);
						mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(mIntent);
					}
				}
				break;
		
			case Check_Received_OpendoorAck:
				// Without an acknowledgement, a failure toast shows and the door is disarmed;
				// dataFlag is reset either way, so an old acknowledgement cannot satisfy the next
				// press.
				if (!dataFlag) {
					hint(getString(R.string.hk_opendoor_fail));
					Monitor_homegate.secondTimes = false;
				}
				dataFlag = false;
				break;
			case QUERY_PHONE_NUMBER_TYPE_TIMEOUT:
				Log.i(TAG, "handler QUERY_PHONE_NUMBER_TYPE_TIMEOUT TcpProcessAcceptedData.egw_num_length = " + TcpProcessAcceptedData.egw_num_length);
				// This fallback always uses the mainland conversion, whatever the number type.
				if (TcpProcessAcceptedData.egw_num_length != 0) {
					Intent phoneNumberIntent = new Intent(UPDATE_PHONE_NUMBER);
					phoneNumberIntent.putExtra("PHONE_NUMBER", DataConversion.mainlandStr2phoneNum(new String(TcpProcessAcceptedData.egw_num)));
					LocalBroadcastManager.getInstance(NotifyService.this).sendBroadcast(phoneNumberIntent);
				}
			}

		}
	};

	/**
	 * Keeps hasSystemCall in step with the system call state. On ringing, it ends the system call
	 * while the agent reports state 4 or 2.
	 */
	class TeleListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				Log.i(TAG, "***System call --->CALL_STATE_RINGING");
				hasSystemCall = true;
				// reject the system call while an IP call is busy
				if (ObbefenCallManagerAgent.Instance().getState() == 4
						|| ObbefenCallManagerAgent.Instance().getState() == 2) {
					try {
						PhoneUtils.getITelephony(mTelephonyMgr).endCall();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.i(TAG, "***System call --->CALL_STATE_OFFHOOK");
				Log.d(TAG, "_________________________________       talk");
				hasSystemCall = true;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				Log.i(TAG, "***System call --->CALL_STATE_IDLE");
				hasSystemCall = false;
				break;
			}
		}
	}
}
