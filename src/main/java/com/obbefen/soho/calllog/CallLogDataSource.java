/*
 * Process-wide access point for the call-log table. A lazily created singleton opens the database
 * on first use, inserts calls with a derived display name, trims the table to a fixed size, reads
 * rows by position newest first and deletes rows. It caches a row count, and deletions reset it to
 * -1 so the next getCount queries again. Every insert and deletion notifies the registered
 * listeners on the calling thread; close drops the singleton so the next getInstance builds a
 * fresh one.
 */
package com.obbefen.soho.calllog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

import java.util.HashSet;

public class CallLogDataSource {
	
	private CallLogDB dbHelper;
	private SQLiteDatabase database;
	/**
	 * A set, so adding the same listener twice keeps one entry.
	 */
	private final HashSet<ChangeListener> listeners = new HashSet<ChangeListener>();
	private static CallLogDataSource ds;
	
	private static final Object key = new Object();
	
	public interface ChangeListener {
		public void dataChanged();
	}
	
	/**
	 * Locks on key so concurrent first calls create only one instance. Later calls rerun
	 * CallLog.setup with the given context, reloading the shared display strings.
	 */
	public static CallLogDataSource getInstance(Context context) {
		synchronized (key) {
			if(ds == null) {
				ds = new CallLogDataSource(context);
			}
			else {
				CallLog.setup(context);
			}
			return ds;
		}
	}
	
	private CallLogDataSource(Context context) {
		dbHelper = new CallLogDB(context);
		CallLog.setup(context);
	}
	
	public void addListener(ChangeListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(ChangeListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * getWritableDatabase creates or upgrades the database through CallLogDB on first use.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		dbHelper.close();
		if(database != null) {
			database.close();
		}
		database = null;
		// Clearing the singleton makes the next getInstance build a new helper.
		ds = null;
	}
	
	public CallLog addCallLog(String phoneNumber, int type, long timestamp, int duration,String phoneName, long itemId) {
		Log.i("km","phoneNumber = "+phoneNumber);
		// A null or empty number returns null without touching the database.
		if(TextUtils.isEmpty(phoneNumber))
			return null;
		if(database == null) {
			open();
		}
		Log.i("km", "-->phoneName = "+phoneName);
		// The display name starts as the raw number, and each later check overrides earlier ones,
		// so a B or E prefix wins over a numberNames entry.
		String phoneNum = phoneNumber;
		if(phoneNumber.startsWith("H"))
		{
			if(TcpProcessAcceptedData.phoneNumberType == 2)
				phoneNum = DataConversion.mainlandStr2phoneNum(phoneNumber);
			else
				phoneNum = DataConversion.str2phoneNum(phoneNumber);
		}
		// The lookup uses the raw number, not the converted one.
		if(EhomeActivity.numberNames.containsKey(phoneNumber))
		{
			phoneNum = EhomeActivity.numberNames.get(phoneNumber);
		} else if(phoneNumber.startsWith("S"))
			phoneNum = Constant.ehomeContext.getString(R.string.guard_call_number);
		
		String broadcastNum = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.broadcastNum,1024);
		if(phoneNumber.equals(broadcastNum))
			phoneNum = Constant.ehomeContext.getString(R.string.inner_broadcast);
		if(phoneNumber.startsWith("B"))
		{
			phoneNum = Constant.ehomeContext.getString(R.string.building_outdoor_number);
		}
		if(phoneNumber.startsWith("E"))
		{
			phoneNum = Constant.ehomeContext.getString(R.string.urgency_call_number);
		}
		
		ContentValues values = new ContentValues();
		// The raw number goes into PHONE_NUMBER and the derived name into PHONE_NAME.
		values.put(CallLogDB.PHONE_NUMBER, phoneNumber);
		values.put(CallLogDB.LOG_TYPE, type);
		values.put(CallLogDB.TIMESTAMP, timestamp);
		values.put(CallLogDB.DURATION, duration);
		values.put(CallLogDB.PHONE_ITEM_ID, itemId);
		values.put(CallLogDB.PHONE_NAME, phoneNum);
		
		long insertId = database.insert(CallLogDB.TABLE, null,
				values);
		CallLog cl = new CallLog(insertId, phoneNumber, type, timestamp, duration,phoneNum,itemId);
		//max number stores in database
		Cursor cursor = database.query(CallLogDB.TABLE,
				new String[]{CallLogDB.ID, 
				CallLogDB.TIMESTAMP}, null, null, null,
				null, CallLogDB.TIMESTAMP + " desc");
		// Refreshes the cached count, now including the new row.
		size = cursor.getCount();
		// With 101 rows, size is 101 and getCount reports 100. The cursor moves to position 100,
		// the oldest row, which is deleted. The cached size stays 101, and getCount keeps
		// subtracting one.
		if(getCount() >= CallLog.MAX_CALL_LOG_SIZE) {
			cursor.moveToPosition(getCount());
			while(!cursor.isAfterLast()) {
				long id = cursor.getLong(0);
				database.delete(CallLogDB.TABLE, CallLogDB.ID + " = " + id, null);
				cursor.moveToNext();
			}
		}
		cursor.close();
		// Listeners run on the caller's thread before this method returns.
		for(ChangeListener listener : listeners) {
			listener.dataChanged();
		}
		return cl;
	}
	
