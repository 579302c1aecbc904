package com.jallevia.security;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.ui.Monitor_webcam_wanscam;
import com.jallevia.ui.Security;

import gateway.GatewayStandIn;
import gateway.SecurityHandlers;
import gateway.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The gateway's events reach the screens: scene (0x9005), door status (0x900A), detector alert (0x9001), camera (0x9016). */
@RunWith(RobolectricTestRunner.class)
public class SecurityEventsTest {
	@Test
	public void eventsReachTheirScreens() throws Exception {
		GatewayStandIn gateway = new GatewayStandIn();
		gateway.state.functionVersion = 2;			// an older gateway sends 0x9016 for a camera
		// Type 2 makes the camera event open Monitor_webcam_wanscam, as asserted at the end.
		State.Camera dvr = new State.Camera(2, "Garage", "127.0.0.1", "8081");
		dvr.type = 2;
		gateway.state.cameras.add(dvr);
		try (Panel p = new Panel(gateway)) {
			EhomeActivity home = p.screen(EhomeActivity.class);
			// Changed under the gateway's lock, like every other change to its state made from the
			// test.
			synchronized (p.gw.state) {
				p.gw.state.currentScene = 3;		// changed at another panel
			}
			SecurityHandlers.sceneEvent(p.gw);
			p.until(() -> "corner_view_select".equals(Panel.background(home.findViewById(R.id.security_model03))));
			assertEquals("corner_view", Panel.background(home.findViewById(R.id.security_model01)));

			SecurityHandlers.doorStatus(p.gw, 1, 1);	// the door station's lock opened
			// Read from the app's static field, not from a view.
			p.until(() -> TcpProcessAcceptedData.doorStatus[0] == 1);

			Security security = p.openSecurity();
			p.until(() -> Panel.lights(security).startsWith("Front door light_off, Back door light_off,"));
			SecurityHandlers.alarm(p.gw, 2);			// the back door opens while disarmed: shown, no ring
			// light_off_alarm is an alarmed zone while disarmed; light_alarm marks one in an armed
			// profile.
			p.until(() -> Panel.lights(security).startsWith("Front door light_off, Back door light_off_alarm,"));
			assertFalse(TcpProcessAcceptedData.alarming || p.state(s -> s.alarmRinging));

			synchronized (p.gw.state) {
				// cameraEvent builds the message from the state, so it is built under the same
				// lock.
				p.gw.send(SecurityHandlers.cameraEvent(p.gw.state, dvr));
			}
			Monitor_webcam_wanscam view = p.screen(Monitor_webcam_wanscam.class);
			assertEquals("127.0.0.1:8081", view.getIntent().getStringExtra("src"));
			// No user was given to the camera, yet admin is passed to the view.
			assertEquals("admin", view.getIntent().getStringExtra("adminname"));
		}
	}
}
