package xpod.longtooth;

import java.net.SocketAddress;
import java.util.Arrays;

/**
 * Encoder: writes the packets that PacketDecoder reads.
 *
 * Layout (integers little-endian, as CodecUtils writes them):
 * [0..1] length - 2, [2..7] destination PeerId, [8..13] source PeerId, [14..17] ltid,
 * [18] type, [19] action, [20] state (1 = set), [21..] payload.
 * Positive actions ask, negative actions answer. Packets leave through the link
 * (the second receiver): over its TCP connection, or as UDP datagram to the address
 * when one is given.
 */
final class Encoder
{
	private static final PeerId NO_PEER = new PeerId(0, 0);

	private static byte[] packet(int length, PeerId destination, PeerId source, int ltid,
			int type, int action, int state)
	{
		byte[] packet = new byte[length];

		packet[0] = (byte) (length - 2);
		packet[1] = (byte) ((length - 2) >> 8);
		(destination == null ? NO_PEER : destination).writeTo(packet, 2);
		(source == null ? NO_PEER : source).writeTo(packet, 8);
		CodecUtils.writeIntAt(ltid, packet, 14);
		packet[18] = (byte) type;
		packet[19] = (byte) action;
		if (length > 20)
			packet[20] = (byte) state;

		return packet;
	}

	private static void send(PacketReceiver local, PacketReceiver remote, byte[] packet,
			SocketAddress address)
	{
		LongToothCore.logDebug("Encoder", "send", "type=%s,action=%s,length=%s", packet[18],
				packet[19], packet.length);
		remote.receive(packet, 0, packet.length, address);
	}

	private static void sendSignal(PacketReceiver local, PacketReceiver remote, PeerId destination,
			PeerId source, int ltid, int type, int action, SocketAddress address)
	{
		send(local, remote, packet(21, destination, source, ltid, type, action, 1), address);
	}

	private static byte[] toBytes(Arguments arguments)
	{
		byte[] bytes = new byte[arguments.getTotalSize()];
		arguments.copyTo(bytes, 0);
		return bytes;
	}

	// ---- register (directory) server: type 1 ----

	/** Log in to the register server; it answers type 1 action -1 (ltid, port map, directory key) */
	static void sendDirectoryLogin(PacketReceiver local, PacketReceiver remote, long startTime,
			byte[] directoryKey)
	{
		byte[] packet = packet(29 + directoryKey.length, NO_PEER, LongToothCore.getLocalId(), 0, 1, 1, 1);
		CodecUtils.writeLongAt(startTime, packet, 21);
		CodecUtils.copyBytes(packet, 29, directoryKey, 0, directoryKey.length);
		send(local, remote, packet, null);
	}

	/**
	 * Ask the register server for a switch server; it answers type 1 action -2 with
	 * the switch address, encrypted with our key. Our key travels DES-encrypted with the app key.
	 */
	static void switchDock(PacketReceiver local, PacketReceiver remote, long txid, int ltid,
			int portMap, int developerId, int appId, byte[] appKey, byte[] key, byte[] deviceKey,
			byte[] license, byte[] directoryKey)
	{
		byte[] sealedKey;

		try
		{
			sealedKey = CodecUtils.desEncrypt(key, Arrays.copyOf(appKey, 8));
		}
		catch (Exception e)
		{
			Logger.warn(Encoder.class.getName() + ".switchDock", e.getMessage());
			return;
		}

		byte[] payload = toBytes(Arguments.create().add(txid).add(portMap).add(developerId)
				.add(appId).add(sealedKey).add(deviceKey).add(license).add(directoryKey));

		byte[] packet = packet(21 + payload.length, NO_PEER, LongToothCore.getLocalId(), ltid, 1, 2, 1);
		CodecUtils.copyBytes(packet, 21, payload, 0, payload.length);
		send(local, remote, packet, null);
	}

	// ---- switch server: type 2 ----

	/** Log in to the switch server; it answers type 2 action -1 (ids and licence) */
	static void sendSwitchLogin(PacketReceiver local, PacketReceiver remote, boolean running,
			int state, int group, Fingerprint network, byte[] key)
	{
		byte[] payload = toBytes(Arguments.create().add(running).add(state).add(group).add(key));

		byte[] packet = packet(33 + payload.length, NO_PEER, LongToothCore.getLocalId(), 0, 2, 1, 1);
		network.writeTo(packet, 21);
		CodecUtils.copyBytes(packet, 33, payload, 0, payload.length);
		send(local, remote, packet, null);
	}

	/** Ask the switch server for the route to a peer; it answers type 2 action -2 */
	static void sendRouteQuery(PacketReceiver local, PacketReceiver remote, Fingerprint peer)
	{
		byte[] packet = packet(33, NO_PEER, LongToothCore.getLocalId(), peer.hashCode(), 2, 2, 1);
		peer.writeTo(packet, 21);
		send(local, remote, packet, null);
	}

