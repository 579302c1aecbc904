package com.jallevia.settings;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.EhomeUIActivity;
import com.jallevia.ui.SecuritySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;

/** NetworkCamera: the home cameras (0x1040), added (0x1041), edited and deleted (0x1042, event 0x9027), auto-detected (0x102B). */
@RunWith(RobolectricTestRunner.class)
public class NetworkCameraTest {
	@Test
	public void camerasAreListedAddedEditedDeletedAndDetected() throws Exception {
		try (Panel p = new Panel()) {
			// Set before the camera page opens, so the first list the page asks for (0x1040)
			// already carries it.
			p.gw.state.cameras.get(0).subType = 1;		// a home camera: the panel may edit it
			p.security();
			p.item(R.id.sec_setting, 2);
			p.screen(EhomeUIActivity.class);
			p.until(() -> Host.screen(p.host.top()).contains("Garden"));

			p.click(R.id.btn_network_camera_add);
			Panel.type(R.id.et_camera_name, "Porch");
			Panel.type(R.id.et_camera_ip, "127.0.0.1");
			Panel.type(R.id.et_camera_port, "8554");
			p.ok();
			p.until(() -> Host.screen(p.host.top()).contains("Porch"));
			// Index 1, because the added camera follows Garden: the delete below leaves one
			// camera, so there were two after this add.
			assertEquals("8554", p.gw.state.cameras.get(1).port);

			camera(p, "Garden").performClick();
			// Position 1 of the camera's option list opens the edit dialog; position 0, below,
			// deletes the camera.
			p.item(Host.views(Panel.dialog().getWindow().getDecorView(), ListView.class).get(0), 1);
			Panel.type(R.id.et_camera_name, "Garden East");
			p.ok();
			p.until(() -> Host.screen(p.host.top()).contains("Garden East"));
			assertEquals("Garden East", p.gw.state.cameras.get(0).name);

			camera(p, "Porch").performClick();
			p.item(Host.views(Panel.dialog().getWindow().getDecorView(), ListView.class).get(0), 0);
			p.until(() -> !Host.screen(p.host.top()).contains("Porch"));
			assertEquals(1, p.gw.state.cameras.size());

			p.click(R.id.btn_network_camera_check);
			// All three must hold in the same check: the gateway is detecting, the found camera is
			// listed, and the check button reads as cancel.
			p.until(() -> p.gw.state.detectingCameras && Host.screen(p.host.top()).contains("Hall camera")
					&& p.host.app.getString(R.string.card_reader_cancel).equals(((TextView) p.find(R.id.btn_network_camera_check)).getText().toString()));
			// Leaving the page must end the detection at the gateway, as the last wait shows.
			p.click(R.id.btn_goback);
			p.screen(SecuritySetting.class);
			p.until(() -> !p.gw.state.detectingCameras);
		}
	}

	/**
	 * Fails with the name instead of returning null, so a missing button points at the camera that
	 * was looked for.
	 */
	private static Button camera(Panel p, String name) {
		for (Button b : Host.views(p.find(R.id.tl_network_camera), Button.class)) {
			if (b.getText().toString().equals(name)) {
				return b;
			}
		}
		throw new AssertionError("no camera " + name);
	}
}
