// Part of the home-gateway stand-in: security profiles, scenes, the zones' alarms, alarm history and the security events.
package gateway;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import gateway.GatewayStandIn.Link;

/**
 * Arming and disarming a profile (0x1008 -> 0x5008), changing the scene (0x100A -> 0x500A and the
 * newer 0x1044 -> 0x5044), the alarm history (0x100E -> 0x500E) and clearing the alarm sound
 * (0x101D -> 0x501D). A change of the security profile needs the security password; arming a
 * profile whose armed zone is in alarm is refused. Each change is told to every panel by its event
 * (0x9002 profile and delay, 0x9005 scenes). alarm() trips a zone as its detector would: 0x9001, the
 * entry delay (0x9002) of a delayed zone, then the ring (0x9007) and the zone's camera (0x9016 or,
 * for a panel of function version 3 on, 0x9041). Layouts as TcpProcessAcceptedData's parsers read them.
 */
public final class SecurityHandlers {
	// processSetSecurityProfileAck: SET_SECURITY_FAIL_REASON
	static final int OK = 1, FAIL = 2, PASSWORD = 3, ZONE_EXCEPTION = 4;
	// processChangeSceneLinkageAck: setSceneLinkageResult (EhomeActivity's "20548")
	static final int LINK_FAIL = 2, LINK_WRONG_PASSWORD = 6;
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy.MM.dd");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final Timer delays = new Timer("gateway-alarm-delay", true);

	private SecurityHandlers() {
	}

	static void register(GatewayStandIn gw) {
		State s = gw.state;
		gw.on(0x1008, (link, in) -> setProfile(gw, link, in));
		gw.on(0x100A, (link, in) -> changeScene(gw, link, in));
		gw.on(0x1044, (link, in) -> changeSceneLinkage(gw, link, in));
		gw.on(0x100E, (link, in) -> alarmHistory(s, in));
		gw.on(0x101D, (link, in) -> {		// processClearAlarmSoundAck
			s.alarmRinging = false;
			return in.reply().u8(OK);
		});
	}

	// onSendSetSecurityProfileCmd: profile, password -> profile now in force, result
	private static Frame.Out setProfile(GatewayStandIn gw, Link link, Frame in) {
		State s = gw.state;
		int profile = in.u8();
		String password = in.more() ? in.str() : "";
		int result = check(s, profile, password);
		if (result == OK && profile != s.currentProfile) {
			link.send(in.reply().u8(profile).u8(OK));
			apply(gw, profile);
			State.Scene asked = scene(s, s.askedScene);
			if (asked != null && asked.profile == profile) {		// the scene asked for (0x100A) comes with its profile
				s.currentScene = asked.id;
				gw.send(scenes(s, new Frame.Out(0x9005)));
			}
			return null;
		}
		return in.reply().u8(s.currentProfile).u8(result == LINK_WRONG_PASSWORD ? PASSWORD : result);
	}

	// onSendChangeSceneCmd: scene -> scene, result, and the scene's profile when it still needs the password;
	// such a scene changes only when its profile is set with the password (0x1008)
	private static Frame.Out changeScene(GatewayStandIn gw, Link link, Frame in) {
		State s = gw.state;
		State.Scene scene = scene(s, in.u8());
		if (scene == null) {
			return in.reply().u8(0).u8(FAIL);
		}
		if (scene.profile != s.currentProfile) {
			s.askedScene = scene.id;
			return in.reply().u8(scene.id).u8(PASSWORD).u8(scene.profile);
		}
		s.currentScene = scene.id;
		link.send(in.reply().u8(scene.id).u8(OK));
		gw.send(scenes(s, new Frame.Out(0x9005)));
		return null;
	}

	// onSendChangeSceneLinkageCmdSks: scene, password -> scene, password, result
	private static Frame.Out changeSceneLinkage(GatewayStandIn gw, Link link, Frame in) {
		State s = gw.state;
		int id = in.u8();
		String password = in.more() ? in.str() : "";
		State.Scene scene = scene(s, id);
		int result = scene == null ? LINK_FAIL : check(s, scene.profile, password);
		link.send(in.reply().u8(id).str(password).u8(result));
		if (result == OK) {
			s.currentScene = id;
			gw.send(scenes(s, new Frame.Out(0x9005)));
			if (scene.profile != s.currentProfile) {
				apply(gw, scene.profile);
			}
		}
		return null;
	}

	/** OK, FAIL (no such profile), PASSWORD (none given), LINK_WRONG_PASSWORD or ZONE_EXCEPTION. */
	private static int check(State s, int profile, String password) {
		State.Profile p = profile(s, profile);
		if (p == null) {
			return FAIL;
		}
		if (profile == s.currentProfile) {
			return OK;
		}
		if (password.isEmpty()) {
			return PASSWORD;
		}
		if (!password.equals(s.securityPassword)) {
			return LINK_WRONG_PASSWORD;
		}
		for (State.DetectPoint dp : s.detectPoints) {
			if (profile != 0 && p.status.getOrDefault(dp.id, 1) == 2 && dp.alarm != 1) {
				return ZONE_EXCEPTION;
			}
		}
		return OK;
	}

