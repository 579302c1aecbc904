/*
 * Turns a list of repair order records into two-line list rows. The first line joins the order
 * number, its state word and its repair kind word with "--" in bold black; the second shows the
 * date and time the order was made. Words come from string resources through getOrderStatus and
 * getOrderType, and unknown codes give empty fields. The adapter keeps the caller's list, so after
 * the caller changes it, adapterChanged redraws the rows.
 */
package com.jallevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallevia.R;
import com.jallevia.beans.RepairOrderMsgInfo;

import java.util.ArrayList;

/**
 * The review list of RepairOrderMsg: one row a repair order with its number,
 * state, kind of repair and the time it was made.
 */
public class RepairOrderMsgAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<RepairOrderMsgInfo> mRepairOrderMsgInfo = new ArrayList<RepairOrderMsgInfo>();
	private LayoutInflater inflater;

	public RepairOrderMsgAdapter(Context context, ArrayList<RepairOrderMsgInfo> mRepairOrderMsgInfos)
	{
		mContext = context;
		// This is the same list object as the caller's, so the caller's later changes show here
		// after adapterChanged.
		mRepairOrderMsgInfo = mRepairOrderMsgInfos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return mRepairOrderMsgInfo.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mRepairOrderMsgInfo.get(position);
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
		// Recycled rows reuse the holder stored as their tag, so only new rows pay for inflation
		// and view lookup.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.repair_order_msg_list_info, null);
			holder = new ViewHolder();
			holder.mContent = (TextView) convertView.findViewById(R.id.tv_repair_order_msg_info_content);
			holder.mTime = (TextView) convertView.findViewById(R.id.tv_repair_order_msg_info_time);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		RepairOrderMsgInfo temp = mRepairOrderMsgInfo.get(position);

		holder.mContent.setText(temp.getMsgId() + "--" + getOrderStatus(temp.getMsgStatus()) + "--"
				+ getOrderType(temp.getMsgType()));
		holder.mContent.getPaint().setFakeBoldText(true);
		holder.mContent.setTextColor(0xff000000);

		// Only the minute is padded to two digits; hour, month and day are not. Month 3, day 7,
		// hour 9 and minute 5 give ".../3/7--9:05".
		String minute = temp.getMsgMinute() + "";
		if (minute.length() == 1)
			minute = "0" + minute;
		holder.mTime.setText(temp.getMsgYear() + "/" + temp.getMsgMonth() + "/" + temp.getMsgDay() + "--"
				+ temp.getMsgHour() + ":" + minute);
		holder.mTime.setTextColor(0xff000000);

		return convertView;
	}

	/** Kind of repair, numbered 1..9 as MaintainRequestSubmitActivity sends it. */
	private String getOrderType(byte msgType)
	{
		switch (msgType)
		{
		case 1:
			return mContext.getString(R.string.door_window_repair_order);
		case 2:
			return mContext.getString(R.string.wall_repair_order);
		case 3:
			return mContext.getString(R.string.water_electricity_repair_order);
		case 4:
			return mContext.getString(R.string.security_function_repair_order);
		case 5:
			return mContext.getString(R.string.call_function_repair_order);
		case 6:
			return mContext.getString(R.string.network_function_repair_order);
		case 7:
			return mContext.getString(R.string.electrical_equipment_repair_order);
		case 8:
			return mContext.getString(R.string.door_lock_repair_order);
		case 9:
			return mContext.getString(R.string.others_repair_order);
		default:
			// Any other code leaves the kind empty after the last dashes.
			return "";
		}
	}

	private String getOrderStatus(byte msgStatus)
	{
		// Only states 1 to 3 (not handled, in hand, done) have words; any other state gives an
		// empty field between the dashes.
		switch (msgStatus)
		{
		case 1:
			return mContext.getString(R.string.repair_order_not_deal);
		case 2:
			return mContext.getString(R.string.repair_order_dealing);
		case 3:
			return mContext.getString(R.string.repair_order_dealt);
		default:
			return "";
		}
	}

	private class ViewHolder
	{
		TextView mContent, mTime;
	}

	/**
	 * Call after changing the shared list, so the list view reads it again.
	 */
	public void adapterChanged()
	{
		this.notifyDataSetChanged();
	}
}
