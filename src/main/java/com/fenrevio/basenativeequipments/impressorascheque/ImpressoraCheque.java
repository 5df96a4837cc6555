/*
 * Declares the one operation a cheque printer driver provides: print one cheque on a named port.
 */
package com.fenrevio.basenativeequipments.impressorascheque;

public interface ImpressoraCheque {

    void imprimirCheque(String portaStr, Cheque ch);
}
