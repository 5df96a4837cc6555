package com.fenrevio.basementorlogger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the maker's logger, which no registry serves: logs through java.util.logging.
 */
public class TLogger {

    private final Logger logger;

    private TLogger(Class<?> owner) {
        this.logger = Logger.getLogger(owner.getName());
    }

    public static TLogger get(Class<?> owner) {
        return new TLogger(owner);
    }

    public void error(Throwable error) {
        logger.log(Level.SEVERE, String.valueOf(error.getMessage()), error);
    }
}
