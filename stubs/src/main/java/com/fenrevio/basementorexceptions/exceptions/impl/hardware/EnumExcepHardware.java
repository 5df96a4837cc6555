package com.fenrevio.basementorexceptions.exceptions.impl.hardware;

/**
 * Stand-in for the maker's exceptions library, which no registry serves.
 */
public enum EnumExcepHardware {
    DISPOSITIVO_NAO_CONFIGURADO
}
