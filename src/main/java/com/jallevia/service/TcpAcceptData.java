/*
 * Keeps a private-protocol TCP session to a gateway registered and alive as a background Android
 * service, and turns the gateway's replies into app state. TcpAcceptDataThread reads framed
 * packets off the socket and passes each to TcpProcessAcceptedData.processData, whose outcomes
 * come back as local broadcasts that mReceiver handles. doNextPPKeepAlive schedules doLaunchOf180s
 * on a Timer or an AlarmManager alarm; each run either sends a register command or a keep-alive.
 * The static delayMsgHandler posts delayed timeout messages for register, keep-alive and SIP
 * register, and the matching replies remove them. Nearly all state is static and shared with
 * TcpClient and Constant, so these paths see each other's changes.
 */
package com.jallevia.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.obbefen.soho.ipphone.RegisterListener;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.ServiceBroadcastReceiver;
import com.jallevia.network.TcpClient;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.ui.TcpSendData;
import com.jallevia.ui.UpdateRegisterInfo;
import com.jallevia.upgrade.UpgradeReceiver;
import com.jallevia.utils.CommonUitls;
import com.jallevia.utils.Constant;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;
import com.jallevia.utils.SIPProxyUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLSocket;

public class TcpAcceptData extends Service implements RegisterListener
{
	private static final String TAG = "TcpAcceptData";

	/**
	 * Upper bound for sipTryAgain in the MESSAGE_SIP_REGISTER_TIMEOUT case, which re-sends the SIP
	 * register only while sipTryAgain is below it.
	 */
	public static final int SIP_TRY_COUNT = 3;

	/**
	 * Keep-alive commands sent since the last check; incremented on each send in doLaunchOf180s
	 * and in the timeout case, and compared against 4 there to decide when to drop the connection.
	 */
	public static byte keepAliveCount = 0;

	Intent m_Intent;

	Notification m_Notification = null;;

	NotificationManager m_NotificationManager = null;
	;

	PendingIntent m_PendingIntent = null;;

	/**
	 * Reused header buffer for the reader thread: bytes 0-1 hold the protocol version and bytes
	 * 36-39 the big-endian body length.
	 */
	private byte[] dataHeader = new byte[40];

	public static final String PP_OFF_LINE = "private protocol offline";

	public static final String PP_ON_LINE = "private protocol online";

	/**
	 * Tracks the last announced state so PP_OFF_LINE and PP_ON_LINE act only on a real change, not
	 * on every repeat broadcast.
	 */
	boolean offLine = false;

	/**
	 * Overwritten from the "result" extra of every broadcast mReceiver gets (false when absent);
	 * only the register-ack branch reads it.
	 */
	boolean dataFlag = false;

	BroadcastReceiver upgradeReceiver;

	private static final int MESSAGE_REGISTER_TIMEOUT_TRY_AGAIN = 5;

	private static final int MESSAGE_KEEPALIVE_TIMEOUT = 6;

	private static final int MESSAGE_REGISTER_TIMEOUT = 7;

	private static final int MESSAGE_SIP_REGISTER_TIMEOUT = 8;

	/**
	 * Unlike the codes above, this one goes to the UI handler, not to delayMsgHandler.
	 */
	private static final int HANDLER_GET_PROXY_PORT_TIMEOUT = 4;

	/**
	 * How long to wait for a keep-alive reply, and also for the SIP proxy port reply.
	 */
	private static final int KEEPALIVE_TIMEOUT = 10 * 1000;

	private static final int SIP_REGISTER_TIMEOUT = 5 * 1000;

	public static int sipTryAgain = 0;

	private static int timeOf25 = 25 * 1000;

	private static int timeOf180 = 90 * 1000;

	/**
	 * Broadcast to ServiceBroadcastReceiver with action "timer_of_25s"; used for the repeating SIP
	 * keep-alive alarm in power-save mode.
	 */
	public static PendingIntent pIntentOf25s = null;

	/**
	 * Broadcast with action "timer_of_180s"; doNextPPKeepAlive sets it as a one-shot alarm in
	 * power-save mode.
	 */
	public static PendingIntent pIntentOf180s = null;

	public static AlarmManager mAlarmManager = null;

	/**
	 * 0 means no network; otherwise the network type last returned by CommonUitls.getNetWorkType,
	 * compared on each connectivity change to spot a switch between network types.
	 */
	public static int curNetStatus = 0;

	/**
	 * Looked up by reflection in onCreate; stays null if the lookup fails, and isScreenOn then
	 * returns false.
	 */
	private static Method mReflectScreenState = null;

	public static Timer ppKeepAliveTimer = null;

	public static Timer sipKeepAliveTimer = null;

	/**
	 * Runs on its own background HandlerThread, so all register, keep-alive and SIP timeouts are
	 * handled off the main thread.
	 */
	private static Handler delayMsgHandler = null;

	/**
	 * True until the first successful register; while true, doNextPPKeepAlive always uses a Timer
	 * and a failed register is retried after 1 s.
	 */
	private static boolean isFristStart = true;

	/**
	 * Counts consecutive register timeouts after the first success; MESSAGE_REGISTER_TIMEOUT uses
	 * it to choose between a 1 s and a 90 s retry.
	 */
	private static int registerFailedTryCnt = 1;

	/**
	 * Set while a register command is waiting for its ack, so doLaunchOf180s does not start a
	 * second one; cleared by the ack, the final timeout or the no-network path.
	 */
	private static boolean isRegisering = false;

	private static PowerManager.WakeLock mPartialWakeLock;

	private static boolean isScreenOn = false;

	/**
	 * Address and port the SIP proxy was last started with; the proxy is restarted only when the
	 * gateway reports a different pair.
	 */
	private static String currentSIPServerIP = "";

	private static Short currentSIPServerPort = 0;
	
	private static android.net.wifi.WifiManager.WifiLock mWifiLock = null;  

	/**
	 * Intranet and internet server addresses loaded by doLaunchOf180s; an empty string means not
	 * configured, and the retry case switches between the two.
	 */
	private static String intranet = "";

	private static String internet = "";

	private WifiManager mWifiManager = null;

	
	/**
	 * Started at the end of onCreate and stopped by exit() in onDestroy.
	 */
	TcpAcceptDataThread tcpAccpetDataThread = new TcpAcceptDataThread();

