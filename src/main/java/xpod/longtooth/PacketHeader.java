/*
 * Holds a packet header parsed from an Arguments record (member 0 type, 1 sequence, 2 length, 3
 * digest) and checks its digest against an MD5 over a caller-given size, sequence and key.
 */
package xpod.longtooth;

final class PacketHeader
{
    private byte type;
    private long sequence;
    private int length;
    private byte[] digest;

    private PacketHeader(byte type, long sequence, int length, byte[] digest, byte[] header) {
        this.type = type;
        this.sequence = sequence;
        this.length = length;
        this.digest = digest;
    }

    final long getSequence() {
        return this.sequence;
    }

    final int getLength() {
        return this.length;
    }

    final byte getType() {
        return this.type;
    }

    static PacketHeader parse(byte[] bytes) {
        Arguments header = Arguments.parse(bytes);
        byte type = header.getByte(0);
        long sequence = header.getLong(1);
        int size = header.getInt(2);
        byte[] digest = new byte[header.getMemberSize(3)];
        header.getBytes(3, digest, 0);
        return new PacketHeader(type, sequence, size, digest, bytes);
    }

    /**
     * Builds a 16-byte block: size in bytes 0-3, sequence in 4-7 and the key's first 8 bytes in
     * 8-15, so the key needs at least 8 bytes. Returns false at the first byte where that MD5
     * differs from the stored digest; the stored length and sequence are not consulted.
     */
    final boolean verify(int size, int sequence, byte[] secretKey) {
        boolean digestChecks = false;
        byte[] data = new byte[16];
        CodecUtils.writeInt(size, data);
        CodecUtils.writeIntAt(sequence, data, 4);
        CodecUtils.copyBytes(data, 8, secretKey, 0, 8);
        byte[] checkedDigest = CodecUtils.md5(data);

        for(int i = 0; i < checkedDigest.length; ++i) {
            if(checkedDigest[i] != this.digest[i]) {
                return digestChecks;
            }
        }
        digestChecks = true;
        return digestChecks;
    }
}
