/*
 * Stand-in for the orchestrator server's operating modes, from the least
 * automatic to the most.
 */
package com.thinkdynamics.kanaha.datacentermodel;

public enum OperatingModeType {
    MANUAL, SEMIAUTOMATIC, AUTOMATIC;

    public static final OperatingModeType DEFAULT = MANUAL;

    public String getName() {
        return name().toLowerCase();
    }
}
