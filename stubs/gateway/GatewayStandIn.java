// Part of the home-gateway stand-in: socket server, framing, dispatch to the handler table, gateway events, main.
package gateway;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;

/**
 * Stands in for the home gateway on 127.0.0.1: TCP for the panel's link (port 49000 by
 * default) and UDP on the same port number for auto-registration (0x9101 -> 0x9102).
 * Requests are dispatched by message type to a handler table. Each feature area keeps its
 * handlers in its own gateway/XxxHandlers.java with a static register(GatewayStandIn); all such
 * classes are found and registered when the stand-in is made, so adding one touches no other file.
 */
public class GatewayStandIn implements Closeable {
	public static final int PORT = 49000;
	public static final int REGISTER = 0x1000;

	/** Answers one request; returns the reply (usually in.reply() filled from state) or null for none. */
	public interface Handler {
		Frame.Out handle(Link link, Frame in) throws IOException;
	}

	public final State state = new State();
	private final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
	private final List<Link> links = new CopyOnWriteArrayList<>();
	private final int port;
	private ServerSocket server;
	private DatagramSocket udp;

	public GatewayStandIn() {
		this(PORT);
	}

	/** port 0 picks a free one (see port()). */
	public GatewayStandIn(int port) {
		this.port = port;
		registerHandlers();
	}

	/** Adds the handler of one request type; a type has one handler. */
	public void on(int type, Handler handler) {
		if (handlers.putIfAbsent(type, handler) != null) {
			throw new IllegalStateException(String.format("two handlers for 0x%04X", type));
		}
	}

	public GatewayStandIn start() throws IOException {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(loopback, port));
		udp = new DatagramSocket(new InetSocketAddress(loopback, server.getLocalPort()));
		background("gateway-accept", this::acceptLinks);
		background("gateway-udp", this::answerDatagrams);
		log("listening on 127.0.0.1:" + port() + " (tcp and udp), panel " + state.phoneNumber);
		return this;
	}

	public int port() {
		return server.getLocalPort();
	}

	/** Sends a gateway-initiated event to every registered panel. */
	public void send(Frame.Out event) {
		for (Link link : links) {
			if (link.registered) {
				link.send(event);
			}
		}
	}

	/** Drops every panel link, as a gateway restart or network loss would. */
	public void drop() {
		for (Link link : links) {
			link.close();
		}
	}

	public boolean hasRegisteredPanel() {
		for (Link link : links) {
			if (link.registered) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void close() {
		try {
			server.close();
		} catch (IOException e) {
			log("close: " + e);
		}
		udp.close();
		drop();
	}

	private void acceptLinks() {
		while (!server.isClosed()) {
			try {
				Link link = new Link(server.accept());
				links.add(link);
				background("gateway-link", link::serve);
			} catch (IOException e) {
				if (!server.isClosed()) {
					log("accept: " + e);
				}
			}
		}
	}

	private void answerDatagrams() {
		byte[] buffer = new byte[1024];
		while (!udp.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				udp.receive(packet);
				Frame in = Frame.parse(packet.getData(), packet.getLength());
				if (in != null) {
					dispatch(new Link(packet.getSocketAddress()), in);
				}
			} catch (IOException e) {
				if (!udp.isClosed()) {
					log("udp: " + e);
				}
			}
		}
	}

	private void dispatch(Link link, Frame in) throws IOException {
		link.lastHead = in.head;
		if (in.version() != Frame.VERSION) {
			log("ignored " + in + ": protocol version " + in.version());
			return;
		}
		Handler handler = handlers.get(in.type);
		if (handler == null) {
			log("no handler for " + in);
			return;
		}
		if (link.socket != null && !link.registered && in.type != REGISTER) {
			log("ignored " + in + " from an unregistered panel");
			return;
		}
		Frame.Out reply;
		try {
			synchronized (state) {
				reply = handler.handle(link, in);
			}
		} catch (RuntimeException e) {
			log("handler of " + in + " failed: " + e);
			return;
		}
		log("got " + in + (reply == null ? "" : ", answered " + reply));
		if (reply != null) {
			link.send(reply);
		}
	}

	/** Finds every gateway.*Handlers class next to this one and calls its static register(GatewayStandIn). */
	private void registerHandlers() {
		List<String> names = new ArrayList<>();
		try {
			URL self = GatewayStandIn.class.getResource("GatewayStandIn.class");
			URLConnection connection = self.openConnection();
			if (connection instanceof JarURLConnection) {
				for (JarEntry e : Collections.list(((JarURLConnection) connection).getJarFile().entries())) {
					names.add(e.getName().replace("gateway/", ""));
				}
			} else {
				Collections.addAll(names, new File(self.toURI()).getParentFile().list());
			}
			Collections.sort(names);
			for (String name : names) {
				if (name.matches("\\w+Handlers\\.class")) {
					Class.forName("gateway." + name.replace(".class", ""))
							.getDeclaredMethod("register", GatewayStandIn.class).invoke(null, this);
				}
			}
		} catch (ReflectiveOperationException | IOException | java.net.URISyntaxException e) {
			throw new IllegalStateException("registering the handlers", e);
		}
	}

	private static void background(String name, Runnable task) {
		Thread thread = new Thread(task, name);
		thread.setDaemon(true);
		thread.start();
	}

	static void log(String text) {
		System.out.println("[gateway] " + text);
	}

	/** One panel: a TCP link, or the sender of a datagram (answered by datagram). */
	public final class Link {
		final Socket socket;
		final SocketAddress peer;
		private byte[] lastHead;		// the panel's last header: replies are addressed with its bytes 2-33
		public volatile boolean registered;
		public String phoneNumber;

		Link(Socket socket) {
			this.socket = socket;
			this.peer = socket.getRemoteSocketAddress();
		}

		Link(SocketAddress peer) {
			this.socket = null;
			this.peer = peer;
		}

		/** The address the panel reached this gateway at. */
		public String localAddress() {
			return socket != null ? socket.getLocalAddress().getHostAddress() : "127.0.0.1";
		}

		/** Marks the panel registered; from now on a link silent for keepAliveTime seconds is dropped. */
		public void register(String phoneNumber) throws IOException {
			this.phoneNumber = phoneNumber;
			registered = true;
			keepAlive(state.keepAliveTime);
		}

		public void keepAlive(int seconds) throws IOException {
			if (socket != null) {
				socket.setSoTimeout(seconds * 1000);
			}
		}

		public synchronized void send(Frame.Out frame) {
			byte[] bytes = frame.toBytes(lastHead);
			try {
				if (socket != null) {
					OutputStream out = socket.getOutputStream();
					out.write(bytes);	// in one write: the panel reads the 40-byte header in one read
					out.flush();
				} else {
					udp.send(new DatagramPacket(bytes, bytes.length, peer));
				}
			} catch (IOException e) {
				log("send " + frame + " to " + peer + ": " + e);
				close();
			}
		}

		void serve() {
			log("panel connected from " + peer);
			try {
				while (true) {
					dispatch(this, Frame.read(socket.getInputStream()));
				}
			} catch (IOException e) {
				log("panel link " + peer + " ends: " + e);
			} finally {
				close();
			}
		}

		void close() {
			registered = false;
			links.remove(this);
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				log("close: " + e);
			}
		}
	}

	/** Runs the stand-in alone: GatewayStandIn [port [phoneNumber password]]. */
	public static void main(String[] args) throws Exception {
		GatewayStandIn gateway = new GatewayStandIn(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		if (args.length > 2) {
			gateway.state.phoneNumber = args[1];
			gateway.state.password = args[2];
		}
		gateway.start();
		Thread.currentThread().join();
	}
}
