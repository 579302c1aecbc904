package com.jallevia.security;

import android.widget.EditText;

import com.jallevia.R;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.service.AlarmService;
import com.jallevia.service.BeepService;
import com.jallevia.ui.Monitor_webcam;
import com.jallevia.ui.Security;
import com.jallevia.utils.MediaPlayerUtils;

import gateway.GatewayStandIn;
import gateway.SecurityHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * An alarm from the gateway: the entry delay beeps, the ring (0x9007) opens Security with the alarm
 * sounding and the zone alarming, the zone's camera (0x9041) opens its view; disarming with the
 * password relieves it at the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	@Test
	public void alarmIsRaisedShownAndRelievedWithThePassword() throws Exception {
		GatewayStandIn gateway = new GatewayStandIn();
		// The entry delay only runs in an armed profile, so the alarm below first beeps and then
		// rings.
		gateway.state.currentProfile = 2;				// "Away"
		// Kept small so the beep and then the ring both come within one 10 s wait of Panel.until.
		gateway.state.alarmDelay = 2;
		gateway.state.detectPoints.get(0).camera = 1;	// the front door is watched by the garden camera
		try (Panel p = new Panel(gateway)) {
			SecurityHandlers.alarm(p.gw, 1);
			// The beep is awaited before the ring, since the ring sets mPlayer back to null, as
			// asserted below.
			p.until(() -> p.host.services.containsKey(BeepService.class) && MediaPlayerUtils.mPlayer != null
					&& MediaPlayerUtils.mPlayer.isPlaying());

			p.until(() -> p.host.started(Security.class) != null);	// the camera's view may already cover it
			// Kept, because its lights are read again after the camera view closes.
			Security security = p.host.started(Security.class);
			p.until(() -> AlarmService.alarmPlayer != null && AlarmService.alarmPlayer.isPlaying());
			assertTrue(TcpProcessAcceptedData.alarming);
			assertNull(MediaPlayerUtils.mPlayer);		// the beep stops when the alarm rings

			// The camera view opens on top of Security, with the address set through camera = 1
			// above.
			Monitor_webcam camera = p.screen(Monitor_webcam.class);
			assertEquals("http://127.0.0.1:554", ((EditText) camera.findViewById(R.id.weburl)).getText().toString());
			p.click(R.id.webcam_goback);
			p.screen(Security.class);
			p.until(() -> Panel.lights(security).startsWith("Front door light_alarm, Back door light_on"));

			p.until(p::dialogShowing);					// "stop the alarm ring?" no: relieve the alarm
			Panel.dialog().findViewById(R.id.btn_dialog_cancel).performClick();
			p.click(R.id.security_alarmhistory);		// "Disarmed"
			p.answer("1234");
			// Disarming ends the ringing at the gateway but leaves the zone's alarm mark at 1.
			p.until(() -> p.state(s -> s.currentProfile == 0 && !s.alarmRinging && s.detectPoints.get(0).alarm == 1));
			p.until(() -> !TcpProcessAcceptedData.alarming && AlarmService.alarmPlayer == null);
			p.until(() -> Panel.lights(security).startsWith("Front door light_off"));
		}
	}
}
