/*
 * Lists card-reader cards, showing each card's name, id, type and lost or available status. Rows
 * cache their four text views in a ViewHolder tag. The adapter holds the caller's list rather than
 * a copy, so after that list changes, adapterChanged must be called to redraw.
 */
package com.jallevia.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallevia.R;
import com.jallevia.beans.CardReaderInfo;

import java.util.ArrayList;

public class CardReaderAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * This initial empty list is replaced by the constructor argument.
	 */
	private ArrayList<CardReaderInfo> mCardReaderInfos = new ArrayList<CardReaderInfo>();
	private LayoutInflater inflater;

	public CardReaderAdapter(Context context, ArrayList<CardReaderInfo> mCardReaderInfos)
	{
		mContext = context;
		this.mCardReaderInfos = mCardReaderInfos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return mCardReaderInfos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mCardReaderInfos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// The holder is created once per inflated row and recovered from the tag when a row is
		// recycled.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.card_reader_card_info, null);
			holder = new ViewHolder();
			holder.mName = (TextView) convertView.findViewById(R.id.tv_card_reader_card_info_name);
			holder.mId = (TextView) convertView.findViewById(R.id.tv_card_reader_card_info_id);
			holder.mType = (TextView) convertView.findViewById(R.id.tv_card_reader_card_info_type);
			holder.mStatus = (TextView) convertView.findViewById(R.id.tv_card_reader_card_info_status);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if (mCardReaderInfos != null)
		{
			CardReaderInfo temp = mCardReaderInfos.get(position);
			holder.mName.setText(temp.getName());
			holder.mId.setText(temp.getCardid());
			// The raw byte attribute and status are turned into localized labels by the helpers
			// below.
			holder.mType.setText(getTypeName(temp.getCardAttribute()));
			holder.mStatus.setText(getStatusName(temp.getStatus()));
		}
		
		// getDimension returns pixels, so the size is applied as COMPLEX_UNIT_PX. Name and id are
		// 5 px smaller than type and status: with a dimension of 20 px, they get 15 px while type
		// and status get 20 px.
		holder.mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_font_size) - 5);
		holder.mId.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_font_size) - 5);
		holder.mType.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_font_size));
		holder.mStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_font_size));
		

		return convertView;
	}

	/**
	 * Only status 2 counts as lost, and every other value is shown as available.
	 */
	private String getStatusName(byte status)
	{
		return (status == 2) ? mContext.getString(R.string.card_reader_setting_lost)
				: mContext.getString(R.string.card_reader_setting_available);
	}

	/**
	 * Attribute 1 is normal and 2 is security. Any other value, including 0, falls through to
	 * admin.
	 */
	private String getTypeName(byte cardAttribute)
	{
		return (cardAttribute == 1) ? mContext.getString(R.string.card_reader_normal)
				: (cardAttribute == 2) ? mContext.getString(R.string.card_reader_security)
						: mContext.getString(R.string.card_reader_admin);
	}

	private class ViewHolder
	{
		TextView mName, mId, mType, mStatus;
	}

	/**
	 * Call this after changing the shared card list so the visible rows are rebuilt from it.
	 */
	public void adapterChanged()
	{
		this.notifyDataSetChanged();
	}
}
