package com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao;

/**
 * Stand-in for the maker's exceptions library, which no registry serves: unchecked, since it is
 * thrown from methods that do not declare it.
 */
public class ExceptionErroProgramacao extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ExceptionErroProgramacao(String message) {
        super(message);
    }
}
