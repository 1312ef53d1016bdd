/*
 * Stand-in for the orchestrator server's operating mode bean: keeps the modes
 * and maintenance flags of applications and clusters in the stand-in's database.
 */
package com.thinkdynamics.ejb.operatingmode;

import com.thinkdynamics.ejb.resource.ObjectStateException;
import com.thinkdynamics.kanaha.datacentermodel.DcmObjectType;
import com.thinkdynamics.kanaha.datacentermodel.OperatingModeType;
import com.thinkdynamics.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.thinkdynamics.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class EffectiveModeProxy implements IEffectiveModeProxy {
    private static final int GLOBAL_ID = 0;

    public OperatingModeType getOperatingMode(int objectId) throws ObjectNotFoundException {
        try (Connection conn = ConnectionManager.getConnection()) {
            return read(conn, objectId).mode;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return manual while the object, or a cluster's application, is in
     *         maintenance; else the least automatic of the global mode, the
     *         application's mode and the object's own
     */
    public OperatingModeType getEffectiveMode(int objectId) throws ObjectNotFoundException {
        try (Connection conn = ConnectionManager.getConnection()) {
            ModeRow object = read(conn, objectId);
            ModeRow application = object.appId == null ? object : read(conn, object.appId);
            if (object.maintenance || application.maintenance) {
                return OperatingModeType.MANUAL;
            }
            OperatingModeType mode = read(conn, GLOBAL_ID).mode;
            for (OperatingModeType other : new OperatingModeType[] {application.mode, object.mode}) {
                if (other.ordinal() < mode.ordinal()) {
                    mode = other;
                }
            }
            return mode;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setOperatingMode(int objectId, String mode)
        throws ObjectNotFoundException, ObjectStateException, InvalidOperatingModeException {
        OperatingModeType newMode = null;
        for (OperatingModeType type : OperatingModeType.values()) {
            if (type.getName().equals(mode)) {
                newMode = type;
            }
        }
        if (newMode == null) {
            throw new InvalidOperatingModeException("Unknown operating mode: " + mode);
        }
        try (Connection conn = ConnectionManager.getConnection()) {
            if (read(conn, objectId).maintenance) {
                throw new ObjectStateException("Object " + objectId + " is in maintenance");
            }
            update(conn, "UPDATE dcm_object SET operating_mode = ? WHERE id = ?", newMode.getName(), objectId);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setMaintenanceMode(int objectId, boolean enable)
        throws ObjectNotFoundException, ObjectStateException {
        try (Connection conn = ConnectionManager.getConnection()) {
            if (read(conn, objectId).maintenance == enable) {
                throw new ObjectStateException("Object " + objectId + " already has maintenance mode " + enable);
            }
            update(conn, "UPDATE dcm_object SET maintenance = ? WHERE id = ?", enable, objectId);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private ModeRow read(Connection conn, int objectId) throws SQLException, ObjectNotFoundException {
        try (PreparedStatement ps = conn.prepareStatement(
                 "SELECT operating_mode, maintenance, app_id FROM dcm_object"
                 + " WHERE id = ? AND operating_mode IS NOT NULL")) {
            ps.setInt(1, objectId);
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                throw new ObjectNotFoundException(DcmObjectType.DCM_OBJECT, objectId);
            }
            ModeRow row = new ModeRow();
            row.mode = OperatingModeType.valueOf(rs.getString(1).toUpperCase());
            row.maintenance = rs.getBoolean(2);
            row.appId = (Integer) rs.getObject(3);
            return row;
        }
    }

    private void update(Connection conn, String sql, Object value, int objectId) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setObject(1, value);
            ps.setInt(2, objectId);
            ps.executeUpdate();
        }
    }

    private static class ModeRow {
        OperatingModeType mode;
        boolean maintenance;
        Integer appId;
    }
}
