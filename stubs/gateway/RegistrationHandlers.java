// Part of the home-gateway stand-in: registration, auto-registration and the requests the panel sends right after registering.
package gateway;

import gateway.GatewayStandIn.Link;

/**
 * Registration (0x1000 -> 0x5000) from the stand-in's own phone number and password,
 * auto-registration (UDP 0x9101 -> 0x9102), and the burst that follows a registration
 * (RegisterActivity's MESSAGE_REGISTER_SUCCESS, TcpAcceptData's "20480"/"20520" and PP_ON_LINE).
 * Each reply is laid out as the named parser of TcpProcessAcceptedData reads it.
 */
final class RegistrationHandlers {
	static final int REGISTER_SUCCESS = 1, REGISTER_FAIL = 2;
	// reasons as RegisterActivity reads TcpProcessAcceptedData.registerFailReason
	static final int FAIL_WRONG_PASSWORD = 1, FAIL_UNKNOWN_NUMBER = 2;

	private RegistrationHandlers() {
	}

	static void register(GatewayStandIn gw) {
		State s = gw.state;
		gw.on(0x1000, (link, in) -> registerPanel(s, link, in));
		gw.on(0x9101, (link, in) -> autoRegister(s));
		gw.on(0x1035, (link, in) -> in.reply().s16(s.functionVersion));		// processQueryFunctionVersionAck
		gw.on(0x1036, (link, in) -> in.reply().s16(s.egwVersion));				// processQueryEGWVersionAck
		gw.on(0x1028, (link, in) -> in.reply().s16(s.sipProxyPort));			// processGetSipProxyPortAck
		gw.on(0x100F, (link, in) -> {										// processKeepAliveAck
			s.keepAlives++;
			return in.reply();
		});
		gw.on(0x1010, (link, in) -> keepAliveTime(s, link, in));
		gw.on(0x1017, (link, in) -> units(s, in.reply()));
		gw.on(0x300A, (link, in) -> guards(s, in));
		gw.on(0x3005, (link, in) -> dialPlan(s, in.reply()));
		gw.on(0x1009, (link, in) -> detectPoints(s, in));
		gw.on(0x1015, (link, in) -> profiles(s, in));
		gw.on(0x1006, (link, in) -> scenes(s, in));
		gw.on(0x101F, (link, in) -> upgradeInfo(s, in));
	}

	// TcpSendData.onSendRegisterCmd: number, password, device type, firmware, server ip -> processRegisterAck
	private static Frame.Out registerPanel(State s, Link link, Frame in) throws java.io.IOException {
		String number = in.str();
		String password = in.str();
		in.u8();
		String firmware = in.str();
		if (!number.equals(s.phoneNumber)) {
			return in.reply().u8(REGISTER_FAIL).u8(FAIL_UNKNOWN_NUMBER);
		}
		if (!password.equals(s.password)) {
			return in.reply().u8(REGISTER_FAIL).u8(FAIL_WRONG_PASSWORD);
		}
		link.register(number);
		s.registrations++;
		s.panelFirmware = firmware;
		for (State.Unit u : s.units) {
			if (u.number.equals(number)) {
				u.online = true;
			}
		}
		return in.reply().u8(REGISTER_SUCCESS).str(s.broadcastNumber).str(link.localAddress());
	}

	// RegisterActivity.AutoRegisterTask: number, password, internet address, LongTooth key
	private static Frame.Out autoRegister(State s) {
		return new Frame.Out(0x9102).str(s.phoneNumber).str(s.password).str(s.internetAddress).str(s.longToothKey);
	}

	// the panel proposes a timeout; the shorter one holds (processQueryKeepAliveTimeoutAck)
	private static Frame.Out keepAliveTime(State s, Link link, Frame in) throws java.io.IOException {
		int proposed = in.s16();
		int seconds = proposed > 0 ? Math.min(proposed, s.keepAliveTime) : s.keepAliveTime;
		link.keepAlive(seconds);
		return in.reply().s16(seconds);
	}

