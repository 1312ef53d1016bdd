package com.ibm.tc.soap;

import com.ibm.tc.soap.util.SoapServiceException;
import com.ibm.tivoli.orchestrator.de.dto.DeploymentRequestParameter;
import com.ibm.tivoli.orchestrator.de.dto.dao.DeploymentRequestParameterDAO;
import com.ibm.tivoli.orchestrator.de.dto.oracle.DTOFactoryImpl;
import com.thinkdynamics.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.thinkdynamics.kanaha.util.exception.ErrorCode;
import com.thinkdynamics.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public class DeploymentRequestParameterValue {
    public static final String IBM_COPYRIGHT =
      "Licensed Materials - Property of IBM\n5724-F75\n" +
      "(C) Copyright IBM Corp.  2003, 2004, 2005\nAll Rights Reserved\n"+
      "US Government Users Restricted Rights -Use, duplication or \n"+
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private TIOLogger log = 
        TIOLogger.getTIOLogger(DeploymentRequestParameterValue.class);
    
    private DeploymentRequestParameterDAO deploymentRequestParameterDao = null;
    
    public DeploymentRequestParameterValue() {
        deploymentRequestParameterDao = 
            new DTOFactoryImpl().getDeploymentRequestParameterDto();
    }    
    
    public  String findParameterValue(long deploymentRequestID,
                                      String paramName) 
        throws SQLException, SoapServiceException  {
        
        Collection collection = this.findRequestParameter(deploymentRequestID, 
                                                          paramName);
        
        String resultValue = "";
        boolean firstValue = true;
        for(Iterator iter = collection.iterator(); iter.hasNext();) {
            DeploymentRequestParameter parameter = 
                (DeploymentRequestParameter) iter.next();
            if (parameter == null) {
                throw 
                    new SoapServiceException(
                                      ErrorCode.COPCOM307EnoSuchParameter, 
                                      paramName);
            }
            
            String value = null;
            if (parameter.isOutput()) {
                value = parameter.getOutputValue();
            } else {
                value = parameter.getInputValue();
            }
            
            if (parameter.isEncrypted()) {
                throw 
                    new SoapServiceException(
                                      ErrorCode.COPCOM308EparameterValueEncrypted, 
                                      paramName);
            }
            
            if (firstValue) {
                resultValue += value;
                firstValue = false;
            } else {
                resultValue += "," + value;
            }
        }
        
        return resultValue;
    }
    
    private Collection findRequestParameter(long deploymentRequestID,
                                             String paramName) 
        throws SQLException {        
        Connection conn = null;
        try {
            conn = getDaoConnection();
            return 
                deploymentRequestParameterDao.
                findByDeploymentRequestIdAndName(conn,
                                                 deploymentRequestID, 
                                                 paramName);
        } finally {
            closeConnection(conn);
        }        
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
}
