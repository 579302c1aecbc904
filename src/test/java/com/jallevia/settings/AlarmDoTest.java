package com.jallevia.settings;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallevia.R;
import com.jallevia.ui.EhomeUIActivity;

import gateway.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AlarmDoPage: the outputs (DoSetting: 0x1018, 0x1016) and the alarm linkage rules (AlarmDoSetting: 0x100C, 0x1033, 0x1034). */
@RunWith(RobolectricTestRunner.class)
public class AlarmDoTest {
	@Test
	public void outputsAndLinkageRulesAreSetAtTheGateway() throws Exception {
		try (Panel p = new Panel()) {
			p.security();
			// Item 5 of the security settings opens the alarm-output pages in EhomeUIActivity.
			p.item(R.id.sec_setting, 5);
			p.screen(EhomeUIActivity.class);
			p.item(R.id.gv_alarmdopage, 0);
			p.until(() -> p.find(R.id.lv_do_setting_list) != null && list(p, R.id.lv_do_setting_list).getChildCount() == 2);
			View first = list(p, R.id.lv_do_setting_list).getChildAt(0);
			assertEquals("Hall light", ((TextView) first.findViewById(R.id.tv_do_setting_name)).getText().toString());
			// A long click on the name opens a dialog asking for a new one.
			first.findViewById(R.id.tv_do_setting_name).performLongClick();
			Panel.edit(0).setText("Porch light");
			p.ok();
			((RadioButton) first.findViewById(R.id.type_radio2)).setChecked(true);
			p.until(() -> "Porch light".equals(p.gw.state.outputs.get(0).name) && p.gw.state.outputs.get(0).type == 2);

			p.click(R.id.btn_goback);
			p.item(R.id.gv_alarmdopage, 1);
			p.until(() -> p.find(R.id.didolist) != null && p.find(R.id.spinnerdo) != null
					&& ((android.widget.Spinner) p.find(R.id.spinnerdo)).getCount() > 2);
			p.click(R.id.btnadd);	// first zone in alarm: first output on
			p.until(() -> list(p, R.id.didolist).getCount() == 1);
			// The rule from the default selections, stored at the gateway as it was sent.
			assertArrayEquals(new byte[] { 1, 1, 1, 1, 1, 1 }, p.gw.state.linkages.get(0));
			p.click(R.id.btnadd);
			// The same rule a second time is refused with a toast.
			p.until(() -> p.host.toastIs(R.string.same_rule_exist));
			ListView rules = list(p, R.id.didolist);
			// Calls the listener directly. The dialog it opens confirms the delete.
			rules.getOnItemLongClickListener().onItemLongClick(rules, rules.getChildAt(0), 0, 0);
			p.ok();
			p.until(() -> p.gw.state.linkages.isEmpty() && list(p, R.id.didolist).getCount() == 0);
		}
	}

	/** Only home cameras are offered as outputs; a home camera listed after another camera is offered and linked. */
	@Test
	public void aHomeCameraAfterAnotherCameraIsOfferedAndLinked() throws Exception {
		try (Panel p = new Panel()) {
			synchronized (p.gw.state) {
				State.Camera hall = new State.Camera(2, "Hall", "127.0.0.1", "554");
				// subType 1 makes it a home camera, and only such cameras are offered.
				hall.subType = 1;
				p.gw.state.cameras.add(hall);
			}
			p.security();
			p.item(R.id.sec_setting, 5);
			p.screen(EhomeUIActivity.class);
			p.item(R.id.gv_alarmdopage, 1);
			// the two outputs, the home camera and the scenes: the list the page had before the cameras came lacks it
			p.until(() -> p.find(R.id.spinnerdo) != null
					&& ((Spinner) p.find(R.id.spinnerdo)).getCount() == 3 + p.gw.state.scenes.size());
			Spinner outputs = (Spinner) p.find(R.id.spinnerdo);
			// Position 2 comes after the two outputs and before the scenes.
			assertEquals("Hall", outputs.getItemAtPosition(2));	// after the two outputs
			outputs.setSelection(2);
			p.click(R.id.btnadd);
			p.until(() -> p.gw.state.linkages.size() == 1);
			assertArrayEquals(new byte[] { 1, 1, 1, 2, 2, 1 }, p.gw.state.linkages.get(0));
		}
	}

	private static ListView list(Panel p, int id) {
		return (ListView) p.find(id);
	}
}