	/** Keep the switch link; the server answers type 2 action -3 */
	static void sendHeartbeat(PacketReceiver local, PacketReceiver remote, PeerId localId, long time)
	{
		byte[] packet = packet(29, NO_PEER, localId, 0, 2, 3, 1);
		CodecUtils.writeLongAt(time, packet, 21);
		send(local, remote, packet, null);
	}

	// ---- service calls: type 4 ----

	/**
	 * A call: [21] destination fingerprint, [33] our fingerprint, [45] response id,
	 * [49] session, [53] window, [54] name length, [55] name, then the total data length and
	 * the first part of the data.
	 */
	static void sendServiceRequest(PacketReceiver local, PacketReceiver remote, Fingerprint to,
			PeerId destination, Fingerprint from, PeerId source, int ltid, int responseId,
			int session, String name, int totalLength, byte[] data, byte window,
			SocketAddress address)
	{
		byte[] nameBytes = name.getBytes();
		int titleOffset = 55 + nameBytes.length;

		byte[] packet = packet(titleOffset + 4 + data.length, destination, source, ltid, 4, 1, 1);
		to.writeTo(packet, 21);
		from.writeTo(packet, 33);
		CodecUtils.writeIntAt(responseId, packet, 45);
		CodecUtils.writeIntAt(session, packet, 49);
		packet[53] = window;
		packet[54] = (byte) nameBytes.length;
		CodecUtils.copyBytes(packet, 55, nameBytes, 0, nameBytes.length);
		CodecUtils.writeIntAt(totalLength, packet, titleOffset);
		CodecUtils.copyBytes(packet, titleOffset + 4, data, 0, data.length);
		send(local, remote, packet, address);
	}

	/** The call has arrived */
	static void sendRequestAck(PacketReceiver local, PacketReceiver remote, PeerId destination,
			PeerId source, int ltid, SocketAddress address)
	{
		sendSignal(local, remote, destination, source, ltid, 4, -1, address);
	}

	/** The response: [21] code, [25] flags, [26] total data length, [30] first part of the data */
	static void sendServiceResponse(PacketReceiver local, PacketReceiver remote, PeerId destination,
			PeerId source, int ltid, int code, int totalLength, byte[] data, byte flags,
			SocketAddress address)
	{
		byte[] packet = packet(30 + data.length, destination, source, ltid, 4, 2, 1);
		CodecUtils.writeIntAt(code, packet, 21);
		packet[25] = flags;
		CodecUtils.writeIntAt(totalLength, packet, 26);
		CodecUtils.copyBytes(packet, 30, data, 0, data.length);
		send(local, remote, packet, address);
	}

	/** The response has arrived */
	static void sendResponseAck(PacketReceiver local, PacketReceiver remote, PeerId destination,
			PeerId source, int ltid, SocketAddress address)
	{
		sendSignal(local, remote, destination, source, ltid, 4, -2, address);
	}

	/** A response arrived that nobody waits for any more: acknowledge it all the same */
	static void sendReplyAck(PacketReceiver local, PacketReceiver remote, PeerId destination,
			PeerId source, int ltid, SocketAddress address)
	{
		sendSignal(local, remote, destination, source, ltid, 4, -2, address);
	}

	// ---- data beyond the first part: type 5 ----

	/** Ask the sender for the next part of the data */
	static void sendArgumentsRequest(PacketReceiver local, PacketReceiver remote, PeerId destination,
			PeerId source, int ltid, SocketAddress address)
	{
		sendSignal(local, remote, destination, source, ltid, 5, -1, address);
	}

	/** One part of the data */
	static void sendDataChunk(PacketReceiver local, PacketReceiver remote, PeerId destination,
			PeerId source, int ltid, byte[] chunk, SocketAddress address)
	{
		byte[] packet = packet(21 + chunk.length, destination, source, ltid, 5, 1, 1);
		CodecUtils.copyBytes(packet, 21, chunk, 0, chunk.length);
		send(local, remote, packet, address);
	}

	/** All data has arrived */
	static void sendArgumentsReceived(PacketReceiver local, PacketReceiver remote, PeerId destination,
			PeerId source, int ltid, SocketAddress address)
	{
		sendSignal(local, remote, destination, source, ltid, 5, 2, address);
	}

	/** Data arrived for a session that is over: tell the sender to stop */
	static void sendDataAck(PacketReceiver local, PacketReceiver remote, PeerId destination,
			PeerId source, int ltid, SocketAddress address)
	{
		sendSignal(local, remote, destination, source, ltid, 5, 2, address);
	}

	/** Remind the receiver that data is waiting: it asks for the next part */
	static void sendDataHeader(PacketReceiver local, PacketReceiver remote, PeerId destination,
			PeerId source, int ltid, SocketAddress address)
	{
		sendSignal(local, remote, destination, source, ltid, 5, -2, address);
	}

	// ---- streams: types 6, 7, 8, 10 ----

