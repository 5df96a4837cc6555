/*
 * Drives a USB thermal printer by sending it raw bytes. A subclass supplies the start-up command
 * bytes and a map of extra values. configure must run first: it looks up the device by serial
 * number through USBConnectedDevices and marks the instance as configured only if a device was
 * found. print then claims the first interface of the device's active configuration and opens the
 * pipe of that interface's first endpoint. It merges the subclass values into the caller's map,
 * formats the text with ToolStringFormater, sends the start-up bytes and the text, and always
 * removes the listener, closes the pipe and releases the interface.
 */
package com.fenrevio.basenativeequipments.thermalprinter;

import com.fenrevio.basementorexceptions.exceptions.impl.hardware.EnumExcepHardware;
import com.fenrevio.basementorexceptions.exceptions.impl.hardware.ExceptionHardware;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.EnumExcepInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementortools.tools.stringformat.ToolStringFormater;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.usb.UsbConfiguration;
import javax.usb.UsbDevice;
import javax.usb.UsbDisconnectedException;
import javax.usb.UsbEndpoint;
import javax.usb.UsbException;
import javax.usb.UsbInterface;
import javax.usb.UsbInterfacePolicy;
import javax.usb.UsbNotActiveException;
import javax.usb.UsbNotOpenException;
import javax.usb.UsbPipe;
import javax.usb.event.UsbPipeDataEvent;
import javax.usb.event.UsbPipeErrorEvent;
import javax.usb.event.UsbPipeListener;

public abstract class ThermalPrinter {

    /**
     * The device and the configured flag are set by configure and read by every later print call.
     */
    private UsbDevice device;
    private boolean configured = false;

    /**
     * Sent as its own transfer before the text on every print call.
     */
    public abstract byte[] getInitializeCommander();

    /**
     * Copied into the caller's map with putAll, so these entries overwrite caller values that have
     * the same keys.
     */
    public abstract HashMap<String, String> getAll();

    public void configure(final String serial) throws IOException, ExceptionInvalidData, ExceptionHardware {
        try {
            if (serial == null || serial.isEmpty()) {
                // A null or empty serial is rejected before any USB access.
                throw new ExceptionInvalidData(EnumExcepInvalidData.DADOS_INVALIDOS, new Object[]{"Nr. de serie da impressora nÃ£o informado."});
            }
            // getByNumeroSerie returns null when no device matches. configured is then false, so
            // print refuses to run.
            this.device = USBConnectedDevices.getByNumeroSerie(serial);
            this.configured = this.device != null;
        } catch (UsbException ex) {
            // Checked USB and encoding errors from the lookup are rethrown as ExceptionHardware.
            throw new ExceptionHardware(ex);
        } catch (UnsupportedEncodingException ex) {
            throw new ExceptionHardware(ex);
        }
    }

    public void print(final String text, final Map<String, String> otherParams) throws ExceptionHardware {
        if (!configured) {
            throw new ExceptionHardware(EnumExcepHardware.DISPOSITIVO_NAO_CONFIGURADO, new Object[]{"Impressora/Printer"});
        }
        UsbPipe pipe = null;
        UsbInterface iface = null;
        UsbPipeListener listener = null;
        try {

            UsbConfiguration configuration = device.getActiveUsbConfiguration();
            // Only interface 0 is used; an empty interface list throws IndexOutOfBoundsException,
            // which is not caught here.
            iface = (UsbInterface) configuration.getUsbInterfaces().get(0);
            // Answers true for every interface, so the claim is forced even if another driver
            // holds the interface.
            UsbInterfacePolicy forceClaim = (UsbInterface usbInterface) -> true;
            if (!iface.isClaimed()) {
                iface.claim(forceClaim);
            }
            // The first endpoint is taken as the one the data is written to.
            final UsbEndpoint endpoint = (UsbEndpoint) iface.getUsbEndpoints().get(0);
            pipe = endpoint.getUsbPipe();
            // The listener only writes pipe events to stdout. It is removed again below.
            listener = new UsbPipeListener() {

                @Override
                public void errorEventOccurred(UsbPipeErrorEvent event) {

                    UsbException error = event.getUsbException();
                    System.out.println(error);
                }

                @Override
                public void dataEventOccurred(UsbPipeDataEvent event) {

                    final byte[] data = event.getData();
                    System.out.println("Size: " + data.length);
                    for (final byte b : data) {
                        // Masking with 0xFF makes a negative byte positive before padding: byte -1
                        // gives 255 and "11111111"; byte 5 gives "101", padded to "00000101".
                        String bits = String.format("%8s", Integer.toBinaryString(b & 0xFF)).replace(' ', '0');
                        System.out.println(b + "=" + bits);
                    }
                }

            };
            pipe.addUsbPipeListener(listener);

            pipe.open();
            // This writes into the caller's map, so otherParams must be non-null and modifiable.
            otherParams.putAll(getAll());
            String toPrint = ToolStringFormater.format(text, otherParams);
            // syncSubmit blocks until each transfer ends, so the start-up bytes always reach the
            // pipe before the text.
            pipe.syncSubmit(getInitializeCommander());
            // getBytes uses the platform's default charset, so the bytes for non-ASCII text depend
            // on the machine.
            pipe.syncSubmit(toPrint.getBytes());
        } catch (IllegalArgumentException ex) {
            throw new ExceptionHardware(ex);
        } catch (UsbDisconnectedException ex) {
            throw new ExceptionHardware(ex);
        } catch (UsbException ex) {
            throw new ExceptionHardware(ex);
        } catch (UsbNotActiveException ex) {
            throw new ExceptionHardware(ex);
        } catch (UsbNotOpenException ex) {
            throw new ExceptionHardware(ex);
        } finally {
            // The pipe is closed, if it was opened, before the interface is released. Failures here
            // are only logged, so they never replace an exception thrown in the try block.
            try {
                if (pipe != null) {
                    pipe.removeUsbPipeListener(listener);
                    if (pipe.isOpen()) {
                        pipe.close();
                    }
                }
                if (iface != null) {
                    // The interface is released even when it was already claimed before this call
                    // and the claim step was skipped.
                    iface.release();
                }
            } catch (UsbException ex) {
                Logger.getLogger(ThermalPrinter.class.getName()).log(Level.SEVERE, null, ex);
            } catch (UsbNotActiveException ex) {
                Logger.getLogger(ThermalPrinter.class.getName()).log(Level.SEVERE, null, ex);
            } catch (UsbNotOpenException ex) {
                Logger.getLogger(ThermalPrinter.class.getName()).log(Level.SEVERE, null, ex);
            } catch (UsbDisconnectedException ex) {
                Logger.getLogger(ThermalPrinter.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }

}
