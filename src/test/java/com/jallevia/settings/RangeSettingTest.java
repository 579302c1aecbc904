package com.jallevia.settings;

import android.widget.GridView;
import android.widget.RadioButton;

import com.jallevia.R;
import com.jallevia.ui.EhomeUIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** RangeSetting: the arm state, name and attribute of each detection point of a profile, saved at the gateway (0x100B). */
@RunWith(RobolectricTestRunner.class)
public class RangeSettingTest {
	@Test
	public void armStateNameAndAttributeOfAZoneAreSavedForTheProfile() throws Exception {
		try (Panel p = new Panel()) {
			open(p);
			p.click(R.id.btn_at_home_model);
			p.item(R.id.gv_range_button, 3);	// Hall PIR, off at home: on
			p.item(R.id.gv_range_button, 4);	// Kitchen smoke, watched all day: stays
			p.click(R.id.btn_range_setting_confirm);
			p.until(() -> p.host.toastIs(R.string.setting_success));
			// Profile 1 is the at-home profile. Its status is keyed by zone number, one above the
			// grid position, so position 3 is zone 4 and position 4 is zone 5. Status 2 is on and
			// status 3 is always on.
			assertEquals(2, (int) p.gw.state.profiles.get(1).status.get(4));
			assertEquals(3, (int) p.gw.state.profiles.get(1).status.get(5));

			p.click(R.id.btn_at_home_model);
			attributes(p, 0);					// Front door renamed
			Panel.type(R.id.et_detect_point_name, "Patio door");
			p.ok();
			attributes(p, 4);					// Kitchen smoke: from 24 hours to normal
			((RadioButton) Panel.dialog().findViewById(R.id.rb_detect_point_2)).setChecked(true);
			p.ok();
			p.click(R.id.btn_range_setting_confirm);
			// Both changes come back from one confirm, so a single wait covers the rename and the
			// new status.
			p.until(() -> "Patio door".equals(p.gw.state.detectPoints.get(0).name) && p.gw.state.profiles.get(1).status.get(5) == 2);
		}
	}

	/** A zone whose status is none of off, on and always on is left as it is when tapped. */
	@Test
	public void aZoneOfAnotherStatusIsLeftAsItIs() throws Exception {
		try (Panel p = new Panel()) {
			// The gateway's thread reads this state, so the write holds the state's lock. Status 0
			// is none of off, on and always on.
			synchronized (p.gw.state) {
				p.gw.state.profiles.get(1).status.put(4, 0);
			}
			open(p);
			p.click(R.id.btn_at_home_model);
			p.item(R.id.gv_range_button, 3);	// Hall PIR
			p.click(R.id.btn_range_setting_confirm);
			p.until(() -> p.host.toastIs(R.string.setting_success));
			assertEquals(0, (int) p.gw.state.profiles.get(1).status.get(4));
		}
	}

	/** Opens the range page behind the security password; its grid shows the eight zones. */
	private static void open(Panel p) {
		p.security();
		p.item(R.id.sec_setting, 1);
		p.screen(EhomeUIActivity.class);
		// Waits for all eight zones, so the grid positions used by the tests exist.
		p.until(() -> p.find(R.id.gv_range_button) != null
				&& ((GridView) p.find(R.id.gv_range_button)).getAdapter().getCount() == 8);
	}

	/** Long-presses zone i of the grid: its attribute dialog opens. */
	private static void attributes(Panel p, int i) {
		GridView grid = (GridView) p.find(R.id.gv_range_button);
		// Calls the listener directly with a fresh row view, with the position also passed as the
		// id, as item() does for taps.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(i, null, grid), i, i);
		p.host.step();
	}
}
