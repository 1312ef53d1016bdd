/*
 * Stand-in for the orchestrator server's data access factory.
 */
package com.ibm.tivoli.orchestrator.de.dto.oracle;

import com.ibm.tivoli.orchestrator.de.dto.dao.DeploymentRequestDAO;
import com.ibm.tivoli.orchestrator.de.dto.dao.DeploymentRequestParameterDAO;

public class DTOFactoryImpl {
    public DeploymentRequestDAO getDeploymentRequestDto() {
        return new DeploymentRequestDAO();
    }

    public DeploymentRequestParameterDAO getDeploymentRequestParameterDto() {
        return new DeploymentRequestParameterDAO();
    }
}
