/*
 * Stand-in for the orchestrator server's service-provider offering: keeps the
 * offerings, and hands out orders and time slots, in the stand-in's database.
 */
package com.thinkdynamics.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.sp.reservation.SPTimeslot;
import com.thinkdynamics.kanaha.util.exception.ObjectNotFoundException;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class SPOffering {
    private final int spOfferingId;
    private final String offeringName;
    private final String description;
    private final Timestamp startTime;
    private final Timestamp endTime;
    private final int spServiceId;
    private final String status;
    private final String publishState;
    private final String createdBy;
    private final Timestamp createdTime;
    private final String modifiedBy;
    private final Timestamp lastModifiedTime;
    private final String contractTemplateKey;
    private final String offerDoc;

    private SPOffering(ResultSet rs) throws SQLException {
        spOfferingId = rs.getInt("id");
        offeringName = rs.getString("offering_name");
        description = rs.getString("description");
        startTime = rs.getTimestamp("start_time");
        endTime = rs.getTimestamp("end_time");
        spServiceId = rs.getInt("sp_service_id");
        status = rs.getString("status");
        publishState = rs.getString("publish_state");
        createdBy = rs.getString("created_by");
        createdTime = rs.getTimestamp("created_time");
        modifiedBy = rs.getString("modified_by");
        lastModifiedTime = rs.getTimestamp("last_modified_time");
        contractTemplateKey = rs.getString("contract_template_key");
        offerDoc = rs.getString("offer_doc");
    }

    /**
     * Creates an active offering of the service, named and described by the
     * attributes name and description of the offer document's root element.
     */
    public static SPOffering createOfferingForApplication(Connection conn, String offerDoc,
                                                          boolean reservationRequired, int serviceId) {
        try (PreparedStatement ps = prepare(conn, "SELECT id FROM sp_service WHERE id = ?", serviceId)) {
            if (!ps.executeQuery().next()) {
                throw new IllegalArgumentException("There is no service with the id " + serviceId);
            }
            Element root = parseRoot(offerDoc);
            Timestamp now = new Timestamp(System.currentTimeMillis());
            int id = insert(conn, "INSERT INTO sp_offering (sp_service_id, offering_name, description, status,"
                            + " reservation_required, created_time, last_modified_time, offer_doc)"
                            + " VALUES (?, ?, ?, 'active', ?, ?, ?, ?)",
                            serviceId, root.getAttribute("name"), root.getAttribute("description"),
                            reservationRequired, now, now, offerDoc);
            return findById(conn, id);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates a service for the application, then an offering of it.
     */
    public static SPOffering createOfferingForApplication(Connection conn, String offerDoc, int appId,
                                                          boolean reservationRequired) {
        int serviceId = insert(conn, "INSERT INTO sp_service (app_id) VALUES (?)", appId);
        return createOfferingForApplication(conn, offerDoc, reservationRequired, serviceId);
    }

    /**
     * Creates a new order of the offering named by the attribute offeringId of
     * the order document's root element.
     */
    public static SPOrder createOrder(Connection conn, String orderDoc, int orderType) {
        int offeringId = findById(conn, Integer.parseInt(parseRoot(orderDoc).getAttribute("offeringId")))
            .getSpOfferingId();
        Timestamp now = new Timestamp(System.currentTimeMillis());
        int id = insert(conn, "INSERT INTO sp_order (sp_offering_id, type, status, order_time,"
                        + " last_modified_status_time, order_doc) VALUES (?, ?, 'new', ?, ?, ?)",
                        offeringId, orderType, now, now, orderDoc);
        return SPOrder.findById(conn, id);
    }

    public static void deleteOffering(Connection conn, int offeringId) throws ObjectNotFoundException {
        if (update(conn, "DELETE FROM sp_offering WHERE id = ?", offeringId) == 0) {
            throw new ObjectNotFoundException(DcmObjectType.SP_OFFERING, offeringId);
        }
    }

    /**
     * @return the consecutive slots of period ms from start that end by end,
     *         less those that overlap a subscription of the offering that was not ended
     */
    public static Collection getAvailableTimeSlot(Connection conn, int offeringId, int[] reqUnits,
                                                  Timestamp start, Timestamp end, long period) {
        Collection slots = new ArrayList();
        for (long t = start.getTime(); period > 0 && t + period <= end.getTime(); t += period) {
            Timestamp slotStart = new Timestamp(t);
            Timestamp slotEnd = new Timestamp(t + period);
            try (PreparedStatement ps = prepare(conn, "SELECT id FROM sp_subscription WHERE sp_offering_id = ?"
                                                + " AND status <> 'ended' AND start_time < ? AND end_time > ?",
                                                offeringId, slotEnd, slotStart)) {
                if (!ps.executeQuery().next()) {
                    slots.add(new SPTimeslot(slotStart, slotEnd));
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return slots;
    }

    public static Collection getActiveOfferings(Connection conn) {
        try (PreparedStatement ps = prepare(conn, "SELECT * FROM sp_offering WHERE status = 'active' ORDER BY id")) {
            ResultSet rs = ps.executeQuery();
            Collection result = new ArrayList();
            while (rs.next()) {
                result.add(new SPOffering(rs));
            }
            return result;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SPOffering findById(Connection conn, int offeringId) {
        try (PreparedStatement ps = prepare(conn, "SELECT * FROM sp_offering WHERE id = ?", offeringId)) {
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                throw new IllegalArgumentException("There is no offering with the id " + offeringId);
            }
            return new SPOffering(rs);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    static PreparedStatement prepare(Connection conn, String sql, Object... args) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }

    /**
     * @return the id of the new row
     */
    static int insert(Connection conn, String sql, Object... args) {
        try (PreparedStatement ps = prepare(conn, sql, args)) {
            ps.executeUpdate();
            ResultSet keys = ps.getGeneratedKeys();
            keys.next();
            return keys.getInt(1);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the number of rows changed
     */
    static int update(Connection conn, String sql, Object... args) {
        try (PreparedStatement ps = prepare(conn, sql, args)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Element parseRoot(String doc) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(doc))).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("The document is not valid XML: " + doc, e);
        }
    }

    public String getOfferDoc() {
        return offerDoc;
    }

    public int getSpOfferingId() {
        return spOfferingId;
    }

    public String getOfferingName() {
        return offeringName;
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

    public int getSpServiceId() {
        return spServiceId;
    }

    public String getStatus() {
        return status;
    }

    public String getPublishState() {
        return publishState;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Timestamp getCreatedTime() {
        return createdTime;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public Timestamp getLastModifiedTime() {
        return lastModifiedTime;
    }

    public String getContractTemplateKey() {
        return contractTemplateKey;
    }
}
