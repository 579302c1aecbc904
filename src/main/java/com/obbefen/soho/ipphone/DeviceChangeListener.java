package com.obbefen.soho.ipphone;

import com.jallevia.utils.Device;

/**
 * Told by NewZwaveControl when the gateway reports a new value of a Z-Wave device.
 */
public interface DeviceChangeListener
{
	public void onDeviceChanged(Device device);
}
