/*
 * Stand-in for the orchestrator server's application use cases: looks the
 * objects up in the stand-in's database.
 */
package com.thinkdynamics.kanaha.datacentermodel;

import com.thinkdynamics.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ApplicationUC {
    public Application findApplication(int id) {
        return isOfType(id, "application") ? new Application() : null;
    }

    public Cluster findCluster(int id) {
        return isOfType(id, "cluster") ? new Cluster() : null;
    }

    private boolean isOfType(int id, String type) {
        try (Connection conn = ConnectionManager.getConnection();
             PreparedStatement ps = conn.prepareStatement(
                 "SELECT id FROM dcm_object WHERE id = ? AND type = ?")) {
            ps.setInt(1, id);
            ps.setString(2, type);
            return ps.executeQuery().next();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
