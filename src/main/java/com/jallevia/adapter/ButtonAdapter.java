/*
 * Builds one button per detection point for the security screen. Names and light states come from
 * the static arrays in TcpProcessAcceptedData, and each button is stored into the static
 * Security.dp array at its position, so other code can reach the buttons directly. In demo mode,
 * fixed labels and an off light are shown instead. Outside demo mode, the background is chosen
 * from the point's setting status under the current security mode combined with its alarm status.
 */
package com.jallevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.ui.Security;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

public class ButtonAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private int buttonAmount;
	private Context mContext;
	private static final String TAG = "ButtonAdapter";
	/**
	 * Sized from DPNumber when the adapter is created, so every position passed to getView must
	 * stay below that count.
	 */
	String[] dNames = new String[TcpProcessAcceptedData.DPNumber];

	@Override
	public int getCount() {
		return buttonAmount;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Log.d(TAG, "contentView init :" + position);
		// A fresh view is inflated on every call and contentView is not reused.
		// Security.dp[position] therefore always refers to the button most recently built for that
		// position.
		contentView = mInflater.inflate(R.layout.itembutton, null);
		// Demo mode skips the received data and labels each button with a fixed prefix and its
		// index.
		if (RegisterActivity.isdemo) {
			Security.dp[position] = (Button) contentView
					.findViewById(R.id.itembutton);
			Security.dp[position].setText("偵測點 " + position);
			Security.dp[position].setBackgroundResource(R.drawable.light_off);
			Security.dp[position].setTextColor(0xffffffff);
		} else {
			// The name is decoded from the received bytes using the stored length, since the
			// buffer may be longer than the name.
			byte[] buffer = TcpProcessAcceptedData.DPName[position];
			int len = TcpProcessAcceptedData.DPNameLength[position];
			dNames[position] = DataConversion.UTF8ByteToString(buffer, len);

			// The eight built-in English default names are swapped for localized strings. Any
			// other name, including one a user renamed, is shown exactly as received.
			if (dNames[position].equals("Front Door"))
				dNames[position] = Constant.ehomeContext
						.getString(R.string.di1_default_name);
			else if (dNames[position].equals("Back Door"))
				dNames[position] = Constant.ehomeContext
						.getString(R.string.di2_default_name);
			else if (dNames[position].equals("Window"))
				dNames[position] = Constant.ehomeContext
						.getString(R.string.di3_default_name);
			else if (dNames[position].equals("Gas"))
				dNames[position] = Constant.ehomeContext
						.getString(R.string.di4_default_name);
			else if (dNames[position].equals("Emergency"))
				dNames[position] = Constant.ehomeContext
						.getString(R.string.di5_default_name);
			else if (dNames[position].equals("Node 6"))
				dNames[position] = Constant.ehomeContext
						.getString(R.string.di6_default_name);
			else if (dNames[position].equals("Security Setting"))
				dNames[position] = Constant.ehomeContext
						.getString(R.string.di7_default_name);
			else if (dNames[position].equals("Doorbell"))
				dNames[position] = Constant.ehomeContext
						.getString(R.string.di8_default_name);

			if (TcpProcessAcceptedData.DPNumber > 0) {
				Security.dp[position] = (Button) contentView
						.findViewById(R.id.itembutton);
				Security.dp[position].setText(dNames[position]);
				Security.dp[position].setTextColor(0xffffffff);
				// settingStatus stays 0 unless it is read below. A 0 matches none of the branches,
				// so the button keeps the background from its layout.
				byte settingStatus = 0;
				if (Security.dp[position] != null) {
					int status;
					status = TcpProcessAcceptedData.currentSecurityMode;
					// DPSettingStatus is indexed first by the current security mode and then by
					// the point, so the same point can have a different setting in each mode.
					settingStatus = TcpProcessAcceptedData.DPSettingStatus[status][position];
				}

				byte state = TcpProcessAcceptedData.DPAlarmStatus[position];
				byte attribute = TcpProcessAcceptedData.DPAttribute[TcpProcessAcceptedData.currentSecurityMode][position];

				// Point 6 with attribute 0x03 and point 7 with attribute 0x04 bypass the status
				// table and always show light_off.
				if (!(position == 6 && attribute == 0x03)
						&& !(position == 7 && attribute == 0x04)) {
					// Setting 2 shows light_on when state is 1 and light_alarm otherwise. Setting
					// 1 shows light_off or light_off_alarm, and setting 3 shows light_imortal or
					// light_alarm. For example, setting 1 with state 0 gives light_off_alarm.
					if (settingStatus == 2) {
						if (state == 1) {
							if (Security.dp[position] != null)
								Security.dp[position]
										.setBackgroundResource(R.drawable.light_on);
						} else {
							if (Security.dp[position] != null)
								Security.dp[position]
										.setBackgroundResource(R.drawable.light_alarm);
						}
					} else if (settingStatus == 1) {
						if (state == 1) {
							if (Security.dp[position] != null)
								Security.dp[position]
										.setBackgroundResource(R.drawable.light_off);
						} else {
							if (Security.dp[position] != null)
								Security.dp[position]
										.setBackgroundResource(R.drawable.light_off_alarm);
						}
					} else if (settingStatus == 3) {
						if (state == 1) {
							if (Security.dp[position] != null)
								Security.dp[position]
										.setBackgroundResource(R.drawable.light_imortal);
						} else {
							if (Security.dp[position] != null)
								Security.dp[position]
										.setBackgroundResource(R.drawable.light_alarm);
						}
					}
				} else {
					Security.dp[position]
							.setBackgroundResource(R.drawable.light_off);
				}
			}
		}
		Log.d(TAG, "Button init :" + position);
		return contentView;
	}

	/**
	 * Changes only how many buttons the grid asks for, and it must not exceed the size of dNames.
	 */
	public void setButtonAmount(int buttonAmount) {
		this.buttonAmount = buttonAmount;
	}

	public ButtonAdapter(Context context, int buttonAmount) {
		this.buttonAmount = buttonAmount;
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

}
