package com.jallevia.community;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.EhomeUIActivity;
import com.jallevia.ui.PublicAppointmentActivity;
import com.jallevia.ui.RepairOrderActivity;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.jallevia.community.Panel.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older screens, opened by their intents: RepairOrderActivity sends an order per ticked box (0x3010) and reviews them;
 * PublicAppointmentActivity offers the facilities (0x3012), books one (0x3013) and reviews (0x3014).
 */
@RunWith(RobolectricTestRunner.class)
public class OlderServiceScreensTest {
	@Test
	public void repairOrdersReviewedAndFacilityBooked() throws Exception {
		try (Panel p = new Panel(new GatewayStandIn())) {
			p.host.start(RepairOrderActivity.class);
			RepairOrderActivity repair = p.screen(RepairOrderActivity.class);
			// With no box ticked, the order is refused on the panel.
			p.clickText(repair, R.string.submit_repair_order);
			assertEquals(p.text(R.string.maintain_type_wrong), ShadowToast.getTextOfLatestToast());
			((CheckBox) repair.findViewById(R.id.check_wall)).setChecked(true);
			((CheckBox) repair.findViewById(R.id.check_door_lock)).setChecked(true);
			p.clickText(repair, R.string.submit_repair_order);
			p.until(() -> p.text(R.string.submit_repair_order_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
			p.clickText(repair, R.string.check_repair_order);
			Activity orders = p.screen(EhomeUIActivity.class, R.layout.repair_order_msg_list);
			p.until(() -> rows(orders, R.id.lv_repair_order_msg_list).contains("3--"));
			String list = rows(orders, R.id.lv_repair_order_msg_list);
			// The list shows the others kind as well as the two ticked kinds.
			assertTrue(list, list.contains(p.text(R.string.others_repair_order)) && list.contains(p.text(R.string.wall_repair_order))
					&& list.contains(p.text(R.string.door_lock_repair_order)));
			p.click(orders, R.id.btn_goback);

			p.host.start(PublicAppointmentActivity.class);
			PublicAppointmentActivity booking = p.screen(PublicAppointmentActivity.class);
			RadioGroup facilities = booking.findViewById(R.id.chooseReserveItem);
			RadioGroup times = booking.findViewById(R.id.chooseReserveTime);
			// Two time slots mean the screen has been filled from the gateway's reply.
			p.until(() -> times.getChildCount() == 2);
			assertTrue(Host.screen(booking).contains(" Gym"));
			assertEquals(7, ((RadioGroup) booking.findViewById(R.id.chooseReserveDate)).getChildCount());
			// RadioGroup.check takes a button id, and here id 1 is the 18:00 slot.
			times.check(1);
			p.clickText(booking, R.string.submit_reservation_order);
			p.until(() -> p.text(R.string.reservation_order_ok).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
			synchronized (p.gw.state) {
				// No date was picked, so the booking is for today. The newer screen in
				// FacilityAppointmentTest books tomorrow.
				assertEquals(LocalDate.now().atTime(18, 0), p.gw.state.appointments.get(0).start);
			}
			// The facility was never touched, so the first one, id 0, stays checked after
			// submitting.
			assertEquals(0, facilities.getCheckedRadioButtonId());

			p.clickText(booking, R.string.check_reservation_order);
			Activity review = p.screen(EhomeUIActivity.class, R.layout.public_appointment_msg_list);
			p.until(() -> rows(review, R.id.lv_public_appointment_msg_list).contains("Gym--" + p.text(R.string.reservation_order_ok)));
		}
	}
}
