package com.jallevia;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevia.utils.Constant;
import com.jallevia.utils.FileUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPendingIntent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The part of Android's system that Robolectric records and does not carry out: it builds the
 * Activities and Services the app starts, fires due alarms and idles the main looper.
 */
public class Host {
	public final Application app = RuntimeEnvironment.getApplication();
	public final List<Activity> activities = new ArrayList<>();
	public final Map<Class<?>, Service> services = new HashMap<>();

	/** Points the app's static context at this test's application and writes the settings. */
	public Host(String... iniKeyValues) {
		Constant.ehomeContext = app;
		FileUtils.context = app;
		try {
			Field ini = FileUtils.class.getDeclaredField("ini");
			ini.setAccessible(true);
			ini.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		for (int i = 0; i + 1 < iniKeyValues.length; i += 2) {
			FileUtils.setIniKey(iniKeyValues[i], iniKeyValues[i + 1]);
		}
	}

	/** The settings of a panel registered at the gateway stand-in. */
	public static String[] registered() {
		return new String[] { "register", "1", "intranet", "127.0.0.1", "phonenum", "101",
				"registerpassword", "1234", "localmac", "00:11:22:33:44:55",
				"localmacstring", "001122334455", "internet_server_type", "0" };
	}

	public <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(app, cls));
	}

	public <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		activities.add(controller.get());
		return controller.get();
	}

	/** Runs the host for up to millis: what the app starts is built, due alarms fire. */
	public Activity run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			step();
			pause();
		} while (System.currentTimeMillis() < end);
		step();
		return top();
	}

	/** Runs the host until the condition holds or millis pass; returns whether it held. */
	public boolean runUntil(long millis, java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			pause();
		}
		step();
		return condition.getAsBoolean();
	}

	/** Lets 20 ms pass, for the app's threads and for the main looper's clock. */
	private static void pause() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
	}

	public void step() {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowApplication shadowApp = shadowOf(app);
		Intent intent;
		while ((intent = shadowApp.getNextStartedService()) != null) {
			startService(intent);
		}
		while ((intent = shadowApp.getNextStartedActivity()) != null) {
			startActivity(intent);
		}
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void startActivity(Intent intent) {
		if (intent.getComponent() == null) {
			return;
		}
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity top = top();
			if (top != null && top.getClass() == cls && !top.isFinishing()
					&& (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
				return;
			}
			start(cls, intent);
		} catch (ClassNotFoundException e) {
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
				s = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
				services.put(cls, s);
			} else {
				s.onStartCommand(intent, 0, 1);
			}
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private void fireDueAlarms() {
		AlarmManager am = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
		ShadowAlarmManager shadowAm = shadowOf(am);
		for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(shadowAm.getScheduledAlarms())) {
			boolean rtc = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
			long now = rtc ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
			PendingIntent operation = alarm.operation;
			if (alarm.getTriggerAtMs() <= now && operation != null) {
				am.cancel(operation);
				if (alarm.getIntervalMs() > 0) {
					am.setRepeating(alarm.getType(), now + alarm.getIntervalMs(), alarm.getIntervalMs(), operation);
				}
				ShadowPendingIntent sp = shadowOf(operation);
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
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).isFinishing() && !activities.get(i).isDestroyed()) {
				return activities.get(i);
			}
		}
		return null;
	}

	/** The texts the screen shows. */
	public static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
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
}
