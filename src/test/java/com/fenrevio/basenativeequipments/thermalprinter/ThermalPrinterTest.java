/*
 * Tests HSPOSThermalKioskPrinter and USBConnectedDevices against the USB printer that
 * StandInUsbServices serves, in a fixed order. First come the refusals before and after a bad
 * configure, then the device listing, then one print whose bytes are read back from the pipe.
 * Order 3 compares the pipe's whole buffer, which is never cleared. Earlier tests must therefore
 * submit nothing, and any new test that prints must run after it.
 */
package com.fenrevio.basenativeequipments.thermalprinter;

import com.fenrevio.basementorexceptions.exceptions.impl.hardware.ExceptionHardware;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basenativeequipments.thermalprinter.hsposthermalkioskprinter.HSPOSThermalKioskPrinter;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.usb.StandInUsbServices;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The USB printer is the stand-in of stubs/, whose pipe records what it is sent. The printer is a
 * singleton, so the test that needs it unconfigured runs first.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ThermalPrinterTest {

    @Test
    @Order(1)
    void refusesToPrintBeforeConfigureAndAnEmptyOrUnknownSerial() throws Exception {
        HSPOSThermalKioskPrinter printer = HSPOSThermalKioskPrinter.get();
        ExceptionHardware naoConfigurada = assertThrows(ExceptionHardware.class, () -> printer.print("x", new HashMap<>()));
        // An ExceptionBase message starts with its code's name, so contains finds the code.
        assertTrue(naoConfigurada.getMessage().contains("DISPOSITIVO_NAO_CONFIGURADO"));
        assertThrows(ExceptionInvalidData.class, () -> printer.configure(""));

        // configure accepts an unknown serial; the failure comes only at print, with the same code
        // as having no configuration at all.
        printer.configure("NAOCONECTADA");
        ExceptionHardware desconhecida = assertThrows(ExceptionHardware.class, () -> printer.print("x", new HashMap<>()));
        assertTrue(desconhecida.getMessage().contains("DISPOSITIVO_NAO_CONFIGURADO"));
    }

    @Test
    @Order(2)
    void listsTheConnectedPrinter() throws Exception {
        List<USBConnectedDevices.USBConnectedDevice> devices = USBConnectedDevices.listAll();
        assertEquals(1, devices.size());
        assertEquals(StandInUsbServices.MANUFACTURER, devices.get(0).getManufacter());
        assertEquals(StandInUsbServices.PRODUCT, devices.get(0).getProduct());
        assertEquals(StandInUsbServices.SERIAL_NUMBER, devices.get(0).getSerialNumber());
    }

    @Test
    @Order(3)
    void printsTheInitCommandThenTheTextWithItsPlaceholdersFilled() throws Exception {
        HSPOSThermalKioskPrinter printer = HSPOSThermalKioskPrinter.get();
        // The lowercase serial checks that matching it against the device's serial ignores case.
        printer.configure(StandInUsbServices.SERIAL_NUMBER.toLowerCase());
        Map<String, String> valores = new HashMap<>();
        valores.put("valor", "7,69");

        printer.print("${bold}Total: ${valor}${line_feed}${full_cut}", valores);

        // Only ${valor} is filled from valores; the other placeholders become control bytes around
        // the text, so any change to them, or to the bytes sent before the text, changes this
        // array.
        byte[] esperado = {0x1B, 0x40, 0x1B, 0x21, 0x08, 'T', 'o', 't', 'a', 'l', ':', ' ', '7', ',', '6', '9', 0x0A, 0x1D, 0x56, 0x00};
        assertArrayEquals(esperado, StandInUsbServices.getPrinted());
    }
}
