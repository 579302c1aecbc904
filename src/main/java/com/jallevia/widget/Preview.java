package com.jallevia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obbefen.soho.ipphone.InCallScreen;
import com.jallevia.network.TcpClient;
import com.jallevia.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Camera preview surface. It holds the camera only while the surface exists, and each JPEG taken
 * is both sent to the server and stored.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {
	SurfaceHolder mHolder;
	Camera mCamera;
	Bitmap CameraBitmap;
	private static final String TAG = "Preview";

	public Preview(Context context) {
		super(context);

		mHolder = getHolder();
		mHolder.addCallback(this);
		// Push buffers are required for camera preview on older Android versions. Newer versions
		// set the type automatically.
		mHolder.setType(android.view.SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public Preview(Context context, AttributeSet attrs) {
		super(context, attrs);

		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(android.view.SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public Preview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(android.view.SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		mCamera = Camera.open();

		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException exception) {
			exception.printStackTrace();
			// Release on failure so the camera is not held. Null tells the other callbacks the
			// camera is unusable.
			mCamera.release();
			mCamera = null;
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera == null) {
			return;
		}
		// The preview callback is cleared before stopping, so no frame arrives during release.
		mCamera.setPreviewCallback(null);
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Null when opening or attaching the camera failed in surfaceCreated.
		if (mCamera == null) {
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();

		parameters.setPictureFormat(ImageFormat.JPEG); // 设置图片格式
		// Quality on a 1 to 100 scale. A low value keeps the file small for sending.
		parameters.setJpegQuality(20);

		mCamera.setParameters(parameters);

		// sendCommand is reached through reflection. Any failure is only logged, and the preview
		// still starts.
		Class[] argClasses = { int.class, int.class, int.class };
		Object[] argObject = { 6, 0, 0 };
		Class cameraClass = Camera.class;
		Method outMethod;
		try {
			outMethod = cameraClass.getMethod("sendCommand", argClasses);
			outMethod.setAccessible(true);
			outMethod.invoke(mCamera, argObject);
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Parameters must be applied before the preview starts.
		mCamera.startPreview();
	}

	public void takePicture() {
		if (mCamera != null) {
			mCamera.takePicture(null, null, jpegCallback);
		}
	}

	private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(final byte[] data, Camera camera) {
			// Set on every callback, including ones with no data.
			InCallScreen.takableflag = true;
			if (null != data && 0 != data.length) {
				// Network and file I/O run off the camera callback thread. Sending happens before
				// storing.
				new Thread() {

					public void run() {
						sendData(data);
						storePhotoData(data, data.length);
					}
				}.start();
			}
		}
	};

	/**
	 * One connection per photo to port 49001, with a 5000 ms connect timeout. The raw JPEG is
	 * written with no length header, so closing the socket marks its end.
	 */
	private void sendData(byte[] imagedata) {

		try {
			Socket tcpClientSocket = new Socket();
			tcpClientSocket.connect(new InetSocketAddress(TcpClient.serverIPAddress, 49001), 5000);
			OutputStream out = tcpClientSocket.getOutputStream();
			out.write(imagedata);
			out.close();
			tcpClientSocket.close();

			Log.d(TAG, "Photo send Data ok....");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void storePhotoData(byte[] imagebuffer, int length) {
		long time = System.currentTimeMillis();
		try {
			String dirname = "/sdcard/";
			// Date plus time plus Math.random(), so photos taken within the same second still get
			// distinct names.
			String photoname = dirname //
					+ DateFormat.format("yyyy-MM-dd", time) //
					+ "-" //
					+ DateFormat.format("kk_mm_ss", time) //
					+ Math.random() //
					+ ".jpg";
			Log.d(TAG, "photoname is : " + photoname);
			File newfile = new File(photoname);
			newfile.createNewFile();
			FileOutputStream fop = new FileOutputStream(newfile);
			fop.write(imagebuffer, 0, length);
			fop.flush();
			fop.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
