package com.jallevia.community;

import android.app.Activity;
import android.widget.TextView;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.AppointTimeSelectActivity;
import com.jallevia.ui.AppointTypeSelectActivity;
import com.jallevia.ui.CommunityServiceActivity;
import com.jallevia.ui.EhomeUIActivity;

import gateway.GatewayStandIn;
import gateway.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.jallevia.community.Panel.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Community services (by its intent): a facility chosen (0x3012), a time picked and submitted (0x3013), the
 * same time again refused with its reason, both reviewed (0x3014) and the latest shown (0x3015).
 */
@RunWith(RobolectricTestRunner.class)
public class FacilityAppointmentTest {
	@Test
	public void appointmentIsBookedRefusedAndReviewed() throws Exception {
		try (Panel p = new Panel(new GatewayStandIn())) {
			p.host.start(CommunityServiceActivity.class);
			p.itemClick(p.screen(CommunityServiceActivity.class), R.id.community_service_v, 1);
			AppointTypeSelectActivity types = p.screen(AppointTypeSelectActivity.class);
			p.until(() -> rows(types, R.id.appoint_type_select_G).contains("Gym"));
			p.itemClick(types, R.id.appoint_type_select_G, 0);

			AppointTimeSelectActivity times = p.screen(AppointTimeSelectActivity.class);
			assertTrue(Host.screen(times).contains("Gym"));
			// The date grid offers seven days. Position 1 is tomorrow, as the booked start checked
			// below shows.
			p.until(() -> ((android.view.ViewGroup) times.findViewById(R.id.appoint_date_select_G)).getChildCount() == 7);
			p.itemClick(times, R.id.appoint_date_select_G, 1);
			// Rows come from the adapter, so the slot text is there before the grid has laid out
			// its two children. The leading space belongs to the row text.
			assertTrue(rows(times, R.id.appoint_time_select_G).contains(" 18:00 - 19:00"));
			p.until(() -> ((android.view.ViewGroup) times.findViewById(R.id.appoint_time_select_G)).getChildCount() == 2);
			// Position 1 is the 18:00 slot.
			p.itemClick(times, R.id.appoint_time_select_G, 1);
			p.clickText(times, R.string.submit_reservation_order);
			p.until(() -> p.text(R.string.reservation_order_ok).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
			LocalDate tomorrow = LocalDate.now().plusDays(1);
			// The gateway state is read under its own lock, as every read of it in these tests is.
			synchronized (p.gw.state) {
				State.Appointment booked = p.gw.state.appointments.get(0);
				assertEquals(tomorrow.atTime(18, 0), booked.start);
				assertEquals(2, booked.status);
			}

			// Submitting the same slot again is refused. The toast joins the failure and its
			// reason with a comma, while the lists below put the reason in parentheses.
			String refused = p.text(R.string.reservation_order_fail) + ", " + p.text(R.string.reservation_order_fail_reason_2);
			p.clickText(times, R.string.submit_reservation_order);
			p.until(() -> refused.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

			p.click(times, R.id.appoint_time_select_goback);
			String reason = p.text(R.string.reservation_order_fail) + "(" + p.text(R.string.reservation_order_fail_reason_2) + ")";
			// Going back shows the latest appointment on the type screen: the facility name, then
			// the refusal with its reason in parentheses.
			p.until(() -> ((TextView) types.findViewById(R.id.my_latest_appointment)).getText().toString().endsWith("Gym" + reason));
			p.clickText(p.screen(AppointTypeSelectActivity.class), R.string.check_reservation_order);
			Activity review = p.screen(EhomeUIActivity.class, R.layout.public_appointment_msg_list);
			p.until(() -> rows(review, R.id.lv_public_appointment_msg_list).contains("Gym--" + reason));
			// The review keeps both: the accepted booking with its time, and the refused one.
			assertTrue(rows(review, R.id.lv_public_appointment_msg_list).contains("18:00 - 19:00--Gym--" + p.text(R.string.reservation_order_ok)));
		}
	}
}
