/*
 * Supplies the date buttons for the appointment picker, one button per slot up to buttonAmount.
 * The highlight is not stored in the adapter: each bind compares the row position with the static
 * AppointTimeSelectActivity.iSeletedDateItem. After that field changes, the grid must be redrawn
 * before the backgrounds follow it.
 */
package com.jallevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jallevia.R;
import com.jallevia.ui.AppointTimeSelectActivity;

public class AppintmentButtonAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private int buttonAmount;
	private Context mContext;
	int mItemImgIds, mItemImgSelectIds;
	private String[] mItemTexts;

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
		Button button = null;
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.appointmentbutton, null);
			button = (Button) contentView
					.findViewById(R.id.appointmentbutton);
		} else {
			button = (Button) contentView
					.findViewById(R.id.appointmentbutton);
		}

		// The selected position gets mItemImgSelectIds and every other position gets mItemImgIds.
		// For example, with iSeletedDateItem set to 2, only the third button is highlighted.
		if (position == AppointTimeSelectActivity.iSeletedDateItem) {
			button.setBackgroundResource(mItemImgSelectIds);
		} else {
			button.setBackgroundResource(mItemImgIds);
		}

		// When no text array is given, the buttons keep the text from the layout. When one is
		// given, it needs at least buttonAmount entries, because position indexes it directly.
		if (mItemTexts != null) {
			button.setText(mItemTexts[position]);
		}
		return contentView;
	}

	/**
	 * Changes only the count. The grid sees the new size after notifyDataSetChanged is called on
	 * this adapter.
	 */
	public void setButtonAmount(int buttonAmount) {
		this.buttonAmount = buttonAmount;
	}

	public AppintmentButtonAdapter(Context context, int buttonAmount,
			int ImgIds, int mItemImgSelectIds, String[] mItemTexts2) {
		this.buttonAmount = buttonAmount;
		this.mContext = context;
		this.mItemTexts = mItemTexts2;

		this.mItemImgIds = ImgIds;
		this.mItemImgSelectIds = mItemImgSelectIds;

		// The inflater comes from the system service of the given context, and getView uses it to
		// build each new button.
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
}
