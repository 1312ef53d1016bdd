package com.ibm.tc.soap;

import com.thinkdynamics.ejb.operatingmode.EffectiveModeProxy;
import com.thinkdynamics.ejb.operatingmode.IEffectiveModeProxy;
import com.thinkdynamics.ejb.operatingmode.InvalidOperatingModeException;
import com.thinkdynamics.ejb.resource.ObjectStateException;
import com.thinkdynamics.kanaha.datacentermodel.Application;
import com.thinkdynamics.kanaha.datacentermodel.ApplicationUC;
import com.thinkdynamics.kanaha.datacentermodel.Cluster;
import com.thinkdynamics.kanaha.datacentermodel.DcmObjectType;
import com.thinkdynamics.kanaha.datacentermodel.OperatingModeType;
import com.thinkdynamics.kanaha.datacentermodel.UCFactory;
import com.thinkdynamics.kanaha.util.exception.ObjectNotFoundException;
import com.thinkdynamics.kanaha.util.logging.TIOLogger;

/**
 * Defines the methods to perform operations on operations mode, as part of the
 * set of operations performed on managed resources.
 */
public class OperationsMode {
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * TIO logging tool
     */
    private TIOLogger log = TIOLogger.getTIOLogger(OperationsMode.class);
    private IEffectiveModeProxy opmode;
    private ApplicationUC dcm = null;

    /**
     * Get the operational mode of the specified application resource.
     *
     * @param applId  Application resource ID
     * @return       operational mode
     * @exception  ObjectNotFoundException
     *               Resource not found in DCM
     */
    public String getApplicationMode(int applId) throws ObjectNotFoundException {
        if (! isApplicationResource(applId)) {
            throw (new ObjectNotFoundException(DcmObjectType.APPLICATION, 
            									applId));
        }
        // The proxy call takes a bare id with no type. The isApplicationResource check above is
        // what ties this call to an application, so an id that belongs to a cluster fails there.
        return (opmode.getOperatingMode(applId).getName());
    }

    /**
     * Get the operational mode of the specified cluster resource.
     *
     * @param clusterId  Cluster resource ID
     * @return       operational mode
     * @exception  ObjectNotFoundException
     *               Resource not found in DCM
     */
    public String getClusterMode(int clusterId) throws ObjectNotFoundException {
        if (! isClusterResource(clusterId)) {
            throw (new ObjectNotFoundException(DcmObjectType.CLUSTER, 
            									clusterId));
        }
        // As with applications, the type of the id is enforced only by isClusterResource.
        return (opmode.getOperatingMode(clusterId).getName());
    }

    /**
     * Get the effective mode of the specified application resource.
     *
     * @param applId  Application resource ID
     * @return       effective mode
     * @exception  ObjectNotFoundException
     *               Resource not found in DCM
     */
    public String getEffectiveApplicationMode(int applId) 
    												throws ObjectNotFoundException {
        if (! isApplicationResource(applId)) {
            throw (new ObjectNotFoundException(DcmObjectType.APPLICATION, 
            									applId));
        }
        return (opmode.getEffectiveMode(applId).getName());
    }

    /**
     * Get the effective mode of the specified cluster resource.
     *
     * @param clusterId  Cluster resource ID
     * @return       effective mode
     * @exception  ObjectNotFoundException
     *               Resource not found in DCM
     */
    public String getEffectiveClusterMode(int clusterId) 
    												throws ObjectNotFoundException {
        if (! isClusterResource(clusterId)) {
            throw (new ObjectNotFoundException(DcmObjectType.CLUSTER, 
            									clusterId));
        }
        return (opmode.getEffectiveMode(clusterId).getName());
    }

    /**
     * Get the global operating mode.
     *
     * @return  name of global operating mode, or the name of the default
     *            mode if it cannot be found
     */
    public String getGlobalMode() {
        try {
            // Id 0 is used for the global mode. If it is not found, the error is logged and the
            // DEFAULT name is returned instead of throwing.
            return (opmode.getOperatingMode(0).getName());
        } catch (ObjectNotFoundException e) {
            log.error(e.getMessage(), e);
        }
        return OperatingModeType.DEFAULT.getName();
    }

