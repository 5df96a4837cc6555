/*
 * Stand-in for the Bematech cheque printer's driver (libBEMADP32.so), not the real driver: it
 * prints nothing, records each call with its arguments through standin_log and answers 1 (done).
 */
#include "standin_log.h"

int Bematech_DP_IniciaPorta(const char *porta) {
    standin_log("Bematech_DP_IniciaPorta porta=%s", porta);
    return 1;
}

int Bematech_DP_ImprimeCheque(const char *banco, const char *valor, const char *favorecido,
                              const char *cidade, const char *data, const char *mensagem) {
    standin_log("Bematech_DP_ImprimeCheque banco=%s valor=%s favorecido=%s cidade=%s data=%s mensagem=%s",
                banco, valor, favorecido, cidade, data, mensagem);
    return 1;
}

int Bematech_DP_FechaPorta(const char *porta) {
    standin_log("Bematech_DP_FechaPorta porta=%s", porta);
    return 1;
}
