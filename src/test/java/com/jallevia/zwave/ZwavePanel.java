package com.jallevia.zwave;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.jallevia.EhomeActivity;
import com.jallevia.EhomeLoadingActivity;
import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.adapter.ZwaveScrollLayout;
import com.jallevia.ui.NewZwaveControl;
import com.jallevia.utils.Constant;
import com.jallevia.utils.Device;

import gateway.GatewayStandIn;
import gateway.State;
import gateway.ZwaveHandlers;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A registered panel started against the gateway stand-in, and its way to the Z-Wave screen. */
final class ZwavePanel implements AutoCloseable {
	final GatewayStandIn gw;
	final Host host = new Host(Host.registered());
	NewZwaveControl zwave;

	ZwavePanel() throws Exception {
		Constant.ISM5000 = false;	// as in a fresh process: the gateway's answer sets it
		gw = new GatewayStandIn().start();
	}

	/** From the start to the home screen, registered. */
	EhomeActivity home() {
		host.start(EhomeLoadingActivity.class);
		// Both conditions are needed: the home screen can open before the gateway has taken the
		// registration.
		until(() -> host.opened(EhomeActivity.class) != null && gw.hasRegisteredPanel());
		return host.opened(EhomeActivity.class);
	}

	/** Clicks the home screen's Z-Wave tile and waits for every area's page. */
	NewZwaveControl zwave() {
		home().findViewById(R.id.z_wave_device).performClick();
		// The assignment comes first in the && chain because pages() reads zwave.
		until(() -> (zwave = host.opened(NewZwaveControl.class)) != null && pages().getChildCount() == areas());
		return zwave;
	}

	private int areas() {
		synchronized (gw.state) {
			return gw.state.zwaveAreas.size();
		}
	}

	void until(BooleanSupplier condition) {
		assertTrue(host.runUntil(8000, condition));
	}

	ZwaveScrollLayout pages() {
		return zwave.findViewById(R.id.scrolllayout);
	}

	/** The grid of devices of page i. */
	GridView grid(int page) {
		// The first child of each page is its grid.
		return (GridView) ((ViewGroup) pages().getChildAt(page)).getChildAt(0);
	}

	/** The device the screen shows under this name, or null. */
	Device device(String name) {
		// Every page is searched and the first match wins, so device names have to be unique.
		for (int p = 0; p < pages().getChildCount(); p++) {
			ListAdapter a = grid(p).getAdapter();
			for (int i = 0; i < a.getCount(); i++) {
				if (name.equals(((Device) a.getItem(i)).getDeviceName())) {
					return (Device) a.getItem(i);
				}
			}
		}
		return null;
	}

	/** Clicks the tile of the device of this name. */
	void tap(String name) {
		for (int p = 0; p < pages().getChildCount(); p++) {
			GridView g = grid(p);
			for (int i = 0; i < g.getAdapter().getCount(); i++) {
				if (name.equals(((Device) g.getAdapter().getItem(i)).getDeviceName())) {
					// The tile's view is built from the adapter for the click; the position also
					// serves as the id.
					g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
					// One step runs what the click posted, so a dialog it opens can be found right
					// after.
					host.step();
					return;
				}
			}
		}
		throw new AssertionError("no tile " + name);
	}

	/** Waits until the screen shows this value of the device. */
	void shows(String name, String value) {
		until(() -> value.equals(device(name).getDeviceValue()));
	}

	/** The gateway's value of a device. */
	String value(String id) {
		synchronized (gw.state) {
			return ZwaveHandlers.device(gw.state, id).value;
		}
	}

	/** Waits until the gateway holds this value of the device. */
	void holds(String id, String value) {
		until(() -> value.equals(value(id)));
	}

	/** Changes the gateway's state (before the start, or silently while running). */
	void state(Consumer<State> change) {
		synchronized (gw.state) {
			change.accept(gw.state);
		}
	}

	/** Drags the pages from right to left, as a finger does. */
	void swipeLeft() {
		ZwaveScrollLayout l = pages();
		// From 10 px inside the right edge to 10 px inside the left, in four 20 ms moves; on a 480
		// px width each move is 115 px.
		float w = l.getWidth();
		long t = SystemClock.uptimeMillis();
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, 100, 0));
		for (int i = 1; i <= 4; i++) {
			l.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					w - 10 - i * (w - 20) / 4, 100, 0));
		}
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
		host.step();
	}

	/** Lets the screen's clock run on (its timers are main-looper messages). */
	void later(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The device changes at the gateway (at its own switch) and the gateway reports it. */
	void changes(String id, String value) {
		// Under one lock, so no request from the panel sees State halfway through the change.
		synchronized (gw.state) {
			State.ZwaveDevice d = ZwaveHandlers.device(gw.state, id);
			ZwaveHandlers.report(gw, d, value);
		}
	}

	static Dialog dialog() {
		// The latest dialog Robolectric has seen, which may already be dismissed.
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks a view of the latest dialog. */
	void press(int id) {
		dialog().findViewById(id).performClick();
		host.step();
	}

	/** The drawable resource a view's background was made from. */
	static int background(View v) {
		// Works only for a background made from a resource, whose id Robolectric records.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Ends what the panel runs, then the gateway. */
	@Override
	public void close() {
		// The panel stops first, so it sends nothing to a closed gateway.
		host.close();
		gw.close();
	}
}
