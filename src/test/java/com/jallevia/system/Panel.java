package com.jallevia.system;

import com.jallevia.Host;

import gateway.GatewayStandIn;

import static org.junit.Assert.assertTrue;

/** A registered panel, started from the launcher against the gateway stand-in, at its home screen. */
final class Panel {
	private Panel() {
	}

	/**
	 * Fails the test unless home is reached and the gateway holds the registration within 5000.
	 */
	static Host start(GatewayStandIn gw) {
		Host host = new Host(Host.registered());
		assertTrue(host.startHome(5000, gw::hasRegisteredPanel));
		host.run(500);		// the burst after registering is answered
		return host;
	}
}
