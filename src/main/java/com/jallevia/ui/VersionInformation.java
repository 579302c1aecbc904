/*
 * Shows the phone number, app version and Android release, and runs a security-password check that
 * can reset all saved settings. A click sends a password check with null and arms message 8888 for
 * 6000 ms. The receiver for action "20506" cancels 8888 and then either prompts for the password,
 * takes the failure path after a rejected password, or posts a reset. After a password is entered,
 * handler_2 polls with message 9999 every 500 ms until flag is set by a successful reset or count
 * reaches 20. The fields showPWDErrorHint, count and flag are shared by the receiver, the dialog
 * listeners and the handler.
 */
package com.jallevia.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.EhomeApplication;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.service.AlarmService;
import com.jallevia.service.NotifyService;
import com.jallevia.service.RingService;
import com.jallevia.service.TcpAcceptData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

public class VersionInformation extends SubContent implements View.OnClickListener {

	private final static String TAG = "VersionInformation";
	private TextView phoneNumber;
	private TextView apVersion;
	private TextView fpgaVersion;
	private Button mImageView;// 主要来接收点击的事件
	private BroadcastReceiver broadcastReceiver;
	private boolean showPWDErrorHint = false; // 如果不是由密码错误影响，不显示密码错误提示框

	// 密码错误就关闭提示框并显示错误提示框，一次都无错误就显示请求失败提示框并关闭
	private int count = 0;
	private boolean flag = false; // 为true时，即成功request了，向下运行不应该有提示超时了
	private Handler handler_2 = new handler();
	private ProgressDialog progressDialog;

	public VersionInformation(Context context, View mView) {
		super(context, mView);
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
	}

	@Override
	public void bind() {
		mImageView = (Button) mView.findViewById(R.id.iv_version_information_retrieve);
		// In demo mode the button gets no listener, so the check cannot be started.
		if (!RegisterActivity.isdemo)
			mImageView.setOnClickListener(this);
		phoneNumber = (TextView) mView.findViewById(R.id.tv_version_phone_number);
		phoneNumber.setText(FileUtils.getIniKey("phonenum"));
		apVersion = (TextView) mView.findViewById(R.id.tv_version_ap_version);
		fpgaVersion = (TextView) mView.findViewById(R.id.tv_version_fpga_version);
		apVersion.setText(Constant.SOFTWARE_VERSION);

		// 输出Android系统版本和设备型号

		StringBuilder sb = new StringBuilder();
		sb.append("Product Model: ");
		sb.append(Build.MODEL);
		sb.append(",  ");
		sb.append(Build.VERSION.SDK);
		sb.append(", ");
		sb.append(Build.VERSION.RELEASE);
		Log.i(TAG, sb.toString());

		// An empty release string falls back to the fixed label "Android2.2".
		if ("".equals(Build.VERSION.RELEASE)) {
			fpgaVersion.setText("Android2.2");
		} else {
			fpgaVersion.setText("Android" + Build.VERSION.RELEASE);
		}
	}

	/**
	 * 查询按钮点击后的处理
	 */
	@Override
	public void onClick(View v) {
		// Cleared so that the next false result opens the password prompt instead of the failure
		// path.
		showPWDErrorHint = false;
		TcpSendData.sendCheckSecurityPasswordCmd(null);
		Message msg = new Message();
		msg.what = 8888;
		// The receiver removes this message on any reply, so the no-response toast appears only
		// when nothing comes back in time.
		handler_2.sendMessageDelayed(msg, 6000); // 六秒后执行处理超时操作
	}

	private void stopService() {
		mContext.stopService(new Intent(mContext, AlarmService.class));
		mContext.stopService(new Intent(mContext, NotifyService.class));
		mContext.stopService(new Intent(mContext, RingService.class));
		mContext.stopService(new Intent(mContext, TcpAcceptData.class));
	}

	@Override
	public void registerReceiver() {
		// Listens only for action "20506", whose boolean extra "result" carries the check outcome.
		broadcastReceiver = new receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("20506");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, filter);
		super.registerReceiver();
	}

	@Override
	public void unregisterReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
		super.unregisterReceiver();
	}

	/**
	 * Runs the reset, the poll loop and the no-response toast, keyed by message code.
	 */
	private class handler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20506:
				// A passed check wipes saved settings back to defaults. Setting flag makes any
				// pending 9999 poll stop without reporting failure, and confirming the dialog
				// marks the application for exit and finishes the activity.
				FileUtils.reset2default();
				phoneNumber.setText("");
				try {
					progressDialog.dismiss();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				flag = true;
				new AlertDialog.Builder(mContext).setMessage(R.string.reset_default_prompt).setPositiveButton(
						R.string.reset_default_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								((EhomeApplication) ((EhomeUIActivity) mContext).getApplication()).setExit(true);
								((EhomeUIActivity) mContext).finish();
							}
						}).create().show();
				break;
			case 9999:
				// Poll loop: with count starting at 0, it reschedules itself 20 times at 500 ms,
				// so failure is reported about 10 seconds after the password is sent unless flag
				// becomes true. At count 20 it shows the failure toast, dismisses the progress and
				// finishes the activity.
				if (!flag) {
					if (count != 20) {
						handler_2.sendEmptyMessageDelayed(9999, 500);
						count++;
					} else {
						Log.e(TAG, "get data fail");
						Toast.makeText(mContext, R.string.get_data_fail, Toast.LENGTH_LONG).show();
						try {
							progressDialog.dismiss();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						((EhomeUIActivity) mContext).finish();
					}
				}
				break;
			case 8888:
				Toast.makeText(mContext.getApplicationContext(), R.string.remote_no_response, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 *  处理接收到的密码认证结果信息
	 *
	 */
	private class receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as false.
			boolean res = intent.getBooleanExtra("result", false);
			handler_2.removeMessages(8888);
			if (res) {
				Log.i(TAG, "intent extra res is true");
				handler_2.sendEmptyMessage(20506);
				showPWDErrorHint = false;
			} else if (showPWDErrorHint) {
				// 该提示框已经关闭
				showPWDErrorHint = false;
				Log.d(TAG, "intent extra res is false");
				// Stops the running poll, then forces count to 20 and sends 9999 at once, so the
				// failure path runs immediately instead of waiting out the loop.
				handler_2.removeMessages(9999);
				count = 20;
				handler_2.sendEmptyMessage(9999);
			} else {
				// On a first false result, asks for the security password in a masked field.
				final EditText mEditText = new EditText(mContext);
				mEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				mEditText.setHint(R.string.security_password);
				mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				final EhomeDialog dialog = new EhomeDialog(mContext, mEditText);
				dialog.setTitle(R.string.version_title).setOnPositiveClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resends the check with the typed password and starts the poll;
						// showPWDErrorHint sends any further false result to the failure branch.
						TcpSendData.sendCheckSecurityPasswordCmd(mEditText.getText().toString());
						showPWDErrorHint = true;
						progressDialog.show();
						progressDialog.setContentView(new ProgressBar(mContext));
						count = 0;
						flag = false;
						handler_2.sendEmptyMessage(9999);
						dialog.dimiss();
					}
				}).setOnNegativeButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancelling clears the hint so a later false result prompts again.
						dialog.dimiss();
						showPWDErrorHint = false;
					}
				}).show();
			}
		}
	}

}
