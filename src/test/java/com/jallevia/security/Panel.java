package com.jallevia.security;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jallevia.EhomeActivity;
import com.jallevia.EhomeLoadingActivity;
import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.Security;

import gateway.GatewayStandIn;
import gateway.State;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A registered panel started against the gateway stand-in, on its home screen. */
final class Panel implements AutoCloseable {
	final GatewayStandIn gw;
	final Host host = new Host(Host.registered());
	private final Set<Activity> stopped = new HashSet<>();
	private final Instrumentation android = new Instrumentation();

	Panel() throws Exception {
		this(new GatewayStandIn());
	}

	/** Starts with a gateway whose state the test has set up. */
	Panel(GatewayStandIn gateway) throws Exception {
		// the device plays every sound the app has: a minute long, prepared at once
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		gw = gateway.start();
		stopWhenFinished(host.start(EhomeLoadingActivity.class));
		until(() -> host.top() instanceof EhomeActivity && gw.hasRegisteredPanel());
	}

	/**
	 * On a device the launcher screen stops, and cancels its registration check (a timer that opens the
	 * home screen every 4 s), at once when it finishes; here building the home screen takes seconds.
	 */
	private static void stopWhenFinished(Activity loader) throws Exception {
		Field timer = EhomeLoadingActivity.class.getDeclaredField("registerDetectionTimer");
		timer.setAccessible(true);
		Thread watch = new Thread(() -> {
			try {
				while (!loader.isFinishing()) {
					Thread.sleep(5);
				}
				((Timer) timer.get(loader)).cancel();
			} catch (ReflectiveOperationException | InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		watch.setDaemon(true);
		watch.start();
	}

	void until(BooleanSupplier condition) {
		assertTrue(host.runUntil(10000, () -> {
			lifecycle();
			return condition.getAsBoolean();
		}));
	}

	/**
	 * What Android does besides building the started screens: a finished screen is stopped and
	 * destroyed, a covered one stopped, and one that comes back to the top restarted.
	 */
	void lifecycle() {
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
		host.step();
	}

	<T extends Activity> T screen(Class<T> cls) {
		until(() -> cls.isInstance(host.top()));
		return cls.cast(host.top());
	}

	/** The screen of this class that was started last, or null. */
	<T extends Activity> T started(Class<T> cls) {
		for (int i = host.activities.size() - 1; i >= 0; i--) {
			if (cls.isInstance(host.activities.get(i))) {
				return cls.cast(host.activities.get(i));
			}
		}
		return null;
	}

	void click(int id) {
		host.top().findViewById(id).performClick();
		lifecycle();
	}

	Security openSecurity() {
		click(R.id.security);
		return screen(Security.class);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	boolean dialogShowing() {
		return dialog() != null && dialog().isShowing();
	}

	/** Presses OK on the latest dialog; with a text, on the one asking for it, after typing it. */
	void answer(String text) {
		until(() -> dialogShowing() && (text == null || edit(dialog().getWindow().getDecorView()) != null));
		if (text != null) {
			edit(dialog().getWindow().getDecorView()).setText(text);
		}
		dialog().findViewById(R.id.btn_dialog_ok).performClick();
		lifecycle();
	}

	private static EditText edit(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = edit(((ViewGroup) v).getChildAt(i));
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	boolean toastIs(int res) {
		return host.app.getString(res).equals(ShadowToast.getTextOfLatestToast());
	}

	/** Reads the gateway's state under its lock. */
	<T> T state(Function<State, T> read) {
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
			sb.append(b.getText()).append(' ').append(background(b)).append(i + 1 < grid.getChildCount() ? ", " : "");
		}
		return sb.toString();
	}

	@Override
	public void close() {
		gw.close();
	}
}
