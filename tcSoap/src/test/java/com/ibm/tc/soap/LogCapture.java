/*
 * Log4j appender for tests that adds itself to the root logger when constructed and removes itself
 * on close, so a try-with-resources block limits which events end up in events.
 */
package com.ibm.tc.soap;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Collects what is logged while it is open.
 */
class LogCapture extends AppenderSkeleton implements AutoCloseable {
    final List<LoggingEvent> events = new ArrayList<>();

    LogCapture() {
        Logger.getRootLogger().addAppender(this);
    }

    protected void append(LoggingEvent event) {
        events.add(event);
    }

    public void close() {
        Logger.getRootLogger().removeAppender(this);
    }

    public boolean requiresLayout() {
        return false;
    }
}
