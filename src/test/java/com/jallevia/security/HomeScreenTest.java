package com.jallevia.security;

import com.jallevia.EhomeActivity;
import com.jallevia.Host;
import com.jallevia.R;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home screen shows the gateway's security mode and scenes; a scene button changes the scene. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	@Test
	public void changesSceneAndItsProfileWithThePasswordStep() throws Exception {
		GatewayStandIn gateway = new GatewayStandIn();
		gateway.state.functionVersion = 2;		// a gateway of the older scene change, 0x100A
		// Panel returns only once the gateway has the panel registered, so the home screen comes
		// next.
		try (Panel p = new Panel(gateway)) {
			EhomeActivity home = p.screen(EhomeActivity.class);
			p.until(() -> p.showsMode(home, R.string.disarmed));
			// The screen text is the failure message, showing what was there instead.
			assertTrue(Host.screen(home), Host.screen(home).contains("Reception | Dining | Entertainment | Sleep |"));
			// model0N stands for scene N, and scene 1 is the one in force at start.
			assertEquals("corner_view_select", Panel.background(home.findViewById(R.id.security_model01)));
			assertEquals("corner_view", Panel.background(home.findViewById(R.id.security_model04)));

			p.click(R.id.security_model04);		// "Sleep", whose profile is "Profile 3"
			p.answer(null);						// yes, change
			p.answer("1234");					// the gateway asks for the security password
			p.until(() -> p.state(s -> s.currentProfile) == 3 && p.showsMode(home, R.string.profile_3));
			// Scene 4 is Sleep. The highlight below follows the gateway's scene, not the click.
			assertEquals(4, (int) p.state(s -> s.currentScene));
			p.until(() -> "corner_view_select".equals(Panel.background(home.findViewById(R.id.security_model04))));
			assertEquals("corner_view", Panel.background(home.findViewById(R.id.security_model01)));
		}
	}
}
