/*
 * Stand-in for the orchestrator server's server object.
 */
package com.thinkdynamics.kanaha.datacentermodel;

public class Server extends ManagedSystem {
    public Server(int id) {
        super(id);
    }
}
