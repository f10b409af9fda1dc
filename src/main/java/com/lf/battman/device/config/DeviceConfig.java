package com.lf.battman.device.config;

import com.lf.commons.config.Config;

/*
 * The configuration of a USB device, the key device.<id>.name
 */

public class DeviceConfig {

	/**
	 * Null when the object was created with create true and no name was stored.
	 */
	protected final String deviceName;

	protected DeviceConfig(String deviceName) {
		this.deviceName = deviceName;
		}

	/*
	 * @return The configuration of the device, or null if there is none and create is false
	 */
	public static DeviceConfig find(Config config, String id, boolean create) {
		String name = config.getProperty("device." + id + ".name");
		return (name != null || create ? new DeviceConfig(name) : null);
		}

	public String getDeviceName() {
		return deviceName;
		}
}
