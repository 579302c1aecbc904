// Part of the home-gateway stand-in: its plain in-memory state, with defaults.
package gateway;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the gateway knows. Handlers read and change it while holding its lock (the dispatcher
 * takes it for them); tests may change it the same way. Codes are the ones the panel's
 * parsers (com.jallevia.network.TcpProcessAcceptedData) understand.
 */
public class State {
	// The panel this gateway registers (phone number ^10[0-9]$, as RegisterActivity checks).
	public String phoneNumber = "101";
	public String password = "1234";
	public String panelFirmware = "";		// as the panel said on registration
	public String broadcastNumber = "199";	// number the panel calls for an inner broadcast
	// What auto-registration (0x9102) tells besides number and password; "" = none.
	public String internetAddress = "";
	public String longToothKey = "";

	public int functionVersion = 3;			// >= 3: the panel uses the newer (ADV/linkage) requests
	public int egwVersion = 1;				// 2 would make the panel an M5000 unit
	public int sipProxyPort = 5060;
	public int keepAliveTime = 184;			// seconds; a link silent this long is dropped
	public int registrations = 0;			// registrations accepted (0x1000)
	public int keepAlives = 0;				// keep-alives received (0x100F)
	public int upgradeResult = -1, upgradeFailReason = -1;	// the panel's last upgrade state report (0x900F); -1 none

	// Upgrade offered to the panel: status 0 none, 1 forced, 2 free.
	public int upgradeStatus = 0;
	public String upgradeVersion = "";		// "" = the panel's own firmware
	public String upgradeUrl = "";
	public String upgradeUser = "";
	public String upgradePassword = "";

	public final DialPlan dialPlan = new DialPlan();
	public final List<Unit> units = new ArrayList<>();
	public final List<Guard> guards = new ArrayList<>();
	public final List<DetectPoint> detectPoints = new ArrayList<>();
	public final List<Profile> profiles = new ArrayList<>();
	public int currentProfile = 0;
	public String securityPassword = "1234";
	public final List<Scene> scenes = new ArrayList<>();
	public int currentScene = 1;
	public int askedScene = 0;				// a scene asked for (0x100A) whose profile still waits for the password
	public final List<Output> outputs = new ArrayList<>();
	public final List<ZwaveDevice> zwaveDevices = new ArrayList<>();
	public final List<ZwaveArea> zwaveAreas = new ArrayList<>();
	public int currentZwaveArea = 1;		// Z-Wave profiles are the scenes above
	public final List<Camera> cameras = new ArrayList<>();
	public final List<Camera> networkCameras = new ArrayList<>();	// on the home network: what a camera search (0x102B) finds
	// Monitor: the building door station's number ("" = none) and each door's lock, by door station
	// type 1-4: 1 open, 2 closed (opening needs securityPassword when that is set), the seconds an opened
	// door stays open, and the building door's status (as 0x3004/0x300D say it: 1 closed, 2 open).
	public String bodNumber = "B0001";
	public final Map<Integer, Integer> doorStatus = new HashMap<>();
	public int doorOpenTime = 3;
	public int bodDoorStatus = 1;
	public final List<Message> messages = new ArrayList<>();
	public final List<RepairOrder> repairOrders = new ArrayList<>();
	public final List<Facility> facilities = new ArrayList<>();
	public final List<Appointment> appointments = new ArrayList<>();
	// Settings: door-station speaker volume 0-9 by door 1-4, alarm relieve time (s), alarm call-out on,
	// call-out numbers by type (1 alarm, index 1-3; 2 stay-out; 3 alarm admin), door cards and the card
	// reader's add mode, alarm linkage rules { srcType, srcId, trigStatus, gearType, doId, control },
	// welcome music, anti-duress, camera auto-detection.
	public final int[] doorSpeakerVolume = { 5, 5, 5, 5 };
	public int alarmRelieveTime = 30;
	public boolean callOutOn = false;
	public final Map<Integer, Map<Integer, String>> callOutNumbers = new HashMap<>();
	public final List<Card> cards = new ArrayList<>();
	public boolean addingCards = false;
	public final List<byte[]> linkages = new ArrayList<>();
	public boolean welcomeMusic = false, antiDuress = false, detectingCameras = false;
	// Z-Wave web access the panel fetches the scene pictures with (0x101E): user, password, HTTP port
	public String zwaveUser = "admin", zwavePassword = "admin";
	public int zwaveHttpPort = 8080;
	// Community news page (0x300F): access mode 2 = open page, else posted with the account
	public int newsAccessMode = 2;
	public String newsIp = "127.0.0.1", newsPort = "8080", newsPage = "/news/index.html", newsAccount = "", newsPassword = "";
	public final List<AlarmRecord> alarmHistory = new ArrayList<>();	// the zones' alarms, oldest first
	public int alarmDelay = 10;			// seconds of exit/entry delay of a zone with delay on
	public int alarmDuration = 3;		// minutes the alarm rings (0 = silent)
	public boolean alarmRinging = false;