	/** A block of a stream, made by DataSource (type 6 or 8): only the peer ids are filled in */
	static void sendStreamPacket(PacketReceiver local, PacketReceiver remote, PeerId destination,
			PeerId source, byte[] block, int length, SocketAddress address)
	{
		byte[] packet = Arrays.copyOf(block, length);
		destination.writeTo(packet, 2);
		source.writeTo(packet, 8);
		send(local, remote, packet, address);
	}

	/** Ask for the blocks of packet seq whose flag is 1: [19] seq, [23] one flag per block */
	static void sendBlockRequest(PacketReceiver local, PacketReceiver remote, PeerId destination,
			PeerId source, int ltid, int seq, byte[] flags, SocketAddress address)
	{
		byte[] packet = packet(23 + flags.length, destination, source, ltid, 7, 0, 0);
		CodecUtils.writeIntAt(seq, packet, 19);
		CodecUtils.copyBytes(packet, 23, flags, 0, flags.length);
		send(local, remote, packet, address);
	}

	/** The receiver has the whole stream */
	static void sendClose(PacketReceiver local, PacketReceiver remote, PeerId destination,
			PeerId source, int ltid, SocketAddress address)
	{
		sendSignal(local, remote, destination, source, ltid, 8, 1, address);
	}

	/** The sender has closed its stream (answer to sendClose) */
	static void streamComplete(PacketReceiver local, PacketReceiver remote, PeerId destination,
			PeerId source, int ltid, SocketAddress address)
	{
		sendSignal(local, remote, destination, source, ltid, 8, -1, address);
	}

	/** The sender has no block ready for the last request: ask again */
	static void streamIncomplete(PacketReceiver local, PacketReceiver remote, PeerId destination,
			PeerId source, int ltid, SocketAddress address)
	{
		sendSignal(local, remote, destination, source, ltid, 8, 2, address);
	}

	/** A datagram of a datagram stream: [20] data; an empty one ends the stream */
	static void sendDataBlock(PacketReceiver local, PacketReceiver remote, PeerId destination,
			PeerId source, int ltid, byte[] data, int offset, int length, SocketAddress address)
	{
		byte[] packet = packet(20 + length, destination, source, ltid, 10, 1, 0);
		CodecUtils.copyBytes(packet, 20, data, offset, length);
		send(local, remote, packet, address);
	}

	// ---- LAN: type 9 ----

	/** Offer a direct link: [21] time, [29] hash of time and the peer's fingerprint */
	static void sendLanLinkNegotiate(PacketReceiver local, PacketReceiver remote, Fingerprint peer,
			long time, int peerCode, SocketAddress address)
	{
		send(local, remote, lanLink(peer, time, peerCode, 2), address);
	}

	/** Accept a direct link: proves our fingerprint the same way */
	static void sendLanLinkAck(PacketReceiver local, PacketReceiver remote, Fingerprint network,
			int peerCode, SocketAddress address)
	{
		send(local, remote, lanLink(network, System.currentTimeMillis(), peerCode, -2), address);
	}

	private static byte[] lanLink(Fingerprint fingerprint, long value, int peerCode, int action)
	{
		byte[] packet = packet(33, NO_PEER, LongToothCore.getLocalId(), peerCode, 9, action, 1);
		byte[] x = new byte[20];
		CodecUtils.writeLong(value, x);
		fingerprint.writeTo(x, 8);
		CodecUtils.writeLongAt(value, packet, 21);
		CodecUtils.writeIntAt(CodecUtils.hash(x), packet, 29);
		return packet;
	}

	/** A LAN broadcast: [21] our fingerprint, [33] code, [37] name length, [38] name, then the data */
	static void sendBroadcast(PacketReceiver local, PacketReceiver remote, Fingerprint network,
			int code, String name, byte[] data, SocketAddress address)
	{
		byte[] nameBytes = name.getBytes();

		byte[] packet = packet(38 + nameBytes.length + data.length, NO_PEER,
				LongToothCore.getLocalId(), 0, 9, 4, 1);
		network.writeTo(packet, 21);
		CodecUtils.writeIntAt(code, packet, 33);
		packet[37] = (byte) nameBytes.length;
		CodecUtils.copyBytes(packet, 38, nameBytes, 0, nameBytes.length);
		CodecUtils.copyBytes(packet, 38 + nameBytes.length, data, 0, data.length);
		send(local, remote, packet, address);
	}

	// ---- errors: type 127 ----

	/** Refuse a call: action is the reason (4: no such service), [21] text */
	static void sendServiceError(PacketReceiver local, PeerId source, PacketReceiver remote,
			PeerId destination, int ltid, byte action, byte[] content, SocketAddress address)
	{
		byte[] packet = packet(21 + content.length, destination, source, ltid, 127, action, 1);
		CodecUtils.copyBytes(packet, 21, content, 0, content.length);
		send(local, remote, packet, address);
	}
}
