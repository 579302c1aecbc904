// Part of the home-gateway stand-in: monitor, door stations and cameras, and the door stations' picture ports.
package gateway;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * The building door's number (0x3003), opening (0x3004) and status (0x300D), opening (0x1001) and
 * querying (0x1002) a door station's door, which tells its status (0x900A) when it opens and when
 * it locks again after doorOpenTime seconds, the camera list (0x1040). Besides, as the door stations and cameras of a home would:
 * the pictures of door stations 1-4 and of the building door on the ports Monitor_homegate reads
 * (after a 40-byte hello: sequence(4) length(4) JPEG, again and again), and a camera's
 * /snapshot.cgi over HTTP on CAMERA_PORT for the cameras of state with that port (Basic account).
 * The picture servers run once for the JVM and serve the newest stand-in's state.
 */
final class MonitorHandlers {
	static final int OPENED = 1, CLOSED = 2;
	static final int[] PICTURE_PORTS = { 49004, 49006, 49010, 49012, 49008 };
	static final int CAMERA_PORT = 49080;
	private static final AtomicInteger sequence = new AtomicInteger();
	private static final Timer locks = new Timer("gateway-door-lock", true);
	private static volatile State current;
	private static boolean served;
	private static byte[] picture;

	private MonitorHandlers() {
	}

	static void register(GatewayStandIn gw) {
		State s = gw.state;
		current = s;
		serve();
		gw.on(0x3003, (link, in) -> in.reply().u8(1).str(s.bodNumber));	// processQueryBODNumAck; "" = no building door
		gw.on(0x3004, (link, in) -> openBuildingDoor(s, in));
		gw.on(0x300D, (link, in) -> {		// processQueryBodDoorStatusAck: result, the number (21), status
			byte[] number = Arrays.copyOf(in.payload, 21);
			return in.reply().u8(1).bytes(number).u8(s.bodDoorStatus);
		});
		gw.on(0x1001, (link, in) -> openDoor(gw, link, in));
		gw.on(0x1002, (link, in) -> {
			int door = in.u8();
			return in.reply().u8(door).u8(s.doorStatus.getOrDefault(door, CLOSED));	// processQueryDoorAck
		});
		gw.on(0x1040, (link, in) -> cameras(s, in));
	}

	// onSendOpenBodCmd: the building door's number (21 bytes, zero-padded) -> processOpenBODAck: result, status (2 opened)
	private static Frame.Out openBuildingDoor(State s, Frame in) {
		String number = new String(in.payload, StandardCharsets.UTF_8).replace("\0", "");
		if (s.bodNumber.isEmpty() || !s.bodNumber.equals(number)) {
			return in.reply().u8(2).u8(s.bodDoorStatus);
		}
		s.bodDoorStatus = 2;
		return in.reply().u8(1).u8(s.bodDoorStatus);
	}

	// onSendOpenDoorCmd(WithPassword): door, 1 if a password follows, password -> processOpenDoorAck: door, 1 opened / 2 refused;
	// then the door's status (0x900A), and again when it locks after doorOpenTime seconds
	private static Frame.Out openDoor(GatewayStandIn gw, GatewayStandIn.Link link, Frame in) {
		State s = gw.state;
		int door = in.u8();
		String password = in.u8() == 1 ? in.str() : null;
		if (!s.securityPassword.isEmpty() && !s.securityPassword.equals(password)) {
			return in.reply().u8(door).u8(CLOSED);
		}
		s.doorStatus.put(door, OPENED);
		link.send(in.reply().u8(door).u8(OPENED));
		SecurityHandlers.doorStatus(gw, door, OPENED);
		locks.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (s) {
					s.doorStatus.put(door, CLOSED);
					SecurityHandlers.doorStatus(gw, door, CLOSED);
				}
			}
		}, s.doorOpenTime * 1000L);
		return null;
	}

	// processQueryCameraADVAck: id, type, sub type, name, ip, port, user, password, url
	private static Frame.Out cameras(State s, Frame in) {
		Frame.Out out = in.reply().u8(s.cameras.size());
		for (State.Camera c : s.cameras) {
			out.u8(c.id).u8(c.type).u8(c.subType).str(c.name).str(c.ip).str(c.port).str(c.user).str(c.password).str(c.url);
		}
		return out;
	}

	private static synchronized void serve() {
		if (served) {
			return;
		}
		served = true;
		try {
			InetAddress loopback = InetAddress.getByName("127.0.0.1");
			for (int port : PICTURE_PORTS) {
				ServerSocket server = new ServerSocket();
				server.setReuseAddress(true);
				server.bind(new InetSocketAddress(loopback, port));
				background("door-pictures-" + port, () -> accept(server, MonitorHandlers::sendPictures));
			}
			ServerSocket camera = new ServerSocket();
			camera.setReuseAddress(true);
			camera.bind(new InetSocketAddress(loopback, CAMERA_PORT));
			background("camera-" + CAMERA_PORT, () -> accept(camera, MonitorHandlers::snapshot));
		} catch (IOException e) {
			GatewayStandIn.log("picture ports: " + e);
		}
	}

	/** A blank JPEG, made when first asked for. */
	private static synchronized byte[] picture() throws IOException {
		if (picture == null) {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
			picture = jpeg.toByteArray();
		}
		return picture;
	}

	private static void accept(ServerSocket server, Consumer<Socket> serve) {
		while (true) {
			try {
				Socket client = server.accept();
				background("pictures-to-panel", () -> serve.accept(client));
			} catch (IOException e) {
				GatewayStandIn.log("picture port: " + e);
				return;
			}
		}
	}

	// the panel says hello ("45484f4d4534", its number at 12); then a picture every 200 ms
	private static void sendPictures(Socket viewer) {
		try (Socket socket = viewer) {
			new DataInputStream(socket.getInputStream()).readFully(new byte[40]);
			OutputStream out = socket.getOutputStream();
			byte[] picture = picture();
			while (true) {
				out.write(ByteBuffer.allocate(8 + picture.length).putInt(sequence.incrementAndGet())
						.putInt(picture.length).put(picture).array());
				out.flush();
				Thread.sleep(200);
			}
		} catch (IOException | InterruptedException e) {
			// the panel closed the picture port
		}
	}

	// a camera's still picture (GET /snapshot.cgi) for its account (Basic), as Monitor_webcam_wanscam fetches it
	private static void snapshot(Socket client) {
		try (Socket socket = client) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
			String request = in.readLine(), account = "";
			for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
				if (line.regionMatches(true, 0, "Authorization: Basic ", 0, 21)) {
					account = new String(Base64.getDecoder().decode(line.substring(21).trim()), StandardCharsets.UTF_8);
				}
			}
			boolean known = false;
			State s = current;
			synchronized (s) {
				for (State.Camera c : s.cameras) {
					known |= c.port.equals(String.valueOf(CAMERA_PORT)) && account.equals(c.user + ":" + c.password);
				}
			}
			OutputStream out = socket.getOutputStream();
			if (request == null || !request.startsWith("GET /snapshot.cgi ") || !known) {
				out.write("HTTP/1.0 401 Unauthorized\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			} else {
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: image/jpeg\r\nContent-Length: " + picture().length + "\r\n\r\n")
						.getBytes(StandardCharsets.ISO_8859_1));
				out.write(picture());
			}
			out.flush();
		} catch (IOException | IllegalArgumentException e) {
			GatewayStandIn.log("camera: " + e);
		}
	}

	private static void background(String name, Runnable task) {
		Thread thread = new Thread(task, name);
		thread.setDaemon(true);
		thread.start();
	}
}