	public State() {
		units.add(new Unit(Unit.SMP, 1, "Living room", phoneNumber, 3));
		units.add(new Unit(Unit.IDP, 1, "Bedroom", "102", 1));
		units.add(new Unit(Unit.ODP, 1, "Front door", "201", 1));
		units.add(new Unit(Unit.ODP, 2, "Back door", "202", 1));
		units.get(1).online = true;
		units.get(2).online = true;
		units.get(3).online = true;
		guards.add(new Guard(1, "9001", "Management centre"));

		String[] dpNames = { "Front door", "Back door", "Window", "Hall PIR", "Kitchen smoke", "Gas", "Emergency", "Panic" };
		int[] dpTypes = { 4, 4, 4, 4, 2, 3, 1, 1 };
		for (int i = 0; i < dpNames.length; i++) {
			detectPoints.add(new DetectPoint(i + 1, dpNames[i], dpTypes[i]));
		}
		detectPoints.get(0).delay = 2;
		String[] profileNames = { "Clear", "Home", "Away", "Profile 3", "Profile 4" };
		for (int id = 0; id < profileNames.length; id++) {
			Profile p = new Profile(id, profileNames[id]);
			for (DetectPoint dp : detectPoints) {
				boolean allDay = dp.type != 4;		// smoke, gas and panic are watched in every profile
				boolean armed = id == 2 || id == 1 && dp.id <= 3;
				p.status.put(dp.id, allDay ? 3 : armed ? 2 : 1);
				p.attribute.put(dp.id, allDay ? 2 : 1);
			}
			profiles.add(p);
		}
		String[] sceneNames = { "Reception", "Dining", "Entertainment", "Sleep", "Away" };
		int[] sceneProfiles = { 1, 1, 1, 3, 2 };
		for (int i = 0; i < sceneNames.length; i++) {
			scenes.add(new Scene(i + 1, sceneNames[i], sceneProfiles[i]));
		}
		outputs.add(new Output(1, "Hall light", 1));
		outputs.add(new Output(2, "Garage door", 2));
		zwaveAreas.add(new ZwaveArea(1, "Living room"));
		zwaveAreas.add(new ZwaveArea(2, "Bedroom"));
		zwaveDevices.add(new ZwaveDevice(1, "L1", "Lamp", ZwaveDevice.LIGHT, "off"));
		zwaveDevices.add(new ZwaveDevice(1, "D1", "Ceiling light", ZwaveDevice.DIMMER, "3"));
		zwaveDevices.add(new ZwaveDevice(1, "C1", "Curtain", ZwaveDevice.CURTAIN, "0"));
		zwaveDevices.add(new ZwaveDevice(1, "T1", "TV", ZwaveDevice.TV, "off"));
		zwaveDevices.add(new ZwaveDevice(1, "S1", "DVD", ZwaveDevice.SOUND, "off"));
		zwaveDevices.add(new ZwaveDevice(1, "A1", "Air conditioner", ZwaveDevice.AC, "on,24,cold"));
		zwaveDevices.add(new ZwaveDevice(1, "M1", "Central AC", ZwaveDevice.MODBUS_AC, "on,24,2,3,1,26"));
		zwaveDevices.add(new ZwaveDevice(1, "V1", "Garden camera", ZwaveDevice.CAMERA, "normal,127.0.0.1,8080,admin,admin,"));
		zwaveDevices.add(new ZwaveDevice(2, "L2", "Bed lamp", ZwaveDevice.LIGHT, "on"));
		zwaveDevices.add(new ZwaveDevice(2, "P2", "Home mode", ZwaveDevice.PROFILE, ""));
		cameras.add(new Camera(1, "Garden", "127.0.0.1", "554"));
		networkCameras.add(new Camera(0, "Hall camera", "127.0.0.1", "49080"));
		cards.add(new Card("00A1B2C3", "Family"));
		callOutNumbers.put(1, new HashMap<>(Map.of(1, "13800000001")));
		LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
		messages.add(new Message(1, "Welcome", "Welcome to your new home.", now.minusDays(1)));
		repairOrders.add(new RepairOrder(1, 9, now.minusDays(2)));
		Facility gym = new Facility(1, "Gym", 1);
		gym.slots.add(new int[] { 9, 0, 10, 0 });
		gym.slots.add(new int[] { 18, 0, 19, 0 });
		facilities.add(gym);
	}

