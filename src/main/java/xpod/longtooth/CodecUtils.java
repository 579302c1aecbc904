/*
 * Provides static byte-level helpers shared by the package: little-endian encoding of ints and
 * longs into arrays, hex conversion, a 20-byte rolling hash, MD5, DES in CFB mode, and chunked RSA
 * with a public key. The read and write pairs form the codec that the Arguments record format
 * depends on, so their byte order must stay in step with each other.
 */
package xpod.longtooth;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class CodecUtils
{
	/**
	 * One shared generator backs randomLong.
	 */
	private static Random random = new Random() ;

	static long   randomLong () { return random.nextLong() ; }

	static void writeInt (int value, byte[] bytes)
	{
		writeIntAt(value, bytes, 0);
	}

	/**
	 * Stores the low byte first: 0x01020304 is written as 04 03 02 01 from offset to offset + 3.
	 */
	static void writeIntAt (int value, byte[] bytes, int offset)
	{
		bytes [offset + 3] = (byte)(value >> 24) ;
		bytes [offset + 2] = (byte)(value >> 16) ;
		bytes [offset + 1] = (byte)(value >>  8) ;
		bytes [offset    ] = (byte) value ;
	}

	static void writeLongAt (long value, byte[] bytes, int offset)
	{
		bytes [offset + 7] = (byte)(value >> 56) ;
		bytes [offset + 6] = (byte)(value >> 48) ;
		bytes [offset + 5] = (byte)(value >> 40) ;
		bytes [offset + 4] = (byte)(value >> 32) ;
		bytes [offset + 3] = (byte)(value >> 24) ;
		bytes [offset + 2] = (byte)(value >> 16) ;
		bytes [offset + 1] = (byte)(value >>  8) ;
		bytes [offset    ] = (byte) value ;
	}


	static void writeLong (long value, byte[] bytes)
	{
		writeLongAt (value, bytes, 0) ;
	}

	static long readLongAt (byte[] data, int offset)
	{
		return assembleLong(data[offset + 0], data[offset + 1], data[offset + 2], data[offset + 3],
				data[offset + 4], data[offset + 5], data[offset + 6], data[offset + 7]) ;
	}

	static long readLong (byte[] data)
	{
		return assembleLong(data[0], data[1], data[2], data[3], data[4], data[5], data[6], data[7]) ;
	}

	private static long assembleLong
	(final byte byte0, final byte byte1, final byte byte2, final byte byte3, byte byte4, byte byte5, byte byte6, byte byte7)
	{
		// The top byte is left unmasked because its sign becomes the sign of the result; the lower
		// bytes are masked so sign extension cannot set the high bits.
		return (long)byte7        << 56 |
			   (long)(byte6&0xFF) << 48 |
			   (long)(byte5&0xFF) << 40 |
			   (long)(byte4&0xFF) << 32 |
			   (long)(byte3&0xFF) << 24 |
			   (long)(byte2&0xFF) << 16 |
			   (long)(byte1&0xFF) <<  8 |
			   (long)(byte0&0xFF) ;
	}

	static int readIntAt (byte[] data, int offset)
	{
		return assembleInt(data[offset + 0], data[offset + 1], data[offset + 2], data[offset + 3]) ;
	}

	static int readInt (byte[] data)
	{
		return assembleInt(data[0], data[1], data[2], data[3]) ;
	}

	private static int assembleInt (final byte byte0, final byte byte1, byte byte2, byte byte3)
	{
		// byte3 shifted by 24 keeps its sign bit as the result's sign, and the other bytes are
		// masked with 0xFF so a negative byte does not fill the upper bits with ones. Example:
		// bytes 04 03 02 01 give 0x01020304.
		return  (byte3)      << 24 |
			    (byte2&0xFF) << 16 |
			    (byte1&0xFF) <<  8 |
			    (byte0&0xFF) ;
	}

	static void copyBytes (byte[] dst, int dstPos, byte[] src, int srcPos, int length)
	{
		System.arraycopy(src, srcPos, dst, dstPos, length);
	}

	static String toHex (byte[] bytes)
	{
		int length = bytes.length ;

		StringBuilder text = new StringBuilder() ;

		for (int i = 0 ; i < 0 + length; ++ i)
		{
			int temp = bytes[i] & 0xFF ;

			// Maps each nibble to ASCII: digits start at 48, and values 10 to 15 are moved to 65
			// onward, giving upper-case output. Example: 0xAB gives hi 58, which is shifted to 65
			// 'A', and lo 59, which is shifted to 66 'B'.
			int hi = temp/16 %16 + 48 ;

			if (hi > 57) hi = hi - 48 - 10 + 65 ;

			text.append((char) hi) ;

			int lo = temp%16 + 48 ;

			if (lo > 57) lo = lo  - 48 - 10 + 65 ;

			text.append((char) lo) ;
		}

		return text.toString() ;
	}

	static byte[] fromHex (final String text)
	{
		// Odd-length input throws before any decoding.
		if (text.length() % 2 != 0) throw new IllegalArgumentException (text) ;

		byte[] bytes = text.getBytes () ;

		byte[] data = new byte[bytes.length/2] ;

		for (int i = 0 ; i < bytes.length ; i += 2)
		{
			int hi = bytes[i] ;

			// Accepts lower-case letters, upper-case letters and digits by ASCII range; any other
			// character throws with the whole text as the message. Example: "aF" gives 97 - 87 =
			// 10 and 70 - 55 = 15, so the byte 0xAF.
			if (hi > 96 && hi < 103) hi -= 87 ;

			else if (hi > 64 && hi < 71) hi -= 55 ;

			else if (hi > 47 && hi < 58) hi -= 48 ;

			else throw new IllegalArgumentException (text) ;

			int lo = bytes[i+1] ;

			if (lo > 96 && lo < 103) lo -= 87 ;

			else if (lo > 64 && lo < 71) lo -= 55 ;

			else if (lo > 47 && lo < 58) lo -= 48 ;

			else throw new IllegalArgumentException(text) ;

			data[i/2] = (byte)(hi << 4 | lo) ;
		}

		return data ;
	}

	static int hash (byte[] bytes)
	{
		int hash = 0 ;

		// Reads exactly the first 20 bytes, so the input must hold at least 20; later bytes do not
		// affect the result, and signed bytes are added as negative values.
		for (int i = 0; i < 20; ++ i)
		{
			hash = hash*31 + bytes[i] ;
		}

		return hash ;
	}

	static byte[] md5 (byte[] bytes)
	{
		// Stays null when MD5 is unavailable, in which case the exception is printed and null is
		// returned.
		byte[] hash = null ;

		try
		{
			MessageDigest md5 = MessageDigest.getInstance ("MD5") ;

			md5.update (bytes) ;

			hash = md5.digest() ;
		}

		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}

		return hash ;
	}

	static byte[] desEncrypt (final byte[] data, final byte[] key) throws Exception
	{
		DESKeySpec spec = new DESKeySpec (key) ;

		SecretKey secretKey = SecretKeyFactory.getInstance ("DES").generateSecret(spec) ;

		// CFB with no padding gives output of the same length as the input; DESKeySpec reads the
		// first 8 key bytes, and the key array also serves as the IV.
		Cipher cipher = Cipher.getInstance("DES/CFB64/NoPadding");

		IvParameterSpec parameterSpec = new IvParameterSpec (key) ;

		cipher.init (Cipher.ENCRYPT_MODE, secretKey, parameterSpec) ;

		return cipher.doFinal(data) ;
	}

	static byte[] desDecrypt (final byte[] data, final byte[] key) throws Exception
	{
		DESKeySpec spec = new DESKeySpec (key) ;

		SecretKey secretKey = SecretKeyFactory.getInstance ("DES").generateSecret(spec) ;

		Cipher cipher = Cipher.getInstance("DES/CFB64/NoPadding");

		IvParameterSpec parameterSpec = new IvParameterSpec (key) ;

		cipher.init (Cipher.DECRYPT_MODE, secretKey, parameterSpec) ;

		return cipher.doFinal(data) ;
	}

	static byte[] rsaEncrypt (final byte[] data, final byte[] rsaKey) throws Exception
	{
		// rsaKey must be an X.509-encoded public key.
		X509EncodedKeySpec spec = new X509EncodedKeySpec (rsaKey) ;

		KeyFactory keyFactory = KeyFactory.getInstance ("RSA") ;

		PublicKey publicKey = keyFactory.generatePublic (spec) ;

		Cipher cipher = Cipher.getInstance ("RSA/ECB/PKCS1Padding") ;

		cipher.init (Cipher.ENCRYPT_MODE, publicKey) ;

		int allLen = data.length;

		ByteArrayOutputStream baos = new ByteArrayOutputStream () ;

		// The data is split into 117-byte chunks, each encrypted by its own doFinal call and
		// appended. Example: 300 bytes become chunks of 117, 117 and 66, and each chunk produces
		// one ciphertext block.
		final int blockSize = 117;

		// pos is recomputed from index after each increment, so each pass starts where the
		// previous chunk ended.
		for (int index = 0, pos = 0; (allLen - pos) > 0; index ++, pos = index * blockSize)
		{
			final byte[] cache ;

			if ((allLen - pos) > blockSize)
			{
				cache = cipher.doFinal(data, pos , blockSize);
			}
			else
			{
				cache = cipher.doFinal(data, pos, allLen - pos);
			}

			baos.write(cache, 0, cache.length);
		}

		byte[] result = baos.toByteArray();

		baos.close();

		return result ;
	}

	static byte[] rsaDecrypt (final byte[] data, final byte[] modulus, final byte[] exponent) throws Exception
	{
		KeyFactory keyFactory = KeyFactory.getInstance ("RSA") ;

		// BigInteger reads these arrays as signed big-endian, so a modulus whose first byte has
		// its high bit set needs a leading zero byte to stay positive.
		BigInteger myModulus  = new BigInteger (modulus) ;
		BigInteger myExponent = new BigInteger (exponent);

		RSAPublicKeySpec keySpec = new RSAPublicKeySpec (myModulus, myExponent);

		PublicKey publicKey = keyFactory.generatePublic (keySpec) ;

		// The transformation is only the key algorithm name, so mode and padding are the
		// provider's defaults.
		Cipher cipher = Cipher.getInstance (keyFactory.getAlgorithm()) ;

		cipher.init (Cipher.DECRYPT_MODE, publicKey) ;

		int allLen = data.length;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Decryption works on 128-byte blocks (1 << 7), and pos = index << 7 steps through them;
		// 256 bytes of input decrypt as two blocks.
		final int blockSize = 1 << 7;

		for (int index = 0, pos = 0; (allLen - pos) > 0; index ++, pos = index << 7)
		{
			final byte[] cache ;

			if ((allLen - pos) > blockSize)
			{
				cache = cipher.doFinal(data, pos , blockSize);
			}
			else
			{
				cache = cipher.doFinal(data, pos, allLen - pos);
			}

			baos.write(cache, 0, cache.length);
		}

		byte[] result = baos.toByteArray ();

		baos.close();

		return result ;
	}

}
