/*
 * Hosts one sub-screen inside a shared frame with home and back buttons. It copies the layout and
 * class choices from the launching intent into the application object, then fills the content area
 * with one of two things: a custom view built by reflection, or an inflated layout with a
 * SubContent controller bound to it by reflection. When a controller was built, the start, stop,
 * pause, destroy and attach callbacks are forwarded to it. A local broadcast receiver, registered
 * in onStart and removed in onStop, sets the security profile button text from profile data held
 * by TcpProcessAcceptedData.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jallevia.EhomeActivity;
import com.jallevia.EhomeApplication;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class EhomeUIActivity extends Activity {

	private static final String TAG = "EhomeUIActivity";

	public static boolean getToken = false;

	private LinearLayout mLinearLayout;
	private View subView;
	private Button currentModel;

	private LayoutInflater mLayoutInflater;

	private RelativeLayout relativeLayout;

	private SubContent mSubContent;

	EhomeApplication app;
	private Button btn_goback;
	private Button btn_gohome;
	private String layoutClass;
	/**
	 * Overwritten from the "result" extra by every broadcast, including show and hide, which never
	 * send that extra through this code and so leave it false.
	 */
	private boolean dataFlag = false;

	/**
	 * For "-28670" and "20501" the profile label is refreshed only when the broadcast carries
	 * result true. "hide" restores the default label, and "show" is received but ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			dataFlag = intent.getBooleanExtra("result", false);
			String action = intent.getAction();
			if (action.equalsIgnoreCase("-28670")) {
				if (dataFlag)
					setCurrentMode();
			} else if (action.equals("20501")) {
				if (dataFlag)
					setCurrentMode();
			} else if ("com.jallevia.EhomeActivity.show".equals(action)) {
				// nothing to do when shown
			} else if ("com.jallevia.EhomeActivity.hide".equals(action)) {
				defaultCurrentMode();
			}
		}
	};
	/**
	 * Twelve slots. setCurrentMode writes indexes 0 to PROFILE_NUMBER-1, so PROFILE_NUMBER must
	 * not exceed 12, or the loop throws ArrayIndexOutOfBoundsException.
	 */
	private String[] profileName = new String[12];

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置软键盘不要遮盖到Activity的控件上
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The no-title request above must come before this call, because Android rejects window
		// features requested once content has been set.
		setContentView(R.layout.sub);
		// 得到LayoutInflater服务的对象
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mLinearLayout = (LinearLayout) findViewById(R.id.ll_sub_content);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_sub);
		app = (EhomeApplication) getApplication();

		// Must run before InflateSubLayout, which reads the layout id and class name this stores
		// in the application, and the layoutClass field it sets.
		getIntentInfo();
		// ************************加载子界面***************************************
		InflateSubLayout();

		// Looked up in the frame layout after the sub-view is inserted. The receiver, onStart and
		// setCurrentMode write its text.
		currentModel = (Button) findViewById(R.id.home_outsecurity);

		btn_gohome = (Button) findViewById(R.id.btn_home_gohome);
		btn_goback = (Button) findViewById(R.id.btn_goback);
		btn_gohome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(EhomeUIActivity.this,
						EhomeActivity.class));
				finish();
			}
		});

		btn_goback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "EhomeUIActivity btn_goback");
				finish();
			}
		});

	}

	/**
	 * The reflection path is taken only when the application holds no layout id (-1), no class
	 * name, and the intent gave a layoutClass. Any other case inflates the stored layout id. A
	 * failure caught by the outer handler, such as inflating id -1 or adding a null subView after
	 * reflection failed, sends the user to EhomeActivity and ends this screen.
	 */
	public void InflateSubLayout() {
		try {

			// 没有layoutid和classname时，用layoutClass反射创建自定义的view
			if (app.getLayoutId() == -1 && app.getClassName() == null
					&& layoutClass != null) {
				Class mConstructorSignature[] = new Class[] { Context.class };

				try {
					Class<?> temp = Class.forName(layoutClass);
					Constructor<?> mConstructor = temp
							.getConstructor(mConstructorSignature);

					// This path creates no SubContent, so mSubContent stays null and the lifecycle
					// forwarding below does nothing.
					subView = (View) mConstructor.newInstance(this);

				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} else {

				// layoutid是layout的id，inflate后就成为了view对象
				subView = mLayoutInflater.inflate(app.getLayoutId(), null);

				// Must follow inflation, because the controller's constructor receives the freshly
				// inflated subView.
				bind();
			}

			// 把子view加入到内容区域，先移除之前的子view
			mLinearLayout.removeAllViews();
			mLinearLayout.addView(subView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG,
					"***************EhomeUIActivity============="
							+ "InflateSubLayout exception.......");
			startActivity(new Intent(this, EhomeActivity.class));
			finish();
		}
	}

	/**
	 * Layout id and class name are overwritten only when the intent carries them, so values left
	 * by an earlier screen persist in the application. layoutClass, by contrast, becomes null when
	 * absent. Example: an intent with only layoutClass, while the application still holds an
	 * earlier layout id, takes the inflate branch with that old layout.
	 */
	public void getIntentInfo() {
		Intent mIntent = getIntent();

		if (mIntent.getIntExtra("layoutId", -1) != -1) {
			app.setLayoutId(mIntent.getIntExtra("layoutId", -1));
		}
		if (mIntent.getStringExtra("className") != null) {
			app.setClassName(mIntent.getStringExtra("className"));
		}

		layoutClass = mIntent.getStringExtra("layoutClass");

		Log.d(TAG, "layoutId:" + app.getLayoutId());
		Log.d(TAG, "className:" + app.getClassName());
	}

	// 利用反射绑定界面
	public void bind() {
		// The named class needs a public (Context, View) constructor and must be a SubContent.
		// Reflection errors are only printed, leaving mSubContent unchanged. A null class name or
		// a cast failure escapes to InflateSubLayout's outer catch.
		Class mConstructorSignature[] = new Class[] { Context.class, View.class };
		try {
			Class<?> temp = Class.forName(app.getClassName());
			Constructor<?> mConstructor = temp
					.getConstructor(mConstructorSignature);
			mSubContent = (SubContent) mConstructor.newInstance(
					EhomeUIActivity.this, subView);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	protected void onStart() {
		IntentFilter filter = new IntentFilter("20501");
		filter.addAction("-28670");
		filter.addAction("com.jallevia.EhomeActivity.show");
		filter.addAction("com.jallevia.EhomeActivity.hide");

		// In demo mode the label is neither reset nor queried from the unit.
		if (!RegisterActivity.isdemo) {
			defaultCurrentMode();
			TcpSendData.sendQueryCurrentSecurityProfileCmd();
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				filter);

		if (mSubContent != null) {
			mSubContent.registerReceiver();
			mSubContent.bind();
		}

		// Decremented here and incremented in onStop, so each start/stop pair leaves the counter
		// unchanged. The broadcast announces every change.
		Constant.NOTIFYSTATUS--;
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("notification show action"));

		FileUtils.setBackground(relativeLayout);

		// **************************************************
		if (app.getLayoutId() == R.layout.communitypage) {
			// community界面时，返回按钮看不见
			btn_goback.setVisibility(View.INVISIBLE);
		} else {// 普通的界面，可以显示
			btn_goback.setVisibility(View.VISIBLE);
		}
		// **************************************************

		EhomeApplication mApp = (EhomeApplication) getApplication();
		// Checked after setup, so an exiting app still completes onStart before finishing.
		if (mApp.isExit()) {
			finish();
		}

		super.onStart();
	}

	protected void onStop() {

		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		if (mSubContent != null) {
			mSubContent.unregisterReceiver();
		}
		// Records this class as the last activity that stopped.
		Constant.ACTIVITYCLASS = getClass();
		Constant.NOTIFYSTATUS++;
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("notification show action"));

		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mSubContent != null) {
			mSubContent.onPause();
		}

	}

	protected void onDestroy() {
		if (mSubContent != null) {
			mSubContent.onDestroy();
		}

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {

			Uri uri = data.getData();
			Log.d(TAG, "==================onActivityResult:uri is"
					+ uri.toString());
			// Stores the picked image's URI under the key "background", then frees the old
			// drawable and reapplies the frame background.
			FileUtils.setIniKey("background", uri.toString());

			FileUtils.recycleDrawable();
			FileUtils.setBackground(relativeLayout);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each profile name is decoded from its UTF-8 bytes and stored length. The five fixed names
	 * are matched case-insensitively and replaced by localized strings, and other names are kept
	 * as sent. Example: if currentSecurityMode is 1 and name 1 is "HOME", the button shows the
	 * prefix string followed by R.string.home.
	 */
	private void setCurrentMode() {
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

	private void defaultCurrentMode() {
		currentModel.setText(getString(R.string.at_home_mode_on));
	}

	/**
	 * 按Home键时回到桌面
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The launcher is opened only while InnerBroadcast.isbroadcast is false, and the key is
		// still passed on to the default handling.
		if (KeyEvent.KEYCODE_HOME == keyCode && !InnerBroadcast.isbroadcast) {
			// 返回到到主界面
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAttachedToWindow() {

		if (mSubContent != null) {
			mSubContent.onAttachedToWindow();
		}

		// Only below API 14 is the window type switched to keyguard; newer versions keep the
		// default type.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		}
		super.onAttachedToWindow();
	}
}
