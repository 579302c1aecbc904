/*
 * Turns a list of appointment records into list rows of bold black text, one row per record.
 * getView builds each row by joining, with "--", the record's number, its date and weekday, its
 * start and end time, its facility name and a state phrase. All words come from string resources
 * through the three private helpers. The adapter holds the caller's own list, so a caller that
 * changes that list calls adapterChanged to redraw the rows.
 */
package com.jallevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallevia.R;
import com.jallevia.beans.PublicAppointmentMsgInfo;

import java.util.ArrayList;

/**
 * The review list of PublicAppointmentMsg: one row a facility appointment with
 * its number, date, time span, facility and state, worded as
 * AppointTypeSelectActivity words the latest appointment.
 */
public class PublicAppointmentMsgAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<PublicAppointmentMsgInfo> mPublicAppointmentMsgInfo = new ArrayList<PublicAppointmentMsgInfo>();
	private LayoutInflater inflater;

	public PublicAppointmentMsgAdapter(Context context, ArrayList<PublicAppointmentMsgInfo> mPublicAppointmentMsgInfos)
	{
		mContext = context;
		// The caller's list object itself is kept, replacing the empty initial list, so getCount
		// and getView follow whatever the caller later puts into it.
		mPublicAppointmentMsgInfo = mPublicAppointmentMsgInfos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return mPublicAppointmentMsgInfo.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mPublicAppointmentMsgInfo.get(position);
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
		// Rows are recycled: a row is inflated only when the list view has no old row to reuse,
		// and the holder stored as its tag saves the findViewById lookup on reuse.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.appointment_msg_list_info, null);
			holder = new ViewHolder();
			holder.mMsgTitle = (TextView) convertView.findViewById(R.id.tv_appointment_msg_info_msgtitle);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		PublicAppointmentMsgInfo temp = mPublicAppointmentMsgInfo.get(position);

		// Example: weekday 3, start minute code 2 and state 3 with fail reason 1 give the number,
		// year, month and day words, the Wednesday word in brackets, the start hour with the
		// second minute word, the division word, the end time, then the name and the fail word
		// with the first reason in brackets. A null name leaves an empty field between the dashes.
		String strVal = temp.getMsgId() + "--"
				+ temp.getMsgYear() + mContext.getString(R.string.choose_reservation_Year)
				+ temp.getMsgMonth() + mContext.getString(R.string.choose_reservation_Month)
				+ temp.getMsgDay() + mContext.getString(R.string.choose_reservation_Day)
				+ getWeekday(temp.getMsgWeekday())
				+ temp.getMsgStartHour() + getDetailTime(temp.getMsgStartMinute())
				+ mContext.getString(R.string.choose_reservation_time_division)
				+ temp.getMsgEndHour() + getDetailTime(temp.getMsgEndMinute())
				+ "--" + (temp.getMsgName() == null ? "" : temp.getMsgName())
				+ "--" + getMessageStatus(temp.getMsgStatus(), temp.getMsgFailReason());
		holder.mMsgTitle.setText(strVal);
		// Styling is set on every call, for new and recycled rows alike, so each row is drawn the
		// same way.
		holder.mMsgTitle.getPaint().setFakeBoldText(true);
		holder.mMsgTitle.setTextColor(0xff000000);

		return convertView;
	}

	private String getWeekday(byte weekday)
	{
		int[] days = { R.string.choose_reservation_Monday, R.string.choose_reservation_Tuesday,
				R.string.choose_reservation_Wednesday, R.string.choose_reservation_Thursday,
				R.string.choose_reservation_Friday, R.string.choose_reservation_Saturday,
				R.string.choose_reservation_Sunday };
		// Weekday runs from 1 (Monday) to 7 (Sunday) in the order of the table above; any other
		// value leaves the weekday out instead of indexing outside the table.
		if (weekday < 1 || weekday > 7)
			return "";
		return "(" + mContext.getString(days[weekday - 1]) + ")";
	}

	/** Minute code 1..4 of the appointment protocol. */
	private String getDetailTime(byte type)
	{
		switch (type)
		{
		case 1:
			return mContext.getString(R.string.choose_reservation_minute_1);
		case 2:
			return mContext.getString(R.string.choose_reservation_minute_2);
		case 3:
			return mContext.getString(R.string.choose_reservation_minute_3);
		case 4:
			return mContext.getString(R.string.choose_reservation_minute_4);
		default:
			// A code outside 1..4 adds nothing after the hour.
			return "";
		}
	}

	private String getMessageStatus(byte status, byte failReason)
	{
		int[] reasons = { R.string.reservation_order_fail_reason_1, R.string.reservation_order_fail_reason_2,
				R.string.reservation_order_fail_reason_3, R.string.reservation_order_fail_reason_4,
				R.string.reservation_order_fail_reason_5, R.string.reservation_order_fail_reason_6,
				R.string.reservation_order_fail_reason_7 };
		String strStatus;
		// States 1 (not handled) and 2 (accepted) return at once. Only 3 (failed) and 4
		// (cancelled) can carry a reason, and an unknown state gives an empty field.
		if (status == 1)
			return mContext.getString(R.string.reservation_order_not_deal);
		else if (status == 2)
			return mContext.getString(R.string.reservation_order_ok);
		else if (status == 3)
			strStatus = mContext.getString(R.string.reservation_order_fail);
		else if (status == 4)
			strStatus = mContext.getString(R.string.reservation_order_cancel);
		else
			return "";
		// Reasons 1..7 map to the table in order, so failReason 2 appends the second reason in
		// brackets; 0 or any other value leaves the state word alone.
		if (failReason >= 1 && failReason <= 7)
			strStatus += "(" + mContext.getString(reasons[failReason - 1]) + ")";
		return strStatus;
	}

	private class ViewHolder
	{
		TextView mMsgTitle;
	}

	/**
	 * Call after changing the shared list, so the list view asks getCount and getView again.
	 */
	public void adapterChanged()
	{
		this.notifyDataSetChanged();
	}
}
