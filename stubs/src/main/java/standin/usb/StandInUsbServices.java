/*
 * Serves a root hub with one attached printer built from dynamic proxies. Bytes passed to
 * syncSubmit on its pipe go into a static buffer that every instance shares, which getPrinted
 * returns and nothing clears.
 */
package standin.usb;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.usb.UsbConfiguration;
import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbEndpoint;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.UsbNotOpenException;
import javax.usb.UsbPipe;
import javax.usb.UsbServices;
import javax.usb.event.UsbServicesListener;

/**
 * Stand-in for a USB thermal printer, not a real javax.usb implementation. javax.usb.properties
 * names this class, and its root hub holds one printer with manufacturer, product and serial
 * number strings. The first endpoint of the first interface of its active configuration has a pipe
 * that records the bytes submitted to it; getPrinted() reads them back. For a real printer, put a
 * real javax.usb implementation (such as usb4java-javax) and its javax.usb.properties in place of
 * the stubs.
 */
public class StandInUsbServices implements UsbServices {

    public static final String MANUFACTURER = "HS";
    public static final String PRODUCT = "HS-POS Kiosk Printer (stand-in)";
    public static final String SERIAL_NUMBER = "STANDIN0001";

    private static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();
    private static final String[] STRINGS = {null, MANUFACTURER, PRODUCT};

    private final UsbHub rootHub;
    private boolean claimed;
    private boolean open;

    public StandInUsbServices() {
        UsbPipe pipe = proxy(UsbPipe.class, (p, m, args) -> {
            switch (m.getName()) {
                case "open": open = true; return null;
                case "close": open = false; return null;
                case "isOpen": return open;
                case "addUsbPipeListener": case "removeUsbPipeListener": return null;
                case "syncSubmit":
                    if (!open) {
                        throw new UsbNotOpenException("Pipe is not open");
                    }
                    byte[] data = (byte[]) args[0];
                    synchronized (PRINTED) {
                        PRINTED.write(data, 0, data.length);
                    }
                    return data.length;
                // Any call not listed throws UnsupportedOperationException; a real implementation
                // would carry it to the device.
                default: throw unsupported(m.getName());
            }
        });
        UsbEndpoint endpoint = proxy(UsbEndpoint.class, (p, m, args) -> {
            if (m.getName().equals("getUsbPipe")) {
                return pipe;
            }
            throw unsupported(m.getName());
        });
        UsbInterface iface = proxy(UsbInterface.class, (p, m, args) -> {
            switch (m.getName()) {
                case "isClaimed": return claimed;
                case "claim": claimed = true; return null;
                case "release": claimed = false; return null;
                case "getUsbEndpoints": return Collections.singletonList(endpoint);
                default: throw unsupported(m.getName());
            }
        });
        UsbConfiguration configuration = proxy(UsbConfiguration.class, (p, m, args) -> {
            if (m.getName().equals("getUsbInterfaces")) {
                return Collections.singletonList(iface);
            }
            throw unsupported(m.getName());
        });
        UsbDeviceDescriptor descriptor = proxy(UsbDeviceDescriptor.class, (p, m, args) -> {
            switch (m.getName()) {
                case "iManufacturer": return (byte) 1;
                case "iProduct": return (byte) 2;
                default: throw unsupported(m.getName());
            }
        });
        UsbDevice printer = proxy(UsbDevice.class, (p, m, args) -> {
            switch (m.getName()) {
                case "isUsbHub": return false;
                case "getUsbDeviceDescriptor": return descriptor;
                // Strings come from a fixed table by index, not from the device's string
                // descriptors as in a real implementation.
                case "getString": return STRINGS[(Byte) args[0]];
                case "getSerialNumberString": return SERIAL_NUMBER;
                case "getActiveUsbConfiguration": return configuration;
                default: throw unsupported(m.getName());
            }
        });
        rootHub = proxy(UsbHub.class, (p, m, args) -> {
            switch (m.getName()) {
                case "isUsbHub": return true;
                case "getAttachedUsbDevices": return Collections.singletonList(printer);
                default: throw unsupported(m.getName());
            }
        });
    }

    /**
     * Every byte submitted to the printer's pipe so far, in order.
     */
    public static byte[] getPrinted() {
        synchronized (PRINTED) {
            return PRINTED.toByteArray();
        }
    }

    @Override
    public UsbHub getRootUsbHub() {
        return rootHub;
    }

    /**
     * Listeners are ignored, so no device attach or detach events are ever sent.
     */
    @Override
    public void addUsbServicesListener(UsbServicesListener listener) {
    }

    @Override
    public void removeUsbServicesListener(UsbServicesListener listener) {
    }

    @Override
    public String getApiVersion() {
        return "1.0.2";
    }

    @Override
    public String getImpVersion() {
        return "stand-in";
    }

    @Override
    public String getImpDescription() {
        return "Stand-in holding one USB thermal printer";
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        InvocationHandler withObjectMethods = (p, m, args) -> {
            switch (m.getName()) {
                case "toString": return type.getSimpleName() + " (stand-in)";
                case "hashCode": return System.identityHashCode(p);
                case "equals": return p == args[0];
                default: return handler.invoke(p, m, args);
            }
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, withObjectMethods));
    }

    private static UnsupportedOperationException unsupported(String method) {
        return new UnsupportedOperationException(method + " is not part of the stand-in printer");
    }
}
