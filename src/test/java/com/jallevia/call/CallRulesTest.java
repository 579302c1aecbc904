package com.jallevia.call;

import android.os.Environment;
import android.widget.EditText;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.utils.CommonUitls;
import com.jallevia.utils.Constant;
import com.jallevia.utils.Log;
import com.obbefen.soho.calllog.CallLog;
import com.obbefen.soho.ipphone.InCallScreen;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.obbefen.ui.CallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the call jobs rest on, each without the gateway. */
@RunWith(RobolectricTestRunner.class)
public class CallRulesTest {
	private final ObbefenCallManagerAgent agent = ObbefenCallManagerAgent.Instance();

	@Test
	public void callEndedWhileRingingIsLoggedMissed() {
		Host host = new Host(Host.registered());
		agent.OnCallStateChanged(0, ObbefenCallManagerAgent.STATE_RINGING, 0, 0, "102", "Bedroom", 0);
		// the caller gives up before the call is answered
		agent.OnCallStateChanged(0, ObbefenCallManagerAgent.STATE_IDLE, 0, 0, "102", "Bedroom", 487);
		CallLog call = Calls.lastCall(host);
		assertEquals("102", call.getPhoneNumber());
		assertEquals(CallLog.LOG_MISSED, call.getLogType());
	}

	@Test
	public void outsideCallIsRefusedWithoutSipRegistration() {
		Host host = new Host(Host.registered());
		Constant.isSipRegistered = false;
		CallActivity dialer = host.start(CallActivity.class);
		((EditText) dialer.findViewById(R.id.callee)).setText("0123456");
		dialer.findViewById(R.id.call).performClick();
		host.step();
		assertEquals(host.app.getString(R.string.phone_service_not_ready), ShadowToast.getTextOfLatestToast());
		assertFalse(host.top() instanceof InCallScreen);
		assertEquals(ObbefenCallManagerAgent.STATE_IDLE, agent.getState());
		assertFalse(CallActivity.isOutline);
	}

	/** Once the log is set up to file, Log goes through the engine into sdcard/tclog/tclog1.log. */
	@Test
	public void logGoesToTheLogFileOnceSetUp() throws Exception {
		new Host();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CommonUitls.setupLogToFile();
		assertTrue(Log.Debug);
		Log.i("CallRulesTest", "written through the engine");
		File file = new File(Constant.sdcardPath + "/tclog/tclog1.log");
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
				.contains("CallRulesTest::written through the engine"));
		agent.OpenLog(0, 0);
		Log.Debug = false;
	}
}
