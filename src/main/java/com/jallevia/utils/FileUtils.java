/*
 * Static helpers for an app settings file, ring-tone lists, a background image and a few tuning
 * values. Settings live in a Properties cache loaded lazily from the private file "ehome.ini".
 * Every setter changes the cache and then writes the whole set back, so the static context must be
 * assigned before the first read or write. setBackground reads the "background" key and keeps the
 * decoded bitmap in a static field for reuse. updatePhotoBufferParameter overwrites the static
 * photo buffer numbers from a separate properties file.
 */
package com.jallevia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jallevia.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FileUtils {

	private static final String TAG = "FileUtils";
	/**
	 * Null until the first read or write. It can also be reset to null by a read error in load.
	 */
	private static Properties ini = null;
	private static FileUtils fileUtils = null;
	/**
	 * Must be set before any settings call. If load runs while this is null, it leaves an empty
	 * non-null cache that is not reloaded, so every key then reads as "".
	 */
	public static Context context = null;

	private FileUtils() {

	}

	/**
	 * Created on the first call; the other members are static and don't need the instance.
	 */
	public static FileUtils getInstance() {
		if (fileUtils == null) {
			fileUtils = new FileUtils();
		}

		return fileUtils;
	}

	/**
	 * Returns null when external storage is not mounted or when the path is not a directory,
	 * creating the directory in the second case. Otherwise it returns the names ending in ".mp3"
	 * or ".wav", case-sensitive, so "a.MP3" is left out.
	 */
	public static String[] getRingList(String path) {
		String[] list = null;
		if (!getSDcardStatus()) {
			return list;
		}
		File dirFile = new File(path);
		if (dirFile.isDirectory()) {
			list = dirFile.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					if (filename.endsWith(".mp3") || filename.endsWith(".wav"))
						return true;
					return false;

				}
			});
		} else {
			dirFile.mkdir();
		}
		return list;
	}

	public static boolean getSDcardStatus() {
		String status = Environment.getExternalStorageState();
		if (status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		Log.d(TAG, "sdcard is not ready   " + status);
		return false;
	}

	/**
	 * Loads the cache on first use. It returns "" both for a missing key and when loading failed.
	 */
	public static String getIniKey(String key) {
		if (ini == null) {
			load();
		}

		if (ini == null) {
			return "";
		}

		if (!ini.containsKey(key)) {
			return "";
		} else {
			return ini.get(key).toString();
		}
	}

	/**
	 * Writes every cached key back to the file, not only the changed one. With a null context the
	 * cache is changed but nothing is saved.
	 */
	public static void setIniKey(String key, String value) {
		if (ini == null) {
			load();
		}

		if (ini == null) {
			return;
		}
		ini.put(key, value);
		FileOutputStream fos;
		try {
			if (context != null) {

				fos = context.openFileOutput("ehome.ini",
						Context.MODE_PRIVATE);

				ini.store(fos, null);
				fos.close();
			} else {
				Log.d(TAG, "fileUtils setIniKey() error:context is null");
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing file leads to reset2default, which creates and saves the defaults. Any other read
	 * error sets the cache to null.
	 */
	public static void load() {
		ini = new Properties();
		FileInputStream in;
		try {
			if (context != null) {
				in = context.openFileInput("ehome.ini");
				ini.load(in);
				in.close();
			} else {
				Log.d(TAG, "fileUtils load() error:context is null");
			}
		} catch (FileNotFoundException e) {
			reset2default();
			e.printStackTrace();
		} catch (IOException ex) {
			ini = null;
			ex.printStackTrace();
		}
	}

	/**
	 * Clears only the registration and network keys, keeping door, photo and background settings,
	 * and then saves the whole cache.
	 */
	public static void resetRegisterInfo2default() {
		if (ini == null) {
			ini = new Properties();
		}

		ini.put("register", "0");
		ini.put("phonenum", "");
		ini.put("registerpassword", "");
		ini.put(Constant.CURRENT_IP, "");
		ini.put("internet", "");
		ini.put("internet_lt", "");
		ini.put("internet_server_type", "");
		ini.put("intranet", "");
		
		FileOutputStream fos;
		try {
			if (context != null) {
				fos = context.openFileOutput("ehome.ini",
						Context.MODE_PRIVATE);
				ini.store(fos, null);
				fos.close();
			} else {
				Log.d(TAG, "fileUtils reset2default() error:context is null");
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the full default set over any cached values and saves it, for example "register"=0
	 * and "checkPhotoCall"=1.
	 */
	public static void reset2default() {
		if (ini == null) {
			ini = new Properties();
		}

		ini.put("register", "0");
		ini.put("doorPWDCheck", "1");
		ini.put("openDoorPWD", "");
		ini.put("checkPhotoCall", "1");
		ini.put("newguest", "");
		ini.put("phonenum", "");
		ini.put("registerpassword", "");
		ini.put(Constant.CURRENT_IP, "");
		ini.put("internet", "");
		ini.put("internet_lt", "");
		ini.put("internet_server_type", "");
		ini.put("intranet", "");
		ini.put("background", "");
		ini.put("getCommunityNews", "0");
		ini.put("getCommunityMessage", "0");
		ini.put("checkInner", "");
		
		FileOutputStream fos;
		try {
			if (context != null) {
				fos = context.openFileOutput("ehome.ini",
						Context.MODE_PRIVATE);
				ini.store(fos, null);
				fos.close();
			} else {
				Log.d(TAG, "fileUtils reset2default() error:context is null");
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean isPhotoCall() {
		return (getIniKey("checkPhotoCall").equalsIgnoreCase("1"));
	}

	/**
	 * True only while the marker file exists; its content is not read here.
	 */
	public static boolean isMobile() {
		File f = new File("/sdcard/files.txt");
		if (f.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Does nothing when the source is missing or the target already exists, so an existing target
	 * is never overwritten. The whole source is read into one buffer sized by its length.
	 */
	public static void copyFile(String src, String dst) {
		File srcF = new File(src);
		File dstF = new File(dst);

		if (!srcF.exists()) {
			Log.d(TAG, src + " not found");
			return;
		}

		if (dstF.exists()) {
			return;
		}

		FileInputStream srcIn = null;
		FileOutputStream dstOut = null;
		try {
			srcIn = new FileInputStream(srcF);
			dstOut = new FileOutputStream(dstF);
			byte[] buf = new byte[(int) srcF.length()];
			srcIn.read(buf);
			dstOut.write(buf);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (srcIn != null) {
					srcIn.close();
				}
				if (dstOut != null) {
					dstOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the first line of the marker file: "1", "2" or "3" give that number, and any other
	 * line, a missing file or a read error gives 0.
	 */
	public static byte getDeviceType() {
		File f = new File("/sdcard/files.txt");
		if (f.exists()) {
			FileReader fr;
			try {
				fr = new FileReader(f);
				BufferedReader reader = new BufferedReader(fr);
				String deviceTypeStr = reader.readLine();
				reader.close();
				if ("1".equals(deviceTypeStr)) {
					return 1;
				} else if ("2".equals(deviceTypeStr)) {
					return 2;
				} else if ("3".equals(deviceTypeStr)) {
					return 3;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Decoded background kept between setBackground calls; it is decoded again only after
	 * recycleDrawable clears it.
	 */
	static public Bitmap mainpageBackground = null;
	public static void recycleDrawable(){
		mainpageBackground=null;
	}
	/**
	 * An empty "background" key uses the built-in image. A failure while opening or decoding
	 * clears the key, so the next call falls back to the built-in image, and an out-of-memory
	 * error also shows a toast.
	 */
	public static void setBackground(RelativeLayout rl) {
		String uriString = getIniKey("background");
		Log.d(TAG, "==================setBackground url=" + uriString);
		try {

			if (!"".equalsIgnoreCase(uriString)) {

				if(mainpageBackground==null){
					InputStream filein = Constant.ehomeContext.getContentResolver()	.openInputStream(Uri.parse(uriString));
					mainpageBackground=BitmapFactory.decodeStream(filein);
					filein.close();
				}
				Drawable drawable = new BitmapDrawable(mainpageBackground);
				rl.setBackgroundDrawable(drawable);

			} else {
				rl.setBackgroundResource(R.drawable.bg_fancy_600);
			}

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			setIniKey("background", "");
			Toast.makeText(Constant.ehomeContext,
					Constant.ehomeContext.getString(R.string.toast_show_fail),
					Toast.LENGTH_SHORT).show();
			rl.setBackgroundResource(R.drawable.bg_fancy_600);
		} catch(Exception e){
			e.printStackTrace();
			setIniKey("background", "");
			rl.setBackgroundResource(R.drawable.bg_fancy_600);
		}
	}

	/**
	 * Built-in values, kept until updatePhotoBufferParameter finds the matching keys in its file.
	 */
	public static int photoBufferLowLimit = 2;
	public static int photoBufferHighLimit = 7;
	public static int baseIntervalTime = 170;
	public static int timeIncreaseBand = 150;
	public static int timeDecreaseBand = 20;
	public static int timeUpperBound = 950;
	public static int timeLowerBound = 30;
	/**
	 * Each key found in the file replaces its default, and the final values are logged even when
	 * the file is missing.
	 */
	public static void updatePhotoBufferParameter(final String filepath){
		File f = new File(filepath);
		if (f.exists()) {
			try {
				Properties photoBufferIni = new Properties();
				FileInputStream in = null;
				in = new FileInputStream(f);
				photoBufferIni.load(in);
				if(photoBufferIni!=null){
					if(photoBufferIni.containsKey("photoBufferLowLimit")){
						// Keys are parsed in this order. A non-integer value throws, and the catch
						// below stops the rest, so later keys keep their previous values.
						photoBufferLowLimit = Integer.valueOf((String)photoBufferIni.get("photoBufferLowLimit"));
					}
					if(photoBufferIni.containsKey("baseIntervalTime")){
						baseIntervalTime = Integer.valueOf((String)photoBufferIni.get("baseIntervalTime"));
					}
					if(photoBufferIni.containsKey("timeIncreaseBand")){
						timeIncreaseBand = Integer.valueOf((String)photoBufferIni.get("timeIncreaseBand"));
					}
					if(photoBufferIni.containsKey("timeDecreaseBand")){
						timeDecreaseBand = Integer.valueOf((String)photoBufferIni.get("timeDecreaseBand"));
					}
					if(photoBufferIni.containsKey("photoBufferHighLimit")){
						photoBufferHighLimit = Integer.valueOf((String)photoBufferIni.get("photoBufferHighLimit"));
					}
					if(photoBufferIni.containsKey("timeUpperBound")){
						timeUpperBound = Integer.valueOf((String)photoBufferIni.get("timeUpperBound"));
					}
					if(photoBufferIni.containsKey("timeLowerBound")){
						timeLowerBound = Integer.valueOf((String)photoBufferIni.get("timeLowerBound"));
					}
				}
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		Log.d(TAG,"photoBufferLowLimit="+photoBufferLowLimit);
		Log.d(TAG,"photoBufferHighLimit="+photoBufferHighLimit);
		Log.d(TAG,"baseIntervalTime="+baseIntervalTime);
		Log.d(TAG,"timeIncreaseBand="+timeIncreaseBand);
		Log.d(TAG,"timeDecreaseBand="+timeDecreaseBand);
		Log.d(TAG,"timeUpperBound="+timeUpperBound);
		Log.d(TAG,"timeLowerBound="+timeLowerBound);
	}
}
