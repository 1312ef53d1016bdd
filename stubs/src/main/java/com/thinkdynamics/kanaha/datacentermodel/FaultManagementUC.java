/*
 * Stand-in for the orchestrator server's fault management use cases.
 */
package com.thinkdynamics.kanaha.datacentermodel;

import com.thinkdynamics.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class FaultManagementUC {
    /**
     * @return the servers that hold that IP address
     */
    public Collection findManagedSystemByIpaddress(String ipAddress) {
        try (Connection conn = ConnectionManager.getConnection();
             PreparedStatement ps = conn.prepareStatement(
                 "SELECT server_id FROM ip_address WHERE address = ?")) {
            ps.setString(1, ipAddress);
            ResultSet rs = ps.executeQuery();
            Collection result = new ArrayList();
            while (rs.next()) {
                result.add(new Server(rs.getInt(1)));
            }
            return result;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
