/*
 * Stand-in for the orchestrator server's user credentials.
 */
package com.thinkdynamics.kanaha.datacentermodel;

public class UserCredentials {
    private final int credentialsTypeId;
    private final int id;
    private final int protocolEndPointId;
    private final String searchKey;

    public UserCredentials(int credentialsTypeId, int id, int protocolEndPointId, String searchKey) {
        this.credentialsTypeId = credentialsTypeId;
        this.id = id;
        this.protocolEndPointId = protocolEndPointId;
        this.searchKey = searchKey;
    }

    public int getCredentialsTypeId() {
        return credentialsTypeId;
    }

    public int getId() {
        return id;
    }

    public int getProtocolEndPointId() {
        return protocolEndPointId;
    }

    public String getSearchKey() {
        return searchKey;
    }
}
