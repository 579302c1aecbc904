/*
 * Handles the control side of the protocol. It turns register, switch-dock, time, LAN-link,
 * LAN-broadcast and control-notice packets into changes on the shared LongToothCore and the
 * LongToothCore2 configuration, and posts events for them. A successful register ack stores the
 * assigned ltid in a field. The later switch-dock ack combines that field with the device id to
 * build the local PeerId, and until then the field holds 0. The switch port's state value moves
 * forward as these steps complete: 10 after registration, 60 after the dock ack, and 80 on a time
 * packet.
 */
package xpod.longtooth;

import java.net.Inet4Address;
import java.net.InetAddress;

final class ControlDecoder extends PacketDecoder<PacketReceiver> {

	/**
	 * Set only by a register ack with a non-zero state. It is read when the switch-dock ack builds
	 * the local PeerId.
	 */
	private int ltid;
	private LongToothCore2 config;
	private long sessionId;

	ControlDecoder(LongToothCore2 config, long sessionId) {
		super();

		this.config = config;
		this.sessionId = sessionId;
	}

	/**
	 * Dispatches on the action code. Codes -1 and 1 post an event only when state is 1. Code 2
	 * flushes the queue of the session whose fingerprint starts at offset 0 of data. Code 3 posts
	 * one event built from whatever the matching branch found. Any other code does nothing.
	 */
	@Override
	final void onControl(int ltid, byte action, byte state, byte[] data) {
		Object attachment = null;

		if (action == -1) {
			if (state == 1) {
				LongToothCore.postEvent(131074, null, Arguments.create());
			}

		} else if (action == 1) {
			if (state == 1) {
				LongToothCore.postEvent(163841, null, Arguments.create().add(data));
			}

		} else if (action == 2) {
			PeerChannel session = LongToothCore.findSession(new Fingerprint(data, 0));
			if (session != null) {
				session.flushQueue();
			}

		} else if (action == 3) {
			// Action 3 reads two bytes from data. The first selects where the ltid is looked up,
			// as -ltid or ltid, and the second gives the reason.
			byte from = data[0];
			byte reason = data[1];

			Arguments args = Arguments.create();

			if (from == 4) {
				if (reason == 1) {
					// This removes the pending response and clears its owner's route before its
					// attachment is reported.
					ServiceResponseImpl p = LongToothCore.removePacket(-ltid);
					p.getOwner().setRoute((PeerId) null);
					attachment = p.getAttachment();

				} else if (reason == 2) {
					DataSource p = LongToothCore.getPeerEntry(-ltid);
					if (p != null) {
						attachment = p.getAttachment();
					}
				}

			} else if (from == 8) {
				if (reason == 2) {
					DataSource p = LongToothCore.getPeerEntry(ltid);
					args.add(p.getContext().getLongTooth().toString());
					attachment = p.getAttachment();
				}

			} else if (from == 6) {
				DataSource p = LongToothCore.getPeerEntry(-ltid);
				args.add(p.getContext().getLongTooth().toString());
				attachment = p.getAttachment();
				// Source 6 posts an extra event carrying a zero long before the common event
				// below.
				LongToothCore.postEvent(393217, attachment, Arguments.create().add(0L));

			} else if (from == 7) {
				DataSession p = LongToothCore.getDataSession(ltid);
				attachment = p;
				args.add(p.getOwner().getLongTooth().toString());
			}

			// Posted for every action-3 notice. The attachment is null when no branch set it.
			LongToothCore.postEvent(163844, attachment, args);
		}

	}

