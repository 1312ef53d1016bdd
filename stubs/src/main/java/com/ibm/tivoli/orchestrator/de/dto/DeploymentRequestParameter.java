/*
 * Stand-in for the orchestrator server's deployment request parameter.
 */
package com.ibm.tivoli.orchestrator.de.dto;

public class DeploymentRequestParameter {
    private final boolean output;
    private final String outputValue;
    private final String inputValue;
    private final boolean encrypted;

    public DeploymentRequestParameter(boolean output, String outputValue, String inputValue,
                                      boolean encrypted) {
        this.output = output;
        this.outputValue = outputValue;
        this.inputValue = inputValue;
        this.encrypted = encrypted;
    }

    public boolean isOutput() {
        return output;
    }

    public String getOutputValue() {
        return outputValue;
    }

    public String getInputValue() {
        return inputValue;
    }

    public boolean isEncrypted() {
        return encrypted;
    }
}
