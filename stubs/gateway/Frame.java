// Part of the home-gateway stand-in: one frame of the panel's protocol and the helpers to parse and build it.
package gateway;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Arrays;

/**
 * A frame is a 40-byte big-endian header and a payload (as TcpSendData.sendFrameHead writes it):
 * bytes 0-1 protocol version (3), 2-3 the panel's phone number, 4-9 its MAC, 10 device type,
 * 34-35 message type, 36-39 payload length. The panel reads only version, type and length.
 * Strings in payloads are one length byte and UTF-8, times are year(2) month day hour minute.
 */
public final class Frame {
	public static final int HEADER = 40;
	public static final int VERSION = 3;

	public final byte[] head;
	public final byte[] payload;
	public final int type;
	private int pos;

	private Frame(byte[] head, byte[] payload) {
		this.head = head;
		this.payload = payload;
		this.type = (head[34] & 0xff) << 8 | head[35] & 0xff;
	}

	/** Reads one frame from a stream: the header, then as many bytes as its length field says. */
	public static Frame read(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(in);
		byte[] head = new byte[HEADER];
		data.readFully(head);
		byte[] payload = new byte[(int) number(head, 36, 4)];
		data.readFully(payload);
		return new Frame(head, payload);
	}

	/** A frame from a datagram, or null if it is shorter than its header says. */
	public static Frame parse(byte[] data, int length) {
		if (length < HEADER || length < HEADER + number(data, 36, 4)) {
			return null;
		}
		return new Frame(Arrays.copyOf(data, HEADER), Arrays.copyOfRange(data, HEADER, HEADER + (int) number(data, 36, 4)));
	}

	private static long number(byte[] b, int at, int size) {
		long v = 0;
		for (int i = 0; i < size; i++) {
			v = v << 8 | b[at + i] & 0xff;
		}
		return v;
	}

	public int version() {
		return (int) number(head, 0, 2);
	}

	public boolean more() {
		return pos < payload.length;
	}

	public int u8() {
		return payload[pos++] & 0xff;
	}

	public int s16() {
		int v = (int) number(payload, pos, 2);
		pos += 2;
		return v;
	}

	public String str() {
		int n = u8();
		String s = new String(payload, pos, n, StandardCharsets.UTF_8);
		pos += n;
		return s;
	}

	/** The reply to this request: its type with bit 14 set (0x1000 -> 0x5000, 0x3005 -> 0x7005). */
	public Out reply() {
		return new Out(type | 0x4000);
	}

	@Override
	public String toString() {
		return String.format("0x%04X (%d bytes)", type, payload.length);
	}

	/** A frame being built: a message type and a payload written field by field. */
	public static final class Out {
		public final int type;
		private final ByteArrayOutputStream data = new ByteArrayOutputStream();

		public Out(int type) {
			this.type = type;
		}

		public Out u8(int v) {
			data.write(v);
			return this;
		}

		public Out s16(int v) {
			return u8(v >> 8).u8(v);
		}

		public Out s32(int v) {
			return s16(v >> 16).s16(v);
		}

		public Out bytes(byte[] b) {
			data.write(b, 0, b.length);
			return this;
		}

		public Out str(String s) {
			byte[] b = s.getBytes(StandardCharsets.UTF_8);
			return u8(b.length).bytes(b);
		}

		public Out time(LocalDateTime t) {
			return s16(t.getYear()).u8(t.getMonthValue()).u8(t.getDayOfMonth()).u8(t.getHour()).u8(t.getMinute());
		}

		/** Header and payload; header bytes 2-33 (the panel's number, MAC, type) are copied from 'to' if given. */
		public byte[] toBytes(byte[] to) {
			byte[] payload = data.toByteArray();
			byte[] frame = new byte[HEADER + payload.length];
			if (to != null) {
				System.arraycopy(to, 2, frame, 2, 32);
			}
			frame[1] = VERSION;
			frame[34] = (byte) (type >> 8);
			frame[35] = (byte) type;
			for (int i = 0; i < 4; i++) {
				frame[36 + i] = (byte) (payload.length >> (24 - 8 * i));
			}
			System.arraycopy(payload, 0, frame, HEADER, payload.length);
			return frame;
		}

		@Override
		public String toString() {
			return String.format("0x%04X (%d bytes)", type, data.size());
		}
	}
}
