package com.fenrevio.basementorexceptions.exceptions.impl.comunicadorpostoscombustiveis;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Stand-in for the maker's exceptions library, which no registry serves.
 */
public class ExceptionComunicadorPostosCombustiveis extends ExceptionBase {

    private static final long serialVersionUID = 1L;

    public ExceptionComunicadorPostosCombustiveis(EnumComunicadorPostosCombustiveis code, Object... params) {
        super(code, params);
    }
}
