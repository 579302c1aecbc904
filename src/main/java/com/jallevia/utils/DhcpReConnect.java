/*
 * Blocks the calling thread until the device has a local IP address, restarting the dhcpcd service
 * through Android init control properties whenever 20 one-second polls in a row fail. The
 * remaining methods only set or read init system properties and log what they find.
 */
package com.jallevia.utils;

import android.os.SystemProperties;

import com.jallevia.RegisterActivity;


public class DhcpReConnect {
	private static final String TAG = "DhcpReConnect";

	/**
	 * Shared across calls and reset only when it reaches 20, so a later checkDHCP continues
	 * counting from where the last one stopped.
	 */
	private static int connectFailCount = 0;

	private static void getDHCPState() {
		String mount_rt = SystemProperties.get("init.svc.dhcpcd", "");
		Log.d(TAG, "*******************DHCP:DHCP state:--------------> "
				+ mount_rt);

	}

	private static boolean checkIP() {
		boolean isLink = false;
		String strIP = RegisterActivity.getLocalIpAddress();
		if (strIP != null && strIP.length() > 0) {
			Log.d(TAG, "***********DHCP:IP = -------->" + strIP);
			isLink = true;
		} else {
			Log.d(TAG, "***********DHCP:IP = --------->" + strIP);
		}

		return isLink;
	}

	public static void checkDHCP() {
		Log.d(TAG, "***********DHCP:begin checkDHCP...");

		// Polls once a second. An interrupt is printed and the loop keeps waiting, so the method
		// returns only once checkIP sees a non-empty address.
		while (!checkIP()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			connectFailCount++;
			if (connectFailCount == 20) {
				Log.d(TAG, "**********************DHCP:restart dhcpcd");
				stopDHCPCD();
				runDHCPCD();

				connectFailCount = 0;

			}
		}
		getDHCPState();
	}

	public static boolean stopDHCPCD() {
		SystemProperties.set("ctl.stop", "dhcpcd");
		return false;
	}

	/**
	 * Returns true when init reports dhcpcd as "stopped" or "running" right after the start
	 * request; otherwise it waits one second and returns false.
	 */
	public static boolean runDHCPCD() {
		boolean mRun_Result = false;
		SystemProperties.set("ctl.start", "dhcpcd");
		String mount_rt = SystemProperties.get("init.svc.dhcpcd", "");
		Log.d(TAG, "dhcpcd result: " + mount_rt);
		if (mount_rt != null && mount_rt.equals("stopped")) {
			Log.d(TAG, "runDHCP success!");
			mRun_Result = true;
		} else if (mount_rt != null && mount_rt.equals("running")) {
			Log.d(TAG, "runDHCP success!");
			mRun_Result = true;
		} else {
			try {
				Thread.sleep(1000);
				mRun_Result = false;
			} catch (Exception e) {
				Log.d(TAG, "runDHCP fail!");
				mRun_Result = false;
			}

		}
		return mRun_Result;
	}
}
