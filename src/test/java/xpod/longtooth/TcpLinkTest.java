package xpod.longtooth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The LongTooth links' own rules (package xpod.longtooth: the packet classes are package-private). */
@RunWith(RobolectricTestRunner.class)
public class TcpLinkTest {
	/**
	 * A TCP link reads a byte stream: the packets Encoder writes reach PacketDecoder whole even when
	 * one read holds a packet and a half and the next read the rest.
	 */
	@Test
	public void requestsReadFromTheStreamInPiecesReachTheirService() throws Exception {
		LicenseCache.setContext(RuntimeEnvironment.getApplication());
		LongToothCore2 core = new LongToothCore2(1, 2, "", (code, attachment, arguments) -> { });
		BlockingQueue<ServiceRequest> calls = new LinkedBlockingQueue<>();
		LongTooth.addService("TCP", calls::add);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Collects what Encoder writes, so the stream holds both packets back to back.
		PacketReceiver gateway = new PacketReceiver() {
			@Override
			public void receive(byte[] data, int offset, int length, SocketAddress remote) {
				stream.write(data, offset, length);
			}

			@Override
			public boolean isReady() {
				return true;
			}
		};
		// The gateway's fingerprint 1, 2, 7 is read back below as "1.2.7".
		Fingerprint gatewayId = new Fingerprint(1, 2, 7), panelId = new Fingerprint(1, 2, 5);
		for (int i = 1; i <= 2; i++) {
			byte[] data = ("frame " + i).getBytes();
			Encoder.sendServiceRequest(gateway, gateway, panelId, new PeerId(5, 2), gatewayId, new PeerId(7, 2),
					100 + i, i, 0, "TCP", data.length, data, (byte) 0, null);
		}
		byte[] bytes = stream.toByteArray();
		// The cut is 10 bytes before the end, inside the second packet, so the first read holds
		// one packet and a half.
		int cut = bytes.length - 10;
		// Each buffer is padded to 65536 bytes; only the length passed with it counts.
		core.getLanPeer().onData(Arrays.copyOf(bytes, 65536), cut);
		core.getLanPeer().onData(Arrays.copyOf(Arrays.copyOfRange(bytes, cut, bytes.length), 65536), bytes.length - cut);

		// each request runs its service on a thread of its own (ByteSource.submit2), so they may come in either order
		Set<String> frames = new TreeSet<>();
		for (int i = 1; i <= 2; i++) {
			// Two seconds for each request, so one that never arrives fails the test instead of
			// hanging it.
			ServiceRequest request = calls.poll(2, TimeUnit.SECONDS);
			assertNotNull("request " + i + " reached the service", request);
			frames.add(new String(request.getArguments()));
			assertEquals("1.2.7", request.getRemoteLongTooth());
		}
		assertEquals("[frame 1, frame 2]", frames.toString());
	}
}
