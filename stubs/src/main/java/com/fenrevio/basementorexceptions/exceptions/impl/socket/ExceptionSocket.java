package com.fenrevio.basementorexceptions.exceptions.impl.socket;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Stand-in for the maker's exceptions library, which no registry serves.
 */
public class ExceptionSocket extends ExceptionBase {

    private static final long serialVersionUID = 1L;

    public ExceptionSocket(EnumExcepSocket code, Object... params) {
        super(code, params);
    }
}
