/*
 * Shows a camera as a stream of still pictures. onCreate builds the picture address from the
 * extras through Monitor_webcam.getCameraUrl. onStart starts a worker thread that fetches one
 * picture with getPicture, posts it to the handler for the ImageView (or posts a connecting notice
 * on failure), then sleeps and repeats. onStop ends the worker and drops its queued messages, so
 * each visible period runs exactly one worker.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.service.AlarmService;
import com.jallevia.utils.HttpUtils;
import com.jallevia.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * View of an IP camera of the other types (camera type > 1): the camera's
 * still pictures, fetched one after another over HTTP and shown in an
 * ImageView. Opened with the same extras as Monitor_webcam; without a "url"
 * the picture is the camera's /snapshot.cgi.
 */
public class Monitor_webcam_wanscam extends Activity implements OnClickListener {

	private static final String TAG = "Monitor_webcam_wanscam";
	private static final int SHOW_PIC = 1;
	private static final int CONNECTING = 2;
	private ImageView mShowPic;
	private TextView mConnecting;
	private String picUrl;
	private String adminName = "";
	private String adminPwd = "";
	/**
	 * The worker runs only while this field names it. It is volatile, so the worker sees onStop's
	 * null at its next loop check.
	 */
	private volatile Thread picThread;

	/**
	 * Runs on the main thread, where the views may be touched; the worker only sends messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PIC:
				mShowPic.setImageBitmap((Bitmap) msg.obj);
				// An arriving picture hides the connecting notice, so the notice shows only while
				// fetches fail.
				mConnecting.setVisibility(View.GONE);
				break;
			case CONNECTING:
				mConnecting.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monitor_webcam_wanscam);

		String src = "";
		String url = "";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			adminName = bundle.getString("adminname");
			adminPwd = bundle.getString("adminpwd");
			url = bundle.getString("url");
			Log.d(TAG, "src: " + src + " camera type: " + bundle.getByte("camera type"));
		}
		if (url == null || url.length() == 0) {
			url = "/snapshot.cgi";
		}
		picUrl = Monitor_webcam.getCameraUrl(src, url);
		Log.d(TAG, "picture url " + picUrl);

		mShowPic = (ImageView) findViewById(R.id.img_show_pic);
		mConnecting = (TextView) findViewById(R.id.txt_connecting);
		Button goback = (Button) findViewById(R.id.webcam_goback);
		goback.setOnClickListener(this);
		Button gohome = (Button) findViewById(R.id.webcam_gohome);
		gohome.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new thread is made on each start, because onStop ends the previous one.
		picThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// runs until onStop drops it
				while (picThread == Thread.currentThread()) {
					Bitmap bitmap = getPicture();
					if (bitmap != null) {
						handler.obtainMessage(SHOW_PIC, bitmap).sendToTarget();
					} else {
						handler.sendEmptyMessage(CONNECTING);
					}
					try {
						// At most about ten pictures a second while the camera answers, and one
						// try a second while it does not.
						Thread.sleep(bitmap != null ? 100 : 1000);
					} catch (InterruptedException e) {
						// If onStop interrupts the sleep, the loop exits at once instead of
						// waiting for its next check.
						break;
					}
				}
			}
		});
		picThread.start();
	}

	/** One picture from the camera, or null when it cannot be had. */
	private Bitmap getPicture() {
		HttpURLConnection conn = null;
		try {
			conn = HttpUtils.openConnection(picUrl, adminName, adminPwd);
			// Five-second limits bound how long one fetch can take before the loop checks its
			// field again.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// Any answer other than 200, such as 401 for a wrong account, gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d(TAG, "camera answers " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				// decodeStream also gives null for data it cannot decode, which the worker treats
				// like a failed fetch.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.d(TAG, "no picture: " + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webcam_goback:
			finish();
			break;
		case R.id.webcam_gohome:
			startActivity(new Intent(Monitor_webcam_wanscam.this, EhomeActivity.class));
			finish();
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Thread thread = picThread;
		// The field is cleared first, so the worker's loop test fails even if the interrupt lands
		// during a fetch.
		picThread = null;
		if (thread != null) {
			thread.interrupt();
		}
		// Without this, messages already queued would set a picture or notice after the view has
		// stopped.
		handler.removeMessages(SHOW_PIC);
		handler.removeMessages(CONNECTING);
		AlarmService.isMonitorIPCAM = false;
	}
}
