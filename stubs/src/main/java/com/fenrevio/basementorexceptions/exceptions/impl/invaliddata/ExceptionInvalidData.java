package com.fenrevio.basementorexceptions.exceptions.impl.invaliddata;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Stand-in for the maker's exceptions library, which no registry serves.
 */
public class ExceptionInvalidData extends ExceptionBase {

    private static final long serialVersionUID = 1L;

    public ExceptionInvalidData(EnumExcepInvalidData code, Object... params) {
        super(code, params);
    }
}
