/*
 * Wraps a ResultSet so column reads throw JdbcException instead of SQLException, and SQL NULL
 * comes back as Java null for numbers as well as objects. Each row is reached by calling next
 * before reading. The getters then read the current row by column label or by 1-based index. The
 * wrapper keeps the JdbcStatment that produced it, and getConnection goes through that statement
 * to reach the owning JdbcConnection.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.util.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

public class JdbcResultSet {

    /**
     * The wrapped result set; all reads and cursor moves go through it.
     */
    private final ResultSet coreRs;
    private final JdbcStatment stmt;

    JdbcResultSet(ResultSet rs, JdbcStatment stmt) {
        this.coreRs = rs;
        this.stmt = stmt;
    }

    public final ResultSet getCoreResultSet() {
        return coreRs;
    }

    public final JdbcStatment getStatement() {
        return stmt;
    }

    public JdbcConnection getConnection() {
        return getStatement().getConnection();
    }

    /**
     * Primitive JDBC getters return 0 for SQL NULL, so wasNull is checked right after the read to
     * tell a stored 0 from NULL. For example, a NULL column gives val 0, wasNull true and a null
     * Integer. No other column read may come between the two calls, since wasNull refers to the
     * last read.
     */
    public Integer getInt(String col) throws JdbcException {
        try {
            ResultSet rs = getCoreResultSet();
            int val = rs.getInt(col);
            if (rs.wasNull()) {
                return null;
            } else {
                return val;
            }
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Same NULL handling, with the column chosen by 1-based position.
     */
    public Integer getInt(int col) throws JdbcException {
        try {
            ResultSet rs = getCoreResultSet();
            int val = rs.getInt(col);
            if (rs.wasNull()) {
                return null;
            } else {
                return val;
            }
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Long counterpart of getInt, with the same wasNull test directly after the read.
     */
    public Long getLong(String col) throws JdbcException {
        try {
            ResultSet rs = getCoreResultSet();
            long val = rs.getLong(col);
            if (rs.wasNull()) {
                return null;
            } else {
                return val;
            }
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public Long getLong(int col) throws JdbcException {
        try {
            ResultSet rs = getCoreResultSet();
            long val = rs.getLong(col);
            if (rs.wasNull()) {
                return null;
            } else {
                return val;
            }
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Short counterpart of getInt; NULL becomes null rather than 0.
     */
    public Short getShort(String col) throws JdbcException {
        try {
            ResultSet rs = getCoreResultSet();
            short val = rs.getShort(col);
            if (rs.wasNull()) {
                return null;
            } else {
                return val;
            }
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public Short getShort(int col) throws JdbcException {
        try {
            ResultSet rs = getCoreResultSet();
            short val = rs.getShort(col);
            if (rs.wasNull()) {
                return null;
            } else {
                return val;
            }
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * getString already returns null for SQL NULL, so no wasNull check is needed.
     */
    public String getString(String col) throws JdbcException {
        try {
            return getCoreResultSet().getString(col);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public String getString(int col) throws JdbcException {
        try {
            return getCoreResultSet().getString(col);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * The value is a java.sql.Date returned through its java.util.Date supertype; SQL NULL gives
     * null.
     */
    public Date getDate(String col) throws JdbcException {
        try {
            return getCoreResultSet().getDate(col);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public Date getDate(int col) throws JdbcException {
        try {
            return getCoreResultSet().getDate(col);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Returns null for SQL NULL, like the other object getters.
     */
    public Timestamp getTimestamp(String col) throws JdbcException {
        try {
            return getCoreResultSet().getTimestamp(col);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public Timestamp getTimestamp(int col) throws JdbcException {
        try {
            return getCoreResultSet().getTimestamp(col);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Maps a stored constant name back to an enum, matching what JdbcStatment.set(int, Enum)
     * writes. A NULL column gives null. A name that is not an exact, case-sensitive constant makes
     * Enum.valueOf throw IllegalArgumentException, which is not wrapped in JdbcException.
     */
    public <E extends Enum<E>> E getEnum(Class<E> enumType, String col) throws JdbcException {
        String name = getString(col);
        if (name == null) {
            return null;
        } else {
            return Enum.valueOf(enumType, name);
        }
    }

    public <E extends Enum<E>> E getEnum(Class<E> enumType, int col) throws JdbcException {
        String name = getString(col);
        if (name == null) {
            return null;
        } else {
            return Enum.valueOf(enumType, name);
        }
    }

    /**
     * Advances the cursor. It starts before the first row, so this must be called once before any
     * read; false means there are no further rows.
     */
    public boolean next() throws JdbcException {
        try {
            return getCoreResultSet().next();
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public boolean isClosed() throws JdbcException {
        try {
            return getCoreResultSet().isClosed();
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Closes only this result set; the statement and connection stay open and are closed
     * separately.
     */
    public void close() throws JdbcException {
        try {
            getCoreResultSet().close();
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }
}
