/*
 * Walks the javax.usb device tree depth first from the root hub, descending into each hub's
 * attached devices. listAll collects a descriptor for every non-hub device that has both a
 * manufacturer and a product string index, and skips any device that throws while being read.
 * getByNumeroSerie returns the first non-hub device whose serial number matches ignoring case, or
 * null if none matches. Unlike listAll, it lets USB and encoding errors propagate to the caller.
 */
package com.fenrevio.basenativeequipments.thermalprinter;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbServices;

public class USBConnectedDevices {

    /**
     * Holds the manufacturer and product names as read from the device, its serial number, and the
     * raw string-descriptor indexes behind the names.
     */
    public static class USBConnectedDevice {

        private String product;
        private String manufacter;
        private String serialNumber;
        /**
         * A string-descriptor index, not a name; dumpName never stores 0 here.
         */
        private byte iManufacturer;
        private byte iProduct;

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getManufacter() {
            return manufacter;
        }

        public void setManufacter(String manufacter) {
            this.manufacter = manufacter;
        }

        public byte getiManufacturer() {
            return iManufacturer;
        }

        public void setiManufacturer(byte iManufacturer) {
            this.iManufacturer = iManufacturer;
        }

        public byte getiProduct() {
            return iProduct;
        }

        public void setiProduct(byte iProduct) {
            this.iProduct = iProduct;
        }

        @Override
        public String toString() {
            return "Fabricante: " + this.manufacter
                    + ", Produto: " + this.product
                    + ", Nr. SÃ©rie: " + this.serialNumber;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }
    }

    /**
     * Returns an empty list when no qualifying device is attached.
     */
    public static List<USBConnectedDevice> listAll() throws UsbException {
        List<USBConnectedDevice> devices = new LinkedList<>();
        UsbServices services = UsbHostManager.getUsbServices();
        processDevice(services.getRootUsbHub(), devices);
        return devices;
    }

    public static UsbDevice getByNumeroSerie(final String numeroSerie) throws UsbException, UnsupportedEncodingException {
        UsbServices services = UsbHostManager.getUsbServices();
        return getDevice(services.getRootUsbHub(), numeroSerie);
    }

    /**
     * Hubs are never matched themselves; the search stops at the first match, in the order each
     * hub lists its devices.
     */
    private static UsbDevice getDevice(final UsbDevice device, final String numeroSerie) throws UsbException, UnsupportedEncodingException {
        UsbDevice found = null;
        if (device.isUsbHub()) {
            final UsbHub hub = (UsbHub) device;
            for (Iterator i = hub.getAttachedUsbDevices().iterator(); i.hasNext();) {
                final UsbDevice child = (UsbDevice) i.next();
                found = getDevice(child, numeroSerie);
                if (found != null) {
                    return found;
                }
            }
        } else {
            // A device without a serial string is passed over, and a null numeroSerie matches
            // nothing, because equalsIgnoreCase(null) is false.
            if (device.getSerialNumberString() != null && device.getSerialNumberString().equalsIgnoreCase(numeroSerie)) {
                found = device;
            }
        }
        return found;
    }

    private static void processDevice(UsbDevice device, List<USBConnectedDevice> devices) {
        if (device.isUsbHub()) {
            final UsbHub hub = (UsbHub) device;
            for (Iterator i = hub.getAttachedUsbDevices().iterator(); i.hasNext();) {
                final UsbDevice child = (UsbDevice) i.next();
                processDevice(child, devices);
            }
        } else {
            try {
                dumpName(device, devices);
            } catch (Exception e) {
                System.err.println("Ignoring problematic device: " + e);
                e.printStackTrace();
            }
        }
    }

    private static void dumpName(UsbDevice device, List<USBConnectedDevice> devices) throws UnsupportedEncodingException, UsbException {
        final UsbDeviceDescriptor desc = device.getUsbDeviceDescriptor();
        final byte iManufacturer = desc.iManufacturer();
        final byte iProduct = desc.iProduct();
        // A device missing either index is left out; for example, iManufacturer 1 with iProduct 0
        // is skipped.
        if (iManufacturer != 0 && iProduct != 0) {
            USBConnectedDevice us = new USBConnectedDevice();
            // getString reads the string descriptor at that index from the device itself.
            us.setManufacter(device.getString(iManufacturer));
            us.setProduct(device.getString(iProduct));
            // May store null when the device reports no serial string.
            us.setSerialNumber(device.getSerialNumberString());
            us.setiManufacturer(iManufacturer);
            us.setiProduct(iProduct);
            devices.add(us);
        }
    }

}
