/*
 * Stand-in for the orchestrator server's deployment request.
 */
package com.ibm.tivoli.orchestrator.de.dto;

public class DeploymentRequest {
    private final String status;
    private final String workflowName;
    private final String errorDetail;

    public DeploymentRequest(String status, String workflowName, String errorDetail) {
        this.status = status;
        this.workflowName = workflowName;
        this.errorDetail = errorDetail;
    }

    public String getStatus() {
        return status;
    }

    public String getWorkflowName() {
        return workflowName;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
