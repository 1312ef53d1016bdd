/*
 * Stand-in for the orchestrator server's user name and password credentials.
 */
package com.thinkdynamics.kanaha.datacentermodel;

public class PasswordCredentials extends UserCredentials {
    public static final int TYPE_ID = 1;
    private final String username;

    public PasswordCredentials(int id, int protocolEndPointId, String searchKey, String username) {
        super(TYPE_ID, id, protocolEndPointId, searchKey);
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
