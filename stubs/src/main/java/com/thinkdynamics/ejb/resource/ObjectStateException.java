/*
 * Stand-in for the orchestrator server's exception for an object whose state
 * does not allow the change.
 */
package com.thinkdynamics.ejb.resource;

public class ObjectStateException extends Exception {
    public ObjectStateException(String message) {
        super(message);
    }
}
