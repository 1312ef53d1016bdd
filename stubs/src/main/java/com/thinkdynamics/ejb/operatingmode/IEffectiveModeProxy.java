/*
 * Stand-in for the orchestrator server's operating mode bean. Object id 0 is
 * the global mode.
 */
package com.thinkdynamics.ejb.operatingmode;

import com.thinkdynamics.ejb.resource.ObjectStateException;
import com.thinkdynamics.kanaha.datacentermodel.OperatingModeType;
import com.thinkdynamics.kanaha.util.exception.ObjectNotFoundException;

public interface IEffectiveModeProxy {
    OperatingModeType getOperatingMode(int objectId) throws ObjectNotFoundException;

    OperatingModeType getEffectiveMode(int objectId) throws ObjectNotFoundException;

    void setOperatingMode(int objectId, String mode)
        throws ObjectNotFoundException, ObjectStateException, InvalidOperatingModeException;

    void setMaintenanceMode(int objectId, boolean enable)
        throws ObjectNotFoundException, ObjectStateException;
}