	// processSynchronizeDeviceAck (and the 0x900C event, processDeviceSynchronizeEvent): every unit type with its units
	static Frame.Out units(State s, Frame.Out out) {
		out.u8(5);
		for (int type = State.Unit.IDP; type <= State.Unit.IPTV; type++) {
			out.u8(type).u8(s.units(type).size());
			for (State.Unit u : s.units(type)) {
				out.u8(u.id).str(u.name).str(u.number).u8(u.kind).u8(u.online ? 1 : 2).str(u.ip);
			}
		}
		return out;
	}

	// processQuerySGPListInfo
	private static Frame.Out guards(State s, Frame in) {
		Frame.Out out = in.reply().u8(s.guards.size());
		for (State.Guard g : s.guards) {
			out.u8(g.index).str(g.number).str(g.name);
		}
		return out;
	}

	// processQueryDialPlanAck: result 1 (5 = community calls closed), type, then the ranges or the user-defined form
	static Frame.Out dialPlan(State s, Frame.Out out) {
		State.DialPlan p = s.dialPlan;
		out.u8(p.communityCallClosed ? 5 : 1).u8(p.type);
		if (p.type == 1) {
			range(out, p.building, false);
			range(out, p.house, true);
			range(out, p.houseSub, false);
			range(out, p.floor, false);
			range(out, p.floorSub, false);
			range(out, p.room, false);
		} else {
			out.str(p.userFrom).str(p.userTo);
		}
		return out.str(p.unitNumber);
	}

	private static void range(Frame.Out out, int[] range, boolean wide) {
		int from = range == null ? 0 : range[0], to = range == null ? 0 : range[1];
		out.u8(range == null ? 0 : 1);
		if (wide) {
			out.s16(from).s16(to);
		} else {
			out.u8(from).u8(to);
		}
	}

	// processQueryDPAck: the zones, then every profile with each zone's setting
	private static Frame.Out detectPoints(State s, Frame in) {
		Frame.Out out = in.reply().u8(s.detectPoints.size());
		for (State.DetectPoint dp : s.detectPoints) {
			out.u8(dp.id).str(dp.name).u8(dp.type).u8(dp.delay).u8(dp.alarm);
		}
		out.u8(s.profiles.size()).u8(s.currentProfile);
		for (State.Profile p : s.profiles) {
			out.u8(p.id).str(p.name);
			for (State.DetectPoint dp : s.detectPoints) {
				out.u8(dp.id).u8(p.status.getOrDefault(dp.id, 1)).u8(p.attribute.getOrDefault(dp.id, 1));
			}
		}
		return out;
	}

	// processQueryCurrentSecurityProfileAck
	private static Frame.Out profiles(State s, Frame in) {
		Frame.Out out = in.reply().u8(s.profiles.size()).u8(s.currentProfile);
		for (State.Profile p : s.profiles) {
			out.u8(p.id).str(p.name);
		}
		return out;
	}

	// processQueryCurrentScene
	private static Frame.Out scenes(State s, Frame in) {
		Frame.Out out = in.reply().u8(s.scenes.size()).u8(s.currentScene);
		for (State.Scene sc : s.scenes) {
			out.u8(sc.id).str(sc.name).u8(sc.status).u8(sc.profile);
		}
		return out;
	}

	// processQueryUpgradeInfoAck: device type (as asked), status, version, url, user, password
	private static Frame.Out upgradeInfo(State s, Frame in) {
		int device = in.more() ? in.u8() : 0;
		String version = s.upgradeVersion.isEmpty() ? s.panelFirmware : s.upgradeVersion;
		return in.reply().u8(device).u8(s.upgradeStatus).str(version).str(s.upgradeUrl).str(s.upgradeUser)
				.str(s.upgradePassword);
	}
}
