package com.jallevia.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;

import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

import java.io.File;
import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class CommonUitls {

	private static final String TAG = "CommonUitls";

	public static int apiLevel = Build.VERSION.SDK_INT;
	// a Bluetooth headset is connected (updated by handleHeadsetStateChange)
	public static boolean hasBluetoothHeadset = false;

	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 0 when there is no network, otherwise ConnectivityManager type + 1
	 */
	public static int getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() + 1;
	}

	/**
	 * dotted netmask of the current network: the Wi-Fi DHCP mask, else the
	 * prefix of the first non-loopback IPv4 address (as
	 * RegisterActivity.getLocalIp picks it)
	 */
	public static String getNetWorkMask(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wm == null ? null : wm.getDhcpInfo();
		if (dhcp != null && dhcp.netmask != 0) {
			return Formatter.formatIpAddress(dhcp.netmask);
		}
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface
					.getNetworkInterfaces())) {
				for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
					if (!ia.getAddress().isLoopbackAddress()
							&& ia.getAddress() instanceof Inet4Address) {
						int prefix = ia.getNetworkPrefixLength();
						int mask = prefix == 0 ? 0 : -1 << (32 - prefix);
						return (mask >>> 24) + "." + (mask >> 16 & 0xff) + "."
								+ (mask >> 8 & 0xff) + "." + (mask & 0xff);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getNetWorkMask " + e);
		}
		return "";
	}

	/**
	 * MAC of wlan0 as "aa:bb:cc:dd:ee:ff" (WifiInfo gives none since Android 6)
	 */
	public static String getWifiMacAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface
					.getNetworkInterfaces())) {
				if (!ni.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}
				byte[] mac = ni.getHardwareAddress();
				if (mac == null) {
					return "";
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					sb.append(String.format("%02x", b & 0xff));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			Log.e(TAG, "getWifiMacAddress " + e);
		}
		return "";
	}

	public static void printByteArray(byte[] b, int offset, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = offset; i < offset + len && i < b.length; i++) {
			sb.append(String.format("%02x ", b[i] & 0xff));
		}
		Log.d(TAG, sb.toString());
	}

	/**
	 * Log to the files sdcard/tclog/tclog1.log and tclog2.log through the call
	 * manager, unless log storage is turned off (ini "open log" not "")
	 */
	public static void setupLogToFile() {
		if (!"".equals(FileUtils.getIniKey("open log"))
				|| !FileUtils.getSDcardStatus()) {
			return;
		}
		File dir = new File(Constant.sdcardPath + "/tclog");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		ObbefenCallManagerAgent.Instance().InitObbefenLog(dir.getPath());
		// all levels of Log (ERROR | WARN | INFO | DEBUG), all groups
		ObbefenCallManagerAgent.Instance().OpenLog(0x0f, 0xff);
		Log.Debug = true;
	}

	public static boolean isPowerSaveOn() {
		return "1".equals(FileUtils.getIniKey("power save"));
	}

	public static void trunOnPowerSave() {
		FileUtils.setIniKey("power save", "1");
	}

	public static void trunOffPowerSave() {
		FileUtils.setIniKey("power save", "");
	}

	/**
	 * find whether a Bluetooth headset is connected, for the audio route
	 */
	public static void handleHeadsetStateChange() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			hasBluetoothHeadset = adapter != null
					&& adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
		} catch (SecurityException e) {
			hasBluetoothHeadset = false;
		}
		Log.d(TAG, "hasBluetoothHeadset = " + hasBluetoothHeadset);
	}
}
