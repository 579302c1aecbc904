// Part of the home-gateway stand-in: the Z-Wave messages tunnelled in 0x9018 (panel to gateway) and 0x9019 (back).
package gateway;

/**
 * The panel sends Z-Wave messages in the payload of 0x9018; the first two bytes are the Z-Wave
 * message type (com.jallevia.network.ZwaveDataProcess: queries 0x0001-0x0012, commands 0xA001
 * set value and 0xA002 apply profile). The gateway answers each query in a 0x9019 whose payload is
 * the ack (query | 0x5000), laid out as ZwaveDataProcess's parsers read it, and reports every
 * change with a notification (0xD001 device status, 0xD002 profile change). The Z-Wave profiles
 * are the gateway's scenes (the panel takes the current profile as its current scene). Strings
 * are one length byte and UTF-8.
 */
public final class ZwaveHandlers {
	static final int EVENT = 0x9019;
	static final int GET_AREAS = 0x0001, GET_PROFILES = 0x0002, GET_AREA_DEVICES = 0x0003, GET_BY_TYPE = 0x0004,
			GET_AREA_DEVICES_WITH_ICON = 0x0010, GET_BY_TYPE_WITH_ICON = 0x0011, CHECK_FAULT = 0x0012;
	static final int SET = 0xA001, APPLY_PROFILE = 0xA002;
	static final int NOTIFY_DEVICE = 0xD001, NOTIFY_PROFILE = 0xD002;
	static final int REFRESH_SECONDS = 3;	// what a fault check tells the panel to wait before it asks again

	private ZwaveHandlers() {
	}

	static void register(GatewayStandIn gw) {
		gw.on(0x9018, (link, in) -> zwave(gw, in));
	}

	private static Frame.Out zwave(GatewayStandIn gw, Frame in) {
		State s = gw.state;
		int type = in.s16();
		switch (type) {
		case GET_AREAS:		// processGetSceneAck: count, current, then id, name, picture path
			Frame.Out areas = ack(type).u8(s.zwaveAreas.size()).u8(s.currentZwaveArea);
			for (State.ZwaveArea a : s.zwaveAreas) {
				areas.u8(a.id).str(a.name).str(a.path);
			}
			return areas;
		case GET_PROFILES:	// processGetProfileAck
			return profiles(s, ack(type));
		case GET_AREA_DEVICES:
		case GET_AREA_DEVICES_WITH_ICON:
		case GET_BY_TYPE:
		case GET_BY_TYPE_WITH_ICON: {	// area (or type), count, then id, type, name, value[, icon]
			int key = in.u8();
			boolean byArea = type == GET_AREA_DEVICES || type == GET_AREA_DEVICES_WITH_ICON;
			boolean icon = type == GET_AREA_DEVICES_WITH_ICON || type == GET_BY_TYPE_WITH_ICON;
			Frame.Out devices = ack(type).u8(key);
			int count = 0;
			for (State.ZwaveDevice d : s.zwaveDevices) {
				count += (byArea ? d.area : d.type) == key ? 1 : 0;
			}
			devices.u8(count);
			for (State.ZwaveDevice d : s.zwaveDevices) {
				if ((byArea ? d.area : d.type) == key) {
					devices.str(d.id).u8(d.type).str(d.name).str(d.value);
					if (icon) {
						devices.str(d.icon);
					}
				}
			}
			return devices;
		}
		case CHECK_FAULT:	// processGetDeviceFaultStatusAck: the device, then the seconds to wait
			return ack(type).str(in.str()).u8(REFRESH_SECONDS);
		case SET: {
			State.ZwaveDevice d = device(s, in.str());
			String command = in.str();
			if (d != null) {
				report(gw, d, apply(d, command));
			}
			return null;
		}
		case APPLY_PROFILE:
			s.currentScene = in.u8();
			gw.send(profiles(s, new Frame.Out(EVENT).s16(NOTIFY_PROFILE)));
			return null;
		default:
			GatewayStandIn.log(String.format("unknown Z-Wave message 0x%04X", type));
			return null;
		}
	}

	/** The device takes the value (by a command, or at its own switch) and the gateway reports it to the panels. */
	public static void report(GatewayStandIn gw, State.ZwaveDevice d, String value) {
		d.value = value;
		gw.send(new Frame.Out(EVENT).s16(NOTIFY_DEVICE).u8(d.area).u8(1).str(d.id).u8(d.type).str(d.name).str(d.value));
	}

	/** The device of this id, or null. */
	public static State.ZwaveDevice device(State s, String id) {
		for (State.ZwaveDevice d : s.zwaveDevices) {
			if (d.id.equals(id)) {
				return d;
			}
		}
		return null;
	}

	private static Frame.Out ack(int type) {
		return new Frame.Out(EVENT).s16(type | 0x5000);
	}

	// processGetProfileAck / processNotifyProfileChange: count, current, then id, name, status (the scenes)
	private static Frame.Out profiles(State s, Frame.Out out) {
		out.u8(s.scenes.size()).u8(s.currentScene);
		for (State.Scene p : s.scenes) {
			out.u8(p.id).str(p.name).u8(p.status);
		}
		return out;
	}

	/** The device's value after a command, as the panel's dialogs send them. */
	static String apply(State.ZwaveDevice d, String command) {
		String[] value = d.value.split(",", -1);
		switch (d.type) {
		case State.ZwaveDevice.CURTAIN:		// open, close, stop; the value is the opening in tenths
			return "open".equals(command) ? "10" : "close".equals(command) ? "0" : d.value;
		case State.ZwaveDevice.TV:
		case State.ZwaveDevice.SOUND:
		case 11:							// remote keys; power turns it on or off
			return "power".equals(command) ? ("on".equals(d.value) ? "off" : "on") : d.value;
		case State.ZwaveDevice.AC:			// value power,temperature,mode; commands power or mode,temperature
			if ("power".equals(command)) {
				return ("on".equals(value[0]) ? "off" : "on") + "," + value[1] + "," + value[2];
			}
			String[] set = command.split(",");
			return value[0] + "," + set[1] + "," + set[0];
		case State.ZwaveDevice.MODBUS_AC:
		case 14:							// power,temperature,mode,wind speed,wind direction: the fields given
			String[] fields = command.split(",", -1);
			for (int i = 0; i < 5 && i < fields.length && i < value.length; i++) {
				if (!fields[i].isEmpty()) {
					value[i] = fields[i];
				}
			}
			return String.join(",", value);
		default:							// light, dimmer, output: the value itself
			return command;
		}
	}
}
