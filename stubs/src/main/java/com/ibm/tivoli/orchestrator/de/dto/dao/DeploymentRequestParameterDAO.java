/*
 * Stand-in for the orchestrator server's deployment request parameter data access.
 */
package com.ibm.tivoli.orchestrator.de.dto.dao;

import com.ibm.tivoli.orchestrator.de.dto.DeploymentRequestParameter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class DeploymentRequestParameterDAO {
    /**
     * @return all of the request's parameters of that name, in the order stored
     */
    public Collection findByDeploymentRequestIdAndName(Connection conn, long requestId, String name)
        throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(
                 "SELECT is_output, output_value, input_value, is_encrypted"
                 + " FROM deployment_request_parameter WHERE request_id = ? AND name = ? ORDER BY id")) {
            ps.setLong(1, requestId);
            ps.setString(2, name);
            ResultSet rs = ps.executeQuery();
            Collection result = new ArrayList();
            while (rs.next()) {
                result.add(new DeploymentRequestParameter(rs.getBoolean(1), rs.getString(2),
                                                          rs.getString(3), rs.getBoolean(4)));
            }
            return result;
        }
    }
}
