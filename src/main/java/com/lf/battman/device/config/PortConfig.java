package com.lf.battman.device.config;

import com.lf.commons.config.Config;

/*
 * The configuration of a serial port, the key port.<port name>.name
 */

public class PortConfig extends DeviceConfig {

	protected PortConfig(String deviceName) {
		super(deviceName);
		}

	public static PortConfig find(Config config, String portName, boolean create) {
		// Follows the same rule as DeviceConfig.find, under a key such as port./dev/ttyS0.name.
		String name = config.getProperty("port." + portName + ".name");
		return (name != null || create ? new PortConfig(name) : null);
		}
}