	/** The units of one type (extensions, door stations, ...). */
	public List<Unit> units(int type) {
		List<Unit> list = new ArrayList<>();
		for (Unit u : units) {
			if (u.type == type) {
				list.add(u);
			}
		}
		return list;
	}

	/** Dial plan: type 1 numbers by building/house/.../room ranges (null range = not used), type 2 user defined. */
	public static class DialPlan {
		public boolean communityCallClosed = false;
		public int type = 1;
		public int[] building = { 1, 10 }, house = { 1, 200 }, houseSub = null, floor = { 1, 30 }, floorSub = null, room = { 1, 10 };
		public String userFrom = "9999", userTo = "0000";
		public String unitNumber = "H00100012000005000003";	// this home's number (DataConversion.str2phoneNum form)
		public int numberType = 1;		// phone number type (0x300E): 1 building/house/floor/room, 2 mainland (district/building/unit/floor/room)
	}

	/** Intercom units. type: IDP 1 (extension panel), ODP 2 (door station), SMP 3, IPP 4, IPTV 5. */
	public static class Unit {
		public static final int IDP = 1, ODP = 2, SMP = 3, IPP = 4, IPTV = 5;
		public int type, id, kind;
		public String name, number, ip = "127.0.0.1";
		public boolean online;

		public Unit(int type, int id, String name, String number, int kind) {
			this.type = type;
			this.id = id;
			this.name = name;
			this.number = number;
			this.kind = kind;
		}
	}

	/** Security guard post / management number the panel can call. */
	public static class Guard {
		public int index;
		public String number, name;

		public Guard(int index, String number, String name) {
			this.index = index;
			this.number = number;
			this.name = name;
		}
	}

	/** Zone. type 1 urgency, 2 fire, 3 gas, 4 security, 5 other; delay 1 off, 2 on; alarm 1 none, 2 active, 3 cleared. */
	public static class DetectPoint {
		public int id, type, delay = 1, alarm = 1;
		public int camera = 0;				// id of the camera its alarm shows, 0 = none
		public String name;

		public DetectPoint(int id, String name, int type) {
			this.id = id;
			this.name = name;
			this.type = type;
		}
	}

