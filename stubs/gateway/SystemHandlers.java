// Part of the home-gateway stand-in: the system events (reset, re-register, time, units, upgrade, auto test, guard ring), the upgrade report and the upgrade package over HTTP.
package gateway;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

/**
 * The gateway's system events, each laid out as the parser of TcpProcessAcceptedData named at
 * it reads it (send one with gw.send(...)), the panel's upgrade state report (0x900F), and the
 * HTTP server on 127.0.0.1 that hands out the upgrade package the upgrade information names.
 */
public final class SystemHandlers {
	private SystemHandlers() {
	}

	static void register(GatewayStandIn gw) {
		State s = gw.state;
		// onSendUpgradeStateReportCmd: upgrade type, kind, MAC (6), result, fail reason; no reply
		gw.on(0x900F, (link, in) -> {
			in.u8();
			in.u8();
			for (int i = 0; i < 6; i++) {
				in.u8();
			}
			s.upgradeResult = in.u8();
			s.upgradeFailReason = in.u8();
			return null;
		});
	}

	/** processResetDefaultEvent: 1 register info, 2 and 4 all settings, 3 registration only. */
	public static Frame.Out reset(int type) {
		return new Frame.Out(0x9006).u8(type);
	}

	/** processRestartRegisterEvt: the panel registers anew. */
	public static Frame.Out restartRegister() {
		return new Frame.Out(0x9200);
	}

	/** processSynchronizeTimeEvent: "yyyy-MM-dd HH:mm:ss". */
	public static Frame.Out time(LocalDateTime t) {
		return new Frame.Out(0x9003).str(t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
	}

	/** processDeviceSynchronizeEvent: the units of the state, as the 0x1017 reply. */
	public static Frame.Out units(State s) {
		return RegistrationHandlers.units(s, new Frame.Out(0x900C));
	}

	/** processUpgradeInfoEvent: 0x900D (SMP), 0x900E (IDP) or 0x9023 (Lifepad); device, status, version, url, user, password. */
	public static Frame.Out upgrade(int type, State s) {
		return new Frame.Out(type).u8(3).u8(s.upgradeStatus).str(s.upgradeVersion).str(s.upgradeUrl).str(s.upgradeUser)
				.str(s.upgradePassword);
	}

	/** processAutoTestEvent: command (2 ends the test), caller, callee, interval s, closer (1 caller), duration s, paging number. */
	public static Frame.Out autoTest(int command, String caller, String callee, int interval, int closer, int duration) {
		return new Frame.Out(0x9010).u8(command).str(caller).str(callee).s16(interval).u8(closer).s16(duration).str("");
	}

	/** processPlayEnvironmentGuardRingEvent: no payload. */
	public static Frame.Out guardRing() {
		return new Frame.Out(0xB001);
	}

	/**
	 * Serves pkg at http://127.0.0.1:PORT/upgrade.apk (basic authentication with upgradeUser and
	 * upgradePassword when a user is set) and puts that address into s.upgradeUrl. Close it after use.
	 */
	public static Closeable serveUpgrade(State s, byte[] pkg) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/upgrade.apk", exchange -> {
			String account;
			synchronized (s) {
				account = s.upgradeUser.isEmpty() ? null : "Basic " + Base64.getEncoder().encodeToString(
						(s.upgradeUser + ":" + s.upgradePassword).getBytes(StandardCharsets.UTF_8));
			}
			boolean allowed = account == null || account.equals(exchange.getRequestHeaders().getFirst("Authorization"));
			GatewayStandIn.log("http " + exchange.getRequestURI() + (allowed ? "" : " refused"));
			exchange.sendResponseHeaders(allowed ? 200 : 401, allowed ? pkg.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (allowed) {
					out.write(pkg);
				}
			}
		});
		server.start();
		synchronized (s) {
			s.upgradeUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/upgrade.apk";
		}
		return () -> server.stop(0);
	}
}
