/*
 * Stand-in for the orchestrator server's message translator: stores the
 * deployment request in the stand-in's database, then plays the deployment
 * engine: a workflow that the database lists ends the request "success", any
 * other name ends it "failed".
 */
package com.thinkdynamics.kanaha.de.messagetranslator;

import com.thinkdynamics.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.thinkdynamics.kanaha.de.DeploymentException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.Properties;

public class MessageTranslatorProxy implements IMessageTranslatorProxy {
    public Long createDeploymentRequest(String workflowName, Properties parameters) {
        try (Connection conn = ConnectionManager.getConnection()) {
            long requestId;
            try (PreparedStatement ps = conn.prepareStatement(
                     "INSERT INTO deployment_request (workflow_name, status) VALUES (?, 'in-progress')",
                     Statement.RETURN_GENERATED_KEYS)) {
                ps.setString(1, workflowName);
                ps.executeUpdate();
                ResultSet keys = ps.getGeneratedKeys();
                keys.next();
                requestId = keys.getLong(1);
            }
            if (parameters != null) {
                try (PreparedStatement ps = conn.prepareStatement(
                         "INSERT INTO deployment_request_parameter (request_id, name, input_value)"
                         + " VALUES (?, ?, ?)")) {
                    for (Map.Entry<Object, Object> param : parameters.entrySet()) {
                        Object value = param.getValue();
                        String[] values = value instanceof String[] ? (String[]) value
                                          : new String[] {(String) value};
                        for (String v : values) {
                            ps.setLong(1, requestId);
                            ps.setString(2, (String) param.getKey());
                            ps.setString(3, v);
                            ps.executeUpdate();
                        }
                    }
                }
            }
            boolean listed;
            try (PreparedStatement ps = conn.prepareStatement("SELECT name FROM workflow WHERE name = ?")) {
                ps.setString(1, workflowName);
                listed = ps.executeQuery().next();
            }
            try (PreparedStatement ps = conn.prepareStatement(
                     "UPDATE deployment_request SET status = ?, error_detail = ? WHERE id = ?")) {
                ps.setString(1, listed ? "success" : "failed");
                ps.setString(2, listed ? null : "The workflow " + workflowName + " does not exist");
                ps.setLong(3, requestId);
                ps.executeUpdate();
            }
            return requestId;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes workflowId, or requestTypeId where that is null, as the name of the
     * workflow to run.
     */
    public Integer createDeploymentRequest(String requestTypeId, String workflowId, Properties parameters)
        throws DeploymentException {
        String workflowName = workflowId != null ? workflowId : requestTypeId;
        if (workflowName == null) {
            throw new DeploymentException("A deployment request needs a workflow or a request type");
        }
        return createDeploymentRequest(workflowName, parameters).intValue();
    }
}
