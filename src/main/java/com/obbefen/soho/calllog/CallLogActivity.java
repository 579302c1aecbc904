/*
 * Shows the stored call log as a list and turns taps into calls or deletions. The adapter reads
 * each row straight from the shared CallLogDataSource singleton. The screen registers itself as a
 * change listener in bind and removes itself in unregisterReceiver. Each change notification and
 * each deletion posts message 1, which refreshes the list and toggles the empty-text view. A tap
 * sorts the stored number into a kind, then sets call flags, opens the inner broadcast page or
 * dials through the call manager; a long tap opens a dialog to delete one entry or all of them.
 */
package com.obbefen.soho.calllog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.ui.DisplayExtPhone;
import com.jallevia.ui.EhomeUIActivity;
import com.jallevia.ui.InnerBroadcast;
import com.jallevia.ui.Monitor;
import com.jallevia.ui.Monitor_homegate;
import com.jallevia.ui.SubContent;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

import java.util.Calendar;

public class CallLogActivity extends SubContent 
		implements CallLogDataSource.ChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	private static final String TAG = "CallLogActivity";
	private LogListAdapter callLogListAdapter;
	private ListView callList;
	/**
	 * Broadcast number decoded from the network layer's byte buffer. It stays null in demo mode,
	 * which onItemClick checks before comparing.
	 */
	private String broadcastNum;
	public CallLogActivity(Context context, View mView) {
		super(context, mView);		
		callList = (ListView)mView.findViewById(R.id.call_log);
		mTextView = (TextView)mView.findViewById(R.id.tv_empty);
		callLogListAdapter = new LogListAdapter(context);
		callList.setAdapter(callLogListAdapter);
		callList.setOnItemClickListener(this);
		callList.setOnItemLongClickListener(this);
		if(!RegisterActivity.isdemo)broadcastNum = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.broadcastNum,1024);
	}
	TextView mTextView;
	/**
	 * Created without a Looper, so messages run on the thread that built this object. dataChanged
	 * can arrive from whichever thread inserts a call log, and routing it through message 1 keeps
	 * view updates on that thread.
	 */
	Handler handler =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 1:
				callList.setVisibility(View.GONE);
				callLogListAdapter.notifyDataSetChanged();
				callList.setVisibility(View.VISIBLE);
				
				mTextView.setVisibility(View.GONE);
				// The empty text is hidden first and shown again only when the adapter reports
				// zero rows.
				if(callList.getCount() == 0)
					mTextView.setVisibility(View.VISIBLE);
				break;
			
			}
		}
	};
	
	@Override
	public void dataChanged() {
		Log.i("CallLogActivity", "********Adapter dataChanged...");
		handler.sendEmptyMessage(1);
		
		
	}
	@Override
	public void bind() {
		Log.i("CallLogActivity", "********bind ");
		CallLogDataSource.getInstance(Constant.ehomeContext).addListener(this);
		// Refreshes right away so the list shows current rows even if nothing changes after
		// binding.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void unregisterReceiver() {
		CallLogDataSource.getInstance(Constant.ehomeContext).removeListener(this);
		super.unregisterReceiver();
	}
	
	/**
	 * Adapter with no cached list: every count and row lookup queries the data source, so the list
	 * reflects the database at draw time. Positions map to rows ordered newest first.
	 */
	class LogListAdapter extends BaseAdapter {
		final LayoutInflater inflater;
		CallLogDataSource ds;
		
		public LogListAdapter(Context context) {
			inflater = (LayoutInflater) Constant.ehomeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ds = CallLogDataSource.getInstance(context);
		}

		@Override
		public int getCount() {
			return ds.getCount();
		}

		@Override
		public Object getItem(int position) {
			return ds.getCallLog(position);
		}

		@Override
		public long getItemId(int position) {
			return ds.getCallLog(position).getId();
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are the rows' _id values, so they stay with their rows across refreshes.
			return true;
		}

		@Override
		public boolean isEmpty() {
			return getCount() == 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout itemView;
			if (convertView == null) {
				itemView = (RelativeLayout) inflater.inflate(R.layout.log_item,null);
			} else {
				itemView = (RelativeLayout) convertView;
			}
			CallLog cl = ds.getCallLog(position);
			// The tag holds the row's CallLog; onItemLongClick reads it back to get the id to
			// delete.
			itemView.setTag(cl);
			String name = null;
			
			((ImageView) itemView.findViewById(R.id.contact_photo))
				.setImageResource(R.drawable.icon);
			// A missing name is shown as an empty string rather than null.
			if(cl.getPhoneName()==null)
				name = "";
			else
				name =cl.getPhoneName();
			// Codes 1, 0 and 2 match CallLog.LOG_INCOMING, LOG_OUTGOING and LOG_MISSED.
			if(cl.getLogType() == 1)  
			{
				((ImageView) itemView.findViewById(R.id.contact_call_type))
				.setImageResource(R.drawable.ic_call_log_list_incoming_call);
			}
			else if(cl.getLogType() == 0) 
			{
				((ImageView) itemView.findViewById(R.id.contact_call_type))
				.setImageResource(R.drawable.ic_call_log_list_outgoing_call);
			}
			else if(cl.getLogType() == 2) 
			
			{
				((ImageView) itemView.findViewById(R.id.contact_call_type))
				.setImageResource(R.drawable.ic_call_log_list_missed_call);
			}
			((TextView) itemView.findViewById(R.id.contact_name)).setText(name);
			((TextView) itemView.findViewById(R.id.number)).setText(cl.getPhoneNumber());
			
			String time1 = cl.getTimeLong();
			Calendar date = Calendar.getInstance();
			// Builds today's date in exactly the format of CallLog's long time. A log from today
			// therefore gives equal strings, its date line is cleared, and only the short time is
			// left.
			String time = ""+date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1)
					+ "-" + date.get(Calendar.DAY_OF_MONTH)+ " " +CallLog._week[date.get(Calendar.DAY_OF_WEEK) -1];
			if(!time1.equals(time))
			{
				((TextView) itemView.findViewById(R.id.date_1)).setText(cl.getTimeLong());
			}
			else
			{
				((TextView) itemView.findViewById(R.id.date_1)).setText(null);
			}
			((TextView) itemView.findViewById(R.id.date_2)).setText(cl.getTimeShort());
			return itemView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String number = ((CallLog) callList.getItemAtPosition(position)).getPhoneNumber(); //视频Calllogs
		// A number in the ODP list only sets the flag and then goes straight to dialing below.
		if(EhomeActivity.ODPList != null && EhomeActivity.ODPList.contains(number))
		{
			DisplayExtPhone.isCallODP = true;
		} 
		else if(!(EhomeActivity.IDPList != null && EhomeActivity.IDPList.contains(number)) && 
			!(EhomeActivity.SMPList != null && EhomeActivity.SMPList.contains(number)) &&
			!(EhomeActivity.IPPList != null && EhomeActivity.IPPList.contains(number))) //不是室内机号码
		{
			// Group numbers that contain both "-" and "#" get no special handling and fall through
			// to dialing.
			if(null != number && !number.equals("") && number.contains("-") && number.contains("#")) //组号
			{
				
			} 
			else if(null != number && !number.equals("") && number.contains("B"))
			{
				Log.d(TAG, "********Calllogs:--->start monitor BOP...");
				Monitor.IDPcallODP = true;
				Monitor.BODcall = true;
				Monitor_homegate.firstMute = false;
			} 
			else if(null != number && !number.equals("") && broadcastNum != null && number.equals(broadcastNum.trim())){
				Log.d(TAG, "********Calllogs:--->start goto InnerBroadcast page...");
	    		mContext.startActivity(new Intent(Constant.ehomeContext, EhomeUIActivity.class)
				.putExtra("layoutId", R.layout.inner_broadcast)
				.putExtra("className", InnerBroadcast.class.getName())
				);	    	
				return;
			}
		}
		// Dials only when the call manager reports state 0, so in any other state the tap does
		// nothing. With state 0 but no SIP registration, a toast is shown instead.
		if(ObbefenCallManagerAgent.Instance().getState() == 0) {
			if(Constant.isSipRegistered == true) {
				ObbefenCallManagerAgent.Instance().MakeCall(0, number);
			}
			else {
				Toast.makeText(Constant.ehomeContext, 
						Constant.ehomeContext.getString(R.string.phone_service_not_ready), 
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog's content is a plain list of choices from the call_log_choice array.
		ListView lv = new ListView(mContext);
		lv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		lv.setCacheColorHint(0);
		lv.setAdapter(new ArrayAdapter(
				mContext, 
				android.R.layout.simple_list_item_1, 
				mContext.getResources().getStringArray(R.array.call_log_choice)));
		final EhomeDialog mDialog = new EhomeDialog(
			mContext, 
			lv
		);
		mDialog.setIcon(android.R.drawable.ic_dialog_info);
		mDialog.setTitle(R.string.call_log_title);
		mDialog.show();
		
		// Row id comes from the tag set in getView and is captured as final for the dialog
		// callback.
		final long logId = ((CallLog)view.getTag()).getId();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDialog.dimiss();
				// Choice 0 deletes just this row and choice 1 clears the table. Both post message
				// 1 as well as the data source's own listener notification.
				switch (position) {
				case 0:
					CallLogDataSource.getInstance(Constant.ehomeContext).deleteCallLog(logId);
					handler.sendEmptyMessage(1);
					break;
				case 1:
					CallLogDataSource.getInstance(Constant.ehomeContext).deleteCallLog();
					handler.sendEmptyMessage(1);
					break;
				}
			}
		});
		
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
	
}
