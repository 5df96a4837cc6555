/*
 * Creates the Elgin cheque printer driver, returning a new ImpressoraChequeElgin on each call.
 */
package com.fenrevio.basenativeequipments.impressorascheque;

import com.fenrevio.basenativeequipments.impressorascheque.imprecheqelgin.ImpressoraChequeElgin;

public class ImpressoraChequeFactory {

    public static ImpressoraCheque getImpreChequeElgin() {
        return new ImpressoraChequeElgin();
    }
}
