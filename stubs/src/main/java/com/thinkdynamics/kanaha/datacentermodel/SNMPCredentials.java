/*
 * Stand-in for the orchestrator server's SNMP credentials.
 */
package com.thinkdynamics.kanaha.datacentermodel;

public class SNMPCredentials extends UserCredentials {
    public static final int TYPE_ID = 2;
    private final String community;

    public SNMPCredentials(int id, int protocolEndPointId, String searchKey, String community) {
        super(TYPE_ID, id, protocolEndPointId, searchKey);
        this.community = community;
    }

    public String getCommunity() {
        return community;
    }
}
