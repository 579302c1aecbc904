package com.jallevia.system;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jallevia.EhomeActivity;
import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.DataConversion;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;

import gateway.GatewayStandIn;
import gateway.State;
import gateway.SystemHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gateway's events 0x9003, 0x900C, 0xB001, 0x9010 and 0x9200 do what their handlers say. */
@RunWith(RobolectricTestRunner.class)
public class GatewayEventsTest {
	@Test
	public void gatewayEventsDoWhatTheirHandlersSay() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			Host host = Panel.start(gw);

			// time sync: the gateway's time is kept for the panel's clock
			gw.send(SystemHandlers.time(LocalDateTime.of(2030, 1, 2, 3, 4, 5)));
			// The panel keeps the time as UTF-8 text of synTimeLength bytes, in the form
			// "yyyy-MM-dd HH:mm:ss" of the time sent.
			assertTrue(host.runUntil(3000, () -> "2030-01-02 03:04:05".equals(DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.synchronizedTime, TcpProcessAcceptedData.synTimeLength))));

			// device sync: a new door station reaches the home screen's lists
			synchronized (gw.state) {
				// Added under the state's lock, since the gateway's thread reads the units while
				// sending.
				gw.state.units.add(new State.Unit(State.Unit.ODP, 3, "Garage door", "203", 1));
			}
			gw.send(SystemHandlers.units(gw.state));
			// The list holds the station's number; numberNames maps that number to its name.
			assertTrue(host.runUntil(3000, () -> EhomeActivity.ODPList.contains("203")));
			assertEquals("Garage door", EhomeActivity.numberNames.get("203"));

			// environment guard ring: RingService rings and shows the notice
			gw.send(SystemHandlers.guardRing());
			NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
			// RingService's notice is posted under the id R.drawable.zwave_controller_bg_ac.
			assertTrue(host.runUntil(3000, () -> shadowOf(nm).getNotification(R.drawable.zwave_controller_bg_ac) != null));
			Notification notice = shadowOf(nm).getNotification(R.drawable.zwave_controller_bg_ac);
			assertEquals(host.app.getString(R.string.sanitation_notice), notice.tickerText.toString());

			// auto test naming this panel as caller: it calls the callee at once (then the test is ended, the call cancelled)
			gw.send(SystemHandlers.autoTest(1, "101", "102", 30, 1, 30));
			// The call state leaves 0 and the callee is 102: the call was placed.
			assertTrue(host.runUntil(3000, () -> ObbefenCallManagerAgent.Instance().getState() != 0
					&& "102".equals(ObbefenCallManagerAgent.odpNum)));
			gw.send(SystemHandlers.autoTest(2, "101", "102", 30, 1, 30));
			// Ending the test at the gateway does not end the call at the panel, so it is
			// cancelled here.
			ObbefenCallManagerAgent.Instance().CancelCall(0);

			// re-register request: the panel drops its link and registers again
			gw.send(SystemHandlers.restartRegister());
			// The second registration follows the one made at start.
			assertTrue(host.runUntil(5000, () -> gw.state.registrations == 2 && gw.hasRegisteredPanel()));
		}
	}
}
