package com.jallevia.call;

import android.app.Activity;
import android.widget.TextView;

import com.jallevia.Host;
import com.obbefen.soho.calllog.CallLog;
import com.obbefen.soho.calllog.CallLogDataSource;
import com.obbefen.soho.ipphone.InCallScreen;

import gateway.GatewayStandIn;

import static org.junit.Assert.assertTrue;

/** What the call tests share: a registered panel started against the gateway, its texts and call log. */
final class Calls {
	/**
	 * Only static helpers.
	 */
	private Calls() {
	}

	/** Starts a registered panel; returns once its home screen is up and the gateway has it. */
	static Host start(GatewayStandIn gw) {
		Host host = new Host(Host.registered());
		// Fails the test unless within 5 s the home screen is on top and the gateway has the
		// panel.
		assertTrue(host.startHome(5000, gw::hasRegisteredPanel));
		return host;
	}

	/**
	 * The call's screen: the first InCallScreen built, or null. (InCallScreen is singleTop: on a device the
	 * later starts of it, e.g. by the home screen's onStart while a call runs, reach this one as new intents.)
	 */
	static InCallScreen callScreen(Host host) {
		// Oldest first, unlike host.started(), which returns the newest.
		for (Activity a : host.activities) {
			if (a instanceof InCallScreen) {
				return (InCallScreen) a;
			}
		}
		return null;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The newest entry of the panel's call log, or null. */
	static CallLog lastCall(Host host) {
		CallLogDataSource log = CallLogDataSource.getInstance(host.app);
		// Null on an empty log; index 0 is the newest.
		return log.getCount() == 0 ? null : log.getCallLog(0);
	}
}
