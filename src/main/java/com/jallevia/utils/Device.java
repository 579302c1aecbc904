/*
 * Holds one controllable device, its scene byte, type byte, raw id bytes, name and a status
 * string, and turns that state into the drawable to show for it. The constructors record the type
 * and call setImageByType once, which fills four image fields with the resource ids for "on",
 * "off", "unknown" and "invalid". getCurrentImageId later reads the current status string and
 * either picks one of those four fields or, for some types, a fixed drawable. equals matches
 * devices by scene and decoded id alone.
 */
package com.jallevia.utils;

import com.jallevia.R;

public class Device {
	/**
	 * Raw id bytes; equals decodes them to text to compare two devices.
	 */
	private byte[] mDeviceId;
	private byte mSence;
	private byte mDeviceType;
	private String mDeviceName;
	private String mDeviceValue;
	private String mDeviceIconName;

	/**
	 * Resource ids filled only by setImageByType; a field that a type's case does not assign stays
	 * 0.
	 */
	private int onStatusImage;
	private int offStatusImage;
	private int unkownStatusImage;
	private int invalidStatusImage;
	public int mCurrentImage;
	
	/**
	 * Icon name stays null here, so a type 0 device always gets the bulb images; id, name and
	 * value also stay null.
	 */
	public Device(byte sence, byte deviceType) {
		mSence = sence;
		mDeviceType = deviceType;
		setImageByType(deviceType);
	}
	
	
	/**
	 * The icon name is assigned before setImageByType runs because case 0 reads it to choose
	 * between switch and bulb images.
	 */
	public Device(byte sence, byte deviceType, byte[] deviceId,
			String deviceName, String deviceValue, String deviceIconName) {
		mSence = sence;
		mDeviceType = deviceType;
		mDeviceId = deviceId;
		mDeviceName = deviceName;
		mDeviceValue = deviceValue;
		mDeviceIconName = deviceIconName;
		setImageByType(deviceType);
	}

	public String getDeviceName() {
		return mDeviceName;
	}

	public String getDeviceValue() {
		return mDeviceValue;
	}

	public void setDeviceValue(String deviceValue) {
		mDeviceValue = deviceValue;
	}

	public byte[] getDeviceId() {
		return mDeviceId;
	}

	public void setDeviceName(String deviceName) {
		mDeviceName = deviceName;
	}

	/**
	 * Picks the four status images by type. For example, type 5 gets the tv images, and types 7,
	 * 12 and 14 share the AC set.
	 */
	private void setImageByType(byte devicetype) {
		switch (devicetype) {
		case 0:
			// Only the icon name "Light_2", in any letter case, gives switch images; any other
			// name, or null, falls to the bulb set.
			if (null !=mDeviceIconName && "Light_2".equalsIgnoreCase(mDeviceIconName)) {
				unkownStatusImage = R.drawable.zwave_device_switch_off;
				onStatusImage = R.drawable.zwave_device_switch_on;
				offStatusImage = R.drawable.zwave_device_switch_off;
				invalidStatusImage = R.drawable.zwave_device_switch_off_forbidden;
			} else {
				unkownStatusImage = R.drawable.zwave_device_icon_bulb;
				onStatusImage = R.drawable.zwave_device_icon_bulb_on;
				offStatusImage = R.drawable.zwave_device_icon_bulb_off;
				invalidStatusImage = R.drawable.zwave_device_icon_bulb_off_forbidden;
			}

			break;
		case 1:
			unkownStatusImage = R.drawable.zwave_device_icon_bulb;
			onStatusImage = R.drawable.zwave_device_icon_bulb_on;
			offStatusImage = R.drawable.zwave_device_icon_bulb_off;
			invalidStatusImage = R.drawable.zwave_device_icon_bulb_off_forbidden;
			break;

		case 2:
			unkownStatusImage = R.drawable.zwave_device_icon_irsensor;
			onStatusImage = R.drawable.zwave_device_icon_irsensor_on;
			offStatusImage = R.drawable.zwave_device_icon_irsensor_off;
			invalidStatusImage = R.drawable.zwave_device_icon_irsensor_off_forbidden;
			break;

		case 3:
			unkownStatusImage = R.drawable.zwave_device_icon_curtain;
			onStatusImage = R.drawable.zwave_device_icon_curtain_on;
			offStatusImage = R.drawable.zwave_device_icon_curtain_off;
			invalidStatusImage = R.drawable.zwave_device_icon_curtain_forbbiden;
			break;

		case 4:
			unkownStatusImage = R.drawable.zwave_device_icon_power;
			onStatusImage = R.drawable.zwave_device_icon_power;
			offStatusImage = R.drawable.zwave_device_icon_power;
			invalidStatusImage = R.drawable.zwave_device_icon_power_forbidden;
			break;

		case 5:
			unkownStatusImage = R.drawable.zwave_device_icon_tv;
			onStatusImage = R.drawable.zwave_device_icon_tv_on;
			offStatusImage = R.drawable.zwave_device_icon_tv_off;
			invalidStatusImage = R.drawable.zwave_device_icon_tv_off_forbidden;

			break;
		case 6:
			unkownStatusImage = R.drawable.zwave_device_icon_dvd;
			onStatusImage = R.drawable.zwave_device_icon_dvd_on;
			offStatusImage = R.drawable.zwave_device_icon_dvd_off;
			invalidStatusImage = R.drawable.zwave_device_icon_dvd_off_forbidden;
			break;
		case 14:
		case 12:
		case 7:
			unkownStatusImage = R.drawable.zwave_device_icon_ac_off;
			onStatusImage = R.drawable.zwave_device_icon_ac_on;
			offStatusImage = R.drawable.zwave_device_icon_ac_off;
			invalidStatusImage = R.drawable.zwave_device_icon_ac_off_forbidden;
			break;
		// Cases 8, 9 and 10 set no invalid image, so invalidStatusImage stays 0 for them.
		case 8:
			unkownStatusImage = R.drawable.zwave_device_icon_ipcamera;
			onStatusImage = R.drawable.zwave_device_icon_ipcamera;
			offStatusImage = R.drawable.zwave_device_icon_ipcamera_s;
			break;
		case 9:
			unkownStatusImage = R.drawable.zwave_light_open;
			onStatusImage = R.drawable.zwave_light_open;
			offStatusImage = R.drawable.zwave_light_close;
			break;
		case 10:
			unkownStatusImage = R.drawable.zwave_device_icon_irsensor;
			onStatusImage = R.drawable.zwave_device_icon_irsensor_on;
			offStatusImage = R.drawable.zwave_device_icon_irsensor_off;
			break;
		case 11:
			unkownStatusImage = R.drawable.audioequipment;
			onStatusImage = R.drawable.audioequipment;
			offStatusImage = R.drawable.audioequipment;
			invalidStatusImage = R.drawable.audioequipment_forbidden;
			break;

		// Unlisted types get transparent on/off images; unknown and invalid stay 0.
		default:
			onStatusImage =R.drawable.transparent;
			offStatusImage =R.drawable.transparent;
			break;
		}
	}

