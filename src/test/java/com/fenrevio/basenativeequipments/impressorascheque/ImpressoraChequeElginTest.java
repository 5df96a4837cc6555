/*
 * Prints a cheque through the Elgin driver from ImpressoraChequeFactory and checks the exact calls
 * and their order in the log the driver writes. The expected sequence is: open the port, set five
 * fields, print, close, each on the handle that the open call returned. The log is deleted before
 * each test, so a missing file means the driver was never called.
 */
package com.fenrevio.basenativeequipments.impressorascheque;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The stand-in Elgin driver in stubs/ records each call it receives in the file CHEQUE_STANDIN_LOG names.
 */
class ImpressoraChequeElginTest {

    /**
     * Path.of throws if CHEQUE_STANDIN_LOG is unset, so the class fails to initialize without it.
     */
    private static final Path DRIVER_LOG = Path.of(System.getenv("CHEQUE_STANDIN_LOG"));

    private static Cheque cheque() throws Exception {
        Cheque cheque = new Cheque();
        cheque.setNrBanco("757");
        cheque.setValor(1234.5);
        cheque.setFavorecido("Fulano de Tal");
        cheque.setCidade("Itauna");
        cheque.setData(new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-05"));
        return cheque;
    }

    @BeforeEach
    void limpaORegistroDoDriver() throws Exception {
        Files.deleteIfExists(DRIVER_LOG);
    }

    @Test
    void elginSendsTheFieldsOnThePortTheDriverOpened() throws Exception {
        ImpressoraChequeFactory.getImpreChequeElgin().imprimirCheque("3", cheque());

        List<String> chamadas = Files.readAllLines(DRIVER_LOG);
        String abre = chamadas.get(0);
        assertEquals("Imprecheq_Abre porta=3", abre.substring(0, abre.indexOf(" handle=")));
        // "handle=" is 7 characters long, so this takes the rest of the open line, the value every
        // later call must use as its port.
        String porta = abre.substring(abre.indexOf("handle=") + 7);
        // Fields 0 to 4 are payee, city, bank, amount and date. The amount 1234.5 becomes 123450,
        // in cents with no separators, and the date is sent as day, month and two-digit year.
        assertEquals(List.of(abre,
                "Imprecheq_CampoCheque porta=" + porta + " campo=0 valor=Fulano de Tal",
                "Imprecheq_CampoCheque porta=" + porta + " campo=1 valor=Itauna",
                "Imprecheq_CampoCheque porta=" + porta + " campo=2 valor=757",
                "Imprecheq_CampoCheque porta=" + porta + " campo=3 valor=123450",
                "Imprecheq_CampoCheque porta=" + porta + " campo=4 valor=050326",
                "Imprecheq_ImprimeCheque porta=" + porta,
                "Imprecheq_Fecha porta=" + porta), chamadas);
    }

    @Test
    void elginRefusesAPortThatIsNotABareNumberBeforeCallingTheDriver() throws Exception {
        Cheque cheque = cheque();
        assertThrows(RuntimeException.class, () -> ImpressoraChequeFactory.getImpreChequeElgin().imprimirCheque("COM3", cheque));
        assertFalse(Files.exists(DRIVER_LOG));
    }
}
