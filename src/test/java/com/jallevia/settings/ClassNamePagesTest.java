package com.jallevia.settings;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevia.R;
import com.jallevia.ui.CallForwardSetting;
import com.jallevia.ui.ChangeCameraName;
import com.jallevia.ui.DetectPointChangeName;
import com.jallevia.ui.DetectPointChangeProperty;
import com.jallevia.ui.EhomeUIActivity;
import com.jallevia.ui.NetworkCameraNameModify;

import gateway.SettingHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The settings pages no screen opens come up in EhomeUIActivity by class name; each shows the
 * profile in force and follows the gateway's change of it (0x9002).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassNamePagesTest {
	@Test
	public void pagesOpenByClassNameAndFollowTheProfile() throws Exception {
		try (Panel p = new Panel()) {
			// Each row pairs a page class with its layout. Two pages share one layout.
			Object[][] pages = { { ChangeCameraName.class, R.layout.change_camera_name },
					{ CallForwardSetting.class, R.layout.call_forward_setting },
					{ DetectPointChangeName.class, R.layout.detect_point_attribute_setting },
					{ DetectPointChangeProperty.class, R.layout.detect_point_attribute_setting },
					{ NetworkCameraNameModify.class, R.layout.network_camera_name_modify } };
			List<EhomeUIActivity> opened = new ArrayList<>();
			for (Object[] page : pages) {
				// layoutId and className are the extras from which EhomeUIActivity builds the
				// page.
				Intent intent = new Intent(p.host.app, EhomeUIActivity.class).putExtra("layoutId", (int) page[1])
						.putExtra("className", ((Class<?>) page[0]).getName());
				EhomeUIActivity a = p.host.start(EhomeUIActivity.class, intent);
				// One child means the page's layout has been inflated into the container.
				p.until(() -> ((ViewGroup) a.findViewById(R.id.ll_sub_content)).getChildCount() == 1);
				assertFalse(a.isFinishing());
				opened.add(a);
			}
			// The last page started is on top and is the one checked. The others stay open under
			// it.
			EhomeUIActivity top = opened.get(opened.size() - 1);
			synchronized (p.gw.state) {
				p.gw.state.currentProfile = 2;
			}
			// The event, not the state change alone, makes the page update.
			SettingHandlers.profileChanged(p.gw);
			p.until(() -> mode(top).contains(p.host.app.getString(R.string.away)));
			// The mode text keeps its prefix and adds the new profile's name.
			assertTrue(mode(top).startsWith(p.host.app.getString(R.string.security_profile_model_start)));
		}
	}

	private static String mode(EhomeUIActivity a) {
		return ((TextView) a.findViewById(R.id.home_outsecurity)).getText().toString();
	}
}
