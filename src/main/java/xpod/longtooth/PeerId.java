/*
 * Packs a 28-bit sequence and a 20-bit group, 48 bits in all, into the first 6 bytes of an 8-byte
 * array that writeTo copies out.
 */
package xpod.longtooth;

/** PeerId: an identification code for a peer */
final class PeerId
{
    /** Sequence number and group number */
    private byte[] bytes;
    private int sequence;
    private int group;

    public PeerId(byte[] payload, int offset)
    {
        bytes = new byte[8];
        CodecUtils.copyBytes(bytes, 0, payload, offset, 6);
        long value = CodecUtils.readLong(bytes);
        sequence = (int)(value & 0x0fffffff);
        group = (int)((value >> 28) & 0x000fffff);
    }
    
    /**
     * Example: PeerId(5, 3) stores 3<<28 | 5 = 0x30000005, and toString gives "5:3".
     */
    PeerId(int sequence, int group)
    {
        this.sequence = (0x0fffffff & sequence);
        this.group = (0x000fffff & group);
        bytes = new byte[8];
        CodecUtils.writeLong(((long)group << 28) | sequence, bytes);
    }
    
    final void writeTo(byte[] payload, int begin)
    {
        CodecUtils.copyBytes(payload, begin, bytes, 0, 6);
    }
    
    final int getGroup()
    {
        return group;
    }
    
    final boolean isValid()
    {
        // A zero sequence or group, as in the 0:0 placeholder, makes the id invalid.
        return (sequence != 0 && group != 0);
    }
    
    @Override
    public final String toString()
    {
        return sequence + ":" + group;
    }
}
