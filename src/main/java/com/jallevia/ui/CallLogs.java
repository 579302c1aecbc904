/*
 * Lists the device call log and turns taps into actions. A load reads every call log row into a
 * CallLogInfo, formats its date by the system 12/24-hour setting and attaches the adapter and both
 * listeners. A tap is routed by the number: known device lists first, then special number
 * patterns, then the broadcast number, and otherwise an ordinary outgoing call. A long press
 * offers to delete one entry or the whole log through the content resolver, then reloads the list.
 */
package com.jallevia.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbefen.soho.ipphone.InCallScreen;
import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.CallLogAdapter;
import com.jallevia.adapter.CallLogInfo;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CallLogs extends SubContent implements OnItemClickListener, OnItemLongClickListener
{
	private ArrayList<CallLogInfo> callLogs;
	private ListView recentCalls;
	private String number;
	private static final String TAG = "CallLogs";
	TextView mTextView;
	/**
	 * Trimmed before comparison in onItemClick; it stays null in demo mode.
	 */
	private String broadcastNum;
	
	public CallLogs(Context context, View mView)
	{
		super(context, mView);
		recentCalls = (ListView) mView.findViewById(R.id.call_log);
		mTextView = (TextView)mView.findViewById(R.id.tv_empty);
		updateCallLog();
		if(!RegisterActivity.isdemo)
		{
			broadcastNum = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.broadcastNum, 1024);
		}
	}

	private void updateCallLog()
	{
		ContentResolver cr = mContext.getContentResolver();
		// Columns are read by index below, so this order decides what getLong(0) through
		// getString(4) return.
		Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[] { BaseColumns._ID, Calls.NUMBER, Calls.CACHED_NAME,
				Calls.TYPE, Calls.DATE }, null, null, Calls.DEFAULT_SORT_ORDER);
		callLogs = new ArrayList<CallLogInfo>();
		for (int i = 0; i < cursor.getCount(); i++)
		{
			CallLogInfo callLog = new CallLogInfo();
			cursor.moveToPosition(i);			// 记录序号
			callLog.personId = cursor.getLong(0);
			callLog.number = cursor.getString(1);
			callLog.name = cursor.getString(2);
			callLog.type = cursor.getInt(3);
			
			// Any setting value other than "24", including null, gives the 12-hour pattern with an
			// AM/PM marker, so a call at 14:05 shows as 02:05 PM.
			SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			String strTimeFormat = Settings.System.getString(mContext.getContentResolver(),Settings.System.TIME_12_24);
			simpleDate = "24".equals(strTimeFormat)?new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"):new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
			// The date column is read as text and parsed as epoch milliseconds.
			callLog.date = simpleDate.format(new Date(Long.parseLong(cursor.getString(4))));	// 日期显示到秒
			
			callLogs.add(callLog);
		}
		cursor.close();
		if(callLogs.size()==0)
		{
			mTextView.setVisibility(View.VISIBLE);
		}
		// A new adapter and both listeners are set on every load, so the same method refreshes the
		// list after deletions.
		recentCalls.setAdapter(new CallLogAdapter(mContext, callLogs));
		recentCalls.setOnItemClickListener(this);
		recentCalls.setOnItemLongClickListener(this);
	}

	@Override
	public void bind()
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		number=((CallLogInfo) recentCalls.getItemAtPosition(position)).number;		//在点击某项时能获取号码信息
		// The order of checks matters: membership in the ODP, IDP, SMP and IPP lists wins over the
		// pattern tests below, and ODP numbers open the monitor screen instead of a call screen.
		if(EhomeActivity.ODPList!=null&&EhomeActivity.ODPList.contains(number))
		{
			Intent i = new Intent(Constant.ehomeContext, Monitor_homegate.class);
			i.putExtra(InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL);
			i.putExtra(InCallScreen.NUMBER, number);
			mContext.startActivity(i);
		}
		else if(EhomeActivity.IDPList!=null&&EhomeActivity.IDPList.contains(number))
		{
			Intent i = new Intent(Constant.ehomeContext, InCallScreen.class);
			i.putExtra(InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL);
			i.putExtra(InCallScreen.NUMBER, number);
			mContext.startActivity(i);
		}
		else if(EhomeActivity.SMPList!=null&&EhomeActivity.SMPList.contains(number))
		{
			Intent i = new Intent(Constant.ehomeContext, InCallScreen.class);
			i.putExtra(InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL);
			i.putExtra(InCallScreen.NUMBER, number);
			mContext.startActivity(i);
		}
		else if(EhomeActivity.IPPList!=null&&EhomeActivity.IPPList.contains(number))
		{
			Intent i = new Intent(Constant.ehomeContext, InCallScreen.class);
			i.putExtra(InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL);
			i.putExtra(InCallScreen.NUMBER, number);
			mContext.startActivity(i);
		}
		else if(number !=null && !number.equals("")&&(number.contains("-") && number.contains("#")))
		{
			// 含有"-"和"#"的号码不拨打
			;
		}
		else if (number !=null && !number.equals("")&&number.contains("B"))
		{
			Log.d(TAG,"********Calllogs:--->start monitor BOP...");
			// The static flags are set before startActivity so they are already in place when the
			// monitor screen starts.
			Monitor.IDPcallODP = true;
			Monitor.BODcall = true;
			Monitor_homegate.firstMute = false;
			Intent i = new Intent(Constant.ehomeContext, Monitor_homegate.class);
			i.putExtra(InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL);
			i.putExtra(InCallScreen.NUMBER, number);
			mContext.startActivity(i);
		} 
		else if(number !=null && !number.equals("")&&broadcastNum !=null&&number.equals(broadcastNum.trim()))
		{
			Log.d(TAG,"********Calllogs:--->start goto InnerBroadcast page...");
			mContext.startActivity(new Intent(Constant.ehomeContext, EhomeUIActivity.class)
			.putExtra("layoutId", R.layout.inner_broadcast)
			.putExtra("className", InnerBroadcast.class.getName()));
		}
		else
		{
			Intent i = new Intent(Constant.ehomeContext, InCallScreen.class);
			i.putExtra(InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL);
			i.putExtra(InCallScreen.NUMBER, number);
			mContext.startActivity(i);
		}
	}
	
	
	

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
	{
		// Builds a fixed-width list of the choices in R.array.call_log_choice and shows it in an
		// EhomeDialog.
		ListView lv = new ListView(mContext);
		lv.setLayoutParams(new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT));
		lv.setCacheColorHint(0);
		lv.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, 
				mContext.getResources().getStringArray(R.array.call_log_choice)));
		final EhomeDialog mDialog = new EhomeDialog(mContext, lv);
		mDialog.setIcon(android.R.drawable.ic_dialog_info);
		mDialog.setTitle(R.string.call_log_title);
		mDialog.show();
		final int p = position;
		lv.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				mDialog.dimiss();
				// Choice 0 deletes the pressed entry by its row id and choice 1 clears the whole
				// log; any other choice deletes nothing but still reloads.
				switch (pos)
				{
					case 0:
						long personId = ((CallLogInfo) recentCalls.getItemAtPosition(p)).personId;
						removeCallLogById(personId);
						break;
						
					case 1:
						removeAll();
						break;
				}
				updateCallLog();
			}
		});
		// Returning true consumes the long press, so no ordinary click is delivered for it.
		return true;
	}
	
	private void removeCallLogById(long id)
	{
		// The selection "_id in(<id>)" matches only the row with that id.
		mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " in(" + id + ")", null);
	}

	private void removeAll()
	{
		// A null selection deletes every row the call log provider exposes.
		mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
	}
}
