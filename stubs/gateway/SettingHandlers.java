// Part of the home-gateway stand-in: the requests of the settings pages and the events they wait for (cards, cameras, profile).
package gateway;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The security password (check 0x101A, change 0x1019), a profile's zones (0x100B), the alarm
 * parameters (0x1025, 0x1014), alarm call-out (0x3006-0x3009), outputs (0x1018, 0x1016), alarm
 * linkage (0x100C, 0x1033, 0x1034), door cards (0x1003-0x1005), door-station volume (0x1022,
 * 0x1023), cameras added, edited, deleted, auto-detected (0x1041, 0x1042, 0x102B), scenes (0x1007),
 * the Z-Wave web access for the scene pictures (0x101E), welcome music and anti-duress (0x102F-0x1032). A change of the cards or cameras is told by its
 * event (0x9000 a new card, 0x900B the card list, 0x9027 cameras changed); profileChanged sends 0x9002.
 * Each reply is laid out as the named parser of TcpProcessAcceptedData reads it. serveScenePictures
 * is the gateway's Z-Wave web server the scene pictures are fetched from; like the picture ports it
 * runs once for the JVM and serves the newest stand-in's state.
 */
public final class SettingHandlers {
	static final int OK = 1, FAIL = 2;
	// processAddDelLinkageInfoAck: setAddDeleteLinkageRuleFailCode (AlarmDoSetting's toasts)
	static final int RULE_FAIL = 2, RULE_FULL = 3, RULE_EXISTS = 4, MAX_RULES = 16;

	private static volatile State current;
	private static int scenePicturesPort;

	private SettingHandlers() {
	}

	static void register(GatewayStandIn gw) {
		State s = gw.state;
		current = s;
		s.zwaveHttpPort = serveScenePictures();
		gw.on(0x101A, (link, in) -> in.reply().u8(in.str().equals(s.securityPassword) ? OK : FAIL));	// processCheckSecurityPasswordAck
		gw.on(0x1019, (link, in) -> changePassword(s, in));
		gw.on(0x100B, (link, in) -> updateProfile(s, in));
		gw.on(0x1025, (link, in) -> {		// processQueryAlarmParametersAck: type, value
			int type = in.u8();
			return in.reply().u8(type).s16(type == 1 ? s.alarmDelay : type == 2 ? s.alarmRelieveTime : s.alarmDuration);
		});
		gw.on(0x1014, (link, in) -> setAlarmTime(s, in));
		gw.on(0x3006, (link, in) -> in.reply().u8(in.u8()).u8(s.callOutOn ? 1 : 2));	// processQueryCallOutOptionsAck
		gw.on(0x3007, (link, in) -> {		// processSetCallOutOptionsAck: type, option, result
			int type = in.u8(), option = in.u8();
			s.callOutOn = option == 1;
			return in.reply().u8(type).u8(option).u8(OK);
		});
		gw.on(0x3008, (link, in) -> callOutNumbers(s, in));
		gw.on(0x3009, (link, in) -> {		// processSetCallOutNumAck
			int type = in.u8(), index = in.u8();
			s.callOutNumbers.computeIfAbsent(type, t -> new HashMap<>()).put(index, in.str());
			return in.reply().u8(OK);
		});
		gw.on(0x1018, (link, in) -> outputs(s, in));
		gw.on(0x1016, (link, in) -> setOutput(s, in));
		gw.on(0x100C, (link, in) -> {		// processGetLinkageDIAck: the zones a rule can start from
			Frame.Out out = in.reply().u8(s.detectPoints.size());
			for (State.DetectPoint dp : s.detectPoints) {
				out.u8(dp.id).str(dp.name);
			}
			return out;
		});
		gw.on(0x1033, (link, in) -> {		// processGetLinkageInfoAck
			Frame.Out out = in.reply().u8(s.linkages.size());
			s.linkages.forEach(out::bytes);
			return out;
		});
		gw.on(0x1034, (link, in) -> editLinkage(s, in));
		gw.on(0x1003, (link, in) -> cards(s, in.reply()));
		gw.on(0x1004, (link, in) -> {		// processAddCardAck: action (1 start, 2 stop), result
			int action = in.u8();
			s.addingCards = action == 1;
			return in.reply().u8(action).u8(OK);
		});
		gw.on(0x1005, (link, in) -> editCard(gw, in));
		gw.on(0x1023, (link, in) -> {		// processQueryDoorSpeakerVolAck: door, volume
			int door = in.u8();
			return in.reply().u8(door).u8(s.doorSpeakerVolume[door - 1]);
		});
		gw.on(0x1022, (link, in) -> {		// processAdjustDoorSpeakerVolAck: door, result
			int door = in.u8();
			s.doorSpeakerVolume[door - 1] = in.u8();
			return in.reply().u8(door).u8(OK);
		});
		gw.on(0x1041, (link, in) -> addCamera(gw, in));
		gw.on(0x1042, (link, in) -> editCamera(gw, in));
		gw.on(0x102B, (link, in) -> detectCameras(gw, in));
		gw.on(0x1007, (link, in) -> setScenes(s, in));
		gw.on(0x101E, (link, in) -> in.reply().str(s.zwaveUser).str(s.zwavePassword).s16(s.zwaveHttpPort));	// processGetZWaveAuthenticationInfoAck
		// welcome music and anti-duress: 1 off, 2 on (Open_Close)
		gw.on(0x102F, (link, in) -> in.reply().u8(s.welcomeMusic ? 2 : 1));		// processGetWelcomeMusicAck
		gw.on(0x1030, (link, in) -> {											// processSetWelcomeMusicAck
			s.welcomeMusic = in.u8() == 2;
			return in.reply().u8(OK);
		});
		gw.on(0x1031, (link, in) -> in.reply().u8(s.antiDuress ? 2 : 1));		// processGetAntiDuressAck
		gw.on(0x1032, (link, in) -> {											// processSetAntiDuressAck
			s.antiDuress = in.u8() == 2;
			return in.reply().u8(OK);
		});
	}

