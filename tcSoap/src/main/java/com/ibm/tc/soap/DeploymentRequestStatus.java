/*
 * Reports on a deployment request by loading its row through a DeploymentRequestDAO and
 * interpreting the stored status text. Every public query goes through getDeploymentRequest, which
 * takes a fresh connection from ConnectionManager, loads the request by primary key and closes the
 * connection in a finally block. Status checks compare the stored text with entries of
 * status_code, and findDeploymentStatus turns the text into that entry's index. A missing request
 * is reported as a SoapServiceException that carries the requested id.
 */
package com.ibm.tc.soap;

import com.ibm.tc.soap.util.SoapServiceException;
import com.ibm.tivoli.orchestrator.de.dto.DeploymentRequest;
import com.ibm.tivoli.orchestrator.de.dto.dao.DeploymentRequestDAO;
import com.ibm.tivoli.orchestrator.de.dto.oracle.DTOFactoryImpl;
import com.thinkdynamics.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.thinkdynamics.kanaha.util.exception.ErrorCode;
import com.thinkdynamics.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.sql.SQLException;

public class DeploymentRequestStatus {
    public static final String IBM_COPYRIGHT =
      "Licensed Materials - Property of IBM\n5724-F75\n" +
      "(C) Copyright IBM Corp.  2003, 2004, 2005\nAll Rights Reserved\n"+
      "US Government Users Restricted Rights -Use, duplication or \n"+
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private DeploymentRequestDAO deploymentRequestDao = null;
    private TIOLogger log = 
        TIOLogger.getTIOLogger(ResourceInformation.class);
    /**
     * Each entry's array position is the numeric code returned by findDeploymentStatus, so
     * "success" maps to 3 and "failed" to 4. The boolean checks also read entries by fixed index,
     * so this order must not change.
     */
    private String[] status_code = {
                        "unknown",
                        "in-progress",
                        "cancelled",
                        "success",
                        "failed",
                        "created"
                        };
    
    public DeploymentRequestStatus() {
        deploymentRequestDao = new DTOFactoryImpl().getDeploymentRequestDto();
    }
    
    /**
     * Never fails on an unrecognised status text; it falls back to code 0.
     */
    public int findDeploymentStatus(long deploymentRequestID) 
        throws SoapServiceException  {
        
        String status = getStatusString(deploymentRequestID);
        return getStatusCode(status);
    }
    
    public boolean isInProgress(long deploymentRequestID)
        throws SoapServiceException  {
        String status = getStatusString(deploymentRequestID);        
        return status.equals(this.status_code[1]);
    }
    
    public boolean isSuccessful(long deploymentRequestID)
        throws SoapServiceException  {
        String status = getStatusString(deploymentRequestID);
        return status.equals(this.status_code[3]);
    }
    
    /**
     * An SQLException from the lookup is thrown unchanged here, whereas findErrorMessage and the
     * status checks turn it into a SoapServiceException.
     */
    public String findWorkflowName(long deploymentRequestID)
        throws SoapServiceException, SQLException  {
        
        DeploymentRequest deploymentRequest = 
            getDeploymentRequest(deploymentRequestID);
        if (deploymentRequest == null) {
            throw new SoapServiceException(
                              ErrorCode.COPJEE289ENoSuchDeploymentRequestId,
                              Long.toString(deploymentRequestID));
        }
        return deploymentRequest.getWorkflowName();
    }
    
    public boolean isCancelled(long deploymentRequestID)
        throws SoapServiceException  {
        String status = getStatusString(deploymentRequestID);
        return status.equals(this.status_code[2]);
    }
    
    public String findErrorMessage(long deploymentRequestID)
        throws SoapServiceException  {
        
        DeploymentRequest deploymentRequest = null;
        
        try {
            deploymentRequest = getDeploymentRequest(deploymentRequestID);
        } catch (SQLException e) {
            // The wrapped exception carries only the error code, not the request id that the
            // not-found case below includes.
            throw new 
                SoapServiceException(
                                ErrorCode.COPJEE289ENoSuchDeploymentRequestId);
        }
        
        if (deploymentRequest == null) {
            throw new SoapServiceException(
                              ErrorCode.COPJEE289ENoSuchDeploymentRequestId,
                              Long.toString(deploymentRequestID));
        }
        return deploymentRequest.getErrorDetail();
    }
    
    private Connection getDaoConnection() throws SQLException { 
        return ConnectionManager.getConnection();
    }
    
    private void closeConnection(Connection conn) throws SQLException { 
        if (conn != null) {
            conn.close();
            log.debug("Connection is closed.");
        }
    }
    
    /**
     * Linear search over status_code; any text not in the list, including null, gives 0, the index
     * of "unknown".
     */
    private int getStatusCode(String statusStr) {
        for (int i = 0; i < status_code.length; i++) {
            if (status_code[i].equals(statusStr)) {
                return i;
            }
        }
        return 0;
    }    
    
    /**
     * Returns null when the DAO finds no row. The connection is closed in finally even when the
     * lookup throws, and a failure from close itself surfaces as SQLException.
     */
    private DeploymentRequest getDeploymentRequest(long deploymentRequestID)
        throws SQLException {
        
        DeploymentRequest deploymentRequest   = null;
        Connection        conn                = null;
        
        try {
            conn = getDaoConnection();
            deploymentRequest = deploymentRequestDao.findByPrimaryKey(
                                                       conn,
                                                       deploymentRequestID); 
        } finally {
            closeConnection(conn);
        } 
        return deploymentRequest;
    }
    
    /**
     * Shared by all status queries: it turns both a database failure and a missing row into
     * SoapServiceException, so callers handle a single exception type.
     */
    private String getStatusString(long deploymentRequestID) 
       throws SoapServiceException {
        
       DeploymentRequest deploymentRequest = null;
       
       try {
           deploymentRequest = getDeploymentRequest(deploymentRequestID);
       } catch (SQLException e) {
           throw new 
                SoapServiceException(ErrorCode.COPJEE289ENoSuchDeploymentRequestId);
       }       
        
       if (deploymentRequest == null) {
           throw new SoapServiceException(
                              ErrorCode.COPJEE289ENoSuchDeploymentRequestId,
                              Long.toString(deploymentRequestID));
       }
       String status = deploymentRequest.getStatus();
       
       this.log.debug("Deployment request status for the request " 
           + deploymentRequestID + " is " + status);
       return status;
    }
}
