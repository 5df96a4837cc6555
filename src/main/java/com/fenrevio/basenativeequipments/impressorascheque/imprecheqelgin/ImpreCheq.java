/*
 * Binds the native Imprecheq library through JNA. ImpressoraChequeElgin opens a port, sets the
 * numbered fields, prints, then closes.
 */
package com.fenrevio.basenativeequipments.impressorascheque.imprecheqelgin;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;

interface ImpreCheq extends Library {

    /**
     * The library is loaded once, when the interface is first initialised.
     */
    ImpreCheq INSTANCE = Native.loadLibrary((Platform.isWindows() ? "Imprecheq" : "Imprecheq"), ImpreCheq.class);

    int Imprecheq_Abre(int numeroPorta);

    void Imprecheq_CampoCheque(int porta, int codCampo, String valor);

    void Imprecheq_ImprimeCheque(int porta);

    void Imprecheq_Fecha(int porta);

}
