/*
 * Reacts to a local broadcast carrying a "result" flag by checking the upgrade fields held in
 * TcpProcessAcceptedData. It acts only when the result is true, an upgrade is announced and the
 * offered version differs from Constant.SOFTWARE_VERSION. It then fetches the package on a new
 * thread with download, into the app's files directory as upgrade.apk, and sends the upgrade state
 * report with success or a download failure. A class-wide flag lets only one fetch run at a time.
 */
package com.jallevia.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.ui.TcpSendData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.HttpUtils;
import com.jallevia.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Local receiver of the gateway's upgrade information (registered by
 * TcpAcceptData). When the gateway offers a software version other than
 * Constant.SOFTWARE_VERSION, it fetches the package over HTTP with the account
 * the gateway gave (TcpProcessAcceptedData.URL, name, password) and reports
 * the outcome with the upgrade state report command.
 */
public class UpgradeReceiver extends BroadcastReceiver {

	private static final String TAG = "UpgradeReceiver";
	public static final byte UPGRADE_FAIL = 0;
	public static final byte UPGRADE_SUCCESS = 1;
	public static final byte FAIL_REASON_NONE = 0;
	public static final byte FAIL_REASON_DOWNLOAD = 1;
	public static final String PACKAGE_FILE = "upgrade.apk";
	/**
	 * Static, so the one-at-a-time rule holds across all receiver instances; it is read and
	 * written only under the class lock.
	 */
	private static boolean isDownloading = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean res = intent.getBooleanExtra("result", false);
		Log.d(TAG, "action=" + intent.getAction() + " result=" + res
				+ " upgradeStatus=" + TcpProcessAcceptedData.upgradeStatus
				+ " version=" + TcpProcessAcceptedData.version
				+ " software version=" + Constant.SOFTWARE_VERSION);
		// A false or missing result, or the no-upgrade state, ends here without a report.
		if (!res || TcpProcessAcceptedData.upgradeStatus == TcpProcessAcceptedData.NONE_UPGRADE) {
			return;
		}
		String version = TcpProcessAcceptedData.version;
		// An empty or identical version needs no fetch, and nothing is reported.
		if (version == null || version.length() == 0 || version.equals(Constant.SOFTWARE_VERSION)) {
			Log.d(TAG, "no upgrade needed");
			return;
		}
		// The test and the set happen under one lock, so two broadcasts close together cannot both
		// start a fetch; the second returns without a report.
		synchronized (UpgradeReceiver.class) {
			if (isDownloading) {
				Log.d(TAG, "already fetching the upgrade package");
				return;
			}
			isDownloading = true;
		}
		// The account is copied before the thread starts, so later changes to these static fields
		// do not affect a fetch already under way.
		final String url = TcpProcessAcceptedData.URL;
		final String name = TcpProcessAcceptedData.name;
		final String password = TcpProcessAcceptedData.password;
		final File file = new File(context.getFilesDir(), PACKAGE_FILE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = download(url, name, password, file);
				Log.d(TAG, "upgrade package " + (ok ? "fetched" : "not fetched"));
				if (ok) {
					TcpSendData.sendUpgradeStateReportCmd(UPGRADE_SUCCESS, FAIL_REASON_NONE);
				} else {
					TcpSendData.sendUpgradeStateReportCmd(UPGRADE_FAIL, FAIL_REASON_DOWNLOAD);
				}
				// Cleared after the report is sent, whether the fetch succeeded or not, so the
				// next announcement can fetch again.
				synchronized (UpgradeReceiver.class) {
					isDownloading = false;
				}
			}
		}).start();
	}

	/** Fetches url into file, with HTTP basic authentication when a name is given. */
	static boolean download(String url, String name, String password, File file) {
		// A missing address is a failure, reported as a download failure.
		if (url == null || url.length() == 0) {
			return false;
		}
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		HttpURLConnection conn = null;
		try {
			conn = HttpUtils.openConnection(url, name, password);
			// Ten seconds to connect and thirty per read, so a stalled server ends in an
			// IOException and a failure report.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// A non-200 answer returns before the file is opened, so any earlier package file
			// stays as it was.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "upgrade server answers " + conn.getResponseCode());
				return false;
			}
			InputStream in = conn.getInputStream();
			// Opening the stream replaces any earlier package from the start.
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "fetching the upgrade package failed: " + e.getMessage());
			// A failure part way through can leave a partial file, which is deleted here.
			file.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
