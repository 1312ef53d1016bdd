/*
 * Stand-in for the orchestrator server's service-provider order.
 */
package com.thinkdynamics.kanaha.datacentermodel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class SPOrder {
    private final int spOrderId;
    private final int type;
    private final String status;
    private final Integer spSubscriptionId;
    private final Timestamp orderTime;
    private final Timestamp lastModifiedStatusTime;
    private final String orderDoc;
    final int spOfferingId;

    SPOrder(ResultSet rs) throws SQLException {
        spOrderId = rs.getInt("id");
        type = rs.getInt("type");
        status = rs.getString("status");
        spSubscriptionId = (Integer) rs.getObject("sp_subscription_id");
        orderTime = rs.getTimestamp("order_time");
        lastModifiedStatusTime = rs.getTimestamp("last_modified_status_time");
        orderDoc = rs.getString("order_doc");
        spOfferingId = rs.getInt("sp_offering_id");
    }

    public static SPOrder findById(Connection conn, int orderId) {
        try (PreparedStatement ps = SPOffering.prepare(conn, "SELECT * FROM sp_order WHERE id = ?", orderId)) {
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                throw new IllegalArgumentException("There is no order with the id " + orderId);
            }
            return new SPOrder(rs);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOrderDoc() {
        return orderDoc;
    }

    public int getSpOrderId() {
        return spOrderId;
    }

    public int getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public Integer getSpSubscriptionId() {
        return spSubscriptionId;
    }

    public Timestamp getOrderTime() {
        return orderTime;
    }

    public Timestamp getLastModifiedStatusTime() {
        return lastModifiedStatusTime;
    }
}
