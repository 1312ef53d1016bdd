/*
 * Stand-in for the orchestrator server's use case factory.
 */
package com.thinkdynamics.kanaha.datacentermodel;

public class UCFactory {
    public static ApplicationUC newApplicationUC() {
        return new ApplicationUC();
    }

    public static CommonUC newCommonUC() {
        return new CommonUC();
    }

    public static FaultManagementUC newFaultManagementUC() {
        return new FaultManagementUC();
    }
}
