/*
 * Stand-in for the orchestrator server's service-provider subscription: keeps
 * the subscriptions in the stand-in's database.
 */
package com.thinkdynamics.kanaha.datacentermodel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

public class SPSubscription {
    private final int spSubscriptionId;
    private final String subscriptionName;
    private final String description;
    private final Timestamp startTime;
    private final Timestamp endTime;
    private final String status;
    private final Timestamp lastModifiedStatusTime;
    private final String ownerId;
    private final String ownerType;
    private final String subscriberId;
    private final Timestamp subscribeDate;
    private final String contractKey;

    private SPSubscription(ResultSet rs) throws SQLException {
        spSubscriptionId = rs.getInt("id");
        subscriptionName = rs.getString("subscription_name");
        description = rs.getString("description");
        startTime = rs.getTimestamp("start_time");
        endTime = rs.getTimestamp("end_time");
        status = rs.getString("status");
        lastModifiedStatusTime = rs.getTimestamp("last_modified_status_time");
        ownerId = rs.getString("owner_id");
        ownerType = rs.getString("owner_type");
        subscriberId = rs.getString("subscriber_id");
        subscribeDate = rs.getTimestamp("subscribe_date");
        contractKey = rs.getString("contract_key");
    }

    /**
     * Subscribes to the order's offering; the order becomes accepted and holds
     * the new subscription.
     */
    public static SPSubscription subscribe(Connection conn, SPOrder order, String subscriberId, String ownerId,
                                           String ownerType, Timestamp start, Timestamp end) {
        SPOffering offering = SPOffering.findById(conn, order.spOfferingId);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        int id = SPOffering.insert(conn, "INSERT INTO sp_subscription (sp_offering_id, subscription_name,"
                                   + " description, start_time, end_time, status, last_modified_status_time,"
                                   + " owner_id, owner_type, subscriber_id, subscribe_date)"
                                   + " VALUES (?, ?, ?, ?, ?, 'accepted', ?, ?, ?, ?, ?)",
                                   offering.getSpOfferingId(), offering.getOfferingName(),
                                   offering.getDescription(), start, end, now, ownerId, ownerType,
                                   subscriberId, now);
        SPOffering.update(conn, "UPDATE sp_order SET status = 'accepted', sp_subscription_id = ?,"
                          + " last_modified_status_time = ? WHERE id = ?", id, now, order.getSpOrderId());
        return findById(conn, id);
    }

    public static void endSubscription(Connection conn, int subscriptionId) {
        if (SPOffering.update(conn, "UPDATE sp_subscription SET status = 'ended', last_modified_status_time = ?"
                              + " WHERE id = ?", new Timestamp(System.currentTimeMillis()), subscriptionId) == 0) {
            throw new IllegalArgumentException("There is no subscription with the id " + subscriptionId);
        }
    }

    /**
     * @return true when the subscription is active and the subscriber's, and so
     *         takes the new end
     */
    public static boolean modifyActiveSubscription(Connection conn, int subscriptionId, String subscriberId,
                                                   Timestamp newEndTime) {
        SPSubscription subscription = findById(conn, subscriptionId);
        if (!"active".equals(subscription.getDisplayStatus())
            || !subscription.getSubscriberId().equals(subscriberId)) {
            return false;
        }
        SPOffering.update(conn, "UPDATE sp_subscription SET end_time = ? WHERE id = ?", newEndTime, subscriptionId);
        return true;
    }

    /**
     * @return true when the subscription has neither started nor ended, and so
     *         takes the new start and end
     */
    public static boolean modifyNewOrAcceptedSubscription(Connection conn, int subscriptionId,
                                                          Timestamp newStartTime, Timestamp newEndTime) {
        if (!"new".equals(findById(conn, subscriptionId).getDisplayStatus())) {
            return false;
        }
        SPOffering.update(conn, "UPDATE sp_subscription SET start_time = ?, end_time = ? WHERE id = ?",
                          newStartTime, newEndTime, subscriptionId);
        return true;
    }

    public static SPSubscription findById(Connection conn, int subscriptionId) {
        Collection found = query(conn, "SELECT * FROM sp_subscription WHERE id = ?", subscriptionId);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("There is no subscription with the id " + subscriptionId);
        }
        return (SPSubscription) found.iterator().next();
    }

    /**
     * @return the subscriber's subscriptions of the offering whose display status is the state
     */
    public static Collection getSubscriptions(Connection conn, String subscriberId, SPOffering offering,
                                              String state) {
        Collection result = new ArrayList();
        for (Object o : query(conn, "SELECT * FROM sp_subscription WHERE subscriber_id = ? AND sp_offering_id = ?"
                              + " ORDER BY id", subscriberId, offering.getSpOfferingId())) {
            if (((SPSubscription) o).getDisplayStatus().equals(state)) {
                result.add(o);
            }
        }
        return result;
    }

    /**
     * @return the orders that the subscriber subscribed to whose status is the state
     */
    public static Collection getOrders(Connection conn, String subscriberId, String state) {
        try (PreparedStatement ps = SPOffering.prepare(conn, "SELECT o.* FROM sp_order o JOIN sp_subscription s"
                                                       + " ON s.id = o.sp_subscription_id"
                                                       + " WHERE s.subscriber_id = ? AND o.status = ? ORDER BY o.id",
                                                       subscriberId, state)) {
            ResultSet rs = ps.executeQuery();
            Collection result = new ArrayList();
            while (rs.next()) {
                result.add(new SPOrder(rs));
            }
            return result;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Collection query(Connection conn, String sql, Object... args) {
        try (PreparedStatement ps = SPOffering.prepare(conn, sql, args)) {
            ResultSet rs = ps.executeQuery();
            Collection result = new ArrayList();
            while (rs.next()) {
                result.add(new SPSubscription(rs));
            }
            return result;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return "ended" once ended or past its end, "active" between its start
     *         and end, else "new"
     */
    public String getDisplayStatus() {
        long now = System.currentTimeMillis();
        if ("ended".equals(status) || now > endTime.getTime()) {
            return "ended";
        }
        return now >= startTime.getTime() ? "active" : "new";
    }

    public int getSpSubscriptionId() {
        return spSubscriptionId;
    }

    public String getSubscriptionName() {
        return subscriptionName;
    }

    public String getDescription() {
        return description;
    }

    public Timestamp getStartTime() {
        return startTime;
    }

    public Timestamp getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }

    public Timestamp getLastModifiedStatusTime() {
        return lastModifiedStatusTime;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public Timestamp getSubscribeDate() {
        return subscribeDate;
    }

    public String getContractKey() {
        return contractKey;
    }
}
