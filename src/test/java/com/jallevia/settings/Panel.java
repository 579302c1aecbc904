package com.jallevia.settings;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.SecuritySetting;
import com.jallevia.ui.SettingActivity;

import gateway.GatewayStandIn;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** A registered panel started against the gateway stand-in, on its settings screen. */
final class Panel implements AutoCloseable {
	final GatewayStandIn gw;
	final Host host = new Host(Host.registered());

	Panel() throws Exception {
		gw = new GatewayStandIn().start();
		// If the start fails, the gateway is closed here: try-with-resources never calls close on
		// an object whose constructor threw.
		try {
			// Waits up to 15000 ms, until the panel is on the home screen and the gateway has it
			// as registered.
			assertTrue(host.startHome(15000, gw::hasRegisteredPanel));
			host.top().findViewById(R.id.new_setting_img).performClick();
			until(() -> host.top() instanceof SettingActivity);
		} catch (RuntimeException | Error e) {
			gw.close();
			throw e;
		}
	}

	/** Opens the security settings behind the security password check (0x101A). */
	SecuritySetting security() {
		item(R.id.gv_setting, 1);
		// The latest dialog may be an older one that was dismissed, so it must also be showing.
		until(() -> dialog() != null && dialog().isShowing());
		edit(0).setText(gw.state.securityPassword);
		ok();
		return screen(SecuritySetting.class);
	}

	void until(BooleanSupplier condition) {
		// Every wait is bounded at 4000 ms; a condition still false by then fails the test instead
		// of hanging it.
		assertTrue(host.runUntil(4000, condition));
	}

	/** Waits for the screen of this class and returns it. */
	<T extends Activity> T screen(Class<T> cls) {
		until(() -> cls.isInstance(host.top()));
		return cls.cast(host.top());
	}

	/** Clicks item position of the AdapterView id on the top screen. */
	void item(int id, int position) {
		AdapterView<?> v = host.top().findViewById(id);
		assertTrue("no list on " + host.top(), v != null);
		item(v, position);
	}

	void item(AdapterView<?> v, int position) {
		// A fresh row view from the adapter stands for the tapped child; the position is passed as
		// the row id too.
		v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
		host.step();
	}

	void click(int id) {
		host.top().findViewById(id).performClick();
		host.step();
	}

	static Dialog dialog() {
		// Robolectric returns the dialog created last, even after it is dismissed; callers check
		// isShowing where that matters.
		return ShadowDialog.getLatestDialog();
	}

	/** Sets the text of a view of the latest dialog. */
	static void type(int id, String text) {
		((TextView) dialog().findViewById(id)).setText(text);
	}

	/** The i-th EditText of the latest dialog. */
	static EditText edit(int i) {
		return Host.views(dialog().getWindow().getDecorView(), EditText.class).get(i);
	}

	/** The texts the latest dialog shows. */
	static String dialogText() {
		StringBuilder sb = new StringBuilder();
		// Joins every TextView's text with " | ", for example "a | b | "; callers only test it
		// with contains.
		Host.views(dialog().getWindow().getDecorView(), TextView.class).forEach(v -> sb.append(v.getText()).append(" | "));
		return sb.toString();
	}

	void ok() {
		dialog().findViewById(R.id.btn_dialog_ok).performClick();
		host.step();
	}

	View find(int id) {
		return host.top().findViewById(id);
	}

	/** Ends what the panel runs, then the gateway. */
	@Override
	public void close() {
		// The panel is ended before the gateway, so the gateway does not go down under a panel
		// still using the link.
		host.close();
		gw.close();
	}
}
