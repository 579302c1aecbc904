/*
 * Creates and versions the SQLite database for call-log rows: one table named call_log in a
 * database file of the same name.
 */
package com.obbefen.soho.calllog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CallLogDB extends SQLiteOpenHelper{
	private static final int DATABASE_VERSION = 1;
	public static final String DATABASE = "call_log";
	public static final String ID = "_id";
	public static final String PHONE_NUMBER = "phone_number";
	public static final String LOG_TYPE = "log_type";
	public static final String TIMESTAMP = "timestamp";
	public static final String DURATION = "duration";
	public static final String PHONE_NAME = "phone_name";
	public static final String PHONE_ITEM_ID = "phone_item_id";
	public static final String TABLE = "call_log";
	/**
	 * cursorToCallLog reads columns by index in this order when all columns are queried. A new
	 * column must go at the end, or that mapping shifts.
	 */
	public static final String DATABASE_CREATE = 
			"CREATE TABLE " + TABLE + " (" +
			ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			PHONE_NUMBER + " TEXT NOT NULL, " +
			LOG_TYPE + " INTEGER, " +
			TIMESTAMP + " INTEGER NOT NULL, " +
			DURATION + " INTEGER NOT NULL, " +
			PHONE_NAME + " TEXT, " +
			PHONE_ITEM_ID + " INTEGER" +
			");";

	public CallLogDB(Context context) {
		super(context, DATABASE, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	/**
	 * Any version change drops the table and recreates it, so all stored call logs are lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(database);
	}

}
