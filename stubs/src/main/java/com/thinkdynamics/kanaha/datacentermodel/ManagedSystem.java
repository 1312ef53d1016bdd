/*
 * Stand-in for the orchestrator server's managed system.
 */
package com.thinkdynamics.kanaha.datacentermodel;

public class ManagedSystem {
    private final int id;

    public ManagedSystem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
