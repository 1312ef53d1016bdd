/*
 * Stand-in for the orchestrator server's DCM object types.
 */
package com.thinkdynamics.kanaha.datacentermodel;

public enum DcmObjectType {
    APPLICATION, CLUSTER, DCM_OBJECT, USER_CREDENTIALS, SP_OFFERING
}
