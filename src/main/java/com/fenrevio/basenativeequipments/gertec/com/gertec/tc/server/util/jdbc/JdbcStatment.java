/*
 * Wraps a PreparedStatement so parameter binding and execution throw JdbcException, and remembers
 * the JdbcConnection it was prepared on. Parameters are bound with the typed set overloads, which
 * all pass through setObject, before executeQuery or execute runs the statement. Results come back
 * as a JdbcResultSet tied to this statement.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.util.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class JdbcStatment {

    private final PreparedStatement coreStmt;
    private final JdbcConnection connection;

    JdbcStatment(PreparedStatement coreStmt, JdbcConnection connection) {
        this.coreStmt = coreStmt;
        this.connection = connection;
    }

    public final PreparedStatement getCoreStatement() {
        return coreStmt;
    }

    public final JdbcConnection getConnection() {
        return connection;
    }

    /**
     * Parameter indexes are 1-based; setObject lets the driver choose the SQL type from the Java
     * type of obj.
     */
    private void privateSet(int index, Object obj) throws JdbcException {
        try {
            getCoreStatement().setObject(index, obj);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public void set(int index, Short s) {
        privateSet(index, s);
    }

    public void set(int index, Integer i) {
        privateSet(index, i);
    }

    public void set(int index, String str) {
        privateSet(index, str);
    }

    /**
     * Stores the constant's name as a string, which JdbcResultSet.getEnum turns back into the
     * constant.
     */
    public void set(int index, Enum<?> e) {
        set(index, e.name());
    }

    public void set(int index, Date date) {
        privateSet(index, date);
    }

    public JdbcResultSet executeQuery() throws JdbcException {
        try {
            return new JdbcResultSet(getCoreStatement().executeQuery(), this);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public JdbcResultSet getGeneratedKeys() throws JdbcException {
        try {
            ResultSet rs = getCoreStatement().getGeneratedKeys();
            return new JdbcResultSet(rs, this);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public boolean isClosed() throws JdbcException {
        try {
            return getCoreStatement().isClosed();
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Returns true when the first result is a result set, and false for an update count or no
     * result.
     */
    public boolean execute() throws JdbcException {
        try {
            return getCoreStatement().execute();
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Per JDBC, closing the statement also closes any result set it currently has open; the
     * connection stays open.
     */
    public void close() throws JdbcException {
        try {
            getCoreStatement().close();
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }
}
