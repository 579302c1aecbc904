package com.jallevia.settings;

import android.widget.EditText;
import android.widget.Spinner;

import com.jallevia.R;
import com.jallevia.ui.EhomeUIActivity;

import gateway.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SceneSetting: a scene's name, visibility and linked profile at the gateway (0x1006, 0x1007); the current scene cannot be hidden. */
@RunWith(RobolectricTestRunner.class)
public class SceneSettingTest {
	@Test
	public void sceneIsRenamedHiddenAndLinked() throws Exception {
		// a spinner tells its listener of a selection as the device does (SceneSetting's listeners select again)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try (Panel p = new Panel()) {
			p.item(R.id.gv_setting, 3);
			p.screen(EhomeUIActivity.class);
			p.until(() -> p.find(R.id.edit_scene_name) != null && "Reception".equals(name(p).getText().toString()));
			spinner(p, R.id.spinner_show_or_hide).setSelection(1);
			p.click(R.id.btn_save);
			// No wait is needed: the refusal comes at once, and scene 0 keeps status 1, so nothing
			// was stored.
			assertTrue(p.host.toastIs(R.string.can_not_hide_current_scene));
			assertEquals(1, p.gw.state.scenes.get(0).status);

			p.click(R.id.security_model02);
			assertEquals("Dining", name(p).getText().toString());
			name(p).setText("Dinner");
			spinner(p, R.id.spinner_link_profile).setSelection(3);
			spinner(p, R.id.spinner_show_or_hide).setSelection(1);
			p.click(R.id.btn_save);
			State.Scene dining = p.gw.state.scenes.get(1);
			p.until(() -> "Dinner".equals(dining.name) && p.host.toastIs(R.string.setting_success));
			// Spinner position 1 gives status 2, and scene 0 showed status 1: the status is the
			// position plus one.
			assertEquals(2, dining.status);
			assertEquals(3, dining.profile);
			// Saving one scene leaves the other's name alone.
			assertEquals("Reception", p.gw.state.scenes.get(0).name);
		}
	}

	private static EditText name(Panel p) {
		return (EditText) p.find(R.id.edit_scene_name);
	}

	private static Spinner spinner(Panel p, int id) {
		return (Spinner) p.find(id);
	}
}
