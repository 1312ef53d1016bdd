/*
 * Stand-in for the orchestrator server's logger: hands each message on to log4j.
 */
package com.thinkdynamics.kanaha.util.logging;

import org.apache.log4j.Logger;

public class TIOLogger {
    private final Logger logger;

    private TIOLogger(Logger logger) {
        this.logger = logger;
    }

    public static TIOLogger getTIOLogger(Class clazz) {
        return new TIOLogger(Logger.getLogger(clazz));
    }

    public static TIOLogger getTIOLogger(String name) {
        return new TIOLogger(Logger.getLogger(name));
    }

    public void debug(Object message) {
        logger.debug(message);
    }

    public void error(Object message, Throwable t) {
        logger.error(message, t);
    }
}
