/*
 * Shows the pages of one community message: each row has its page title, text and an optional
 * image from a CommunityMsgTextInfo. Row views are cached in a ViewHolder tag and reused when rows
 * recycle. The adapter keeps the caller's list, so after editing it, call adapterChanged to
 * redraw.
 */
package com.jallevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevia.R;
import com.jallevia.beans.CommunityMsgTextInfo;

import java.util.ArrayList;

public class CommunityMsgTextAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<CommunityMsgTextInfo> mCommunityMsgTextInfo = new ArrayList<CommunityMsgTextInfo>();
	private LayoutInflater inflater;

	public CommunityMsgTextAdapter(Context context, ArrayList<CommunityMsgTextInfo> mCommunityMsgTextInfos)
	{
		mContext = context;
		// Stores the caller's list itself, so any later change made through either reference is
		// seen here.
		mCommunityMsgTextInfo = mCommunityMsgTextInfos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return mCommunityMsgTextInfo.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mCommunityMsgTextInfo.get(position);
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
		// A row inflated here gets a holder with its three views. A recycled row takes the holder
		// back from its tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.community_msg_text_info, null);
			holder = new ViewHolder();
			holder.mMsgText = (TextView) convertView.findViewById(R.id.tv_community_msg_text_info_msgtext);
			holder.mMsgImage = (ImageView) convertView.findViewById(R.id.iv_community_msg_text_info_msg_image);
			holder.mPageTitle = (TextView) convertView.findViewById(R.id.tv_community_msg_text_info_pagetitle);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if (mCommunityMsgTextInfo != null)
		{
			CommunityMsgTextInfo temp = mCommunityMsgTextInfo.get(position);
			holder.mMsgText.setText(temp.getMsgText());
			// The bitmap is set on every bind, so a recycled row shows the image of its new entry.
			holder.mMsgImage.setImageBitmap(temp.getMsgImage());
			holder.mPageTitle.setText(temp.getPageTitle());
			// Only the message text is forced to black, and the page title keeps its layout
			// colour.
			holder.mMsgText.setTextColor(0xff000000);
		}

		return convertView;
	}

	private class ViewHolder
	{
		TextView mMsgText, mPageTitle;
		ImageView mMsgImage;
	}

	/**
	 * Call after adding or changing pages in the shared list.
	 */
	public void adapterChanged()
	{
		this.notifyDataSetChanged();
	}
}