	/** Puts a profile in force: disarming clears the alarms; the panels hear it with the exit delay. */
	private static void apply(GatewayStandIn gw, int profile) {
		State s = gw.state;
		s.currentProfile = profile;
		if (profile == 0) {
			for (State.DetectPoint dp : s.detectPoints) {
				dp.alarm = 1;
			}
			s.alarmRinging = false;
		}
		boolean delayed = false;
		for (State.DetectPoint dp : s.detectPoints) {
			delayed |= dp.delay == 2 && profile(s, profile).status.getOrDefault(dp.id, 1) == 2;
		}
		gw.send(profileEvent(profile, delayed ? s.alarmDelay : 0));
	}

	// processQueryAlarmHistoryAck: the dates asked ("" all, or "yyyy.MM.dd yyyy.MM.dd"), then the alarms between them
	private static Frame.Out alarmHistory(State s, Frame in) {
		String dates = in.more() ? in.str() : "";
		LocalDate from = LocalDate.MIN, to = LocalDate.MAX;
		if (!dates.trim().isEmpty()) {
			String[] d = dates.trim().split(" +");
			from = LocalDate.parse(d[0], DAY);
			to = LocalDate.parse(d[d.length - 1], DAY);
		}
		List<State.AlarmRecord> found = new ArrayList<>();
		for (State.AlarmRecord r : s.alarmHistory) {
			if (!r.time.toLocalDate().isBefore(from) && !r.time.toLocalDate().isAfter(to)) {
				found.add(r);
			}
		}
		Frame.Out out = in.reply().str(dates).s16(found.size());
		for (State.AlarmRecord r : found) {
			out.s16(r.index).u8(r.zone).str(TIME.format(r.time)).str(r.name);
		}
		return out;
	}

	/** A zone's detector trips: the zone alarms, is recorded, and rings (after its entry delay) if armed. */
	public static void alarm(GatewayStandIn gw, int zone) {
		State s = gw.state;
		synchronized (s) {
			State.DetectPoint dp = zone(s, zone);
			dp.alarm = 2;
			s.alarmHistory.add(new State.AlarmRecord(s.alarmHistory.size() + 1, dp.id, dp.name,
					LocalDateTime.now().withSecond(0).withNano(0)));
			gw.send(new Frame.Out(0x9001).u8(dp.id).u8(dp.alarm));
			int status = profile(s, s.currentProfile).status.getOrDefault(dp.id, 1);
			if (status == 1) {
				return;
			}
			if (status == 2 && dp.delay == 2 && s.alarmDelay > 0) {
				int profile = s.currentProfile;
				gw.send(profileEvent(profile, s.alarmDelay));
				delays.schedule(new TimerTask() {
					@Override
					public void run() {
						synchronized (s) {
							if (dp.alarm != 1 && s.currentProfile == profile) {
								ring(gw, dp);
							}
						}
					}
				}, s.alarmDelay * 1000L);
			} else {
				ring(gw, dp);
			}
		}
	}

	// processAlarmRingEvent: 0 an urgent (SOS) alarm, else another; minutes it rings. Then the zone's camera.
	private static void ring(GatewayStandIn gw, State.DetectPoint dp) {
		State s = gw.state;
		s.alarmRinging = true;
		gw.send(new Frame.Out(0x9007).u8(dp.type == 1 ? 0 : dp.type).s16(s.alarmDuration));
		for (State.Camera c : s.cameras) {
			if (c.id == dp.camera) {
				gw.send(cameraEvent(s, c));
			}
		}
	}

	/** processGearCameraEvent (0x9016), or processGearCameraADVEvent (0x9041) with the url for newer panels. */
	public static Frame.Out cameraEvent(State s, State.Camera c) {
		boolean adv = s.functionVersion >= 3;
		Frame.Out out = new Frame.Out(adv ? 0x9041 : 0x9016).u8(c.type).str(c.ip).str(c.port).str(c.user).str(c.password);
		return adv ? out.str(c.url) : out;
	}

	/** processUpdateSecurityProfileEvent: the profile in force and the delay (seconds) before it watches. */
	static Frame.Out profileEvent(int profile, int delay) {
		return new Frame.Out(0x9002).u8(profile).s16(delay);
	}

	/** processDoorStatusChangeEvent: door (door station type 1-4) and its status. */
	public static void doorStatus(GatewayStandIn gw, int door, int status) {
		gw.send(new Frame.Out(0x900A).u8(door).u8(status));
	}

	/** processQueryCurrentScene / processQueryCurrentSceneEvent: every scene and the current one. */
	static Frame.Out scenes(State s, Frame.Out out) {
		out.u8(s.scenes.size()).u8(s.currentScene);
		for (State.Scene sc : s.scenes) {
			out.u8(sc.id).str(sc.name).u8(sc.status).u8(sc.profile);
		}
		return out;
	}

	/** Tells every panel the scenes (0x9005), e.g. after the scene was changed elsewhere. */
	public static void sceneEvent(GatewayStandIn gw) {
		synchronized (gw.state) {
			gw.send(scenes(gw.state, new Frame.Out(0x9005)));
		}
	}

	private static State.Profile profile(State s, int id) {
		for (State.Profile p : s.profiles) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	private static State.Scene scene(State s, int id) {
		for (State.Scene sc : s.scenes) {
			if (sc.id == id) {
				return sc;
			}
		}
		return null;
	}

	private static State.DetectPoint zone(State s, int id) {
		for (State.DetectPoint dp : s.detectPoints) {
			if (dp.id == id) {
				return dp;
			}
		}
		throw new IllegalArgumentException("no zone " + id);
	}
}
