/*
 * Drives the sending side of one transfer, keyed by ltid. A byte array is sent first: its first
 * 1024 bytes go with the request header and the rest follow in chunks. An InputStream, if present,
 * is then streamed in windows of packets. PacketDecoder calls in as acks and requests arrive, and
 * checkTimeout is polled to resend or expire the transfer. The run method, submitted through
 * ByteSource.submit2, reads ahead up to 8 windows per call into pendingPackets. onData consumes
 * one window per new sequence number and keeps the last three windows so they can be resent. The
 * state value and its timestamp are written only through the set*State methods.
 */
package xpod.longtooth;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketAddress;
import java.util.concurrent.ConcurrentLinkedQueue;

final class DataSource implements Runnable {

	private String name;
	private PeerChannel context;
	private PacketReceiver localId;
	private PacketReceiver remoteId;
	/**
	 * Index of the next byte of data that sendNextChunk sends. It starts after the 1024 bytes
	 * carried by the header.
	 */
	private int offset;
	byte[] data;
	private InputStream input;
	int ltid;
	/**
	 * Set when the request header is acknowledged. Until then, sendData sends nothing and
	 * checkTimeout applies the 60-second limit.
	 */
	boolean dataComplete;
	private boolean streamReady;
	private boolean completed;
	private boolean streaming;
	/**
	 * Packets per window for a plain stream, which is 32. It is -1 when the input is a
	 * DatagramInputStream, which receives this object as its sink; onData then returns at once and
	 * checkTimeout skips its resend.
	 */
	int windowSize;
	/**
	 * Sequence number stamped into every packet of the window being built by run. It is
	 * incremented once per window.
	 */
	private int sendSeq;
	private ConcurrentLinkedQueue<ByteSource[]> pendingPackets;
	private ConcurrentLinkedQueue<Boolean> pendingAcks;
	/**
	 * Window sequence that onData expects next. currentIndex is the window it last started.
	 */
	private int packetSeq;
	/**
	 * The current window and the two before it, so that requests for currentIndex, currentIndex -
	 * 1 and currentIndex - 2 can be answered.
	 */
	private ByteSource[] currentPackets;
	private ByteSource[] previousPackets;
	private ByteSource[] olderPackets;
	private int currentIndex = -1;
	private int repeatCount;
	private long totalBytes = 0L;
	private boolean packetStarted = false;
	private long lastActivity;
	private long lastResend;
	private Object attachment;
	private int state;
	private long stateTime;

	DataSource(String name, PacketReceiver localId, PacketReceiver remoteId, int ltid, int windowSize, byte[] data, InputStream input, Object attachment, PeerChannel context) {
		super();

		this.name = name;
		this.context = context;
		this.attachment = attachment;
		this.localId = localId;
		this.remoteId = remoteId;
		// the first 1024 bytes travel with the request header
		this.offset = 1024;
		this.data = data;
		this.input = input;
		this.ltid = ltid;
		this.dataComplete = false;

		// When data has at most 1024 bytes, it all fits in the header, so no chunk phase is
		// needed.
		this.streamReady = (data.length <= 1024);

		if (input != null) {
			this.completed = false;
			this.streaming = true;

			if (input instanceof DatagramInputStream) {
				((DatagramInputStream)input).setSink(this);
				this.windowSize = -1;
			} else {
				this.windowSize = 32;
				this.pendingAcks = new ConcurrentLinkedQueue<Boolean>();
				this.pendingAcks.add(true);
				this.pendingPackets = new ConcurrentLinkedQueue<ByteSource[]>();
			}

		} else {
			// Without an input there is no stream to finish, so checkTimeout returns false once
			// the header phases are done.
			this.completed = true;
		}

		this.lastActivity = System.currentTimeMillis();
	}

	final long getStateTime() {
		return stateTime;
	}

	final boolean isIdle() {
		return state == 0;
	}

	final boolean isWaiting() {
		return state == 2;
	}

	final boolean isActive() {
		return state == 1;
	}

	final void setWaitingState(long time) {
		state = 2;
		stateTime = time;
	}

	final void setActiveState(long time) {
		state = 1;
		stateTime = time;
	}

	final void setDoneState(long time) {
		state = 3;
		stateTime = time;
	}

