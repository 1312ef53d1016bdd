/*
 * Stand-in for the orchestrator server's error codes: each carries its code and
 * a message text with room for one parameter.
 */
package com.thinkdynamics.kanaha.util.exception;

import java.text.MessageFormat;

public enum ErrorCode {
    COPCOM307EnoSuchParameter("The deployment request has no parameter {0}"),
    COPCOM308EparameterValueEncrypted("The value of the parameter {0} is encrypted"),
    COPJEE289ENoSuchDeploymentRequestId("There is no deployment request with the id {0}"),
    COPJDS001EinvalidParameterValue("The parameter value is not valid: {0}"),
    COPCOM239EdcmObjectIdNotFoundForIPAddress("No DCM object has the IP address {0}"),
    COPCOM079EdcmObjectNameNotFound("No DCM object has the name {0}");

    private final String text;

    ErrorCode(String text) {
        this.text = text;
    }

    /**
     * @return the code (such as COPCOM079E) followed by the text
     */
    public String getMessage(String parameter) {
        return name().substring(0, 10) + " " + MessageFormat.format(text, parameter).trim();
    }
}
