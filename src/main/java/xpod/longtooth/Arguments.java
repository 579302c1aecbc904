/*
 * Builds and reads a compact little-endian record of typed values: a version byte, the member
 * count, the payload length, the entries, and then the count again as a trailer. create() gives a
 * growable writer. Each add overload appends a type byte plus its payload and records where the
 * entry starts in offsets. copyTo fills in the header and trailer and copies the finished record
 * out. parse() instead wraps an existing buffer as a read-only view, walking the entries once to
 * rebuild offsets. The typed getters check the type byte, then decode at the recorded offset.
 * Nested records are stored as length-prefixed copies and are parsed again when read.
 */
package xpod.longtooth;

public class Arguments
{
	public static final byte INT       = 1 ;
	public static final byte LONG      = 2 ;
	public static final byte BYTE      = 3 ;
	public static final byte STRING    = 4 ;
	public static final byte BYTES     = 5 ;
	public static final byte ARGUMENTS = 6 ;

	public byte   getVersion () { return version ; }
	/**
	 * Returns the type tag of member index, one of the constants above, read from the first byte
	 * of that entry.
	 */
	public byte   getType    (final int index) { return buffer[offsets[index]] ; }

	/**
	 * True for create() writers; parsed instances share the caller's array, and every add overload
	 * leaves them unchanged.
	 */
	private boolean resizable ;
	private byte    version ;
	/**
	 * Bytes taken by all entries, not counting the 9-byte header or the 4-byte trailer.
	 */
	private int     dataLength ;
	private byte[]  buffer ;
	/**
	 * Next free byte in buffer; in a writer it stays equal to 9 + dataLength, which copyTo relies
	 * on to find the record start.
	 */
	private int     writePos ;
	/**
	 * Start index of each member's type byte inside buffer; only the first memberCount slots are
	 * meaningful.
	 */
	private int[]   offsets ;
	private int     memberCount ;

	private Arguments
	(boolean resizable, byte[] bytes, int offset, int[] offsets, int memCount, int length)
	{
		// Stamps the version byte at the record start; parse rejects any record whose first byte
		// is not this value.
		bytes [offset] = INT ;
		this.version   = INT ;

		this.resizable = resizable ;

		this.buffer   = bytes ;
		this.writePos = offset + 9 ; // version(1) + memCount(4) + size(4)

		this.offsets     = offsets ;
		this.memberCount = memCount ;
		this.dataLength  = length ;
	}

	public int getInt (final int index)
	{
		final int offset = offsets[index] ;

		// Each getter checks the stored tag, so reading a member as the wrong type throws
		// ClassCastException instead of decoding unrelated bytes.
		if (buffer[offset] != INT) throw new ClassCastException () ;

		return CodecUtils.readIntAt (buffer, offset + 1) ;
	}

	public Arguments add (final int value)
	{
		if (resizable)
		{
			ensureCapacity (5) ; // type:1 + int:4

			buffer [writePos] = INT ;
			// The offset is recorded before writePos advances, so it points at the type byte,
			// which is what every getter expects.
			offsets[memberCount] = writePos ;
			++ writePos ;

			CodecUtils.writeIntAt (value, buffer, writePos) ;
			writePos += 4 ;

			++ memberCount ;
			dataLength += 5 ;
		}

		return this ;
	}

	public long getLong (final int index)
	{
		final int offset = offsets[index];

		if (buffer[offset] != LONG) throw new ClassCastException () ;

		return CodecUtils.readLongAt (buffer, offset + 1) ;
	}

	public Arguments add (final long value)
	{
		if (resizable)
		{
			ensureCapacity (9) ; // type:1 + long:8

			buffer [writePos] = LONG ;
			offsets[memberCount] = writePos ;
			++ writePos ;

			CodecUtils.writeLongAt (value, buffer, writePos) ;
			writePos += 8 ;

			++ memberCount ;
			dataLength += 9 ;
		}

		return this ;
	}

	public byte getByte (final int index)
	{
		final int offset = offsets[index];

		if (buffer[offset] != BYTE) throw new ClassCastException () ;

		return buffer[offset + 1] ;
	}

	public Arguments add (final byte value)
	{
		if (resizable)
		{
			ensureCapacity (2) ; // type:1 + byte:1

			buffer [writePos] = BYTE ;
			offsets[memberCount] = writePos ;
			++ writePos ;

			buffer [writePos] = value ;
			++ writePos ;

			++ memberCount ;
			dataLength += 2 ;
		}

		return this ;
	}