	// processChangeSecurityPasswordAck: result, fail code (1 the old password is wrong)
	private static Frame.Out changePassword(State s, Frame in) {
		String old = in.str(), password = in.str();
		if (!old.equals(s.securityPassword)) {
			return in.reply().u8(FAIL).u8(1);
		}
		s.securityPassword = password;
		return in.reply().u8(OK).u8(0);
	}

	// onSendUpdateOneSecurityProfileCmd: profile, zone count, name, then per zone id, name, type,
	// status, attribute, delay -> processUpdateOneSecurityProfileAck: profile, result
	private static Frame.Out updateProfile(State s, Frame in) {
		int id = in.u8(), zones = in.u8();
		String name = in.str();
		State.Profile profile = s.profiles.stream().filter(p -> p.id == id).findFirst().orElse(null);
		if (profile == null) {
			return in.reply().u8(id).u8(FAIL);
		}
		profile.name = name;
		for (int i = 0; i < zones; i++) {
			int zone = in.u8();
			String zoneName = in.str();
			int type = in.u8();
			int status = in.u8(), attribute = in.u8(), delay = in.u8();
			profile.status.put(zone, attribute == 2 ? 3 : status);	// the panel sends a 24-hour zone as on (2) with attribute 2
			profile.attribute.put(zone, attribute);
			s.detectPoints.stream().filter(dp -> dp.id == zone).forEach(dp -> {
				dp.delay = delay;
				dp.name = zoneName;
				dp.type = type;
			});
		}
		return in.reply().u8(id).u8(OK);
	}

	// processSetAlarmTimeAck: type (1 delay, 2 relieve, 3 alarm time), value, result
	private static Frame.Out setAlarmTime(State s, Frame in) {
		int type = in.u8(), value = in.s16();
		if (type == 1) {
			s.alarmDelay = value;
		} else if (type == 2) {
			s.alarmRelieveTime = value;
		} else {
			s.alarmDuration = value;
		}
		return in.reply().u8(type).s16(value).u8(OK);
	}

	// processQueryCallOutNumAck: result, then for types 1-3 the type, count and each index and number
	private static Frame.Out callOutNumbers(State s, Frame in) {
		Frame.Out out = in.reply().u8(OK);
		for (int type = 1; type <= 3; type++) {
			Map<Integer, String> numbers = new java.util.TreeMap<>(s.callOutNumbers.getOrDefault(type, Map.of()));
			numbers.values().removeIf(String::isEmpty);
			if (type > 1) {
				out.u8(type);
			}
			out.u8(numbers.size());
			numbers.forEach((index, number) -> out.u8(index).str(number));
		}
		return out;
	}

	// processQueryDOInformationAck: id, name, type, delay, status per output
	private static Frame.Out outputs(State s, Frame in) {
		Frame.Out out = in.reply().u8(s.outputs.size());
		for (State.Output o : s.outputs) {
			out.u8(o.id).str(o.name).u8(o.type).u8(o.delayTime).u8(o.status);
		}
		return out;
	}