	final String getName() {
		return name;
	}

	final PeerChannel getContext() {
		return this.context;
	}

	final Object getAttachment() {
		return this.attachment;
	}

	/**
	 * Returns false when the source should be dropped. That happens after 60 s without activity
	 * before the data or stream phase is acknowledged, with a timeout event posted, or once the
	 * stream is completed. While waiting for stream readiness, after 1 s of silence it resends the
	 * data header at most once per second. While streaming, 1 s of silence with windows still
	 * queued sends streamIncomplete.
	 */
	final boolean checkTimeout() {
		long now = System.currentTimeMillis();
		long period = now - lastActivity;

		if (!dataComplete) {
			if (period > 60*1000L) {
				LongToothCore.postEvent(262148, attachment, Arguments.create());
				return false;
			}
		} else if (!streamReady) {
			if (period > 60*1000L) {
				LongToothCore.postEvent(262148, attachment, Arguments.create());
				return false;
			}

			if (period > 1*1000L && now - lastResend > 1*1000L) {
				lastResend = now;
				System.out.println("LTDataSource resend");
				Encoder.sendDataHeader(localId, remoteId, context.getRoute(), LongToothCore.getLocalId(), ltid, context.getRemoteAddress());
				context.requestFlush();
			}
		} else {
			if (completed) {
				return false;
			}

			if (windowSize != -1 && period > 1*1000L) {
				// Resetting lastActivity makes the next streaming resend wait another full second.
				lastActivity = now;

				System.out.println("LTDataSource resend");

				if (!streamReady) {
					Encoder.sendDataHeader(localId, remoteId, context.getRoute(), LongToothCore.getLocalId(), ltid, context.getRemoteAddress());

				} else {
					if (!completed && input != null) {
						if (pendingPackets.size() > 0) {
							System.out.println("LTEncoder.streamIncomplete " + context.getRemoteAddress());
							Encoder.streamIncomplete(localId, remoteId, context.getRoute(), LongToothCore.getLocalId(), ltid, context.getRemoteAddress());
						}
					}
				}

				context.requestFlush();
			}
		}
		return true;
	}

	final void markDataComplete() {
		dataComplete = true;
		lastActivity = System.currentTimeMillis();
	}

	final void markStreamReady() {
		streamReady = true;
		lastActivity = System.currentTimeMillis();
	}

	final void onStreamComplete(PeerId localId, PeerId remoteId, SocketAddress remoteAddress) {
		System.out.println("LTDataSource stream complete");

		Encoder.streamComplete(this.localId, this.remoteId, localId, remoteId, ltid, remoteAddress);
		completed = true;

		try {
			input.close();
			streaming = false;
		} catch (IOException e) {
			e.printStackTrace();
		}

		LongToothCore.postEvent(393218, attachment, Arguments.create().add(name).add(totalBytes).add(0));
	}

