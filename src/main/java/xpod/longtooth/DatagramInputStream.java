/*
 * Splits outgoing data into chunks of at most BYTE_COUNT_MAX bytes and passes each chunk, as a
 * fresh array, to the DataSource set through setSink. Its InputStream read method returns 0.
 */
package xpod.longtooth;

import java.io.IOException;
import java.io.InputStream;

public class DatagramInputStream extends InputStream
{
	private DataSource sink ;

	public static int BYTE_COUNT_MAX = 1376 ;

	@Override
	public int read() throws IOException
	{
		return 0;
	}

	final void setSink (DataSource ds) { sink = ds; }

	// splits the data into chunks of at most BYTE_COUNT_MAX bytes
	public void send (byte[] bytes, int offset, int length)
	{
		if (sink == null || bytes == null) return ;

		// Invalid ranges and a missing sink are silently ignored. Example: 3000 bytes go out as
		// 1376, 1376 and 248.
		if (length <= 0 || offset < 0 || length + offset > bytes.length) return ;

		while (length > BYTE_COUNT_MAX)
		{
			final byte[] buff = new byte[BYTE_COUNT_MAX] ;

			System.arraycopy (bytes, offset, buff, 0, BYTE_COUNT_MAX);

			sink.sendData (buff, 0, BYTE_COUNT_MAX);

			length -= BYTE_COUNT_MAX ;

			offset += BYTE_COUNT_MAX ;
		}

		if (length > 0)
		{
			final byte[] buff = new byte[length] ;

			System.arraycopy (bytes, offset, buff, 0, length);

			sink.sendData (buff, 0, length);
		}
	}

	@Override
	public void close() throws IOException
	{
		// Sends a zero-length chunk through the sink.
		sink.sendData (new byte[0], 0, 0);
	}
}
