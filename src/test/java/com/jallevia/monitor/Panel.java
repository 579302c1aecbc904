package com.jallevia.monitor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.Monitor;
import com.jallevia.ui.Monitor_homegate;
import com.jallevia.utils.Constant;
import com.obbefen.soho.ipphone.InCallScreen;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

import gateway.GatewayStandIn;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A registered panel on its home screen, started against the gateway stand-in (closed with the panel). */
final class Panel implements AutoCloseable {
	/**
	 * The engine is one instance for the whole process. Tests play its side by calling its
	 * callbacks directly.
	 */
	static final ObbefenCallManagerAgent engine = ObbefenCallManagerAgent.Instance();
	final GatewayStandIn gw;
	final Host host = new Host(Host.registered());

	Panel() throws Exception {
		gw = new GatewayStandIn().start();
		// If the start fails, there is no Panel for try-with-resources to close, so the gateway is
		// closed here before rethrowing.
		try {
			assertTrue(host.startHome(5000, () -> gw.hasRegisteredPanel() && Constant.isSipRegistered));
		} catch (Throwable e) {
			gw.close();
			throw e;
		}
	}

	/** Ends what the panel runs, then the gateway. */
	@Override
	public void close() {
		host.close();
		gw.close();
	}

	void until(BooleanSupplier condition) {
		// Waits up to 5 s. A timeout fails the test and names the screen on top.
		assertTrue("on " + host.top(), host.runUntil(5000, condition));
	}

	/** The monitor screen from the home screen's tile, once it shows the gateway's cameras. */
	Monitor monitor() {
		host.top().findViewById(R.id.monitor).performClick();
		// The camera grid fills from the gateway after the screen opens, so the wait covers at
		// least one camera view.
		until(() -> host.top() instanceof Monitor && ((ViewGroup) host.top().findViewById(R.id.netcamlayout)).getChildCount() > 0);
		return (Monitor) host.top();
	}

	/** The shown button of a layout with this text, or null. */
	static Button button(Activity screen, int layout, String text) {
		ViewGroup g = screen.findViewById(layout);
		for (int i = 0; i < g.getChildCount(); i++) {
			// Only visible children are compared, and each of them is cast to Button.
			if (g.getChildAt(i).getVisibility() == View.VISIBLE && text.equals(((Button) g.getChildAt(i)).getText().toString())) {
				return (Button) g.getChildAt(i);
			}
		}
		// Callers chain performClick, so a missing button fails there with a NullPointerException.
		return null;
	}

	/** Calls the front door station from the monitor screen: its screen opens with its pictures, it answers. */
	Monitor_homegate callFrontDoor() {
		button(monitor(), R.id.monitorHomegatelayout, "Front door").performClick();
		until(() -> host.top() instanceof Monitor_homegate);
		Monitor_homegate door = (Monitor_homegate) host.top();
		// The screen opens as an outgoing call to the front door station's number, 201, and the
		// engine waits for the answer.
		assertEquals(InCallScreen.OUTGOINGCALL, door.getIntent().getStringExtra(InCallScreen.CALL_TYPE));
		assertEquals("201", door.getIntent().getStringExtra(InCallScreen.NUMBER));
		assertEquals(ObbefenCallManagerAgent.STATE_WAITANSWER, engine.getState());
		// The picture loads before the answer, so the steps after it check only the answered
		// state.
		until(() -> ((ImageView) door.findViewById(R.id.guestphoto)).getDrawable() != null);
		// the door station answers (the engine's report)
		engine.OnCallStateChanged(0, ObbefenCallManagerAgent.STATE_CONNECT, 0, 0, "201", "", 0);
		until(() -> door.findViewById(R.id.monitor_homegate_btn01).isEnabled());
		return door;
	}

	/** The front door station rings (the engine's report) at a gateway without door password; its screen opens. */
	Monitor_homegate frontDoorRings() {
		synchronized (gw.state) {
			gw.state.securityPassword = "";
		}
		// The panel opens the door screen by itself on the ringing report, with no click.
		engine.OnCallStateChanged(0, ObbefenCallManagerAgent.STATE_RINGING, 0, 0, "201", "", 0);
		until(() -> host.top() instanceof Monitor_homegate);
		Monitor_homegate door = (Monitor_homegate) host.top();
		assertEquals(InCallScreen.INCOMINGCALL, door.getIntent().getStringExtra(InCallScreen.CALL_TYPE));
		assertEquals("201", door.getIntent().getStringExtra(InCallScreen.NUMBER));
		until(() -> ((ImageView) door.findViewById(R.id.guestphoto)).getDrawable() != null);
		return door;
	}

	/** Whether a door screen's door icon shows the door open. */
	static boolean iconOpen(Monitor_homegate door) {
		// Robolectric's shadow tells which drawable resource the background was created from.
		return shadowOf(door.findViewById(R.id.monitor_homegate_btn01).getBackground()).getCreatedFromResId()
				== R.drawable.monitor_homegate_icon01_open;
	}

	/** Whether the gateway opened the door of door station type 'door'. */
	boolean doorOpened(int door) {
		synchronized (gw.state) {
			// A door the gateway never reported counts as status 2, so this stays false until the
			// gateway holds 1.
			return gw.state.doorStatus.getOrDefault(door, 2) == 1;
		}
	}
}
