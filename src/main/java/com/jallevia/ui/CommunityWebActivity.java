package com.jallevia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallevia.R;
import com.jallevia.utils.Constant;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

/**
 * The community news page of Community: Community.communityURL in a WebView,
 * posted with the "data" extra (the news account) where Community gives one.
 */
public class CommunityWebActivity extends Activity {

	private static final String TAG = "CommunityWebActivity";
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zwave_control);

		mWebView = (WebView) findViewById(R.id.zwave_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());

		String data = null;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			data = bundle.getString("data");
		}
		Log.d(TAG, "news url " + Community.communityURL);
		if (data != null) {
			mWebView.postUrl(Community.communityURL, data.getBytes());
		} else {
			mWebView.loadUrl(Community.communityURL);
		}
		// the news is read: its notification, ini key and tile go
		Constant.mNotificationManager.cancel(5002);
		FileUtils.setIniKey("getCommunityNews", "0");
		LocalBroadcastManager.getInstance(Constant.ehomeContext)
		.sendBroadcast(new Intent("cancel_community_news_show"));
	}

	@Override
	protected void onDestroy() {
		mWebView.stopLoading();
		super.onDestroy();
	}
}
