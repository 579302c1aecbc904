package com.jallevia.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import com.jallevia.EhomeActivity;

public class Constant {

	// application Context, set by EhomeApplication
	public static Context ehomeContext = null;
	// shared NotificationManager, set by EhomeApplication
	public static NotificationManager mNotificationManager = null;
	// activity to reopen from the notification
	public static Class<?> ACTIVITYCLASS = EhomeActivity.class;
	// count of stopped activities: 1 means the app went to the background
	public static int NOTIFYSTATUS = 1;

	// the gateway accepted CMD_REGISTER
	public static boolean isRegistered = false;
	// the SIP line is registered
	public static boolean isSipRegistered = false;
	// remote RTP voice has arrived
	public static boolean isRemoteVoiceReceived = false;
	// cancel an outgoing call that is not answered in time
	public static boolean isWaitAnswerTimingNeed = true;
	// the gateway is an M5000
	public static boolean ISM5000 = false;

	// 1 = LongTooth relay, 2 = LAN (intranet TCP), 3 = WAN (internet TCP)
	public static int ppLTSwitch = 0;
	// 0 = direct (LAN/WAN), 1 = LongTooth
	public static int currentConnectMode = 0;
	// 0 = internet IP (ini "internet"), 1 = LongTooth server (ini "internet_lt")
	public static int internetServerType = 0;
	// panel hardware sub-type, set by EhomeApplication
	public static int SMP_TYPE = 0;

	// app version name, set by EhomeApplication
	public static String SOFTWARE_VERSION = "";
	// MAC string used for SIP binding (ini "localmacstring")
	public static String LOCALMACADDRESS = "";

	// ini key of the server IP of the last successful registration
	public static final String CURRENT_IP = "currentip";

	// external storage root
	public static final String sdcardPath = Environment
			.getExternalStorageDirectory().getPath();
	// audio message directory
	public static final String AUDIOMESSAGEDIRECTORY = sdcardPath
			+ "/audiomessage/";
	// visitor photo album directory
	public static final String VISITORABLUMDIRECTORY = sdcardPath
			+ "/visitoralbum";
}
