/*
 * Stand-in for the orchestrator server's credentials manager.
 */
package com.thinkdynamics.ejb.resource;

import com.thinkdynamics.kanaha.datacentermodel.PasswordCredentials;
import com.thinkdynamics.kanaha.datacentermodel.RsaCredentials;
import com.thinkdynamics.kanaha.datacentermodel.SNMPCredentials;
import com.thinkdynamics.kanaha.datacentermodel.UserCredentials;
import com.thinkdynamics.kanaha.util.exception.ObjectNotFoundException;

import java.util.Collection;

public interface ICredentialsManagerProxy {
    UserCredentials findCredentialsBySAPAndKey(int sapId, String key) throws ObjectNotFoundException;

    UserCredentials findCredentialsByKeyAndPort(int deviceId, int port, String key, int protocolType,
                                                String context) throws ObjectNotFoundException;

    UserCredentials findUserCredentialsById(int id) throws ObjectNotFoundException;

    Collection findUserCredentialsByProtocolEndPoint(int protocolEndPointId) throws ObjectNotFoundException;

    PasswordCredentials findPasswordCredentials(int id) throws ObjectNotFoundException;

    void deletePasswordCredentials(int id) throws ObjectNotFoundException;

    SNMPCredentials findSNMPCredentials(int id) throws ObjectNotFoundException;

    void deleteSNMPCredentials(int id) throws ObjectNotFoundException;

    RsaCredentials findRsaCredentials(int id) throws ObjectNotFoundException;

    void deleteRsaCredentials(int id) throws ObjectNotFoundException;
}
