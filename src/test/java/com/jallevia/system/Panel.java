package com.jallevia.system;

import android.app.Activity;

import com.jallevia.EhomeActivity;
import com.jallevia.EhomeLoadingActivity;
import com.jallevia.Host;

import gateway.GatewayStandIn;

import static org.junit.Assert.assertTrue;

/** A registered panel, started from the launcher against the gateway stand-in, at its home screen. */
final class Panel {
	private Panel() {
	}

	static Host start(GatewayStandIn gw) {
		Host host = new Host(Host.registered());
		host.start(EhomeLoadingActivity.class);
		assertTrue(host.runUntil(5000, () -> host.top() instanceof EhomeActivity && gw.hasRegisteredPanel()));
		host.run(500);		// the burst after registering is answered
		return host;
	}

	/** The newest open Activity of the class, or null (the top can be another: a finished launcher's timer still opens home). */
	static Activity opened(Host host, Class<? extends Activity> cls) {
		for (int i = host.activities.size() - 1; i >= 0; i--) {
			Activity a = host.activities.get(i);
			if (cls.isInstance(a) && !a.isFinishing() && !a.isDestroyed()) {
				return a;
			}
		}
		return null;
	}
}