	/**
	 * Chooses the image from type and status string. Types 1, 2, 10, 100 and 101 take special
	 * paths; every other type is matched on words inside the status string.
	 */
	public int getCurrentImageId() {
		int imageId = 0;
		if (getDeviceType() == 101 || getDeviceType() == 10
				|| getDeviceType() == 2 || getDeviceType() == 100
				|| getDeviceType() == 1) {
			// Type 101 enters this branch but matches neither inner case, so it returns 0.
			if (getDeviceType() != 10 && getDeviceType() != 2) {
				// Type 100 maps scene ids 0 to 5 to security images, with scenes 2 and 3 sharing
				// one; any other scene id returns 0.
				if (getDeviceType() == 100) {
					switch (getSenceId()) {
					case 0:
						imageId = R.drawable.security_relievebell;
						break;
					case 1:
						imageId = R.drawable.security_temmodel;
						break;
					case 2:
						imageId = R.drawable.security_homemodel;
						break;
					case 3:
						imageId = R.drawable.security_homemodel;
						break;
					case 4:
						imageId = R.drawable.security_nightmodel;
						break;
					case 5:
						imageId = R.drawable.security_outmodel;
						break;
					}
				} else if(getDeviceType() == 1){
					try {
						if (mDeviceValue.equals("invalid")) {
							imageId = invalidStatusImage;
						} else {
							int percent = Integer.valueOf(mDeviceValue)
									.intValue();
							if (percent > 0) {
								imageId = onStatusImage;
							} else {
								imageId = offStatusImage;
							}
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						imageId = offStatusImage;
					}
				}
			} else {
				// Types 2 and 10 expect at least three comma fields. "normal,enable,x" gives blue,
				// "normal,disable,enable" green, "normal,disable,disable" gray; a first field
				// other than "normal" gives red if the third is "enable", else yellow.
				if (mDeviceValue.equals("invalid")) {
					imageId = invalidStatusImage;
				} else {
					String[] status = mDeviceValue.split(",");
					if ("normal".equals(status[0])) {
						if ("enable".equals(status[1])) {
							imageId = R.drawable.blue;
						} else if ("enable".equals(status[2])) {
							imageId = R.drawable.green;
						} else {
							imageId = R.drawable.gray;
						}
					} else {
						if ("enable".equals(status[2])) {
							imageId = R.drawable.red;
						} else {
							imageId = R.drawable.yellow;
						}

					}

				}
			}
		} else {
			String status = mDeviceValue;
			// Type 3 first checks exact values: "0" is off, "10" is on and "invalid" is invalid.
			// Anything else, such as "5", goes on to the word tests below and ends as unknown.
			if(getDeviceType() == 3){
				if(status.equals("0")){
					return offStatusImage;
				}else if(status.equals("10")){
					return onStatusImage;
				}else if(status.equals("invalid")){
					return invalidStatusImage;
				}
			}
			// These are substring tests, checked in order, so "alarm" or "true" gives on and
			// "normal" gives off. "invalid" contains none of the six words, so it reaches its own
			// exact test.
			if (status.contains("on") || status.contains("true")
					|| status.contains("alarm")) {
				imageId = onStatusImage;
			} else if (status.contains("off") || status.contains("false")
					|| status.contains("normal")) {
				imageId = offStatusImage;
			} else if (status.equals("invalid")) {
				imageId = invalidStatusImage;
			} else {
				imageId = unkownStatusImage;
			}
		}
		return imageId;
	}

	public byte getSenceId() {
		return mSence;
	}

	/**
	 * Images are not recomputed here; they stay as picked for the type given to the constructor.
	 */
	public void setDeviceType(byte deviceType) {
		mDeviceType = deviceType;
	}

	public byte getDeviceType() {
		return mDeviceType;
	}

	/**
	 * The argument is cast to Device. Two devices are equal only when both ids are non-null, the
	 * scene bytes match, and the decoded id strings are equal. Type, name and value are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		final Device device = (Device) o;
		if (device.mDeviceId != null && mDeviceId != null
				&& device.mSence == this.mSence) {
			android.util.Log.e("TAG", "true");
			flag = DataConversion.UTF8ByteToString(device.getDeviceId(),
					1024).equals(
					DataConversion.UTF8ByteToString(getDeviceId(), 1024));
		} else {
			android.util.Log.e("TAG", "false");
		}

		return flag;
	}

}
