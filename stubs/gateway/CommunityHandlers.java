// Part of the home-gateway stand-in: community messages, news, repair orders and facility appointments.
package gateway;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * The community requests (0x3000-0x3015) answered from State, and the community events a
 * management centre raises: a new message (0xB000) and new news (0xB006). Each reply is laid
 * out as the named parser of TcpProcessAcceptedData reads it. Facility times go as the panel
 * shows them: an hour and a minute code 1-4 (:00, :15, :30, :45).
 */
public final class CommunityHandlers {
	static final int OK = 1, FAIL = 2;
	// appointment fail reasons as the panel words them (reservation_order_fail_reason_N)
	static final int FACILITY_CLOSED = 1, TIME_BOOKED = 2;

	private CommunityHandlers() {
	}

	static void register(GatewayStandIn gw) {
		State s = gw.state;
		gw.on(0x3000, (link, in) -> messages(s, in));
		gw.on(0x3001, (link, in) -> deleteMessage(s, in));
		gw.on(0x3002, (link, in) -> readMessage(s, in));
		gw.on(0x300F, (link, in) -> in.reply().u8(OK).u8(s.newsAccessMode).str(s.newsIp).str(s.newsPort)
				.str(s.newsPage).str(s.newsAccount).str(s.newsPassword));		// processQueryCommunityNewsAck
		gw.on(0x3010, (link, in) -> submitRepairOrder(s, in));
		gw.on(0x3011, (link, in) -> repairOrders(s, in));
		gw.on(0x3012, (link, in) -> facilities(s, in));
		gw.on(0x3013, (link, in) -> appoint(s, in));
		gw.on(0x3014, (link, in) -> appointments(s, in));
		gw.on(0x3015, (link, in) -> latestAppointment(s, in));
	}

	/** The management centre sends a message: it is kept, and the panels hear of it (0xB000). */
	public static void postMessage(GatewayStandIn gw, String title, String content) {
		synchronized (gw.state) {
			int index = 1;
			for (State.Message m : gw.state.messages) {
				index = Math.max(index, m.index + 1);
			}
			gw.state.messages.add(new State.Message(index, title, content, LocalDateTime.now().withSecond(0).withNano(0)));
		}
		gw.send(new Frame.Out(0xB000));
	}

	/** The management centre publishes news at State.newsPage (0xB006). */
	public static void postNews(GatewayStandIn gw) {
		gw.send(new Frame.Out(0xB006));
	}

	// processQueryCommunityMsgAck: index, type, status, sender, time, title
	private static Frame.Out messages(State s, Frame in) {
		Frame.Out out = in.reply().u8(OK).u8(s.messages.size());
		for (State.Message m : s.messages) {
			out.u8(m.index).u8(m.type).u8(m.status).u8(m.sender).time(m.time).str(m.title);
		}
		return out;
	}

	// processDeleteCommunityMsgAck: message 0 = all; result, then 1 deleted or 2 not found
	private static Frame.Out deleteMessage(State s, Frame in) {
		int index = in.u8();
		boolean deleted = index == 0 ? !s.messages.isEmpty() : s.messages.removeIf(m -> m.index == index);
		if (index == 0) {
			s.messages.clear();
		}
		return in.reply().u8(OK).u8(deleted ? 1 : 2);
	}

	// processReadOneCommunityMsgAck: result, index, content type 1 (text), one package of one, the text
	private static Frame.Out readMessage(State s, Frame in) {
		int index = in.u8();
		for (State.Message m : s.messages) {
			if (m.index == index) {
				m.status = 2;
				return in.reply().u8(OK).u8(index).u8(1).u8(1).u8(1).bytes(m.content.getBytes(StandardCharsets.UTF_8));
			}
		}
		return in.reply().u8(FAIL);
	}

	// TcpSendData.onSendRepairOrderCmd: kind 1-9, wished time (all 0 = none), description -> processRepairOrderAck
	private static Frame.Out submitRepairOrder(State s, Frame in) {
		int type = in.u8();
		int year = in.s16(), month = in.u8(), day = in.u8(), hour = in.u8(), minute = in.u8();
		String description = in.str();
		int index = 1;
		for (State.RepairOrder o : s.repairOrders) {
			index = Math.max(index, o.index + 1);
		}
		LocalDateTime time = year == 0 ? LocalDateTime.now().withSecond(0).withNano(0) : LocalDateTime.of(year, month, day, hour, minute);
		State.RepairOrder order = new State.RepairOrder(index, type, time);
		order.description = description;
		s.repairOrders.add(order);
		return in.reply().u8(OK);
	}

