/*
 * Prints one cheque on an Elgin printer through the ImpreCheq native library. The port text is
 * parsed to an integer and opened. The value the open call returns is then the port handle for
 * every later call. Five fields are set by code (payee, city, bank, amount, date), then the cheque
 * is printed and the port closed. The amount goes out as cents digits and the date as ddMMyy.
 */
package com.fenrevio.basenativeequipments.impressorascheque.imprecheqelgin;

import com.fenrevio.basenativeequipments.impressorascheque.Cheque;
import com.fenrevio.basenativeequipments.impressorascheque.ImpressoraCheque;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImpressoraChequeElgin implements ImpressoraCheque {

    @Override
    public void imprimirCheque(final String portaStr, final Cheque ch) {
        // The working directory becomes java.library.path before ImpreCheq.INSTANCE is first
        // touched, so the property is set before the library loads.
        String myLibraryPath = System.getProperty("user.dir");
        System.setProperty("java.library.path", myLibraryPath);
        Integer porta = null;
        try {
            // A null or non-numeric port such as "COM2" raises NumberFormatException, which is
            // rethrown with a message asking for the bare number.
            porta = Integer.valueOf(portaStr);
        } catch (Exception ex) {
            throw new RuntimeException("Porta invalida. No caso da Elgin, informe apenas o numero da porta. Exemplo, informe 2 se for COM2", ex);
        }
        System.out.println("Iniciando impressao cheque na porta " + porta);
        ImpreCheq i = ImpreCheq.INSTANCE;
        // The result of Imprecheq_Abre replaces the parsed number, and every later call uses it;
        // it is not checked.
        porta = i.Imprecheq_Abre(porta);
        System.out.println("Abrindo porta " + porta);

        // Field codes by position: 0 payee, 1 city, 2 bank number, 3 amount, 4 date. Values are
        // passed as they are, nulls included.
        i.Imprecheq_CampoCheque(porta, 0, ch.getFavorecido());
        System.out.println("Favorecido " + ch.getFavorecido());

        i.Imprecheq_CampoCheque(porta, 1, ch.getCidade());
        System.out.println("Cidade " + ch.getCidade());

        i.Imprecheq_CampoCheque(porta, 2, ch.getNrBanco());
        System.out.println("Nr Banco" + ch.getNrBanco());
        i.Imprecheq_CampoCheque(porta, 3, formataValor(ch.getValor()));
        System.out.println("Valor " + formataValor(ch.getValor()));
        i.Imprecheq_CampoCheque(porta, 4, formataData(ch.getData()));
        System.out.println("Data " + formataData(ch.getData()));
        i.Imprecheq_ImprimeCheque(porta);
        System.out.println("fechando porta " + porta);
        i.Imprecheq_Fecha(porta);
    }

    /**
     * The default DecimalFormat groups thousands. 1234.5 becomes "1,234.50" or "1.234,50"
     * depending on locale, and stripping both separators gives "123450" either way.
     */
    private String formataValor(final Double valor) {
        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        String dx = df.format(valor);
        dx = dx.replaceAll(",", "");
        dx = dx.replaceAll("\\.", "");
        return dx;
    }

    /**
     * Day, month and two-digit year, six digits with no separators.
     */
    private String formataData(final Date data) {
        return new SimpleDateFormat("ddMMyy").format(data);
    }
}
