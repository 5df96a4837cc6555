package com.fenrevio.basementorexceptions.exceptions.impl.hardware;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Stand-in for the maker's exceptions library, which no registry serves.
 */
public class ExceptionHardware extends ExceptionBase {

    private static final long serialVersionUID = 1L;

    public ExceptionHardware(EnumExcepHardware code, Object... params) {
        super(code, params);
    }

    public ExceptionHardware(Throwable cause, Object... params) {
        super(cause, params);
    }
}