    /**
     * Set the maintenance mode of the application.
     *
     * @param appId        Application resource ID
     * @param enable       yes = enable maintenance mode, no = disable maintenance mode
     * @param comment      maintenance mode comment
     * @exception  ObjectNotFoundException
     *               Resource not found in DCM
     * @exception  ObjectStateException
     *               the maintenance mode cannot be changed in the current state
     */
    public void setApplicationMaintenanceMode(int appId, boolean enable,
                                       String comment) 
                                     throws ObjectNotFoundException, ObjectStateException {
        // Only ObjectStateException is caught, to log it before rethrowing. A missing application
        // still reaches the caller as ObjectNotFoundException.
        try {
            if (! this.isApplicationResource(appId)) {
                throw (new ObjectNotFoundException(DcmObjectType.APPLICATION, 
                                                    appId));
            }
            opmode.setMaintenanceMode(appId, enable);
        } catch (ObjectStateException e) {
            log.error(e.getMessage(), e);
            throw e;
        }
    }
    
    /**
     * Set the operational mode of the application.
     *
     * @param appId        Application resource ID
     * @param newMode      operational mode of the resource
     * @exception  InvalidOperatingModeException
     *               invalid operating mode
     * @exception  ObjectNotFoundException
     *               Resource of specified type and id not found
     * @exception  ObjectStateException
     *               the mode cannot be changed in the current state
     */
    public void setApplicationMode(int appId, String newMode) 
     						throws ObjectNotFoundException, 
                             		ObjectStateException, 
                             		InvalidOperatingModeException {
        // newMode is passed as given; an InvalidOperatingModeException comes from the proxy.
        if (this.isApplicationResource(appId)) {
            opmode.setOperatingMode(appId, newMode);
        } else {
            throw new ObjectNotFoundException(DcmObjectType.APPLICATION, appId);
        }
    }
    
    /**
     * Set the operational mode of the cluster.
     *
     * @param clusterId    Cluster resource ID
     * @param newMode      operational mode of the resource
     * @exception  InvalidOperatingModeException
     *               invalid operating mode
     * @exception  ObjectNotFoundException
     *               Resource of specified type and id not found
     * @exception  ObjectStateException
     *               the mode cannot be changed in the current state
     */
    public void setClusterMode(int clusterId, String newMode) 
     					throws InvalidOperatingModeException, 
                             	ObjectNotFoundException, 
                             	ObjectStateException {
        if (this.isClusterResource(clusterId)) {
            opmode.setOperatingMode(clusterId, newMode);
        } else {
            throw new ObjectNotFoundException(DcmObjectType.CLUSTER, clusterId);
        }
    }

    /**
     * Set the global operating mode.
     *
     * @param newMode  global operating mode
     * @exception  InvalidOperatingModeException
     *               invalid operating mode
     * @exception  ObjectStateException
     *               the mode cannot be changed in the current state
     */
    public void setGlobalMode(String newMode) 
    								throws ObjectStateException, 
                              			InvalidOperatingModeException {
        try {
            // A missing global entry is only logged, and the method returns normally.
            opmode.setOperatingMode(0, newMode);
        } catch (ObjectNotFoundException e) {
            log.error(e.getMessage(), e);
        }
    }
    
    /**
     * Set the maintenance mode of the cluster or application.  
     * 
     * Using this API does not set the operating mode of the resource specified.
     * 
     * @param objectId     Cluster or Application resource ID
     * @param typeId         Cluster or Application indicator
     * @param enable       yes = enable maintenance mode, no = disable maintenance mode
     * @param comment      maintenance mode comment
     */
    public void setMaintenanceMode(int objectId, int typeId, 
                                    boolean enable, String comment) 
                          			throws ObjectNotFoundException, ObjectStateException {
        // No DCM lookup is made here, so the id goes straight to the proxy whatever type it has.
        opmode.setMaintenanceMode(objectId, enable);
    }
    
    /**
     * Checks to see if specified objectId is in the dcm as an application.
     * @param objectId Object Id
     */
    private boolean isApplicationResource(int objectId) {
        boolean isApplication = true;
        // A null from findApplication is the only sign that the id is not an application.
        Application app = dcm.findApplication(objectId);
        if (app == null) {
            isApplication = false;
            log.debug("Resource ID " + objectId + " is not an application resource.");
        }
        return isApplication;
    }

    /**
     * Checks to see if specified objectId is in the dcm as a cluster.
     * @param objectId Object Id
     */
    private boolean isClusterResource(int objectId) {
        boolean isCluster = true;
        Cluster cluster  = dcm.findCluster(objectId);
        if (cluster == null) {
            isCluster = false;
            log.debug("Resource ID " + objectId + " is not a cluster resource.");
        }
        return isCluster;
    }
    
    /**
     * Both collaborators are created here, and a failure in either aborts construction, so the
     * methods never see a null opmode or dcm.
     */
    public OperationsMode() throws Exception {
        opmode = new EffectiveModeProxy();
        dcm = UCFactory.newApplicationUC();
    }
}