	/**
	 * Runs once per class load, so one background looper and delayMsgHandler serve every instance
	 * of the service.
	 */
	static
	{
		HandlerThread handlerThread = new HandlerThread("PPDelayMsgThread",
				Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		delayMsgHandler = new Handler(handlerThread.getLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				// No register ack within 5 s of the first attempt: if the other address is
				// configured, close the socket, switch to it, resend the register and allow 5 s
				// more through MESSAGE_REGISTER_TIMEOUT; with no other address the final timeout
				// runs at once.
				case MESSAGE_REGISTER_TIMEOUT_TRY_AGAIN:
					if (!Constant.isRegistered)
					{
						if (TcpClient.serverIPAddress.equalsIgnoreCase(intranet)
								&& !internet.equalsIgnoreCase(""))
						{
							Log.d(TAG, "close TCP socket from location 2.");
							TcpClient.closeTcpSocket();

							TcpClient.serverIPAddress = internet;

							// ppLTSwitch records the route: 2 for intranet, 3 for internet, and 1
							// for internet when internetServerType is 1, which also sets
							// serverReal.
							if (Constant.internetServerType == 1)
							{
								TcpClient.serverReal = internet;

								Constant.ppLTSwitch = 1;
								Log.d(TAG, "set server IP Address = "
										+ TcpClient.serverIPAddress
										+ " from location 8, Longtooth Mode.");
							}
							else
							{
								Constant.ppLTSwitch = 3;
								Log.d(TAG, "set server IP Address = "
										+ TcpClient.serverIPAddress
										+ " from location 9, WAN Mode.");
							}

							delayMsgHandler.sendMessageDelayed(Message
									.obtain(delayMsgHandler,
											MESSAGE_REGISTER_TIMEOUT),
									5 * 1000);

							Log.d(TAG, "send register command from location 3.");

							TcpSendData.sendRegisterCmd(
									FileUtils.getIniKey("phonenum"),
									FileUtils
											.getIniKey("registerpassword"),
									RegisterActivity.getDeviceType(),
									Constant.SOFTWARE_VERSION);

						}
						else if (TcpClient.serverIPAddress
								.equalsIgnoreCase(internet)
								&& !intranet.equalsIgnoreCase(""))
						{
							Log.d(TAG, "close TCP socket from location 3.");
							TcpClient.closeTcpSocket();

							TcpClient.serverIPAddress = intranet;

							Constant.ppLTSwitch = 2;
							Log.d(TAG, "set server IP Address = "
									+ TcpClient.serverIPAddress
									+ " from location 10, LAN Mode.");

							delayMsgHandler.sendMessageDelayed(Message
									.obtain(delayMsgHandler,
											MESSAGE_REGISTER_TIMEOUT),
									5 * 1000);

							Log.d(TAG, "send register command from location 4.");
							TcpSendData.sendRegisterCmd(
									FileUtils.getIniKey("phonenum"),
									FileUtils
											.getIniKey("registerpassword"),
									RegisterActivity.getDeviceType(),
									Constant.SOFTWARE_VERSION);
						}
						else
						{
							Log.d(TAG,
									"You have not another ip to try again !!!");
							delayMsgHandler
									.sendEmptyMessage(MESSAGE_REGISTER_TIMEOUT);
						}
					}
					break;
				// Starting from keepAliveCount 0, the first keep-alive sets it to 1 and each
				// unanswered 10 s timeout resends and adds one: sends at 0, 10, 20 and 30 s, then
				// at 40 s the count is 4 and the connection is dropped.
				case MESSAGE_KEEPALIVE_TIMEOUT:
					if (keepAliveCount < 4)
					{
						delayMsgHandler.sendMessageDelayed(Message.obtain(
								delayMsgHandler, MESSAGE_KEEPALIVE_TIMEOUT),
								KEEPALIVE_TIMEOUT);
						keepAliveCount++;
						TcpSendData.sendKeepAliveCmd();
					}
					else
					{
						Log.d(TAG, "close TCP socket from location 4.");
						TcpClient.closeTcpSocket();

						LocalBroadcastManager.getInstance(Constant.ehomeContext)
								.sendBroadcast(
										new Intent(PP_OFF_LINE));

						releaseLock(false);

						// Schedules the next cycle after 10 s instead of the normal 90 s, so
						// recovery starts soon.
						doNextPPKeepAlive(10 * 1000);
					}
					break;
				// Final register timeout: tells the UI, clears isRegisering so the next cycle may
				// register again, and picks the retry delay.
				case MESSAGE_REGISTER_TIMEOUT:
					if (!Constant.isRegistered)
					{
						Toast.makeText(
								Constant.ehomeContext,
								Constant.ehomeContext
										.getString(R.string.network_auto_try),
								Toast.LENGTH_SHORT).show();

						LocalBroadcastManager.getInstance(Constant.ehomeContext)
								.sendBroadcast(new Intent("register timeout"));
						isRegisering = false;
						releaseLock(false);

						Log.d(TAG, "MESSAGE_REGISTER_TIMEOUT registerFailedTryCnt = "
										+ registerFailedTryCnt
										+ ", isFristStart = " + isFristStart);

						// After a first success with registerFailedTryCnt at 1: the first timeout
						// tests 1 >= 2, false, leaves 2 and retries in 1 s; the second tests 2 >=
						// 2, resets to 1 and waits 90 s. A set isRegisterClicked always chooses 90
						// s.
						if ((registerFailedTryCnt++ >= 2 && !isFristStart)
								|| UpdateRegisterInfo.isRegisterClicked)
						{
							registerFailedTryCnt = 1;
							doNextPPKeepAlive(90 * 1000);
						}
						else
						{
							doNextPPKeepAlive(1 * 1000);
						}
					}
					break;
				// SIP register got no callback within 5 s: mark SIP unregistered and, while the
				// private protocol is still registered, resend up to SIP_TRY_COUNT times, 5 s
				// apart; onRegistrationStateChanged cancels this and resets sipTryAgain.
				case MESSAGE_SIP_REGISTER_TIMEOUT:
					Constant.isSipRegistered = false;

					if (sipTryAgain < SIP_TRY_COUNT && Constant.isRegistered)
					{
						Log.d(TAG, "sipTryAgain = " + sipTryAgain);
						sipTryAgain++;

						delayMsgHandler.sendMessageDelayed(
								Message.obtain(delayMsgHandler,
										MESSAGE_SIP_REGISTER_TIMEOUT),
								SIP_REGISTER_TIMEOUT);
						ObbefenCallManagerAgent.Instance().UISendSIPRegister(0);
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Not bindable; the service is only started.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		try
		{
			// Resolved by reflection so the screen state can be read through
			// isScreenOn(PowerManager); a failed lookup is only logged.
			mReflectScreenState = PowerManager.class
					.getMethod("isScreenOn");
		} catch (Exception e)
		{
			Log.d(TAG, "Get PowerManager::isScreenOn false,"
					+ "maybe API < 7," + e);
		}
		
		// Both locks are created before any acquireLock call; acquireLock and releaseLock skip a
		// null lock.
		mWifiManager = (WifiManager) Constant.ehomeContext.getSystemService(Context.WIFI_SERVICE);
		mWifiLock = mWifiManager.createWifiLock("Ehome");
		
		PowerManager pm = (PowerManager) Constant.ehomeContext
				.getSystemService(Context.POWER_SERVICE);
		mPartialWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"Ehome");

		// Outside power-save mode the locks are forced on for the whole life of the service and
		// released in onDestroy; in power-save mode they are held only around each cycle.
		if (!CommonUitls.isPowerSaveOn())
		{
			acquireLock(true);
		}

		isScreenOn = isScreenOn(pm);
		Log.d(TAG, "onCreate isScreenOn = " + isScreenOn);

		mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Intent intent25 = new Intent(TcpAcceptData.this,
				ServiceBroadcastReceiver.class);
		intent25.setAction("timer_of_25s");
		// Same request code 0 for both, but the different actions keep the two PendingIntents
		// distinct.
		pIntentOf25s = PendingIntent.getBroadcast(TcpAcceptData.this, 0,
				intent25, 0);

		Intent intent180 = new Intent(TcpAcceptData.this,
				ServiceBroadcastReceiver.class);
		intent180.setAction("timer_of_180s");
		pIntentOf180s = PendingIntent.getBroadcast(TcpAcceptData.this, 0,
				intent180, 0);

		// Receivers are registered before the reader thread starts, since a LocalBroadcastManager
		// broadcast with no registered receiver is lost.
		registerMyReceiver();

		// Makes this service the SIP registration listener, so results arrive in
		// onRegistrationStateChanged.
		ObbefenCallManagerAgent.Instance().registerRAListener(
				TcpAcceptData.this);

		m_NotificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

		m_Intent = new Intent(this, RegisterActivity.class);

		m_PendingIntent = PendingIntent.getActivity(this, 0, m_Intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// Reused by the offline case of the UI handler each time the connection drops.
		m_Notification = new Notification();

		m_Notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Log.d(TAG, "onCreate() TcpAcceptData");

		tcpAccpetDataThread.start();

		// An ini "register" value of "1" marks a configured account; the first register cycle then
		// starts after 1 s.
		if ("1".equals(FileUtils.getIniKey("register")))
		{
			Log.d(TAG, "VDebug 1 == FileUtils.getIniKey(Constant.REGISTER)");
			doNextPPKeepAlive(1 * 1000);
		}
	}

	/**
	 * Three registrations: upgrade actions go to UpgradeReceiver and protocol actions to mReceiver
	 * through LocalBroadcastManager, while connectivity and screen actions go to mReceiver through
	 * the context, so mReceiver must be unregistered from both.
	 */
	private void registerMyReceiver()
	{
		IntentFilter upgradeFilter;
		IntentFilter mIntentFilter;
		IntentFilter mIntentFilterScreenONOFF;

		upgradeReceiver = new UpgradeReceiver();
		upgradeFilter = new IntentFilter();
		upgradeFilter.addAction("-28659");
		upgradeFilter.addAction("-28637");
		upgradeFilter.addAction("20641");
		upgradeFilter.addAction("20511");

		LocalBroadcastManager.getInstance(this).registerReceiver(
				upgradeReceiver, upgradeFilter);

		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("20480");
		mIntentFilter.addAction("20534");
		mIntentFilter.addAction("20495");
		mIntentFilter.addAction("20496");
		mIntentFilter.addAction("20503");
		mIntentFilter.addAction("20520");
		mIntentFilter.addAction("-28160");
		mIntentFilter.addAction(PP_OFF_LINE);
		mIntentFilter.addAction(PP_ON_LINE);

		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
				mIntentFilter);

		mIntentFilterScreenONOFF = new IntentFilter();
		mIntentFilterScreenONOFF
				.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mIntentFilterScreenONOFF.addAction(Intent.ACTION_SCREEN_ON);
		mIntentFilterScreenONOFF.addAction(Intent.ACTION_SCREEN_OFF);
		mIntentFilterScreenONOFF.addAction(Intent.ACTION_USER_PRESENT);

		registerReceiver(mReceiver, mIntentFilterScreenONOFF);
	}

	/**
	 * Undoes all three registrations from registerMyReceiver; onDestroy calls it inside a try.
	 */
	private void unRegisterMyReceiver()
	{
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				upgradeReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		
		unregisterReceiver(mReceiver);
	}

	/**
	 * Runs on its Timer's thread, so doLaunchOf180s is entered from there as well as from alarm
	 * broadcasts.
	 */
	public static class PPKeepAliveTask extends TimerTask
	{

		@Override
		public void run()
		{
			doLaunchOf180s();
		}
	}

	public static class SIPKeepAliveTask extends TimerTask
	{

		@Override
		public void run()
		{
			doLaunchOf25s();
		}
	}

	/**
	 * The first four checks are separate ifs, so a screen action also reaches the if-else chain
	 * below; PP_OFF_LINE and PP_ON_LINE fall through it without a match.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			dataFlag = intent.getBooleanExtra("result", false);

			String action = intent.getAction();
			Log.i(TAG, "BroadcastReceiver action = " + action);
			if (action.equals(PP_OFF_LINE))
			{
				if (!offLine)
				{
					offLine = true;

					Log.i(TAG, "======Receive PP_OFF_LINE:EHome Disonnected");

					// Message 1 makes the UI handler show the offline toast and notification and
					// unregister SIP; the SIP keep-alive is stopped here since it has nothing to
					// keep open.
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);

					if (CommonUitls.isPowerSaveOn())
					{
						if (mAlarmManager != null)
						{
							mAlarmManager.cancel(pIntentOf25s);
						}
					}
					else
					{
						if (sipKeepAliveTimer != null)
						{
							sipKeepAliveTimer.cancel();
							sipKeepAliveTimer = null;
						}
					}
				}
			}

			if (action.equals(PP_ON_LINE))
			{
				if (offLine)
				{
					Log.i(TAG, "======Receive PP_ON_LINE:EHome Reconnected");

					// Message 2 shows the online state; the queries refresh data that may have
					// changed while offline.
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
					TcpSendData.sendQueryDetectPointCmd();
					TcpSendData.sendQueryCurrentSceneCmd();
					TcpSendData.sendQueryDialPlanCmd();
					TcpSendData.sendQueryFunctionVersionCmd();
					TcpSendData.sendQueryCurrentSecurityProfileCmd();

					offLine = false;

					// Restarts the SIP keep-alive every 25 s from now, as an inexact repeating
					// alarm in power-save mode and as a Timer otherwise, dropping any earlier
					// Timer first.
					if (CommonUitls.isPowerSaveOn())
					{
						if (mAlarmManager != null)
						{
							mAlarmManager.setInexactRepeating(
									AlarmManager.RTC_WAKEUP,
									System.currentTimeMillis(), timeOf25,
									pIntentOf25s);
						}
					}
					else
					{
						if (sipKeepAliveTimer != null)
						{
							sipKeepAliveTimer.cancel();
							sipKeepAliveTimer = null;
						}

						sipKeepAliveTimer = new Timer();
						sipKeepAliveTimer.schedule(new SIPKeepAliveTask(), 0,
								timeOf25);
					}
				}
			}

			// hold the wake and wifi locks only while the screen is off
			if (action.equals(Intent.ACTION_SCREEN_ON))
			{
				if (mPartialWakeLock.isHeld())
				{
					mPartialWakeLock.release();
				}
				
				if( mWifiLock.isHeld() ) {
					mWifiLock.release();
				}
				
			}
			
			if (action.equals(Intent.ACTION_SCREEN_OFF))
			{
				if (!mPartialWakeLock.isHeld())
				{
					mPartialWakeLock.acquire();
				}
				
				if( !mWifiLock.isHeld() ) {
					mWifiLock.acquire();
				}
				
			}

			// Register ack, acted on only while the account is marked registered; both register
			// timeouts are cancelled and the next keep-alive is scheduled in 90 s whatever the
			// result.
			if (action.equals("20480")
					&& "1".equals(FileUtils.getIniKey("register")))
			{
				Log.d(TAG, "Receive ACK_IDP_TO_MFCB_REGISTER broadcast******!!!!!! isSuccuss = "
								+ dataFlag);

				delayMsgHandler.removeMessages(MESSAGE_REGISTER_TIMEOUT_TRY_AGAIN);
				delayMsgHandler.removeMessages(MESSAGE_REGISTER_TIMEOUT);

				registerFailedTryCnt = 1;
				isRegisering = false;

				releaseLock(false);

				doNextPPKeepAlive(90 * 1000);

				if (dataFlag)
				{
					Log.d(TAG, "TcpClient.serverReal is "
							+ TcpClient.serverReal);
					Log.d(TAG, "TcpClient.serverIPAddress is "
							+ TcpClient.serverIPAddress);
					Log.d(TAG, "Constant.KEY_INTRANET is "
							+ FileUtils.getIniKey("intranet"));
					Log.d(TAG, "Constant.KEY_INTERNET is "
							+ FileUtils.getIniKey("internet"));
					Log.d(TAG, "Constant.KEY_INTERNET_LT is "
							+ FileUtils.getIniKey("internet_lt"));

					// Maps the route to currentConnectMode: 2 and 3 give 0, 1 gives 1; any other
					// value leaves the mode unchanged.
					if (Constant.ppLTSwitch == 2)
					{
						Constant.currentConnectMode = 0;
					}
					else if (Constant.ppLTSwitch == 3)
					{
						Constant.currentConnectMode = 0;
					}
					else if (Constant.ppLTSwitch == 1)
					{
						Constant.currentConnectMode = 1;
					}

					ObbefenCallManagerAgent.Instance().SetInternetServerType(
							Constant.currentConnectMode);
					isFristStart = false;
					Constant.isRegistered = true;

					Log.d(TAG, "register succeed from location 2.");

					// The address that succeeded is kept in serverIPAddress and stored as
					// CURRENT_IP.
					TcpClient.serverIPAddress = TcpClient.serverReal;

					FileUtils.setIniKey(Constant.CURRENT_IP,
							TcpClient.serverIPAddress);

					Log.d(TAG, "set server IP Address = "
							+ TcpClient.serverIPAddress + " from location 11."
							+ "Mode = " + Constant.ppLTSwitch);
					// This comes back to this receiver, which shows the online state only if
					// offLine was set.
					LocalBroadcastManager.getInstance(Constant.ehomeContext)
							.sendBroadcast(new Intent(PP_ON_LINE));

					TcpSendData.sendQueryEGWVersionCmd();
					TcpSendData.sendKeepAliveCmd();
					TcpSendData.sendSynchronizeUnitCmd();
					TcpSendData.sendQuerySGPListCmd();
					TcpSendData.sendQueryDetectPointCmd();
					TcpSendData.sendQuerySmpUpgradeInfoCmd();
					TcpSendData.sendCheckOrderCmd();
					TcpSendData.sendRequestPublicFacilitiesCmd();

					// Armed before the request so a fast reply can remove it; with no "20520"
					// reply within 10 s the UI handler falls back to port 5070.
					handler.sendMessageDelayed(
							Message.obtain(handler,
									HANDLER_GET_PROXY_PORT_TIMEOUT),
							KEEPALIVE_TIMEOUT);
					TcpSendData.sendGetSipProxyPortCmd();
				}
				else
				{
					Log.d(TAG,
							"EGW Reponse Register Failed ,jump to Register Activity");

					// Clearing "register" stops doLaunchOf180s from trying again; RegisterActivity
					// is opened with the failure reason, and FLAG_ACTIVITY_NEW_TASK is needed to
					// start an activity from a Service context.
					FileUtils.setIniKey("register", "0");

					Intent it = new Intent();
					it.putExtra("offline reason",
							TcpProcessAcceptedData.registerFailReason);
					it.setClass(TcpAcceptData.this, RegisterActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
				}
			}
			else if (action.equals("20503"))
			{
				Log.i(TAG, "get ACK_IDP_TO_MFCB_SYNCHRONIZE_DEVICE action");
				// Rebuilds the device type list from scratch so entries from the previous sync do
				// not remain.
				EhomeActivity.deviceType.clear();
				
				EhomeActivity.getIDP();
				EhomeActivity.getODP();
				EhomeActivity.getSMP();
				EhomeActivity.getIPP();

			}
			else if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION))
			{
				Log.i(TAG, "***********get 3g/wifi network change");
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobileInfo = manager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiInfo = manager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				NetworkInfo activeInfo = manager.getActiveNetworkInfo();

				if (mobileInfo != null && mobileInfo.isConnected())
				{
					Log.i(TAG, "NETWORK CHANGE: 3G is connected");
				}

				if (wifiInfo != null && wifiInfo.isConnected())
				{
					Log.i(TAG, "NETWORK CHANGE: Wifi is connected");
				}

				if (activeInfo != null && activeInfo.isAvailable())
				{
					Log.i(TAG, "NETWORK CHANGE: Current Network is "
							+ activeInfo.getTypeName());

					// Network came back while unregistered: register soon, after 4 s on route 1
					// and 1 s otherwise.
					if (curNetStatus == 0
							&& !Constant.isRegistered)
					{
						Log.i(TAG, "NETWORK CHANGE: (NOT Network -> Network) "
								+ "|| Currnet is not Registered, we need to try register");

						if (Constant.ppLTSwitch == 1)
						{
							doNextPPKeepAlive(4 * 1000);
						}
						else
						{
							doNextPPKeepAlive(1 * 1000);
						}
					}

					Log.d(TAG, "VDebug curNetStatus = " + TcpAcceptData.curNetStatus
									+ " has changed to "
									+ CommonUitls.getNetWorkType(Constant.ehomeContext));

					// Network type changed, for example from Wi-Fi to mobile: the old socket is
					// closed and a new cycle is scheduled. When the earlier block also scheduled
					// one, the later call replaces it, either by cancelling the Timer or by
					// re-setting the same alarm PendingIntent.
					if (curNetStatus > 0
							&& curNetStatus != CommonUitls.getNetWorkType(Constant.ehomeContext))
					{
						Log.d(TAG, "VDebug 3G -> Wifi or Wifi -> 3G we need to reregister");

						if (Constant.isRegistered)
						{
							Log.d(TAG, "close TCP socket from location 5.");
							TcpClient.closeTcpSocket();
						}

						if (Constant.ppLTSwitch == 1)
						{
							doNextPPKeepAlive(4 * 1000);
						}
						else
						{
							doNextPPKeepAlive(1 * 1000);
						}
					}
					else if (curNetStatus == CommonUitls.getNetWorkType(Constant.ehomeContext)
							&& !Constant.isRegistered)
					{
						if (Constant.ppLTSwitch == 1)
						{
							doNextPPKeepAlive(4 * 1000);
						}
						else
						{
							doNextPPKeepAlive(1 * 1000);
						}
					}
					// Stored for comparison on the next connectivity change.
					curNetStatus = CommonUitls.getNetWorkType(Constant.ehomeContext);
				}
				else
				{
					Log.i(TAG, "NETWORK CHANGE: Current Network is down!!!");

					LocalBroadcastManager.getInstance(Constant.ehomeContext)
							.sendBroadcast(new Intent("no network"));

					// 0 lets the next network-up event take the "no network to network" path
					// above.
					curNetStatus = 0;

					if (Constant.isRegistered)
					{
						Log.d(TAG, "close TCP socket from location 6.");
						TcpClient.closeTcpSocket();
					}
				}
			}
			else if (action.equalsIgnoreCase("20520"))
			{
				// The port reply arrived, so the 5070 fallback in the UI handler must not run.
				handler.removeMessages(HANDLER_GET_PROXY_PORT_TIMEOUT);

				Log.d(TAG, "TcpAcceptData Get Sip Proxy port ACK  success");
				if (Constant.currentConnectMode == 1)
				{
					// start sip proxy server

					if (!currentSIPServerIP.equals(TcpClient.serverRealIp)
							|| currentSIPServerPort != TcpProcessAcceptedData.sipProxyPort)
					{

						SIPProxyUtils sipProxyUtils = SIPProxyUtils
								.getSIPProxyUtils();
						sipProxyUtils.startSIPProxyServer(6070, 5070,
								TcpClient.serverRealIp,
								TcpProcessAcceptedData.sipProxyPort);

						currentSIPServerIP = TcpClient.serverRealIp;
						currentSIPServerPort = TcpProcessAcceptedData.sipProxyPort;

					}

				}

				if ("1".equals(FileUtils.getIniKey("register")))
				{
					// The SIP proxy step comes before this query; its reply, "20496", starts the
					// SIP call setup.
					TcpSendData.sendQueryKeepAliveTime((short) 184);
				}

			}
			else if (action.equalsIgnoreCase("20496"))
			{
				Log.d(TAG, "******************get ACK_CONSULT_KEEP_ALIVE_TIMEOUT  success");

				Log.d(TAG, "*******RegisterActivity:--->get keepAliveTime="
								+ TcpProcessAcceptedData.keepAliveTime);
				// Half the keep-alive time the gateway reports, minus 2; for a reply of 184 this
				// gives 184 / 2 - 2 = 90.
				RegisterActivity.sendKeepliveTime = TcpProcessAcceptedData.keepAliveTime / 2 - 2;

				Log.d(TAG, "*******RegisterActivity:--->set sendKeepliveTime="
								+ RegisterActivity.sendKeepliveTime);

				if ("1".equals(FileUtils.getIniKey("register")))
				{
					String user = FileUtils.getIniKey("phonenum");
					String pwd = FileUtils.getIniKey("registerpassword");

					String serverIp = TcpClient.serverRealIp;
					String localIp = RegisterActivity.getLocalIpAddress();
					String localMacString = FileUtils.getIniKey("localmacstring");
					RegisterActivity.initCallConfig(user, pwd, serverIp,
							localIp, localMacString);

					Log.i("Sip Register", "user=" + user
							+ " serverIp=" + TcpClient.serverIPAddress
							+ " localIp=" + localIp);
				}
			}
			else if (action
					.equalsIgnoreCase("20534"))
			{
				Log.d(TAG, "Get ACK_UNIT_TO_MFCB_QUERY_EGW_VERSION with EGW version:"
						+ TcpProcessAcceptedData.egwVersion);
				// An egwVersion of 2 sets ISM5000; any other value clears it.
				if (TcpProcessAcceptedData.egwVersion == 2)
				{
					Constant.ISM5000 = true;
				}
				else
				{
					Constant.ISM5000 = false;
				}
				LocalBroadcastManager.getInstance(Constant.ehomeContext)
						.sendBroadcast(
								new Intent("RECEIVE_EGW_VERSION"));
			}
			else if (action.equalsIgnoreCase("20495"))
			{
				// Keep-alive reply: cancel the pending timeout, release the power-save lock and
				// schedule the next cycle in 90 s.
				delayMsgHandler.removeMessages(MESSAGE_KEEPALIVE_TIMEOUT);

				releaseLock(false);

				doNextPPKeepAlive(90 * 1000);
			}
			else if (action.equalsIgnoreCase("-28160"))
			{
				// Forces a new cycle after 1 s either way; the socket is closed first only while
				// registered.
				if (Constant.isRegistered)
				{
					Log.d(TAG, "close TCP socket from location 15.");
					TcpClient.closeTcpSocket();

					doNextPPKeepAlive(1 * 1000);
				}
				else
				{
					doNextPPKeepAlive(1 * 1000);
				}
			}
			else if (Intent.ACTION_SCREEN_ON.equals(action))
			{
				// Tracked for doNextPPKeepAlive, which uses alarms only while the screen is off.
				isScreenOn = true;
				Log.d(TAG, "ACTION_SCREEN_ON isScreenOn = " + isScreenOn);
			}
			else if (Intent.ACTION_SCREEN_OFF.equals(action))
			{
				isScreenOn = false;
				Log.d(TAG, "ACTION_SCREEN_OFF isScreenOn = " + isScreenOn);
			}
			else if (Intent.ACTION_USER_PRESENT.equals(action))
			{

			}
		}
	};

	/**
	 * Acts only in power-save mode or when forced; the isHeld checks keep a repeated call from
	 * adding a second hold on the reference-counted wake lock.
	 */
	private static void acquireLock(boolean force)
	{
		if (CommonUitls.isPowerSaveOn() || force)
		{
			if (null != mPartialWakeLock && !mPartialWakeLock.isHeld())
			{
				mPartialWakeLock.acquire();
			}

			if( null != mWifiLock && !mWifiLock.isHeld()) {
				mWifiLock.acquire();
			}
		}
	}

	/**
	 * Same condition as acquireLock; force is used only by onDestroy outside power-save mode.
	 */
	private static void releaseLock(boolean force)
	{
		if (CommonUitls.isPowerSaveOn() || force)
		{
			if (null != mPartialWakeLock && mPartialWakeLock.isHeld())
			{
				mPartialWakeLock.release();
			}
			
			if( null != mWifiLock && mWifiLock.isHeld() ) {
				mWifiLock.release();
			}
		}
	}

	/**
	 * SIP NAT keep-alive, sent only when the route is not 1 and SIP is registered; the lock is
	 * held for 50 ms after the send, with its release posted to delayMsgHandler.
	 */
	public static void doLaunchOf25s()
	{
		// current sip mode.
		if (Constant.ppLTSwitch != 1
				&& Constant.isSipRegistered)
		{
			acquireLock(false);

			ObbefenCallManagerAgent.Instance().UISendSIPNATKeepalive(0);

			delayMsgHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					releaseLock(false);
				}
			}, 50);
		}
	}

	/**
	 * Synchronized because it runs from Timer threads and from alarm broadcasts, and two
	 * overlapping runs could both start a register.
	 */
	public synchronized static void doLaunchOf180s()
	{
		if ("1".equals(FileUtils.getIniKey("register")))
		{
			if (isRegisering)
			{
				// A register is still outstanding, so this cycle is skipped; lowering
				// registerFailedTryCnt delays the move to the 90 s retry in
				// MESSAGE_REGISTER_TIMEOUT.
				registerFailedTryCnt--;

				Log.d(TAG, "Error Status,is Registering now,ingore this one"
						+ " registerFailedTryCnt = " + registerFailedTryCnt);

			}
			else
			{
				// Released later by the register ack, a register or keep-alive timeout, the
				// keep-alive reply or the no-network path.
				acquireLock(false);

				if (!Constant.isRegistered)
				{
					isRegisering = true;

					Log.d(TAG,
							"close TCP socket from location 7.");
					TcpClient.closeTcpSocket();

					LocalBroadcastManager.getInstance(Constant.ehomeContext)
							.sendBroadcast(
									new Intent(PP_OFF_LINE));
					
					if( CommonUitls.isNetWorkAvailable(Constant.ehomeContext) ) {
					
						// internetServerType 1 reads "internet_lt" and 0 reads "internet"; any
						// other value keeps the internet address from the last run.
						if (Constant.internetServerType == 1)
						{
							internet = FileUtils.getIniKey("internet_lt");
						}
						else if (Constant.internetServerType == 0)
						{
							internet = FileUtils.getIniKey("internet");
						}
		
						intranet = FileUtils.getIniKey("intranet");
		
						// When both addresses are empty, the older "DNSIP" key is used for both.
						if (internet != null && internet.equals("")
								&& intranet != null && intranet.equals(""))
						{
							Log.d(TAG, "get value from old location.");
							internet = FileUtils.getIniKey("DNSIP");
							intranet = FileUtils.getIniKey("DNSIP");
						}
		
						FileUtils.getIniKey(Constant.CURRENT_IP);
						String mask = CommonUitls.getNetWorkMask(Constant.ehomeContext);
		
						Log.d(TAG, "intranet = " + intranet + ", "
										+ "internet = " + internet + ", "
										+ "local Ip Address = "
										+ RegisterActivity.getLocalIpAddress()
										+ ", mask = " + mask);
		
						// Intranet when the local address shares its subnet (route 2); otherwise
						// internet if set (route 1 or 3), and intranet again when internet is
						// empty.
						if (RegisterActivity.isSameNetworkSegment(intranet,RegisterActivity.getLocalIpAddress(), mask))
						{
							TcpClient.serverIPAddress = intranet;
							Constant.ppLTSwitch = 2;
		
							Log.d(TAG, "set server IP Address = "
									+ TcpClient.serverIPAddress + " "
									+ "from location 12, LAN Mode.");
						}
						else
						{
							if (!"".equals(internet))
							{
								TcpClient.serverIPAddress = internet;
		
								if (Constant.internetServerType == 1)
								{
									TcpClient.serverReal = internet;
									Constant.ppLTSwitch = 1;
		
									Log.d(TAG, "set server IP Address = "
																	+ TcpClient.serverIPAddress
																	+ " from location 13, Longtooth Mode.");
								}
								else
								{
									Constant.ppLTSwitch = 3;
		
									Log.d(TAG, "set server IP Address = "
																	+ TcpClient.serverIPAddress
																	+ " from location 14, WAN Mode.");
								}
							}
							else
							{
								TcpClient.serverIPAddress = intranet;
								Constant.ppLTSwitch = 2;
		
								Log.d(TAG, "set server IP Address = "
										+ TcpClient.serverIPAddress + " "
										+ "from location 15, LAN Mode.");
							}
						}
		
						LocalBroadcastManager.getInstance(Constant.ehomeContext)
								.sendBroadcast(
										new Intent("is registering"));
		
						// The 5 s retry is armed before the command is sent, so a quick ack can
						// still cancel it.
						delayMsgHandler.sendMessageDelayed(
								Message.obtain(delayMsgHandler,
										MESSAGE_REGISTER_TIMEOUT_TRY_AGAIN), 5 * 1000);
		
						Log.i(TAG, "intranet value = " + intranet);
						Log.i(TAG, "internet value = " + internet);
						Log.i(TAG, "server IP Address =  " + TcpClient.serverIPAddress);
		
						Log.d(TAG, "send register command from location 5.");
						TcpSendData.sendRegisterCmd(
								FileUtils.getIniKey("phonenum"),
								FileUtils.getIniKey("registerpassword"),
								RegisterActivity.getDeviceType(),
								Constant.SOFTWARE_VERSION);
						
					} else {
						
						LocalBroadcastManager.getInstance(Constant.ehomeContext)
						.sendBroadcast(
								new Intent("no network"));
						
						isRegisering = false;
						curNetStatus = 0;
						releaseLock(false);
						
					}

				}
				else
				{
					// Already registered: send a keep-alive and arm its 10 s timeout, which the
					// "20495" reply cancels.
					LocalBroadcastManager.getInstance(Constant.ehomeContext)
							.sendBroadcast(
									new Intent(PP_ON_LINE));

					delayMsgHandler.sendMessageDelayed(
							Message.obtain(delayMsgHandler,
									MESSAGE_KEEPALIVE_TIMEOUT),
							KEEPALIVE_TIMEOUT);

					keepAliveCount++;
					TcpSendData.sendKeepAliveCmd();
				}

				// Each cycle also renews the SIP registration with its own 5 s timeout; if SIP is
				// not registered but the private protocol is, the SIP call setup is run again.
				if (Constant.isSipRegistered && Constant.isRegistered)
				{
					delayMsgHandler.sendMessageDelayed(
							Message.obtain(delayMsgHandler,
									MESSAGE_SIP_REGISTER_TIMEOUT),
							SIP_REGISTER_TIMEOUT);

					sipTryAgain++;

					ObbefenCallManagerAgent.Instance().UISendSIPRegister(0);
				}
				else if (Constant.isRegistered)
				{
					String serverIp = TcpClient.serverRealIp;
					String localIp = RegisterActivity.getLocalIpAddress();
					String localMacString = FileUtils.getIniKey("localmacstring");

					RegisterActivity.initCallConfig(FileUtils.getIniKey("phonenum"),
													FileUtils.getIniKey("registerpassword"),
													serverIp,
													localIp,
													localMacString);
				}
			}
		}
	}

	/**
	 * Uses a one-shot wake-up alarm only in power-save mode, after the first successful register
	 * and with the screen off; otherwise a new Timer replaces any pending one, so at most one
	 * Timer task is waiting.
	 */
	public static void doNextPPKeepAlive(int delayTime)
	{
		if (CommonUitls.isPowerSaveOn() && !isFristStart && !isScreenOn)
		{
			if (mAlarmManager != null)
			{
				mAlarmManager.set(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + delayTime, pIntentOf180s);
			}
		}
		else
		{
			if (ppKeepAliveTimer != null)
			{
				ppKeepAliveTimer.cancel();
				ppKeepAliveTimer = null;
			}

			ppKeepAliveTimer = new Timer();
			ppKeepAliveTimer.schedule(new PPKeepAliveTask(), delayTime);
		}
	}

	@Override
	public void onRegistrationStateChanged(int line, int regid, int success)
	{
		// Any result ends the SIP timeout retries; only success == 1 counts as registered.
		delayMsgHandler.removeMessages(MESSAGE_SIP_REGISTER_TIMEOUT);
		sipTryAgain = 0;

		if (1 == success)
		{
			Log.d(TAG, "SIP register success");

			Constant.isSipRegistered = true;
		}
		else
		{
			Log.d(TAG, "SIP register failed");

			Constant.isSipRegistered = false;
		}
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy()
	{
		Log.d(TAG, "TcpAcceptData Destory");

		// Matches the forced acquire in onCreate; in power-save mode no forced hold was taken.
		if (!CommonUitls.isPowerSaveOn())
		{
			releaseLock(true);
		}

		try
		{
			unRegisterMyReceiver();
			
			ObbefenCallManagerAgent.Instance().unregisterRAListener(
					TcpAcceptData.this);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		super.onDestroy();

		// closed first: the reader thread's blocking read ends with it
		Log.d(TAG, "close TCP socket from location 8.");
		TcpClient.closeTcpSocket();

		tcpAccpetDataThread.exit();
	}

	/**
	 * Set by the reader thread on each pass and closed by it when an exception occurs.
	 */
	private static InputStream socketIn;

	// for toast manage
	private Toast toast = null;

	/**
	 * Cancels the previous toast so quick offline and online changes do not queue up.
	 */
	public void hint(String s)
	{
		if (toast != null)
		{
			toast.cancel();
			toast = null;
		}

		toast = Toast.makeText(TcpAcceptData.this, s, Toast.LENGTH_SHORT);
		toast.show();
	}

	class TcpAcceptDataThread extends Thread
	{
		private boolean isRun = true;

		/**
		 * The loop reads only on routes 2 and 3; on any other route a pass does nothing and the
		 * loop checks again.
		 */
		public void run()
		{
			while (isRun && !Thread.interrupted())
			{
				try
				{
					if (Constant.ppLTSwitch == 2
							|| Constant.ppLTSwitch == 3)
					{
						if (TcpClient.getSSLSwitchStatus())
						{
							// Polls every 1 ms until TcpClient reports a usable socket; an
							// interrupt from exit() ends the sleep with an exception caught below.
							while (!TcpClient.testSocketStatus())
							{
								sleep(1);
							}

							SSLSocket sslSocket = TcpClient.getSSLSocket();
							socketIn = sslSocket.getInputStream();
						}
						else
						{
							while (!TcpClient.testSocketStatus())
							{
								sleep(1);
							}

							Socket mSocket = TcpClient.getTcpSocket();
							socketIn = mSocket.getInputStream();
						}

						// One read of up to 40 bytes; a shorter count, including -1 at end of
						// stream, is treated as a broken connection in the else branch.
						int ret = socketIn.read(dataHeader, 0,
								40);
						Log.d(TAG, "TcpAcceptDataThread Read Packet Head ret = "
								+ ret);

						if (ret == 40)
						{
							// Big-endian body length from bytes 36-39; for bytes 00 00 01 2C the
							// body is 300 bytes, so the whole packet is 340.
							int tempPacketLength = dataHeader[36] << 24 & 0xFF000000
									| dataHeader[37] << 16 & 0x00FF0000
									| dataHeader[38] << 8 & 0x0000FF00
									| dataHeader[39] & 0x000000FF;

							tempPacketLength += 40;

							short tempProtocolVersion = (short) (dataHeader[0] << 8 & 0xFF00 | dataHeader[1] & 0x00FF);

							// Only version 3 with a positive total length is read; any other
							// header is skipped and the loop reads the next 40 bytes.
							if (tempPacketLength > 0
									&& tempProtocolVersion == 3)
							{
								byte[] tcpDataArray = new byte[tempPacketLength];

								Log.d(TAG,
										"TcpAcceptDataThread PacketLength = "
												+ tempPacketLength);

								System.arraycopy(dataHeader, 0, tcpDataArray, 0,
										40);

								int result;

								int offset = 0;

								// Fills the body after the copied header until the packet is
								// complete or the stream ends.
								while (true)
								{
									result = socketIn.read(tcpDataArray,
											offset + 40,
											tcpDataArray.length
													- 40
													- offset);
									// -1 means the end of the stream
									if (result != -1)
									{
										offset += result; // offset is the
															// offset of the
															// whole packet data
															// stream
									}
									// There is no data left in the packet. Wait
									// for new data packet if the stream is not
									// finished
									if (tcpDataArray.length
											- 40
											- offset <= 0 || result == -1)
									{
										break;
									}
								}

								Log.d(TAG,
										"TcpAcceptDataThread read pakect data length = "
												+ offset);
								Log.d(TAG,
										"TcpAcceptDataThread read pakect data result = "
												+ result);
								// The stream ended partway through a body: drop the connection,
								// announce offline and retry in 1 s.
								if (result == -1)
								{

									Log.d(TAG, "close TCP socket from location 9.");
									TcpClient.closeTcpSocket();
									
									LocalBroadcastManager.getInstance(
													Constant.ehomeContext)
											.sendBroadcast(
													new Intent(
															PP_OFF_LINE));

									doNextPPKeepAlive(1 * 1000);
								}
								else
								{
									// A complete packet; its handling produces the broadcasts
									// mReceiver acts on.
									TcpProcessAcceptedData.processData(
											tcpDataArray, TcpAcceptData.this);
								}
							}
						}
						else
						{
							Log.d(TAG, "closeTcpSocket Read head ret != 40");
							Log.d(TAG, "close TCP socket from location 10.");
							TcpClient.closeTcpSocket();

							// Offline is announced and a retry scheduled only while the account is
							// marked registered.
							if ("1"
									.equals(FileUtils.getIniKey("register")))
							{
								LocalBroadcastManager.getInstance(
										Constant.ehomeContext).sendBroadcast(
										new Intent(PP_OFF_LINE));
								doNextPPKeepAlive(1 * 1000);
							}
						}
					}
				} catch (Exception e)
				{
					// Any failure, including an interrupt from exit(), closes the stream and
					// socket; while registered a new cycle starts after 1 s.
					e.printStackTrace();

					Log.e(TAG,
							"TcpAcceptDataThread have something exception");
					try
					{
						if (socketIn != null)
						{
							socketIn.close();
						}

						Log.d(TAG, "close TCP socket from location 11.");
						TcpClient.closeTcpSocket();
					} catch (IOException ee)
					{
						Log.e(TAG,
								"TcpAcceptDataThread Close Tcp input stream error.");
						ee.printStackTrace();

					}
					if ("1"
							.equals(FileUtils.getIniKey("register")))
					{
						LocalBroadcastManager.getInstance(
								Constant.ehomeContext).sendBroadcast(
								new Intent(PP_OFF_LINE));
						doNextPPKeepAlive(1 * 1000);
					}
				}
			}

		}

		/**
		 * Called from onDestroy; join() blocks the caller until the run loop ends.
		 */
		public void exit()
		{
			isRun = false;
			interrupt();	// ends its wait for a socket

			try
			{
				join();
			} catch (InterruptedException e)
			{
				e.printStackTrace();
				Log.e(TAG,
						"TcpAcceptDataThread join exception");
			}

			Log.d(TAG, "TcpAcceptDataThread exit!");
		}
	}

	/**
	 * Returns false when the reflected method is missing or the call fails.
	 */
	public static boolean isScreenOn(PowerManager pm)
	{
		boolean screenState = false;
		try
		{
			screenState = ((Boolean) mReflectScreenState.invoke(pm))
					.booleanValue();
		} catch (Exception e)
		{
		}
		return screenState;
	}

	/**
	 * Created on the thread that builds the service, so toasts and notifications run on that
	 * thread's looper.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Offline: tells the UI, clears the app's other notifications and posts the offline
			// one as id 0, and unregisters SIP if it was registered.
			case 1:
				String activaStr;
				String onlineStr;

				Intent intent = new Intent();
				intent.setAction("offLine");
				LocalBroadcastManager.getInstance(TcpAcceptData.this)
						.sendBroadcast(intent);

				LocalBroadcastManager.getInstance(TcpAcceptData.this)
						.sendBroadcast(
								new Intent("com.jallevia.EhomeActivity.hide"));
				activaStr = getString(R.string.offline_title);
				onlineStr = "e-Home ";

				hint(onlineStr + activaStr);

				m_Notification.icon = R.drawable.ehome_offline;
				m_Notification.tickerText = "e-Home4.0  " + activaStr;
				m_Notification.defaults = Notification.DEFAULT_LIGHTS;
				m_Notification.setLatestEventInfo(TcpAcceptData.this, "e-Home4.0",
						"e-Home4.0"
								+ getString(R.string.offline_title),
						m_PendingIntent);

				Constant.mNotificationManager.cancel(0);
				Constant.mNotificationManager.cancel(98765);
				Constant.mNotificationManager.cancel(R.drawable.activate_bg);
				Constant.mNotificationManager.cancel(R.drawable.activate_on);
				Constant.mNotificationManager.cancel(R.drawable.launcher_72);
				Constant.mNotificationManager.cancel(R.layout.change_camera_name);

				m_NotificationManager.notify(0, m_Notification);

				if (Constant.isSipRegistered)
				{
					ObbefenCallManagerAgent.Instance().Unregister(0);
					Constant.isSipRegistered = false;
				}

				break;

			// Online: removes the offline notification and, when NOTIFYSTATUS is 1, posts the
			// running notification under the same id that the offline case clears.
			case 2:
				String onlineStr1;
				String activeStr1;

				LocalBroadcastManager.getInstance(TcpAcceptData.this)
						.sendBroadcast(
								new Intent("com.jallevia.EhomeActivity.show"));
				activeStr1 = getString(R.string.online_title);
				onlineStr1 = "e-Home ";

				hint(onlineStr1 + activeStr1);
				EhomeActivity.isRun = true;
				m_NotificationManager.cancel(0);

				if (Constant.NOTIFYSTATUS == 1)
				{
					Notification n = new Notification(R.drawable.launcher_72,
							null, System.currentTimeMillis());
					Intent mIntent = new Intent(TcpAcceptData.this,
							Constant.ACTIVITYCLASS);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					PendingIntent contentIntent = PendingIntent.getActivity(
							TcpAcceptData.this, 0, mIntent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					n.setLatestEventInfo(TcpAcceptData.this,
							getString(R.string.app_name),
							getString(R.string.start), contentIntent);

					Constant.mNotificationManager.notify(
							R.layout.change_camera_name, n);
				}

				break;

			// No proxy port reply in time: use 5070 and go on as the "20520" branch does, starting
			// the proxy only in connect mode 1 and when its target changed.
			case HANDLER_GET_PROXY_PORT_TIMEOUT:
				TcpProcessAcceptedData.sipProxyPort = 5070;

				if (Constant.currentConnectMode == 1)
				{
					if (!currentSIPServerIP.equals(TcpClient.serverRealIp)
							|| currentSIPServerPort != TcpProcessAcceptedData.sipProxyPort)
					{
						// start sip proxy server by default port.
						SIPProxyUtils sipProxyUtils = SIPProxyUtils
								.getSIPProxyUtils();

						sipProxyUtils.startSIPProxyServer(6070, 5070,
								TcpClient.serverRealIp,
								TcpProcessAcceptedData.sipProxyPort);

						currentSIPServerIP = TcpClient.serverRealIp;
						currentSIPServerPort = TcpProcessAcceptedData.sipProxyPort;

					}
				}

				if ("1".equals(FileUtils.getIniKey("register")))
				{
					TcpSendData.sendQueryKeepAliveTime((short) 184);
				}
				break;
			default:
				break;
			}
		}
	};

}
