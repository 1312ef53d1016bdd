/*
 * Exposes reads and writes of operating and maintenance modes for applications, clusters and the
 * global scope over one effective-mode proxy, returning mode names as strings. Each method hands
 * its object id straight to the proxy. The application and cluster variants call the same proxy
 * methods, so they differ only in the id passed. Global calls use id 0 and absorb a not-found
 * error: the getter falls back to the default mode name and the setter only logs it.
 */
package com.ibm.tc.soap;

import com.thinkdynamics.ejb.operatingmode.EffectiveModeProxy;
import com.thinkdynamics.ejb.operatingmode.IEffectiveModeProxy;
import com.thinkdynamics.ejb.operatingmode.InvalidOperatingModeException;
import com.thinkdynamics.ejb.resource.ObjectStateException;
import com.thinkdynamics.kanaha.datacentermodel.OperatingModeType;
import com.thinkdynamics.kanaha.util.exception.ObjectNotFoundException;

import org.apache.log4j.Logger;

public class OperationsMode {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5724-F75\n" +
            "(C) Copyright IBM Corp.  2003\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -" +
            "Use, duplication or \ndisclosure restricted by GSA ADP Schedule" +
            " Contract with IBM Corp.";
    
    
    private Logger log = Logger.getLogger(OperationsMode.class);
	/**
	 * Every method delegates to this one proxy instance.
	 */
	private IEffectiveModeProxy opmode = new EffectiveModeProxy();
	
	public OperationsMode() throws Exception {
	}

	/**
	 * The configured mode, as opposed to the effective mode returned by the getEffective methods.
	 */
	public String getApplicationMode(int applId)  throws ObjectNotFoundException{
		return opmode.getOperatingMode(applId).getName();
	}
	public String getClusterMode(int clusterId) throws ObjectNotFoundException{
		return opmode.getOperatingMode(clusterId).getName();
	}
	public String getEffectiveApplicationMode(int applId) throws ObjectNotFoundException {
		return opmode.getEffectiveMode(applId).getName();		
	}
	public String getEffectiveClusterMode(int clusterId) throws ObjectNotFoundException{
		return opmode.getEffectiveMode(clusterId).getName();
	}
	public String getGlobalMode() {
		try {
			// object id 0 holds the global mode
			return opmode.getOperatingMode(0).getName();
		} catch (ObjectNotFoundException e) {
			log.error(e.getMessage(), e);
			// A missing global object yields the default mode's name rather than an exception.
			return OperatingModeType.DEFAULT.getName();
		}
	}
	public void setApplicationMaintenanceMode(int appId, boolean enable, String comment) throws ObjectNotFoundException, ObjectStateException {
		try {
			opmode.setMaintenanceMode(appId, enable);
		} catch (ObjectStateException e) {
			log.error(e.getMessage(), e);
			throw e;
		}
	}
	public void setApplicationMode(int appId, String newMode) throws ObjectNotFoundException, ObjectStateException, InvalidOperatingModeException{
		opmode.setOperatingMode(appId, newMode);		
	}
	public void setClusterMode(int clusterId, String newMode) throws InvalidOperatingModeException, ObjectNotFoundException, ObjectStateException {
		opmode.setOperatingMode(clusterId, newMode);
	}
	public void setGlobalMode(String newMode) throws ObjectStateException, InvalidOperatingModeException {
		try {
			// Global mode is stored on object id 0, the same id getGlobalMode reads.
			opmode.setOperatingMode(0, newMode);
		} catch (ObjectNotFoundException e) {
			// A missing global object is only logged, so the caller sees success even though
			// nothing was set.
			log.error(e.getMessage(), e);
		}		
	}
	public void setMaintenanceMode(int objectId, int typeId, boolean enable, String comment) throws ObjectNotFoundException, ObjectStateException {
		// Only objectId and enable reach the proxy.
		opmode.setMaintenanceMode(objectId, enable);		
	}
}
