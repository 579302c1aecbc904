package com.jallevia;

import android.app.Activity;
import android.app.ActivityManagerNative;
import android.app.AlarmManager;
import android.app.Application;
import android.app.IActivityManager;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevia.network.TcpClient;
import com.jallevia.utils.Constant;
import com.jallevia.utils.FileUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The part of Android's system that Robolectric records and does not carry out: it builds the
 * Activities and Services the app starts, runs their lifecycle as Android does, fires due alarms and
 * idles the main looper.
 */
public class Host {
	/**
	 * A fresh Application per test; the constructor points the app's statics at it.
	 */
	public final Application app = RuntimeEnvironment.getApplication();
	/**
	 * In start order, newest last: top(), opened() and started() scan from the end.
	 */
	public final List<Activity> activities = new ArrayList<>();
	/**
	 * One instance per Service class, as on a device: a second start reaches the same instance.
	 */
	public final Map<Class<?>, Service> services = new HashMap<>();
	/**
	 * Activities paused and stopped while covered. They are restarted when back on top, and never
	 * paused or stopped twice.
	 */
	private final Set<Activity> stopped = new HashSet<>();
	/**
	 * Calls the lifecycle methods directly, in the order Android would.
	 */
	private final Instrumentation system = new Instrumentation();

	/** Points the app's static context at this test's application and writes the settings. */
	public Host(String... iniKeyValues) {
		Constant.ehomeContext = app;
		FileUtils.context = app;
		// The static ini outlives a test; nulled so this test starts without it.
		try {
			Field ini = FileUtils.class.getDeclaredField("ini");
			ini.setAccessible(true);
			ini.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// Key, value pairs; a trailing key without a value is ignored.
		for (int i = 0; i + 1 < iniKeyValues.length; i += 2) {
			FileUtils.setIniKey(iniKeyValues[i], iniKeyValues[i + 1]);
		}
		// the device plays every sound the app has: a minute long, prepared at once
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** The settings of a panel registered at the gateway stand-in, then the extra key-value pairs. */
	public static String[] registered(String... more) {
		// 14 entries: registered("a", "b") returns 16, and the extra pairs are written after
		// these, so a repeated key takes the later value.
		String[] settings = { "register", "1", "intranet", "127.0.0.1", "phonenum", "101",
				"registerpassword", "1234", "localmac", "00:11:22:33:44:55",
				"localmacstring", "001122334455", "internet_server_type", "0" };
		String[] all = Arrays.copyOf(settings, settings.length + more.length);
		System.arraycopy(more, 0, all, settings.length, more.length);
		return all;
	}

	/** Starts the app from its launcher; returns whether within millis the home screen is on top and ready holds. */
	public boolean startHome(long millis, BooleanSupplier ready) {
		start(EhomeLoadingActivity.class);
		return runUntil(millis, () -> top() instanceof EhomeActivity && ready.getAsBoolean());
	}

	public <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(app, cls));
	}

