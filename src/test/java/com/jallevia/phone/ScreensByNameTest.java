package com.jallevia.phone;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.widget.ListView;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.CallLogs;
import com.jallevia.ui.EhomeUIActivity;
import com.jallevia.ui.ListenMessage;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screens no screen opens: CallLogs and ListenMessage through EhomeUIActivity by class name. */
@RunWith(RobolectricTestRunner.class)
public class ScreensByNameTest {
	@Test
	public void openByName() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			// Registered under the authority "call_log", which is the authority of
			// Calls.CONTENT_URI, so the panel's queries reach DeviceCallLog.
			Robolectric.setupContentProvider(DeviceCallLog.class, "call_log");
			Host host = Phone.home(gw);
			// Two incoming calls: one to an extension number and one to another number.
			for (String number : new String[] { "102", "0123456" }) {
				ContentValues call = new ContentValues();
				call.put(Calls.NUMBER, number);
				call.put(Calls.TYPE, Calls.INCOMING_TYPE);
				call.put(Calls.DATE, System.currentTimeMillis());
				host.app.getContentResolver().insert(Calls.CONTENT_URI, call);
			}
			ListView calls = (ListView) open(host, CallLogs.class, R.layout.call_log).findViewById(R.id.call_log);
			// Two rows, one for each inserted call.
			assertEquals(2, calls.getCount());
			Phone.click(calls, "102");
			Phone.callScreen(host, "102", R.string.call_proceeding).findViewById(R.id.hangup).performClick();
			// Lets the hang-up finish before the next screen opens.
			host.step();

			// The panel lists its messages from this folder, so the file only needs to exist.
			File audio = new File("/data/data/com.jallevia/audio");
			audio.mkdirs();
			new File(audio, "20250101-1200.amr").createNewFile();
			ListView messages = (ListView) open(host, ListenMessage.class, R.layout.listen_message).findViewById(R.id.audio_list);
			assertTrue(Phone.texts(messages), Phone.texts(messages).contains("20250101-1200.amr | Unread"));
			Phone.click(messages, 0);
			// Opening a message marks it as read.
			assertTrue(Phone.texts(messages), Phone.texts(messages).contains("20250101-1200.amr | Read"));
			messages.getOnItemLongClickListener().onItemLongClick(messages, messages.getChildAt(0), 0, 0);
			// Confirming the dialog removes the entry and deletes its file.
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
			assertEquals(0, messages.getCount());
			assertEquals(0, audio.list().length);
		}
	}

	private static Activity open(Host host, Class<?> screen, int layout) {
		// EhomeUIActivity shows the screen named by the class name, with the given layout.
		return host.start(EhomeUIActivity.class, new Intent(host.app, EhomeUIActivity.class)
				.putExtra("className", screen.getName()).putExtra("layoutId", layout));
	}

	/** The device's call log (android.provider.CallLog) that CallLogs lists. */
	public static class DeviceCallLog extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// An in-memory database that starts empty each time the provider is created.
			db = SQLiteDatabase.create(null);
			// The column names match the ones the Calls constants use.
			db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, type INTEGER, date INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// The uri is ignored, and every query goes to the one table.
			return db.query("calls", columns, where, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Appends the new row id. SQLite's insert returns -1 on failure, and that value then
			// ends up in the uri.
			return Uri.withAppendedPath(uri, "" + db.insert("calls", null, values));
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return db.delete("calls", where, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return db.update("calls", values, where, args);
		}

		@Override
		public String getType(Uri uri) {
			// No MIME type is given for any uri.
			return null;
		}
	}
}
