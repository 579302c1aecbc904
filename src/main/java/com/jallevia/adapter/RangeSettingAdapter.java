/*
 * Supplies a fixed number of detection point buttons for a grid, each freshly inflated with white
 * text. In demo mode each button gets a numbered label and the off light. Otherwise the label is
 * decoded from the gateway's name bytes, and the background is looked up in RangeSetting.ht by the
 * point's setting state in the current profile.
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
import com.jallevia.ui.RangeSetting;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

/**
 * The detection point buttons of RangeSetting: one button a detection point,
 * named as the gateway names it, its background showing the point's setting
 * in the profile being edited (RangeSetting.currentMode).
 */
public class RangeSettingAdapter extends BaseAdapter {

	private static final String TAG = "RangeSettingAdapter";
	private LayoutInflater mInflater;
	private int buttonAmount;
	private Context mContext;

	public RangeSettingAdapter(Context context, int buttonAmount) {
		this.buttonAmount = buttonAmount;
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return buttonAmount;
	}

	@Override
	public Object getItem(int position) {
		// No data object backs a button; getView reads the gateway arrays by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// The passed-in view is never reused, so every call inflates a new button.
		contentView = mInflater.inflate(R.layout.rangeitembutton, null);
		Button button = (Button) contentView.findViewById(R.id.range_item_button);
		button.setTextColor(0xffffffff);
		if (RegisterActivity.isdemo) {
			button.setText("偵測點 " + position);
			button.setBackgroundResource(R.drawable.light_off);
			return contentView;
		}

		button.setText(DataConversion.UTF8ByteToString(
				TcpProcessAcceptedData.DPName[position],
				TcpProcessAcceptedData.DPNameLength[position]));

		// Both arrays are indexed by profile first and point second, so currentMode must be valid
		// before the grid is drawn.
		int mode = RangeSetting.currentMode;
		byte settingStatus = TcpProcessAcceptedData.DPSettingStatus[mode][position];
		byte attribute = TcpProcessAcceptedData.DPAttribute[mode][position];
		Log.d(TAG, "point " + position + " mode " + mode + " status "
				+ settingStatus + " attribute " + attribute);

		Integer background = null;
		// Point 6 with attribute 0x03 and point 7 with attribute 0x04 always show the off light.
		// So does a state missing from ht, or a null ht, because background then stays null.
		if (!(position == 6 && attribute == 0x03)
				&& !(position == 7 && attribute == 0x04)
				&& RangeSetting.ht != null) {
			// The table is keyed by the state as a decimal string; for example, state 2 looks up
			// "2".
			background = RangeSetting.ht.get(settingStatus + "");
		}
		button.setBackgroundResource(background != null ? background
				: R.drawable.light_off);
		return contentView;
	}
}
