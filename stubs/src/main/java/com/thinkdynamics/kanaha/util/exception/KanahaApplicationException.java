/*
 * Stand-in for the orchestrator server's application exception.
 */
package com.thinkdynamics.kanaha.util.exception;

public class KanahaApplicationException extends Exception {
    public KanahaApplicationException(ErrorCode errorCode) {
        this(errorCode, "");
    }

    public KanahaApplicationException(ErrorCode errorCode, String messageParameter) {
        super(errorCode.getMessage(messageParameter));
    }
}
