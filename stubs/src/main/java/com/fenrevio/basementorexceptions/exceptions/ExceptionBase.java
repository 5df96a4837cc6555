package com.fenrevio.basementorexceptions.exceptions;

import java.util.Arrays;

/**
 * Stand-in for the maker's exceptions library, which no registry serves: a checked exception whose
 * message names its code (or its cause) and the parameters.
 */
public abstract class ExceptionBase extends Exception {

    private static final long serialVersionUID = 1L;

    protected ExceptionBase(Enum<?> code, Object... params) {
        super(code.name() + " " + Arrays.toString(params));
    }

    protected ExceptionBase(Throwable cause, Object... params) {
        super(cause + " " + Arrays.toString(params), cause);
    }
}
