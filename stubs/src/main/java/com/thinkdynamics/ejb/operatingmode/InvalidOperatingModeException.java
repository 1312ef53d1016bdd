/*
 * Stand-in for the orchestrator server's exception for an unknown operating mode.
 */
package com.thinkdynamics.ejb.operatingmode;

public class InvalidOperatingModeException extends Exception {
    public InvalidOperatingModeException(String message) {
        super(message);
    }
}
