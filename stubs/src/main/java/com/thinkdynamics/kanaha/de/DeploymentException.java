/*
 * Stand-in for the orchestrator server's deployment engine exception.
 */
package com.thinkdynamics.kanaha.de;

public class DeploymentException extends Exception {
    public DeploymentException(String message) {
        super(message);
    }
}