	/**
	 * -1 means the count is unknown and must be queried.
	 */
	private int size = -1;
	
	public int getCount() {
		if(database == null) {
			open();
		}
		if(size == -1) {
			Cursor cursor = database.query(CallLogDB.TABLE,
					new String[]{CallLogDB.ID}, null, null, null,
					null, null);
			size = cursor.getCount();
			cursor.close();
		}
		Log.i("rk_tst", "call log number:"+size);
		
		// Above the cap it reports one less, which matches the trim case in addCallLog.
		return size  > CallLog.MAX_CALL_LOG_SIZE ? size -1 : size;
	}
	//获取游标指定的位置的LOG
	//每次全部获取  效率有点低
	public CallLog getCallLog(int idx) {
		if(database == null) {
			open();
		}
		// Returns all columns in table order, newest first, matching the adapter's positions.
		Cursor cursor = database.query(CallLogDB.TABLE, null, null, null,
						null, null, CallLogDB.TIMESTAMP + " DESC");
		// Positions past the cap are clamped to the last allowed row, index 99.
		cursor.moveToPosition( idx >= CallLog.MAX_CALL_LOG_SIZE ? CallLog.MAX_CALL_LOG_SIZE -1 : idx);
		CallLog cl = cursorToCallLog(cursor);
		cursor.close();
		return cl;
	}
	
	/**
	 * Reads by column index, relying on the table's order: id, number, type, timestamp, duration,
	 * name, item id.
	 */
	private CallLog cursorToCallLog(Cursor cursor) {
		CallLog log = new CallLog(cursor.getLong(0),
				cursor.getString(1),
				(int)cursor.getLong(2),
				cursor.getLong(3),
				(int)cursor.getLong(4),
				cursor.getString(5),
				cursor.getLong(6));
		return log;
	}
	
	public void deleteCallLog(CallLog callLog) {
		if(database == null) {
			open();
		}
		long deleteId = callLog.getId();
		database.delete(CallLogDB.TABLE, CallLogDB.ID + " = " + deleteId, null);
		size = -1;
		for(ChangeListener listener : listeners) {
			listener.dataChanged();
		}
	}
	
	public void deleteCallLog(long deleteId) {
		if(database == null) {
			open();
		}
		database.delete(CallLogDB.TABLE, CallLogDB.ID + " = " + deleteId, null);
		size = -1;				//标志位 ，好处？--》优化查询
		for(ChangeListener listener : listeners) {
			listener.dataChanged();
		}
	}
	
	public void deleteCallLog() {
		if(database == null) {
			open();
		}
		// A null where clause deletes every row.
		database.delete(CallLogDB.TABLE, null, null);
		size = -1;
		for(ChangeListener listener : listeners) {
			listener.dataChanged();
		}
	}
}