	// onSendChangeDO*: id, what (1 name, 2 type, 3 delay) and its value -> processSetDOControlAck echoes it and the result
	private static Frame.Out setOutput(State s, Frame in) {
		int id = in.u8(), what = in.u8();
		State.Output o = s.outputs.stream().filter(x -> x.id == id).findFirst().orElse(null);
		Frame.Out out = in.reply().u8(id).u8(what);
		if (what == 1) {
			String name = in.str();
			out.str(name);
			if (o != null) {
				o.name = name;
			}
		} else {
			int value = in.u8();
			out.u8(value);
			if (o != null && what == 2) {
				o.type = value;
			} else if (o != null) {
				o.delayTime = value;
			}
		}
		return out.u8(o != null ? OK : FAIL);
	}

	// onSendAddDeleteLinkageInfoCmd: 1 add (srcType, srcId, trigStatus, gearType, doId, control) or
	// 2 delete (the same but control) -> processAddDelLinkageInfoAck echoes it and the result
	private static Frame.Out editLinkage(State s, Frame in) {
		int edit = in.u8();
		byte[] rule = Arrays.copyOfRange(in.payload, 1, in.payload.length);
		int result = OK;
		byte[] found = s.linkages.stream().filter(r -> Arrays.equals(Arrays.copyOf(r, 5), Arrays.copyOf(rule, 5)))
				.findFirst().orElse(null);
		if (edit == 1 && found != null) {
			result = RULE_EXISTS;
		} else if (edit == 1 && s.linkages.size() >= MAX_RULES) {
			result = RULE_FULL;
		} else if (edit == 1) {
			s.linkages.add(Arrays.copyOf(rule, 6));
		} else if (!s.linkages.remove(found)) {
			result = RULE_FAIL;
		}
		return in.reply().u8(edit).bytes(rule).u8(result);
	}

	// processQueryCardAck / processCardUpdateEvent: count, then id, name, attribute, status per card
	private static Frame.Out cards(State s, Frame.Out out) {
		out.u8(s.cards.size());
		for (State.Card c : s.cards) {
			out.str(c.id).str(c.name).u8(c.attribute).u8(c.status);
		}
		return out;
	}

	// onSendEditCardCmd: id, name, attribute, status -> processEditCardAck echoes them and the result
	private static Frame.Out editCard(GatewayStandIn gw, Frame in) {
		String id = in.str(), name = in.str();
		int attribute = in.u8(), status = in.u8();
		State.Card card = gw.state.cards.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
		if (card != null) {
			card.name = name;
			card.attribute = attribute;
			card.status = status;
		}
		return in.reply().str(id).str(name).u8(attribute).u8(status).u8(card != null ? OK : FAIL);
	}

	/** A card is held to the reader: while the panel adds cards it is added and told (0x9000). */
	public static void swipeCard(GatewayStandIn gw, String id, String name) {
		synchronized (gw.state) {
			if (gw.state.addingCards) {
				State.Card card = new State.Card(id, name);
				gw.state.cards.add(card);
				gw.send(new Frame.Out(0x9000).u8(OK).str(card.id).str(card.name).u8(card.attribute).u8(card.status));
			}
		}
	}

	/** Tells every panel the whole card list (0x900B), e.g. after the cards were changed elsewhere. */
	public static void cardsChanged(GatewayStandIn gw) {
		synchronized (gw.state) {
			gw.send(cards(gw.state, new Frame.Out(0x900B)));
		}
	}

	/** Tells every panel that the cameras changed (0x9027). */
	public static void camerasChanged(GatewayStandIn gw) {
		gw.send(new Frame.Out(0x9027));
	}

	/** Tells every panel the profile in force (0x9002), e.g. after it was changed elsewhere. */
	public static void profileChanged(GatewayStandIn gw) {
		synchronized (gw.state) {
			gw.send(SecurityHandlers.profileEvent(gw.state.currentProfile, 0));
		}
	}

	// onSendAddCameraADVCmd: type, name, ip, port, user, password, url -> processAddCameraADVAck:
	// id, name, ip, port, user, password, url, result, light adjustable; then 0x9027
	private static Frame.Out addCamera(GatewayStandIn gw, Frame in) {
		int type = in.u8();
		State.Camera c = listHomeCamera(gw, type, in.str(), in.str(), in.str(), in.str(), in.str(), in.str());
		return in.reply().u8(c.id).str(c.name).str(c.ip).str(c.port).str(c.user).str(c.password).str(c.url).u8(OK).u8(0);
	}

