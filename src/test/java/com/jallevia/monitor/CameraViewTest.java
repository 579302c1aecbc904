package com.jallevia.monitor;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jallevia.R;
import com.jallevia.ui.Monitor;
import com.jallevia.ui.Monitor_webcam;
import com.jallevia.ui.Monitor_webcam_wanscam;

import gateway.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraViewTest {
	@Test
	public void aCameraOpensItsViewWithItsAddressAndAccount() throws Exception {
		try (Panel p = new Panel()) {
			synchronized (p.gw.state) {
				State.Camera porch = new State.Camera(2, "Porch", "127.0.0.1", "49080");
				porch.type = 2;
				porch.user = "guest";
				porch.password = "secret";
				p.gw.state.cameras.add(porch);
			}
			Monitor m = p.monitor();
			Panel.button(m, R.id.netcamlayout, "Garden").performClick();
			p.until(() -> p.host.top() instanceof Monitor_webcam);
			Activity web = p.host.top();
			// Garden opens the web view with the admin account, and its URL uses port 554.
			assertEquals("admin", web.getIntent().getStringExtra("adminname"));
			assertEquals("admin", web.getIntent().getStringExtra("adminpwd"));
			assertEquals("http://127.0.0.1:554", shadowOf((WebView) web.findViewById(R.id.monitor_webcam)).getLastLoadedUrl());
			web.findViewById(R.id.webcam_goback).performClick();
			Panel.button(m, R.id.netcamlayout, "Porch").performClick();
			// Porch, of type 2, opens the still-picture screen with its address and port joined by
			// a colon, and with its own user.
			p.until(() -> p.host.top() instanceof Monitor_webcam_wanscam);
			Activity still = p.host.top();
			assertEquals("127.0.0.1:49080", still.getIntent().getStringExtra("src"));
			assertEquals("guest", still.getIntent().getStringExtra("adminname"));
			// the camera gives its picture for its account only
			p.until(() -> ((ImageView) still.findViewById(R.id.img_show_pic)).getDrawable() != null);
		}
	}
}
