package com.fenrevio.basenativeequipments.impressorascheque.bematech;

import com.sun.jna.Native;
import com.fenrevio.basenativeequipments.impressorascheque.Cheque;
import com.fenrevio.basenativeequipments.impressorascheque.ImpressoraCheque;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImpressoraChequeBematech implements ImpressoraCheque {

    static String LIBRARY_NAME = "BEMADP32";

    @Override
    public void imprimirCheque(final String porta, final Cheque ch) {
        // The library is loaded again on every call. Loading fails with an error if BEMADP32 is
        // not on the native search path.
        Bematech lib = Native.load(LIBRARY_NAME, Bematech.class);
        // Status codes are only printed, so printing and closing still run after a failed open.
        int iRetorno = lib.Bematech_DP_IniciaPorta(porta);
        System.out.println("BEMATECH: Retorno conexao(Abre porta): "+porta+" retorno comando: " + iRetorno);

        // The bank code is the cheque's own, so the driver uses that bank's layout. A null payee
        // becomes "", but city and date are passed as they are.
        iRetorno = lib.Bematech_DP_ImprimeCheque(ch.getNrBanco(), formataValor(ch.getValor()), (ch.getFavorecido() != null ? ch.getFavorecido() : ""), ch.getCidade(), formataData(ch.getData()), "");
        System.out.println("BEMATECH: Retorno impressao: " + iRetorno);

        // Finaliza conexao com a porta
        iRetorno = lib.Bematech_DP_FechaPorta(porta);
        System.out.println("BEMATECH: Retorno conexao(Fecha Porta):  "+porta+" retorno comando: " + iRetorno);
    }

    /**
     * Keeps the default locale's grouping and decimal marks, e.g. 1234.5 -> "1,234.50" in an
     * English locale.
     */
    private String formataValor(final Double valor) {
        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        return df.format(valor);
    }

    /**
     * Eight digits with no separators: day, month, four-digit year.
     */
    private String formataData(final Date data) {
        return new SimpleDateFormat("ddMMyyyy").format(data);
    }
}
