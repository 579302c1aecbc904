package com.jallevia.community;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.jallevia.R;
import com.jallevia.ui.CommunityServiceActivity;
import com.jallevia.ui.MaintainRequestSubmitActivity;
import com.jallevia.ui.MaintainTypeSelectActivity;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A repair wished for a day gone by is refused on the panel and never sent. */
@RunWith(RobolectricTestRunner.class)
public class RepairTimeRuleTest {
	@Test
	public void aDayGoneByIsRefused() throws Exception {
		try (Panel p = new Panel(new GatewayStandIn())) {
			p.host.start(CommunityServiceActivity.class);
			p.itemClick(p.screen(CommunityServiceActivity.class), R.id.community_service_v, 0);
			p.itemClick(p.screen(MaintainTypeSelectActivity.class), R.id.maintain_type_select_G, 0);
			MaintainRequestSubmitActivity submit = p.screen(MaintainRequestSubmitActivity.class);
			p.clickText(submit, R.string.select_maintain_date);
			// The date button opens a DatePickerDialog, taken here as the latest dialog shown.
			DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
			Calendar yesterday = Calendar.getInstance();
			yesterday.add(Calendar.DAY_OF_MONTH, -1);
			// Calendar months count from 0, as DatePickerDialog.updateDate expects, so the month
			// passes through unchanged.
			date.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
			date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Lets the chosen date reach the screen before submitting.
			p.run(100);
			p.clickText(submit, R.string.submit_repair_order);
			// A refusal sends nothing, so there is no event to wait for, only a fixed time.
			p.run(500);
			assertEquals(p.text(R.string.submit_repair_fail), ShadowToast.getTextOfLatestToast());
			assertFalse(submit.isFinishing());
			synchronized (p.gw.state) {
				assertEquals("nothing sent", 1, p.gw.state.repairOrders.size());
			}
		}
	}
}
