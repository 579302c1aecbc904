/*
 * Splits an incoming byte stream into length-prefixed packets and routes each one by the type byte
 * at offset 18 and the action byte at 19. Each packet goes to a DataSession or DataSource looked
 * up by the id at offset 14, to the service request and reply handling, or to an abstract hook
 * that subclasses implement for control traffic. A partial packet is kept in frameBuffer between
 * calls, so each instance must be fed one stream in order; reset discards what is buffered. Most
 * branches act only when the status byte at offset 20 is 1. They read PeerId values at offset 8 as
 * local and at offset 2 as remote.
 */
package xpod.longtooth;

import java.net.SocketAddress;

abstract class PacketDecoder<T extends PacketReceiver> {

	/**
	 * The array being parsed: the caller's array when nothing is buffered, otherwise frameBuffer.
	 */
	private byte[] receiveBuffer = null;
	private byte[] frameBuffer = new byte[131072];
	/**
	 * Count of bytes held at the start of frameBuffer from earlier calls.
	 */
	private int bufferedLength = 0;

	final void reset() {
		bufferedLength = 0;
	}

	/**
	 * Each packet starts with a length field whose low 16 bits plus 2 give the packet size; a
	 * field of 98 means a 100-byte packet. Complete packets are copied out and dispatched with a
	 * null remote address. An exception from one packet is printed and parsing continues with the
	 * next. Any trailing partial packet is kept for the next call.
	 */
	final void onBytes(byte[] src, int length, T localId, T remoteId, SocketAddress remoteAddress) {
	    if (bufferedLength == 0) {
	        receiveBuffer = src;
	        // One or two bytes are too few for the loop below, which needs more than 2, so they
	        // are saved directly into frameBuffer.
	        if (length == 2) {
	            frameBuffer[0] = src[0];
	            frameBuffer[1] = src[1];

	        } else if (length == 1) {
                frameBuffer[0] = src[0];
            }

        } else {
            // New bytes are appended after the buffered ones, and parsing then runs over
            // frameBuffer from its start.
            CodecUtils.copyBytes(frameBuffer, bufferedLength, src, 0, length);
            bufferedLength += length;

            receiveBuffer = frameBuffer;
            length = bufferedLength;
        }

	    int outer = 0;
		while (length > 2) {
		    int packetLength = (CodecUtils.readIntAt(receiveBuffer, outer) & 0xFFFF) + 2;
		    if (length < packetLength) {
		        // keep data into frame buffer
	            CodecUtils.copyBytes(frameBuffer, 0, receiveBuffer, outer, length);
	            break;

	        } else {
                byte[] packet = new byte[packetLength];
                CodecUtils.copyBytes(packet, 0, receiveBuffer, outer, packetLength);

                try {
                    dispatch(packet, packetLength, localId, remoteId, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                outer += packetLength;
                length -= packetLength;

    	        // A leftover of one or two bytes will not enter the loop again, so it is saved
    	        // here.
    	        if (length == 2 || length == 1) {
    	            frameBuffer[0] = receiveBuffer[outer];
    	            if (length == 2) {
    	                frameBuffer[1] = receiveBuffer[outer + 1];
    	            }
                }
	        }
		}

		bufferedLength = length;

		System.currentTimeMillis();
	}

	final void dispatch(byte[] data, int len, T localId, T remoteId, SocketAddress remoteAddress) {
		byte packetType = data[18];
		byte action = data[19];

		LongToothCore.logDebug(getClass().getName(), "decode", "decode:type=" + "1%s" + ",action=" + "2%s" + ",length=" + "3%s", packetType, action, len);

		// A block for a DataSession: sequence at 19, index byte at 23, payload from 24.
		if (packetType == 6) {
			DataSession p = LongToothCore.getDataSession(CodecUtils.readIntAt(data, 14));
			if (p != null) {
			    p.receiveBlock(CodecUtils.readIntAt(data, 19), data[23], data, 24, len - 24);
			}

		} else if (packetType == 7) {
            DataSource p = LongToothCore.getPeerEntry(CodecUtils.readIntAt(data, 14));
            if (p != null) {
                PeerId localPeerId = new PeerId(data, 8);
                PeerId remotePeerId = new PeerId(data, 2);
                p.onData(localPeerId, remotePeerId, CodecUtils.readIntAt(data, 19), data, 23, len - 23, remoteAddress);
            }

        } else if (packetType == 10) {
			if (action == 1) {
				DataSession p = LongToothCore.getDataSession(CodecUtils.readIntAt(data, 14));
				if (p != null) {
					p.enqueue(data, 20, len - 20);
				}
			}

		} else if (packetType == 8) {
			if (action == -2) {
				DataSession p = LongToothCore.getDataSession(CodecUtils.readIntAt(data, 14));
				if (p != null) {
					// The 25-byte marker that DataSource.run builds for a zero read: sequence at
					// 20, index at 24.
					p.receiveBlock(CodecUtils.readIntAt(data, 20), data[24], data, 25, 1400);
				}

			} else if (action == 2) { // streamIncomplete
				if (data[20] == 1) {
					DataSession p = LongToothCore.getDataSession(CodecUtils.readIntAt(data, 14));
					System.out.println("STREAM_INCOMPLETE_ACTION %s" + remoteAddress);
					if (p != null) {
						p.onStreamIncomplete();
					}
				}

			} else if (action == 1 && data[20] == 1) { // streamComplete
				final int ltid = CodecUtils.readIntAt(data, 14);
				DataSource p = LongToothCore.getPeerEntry(ltid);
                DebugLog.debug(getClass(), "decode", "STREAM_COMPLETE_ACTION %s", p);
				if (p != null) {
					p.onStreamComplete(new PeerId(data, 8), new PeerId(data, 2), remoteAddress);
				} else {
					Encoder.streamComplete(localId, remoteId, new PeerId(data, 8), new PeerId(data, 2), ltid, remoteAddress);
				}
			}

		} else if (packetType == 5) {
			if (action == 1) {
				if (data[20] == 1) {
					final int ltid = CodecUtils.readIntAt(data, 14);
					DataSession p = LongToothCore.getDataSession(ltid);
					if (p != null) {
						// run the request or response once all of its data has arrived
						if (p.receive(data, 21, len - 21, remoteAddress)) {
							if (p instanceof ServiceRequestImpl) {
								ServiceRequestImpl request = (ServiceRequestImpl)p;
								ByteSource.submit2(new ServiceRequestTask(request, remoteAddress));
							} else if (p instanceof ServiceResponseImpl) {
								ByteSource.submit2(new ServiceResponseTask((ServiceResponseImpl)p, remoteAddress));
							}
						}
					} else {
						Encoder.sendDataAck(localId, remoteId, new PeerId(data, 8), new PeerId(data, 2), ltid, remoteAddress);
					}
				}

			} else if (action == -1) {
				if (data[20] == 1) {
					DataSource p = LongToothCore.getPeerEntry(CodecUtils.readIntAt(data, 14));
					if (p != null) {
						p.sendNextChunk(new PeerId(data, 8), new PeerId(data, 2), remoteAddress);
					}
				}

			} else if (action == 2) {
				if (data[20] == 1) {
					DataSource p = LongToothCore.getPeerEntry(CodecUtils.readIntAt(data, 14));
					if (p != null) {
						p.markStreamReady();
					}
				}

			} else if (action == -2 && data[20] == 1) {
				DataSession p = LongToothCore.getDataSession(CodecUtils.readIntAt(data, 14));
				if (p != null) {
					p.sendFirst(remoteAddress);
				}
			}

		} else if (packetType == 4) {
			if (action == 1) { // request
				if (data[20] == 1) {
					// The name length byte is at 54 and the name starts at 55. A 4-byte total size
					// follows, then the first part of the payload. For example, nameSize 6 gives
					// titleOffset 61 and a payload from 65 of len - 65 bytes.
					int nameSize = data[54] & 0xFF;
					int titleOffset = nameSize + 55;

					byte[] title = new byte[len - titleOffset - 4];
					int titleLen = CodecUtils.readIntAt(data, titleOffset);
					CodecUtils.copyBytes(title, 0, data, titleOffset + 4, title.length);

					PeerId localPeerId = new PeerId(data, 8);
					Fingerprint to = new Fingerprint(data, 33);
					PeerId remotePeerId = new PeerId(data, 2);
					Fingerprint from = new Fingerprint(data, 21);
					int serviceSessionId = CodecUtils.readIntAt(data, 14);
					int subId = CodecUtils.readIntAt(data, 45);
					CodecUtils.readIntAt(data, 49);
					byte pri = data[53];

					String serviceName = new String(data, 55, nameSize);

					Service s = LongToothCore.getService(serviceName);

					if (s != null) {
						ServiceRequestImpl request = (ServiceRequestImpl)LongToothCore.getDataSession(serviceSessionId);

						if (request == null) {
							PeerChannel session = LongToothCore.createSession(to, localId, remoteId);

                            session.setRoute(localPeerId);
                            if (remoteAddress != null) {
                                session.setRemoteAddress(remoteAddress);
                            }

							request = new ServiceRequestImpl(session, serviceName, s, subId);
							request.init(remoteId, localId, localPeerId, remotePeerId, serviceSessionId, pri);
							LongToothCore.addDataSession(request);

							// If the declared size equals the bytes received, the request runs at
							// once. Otherwise a buffer of the full size is allocated and the rest
							// arrives through type 5 data packets.
							if (titleLen == title.length) {
								request.setBuffer(title, title.length, title.length);

								ByteSource.submit2(new ServiceRequestTask(request, remoteAddress));
							} else {
								byte[] buf = new byte[titleLen];

								request.setBuffer(buf, 0, buf.length);
								request.receive(title, 0, title.length, remoteAddress);
							}

						} else {
							request.sendReply(remoteAddress);
							System.out.println("LTServiceRequest is existed " + serviceSessionId);
						}

					} else {
						// An unknown service is answered with error code 4 and reported by an
						// event.
						Encoder.sendServiceError(localId, remotePeerId, remoteId, localPeerId, subId, (byte) 4, serviceName.getBytes(), remoteAddress);

						LongToothCore.postEvent(262146, null, Arguments.create().add(serviceName));
					}
				}

			} else if (action == -1) {
				System.out.println("SERVICE_REQUEST_ACK_ACTION");
				if (data[20] == 1) {
					DataSource p = LongToothCore.getPeerEntry(CodecUtils.readIntAt(data, 14));
					if (p != null) {
						p.markDataComplete();
					}
				}

			} else if (action == 2) { // reply
				if (data[20] == 1) {
					int sessionId = CodecUtils.readIntAt(data, 14);

					// The reply payload starts at 30. The declared total size is at 26 and the
					// priority byte at 25.
					byte[] packet = new byte[len - 30];
					CodecUtils.copyBytes(packet, 0, data, 30, packet.length);

					PeerId localPeerId = new PeerId(data, 8);
					PeerId remotePeerId = new PeerId(data, 2);

					CodecUtils.readIntAt(data, 21);
					int packetSize = CodecUtils.readIntAt(data, 26);
					byte pri = data[25];

					// removePacket takes the pending response out of its table, so a repeated
					// reply finds nothing here and falls through to the acks below.
					ServiceResponseImpl response = LongToothCore.removePacket(sessionId);

					// first check the ServiceResponseImpl is present,
					// otherwise there are no expected packet parser.
					if (response != null) {
                        response.init(remoteId, localId, localPeerId, remotePeerId, sessionId, pri);
                        LongToothCore.addDataSession((DataSession) response);

						if (packetSize == packet.length) {
							response.setBuffer(packet, packet.length, packet.length);
							ByteSource.submit2(new ServiceResponseTask(response, remoteAddress));
						} else {
							byte[] buf = new byte[packetSize];
							response.setBuffer(buf, 0, buf.length);
							response.receive(packet, 0, packet.length, remoteAddress);
						}

					} else {
					    ServiceResponseImpl p = (ServiceResponseImpl)LongToothCore.getDataSession(sessionId);
				        if (p != null) {
				            p.sendAck(remoteAddress);
				        } else {
				            Encoder.sendReplyAck(localId, remoteId, localPeerId, remotePeerId, sessionId, remoteAddress);
				        }
					}
				}

			} else if (action == -2 && data[20] == 1) {
                DataSource p = LongToothCore.getPeerEntry(CodecUtils.readIntAt(data, 14));
                if (p != null) {
                    p.markDataComplete();
                }
			}

		} else if (packetType == 1) {
			// Switch control: the ltid at 21 and the port map at 25 precede the remaining payload
			// from 29. Register acks carry their payload from 21.
			if (action == -1) {
				if (data[20] == 1) {
					int ltid = CodecUtils.readIntAt(data, 21);
					int portMap = CodecUtils.readIntAt(data, 25);
					byte[] ref = new byte[len - 29];
					CodecUtils.copyBytes(ref, 0, data, 29, ref.length);

					switchDecodeCtrl(localId, remoteId, ltid, portMap, ref);
				}

			} else if (action == -2 && data[20] == 1) {
				byte[] ref = new byte[len - 21];
				CodecUtils.copyBytes(ref, 0, data, 21, ref.length);
				onRegisterAck(ref);
			}

		} else if (packetType == 2) {
			if (action == -1) {
				if (data[20] == 1) {
					byte[] ref = new byte[data.length - 21];
					CodecUtils.copyBytes(ref, 0, data, 21, ref.length);
					new PeerId(data, 2);
					new PeerId(data, 8);
					onSwitchDockAck(localId, remoteId, ref);
				}

			} else if (action == -2) {
				if (data[20] == 1) {
					new PeerId(data, 2);
					onLanLink(new PeerId(data, 8), new Fingerprint(data, 21));
				}

			} else if (action == -3 && data[20] == 1) {
				onTime(System.currentTimeMillis());
			}

		} else if (packetType == 127) {
			// Content runs from 21 to the end. Action 4 with state 1 completes a pending response;
			// every other action goes to onControl.
			byte[] content = new byte[len - 21];
			CodecUtils.copyBytes(content, 0, data, 21, content.length);
			int ltid = CodecUtils.readIntAt(data, 14);
			byte state = data[20];

			if (action == 4) {
				if (state == 1) {
					ServiceResponseImpl response = LongToothCore.removePacket(ltid);
					if (response != null) {
						response.process();
					}
					LongToothCore.postEvent(262145, response, Arguments.create().add(new String(content)));
				}
			} else {
				onControl(ltid, action, state, content);
			}

		} else if (packetType == 9) {
			if (action == 2) {
				System.out.println("LAN_LINK_NEGOTIATE_ACTION:" + remoteAddress);

				// Builds a 20-byte buffer from the 8-byte value at 21 followed by the local
				// network fingerprint. The LAN link is acknowledged only when its hash equals the
				// int at 29.
				final long value = CodecUtils.readLongAt(data, 21);
				byte[] x = new byte[20];
				CodecUtils.writeLong(value, x);

				Fingerprint network = LongToothCore.getNetwork();
				network.writeTo(x, 8);

				if (CodecUtils.hash(x) == CodecUtils.readIntAt(data, 29)) {
					Encoder.sendLanLinkAck(localId, remoteId, network, CodecUtils.readIntAt(data, 14), remoteAddress);
				}

			} else if (action == -2) {
				PeerChannel session = LongToothCore.findSession(CodecUtils.readIntAt(data, 14));
				if (session != null) {
					final long value = CodecUtils.readLongAt(data, 21);
					byte[] x = new byte[20];
					CodecUtils.writeLong(value, x);

					// An ack is checked against the session's own fingerprint instead of the
					// network. It is logged whether or not the hash matches.
					session.getLongTooth().writeTo(x, 8);

					if (CodecUtils.hash(x) == CodecUtils.readIntAt(data, 29)) {
						session.onLanLinkAck(remoteAddress);
					}

					LongToothCore.logInfo("Decoder", "lanLinkNegotiateAck", "remote ltid %s[%s]", session.getLongTooth(), LongToothCore.getNetwork());
				}

			} else if (action == 4) {
				onLanBroadcast(data);
			}

		} else {
			// An unknown type is logged with a hex dump of the whole packet.
			String value = "";
			for (int i=0; i<len; i++) {
				value += Integer.toHexString(data[i] & 0xFF) + " ";
			}

			LongToothCore.logError("Decoder", "decode", "invalid packet %d %d %s", packetType, len, value);
		}

	}

	abstract void onControl(int ltid, byte action, byte state, byte[] data);

	abstract void onTime(long value);

	abstract void onLanLink(PeerId remoteId, Fingerprint fingerprint);

	/**
	 * count receives the port map that dispatch reads at offset 25.
	 */
	abstract void switchDecodeCtrl(PacketReceiver localId, PacketReceiver remoteId, int ltid, int count, byte[] data);

	abstract void onSwitchDockAck(PacketReceiver localId, PacketReceiver remoteId, byte[] data);

	abstract void onLanBroadcast(byte[] data);

	abstract void onRegisterAck(byte[] data);

}
