/*
 * Manual entry point: builds a sample cheque and prints it through the factory's Elgin printer on
 * port "3".
 */
package com.fenrevio.basenativeequipments.impressorascheque.imprecheqelgin;

import com.fenrevio.basenativeequipments.impressorascheque.Cheque;
import com.fenrevio.basenativeequipments.impressorascheque.ImpressoraChequeFactory;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImpreCheqTester {

    public static void main(String[] args) {
        Cheque ch = new Cheque();
        ch.setCidade("Itauna");
        ch.setData(new Date());
        ch.setFavorecido("Fulano de Tal");
        ch.setNrBanco("757");
        ch.setValor(100.00);
        // For ImpressoraChequeElgin, the port must be a plain integer string such as "3"; a name
        // such as "COM3" fails to parse.
        ImpressoraChequeFactory.getImpreChequeElgin().imprimirCheque("3", ch);
    }

    private static String formataData(Date data) {
        return new SimpleDateFormat("ddMMyy").format(data);
    }

    /**
     * Two decimals, then both separators are stripped, so 100.0 gives "100.00" or "100,00" and
     * then "10000", the amount in cents.
     */
    private static String formataValor(Double valor) {
        DecimalFormat df = new DecimalFormat("0.00");
        String dx = df.format(valor);
        dx = dx.replaceAll(",", "");
        dx = dx.replaceAll("\\.", "");
        return dx;
    }
}
