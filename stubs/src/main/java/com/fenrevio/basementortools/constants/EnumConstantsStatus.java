package com.fenrevio.basementortools.constants;

/**
 * Stand-in for the maker's tools library, which no registry serves.
 */
public enum EnumConstantsStatus {
    SUCESSO,
    ERRO
}
