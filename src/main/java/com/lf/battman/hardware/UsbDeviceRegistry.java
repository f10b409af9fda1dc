/*
 * Keeps a snapshot of the attached USB devices found through the javax.usb host services, keyed by
 * an id built from the vendor id, the product id and the port path. The singleton asks for the
 * services once. If that fails, isEnabled returns false, and scan must not be called because it
 * dereferences the services. scan walks the hub tree recursively into a new map and then swaps it
 * in whole, so readers on other threads see either the old set or the new one. The name and
 * description helpers read the device's string descriptors and turn any failure into null.
 */
package com.lf.battman.hardware;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbServices;

/*
 * The USB devices of this computer, hubs left out, as of the last scan
 */

public class UsbDeviceRegistry {

	protected static final UsbDeviceRegistry INSTANCE = new UsbDeviceRegistry();

	protected UsbServices services = null;

	//The devices by id: vendor-product@port path
	protected volatile Map<String, UsbDevice> devices = new LinkedHashMap<String, UsbDevice>();

	protected UsbDeviceRegistry() {
		try {
			services = UsbHostManager.getUsbServices();
			} catch(UsbException | RuntimeException | LinkageError exc) {
				System.err.println("USB not available: " + exc);
				}
		}

	public static UsbDeviceRegistry getInstance() {
		return INSTANCE;
		}

	public boolean isEnabled() {
		return services != null;
		}

	public void scan() throws UsbException {
		Map<String, UsbDevice> found = new LinkedHashMap<String, UsbDevice>();
		scan(services.getRootUsbHub(), "", found);
		devices = found;
		}

	protected void scan(UsbHub hub, String path, Map<String, UsbDevice> found) {
		for(Object attached : hub.getAttachedUsbDevices()) {
			UsbDevice device = (UsbDevice) attached;
			// The mask keeps the port number in 0..255 even if the byte reads as negative. Nested
			// hubs add a dot: a device on port 2 of the hub on root port 1 gets the path "1.2".
			String portPath = path + (device.getParentUsbPort().getPortNumber() & 0xff);
			if(device.isUsbHub()) scan((UsbHub) device, portPath + ".", found);
			else {
				UsbDeviceDescriptor descriptor = device.getUsbDeviceDescriptor();
				// Each id is built as four hex digits per id, so vendor 0x16c0 and product 0x05df
				// on port 1 give "16c0-05df@1". Hubs get no entry, and the LinkedHashMap keeps the
				// order of the walk for getDeviceIds.
				found.put(String.format("%04x-%04x@%s", descriptor.idVendor(), descriptor.idProduct(), portPath), device);
				}
			}
		}

	/*
	 * @return A new list of the device ids
	 */
	public List<String> getDeviceIds() {
		return new ArrayList<String>(devices.keySet());
		}

	public UsbDevice getDevice(String id) {
		return devices.get(id);
		}

	/*
	 * @return The product name the device gives, or null
	 */
	public String getProductName(UsbDevice device) {
		return getString(device, device.getUsbDeviceDescriptor().iProduct());
		}

	/*
	 * @return The vendor and product id and the strings the device gives
	 */
	public String getDescription(UsbDevice device) {
		UsbDeviceDescriptor descriptor = device.getUsbDeviceDescriptor();
		StringBuilder description = new StringBuilder(String.format("%04x:%04x", descriptor.idVendor(), descriptor.idProduct()));
		for(byte index : new byte[] { descriptor.iManufacturer(), descriptor.iProduct(), descriptor.iSerialNumber() }) {
			String text = getString(device, index);
			if(text != null) description.append(' ').append(text);
			}
		return description.toString();
		}

	protected static String getString(UsbDevice device, byte index) {
		try {
			// An index of 0 means the device has no such string, so no request is made; any
			// exception from the device read also becomes null.
			return (index != 0 ? device.getString(index) : null);
			} catch(Exception exc) {
				return null;
				}
		}
}
