// Part of the home-gateway stand-in: the phone's requests and events (phone number type, dial plan update).
package gateway;

/**
 * The phone number type (0x300E -> 0x700E, processQueryPhoneNumberType: result 1, type) and the
 * dial plan update event (0xB002, processUpdateDialPlanEvent: laid out as the dial plan reply).
 * The extensions (0x1017), management numbers (0x300A) and dial plan (0x3005) the phone screens
 * ask for are answered in RegistrationHandlers.
 */
public final class PhoneHandlers {
	static final int DIAL_PLAN_UPDATE = 0xB002;

	private PhoneHandlers() {
	}

	static void register(GatewayStandIn gw) {
		State s = gw.state;
		gw.on(0x300E, (link, in) -> in.reply().u8(1).u8(s.dialPlan.numberType));
	}

	/** Tells the panels the dial plan in state changed. */
	public static void updateDialPlan(GatewayStandIn gw) {
		synchronized (gw.state) {
			gw.send(RegistrationHandlers.dialPlan(gw.state, new Frame.Out(DIAL_PLAN_UPDATE)));
		}
	}
}
