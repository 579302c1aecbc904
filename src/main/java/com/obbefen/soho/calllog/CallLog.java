/*
 * Holds one call-log entry and, when constructed, builds its two display strings: a long date with
 * the weekday and a short clock time. The localized weekday, morning/afternoon, month and day
 * strings are kept in static fields that setup fills from resources. setup must therefore run
 * before any constructor call, or indexing _week fails. CallLogDataSource calls setup every time
 * it is obtained.
 */
package com.obbefen.soho.calllog;

import android.content.Context;
import android.text.format.DateFormat;

import com.jallevia.R;
import com.jallevia.utils.Constant;
import com.jallevia.utils.Log;

import java.util.Calendar;

public class CallLog{
	private static final String TAG = "CallLog";
	private long id;
	private String phoneNumber;
	private int logType;
	public static final int LOG_OUTGOING = 0;
	public static final int LOG_INCOMING = 1;
	public static final int LOG_MISSED = 2;
	private long timestamp;
	private int duration;
	private String time1;
	private String time2;
	private long phoneItemId;
	/**
	 * Row cap that CallLogDataSource enforces: it trims older rows after an insert and clamps read
	 * positions to this value.
	 */
	public static final int MAX_CALL_LOG_SIZE = 100;
	private String phoneName;
	public String getPhoneName() {
		return phoneName;
	}

	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}

	public long getPhoneItemId() {
		return phoneItemId;
	}

	public void setPhoneItemId(long phoneItemId) {
		this.phoneItemId = phoneItemId;
	}
	public static final boolean DEBUG = false;
	/**
	 * Indexed by DAY_OF_WEEK minus one, so entry 0 is Sunday's name and the resource array needs
	 * seven entries in that order.
	 */
	public static String[] _week;
	public static String _morning;
	public static String _afternoon;
	public static String _month;
	public static String _day;
	public static void setup(Context context){
		_week = context.getResources().getStringArray(R.array.call_log_week);
		_morning = context.getString(R.string.call_log_morning);
		_afternoon = context.getString(R.string.call_log_afternoon);
		_month = context.getString(R.string.call_log_month);
		_day = context.getString(R.string.call_log_day);
	}
	public CallLog(long id, String phoneNumber, int logType, long timestamp,
			int duration ,String phoneName,long phoneItemId) {
		this.id = id;
		this.phoneNumber = phoneNumber;
		this.logType = logType;
		this.timestamp = timestamp;
		this.duration = duration;
		this.phoneItemId = phoneItemId;
		this.phoneName = phoneName;
		Calendar date = Calendar.getInstance();
		
		date.setTimeInMillis(timestamp);
		// Calendar months are zero-based, hence the +1, and month and day are not zero-padded.
		// CallLogActivity builds today's date the same way so it can compare the strings for
		// equality.
		time1 = date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1)
				+ "-" + date.get(Calendar.DAY_OF_MONTH)+ " " +_week[date.get(Calendar.DAY_OF_WEEK) -1]; 
		String min;
		
		// Pads single-digit minutes, so minute 5 becomes "05".
		if(date.get(Calendar.MINUTE)<10){
			min = "0"+date.get(Calendar.MINUTE);
		}else{
			min = String.valueOf(date.get(Calendar.MINUTE));
		}
		Log.d(TAG, "date.get(Calendar.AM_PM) = "+date.get(Calendar.AM_PM));
		// HOUR runs from 0 to 11, so afternoon times add 12: 2 PM at minute 5 gives "14:05".
		if(date.get(Calendar.AM_PM) == 0)
		{
			time2 = date.get(Calendar.HOUR) + ":" + min;
		}
		else
		{
			time2 = (date.get(Calendar.HOUR)+12) + ":" + min;
		}
		// In 12-hour mode the string is rebuilt with a suffix, and hour 0 is shown as 12, so a
		// call at 00:05 reads "12:05 " followed by _morning.
		if(!DateFormat.is24HourFormat(Constant.ehomeContext))
        {
            if(date.get(Calendar.HOUR) == 0)
            {
                time2 = (date.get(Calendar.HOUR)+12) + ":" + min +" "+(date.get(Calendar.AM_PM)==0? _morning:_afternoon);
            }else
            {
                time2 = date.get(Calendar.HOUR) + ":" + min +" "+(date.get(Calendar.AM_PM)==0? _morning:_afternoon);
            }
        }
	}
	public long getId(){
		return id;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public int getLogType() {
		return logType;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getDuration() {
		return duration;
	}
	public String getTimeLong() {
		return time1;
	}
	public String getTimeShort() {
		return time2;
	}

}
