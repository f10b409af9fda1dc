package com.lf.battman.hardware;

import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbDevice;

/*
 * The USB devices that this program supports
 */

public enum KnownUsbDevice {
	/**
	 * Ids are compared as unsigned 16-bit values.
	 */
	USB_HID_CHARGER(0x16c0, 0x05df, "USB HID Charger");

	protected final int vendorId;
	protected final int productId;
	protected final String name;

	KnownUsbDevice(int vendorId, int productId, String name) {
		this.vendorId = vendorId;
		this.productId = productId;
		this.name = name;
		}

	/*
	 * @return The known device with the vendor and product id of the device, or null
	 */
	public static KnownUsbDevice lookup(UsbDevice device) {
		UsbDeviceDescriptor descriptor = device.getUsbDeviceDescriptor();
		for(KnownUsbDevice known : values()) {
			// Descriptor ids are signed shorts, so masking with 0xffff makes, for example, -1
			// compare as 0xffff. The first match in declaration order wins.
			if(known.vendorId == (descriptor.idVendor() & 0xffff) && known.productId == (descriptor.idProduct() & 0xffff)) return known;
			}
		return null;
		}

	public String getName() {
		return name;
		}
}