	public boolean getBoolean (final int index)
	{
		// Any positive byte is true and zero or negative bytes are false, while add(boolean) only
		// ever writes 1 or 0.
		return getByte (index) > 0 ;
	}

	public Arguments add (final boolean value)
	{
		return add (value ? (byte) 1 : 0) ;
	}

	public String getString (final int index)
	{
		final int offset = offsets[index] ;

		if (buffer[offset] != STRING) throw new ClassCastException () ;

		// The 4-byte length after the tag counts encoded bytes, not characters; decoding uses the
		// platform default charset, as does add(String).
		final byte[] chars = new byte[CodecUtils.readIntAt (buffer, offset + 1)] ;

		CodecUtils.copyBytes (chars, 0, buffer, offset + 5, chars.length) ;

		return new String (chars) ;
	}

    public Arguments add (final String value)
    {
    	// A null string is skipped entirely, so no member is added and the indexes do not advance.
    	if (value != null)
    	{
	    	final byte[] valBytes = value.getBytes ();

	    	final int size = 5 + valBytes.length ; // type:1, len:4, data:n

		    if (resizable)
		    {
			    ensureCapacity (size) ;

			    buffer[writePos] = STRING ;
			    offsets[memberCount] = writePos ;
			    ++ writePos ;

			    CodecUtils.writeIntAt (valBytes.length, buffer, writePos) ;
			    writePos += 4 ;

			    CodecUtils.copyBytes (buffer, writePos, valBytes, 0, valBytes.length) ;
			    writePos += valBytes.length ;

			    ++ memberCount ;
			    dataLength += size ;
		    }
		}

        return this ;
    }

    /**
     * Returns the payload size without the tag byte: 4, 8 or 1 for fixed types, or the stored
     * length for strings and byte arrays; nested records and unknown tags give -1.
     */
    public int  getMemberSize (final int index)
    {
	    int size ;

	    final int offset = offsets[index];

	    switch (buffer [offset])
	    {
	    case INT:
		    size = 4 ;
		    break ;

	    case LONG:
		    size = 8 ;
		    break ;

	    case BYTE:
		    size = 1 ;
		    break ;

	    case BYTES:
	    case STRING:
		    size = CodecUtils.readIntAt (buffer, offset + 1) ;
		    break ;

	    default:
		    size = -1 ;
	    }

	    return size ;
    }

    /**
     * Copies a byte-array member into member starting at position; the caller sizes the target
     * with getMemberSize.
     */
    public void getBytes  (final int index, final byte[] member, final int position)
    {
    	final int offset = offsets[index] ;

		if (buffer[offset] != BYTES) throw new ClassCastException () ;

		final int length = CodecUtils.readIntAt (buffer, offset + 1) ;

		CodecUtils.copyBytes (member, position, buffer, offset + 5, length) ;
    }

    public Arguments add (final byte[] member)
    {
    	if (member != null)
		{
			final int size = 5 + member.length ; // type:1, len:4, data:n

			if (resizable)
			{
				ensureCapacity (size);

				buffer[writePos] = BYTES ;
				offsets[memberCount] = writePos ;
				++ writePos ;

				CodecUtils.writeIntAt (member.length, buffer, writePos) ;
				writePos += 4 ;

				CodecUtils.copyBytes (buffer, writePos, member, 0, member.length) ;
				writePos += member.length ;

				++ memberCount;
				dataLength += size;
			}
		}

    	return this ;
    }

    public int getMemberCount () { return memberCount ; }

    /**
     * Example: a single int member gives dataLength 5, so the full record is 9 header + 5 + 4
     * trailer = 18 bytes.
     */
    public int getTotalSize () { return 13 + dataLength ; } // version:1 + count:4 + size:4 + argData:size + count:4

    public Arguments add (Arguments argu)
    {
    	if (argu != null && resizable)
    	{
		    // The nested record is serialized in full and stored as an opaque length-prefixed
		    // blob. A nested instance with no members copies nothing, so argBytes stays all zero
		    // and getArguments later returns null for it.
		    byte[] argBytes = new byte[argu.getTotalSize ()] ;

		    argu.copyTo (argBytes, 0) ;

		    final int size = 5 + argBytes.length ; // type:1, len:4, data:n

		    ensureCapacity (size);

		    buffer[writePos] = ARGUMENTS ;
		    offsets[memberCount] = writePos ;
		    ++ writePos ;

		    CodecUtils.writeIntAt (argBytes.length, buffer, writePos) ;
		    writePos += 4 ;

		    CodecUtils.copyBytes (buffer, writePos, argBytes, 0, argBytes.length) ;
		    writePos += argBytes.length ;

		    ++ memberCount;
		    dataLength += size;
	    }

    	return this ;
	}