	/** Security profile; per zone id: status 1 off, 2 on, 3 always on (attribute 2 = 24 hours). */
	public static class Profile {
		public int id;
		public String name;
		public final Map<Integer, Integer> status = new HashMap<>();
		public final Map<Integer, Integer> attribute = new HashMap<>();

		public Profile(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	public static class Scene {
		public int id, status = 1, profile;
		public String name;

		public Scene(int id, String name, int profile) {
			this.id = id;
			this.name = name;
			this.profile = profile;
		}
	}

	/** Controlled output (DO). */
	public static class Output {
		public int id, type, delayTime = 0, status = 0;
		public String name;

		public Output(int id, String name, int type) {
			this.id = id;
			this.name = name;
			this.type = type;
		}
	}

	/** Z-Wave device in an area; types as the panel's Device: a PROFILE tile applies the scene of its area's id. */
	public static class ZwaveDevice {
		public static final int LIGHT = 0, DIMMER = 1, SENSOR = 2, CURTAIN = 3, TV = 5, SOUND = 6, AC = 7, CAMERA = 8,
				MODBUS_AC = 12, PROFILE = 100;
		public int area, type;
		public String id, name, value, icon = "";

		public ZwaveDevice(int area, String id, String name, int type, String value) {
			this.area = area;
			this.id = id;
			this.name = name;
			this.type = type;
			this.value = value;
		}
	}

	/** Z-Wave area, a page of the panel's Z-Wave screen; path = its background picture, served as picture. */
	public static class ZwaveArea {
		public int id;
		public String name, path = "";
		public byte[] picture;

		public ZwaveArea(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/** type: the camera's make as NetworkCamera lists it (1 normal, 2 Apexis ... 12 Stream Camera); 1 opens Monitor_webcam, the others Monitor_webcam_wanscam. */
	public static class Camera {
		public int id, type = 1, subType = 0;
		public String name, ip, port, user = "admin", password = "admin", url = "";

		public Camera(int id, String name, String ip, String port) {
			this.id = id;
			this.name = name;
			this.ip = ip;
			this.port = port;
		}
	}

	/** Community message; status 1 unread, 2 read. */
	public static class Message {
		public int index, type = 1, status = 1, sender = 1;
		public String title, content;
		public LocalDateTime time;

		public Message(int index, String title, String content, LocalDateTime time) {
			this.index = index;
			this.title = title;
			this.content = content;
			this.time = time;
		}
	}

	/** Repair order; type 1-9 as TcpSendData.DOOR_AND_WINDOW ... OTHER_ORDER. */
	public static class RepairOrder {
		public int index, type, status = 1;
		public String description = "";
		public LocalDateTime time;

		public RepairOrder(int index, int type, LocalDateTime time) {
			this.index = index;
			this.type = type;
			this.time = time;
		}
	}

	/** Public facility; each slot { startHour, startMinute, endHour, endMinute } is offered every day. */
	public static class Facility {
		public int index, type;
		public String name;
		public final List<int[]> slots = new ArrayList<>();

		public Facility(int index, String name, int type) {
			this.index = index;
			this.name = name;
			this.type = type;
		}
	}

	/** One alarm of a zone, as the alarm history lists it. */
	public static class AlarmRecord {
		public int index, zone;
		public String name;
		public LocalDateTime time;

		public AlarmRecord(int index, int zone, String name, LocalDateTime time) {
			this.index = index;
			this.zone = zone;
			this.name = name;
			this.time = time;
		}
	}

	public static class Appointment {
		public int index, status = 1, failReason = 0;
		public String facility;
		public LocalDateTime start, end;

		public Appointment(int index, String facility, LocalDateTime start, LocalDateTime end) {
			this.index = index;
			this.facility = facility;
			this.start = start;
			this.end = end;
		}
	}

	/** Door card; attribute 1 normal, 2 security, 3 admin; status 1 valid, 2 lost. */
	public static class Card {
		public String id, name;
		public int attribute = 1, status = 1;

		public Card(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}
}
