package com.fenrevio.basementorexceptions.exceptions.impl.socket;

/**
 * Stand-in for the maker's exceptions library, which no registry serves.
 */
public enum EnumExcepSocket {
    SOCKET_DESCONECTADO,
    COMANDO_INVALIDO
}
