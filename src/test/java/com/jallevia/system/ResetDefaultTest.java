package com.jallevia.system;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevia.EhomeLoadingActivity;
import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.ui.PromptResetDefaultActivity;
import com.jallevia.utils.FileUtils;

import gateway.GatewayStandIn;
import gateway.SystemHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The gateway's reset event (0x9006) resets the panel and restarts it at the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ResetDefaultTest {
	@Test
	public void resetEventResetsAndRestartsAtTheLauncher() throws Exception {
		try (GatewayStandIn gw = new GatewayStandIn().start()) {
			Host host = Panel.start(gw);
			gw.send(SystemHandlers.reset(3));		// 3: the registration only

			// runUntil gives false once 3000 has passed, and the assert then fails instead of
			// hanging.
			assertTrue(host.runUntil(3000, () -> host.opened(PromptResetDefaultActivity.class) != null));
			PromptResetDefaultActivity prompt = host.opened(PromptResetDefaultActivity.class);
			assertEquals(prompt.getString(R.string.reset_default_prompt2),
					((TextView) prompt.findViewById(R.id.tv_btn_reset_default_prompt)).getText().toString());
			// The ini is reset before any button is pressed: register is already 0 and phonenum
			// 101.
			assertEquals("0", FileUtils.getIniKey("register"));
			assertEquals("101", FileUtils.getIniKey("phonenum"));

			TextView text = prompt.findViewById(R.id.tv_btn_reset_default_prompt);
			((ViewGroup) text.getParent()).getChildAt(1).performClick();
			assertTrue(host.runUntil(3000, () -> host.opened(RegisterActivity.class) != null));
			// Two loading screens: the one Panel.start went through and the one of the restart.
			assertEquals(2, host.activities.stream().filter(a -> a instanceof EhomeLoadingActivity).count());
		}
	}
}
