/*
 * Shows call-log entries from a list of CallLogInfo, each with a type icon, a date and a name or
 * number. Each row's views are cached in a CallHolder stored as the row's tag, so recycled rows
 * skip the lookups. Both display branches set every view they change, so a recycled row carries
 * nothing over from the entry it showed before.
 */
package com.jallevia.adapter;

import android.content.Context;
import android.provider.CallLog.Calls;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevia.R;

import java.util.ArrayList;

public class CallLogAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * The empty list set here is replaced by the constructor argument, and the adapter keeps the
	 * caller's list itself.
	 */
	private ArrayList<CallLogInfo> callLogs = new ArrayList<CallLogInfo>();
	private Context mContext;

	public CallLogAdapter(Context context,ArrayList<CallLogInfo> callLogs){
		mContext=context;
		inflater = LayoutInflater.from(context);
		this.callLogs=callLogs;
	}

	@Override
	public int getCount() {
		return callLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return callLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CallHolder holder;
		// New rows get a holder attached as their tag, and recycled rows read it back. Every row
		// built here therefore carries a CallHolder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recent_calls_list_item,null);
			holder = new CallHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.call_type_icon);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.labe1 = (TextView) convertView.findViewById(R.id.labe1);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.line1 = (TextView) convertView.findViewById(R.id.line1);
			convertView.setTag(holder);
		} else {
			holder = (CallHolder) convertView.getTag();
		}

		if(callLogs!=null){
			CallLogInfo callLog=callLogs.get(position);
			holder.icon.setImageResource(getCallTypeIcon(callLog.type));
			holder.date.setText(callLog.date);
			// An entry with a name shows the name on the main line, the fixed label "home", and
			// the number below. An entry without a name shows only the number, and the label and
			// number views are made INVISIBLE, so they still take their space in the row.
			if (callLog.name != null && !"".equals(callLog.name)) {
				holder.line1.setText(callLog.name);
				holder.labe1.setVisibility(View.VISIBLE);
				holder.number.setVisibility(View.VISIBLE);
				holder.labe1.setText("home");
				holder.number.setText(callLog.number);
			}else {
				holder.line1.setText(callLog.number);
				holder.labe1.setVisibility(View.INVISIBLE);
				holder.number.setVisibility(View.INVISIBLE);
			}
		}
		// These sizes are in scaled pixels, the unit used by the single-argument setTextSize.
		holder.date.setTextSize(14);
		holder.labe1.setTextSize(16);
		holder.number.setTextSize(18);
		holder.line1.setTextSize(16);
		return convertView;      
	}

	/**
	 * Maps the platform's CallLog.Calls types to drawables. Any other type returns 0 rather than a
	 * drawable id.
	 */
	private int getCallTypeIcon(int type) {
		int iconId = 0;
		switch (type) {
		case Calls.INCOMING_TYPE:
			iconId = R.drawable.ic_call_log_list_incoming_call;
			break;

		case Calls.OUTGOING_TYPE:
			iconId = R.drawable.ic_call_log_list_outgoing_call;
			break;

		case Calls.MISSED_TYPE:
			iconId = R.drawable.ic_call_log_list_missed_call;
			break;
		}
		return iconId;
	}
}
