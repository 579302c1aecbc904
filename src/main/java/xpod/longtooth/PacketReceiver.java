/*
 * Sink for outgoing bytes with an optional remote address, plus a readiness check made before a
 * link is used.
 */
package xpod.longtooth;

import java.net.SocketAddress;

interface PacketReceiver
{
	void receive(byte[] data, int offset, int length, SocketAddress remote);

	boolean isReady();
}
