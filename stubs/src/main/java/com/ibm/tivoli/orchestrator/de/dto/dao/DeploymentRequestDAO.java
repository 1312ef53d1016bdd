/*
 * Stand-in for the orchestrator server's deployment request data access.
 */
package com.ibm.tivoli.orchestrator.de.dto.dao;

import com.ibm.tivoli.orchestrator.de.dto.DeploymentRequest;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DeploymentRequestDAO {
    /**
     * @return the request, or null when there is none
     */
    public DeploymentRequest findByPrimaryKey(Connection conn, long id) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(
                 "SELECT status, workflow_name, error_detail FROM deployment_request WHERE id = ?")) {
            ps.setLong(1, id);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? new DeploymentRequest(rs.getString(1), rs.getString(2), rs.getString(3)) : null;
        }
    }
}
