/*
 * Unchecked wrapper that the JDBC helpers throw in place of SQLException, keeping the original
 * exception as its cause.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.util.jdbc;

import java.sql.SQLException;

public class JdbcException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JdbcException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns the vendor error code for an SQLException cause, else -1, for example after a driver
     * class failed to load.
     */
    public int getErrorCode() {
        if (getCause() instanceof SQLException) {
            SQLException cause = (SQLException) getCause();
            return cause.getErrorCode();
        }
        return -1;
    }
}
