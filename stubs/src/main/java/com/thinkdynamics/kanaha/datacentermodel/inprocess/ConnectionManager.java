/*
 * Stand-in for the orchestrator server's connection manager: opens the
 * in-memory H2 database that holds the stand-in's data, created once per
 * process from dcm.sql.
 */
package com.thinkdynamics.kanaha.datacentermodel.inprocess;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.h2.tools.RunScript;

public class ConnectionManager {
    private static final String URL = "jdbc:h2:mem:dcm;DB_CLOSE_DELAY=-1";
    private static boolean created = false;

    public static synchronized Connection getConnection() {
        try {
            Connection conn = org.h2.Driver.load().connect(URL, new Properties());
            if (!created) {
                try (Reader script = new InputStreamReader(
                        ConnectionManager.class.getResourceAsStream("/dcm.sql"),
                        StandardCharsets.UTF_8)) {
                    RunScript.execute(conn, script);
                }
                created = true;
            }
            return conn;
        } catch (SQLException | IOException e) {
            throw new IllegalStateException("Cannot open the DCM database", e);
        }
    }

    public static void closeConnection(Connection conn) {
        try {
            conn.close();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
