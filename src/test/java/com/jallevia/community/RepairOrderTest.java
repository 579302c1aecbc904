package com.jallevia.community;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.jallevia.R;
import com.jallevia.ui.CommunityServiceActivity;
import com.jallevia.ui.EhomeUIActivity;
import com.jallevia.ui.MaintainRequestSubmitActivity;
import com.jallevia.ui.MaintainTypeSelectActivity;

import gateway.GatewayStandIn;
import gateway.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.jallevia.community.Panel.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Community services (by its intent): a repair order chosen, submitted (0x3010) and reviewed (0x3011). */
@RunWith(RobolectricTestRunner.class)
public class RepairOrderTest {
	@Test
	public void repairOrderIsSubmittedAndReviewed() throws Exception {
		try (Panel p = new Panel(new GatewayStandIn())) {
			p.host.start(CommunityServiceActivity.class);
			p.itemClick(p.screen(CommunityServiceActivity.class), R.id.community_service_v, 0);
			// Position 2 of the type grid is the water and electricity kind, which is sent as type
			// 3 below.
			p.itemClick(p.screen(MaintainTypeSelectActivity.class), R.id.maintain_type_select_G, 2);
			MaintainRequestSubmitActivity submit = p.screen(MaintainRequestSubmitActivity.class);
			String kind = p.text(R.string.water_electricity_repair_order);
			// startsWith, because the heading may carry more than the kind's name.
			assertTrue(((TextView) submit.findViewById(R.id.maintainTypeHeadText)).getText().toString().startsWith(kind));
			((EditText) submit.findViewById(R.id.maintain_input_description)).setText("Kitchen tap leaks");
			p.clickText(submit, R.string.submit_repair_order);
			// The submit screen finishes on success, and the toast is checked only after that.
			p.until(submit::isFinishing);
			assertEquals(p.text(R.string.submit_repair_order_success), ShadowToast.getTextOfLatestToast());
			synchronized (p.gw.state) {
				State.RepairOrder order = p.gw.state.repairOrders.get(1);
				assertEquals(3, order.type);
				assertEquals("Kitchen tap leaks", order.description);
			}

			p.clickText(p.screen(MaintainTypeSelectActivity.class), R.string.check_repair_order);
			Activity review = p.screen(EhomeUIActivity.class, R.layout.repair_order_msg_list);
			// There are two orders now, so the wait is for a row showing "2--".
			p.until(() -> rows(review, R.id.lv_repair_order_msg_list).contains("2--"));
			assertTrue(rows(review, R.id.lv_repair_order_msg_list).contains(kind));
		}
	}
}
