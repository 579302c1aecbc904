package com.jallevia.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.jallevia.network.TcpClient;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps one TCP connection to port 49002. It registers with a 40-byte packet, then shows each
 * received picture in guestimg. After any error it reconnects, until enableThread is false.
 */
public class ReceivingPhotoThread extends Thread {
	private String TAG = "ReceivingPhotoThread";
	private ImageView guestimg;
	/**
	 * Static so another component can stop the loop. It is checked after each frame or error.
	 */
	public static boolean enableThread = false;

	public ReceivingPhotoThread(ImageView img) {
		guestimg = img;
	}

	@Override
	public void run() {
		// Setting it here means a stop requested before the thread starts has no effect.
		enableThread = true;
		Socket picSocket = null;
		InputStream in = null;
		int piclength, bytesRead, result;
		byte[] piclengtharray;
		byte[] picSequencearray;
		byte[] imagebuffer;
		do {
			try {
				piclengtharray = new byte[4];
				picSequencearray = new byte[4];
				// A frame longer than this 100000-byte buffer is rejected.
				imagebuffer = new byte[100000];
				if (picSocket == null) {
					picSocket = new Socket();
					Log.d(TAG,
							(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss"))
									.format(new Date(System
											.currentTimeMillis()))
									+ "Picture socket connecting server.."
									+ TcpClient.serverIPAddress + ":49002");
					// A timeout of 0 makes connect wait without limit.
					picSocket.connect(new InetSocketAddress(
							TcpClient.serverIPAddress, 49002), 0);
					Log.d(TAG,
							(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss"))
									.format(new Date(System
											.currentTimeMillis()))
									+ "Picture socket connected..");
					// Registration layout: tag bytes from offset 0, phone-number length at offset
					// 12, phone-number bytes from offset 13. The rest stays zero.
					byte[] senddata = new byte[40];
					String tagString = "45484f4d4534";
					byte[] tagArray = tagString.getBytes();
					Log.d(TAG, "tagArray.length=" + tagArray.length);
					for (byte i = 0; i < tagArray.length; i++) {
						senddata[i] = tagArray[i];
					}
					byte[] phonenumArry = FileUtils.getIniKey("phonenum").getBytes();
					senddata[12] = (byte) (phonenumArry.length);
					Log.d(TAG,
							"phonenum=" + FileUtils.getIniKey("phonenum"));
					Log.d(TAG,
							"phonenumArry.length=" + phonenumArry.length);
					// A phone number over 27 bytes overruns the 40-byte packet. The exception
					// drops the socket, and the next pass reconnects.
					for (byte i = 0; i < phonenumArry.length; i++) {
						senddata[i + 13] = phonenumArry[i];
					}
					OutputStream output = picSocket.getOutputStream();
					in = picSocket.getInputStream();
					output.write(senddata);
					output.flush();
				}
				if (in != null) {
					// sequence number is read but not used
					DataInputStream header = new DataInputStream(in);
					// Each frame is a 4-byte sequence number, a 4-byte length, then that many
					// image bytes.
					header.readFully(picSequencearray);
					DataConversion.hBytesToInt(picSequencearray);
					header.readFully(piclengtharray);
					piclength = DataConversion
							.hBytesToInt(piclengtharray);
					// Keeps the read inside imagebuffer. A bad length forces a reconnect, since
					// the frame boundary is lost.
					if (piclength < 0 || piclength > imagebuffer.length) {
						throw new IOException("Invalid picture length: "
								+ piclength);
					}
					bytesRead = 0;
					// read() may return fewer bytes than asked, so it loops until the frame is
					// complete or the stream ends.
					do {
						result = in.read(imagebuffer, bytesRead,
								piclength - bytesRead);
						if (result != -1) {
							bytesRead += result;
						}
					} while ((piclength - bytesRead) > 0 && result != -1);
					// Skips decoding for a cut-off frame, an empty frame, or a stop request. After
					// end of stream the next readFully throws, which reconnects.
					if (result != -1 && piclength > 0 && enableThread) {

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 1;
						Log.d(TAG,
								(new SimpleDateFormat(
										"yyyy-MM-dd hh:mm:ss")).format(new Date(
										System.currentTimeMillis()))
										+ "decoding photo ...");
						final Bitmap bmap = BitmapFactory.decodeByteArray(
								imagebuffer, 0, piclength, options);
						if (bmap != null) {
							// The bitmap is set on the UI thread through post().
							guestimg.post(new Runnable() {
								public void run() {
									guestimg.setImageBitmap(bmap);
									Log.d(TAG,
											"guestimg.setImageBitmap.........");
								}
							});
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, System.currentTimeMillis()
						+ "closeReceivePhotoSocket");
				if (picSocket != null) {
					try {
						picSocket.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					Log.d(TAG, System.currentTimeMillis() + "Socket closed");
					// A null socket makes the next pass connect and register again.
					picSocket = null;
				}
			}
		} while (enableThread);
		Log.d(TAG, System.currentTimeMillis() + "closeReceivePhotoSocket");
		if (picSocket != null) {
			try {
				picSocket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