	/**
	 * The payload is an Arguments list. Member 0 is DES-encrypted with the core key, and an
	 * optional member 1 is a license saved under the configured local and session ids. Once
	 * decrypted, member 0 yields the state, the device id and the network passed to switchNetwork.
	 * If the core was not yet running, one event is posted; otherwise peers are refreshed and a
	 * different event is posted. Any exception is printed and logged, and the steps after the
	 * failing call are skipped.
	 */
	@Override
	final void onSwitchDockAck(PacketReceiver localId, PacketReceiver remoteId, byte[] data) {
		try {
	        Arguments args = Arguments.parse(data);

	        byte[] result = new byte[args.getMemberSize(0)];
	        args.getBytes(0, result, 0);

	        if (args.getMemberCount() == 2) {
    	        byte[] license = new byte[args.getMemberSize(1)];
    	        args.getBytes(1, license, 0);

    	        LicenseCache.saveLicense(config.getLocalId(), config.getSessionId(), license);
	        }

	        args = Arguments.parse(CodecUtils.desDecrypt(result, LongToothCore.getKey()));

			int state = args.getInt(0);
	        int deviceId = args.getInt(1);
	        LongToothCore.switchNetwork(args.getInt(2));

	        LongToothCore.setLocalId(new PeerId(ltid, deviceId));

			if (!LongToothCore.isRunning()) {
				LongToothCore.setState(state, true);
				LongToothCore.postEvent(131073, null, Arguments.create());
			} else {
				LongToothCore.setState(state, true);
				LongToothCore.refreshPeers();
				LongToothCore.postEvent(131079, null, Arguments.create());
			}

			config.getSwitchPort().state = 60;

			LongToothCore.logInfo("LTDecoder", "onSwitchDockAck", "%s", LongToothCore.getLocalId());

	    } catch (Exception e) {
	    	e.printStackTrace();
			Logger.debug(getClass().getName() + ".onSwitchDockAck", e.getMessage());
		}
	}

	@Override
	final void onLanLink(PeerId remoteId, Fingerprint fingerprint) {
		PeerChannel session = LongToothCore.findSession(fingerprint);
		if (session != null) {
			session.setRoute(remoteId);
		}
	}

	@Override
	final void switchDecodeCtrl(PacketReceiver localId, PacketReceiver remoteId, int ltid, int count, byte[] data) {
		if (data.length > 0) {
            LicenseCache.storeDirectoryKey(data);
		}

		int localOff = config.getLocalId();
		int deviceOff = config.getSessionId();

		Encoder.switchDock(localId, remoteId, sessionId, ltid, count, localOff, deviceOff, config.getSecretKey(), LongToothCore.getKey(), LicenseCache.getDeviceKey(), LicenseCache.loadLicense(localOff, deviceOff), LicenseCache.readDirectoryKey());
	}

	@Override
	final void onRegisterAck(byte[] data) {
		try {
	        Arguments args = Arguments.parse(CodecUtils.desDecrypt(data, LongToothCore.getKey()));
			int state = args.getInt(0);
			LongToothCore.setState(state, false);
			if (state != 0) {
				ltid = args.getInt(1);

				byte[] address = new byte[4];
				CodecUtils.writeInt(args.getInt(2), address);

				InetAddress host = Inet4Address.getByAddress(address);

				int port = args.getInt(3);

				config.getLanPeer().getRemoteAddress();

				LongToothCore2.SwitchPortLink sp = config.getSwitchPort();
				sp.remoteAddress = host;
				sp.remotePort = port;
				config.getSwitchPort().state = 10;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(getClass().getName() + ".onRegisterRequestAck", e.getMessage());
		}
	}

	@Override
	final void onTime(long value) {
		config.getSwitchPort().state = 80;

		LongToothCore.postEvent(131077, null, Arguments.create().add(value));
	}

	@Override
	final void onLanBroadcast(byte[] data) {
		// The network fingerprint sits at offset 21, the ltid at 33, and the name starts at 38.
		// The name length is the low 8 bits of the int read at 37. The content runs from the end
		// of the name to the end of the packet. For example, a 60-byte packet with nameLen 5 gives
		// 17 content bytes starting at offset 43.
		Fingerprint network = new Fingerprint(data, 21);

		// ignore broadcasts from the local network
		if (network.isValid() && !LongToothCore.getNetwork().equals(network)) {
			int ltid = CodecUtils.readIntAt(data, 33);
			int nameLen = CodecUtils.readIntAt(data, 37) & 0xFF;
			String name = new String(data, 38, nameLen);
			byte[] content = new byte[data.length - 38 - nameLen];
			CodecUtils.copyBytes(content, 0, data, nameLen + 38, content.length);

			LongToothBroadcastListener listener = LongToothCore.getListener(name);
			// A broadcast is scheduled on the sender only when a listener is registered under its
			// name.
			if (listener != null) {
			    config.getSender().schedule(ltid, network, name, content, listener);
			}
		}
	}

}
