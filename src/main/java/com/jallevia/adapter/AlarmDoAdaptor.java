/*
 * Shows a list of alarm links, one row per AlarmLinkDoBean, with its input point, output, action
 * and trigger status in white text. The adapter keeps the caller's list itself rather than a copy,
 * so any change to that list shows up the next time the list is drawn.
 */
package com.jallevia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallevia.R;
import com.jallevia.beans.AlarmLinkDoBean;

import java.util.ArrayList;

public class AlarmDoAdaptor extends BaseAdapter {
	private LayoutInflater myinflater;
	private ArrayList<AlarmLinkDoBean> mylist;

	public AlarmDoAdaptor(ArrayList<AlarmLinkDoBean> didolist, Context ctx) {
		mylist = didolist;
		myinflater = LayoutInflater.from(ctx);
	}

	public int getCount() {
		return mylist.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Reuses the recycled row when there is one, otherwise inflates a new one, then looks up all
	 * four text views on every call because no holder is cached.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View row1 = convertView;
		if (convertView == null) {
			row1 = myinflater.inflate(R.layout.alarmdoitem, null);
		}
		TextView tvdi = (TextView) row1.findViewById(R.id.tvdi);
		TextView tvdo = (TextView) row1.findViewById(R.id.tvdo);
		TextView tvaction = (TextView) row1.findViewById(R.id.tvaction);
		TextView tvTrigStatus = (TextView) row1.findViewById(R.id.tvtrigstatus);

		tvdi.setText(mylist.get(position).getDpName());
		tvdo.setText(mylist.get(position).getDoName());
		tvaction.setText(mylist.get(position).getActionName());
		// A dpId of -1 marks an entry with no input point. The trigger status is then set to empty
		// instead of left alone, so a recycled row never keeps the status of the entry it showed
		// before.
		if (mylist.get(position).getDpId() != -1) {
			tvTrigStatus.setText(mylist.get(position).getTrigStatusName());
		} else {
			tvTrigStatus.setText("");
		}

		// Colours are set on every bind, so a row keeps its white text whether it was newly
		// inflated or recycled.
		tvdi.setTextColor(Color.WHITE);
		tvdo.setTextColor(Color.WHITE);
		tvaction.setTextColor(Color.WHITE);
		tvTrigStatus.setTextColor(Color.WHITE);

		return row1;
	}
}
