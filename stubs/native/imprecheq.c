/*
 * Stand-in for the Elgin cheque printer's driver (libImprecheq.so), not the real driver: it prints
 * nothing and records each call, with the port and the cheque's fields, through standin_log.
 */
#include "standin_log.h"

static int next_handle = 100;

int Imprecheq_Abre(int numeroPorta) {
    int handle = next_handle++;
    standin_log("Imprecheq_Abre porta=%d handle=%d", numeroPorta, handle);
    return handle;
}

void Imprecheq_CampoCheque(int porta, int codCampo, const char *valor) {
    standin_log("Imprecheq_CampoCheque porta=%d campo=%d valor=%s", porta, codCampo, valor ? valor : "(null)");
}

void Imprecheq_ImprimeCheque(int porta) {
    standin_log("Imprecheq_ImprimeCheque porta=%d", porta);
}

void Imprecheq_Fecha(int porta) {
    standin_log("Imprecheq_Fecha porta=%d", porta);
}