	final void closeInput() {
		try {
			if (input != null) {
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		dataComplete = true;
		streamReady = true;
		completed = true;
	}

	/**
	 * Sends up to 1379 bytes starting at offset and advances offset. For example, with 3000 bytes
	 * of data the first call sends bytes 1024 to 2402, and the second sends the remaining 597
	 * bytes.
	 */
	final void sendNextChunk(PeerId localId, PeerId remoteId, SocketAddress remoteAddress) {
		lastActivity = System.currentTimeMillis();

		int remain = data.length - offset;
		int chunkSize = 1379 <= remain ? 1379 : remain;

		byte[] chunk = new byte[chunkSize];
		CodecUtils.copyBytes(chunk, 0, data, offset, chunkSize);
		offset += chunkSize;

		Encoder.sendDataChunk(this.localId, this.remoteId, localId, remoteId, ltid, chunk, remoteAddress);
	}

	/**
	 * When seq equals packetSeq, a new window starts. If fewer than 8 windows are queued, another
	 * read-ahead is submitted. The next window is then taken and the three-window history rotates.
	 * If no window is ready, streamIncomplete is sent instead. Each byte of the request bitmap
	 * that equals 1 resends the packet at that index.
	 */
	final void onData(PeerId localId, PeerId remoteId, int seq, byte[] data, int offset, int length, SocketAddress remoteAddress) {
		if (windowSize == -1) {
			return;
		}

		DebugLog.debug(getClass(), "read", "begin %d", seq);

		if (seq == packetSeq) {
			if (this.pendingPackets.size() < 8) {
				ByteSource.submit2(this);
			}

			ByteSource[] pass = this.pendingPackets.poll();

			if (pass == null) {
				Encoder.streamIncomplete(this.localId, this.remoteId, localId, remoteId, ltid, remoteAddress);
				lastActivity = System.currentTimeMillis();
				return;
			}

			packetStarted = true;

			olderPackets = previousPackets;
			previousPackets = currentPackets;
			currentIndex = packetSeq;
			currentPackets = pass;
			packetSeq++;
			repeatCount = 0;

		} else {
			packetStarted = false;
		}

		ByteSource[] packet = null;

		if (seq == currentIndex) {
			packet = currentPackets;
			// The call that starts a window sets the count to 1. The next repeat for the same
			// window is dropped and resets the count, so the repeat after that is answered again.
			if (++repeatCount > 1) {
				repeatCount = 0;
				return;
			}

		} else if (seq == currentIndex - 1){
			packet = previousPackets;

		} else if (seq == currentIndex - 2){
			packet = olderPackets;

		} else {
			LongToothCore.logWarn("DataSource", "read", "packet[%d] cannot match current packet[%d] or next packet[%d]", seq, currentIndex, packetSeq);
			return;
		}

		int remain = 0;

		try {
			// the request bitmap starts at byte 23 of the packet
			for (int i=0; i<length; i++) {
				boolean exist = data[23+i] == ((byte)0x01);

				if (exist) {
					ByteSource bb = packet[i];
					if (bb != null) {
	                    Encoder.sendStreamPacket(this.localId, this.remoteId, localId, remoteId, bb.getData(), bb.getRemaining(), remoteAddress);
						// Counts only payload bytes, leaving out the 24-byte packet header.
						remain += bb.getRemaining() - 24;
					}
				}
			}

			lastActivity = System.currentTimeMillis();

			DebugLog.debug(getClass(), "read", "%d streamData %d", seq, remain);

			// Only the call that started a window adds to totalBytes and posts progress, so resent
			// packets are not counted twice.
			if (packetStarted) {
				totalBytes += remain;
				LongToothCore.postEvent(393217, attachment, Arguments.create().add(name).add(totalBytes).add(remain));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	final void sendData(byte[] data, int offset, int length) {
		if (dataComplete) {
			Encoder.sendDataBlock(localId, remoteId, context.getRoute(), LongToothCore.getLocalId(), ltid, data, 0, length, context.getRemoteAddress());
		}
	}

	@Override
	public final void run() {
		try {
			if (streaming) {
				int loops = 8;

				for (int i=0; i<loops; i++) {

					// Slots left after an end-of-stream break stay null, and onData skips null
					// slots.
					ByteSource[] packet = new ByteSource[windowSize];

					for (int j=0; j<windowSize; j++) {
						try {
							byte[] bb = new byte[1400];

							CodecUtils.writeIntAt(ltid, bb, 14);
							bb[18] = 6;
							CodecUtils.writeIntAt(sendSeq, bb, 19);
							bb[23] = (byte)j;

							int read = input.read(bb, 24, DatagramInputStream.BYTE_COUNT_MAX);

							if (read == 0) {
								bb[0] = 23;
								bb[1] = 0;
								bb[18] = 8;
								bb[19] = -2;
								CodecUtils.writeIntAt(sendSeq, bb, 20);
								bb[24] = (byte)j;

								packet[j] = new ByteSource(bb, 0, 25);
								continue;

							} else if (read > 0) {
								// The length field holds read + 22, which is two less than the
								// packet's total size of read + 24. PacketDecoder adds those two
								// bytes back.
								CodecUtils.writeInt(read + 22, bb);
								read += 24;
								packet[j] = new ByteSource(bb, 0, read);

							} else if (read < 0) {
								input.close();
								streaming = false;

								bb[0] = 22;

								packet[j] = new ByteSource(bb, 0, 24);
								break;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					pendingPackets.add(packet);
					sendSeq++;

					if (!streaming) {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
