package com.jallevia.community;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.EhomeUIActivity;
import com.jallevia.utils.Constant;

import gateway.GatewayStandIn;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** A registered panel on its home screen against the gateway stand-in, and the ways through its screens. */
final class Panel implements AutoCloseable {
	final GatewayStandIn gw;
	final Host host;

	/** Starts with a gateway whose state the test may have set up before; extra ini settings after the registered ones. */
	Panel(GatewayStandIn gateway, String... ini) throws Exception {
		// If the panel never reaches a registered home screen, the gateway started here is closed
		// before the failure is rethrown. A try-with-resources never calls close() on an object
		// whose constructor threw.
		gw = gateway.start();
		host = new Host(Host.registered(ini));
		try {
			// Registration gets 15 s, and both the panel's flag and the gateway's record must
			// agree.
			assertTrue(host.startHome(15000, () -> Constant.isRegistered && gw.hasRegisteredPanel()));
		} catch (RuntimeException | AssertionError e) {
			gw.close();
			throw e;
		}
	}

	void until(long millis, BooleanSupplier condition) {
		assertTrue(host.runUntil(millis, condition));
	}

	void until(BooleanSupplier condition) {
		// Four seconds is the default for any step that waits on the panel.
		until(4000, condition);
	}

	/** Lets the panel run a while. */
	void run(long millis) {
		// The condition never holds, so this always runs the full time, and the result is ignored.
		host.runUntil(millis, () -> false);
	}

	/** Waits until the top screen is of the class (an EhomeUIActivity: hosting the layout) and returns it. */
	<T extends Activity> T screen(Class<T> cls, int layoutId) {
		// With a layout given, the sub-content must also have children, so the layout is inflated
		// before the screen is used. && binds tighter than ||, so with layoutId 0 only the class
		// counts.
		until(() -> cls.isInstance(host.top())
				&& (layoutId == 0 || host.top().getIntent().getIntExtra("layoutId", 0) == layoutId
						&& ((ViewGroup) host.top().findViewById(R.id.ll_sub_content)).getChildCount() > 0));
		return cls.cast(host.top());
	}

	/** The newest screen of the class (an EhomeUIActivity: hosting the layout), finishing or not. */
	<T extends Activity> T newest(Class<T> cls, int layoutId) {
		// Searches from the most recently started screen. Returns null when none matches.
		for (int i = host.activities.size() - 1; i >= 0; i--) {
			Activity a = host.activities.get(i);
			if (cls.isInstance(a) && (layoutId == 0 || a.getIntent().getIntExtra("layoutId", 0) == layoutId)) {
				return cls.cast(a);
			}
		}
		return null;
	}

	<T extends Activity> T screen(Class<T> cls) {
		return screen(cls, 0);
	}

	void click(Activity a, int id) {
		a.findViewById(id).performClick();
		host.lifecycle();
	}

	/** Clicks the button showing this text (the layouts' android:onClick buttons have no id). */
	void clickText(Activity a, int text) {
		View button = Host.views(a.getWindow().getDecorView(), TextView.class).stream()
				.filter(v -> a.getString(text).contentEquals(v.getText())).findFirst().orElse(null);
		assertTrue(a.getString(text), button != null);
		button.performClick();
		host.lifecycle();
	}

	/** Clicks an item of a grid or list (its laid-out view where there is one). */
	void itemClick(Activity a, int id, int position) {
		AdapterView<?> view = a.findViewById(id);
		// getChildAt counts from the first visible row. For a row that is not laid out it gives
		// null, and the click goes ahead with a null view.
		View item = view.getChildAt(position - view.getFirstVisiblePosition());
		view.performItemClick(item, position, position);
		host.lifecycle();
	}

	/** The texts of a list's rows, as its adapter builds them. */
	static String rows(Activity a, int id) {
		AdapterView<?> list = a.findViewById(id);
		StringBuilder sb = new StringBuilder();
		// Every row is built from the adapter, shown or not. A list with no adapter gives "".
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			texts(list.getAdapter().getView(i, null, (ViewGroup) list), sb);
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			// Each text is followed by " | ": a row holding "Gym" and "Gym" gives "Gym | Gym | ".
			sb.append(((TextView) v).getText()).append(" | ");
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	/** The image of a grid tile (ImgAdapter's item). */
	static Object tile(Activity a, int grid, int position) {
		return ((AdapterView<?>) a.findViewById(grid)).getAdapter().getItem(position);
	}

	/** The home screen's messages tile: CommunityPage in an EhomeUIActivity. */
	EhomeUIActivity messagesTile() {
		click(host.top(), R.id.message);
		return screen(EhomeUIActivity.class, R.layout.communitypage);
	}

	NotificationManager notifications() {
		return (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	String text(int id) {
		return host.app.getString(id);
	}

	/** Ends what the panel runs, then the gateway. */
	@Override
	public void close() {
		// The panel is ended before the gateway goes, so the running panel does not lose its
		// gateway while it is still running.
		host.close();
		gw.close();
	}
}
