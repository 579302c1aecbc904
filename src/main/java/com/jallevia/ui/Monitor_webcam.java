/*
 * Shows a camera's web page in a WebView, with an address bar and back and home buttons. onCreate
 * builds the address from the extras with getCameraUrl, puts it in the address bar and loads it.
 * The WebView client answers the camera's HTTP login with the extras' account, at most once per
 * load started here. Monitor_webcam_wanscam also uses getCameraUrl to build its picture address.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.service.AlarmService;
import com.jallevia.utils.Log;

/**
 * View of an IP camera of type "normal": the camera's web page in a WebView.
 * Opened by Monitor, NewZwaveControl and AlarmService with the extras "src"
 * (ip:port), "adminname", "adminpwd", "camera type" and "url".
 */
public class Monitor_webcam extends Activity implements OnClickListener {

	private static final String TAG = "Monitor_webcam";
	private WebView mWebView;
	private EditText mWebUrl;
	private String adminName = "";
	private String adminPwd = "";
	/**
	 * Set once the account has been offered; reset each time the Go button starts a new load.
	 */
	private boolean authTried = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monitor_webcam);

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
		String webUrl = getCameraUrl(src, url);

		mWebUrl = (EditText) findViewById(R.id.weburl);
		mWebUrl.setText(webUrl);
		Button go = (Button) findViewById(R.id.btn_go);
		go.setOnClickListener(this);
		Button goback = (Button) findViewById(R.id.webcam_goback);
		goback.setOnClickListener(this);
		Button gohome = (Button) findViewById(R.id.webcam_gohome);
		gohome.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.monitor_webcam);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {
				// answer the camera's login once with the account of the extras
				if (!authTried) {
					authTried = true;
					handler.proceed(adminName, adminPwd);
				} else {
					// A second challenge means the account was refused, so the request is
					// cancelled instead of sending the same account again.
					handler.cancel();
				}
			}
		});
		Log.d(TAG, "load " + webUrl);
		mWebView.loadUrl(webUrl);
	}

	/**
	 * The camera address: "url" when it is a whole address, else "src"
	 * (ip:port) with "url" as the path.
	 */
	static String getCameraUrl(String src, String url) {
		if (url != null && url.contains("://")) {
			return url;
		}
		String webUrl = "http://" + (src == null ? "" : src);
		if (url != null && url.length() > 0) {
			webUrl += url.startsWith("/") ? url : "/" + url;
		}
		return webUrl;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go:
			String webUrl = mWebUrl.getText().toString().trim();
			// Typed addresses without a scheme are taken as http.
			if (!webUrl.contains("://")) {
				webUrl = "http://" + webUrl;
			}
			authTried = false;
			mWebView.loadUrl(webUrl);
			break;
		case R.id.webcam_goback:
			finish();
			break;
		case R.id.webcam_gohome:
			startActivity(new Intent(Monitor_webcam.this, EhomeActivity.class));
			finish();
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen, by finish or otherwise, clears AlarmService.isMonitorIPCAM.
		AlarmService.isMonitorIPCAM = false;
	}

	@Override
	protected void onDestroy() {
		// Stops any page still loading before the activity is torn down.
		mWebView.stopLoading();
		super.onDestroy();
	}
}
