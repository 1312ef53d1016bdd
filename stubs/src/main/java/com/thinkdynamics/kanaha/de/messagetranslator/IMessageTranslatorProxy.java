/*
 * Stand-in for the orchestrator server's message translator, which hands
 * deployment requests to the deployment engine.
 */
package com.thinkdynamics.kanaha.de.messagetranslator;

import com.thinkdynamics.kanaha.de.DeploymentException;

import java.util.Properties;

public interface IMessageTranslatorProxy {
    Long createDeploymentRequest(String workflowName, Properties parameters);

    Integer createDeploymentRequest(String requestTypeId, String workflowId, Properties parameters)
        throws DeploymentException;
}
