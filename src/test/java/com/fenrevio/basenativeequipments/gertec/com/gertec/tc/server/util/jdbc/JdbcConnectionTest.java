/*
 * Checks that JdbcConnection loads a driver class from a jar file named by the "h2.jar" system
 * property, then runs parameterized statements against an in-memory H2 database. It also covers
 * binding and reading an enum, a null Integer, the table list, and a JdbcException for bad SQL.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.util.jdbc;

import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.TerminalType;
import org.junit.jupiter.api.Test;

import java.io.File;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JdbcConnectionTest {

    @Test
    void loadsTheDriverFromItsJarAndRunsParameterizedSql() throws Throwable {
        // H2 must be missing from the test classpath, so the connection below can only work if the
        // driver really comes from the jar file.
        assertThrows(ClassNotFoundException.class, () -> Class.forName("org.h2.Driver"));
        JdbcConnection connection = JdbcConnection.getConnection(new File(System.getProperty("h2.jar")),
                "org.h2.Driver", "jdbc:h2:mem:terminais", "sa", "");

        connection.prepareStatement("CREATE TABLE terminal (id INT PRIMARY KEY, nome VARCHAR(40), tipo VARCHAR(20), versao INT)").execute();
        JdbcStatment insert = connection.prepareStatement("INSERT INTO terminal (id, nome, tipo, versao) VALUES (?, ?, ?, ?)");
        insert.set(1, 1);
        insert.set(2, "Caixa 1");
        // The enum is stored in a VARCHAR column, and getEnum at the read step is expected to
        // return the same constant.
        insert.set(3, TerminalType.TC_504);
        // The cast picks the Integer overload, so the bare null binds SQL NULL.
        insert.set(4, (Integer) null);
        insert.execute();

        JdbcStatment select = connection.prepareStatement("SELECT id, nome, tipo, versao FROM terminal WHERE id = ?");
        select.set(1, 1);
        JdbcResultSet rs = select.executeQuery();
        assertTrue(rs.next());
        assertEquals(1, rs.getInt("id"));
        assertEquals("Caixa 1", rs.getString("nome"));
        assertEquals(TerminalType.TC_504, rs.getEnum(TerminalType.class, "tipo"));
        // For SQL NULL getInt returns null, not 0, so it gives back a boxed Integer.
        assertNull(rs.getInt("versao"));
        assertFalse(rs.next());
        // H2 stores unquoted names in upper case, so the lower-case table comes back as
        // "TERMINAL".
        assertTrue(connection.getTableNames().contains("TERMINAL"));

        // Bad SQL must fail while the statement is prepared, wrapped in JdbcException.
        assertThrows(JdbcException.class, () -> connection.prepareStatement("SELECT FROM nowhere"));
        connection.close();
    }
}
