package com.fenrevio.basementorexceptions.exceptions.impl.ioexception;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Stand-in for the maker's exceptions library, which no registry serves.
 */
public class ExceptionIO extends ExceptionBase {

    private static final long serialVersionUID = 1L;

    public ExceptionIO(Throwable cause, Object... params) {
        super(cause, params);
    }
}
