/*
 * Stand-in for the orchestrator server's credentials manager: reads and
 * deletes the credentials in the stand-in's database.
 */
package com.thinkdynamics.ejb.resource;

import com.thinkdynamics.kanaha.datacentermodel.DcmObjectType;
import com.thinkdynamics.kanaha.datacentermodel.PasswordCredentials;
import com.thinkdynamics.kanaha.datacentermodel.RsaCredentials;
import com.thinkdynamics.kanaha.datacentermodel.SNMPCredentials;
import com.thinkdynamics.kanaha.datacentermodel.UserCredentials;
import com.thinkdynamics.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.thinkdynamics.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CredentialsManagerProxy implements ICredentialsManagerProxy {
    private static final String SELECT = "SELECT c.* FROM credentials c";

    public UserCredentials findCredentialsBySAPAndKey(int sapId, String key)
        throws ObjectNotFoundException {
        return findOne(SELECT + " WHERE c.end_point_id = ? AND c.search_key = ?", sapId, key);
    }

    public UserCredentials findCredentialsByKeyAndPort(int deviceId, int port, String key,
                                                       int protocolType, String context)
        throws ObjectNotFoundException {
        return findOne(SELECT + " JOIN protocol_end_point p ON p.id = c.end_point_id"
                       + " WHERE p.device_id = ? AND p.port = ? AND c.search_key = ?"
                       + " AND p.app_protocol_id = ? AND p.context = ?",
                       deviceId, port, key, protocolType, context);
    }

    public UserCredentials findUserCredentialsById(int id) throws ObjectNotFoundException {
        return findOne(SELECT + " WHERE c.id = ?", id);
    }

    /**
     * @return the credentials stored for that end point
     */
    public Collection findUserCredentialsByProtocolEndPoint(int protocolEndPointId)
        throws ObjectNotFoundException {
        return findAll(SELECT + " WHERE c.end_point_id = ? ORDER BY c.id", protocolEndPointId);
    }

    public PasswordCredentials findPasswordCredentials(int id) throws ObjectNotFoundException {
        return (PasswordCredentials) findOfType(id, PasswordCredentials.TYPE_ID);
    }

    public void deletePasswordCredentials(int id) throws ObjectNotFoundException {
        delete(id, PasswordCredentials.TYPE_ID);
    }

    public SNMPCredentials findSNMPCredentials(int id) throws ObjectNotFoundException {
        return (SNMPCredentials) findOfType(id, SNMPCredentials.TYPE_ID);
    }

    public void deleteSNMPCredentials(int id) throws ObjectNotFoundException {
        delete(id, SNMPCredentials.TYPE_ID);
    }

    public RsaCredentials findRsaCredentials(int id) throws ObjectNotFoundException {
        return (RsaCredentials) findOfType(id, RsaCredentials.TYPE_ID);
    }

    public void deleteRsaCredentials(int id) throws ObjectNotFoundException {
        delete(id, RsaCredentials.TYPE_ID);
    }

    private UserCredentials findOfType(int id, int typeId) throws ObjectNotFoundException {
        return findOne(SELECT + " WHERE c.id = ? AND c.type_id = ?", id, typeId);
    }

    private UserCredentials findOne(String sql, Object... args) throws ObjectNotFoundException {
        return findAll(sql, args).get(0);
    }

    private List<UserCredentials> findAll(String sql, Object... args) throws ObjectNotFoundException {
        List<UserCredentials> found = new ArrayList<>();
        try (Connection conn = ConnectionManager.getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                found.add(credentials(rs));
            }
            if (found.isEmpty()) {
                throw new ObjectNotFoundException(DcmObjectType.USER_CREDENTIALS, (Integer) args[0]);
            }
            return found;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static UserCredentials credentials(ResultSet rs) throws SQLException {
        int id = rs.getInt("id");
        int endPointId = rs.getInt("end_point_id");
        String key = rs.getString("search_key");
        switch (rs.getInt("type_id")) {
            case PasswordCredentials.TYPE_ID:
                return new PasswordCredentials(id, endPointId, key, rs.getString("username"));
            case SNMPCredentials.TYPE_ID:
                return new SNMPCredentials(id, endPointId, key, rs.getString("community"));
            case RsaCredentials.TYPE_ID:
                return new RsaCredentials(id, endPointId, key, rs.getString("username"),
                                          rs.getString("public_key"), rs.getString("pass_phrase"));
            default:
                return new UserCredentials(rs.getInt("type_id"), id, endPointId, key);
        }
    }

    private void delete(int id, int typeId) throws ObjectNotFoundException {
        try (Connection conn = ConnectionManager.getConnection();
             PreparedStatement ps = conn.prepareStatement(
                 "DELETE FROM credentials WHERE id = ? AND type_id = ?")) {
            ps.setInt(1, id);
            ps.setInt(2, typeId);
            if (ps.executeUpdate() == 0) {
                throw new ObjectNotFoundException(DcmObjectType.USER_CREDENTIALS, id);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
