package com.jallevia.settings;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.jallevia.EhomeActivity;
import com.jallevia.EhomeLoadingActivity;
import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.SecuritySetting;
import com.jallevia.ui.SettingActivity;

import gateway.GatewayStandIn;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** A registered panel started against the gateway stand-in, on its settings screen. */
final class Panel implements AutoCloseable {
	final GatewayStandIn gw;
	final Host host = new Host(Host.registered());

	Panel() throws Exception {
		gw = new GatewayStandIn().start();
		try {
			host.start(EhomeLoadingActivity.class);
			assertTrue(host.runUntil(15000, () -> lifecycle() && host.top() instanceof EhomeActivity && gw.hasRegisteredPanel()));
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
		until(() -> dialog() != null && dialog().isShowing());
		edit(0).setText(gw.state.securityPassword);
		ok();
		return screen(SecuritySetting.class);
	}

	void until(BooleanSupplier condition) {
		assertTrue(host.runUntil(4000, () -> lifecycle() && condition.getAsBoolean()));
	}

	private final Set<Activity> stopped = new HashSet<>();
	private final Instrumentation android = new Instrumentation();

	/** What Android does besides building started screens: finished ones stop and go, covered ones stop, uncovered ones restart. */
	private boolean lifecycle() {
		Activity top = host.top();
		for (Activity a : new ArrayList<>(host.activities)) {
			if (a.isDestroyed()) {
				continue;
			}
			if ((a.isFinishing() || a != top) && stopped.add(a)) {
				android.callActivityOnPause(a);
				android.callActivityOnStop(a);
			}
			if (a.isFinishing()) {
				android.callActivityOnDestroy(a);
			} else if (a == top && stopped.remove(a)) {
				android.callActivityOnRestart(a);
				android.callActivityOnStart(a);
				android.callActivityOnResume(a);
			}
		}
		return true;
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
		v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
		host.step();
	}

	void click(int id) {
		host.top().findViewById(id).performClick();
		host.step();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Sets the text of a view of the latest dialog. */
	static void type(int id, String text) {
		((TextView) dialog().findViewById(id)).setText(text);
	}

	/** The i-th EditText of the latest dialog. */
	static EditText edit(int i) {
		List<EditText> edits = new ArrayList<>();
		views(dialog().getWindow().getDecorView(), EditText.class, edits);
		return edits.get(i);
	}

	/** The views of a class under v. */
	static <T extends View> List<T> views(View v, Class<T> cls, List<T> found) {
		if (cls.isInstance(v)) {
			found.add(cls.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				views(((ViewGroup) v).getChildAt(i), cls, found);
			}
		}
		return found;
	}

	/** The texts the latest dialog shows. */
	static String dialogText() {
		List<TextView> views = new ArrayList<>();
		views(dialog().getWindow().getDecorView(), TextView.class, views);
		StringBuilder sb = new StringBuilder();
		views.forEach(v -> sb.append(v.getText()).append(" | "));
		return sb.toString();
	}

	void ok() {
		dialog().findViewById(R.id.btn_dialog_ok).performClick();
		host.step();
	}

	boolean toastIs(int res) {
		return host.app.getString(res).equals(ShadowToast.getTextOfLatestToast());
	}

	View find(int id) {
		return host.top().findViewById(id);
	}

	@Override
	public void close() {
		gw.close();
	}
}
