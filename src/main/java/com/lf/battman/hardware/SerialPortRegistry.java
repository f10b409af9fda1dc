package com.lf.battman.hardware;

import com.fazecast.jSerialComm.SerialPort;

import java.util.ArrayList;
import java.util.List;

/*
 * The serial ports of this computer, as of the last scan
 */

public class SerialPortRegistry {

	protected static final SerialPortRegistry INSTANCE = new SerialPortRegistry();

	/**
	 * The array is replaced whole on each scan, so readers on other threads see either the old
	 * array or the new one. It is empty before the first scan.
	 */
	protected volatile SerialPort[] ports = new SerialPort[0];

	public static SerialPortRegistry getInstance() {
		return INSTANCE;
		}

	public void scan() {
		ports = SerialPort.getCommPorts();
		}

	/*
	 * @return A new list of the system paths of the ports, e.g. /dev/ttyS0
	 */
	public List<String> getPortNames() {
		List<String> names = new ArrayList<String>();
		// Names keep the order of the last scan.
		for(SerialPort port : ports) names.add(port.getSystemPortPath());
		return names;
		}

	/*
	 * @return The port of the system path, or null if no scanned port has it
	 */
	public SerialPort getPort(String name) {
		// Only an exact, case-sensitive match of the system path counts.
		for(SerialPort port : ports) if(port.getSystemPortPath().equals(name)) return port;
		return null;
		}

	public String getDescription(SerialPort port) {
		return port.getDescriptivePortName() + " at " + port.getPortLocation();
		}
}
