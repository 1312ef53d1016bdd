/*
 * Stand-in for the orchestrator server's exception for a missing DCM object.
 */
package com.thinkdynamics.kanaha.util.exception;

import com.thinkdynamics.kanaha.datacentermodel.DcmObjectType;

public class ObjectNotFoundException extends Exception {
    public ObjectNotFoundException(ErrorCode errorCode, String messageParameter) {
        super(errorCode.getMessage(messageParameter));
    }

    public ObjectNotFoundException(DcmObjectType type, int id) {
        super(type + " not found: " + id);
    }
}