	// onSendEditCameraADVCmd: id, edit (as NetworkCamera sends it: 1 delete, 2 modify), type, name,
	// ip, port, user, password, url -> processEditCameraADVAck: id, type, sub type, the fields, result; then 0x9027
	private static Frame.Out editCamera(GatewayStandIn gw, Frame in) {
		State s = gw.state;
		int id = in.u8(), edit = in.u8(), type = in.u8();
		String name = in.str(), ip = in.str(), port = in.str(), user = in.str(), password = in.str(), url = in.str();
		State.Camera c = s.cameras.stream().filter(x -> x.id == id).findFirst().orElse(null);
		if (c != null && edit == 1) {
			s.cameras.remove(c);
		} else if (c != null) {
			c.type = type;
			c.name = name;
			c.ip = ip;
			c.port = port;
			c.user = user;
			c.password = password;
			c.url = url;
		}
		if (c != null) {
			camerasChanged(gw);
		}
		return in.reply().u8(id).u8(type).u8(c != null ? c.subType : 0).str(name).str(ip).str(port).str(user).str(password)
				.str(url).u8(c != null ? OK : FAIL);
	}

	// processAutoDetectCameraAck: operation (1 start, 2 stop), result. A search adds the cameras of the
	// network that are not yet listed, as home cameras, and tells of them as of an added one (0x9027)
	private static Frame.Out detectCameras(GatewayStandIn gw, Frame in) {
		State s = gw.state;
		int operation = in.u8();
		s.detectingCameras = operation == 1;
		for (State.Camera found : s.networkCameras) {
			if (s.detectingCameras && s.cameras.stream().noneMatch(c -> c.ip.equals(found.ip) && c.port.equals(found.port))) {
				listHomeCamera(gw, found.type, found.name, found.ip, found.port, found.user, found.password, found.url);
			}
		}
		return in.reply().u8(operation).u8(OK);
	}

	// lists a camera as a home camera (NetworkCamera.HOME_IPCAMERA) under the next id and tells of it (0x9027)
	private static State.Camera listHomeCamera(GatewayStandIn gw, int type, String name, String ip, String port,
			String user, String password, String url) {
		State s = gw.state;
		State.Camera c = new State.Camera(s.cameras.stream().mapToInt(x -> x.id).max().orElse(0) + 1, name, ip, port);
		c.type = type;
		c.subType = 1;
		c.user = user;
		c.password = password;
		c.url = url;
		s.cameras.add(c);
		camerasChanged(gw);
		return c;
	}

	// onSendSetSceneInfoCmd: count, then id, name, status, profile per scene -> processSetSceneInfoAck
	private static Frame.Out setScenes(State s, Frame in) {
		int count = in.u8();
		for (int i = 0; i < count; i++) {
			int id = in.u8();
			String name = in.str();
			int status = in.u8(), profile = in.u8();
			for (State.Scene sc : s.scenes) {
				if (sc.id == id) {
					sc.name = name;
					sc.status = status;
					sc.profile = profile;
				}
			}
		}
		return in.reply().u8(OK);
	}

	/**
	 * Serves each Z-Wave area's picture at http://127.0.0.1:PORT/ajax/ + its path (without a leading
	 * "./") to the Z-Wave user (basic authentication); returns PORT.
	 */
	private static synchronized int serveScenePictures() {
		if (scenePicturesPort != 0) {
			return scenePicturesPort;
		}
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			GatewayStandIn.log("scene pictures: " + e);
			return 0;
		}
		server.createContext("/ajax/", exchange -> {
			State s = current;
			byte[] picture = null;
			synchronized (s) {
				for (State.ZwaveArea a : s.zwaveAreas) {
					if (exchange.getRequestURI().getPath().equals("/ajax/" + a.path.replaceFirst("^\\./", ""))) {
						picture = a.picture;
					}
				}
			}
			GatewayStandIn.log("http " + exchange.getRequestURI() + (picture == null ? " not found" : ""));
			exchange.sendResponseHeaders(picture == null ? 404 : 200, picture == null ? -1 : picture.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (picture != null) {
					out.write(picture);
				}
			}
		}).setAuthenticator(new BasicAuthenticator("zwave") {
			@Override
			public boolean checkCredentials(String user, String password) {
				State s = current;
				synchronized (s) {
					return user.equals(s.zwaveUser) && password.equals(s.zwavePassword);
				}
			}
		});
		server.start();
		scenePicturesPort = server.getAddress().getPort();
		return scenePicturesPort;
	}
}
