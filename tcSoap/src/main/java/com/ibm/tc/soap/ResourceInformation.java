package com.ibm.tc.soap;

import com.thinkdynamics.kanaha.datacentermodel.CommonUC;
import com.thinkdynamics.kanaha.datacentermodel.FaultManagementUC;
import com.thinkdynamics.kanaha.datacentermodel.ManagedSystem;
import com.thinkdynamics.kanaha.datacentermodel.Server;
import com.thinkdynamics.kanaha.datacentermodel.UCFactory;
import com.thinkdynamics.kanaha.util.exception.ErrorCode;
import com.thinkdynamics.kanaha.util.exception.ObjectNotFoundException;
import com.thinkdynamics.kanaha.util.logging.TIOLogger;

import java.util.Collection;

/**
 * PUBLIC API decleration for methods on DCM managed system resources.
 */

public class ResourceInformation {
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * TIO logging tool
     */
    private TIOLogger log = TIOLogger.getTIOLogger(ResourceInformation.class);

    /**
     * Get a DCM resource ID from the specied IP address.
     *
     * @param ipAddress      IP address of managed resource
     * @return               DCM resource ID of managed resource
     * @exception  ObjectNotFoundException (COPCOM239E)
     *               No DCM resource found for specified IP address
     */
    public int getDCMObjectIdFromIPAddress(String ipAddress) 
                                     throws ObjectNotFoundException{
        // The -1 is never returned, because either an ID is assigned or the exception is thrown.
        int dcmObjectId = -1; 
        // A new use-case object is created on every call, so nothing is kept between lookups.
        FaultManagementUC faultManagementUC = UCFactory.newFaultManagementUC();
        Collection coll = faultManagementUC.findManagedSystemByIpaddress(ipAddress);
        ManagedSystem managedSystem = null;
        if (coll != null && !coll.isEmpty()) {
            // When several managed systems share the address, only the first one the collection's
            // iterator yields is used. A null or empty result counts as not found.
            managedSystem = (ManagedSystem)coll.iterator().next();
        } 		
        if (managedSystem == null) {
            ObjectNotFoundException ex = 
            	new ObjectNotFoundException(ErrorCode.COPCOM239EdcmObjectIdNotFoundForIPAddress,
		                							ipAddress);
			// The failure is logged here before it is thrown, so callers need not log it again.
			log.error(ex.getMessage(), ex);
            throw ex;
        } else {
            dcmObjectId = managedSystem.getId();
        }
        return dcmObjectId;
    }

    /**
     * Get a DCM resource ID from the specied host name.
     *
     * @param hostName       Host name of managed resource
     * @return               DCM resource ID of managed resource
     * @exception  ObjectNotFoundException (COPCOM079E)
     *               No DCM resource found for specified host name     
     */
    public int getDCMObjectIdFromHostName(String hostName) 
                                    throws ObjectNotFoundException{
        int dcmObjectId = -1; 
        CommonUC commonUC = UCFactory.newCommonUC();
        Server server = commonUC.findServer(hostName);
        if (server == null) {
            ObjectNotFoundException ex = 
            	new ObjectNotFoundException(ErrorCode.COPCOM079EdcmObjectNameNotFound,
		                							hostName);
			log.error(ex.getMessage(), ex);
            throw ex;
        } else {
            dcmObjectId = server.getId();
        }
        return dcmObjectId;
    }

    /**
     * Get a DCM resource ID from the specified server name.
     *
     * @param serverName      Server name of managed resource
     * @return               DCM resource ID of managed resource
     * @exception  ObjectNotFoundException (COPCOM079E)
     *               No DCM resource found for specified server name     
     */
    public int getDCMObjectIdFromServerName(String serverName) 
                                    throws ObjectNotFoundException{
        int dcmObjectId = -1; 
        CommonUC commonUC = UCFactory.newCommonUC();
        // Server names and host names go through the same findServer lookup and report the same
        // COPCOM079E error when nothing matches.
        Server server = commonUC.findServer(serverName);
        if (server == null) {
            ObjectNotFoundException ex = 
                new ObjectNotFoundException(ErrorCode.COPCOM079EdcmObjectNameNotFound,
                                                    serverName);
            log.error(ex.getMessage(), ex);
            throw ex;
        } else {
            dcmObjectId = server.getId();
        }
        return dcmObjectId;
    }
    
    // Runs sample lookups by host name and IP address
    public static void main(String[] argv) {
        String hostName = "server1.example";
        String ipAddress = "203.0.113.2";
        try {
            // The returned IDs are discarded, so only the lookups and their logged failures have
            // any effect.
            ResourceInformation res = new ResourceInformation();

            // If the host name lookup throws, the IP address lookup below is skipped.
            res.getDCMObjectIdFromHostName(hostName);

            res.getDCMObjectIdFromIPAddress(ipAddress);
               
        } catch (Exception e) {
            // lookup failures are already logged by the called method
        }

    }

}
