package com.fenrevio.basementorexceptions.exceptions.impl.invaliddata;

/**
 * Stand-in for the maker's exceptions library, which no registry serves.
 */
public enum EnumExcepInvalidData {
    DADOS_INVALIDOS
}
