/*
 * Stand-in for a javax.usb implementation (usb4java), for machines without a USB bus. Its root hub
 * lists the devices named in the system property stub.usb.devices, read at each call:
 * vid:pid[:product] entries split by "," (hex ids; without a product the device gives none).
 */

package usbstub;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbHub;
import javax.usb.UsbPort;
import javax.usb.UsbServices;
import javax.usb.event.UsbServicesListener;

public class UsbServicesStub implements UsbServices {

	public UsbHub getRootUsbHub() {
		List<UsbDevice> devices = new ArrayList<UsbDevice>();
		UsbHub root = proxy(UsbHub.class, (name, args) -> {
			if(name.equals("getAttachedUsbDevices")) return devices;
			return name.equals("isRootUsbHub") || name.equals("isUsbHub");
			});
		for(String entry : System.getProperty("stub.usb.devices", "").split(",")) {
			if(entry.isBlank()) continue;
			String[] parts = entry.trim().split(":", 3);
			String product = (parts.length > 2 ? parts[2] : null);
			byte portNumber = (byte) (devices.size() + 1);
			UsbPort port = proxy(UsbPort.class, (name, args) -> name.equals("getPortNumber") ? portNumber : root);
			UsbDeviceDescriptor descriptor = proxy(UsbDeviceDescriptor.class, (name, args) -> {
				switch(name) {
					case "idVendor": return (short) Integer.parseInt(parts[0], 16);
					case "idProduct": return (short) Integer.parseInt(parts[1], 16);
					case "iProduct": return (byte) (product != null ? 2 : 0);
					default: return (byte) 0;
					}
				});
			devices.add(proxy(UsbDevice.class, (name, args) -> {
				switch(name) {
					case "getUsbDeviceDescriptor": return descriptor;
					case "getParentUsbPort": return port;
					case "getString": return ((Byte) args[0] == 2 ? product : null);
					default: return false;
					}
				}));
			}
		return root;
		}

	protected interface Handler {
		Object call(String name, Object[] args);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T proxy(Class<T> type, Handler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
			(proxy, method, args) -> handler.call(method.getName(), args));
		}

	/**
	 * Listeners are ignored here, so no attach or detach events ever reach them, unlike a real
	 * javax.usb implementation, which notifies registered listeners when devices are connected or
	 * removed.
	 */
	public void addUsbServicesListener(UsbServicesListener listener) {}
	public void removeUsbServicesListener(UsbServicesListener listener) {}
	public String getApiVersion() { return "1.0.2"; }
	public String getImpVersion() { return "stub"; }
	public String getImpDescription() { return "USB stand-in listing the devices of stub.usb.devices"; }
}
