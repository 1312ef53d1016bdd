/*
 * Stand-in for the orchestrator server's common use cases.
 */
package com.thinkdynamics.kanaha.datacentermodel;

import com.thinkdynamics.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CommonUC {
    /**
     * @return the server of that name, or null when there is none
     */
    public Server findServer(String name) {
        try (Connection conn = ConnectionManager.getConnection();
             PreparedStatement ps = conn.prepareStatement(
                 "SELECT id FROM dcm_object WHERE type = 'server' AND name = ?")) {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? new Server(rs.getInt(1)) : null;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