	// processQueryRepairOrderMsgAck
	private static Frame.Out repairOrders(State s, Frame in) {
		Frame.Out out = in.reply().u8(OK).u8(s.repairOrders.size());
		for (State.RepairOrder o : s.repairOrders) {
			out.u8(o.index).u8(o.type).u8(o.status).time(o.time);
		}
		return out;
	}

	// processQueryPublicEquipmentMsgAck: each facility with its slots for the next 7 days
	private static Frame.Out facilities(State s, Frame in) {
		Frame.Out out = in.reply().u8(OK).u8(s.facilities.size());
		LocalDate today = LocalDate.now();
		for (State.Facility f : s.facilities) {
			out.u8(f.index).str(f.name).u8(f.type);
			for (int d = 0; d < 7; d++) {
				LocalDate day = today.plusDays(d);
				out.s16(day.getYear()).u8(day.getMonthValue()).u8(day.getDayOfMonth()).u8(day.getDayOfWeek().getValue())
						.u8(f.slots.size());
				for (int i = 0; i < f.slots.size(); i++) {
					int[] slot = f.slots.get(i);
					out.u8(i + 1).u8(slot[0]).u8(slot[1] / 15 + 1).u8(slot[2]).u8(slot[3] / 15 + 1);
				}
			}
		}
		return out;
	}

	// TcpSendData.onSendAppointPublicFacilitiesCmd: facility, date, start and end -> processPublicAppointmentAck.
	// A slot someone has booked already is refused; the request is kept either way, with its outcome.
	private static Frame.Out appoint(State s, Frame in) {
		int index = in.u8();
		LocalDate day = LocalDate.of(in.s16(), in.u8(), in.u8());
		LocalDateTime start = day.atTime(in.u8(), (in.u8() - 1) * 15);
		LocalDateTime end = day.atTime(in.u8(), (in.u8() - 1) * 15);
		State.Facility facility = null;
		for (State.Facility f : s.facilities) {
			if (f.index == index) {
				facility = f;
			}
		}
		State.Appointment a = new State.Appointment(s.appointments.size() + 1, facility == null ? "" : facility.name, start, end);
		a.status = 2;
		if (facility == null) {
			a.failReason = FACILITY_CLOSED;
		}
		for (State.Appointment other : s.appointments) {
			if (other.status == 2 && other.facility.equals(a.facility) && other.start.equals(start)) {
				a.failReason = TIME_BOOKED;
			}
		}
		if (a.failReason != 0) {
			a.status = 3;
		}
		s.appointments.add(a);
		return in.reply().u8(OK).u8(a.failReason == 0 ? 1 : 2).u8(a.failReason);
	}

	// processQueryAppointmentMsgAck
	private static Frame.Out appointments(State s, Frame in) {
		Frame.Out out = in.reply().u8(OK).u8(s.appointments.size());
		for (State.Appointment a : s.appointments) {
			appointment(out.u8(a.index), a);
		}
		return out;
	}

	// processQueryAppointmentLatestMsgAck; none yet = fail
	private static Frame.Out latestAppointment(State s, Frame in) {
		if (s.appointments.isEmpty()) {
			return in.reply().u8(FAIL);
		}
		return appointment(in.reply().u8(OK), s.appointments.get(s.appointments.size() - 1));
	}

	// name, date, weekday, start and end, status (1 waiting, 2 booked, 3 failed, 4 cancelled), fail reason
	private static Frame.Out appointment(Frame.Out out, State.Appointment a) {
		return out.str(a.facility).s16(a.start.getYear()).u8(a.start.getMonthValue()).u8(a.start.getDayOfMonth())
				.u8(a.start.getDayOfWeek().getValue()).u8(a.start.getHour()).u8(a.start.getMinute() / 15 + 1)
				.u8(a.end.getHour()).u8(a.end.getMinute() / 15 + 1).u8(a.status).u8(a.failReason);
	}
}
