/*
 * Stand-in for the orchestrator server's RSA key credentials.
 */
package com.thinkdynamics.kanaha.datacentermodel;

public class RsaCredentials extends UserCredentials {
    public static final int TYPE_ID = 3;
    private final String username;
    private final String publicKey;
    private final String passPhrase;

    public RsaCredentials(int id, int protocolEndPointId, String searchKey, String username,
                          String publicKey, String passPhrase) {
        super(TYPE_ID, id, protocolEndPointId, searchKey);
        this.username = username;
        this.publicKey = publicKey;
        this.passPhrase = passPhrase;
    }

    public String getUsername() {
        return username;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getPassPhrase() {
        return passPhrase;
    }
}
