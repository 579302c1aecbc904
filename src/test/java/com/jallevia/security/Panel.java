package com.jallevia.security;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.Security;

import gateway.GatewayStandIn;
import gateway.State;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A registered panel started against the gateway stand-in, on its home screen. */
final class Panel implements AutoCloseable {
	final GatewayStandIn gw;
	final Host host = new Host(Host.registered());

	Panel() throws Exception {
		this(new GatewayStandIn());
	}

	/** Starts with a gateway whose state the test has set up. */
	Panel(GatewayStandIn gateway) throws Exception {
		gw = gateway.start();
		// Startup fails the test unless the gateway sees the panel registered within 10 s.
		assertTrue(host.startHome(10000, gw::hasRegisteredPanel));
	}

	void until(BooleanSupplier condition) {
		// Every wait is bounded by 10 s, and a timeout fails the test rather than hanging it.
		assertTrue(host.runUntil(10000, condition));
	}

	<T extends Activity> T screen(Class<T> cls) {
		// Only the top activity counts, so a screen covered by another one is not found.
		until(() -> cls.isInstance(host.top()));
		return cls.cast(host.top());
	}

	void click(int id) {
		host.top().findViewById(id).performClick();
		// Lets the work the click posted run before the caller checks anything.
		host.step();
	}

	Security openSecurity() {
		click(R.id.security);
		return screen(Security.class);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	boolean dialogShowing() {
		// The latest dialog stays the latest after it is dismissed, so showing is checked too.
		return dialog() != null && dialog().isShowing();
	}

	/** Presses OK on the latest dialog; with a text, on the one asking for it, after typing it. */
	void answer(String text) {
		// With a text, it waits for a dialog that has a field, because a confirmation shown first
		// is not the one to type into. Only the first field gets the text.
		until(() -> dialogShowing() && (text == null || !edits().isEmpty()));
		if (text != null) {
			edits().get(0).setText(text);
		}
		dialog().findViewById(R.id.btn_dialog_ok).performClick();
		host.step();
	}

	private static java.util.List<EditText> edits() {
		return Host.views(dialog().getWindow().getDecorView(), EditText.class);
	}

	/** Reads the gateway's state under its lock. */
	<T> T state(Function<State, T> read) {
		// Locks the object the tests synchronize on when they change the state, so no read sees a
		// change half done.
		synchronized (gw.state) {
			return read.apply(gw.state);
		}
	}

	/** Whether the screen shows this profile as the security mode, e.g. "Mode:Away". */
	boolean showsMode(Activity a, int profileName) {
		String mode = a.getString(R.string.security_profile_model_start) + a.getString(profileName);
		return mode.equals(((TextView) a.findViewById(R.id.home_outsecurity)).getText().toString());
	}

	/** The drawable a view's background was made from, by name. */
	static String background(View v) {
		return v.getResources().getResourceEntryName(shadowOf(v.getBackground()).getCreatedFromResId());
	}

	/** "name light" of each detection point Security shows, e.g. "Front door light_on". */
	static String lights(Security security) {
		GridView grid = security.findViewById(R.id.gv_button);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			Button b = grid.getChildAt(i).findViewById(R.id.itembutton);
			// No separator after the last button, so the whole string can be compared with equals.
			sb.append(b.getText()).append(' ').append(background(b)).append(i + 1 < grid.getChildCount() ? ", " : "");
		}
		return sb.toString();
	}

	/** Ends what the panel runs, then the gateway. */
	@Override
	public void close() {
		host.close();
		gw.close();
	}
}