	public Arguments getArguments (final int index)
	{
		final int offset = offsets[index] ;

		if (buffer[offset] != ARGUMENTS) throw new ClassCastException () ;

		// Parses in place at the start of the blob, so the returned instance shares this buffer
		// and is not resizable.
		return Arguments.parse (buffer, offset + 5) ;
	}

    public void copyTo (final byte[] bytes, final int offset)
    {
	    // For a writer, writePos is 9 + dataLength, so start is 0; for a parsed view, writePos was
	    // set to offset + 9 and dataLength is not subtracted, giving the original offset. Example:
	    // a writer holding one int has writePos 14, so start = 14 - 9 - 5 = 0.
	    final int start = writePos - 9 - (resizable ? dataLength : 0) ; // version(1) + memCount(4) + size(4)

	    // With no members nothing is copied, and the destination keeps whatever it held.
	    if (memberCount > 0)
	    {
		    final int offset2 = start + 1 ; // member count + size

		    // Only writers patch the header and trailer here, because their counts change with
		    // each add, while a parsed buffer already holds them. Example: with dataLength 5 the
		    // trailer goes at 1 + 8 + 5 = 14.
		    if (resizable)
		    {
			    CodecUtils.writeIntAt (memberCount, buffer, offset2) ;

			    CodecUtils.writeIntAt (dataLength, buffer, offset2 + 4) ;

			    CodecUtils.writeIntAt (memberCount, buffer, offset2 + 8 + dataLength) ;
		    }

		    CodecUtils.copyBytes (bytes, offset, buffer, start, getTotalSize()) ;
	    }
    }

    public boolean isResizable () { return resizable ; }

    private void ensureCapacity (final int datalength)
	{
		if (resizable)
		{
			if (writePos + datalength + 4 > buffer.length) // 末尾留4个字节给memberCount
			{
				// Grows by exactly the needed amount plus 64 spare bytes, copying only the bytes
				// written so far.
				final byte[] buff2 = new byte[buffer.length + datalength + 64] ; // 多分配64个byte

				CodecUtils.copyBytes (buff2, 0, buffer, 0, writePos) ;

				buffer = buff2 ;
			}

			// Offsets grow in steps of 10 slots once every slot is in use.
			if (memberCount == offsets.length)
			{
				int[] ofs = new int[offsets.length + 10] ;

				System.arraycopy (offsets, 0, ofs, 0, offsets.length) ;

				offsets = ofs ;
			}
		}
	}

	public static Arguments create ()
	{
		// Writers start with a 64-byte buffer and 10 offset slots, and both grow on demand.
		return new Arguments (true, new byte[64], 0, new int[10], 0, 0) ;
	}

	public static Arguments parse (final byte[] bytes)
	{
		return parse(bytes,0);
	}

	public static Arguments parse (final byte[] buffer, int offSet)
	{
		if (buffer[offSet] != INT) return null;

		int pos = offSet + 9; // version:1 + count:4 + size:4

		final int memberCount = CodecUtils.readIntAt (buffer, offSet + 1);
		final int length      = CodecUtils.readIntAt (buffer, offSet + 5);
		// The trailer sits right after the entries; if it differs from the header count, the bytes
		// are not a complete record and null is returned.
		final int check       = CodecUtils.readIntAt (buffer, pos + length);

		if (memberCount != check) return null;

		final int[] offsets = new int[memberCount];

		for (int index = 0 ; index < memberCount ; ++ index)
		{
			final byte type = buffer[pos];

			if (type == INT)
			{
				offsets[index] = pos;

				pos += 5; // int = 4 bytes, type = 1 byte, total 5 bytes
			}

			else if (type == LONG)
			{
				offsets[index] = pos;

				pos += 9; // long = 8 bytes, type = 1 byte, total 9 bytes
			}

			else if (type == BYTE)
			{
				offsets[index] = pos;

				pos += 2; // byte = 1 byte, type = 1 byte, total 2 bytes
			}

			else if (type == BYTES || type == STRING || type == ARGUMENTS)
			{
				offsets[index] = pos;

				// Variable-length entries skip the tag, the 4-byte length and the payload; nested
				// records use this same length-prefixed layout.
				pos += 5 + CodecUtils.readIntAt (buffer, pos + 1); // type = 1 byte, int = 4 bytes
			}
		}

		return new Arguments (false, buffer, offSet, offsets, memberCount, length);
	}

/* Data format
[0] version
[1-4] memcount
[5-8] length
[9 --- xxx] entries
[ xxx + 1 - xxx + 4] memcount again.
*/

}
