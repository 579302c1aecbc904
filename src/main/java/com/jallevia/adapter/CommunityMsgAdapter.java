/*
 * Lists community messages, one row per CommunityMsgInfo, with a bold title line combining id,
 * read status, type and title, and a date line under it. getView stores the current message and
 * its padded minute in static fields, and getDate builds the date from those fields. Binding and
 * date formatting therefore have to happen in that order. The static context is shared by all
 * instances, and the most recently created adapter sets it.
 */
package com.jallevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallevia.R;
import com.jallevia.beans.CommunityMsgInfo;

import java.util.ArrayList;

public class CommunityMsgAdapter extends BaseAdapter
{
	/**
	 * Static, so creating another adapter replaces the context that the static getMessageType
	 * uses.
	 */
	private static Context mContext;
	private ArrayList<CommunityMsgInfo> mCommunityMsgInfo = new ArrayList<CommunityMsgInfo>();
	private LayoutInflater inflater;
	static String strDate;
	/**
	 * Set by getView for each row and read by getDate. Its value is the last row bound, not a
	 * fixed one.
	 */
	static CommunityMsgInfo temp;
	static String tempMinute;

	public CommunityMsgAdapter(Context context, ArrayList<CommunityMsgInfo> mCommunityMsgInfos)
	{
		mContext = context;
		mCommunityMsgInfo = mCommunityMsgInfos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return mCommunityMsgInfo.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mCommunityMsgInfo.get(position);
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
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.community_msg_list_info, null);
			holder = new ViewHolder();
			holder.mMsgTitle = (TextView) convertView.findViewById(R.id.tv_community_msg_info_msgtitle);
			holder.mTime = (TextView) convertView.findViewById(R.id.tv_community_msg_info_time);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if (mCommunityMsgInfo != null)
		{
			temp = mCommunityMsgInfo.get(position);
			tempMinute = temp.getMsgMinute() + "";
			String tempStatu = temp.getMsgStatus() + "";

			// Single-digit minutes get a leading zero: minute 5 becomes "05", while 45 stays
			// unchanged.
			if (tempMinute.length() == 1)
				tempMinute = "0" + tempMinute;

			tempStatu = tempStatu.equals("0") ? "" : "";

			String strFront = "";
			// Joins the parts with "--", for example "12--<read label>--<type label>--<title>".
			strFront = temp.getMsgId() + "--" + getMessageStatus(temp.getMsgStatus()) + "--"
					+ getMessageType(temp.getMsgType()) + "--" + temp.getMsgTitle();
			holder.mMsgTitle.setText(strFront);
			// Fake bold draws the title thicker without needing a bold font face.
			holder.mMsgTitle.getPaint().setFakeBoldText(true);
			holder.mMsgTitle.setTextColor(0xff000000);

			// getDate must come after temp and tempMinute were set above for this row. The
			// position it receives is ignored.
			holder.mTime.setText(getDate(position));
			holder.mTime.setTextColor(0xff000000);

		}

		return convertView;
	}

	/**
	 * Builds year/month/day--hour:minute from the last bound message. For example, month 3, day 7,
	 * hour 9 and minute 5 give "…/3/7--9:05".
	 */
	public static String getDate(int id)
	{
		strDate = temp.getMsgYear() + "/" + temp.getMsgMonth() + "/" + temp.getMsgDay() + "--" + temp.getMsgHour()
				+ ":" + tempMinute;

		return strDate;
	}

	/**
	 * Type 1 is personal and 2 is community. Any other value returns null.
	 */
	public static String getMessageType(byte msgType)
	{
		return (msgType == 1) ? mContext.getString(R.string.community_msg_type_personal) : (msgType == 2) ? mContext
				.getString(R.string.community_msg_type_community) : null;
	}

	/**
	 * Status 2 means read and 1 means unread. Any other value returns null.
	 */
	private String getMessageStatus(byte msgStatus)
	{
		return (msgStatus == 2) ? mContext.getString(R.string.community_msg_status_read_yes)
				: (msgStatus == 1) ? mContext.getString(R.string.community_msg_status_read_no) : null;
	}

	private class ViewHolder
	{
		TextView mMsgTitle, mTime;
	}

	/**
	 * Redraws the rows from the shared message list after it has been changed.
	 */
	public void adapterChanged()
	{
		this.notifyDataSetChanged();
	}
}
