/*
 * Opens JDBC connections and wraps them so that SQL failures surface as the unchecked
 * JdbcException. Each getConnection overload packages its connect step as a Task and hands it to
 * execute. execute runs that task on a new thread while the caller waits on a shared TaskResult
 * for at most the timeout. The other methods reach the wrapped Connection through
 * getCoreConnection. prepareStatement ties each JdbcStatment back to this wrapper, so statements
 * and their result sets can find their connection.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.util.jdbc;

import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.util.RuntimeJarLoader;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

public class JdbcConnection {

    /**
     * The single underlying connection that every method delegates to; it is fixed at construction
     * and never replaced.
     */
    private final Connection coreConnection;

    /**
     * Mailbox shared between the waiting caller and the worker thread. Every accessor locks the
     * object, so values the worker writes are visible to the caller once it wakes.
     */
    private static class TaskResult<R> {

        private boolean complete = false;
        private R result = null;
        private Throwable error = null;

        public synchronized boolean isComplete() {
            return complete;
        }

        public synchronized void setComplete(boolean complete) {
            this.complete = complete;
        }

        public synchronized R getResult() {
            return result;
        }

        public synchronized void setResult(R result) {
            this.result = result;
        }

        public synchronized Throwable getError() {
            return error;
        }

        public synchronized void setError(Throwable error) {
            this.error = error;
        }
    }

    /**
     * Unchecked exception that execute throws when the task has not finished within the timeout.
     */
    public static class TimeoutException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        public TimeoutException(String message) {
            super(message);
        }
    }

    /**
     * Work to run on the worker thread. run declares no checked exceptions, so implementations
     * wrap them in unchecked ones such as JdbcException.
     */
    private static interface Task<R> {

        public R run();
    }

    /**
     * Runs the task on a fresh thread and blocks the caller until it finishes or the timeout in
     * milliseconds passes; a timeout of 0 waits with no limit, as Object.wait(0) does. A task
     * failure is stored and rethrown here unchanged, so a JdbcException from a connect task
     * reaches the caller as a JdbcException.
     */
    private static <R> R execute(Task<R> task, long timeout, final String timeoutMessage) throws TimeoutException, Throwable {

        final TaskResult<R> fResult = new TaskResult<R>();
        final Task<R> fTask = task;

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    R result = fTask.run();
                    fResult.setResult(result);
                } catch (Throwable t) {
                    fResult.setError(t);
                }

                synchronized (fResult) {
                    fResult.setComplete(true);
                    fResult.notify();
                }
            }
        };

        // The caller takes the lock before starting the thread, so the worker's synchronized
        // setters and its notify block until wait releases the monitor. The signal therefore
        // cannot fire before the caller is waiting.
        synchronized (fResult) {
            Thread t = new Thread(runnable);
            t.start();
            fResult.wait(timeout);

            // Checking the flag tells a finished task apart from an elapsed timeout. On timeout
            // the worker is interrupted and the caller gets TimeoutException; the interrupt only
            // requests a stop.
            if (!fResult.isComplete()) {
                t.interrupt();
                throw new TimeoutException(timeoutMessage);
            }

            // The error is checked before the result, since a failed task leaves the result null.
            Throwable error = fResult.getError();
            if (error != null) {
                throw error;
            }

            return fResult.getResult();
        }
    }

    /**
     * Loads the driver class from the given jar through the shared RuntimeJarLoader and calls the
     * Driver directly, not through DriverManager. Credentials travel as the standard user and
     * password properties. Any failure in loading, instantiating or connecting is wrapped in
     * JdbcException inside the task.
     */
    public static JdbcConnection getConnection(File jarFile, String driverClassName, String jdbcUrl, String username, String password, long timeout) throws TimeoutException, Throwable {
        final File fJarFile = jarFile;
        final String fDriverClassName = driverClassName;
        final String fUsername = username;
        final String fPassword = password;
        final String fJdbcUrl = jdbcUrl;

        Task<JdbcConnection> connectionTask = new Task<JdbcConnection>() {

            @Override
            public JdbcConnection run() {
                try {
                    RuntimeJarLoader jarLoader = RuntimeJarLoader.getInstance();
                    jarLoader.addFile(fJarFile);
                    Class<?> drvClass = jarLoader.loadClass(fDriverClassName);

                    // newInstance needs a public no-argument constructor. If the class is not a
                    // Driver, the cast throws ClassCastException, which is also wrapped below.
                    Driver driver = (Driver) drvClass.newInstance();

                    Properties props = new Properties();
                    props.put("user", fUsername);
                    props.put("password", fPassword);

                    Connection connection = driver.connect(fJdbcUrl, props);
                    return new JdbcConnection(connection);
                } catch (Exception e) {
                    throw new JdbcException(e);
                }
            }
        };

        return execute(connectionTask, timeout, "Connection timeout");
    }

    /**
     * Same as the overload above with a timeout of 0, so the caller waits for the connection with
     * no limit.
     */
    public static JdbcConnection getConnection(File jarFile, String driverClassName, String jdbcUrl, String username, String password) throws Throwable {
        return getConnection(jarFile, driverClassName, jdbcUrl, username, password, 0);
    }

    /**
     * Resolves the driver through DriverManager, so the driver must already be registered or
     * discoverable there. An SQLException is wrapped in JdbcException and rethrown by execute.
     */
    public static JdbcConnection getConnection(String jdbcUrl, String username, String password, long timeout) throws JdbcException, Throwable {
        final String fJdbcUrl = jdbcUrl;
        final String fUsername = username;
        final String fPassword = password;

        Task<JdbcConnection> connectionTask = new Task<JdbcConnection>() {
            @Override
            public JdbcConnection run() {
                try {
                    return new JdbcConnection(DriverManager.getConnection(fJdbcUrl, fUsername, fPassword));
                } catch (SQLException e) {
                    throw new JdbcException(e);
                }
            }
        };

        return execute(connectionTask, timeout, "Connection timeout");
    }

    public static JdbcConnection getConnection(String jdbcUrl, String username, String password) throws JdbcException, Throwable {
        return getConnection(jdbcUrl, username, password, 0);
    }

    /**
     * Package-private, so instances come from the getConnection factories; the connection is
     * stored as given.
     */
    JdbcConnection(Connection coreConnection) {
        this.coreConnection = coreConnection;
    }

    public final Connection getCoreConnection() {
        return coreConnection;
    }

    public boolean getAutoCommit() throws JdbcException {
        try {
            return getCoreConnection().getAutoCommit();
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public void setAutoCommit(boolean autoCommit) throws JdbcException {
        try {
            getCoreConnection().setAutoCommit(autoCommit);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * The returned statement keeps a reference to this wrapper, which JdbcResultSet.getConnection
     * later follows.
     */
    public JdbcStatment prepareStatement(String sql) throws JdbcException {
        try {
            return new JdbcStatment(coreConnection.prepareStatement(sql), this);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public void close() throws JdbcException {
        try {
            getCoreConnection().close();
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Unlike the other methods, a failure here is wrapped in a plain RuntimeException, so callers
     * cannot use JdbcException.getErrorCode on it.
     */
    public boolean isOpen() {
        try {
            return !getCoreConnection().isClosed();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lists table names from the database metadata with null catalog, null schema and a % name
     * pattern. No catalog, schema or name filter applies, and tables of every type the driver
     * reports are included.
     */
    public Set<String> getTableNames() {
        Set<String> result = new LinkedHashSet<String>();
        try {
            DatabaseMetaData md = getCoreConnection().getMetaData();

            try (ResultSet rs = md.getTables(null, null, "%", null)) {
                while (rs.next()) {
                    // Column 3 of getTables is TABLE_NAME. The LinkedHashSet keeps the driver's
                    // order and collapses a name that appears in two schemas into one entry.
                    result.add(rs.getString(3));
                }
            }
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
        // Callers get a read-only view, so any attempt to add or remove throws
        // UnsupportedOperationException.
        return Collections.unmodifiableSet(result);
    }
}