	public <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes it through create, start and resume. Added last, so it becomes top().
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		activities.add(controller.get());
		return controller.get();
	}

	/** Runs the host for up to millis: what the app starts is built, due alarms fire. */
	public Activity run(long millis) {
		// Wall-clock time, since the app's own threads run in real time. The do-while steps at
		// least once, even for millis 0.
		long end = System.currentTimeMillis() + millis;
		do {
			step();
			pause();
		} while (System.currentTimeMillis() < end);
		// A last step, so what the final pause started is built too.
		step();
		return top();
	}

	/** Runs the host until the condition holds or millis pass; returns whether it held. */
	public boolean runUntil(long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		// With millis 0 the loop is skipped, but the step and check below still run once.
		while (System.currentTimeMillis() < end) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			pause();
		}
		// A condition reached during the last pause still counts.
		step();
		return condition.getAsBoolean();
	}

	/** Lets 20 ms pass, for the app's threads and for the main looper's clock. */
	private static void pause() {
		try {
			// Real time for the app's threads to run.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Moves the looper's clock (SystemClock) by the same 20 ms, so delayed messages and
		// elapsed-realtime alarms come due.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
	}

	public void step() {
		// Runs posted work first, so the starts it makes are recorded before they are read below.
		shadowOf(Looper.getMainLooper()).idle();
		lifecycle(false);		// what finished goes before what it started comes
		ShadowApplication shadowApp = shadowOf(app);
		Intent intent;
		while ((intent = shadowApp.getNextStartedService()) != null) {
			startService(intent);
		}
		while ((intent = shadowApp.getNextStartedActivity()) != null) {
			startActivity(intent);
		}
		// Copied: startActivity and startService add to the collections while they are iterated.
		for (Activity a : new ArrayList<>(activities)) {
			while ((intent = shadowOf(a).getNextStartedActivity()) != null) {
				startActivity(intent);
			}
			while ((intent = shadowOf(a).getNextStartedService()) != null) {
				startService(intent);
			}
		}
		for (Service s : new ArrayList<>(services.values())) {
			while ((intent = shadowOf(s).getNextStartedActivity()) != null) {
				startActivity(intent);
			}
			while ((intent = shadowOf(s).getNextStartedService()) != null) {
				startService(intent);
			}
		}
		fireDueAlarms();
		// Runs the broadcasts the alarms sent.
		shadowOf(Looper.getMainLooper()).idle();
		// Full pass: the Activity now covered is stopped, and the one back on top is resumed.
		lifecycle();
	}

	/**
	 * What Android does when the screens change: a finished Activity is paused, stopped and destroyed,
	 * a covered one paused and stopped, and the one that comes back on top restarted and resumed.
	 */
	public void lifecycle() {
		lifecycle(true);
	}

	/**
	 * With all false, only finishing Activities are handled.
	 */
	private void lifecycle(boolean all) {
		Activity top = top();
		for (Activity a : new ArrayList<>(activities)) {
			if (a.isDestroyed() || !all && !a.isFinishing()) {
				continue;
			}
			// add() is false for an Activity already stopped, so it is never paused or stopped
			// twice.
			if ((a.isFinishing() || a != top) && stopped.add(a)) {
				system.callActivityOnPause(a);
				system.callActivityOnStop(a);
			}
			if (a.isFinishing()) {
				system.callActivityOnDestroy(a);
			} else if (a == top && stopped.remove(a)) {
				system.callActivityOnRestart(a);
				system.callActivityOnStart(a);
				system.callActivityOnResume(a);
			}
		}
	}

	private void startActivity(Intent intent) {
		// Implicit intents start nothing here.
		if (intent.getComponent() == null) {
			return;
		}
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity top = top();
			// singleTop by the intent's flag or by the manifest's launchMode.
			if (top != null && top.getClass() == cls && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
					|| app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
							== ActivityInfo.LAUNCH_SINGLE_TOP)) {
				// singleTop: the Activity on top gets the intent instead of a second instance
				system.callActivityOnPause(top);
				system.callActivityOnNewIntent(top, intent);
				system.callActivityOnResume(top);
				return;
			}
			// Without REORDER_TO_FRONT an open instance is ignored and a new one is built.
			Activity open = opened(cls);
			if (open != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
				// reorder to front: the running Activity comes back on top and gets the intent
				activities.remove(open);
				activities.add(open);
				system.callActivityOnNewIntent(open, intent);
				return;
			}
			start(cls, intent);
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			// A class missing from the classpath or the manifest fails the test.
			throw new AssertionError(e);
		}
	}

	private void startService(Intent intent) {
		if (intent.getComponent() == null) {
			return;
		}
		try {
			Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Service.class);
			Service s = services.get(cls);
			if (s == null) {
				// First start: onCreate, then onStartCommand with flags 0 and start id 1.
				s = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
				services.put(cls, s);
			} else {
				// Later starts reach the same instance without onCreate; the start id is always 1.
				s.onStartCommand(intent, 0, 1);
			}
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private void fireDueAlarms() {
		AlarmManager am = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
		ShadowAlarmManager shadowAm = shadowOf(am);
		// Copied: cancel and setRepeating change the scheduled list.
		for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(shadowAm.getScheduledAlarms())) {
			boolean rtc = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
			// RTC alarms are due by wall clock, the others by the looper's elapsed realtime.
			long now = rtc ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
			PendingIntent operation = alarm.operation;
			if (alarm.getTriggerAtMs() <= now && operation != null) {
				am.cancel(operation);
				if (alarm.getIntervalMs() > 0) {
					// Rescheduled from when it fired. Interval 60000 fired at 100000 next comes
					// due at 160000.
					am.setRepeating(alarm.getType(), now + alarm.getIntervalMs(), alarm.getIntervalMs(), operation);
				}
				ShadowPendingIntent sp = shadowOf(operation);
				// Broadcast operations are sent; their receivers run on the next idle.
				if (sp.isBroadcastIntent()) {
					for (Intent i : sp.getSavedIntents()) {
						app.sendBroadcast(i);
					}
				}
			}
		}
	}

	/** The newest Activity that has not finished. */
	public Activity top() {
		// Finishing and destroyed Activities are skipped; null when none is left.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).isFinishing() && !activities.get(i).isDestroyed()) {
				return activities.get(i);
			}
		}
		return null;
	}

	/** The newest Activity of the class that is open (not finishing, not destroyed), or null. */
	public <T extends Activity> T opened(Class<T> cls) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i);
			if (cls.isInstance(a) && !a.isFinishing() && !a.isDestroyed()) {
				return cls.cast(a);
			}
		}
		return null;
	}

	/** The Activity of the class started last, finished or not, or null. */
	public <T extends Activity> T started(Class<T> cls) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (cls.isInstance(activities.get(i))) {
				return cls.cast(activities.get(i));
			}
		}
		return null;
	}

	/**
	 * Ends what the app runs, as its process would end: the open screens are destroyed, the services end
	 * (their reader thread would read the next test's link) and the link to the gateway closes.
	 */
	public void close() {
		// Finished, then destroyed by the lifecycle pass below.
		for (Activity a : activities) {
			if (!a.isDestroyed()) {
				a.finish();
			}
		}
		lifecycle();
		// On its own thread, since onDestroy blocks until the socket is closed below.
		Thread destroy = new Thread(() -> {
			for (Service s : services.values()) {
				s.onDestroy();		// TcpAcceptData's waits for its reader thread to end its read
			}
		});
		destroy.start();
		try {
			// Gives the destroying thread 200 ms to begin before the link closes.
			Thread.sleep(200);
			FileUtils.setIniKey("register", "0");	// no re-registration after the link ends
			TcpClient.closeTcpSocket();
			// Bounded, so close returns even when a service does not end.
			destroy.join(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The views of the class under v (v too), in layout order. */
	public static <T extends View> List<T> views(View v, Class<T> cls) {
		List<T> found = new ArrayList<>();
		if (cls.isInstance(v)) {
			found.add(cls.cast(v));
		}
		// Depth first, each view before its children.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			found.addAll(views(((ViewGroup) v).getChildAt(i), cls));
		}
		return found;
	}

	/** Whether the latest toast shows this text. */
	public boolean toastIs(int res) {
		// False when no toast was shown.
		return app.getString(res).equals(ShadowToast.getTextOfLatestToast());
	}

	/** The texts the screen shows. */
	public static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A GONE or INVISIBLE view hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				// Each text ends with " | ": two texts give "Call | 101 | ".
				sb.append(t).append(" | ");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/**
	 * The device's activity manager as far as the app asks it: the configuration (and so the locale) the
	 * app runs with (PhoneActivity). Robolectric's own answers null to everything. Registered for all
	 * tests in robolectric.properties.
	 */
	@Implements(value = ActivityManagerNative.class, isInAndroidSdk = false)
	public static class ShadowActivityManagerNative {
		/**
		 * Every call gets a new proxy.
		 */
		@Implementation
		protected static IActivityManager getDefault() {
			return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
					new Class<?>[] { IActivityManager.class }, (proxy, method, args) -> {
						if (method.getName().equals("getConfiguration")) {
							return RuntimeEnvironment.getApplication().getResources().getConfiguration();
						}
						Class<?> t = method.getReturnType();
						// Primitive returns get their default value (0, false) from a one-element
						// array; objects and void get null.
						return t.isPrimitive() && t != void.class ? Array.get(Array.newInstance(t, 1), 0) : null;
					});
		}
	}
}
