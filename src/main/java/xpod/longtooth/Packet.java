/*
 * Holds a slice of a byte array, located by offset and length, with a socket address that is null
 * when built by the three-argument constructor.
 */
package xpod.longtooth;

import java.net.SocketAddress;

/** Packet: A data packet with an optional socket address */
final class Packet
{
    /** Data bytes */
    private byte[] data;
    /**
     * offset and length locate the packet within data; the array reference is stored as given.
     */
    private int offset;
    private int length;
    
    /** Socket address */
    private SocketAddress address;

    Packet(byte[] data, int offset, int length, SocketAddress address)
    {
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.address = address;
    }

    Packet(byte[] data, int offset, int length)
    {
        this(data, offset, length, null);
    }

    final byte[] getData()
    {
        return data;
    }
    
    final SocketAddress getAddress()
    {
        return address;
    }
    
    final int getOffset()
    {
        return offset;
    }
    
    final int getLength()
    {
        return length;
    }
}
