/*
 * Checks ResourceInformation lookups of DCM object ids. Server 10 is found by IP address and by
 * host name, and server 11 by server name. Unknown values raise ObjectNotFoundException with a
 * message code for each kind of lookup, and main must run without logging at ERROR level or above.
 */
package com.ibm.tc.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.thinkdynamics.kanaha.util.exception.ObjectNotFoundException;

import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class ResourceInformationTest {
    private final ResourceInformation resources = new ResourceInformation();

    @Test
    public void findsServerByAddressHostAndServerName() throws Exception {
        assertEquals(10, resources.getDCMObjectIdFromIPAddress("203.0.113.2"));
        assertEquals(10, resources.getDCMObjectIdFromHostName("server1.example"));
        assertEquals(11, resources.getDCMObjectIdFromServerName("server2.example"));
    }

    @Test
    public void unknownAddressAndNameAreReportedWithTheirCodes() {
        try {
            resources.getDCMObjectIdFromIPAddress("203.0.113.99");
            fail();
        } catch (ObjectNotFoundException e) {
            assertTrue(e.getMessage().startsWith("COPCOM239E"));
        }
        try {
            resources.getDCMObjectIdFromServerName("nosuch.example");
            fail();
        } catch (ObjectNotFoundException e) {
            assertTrue(e.getMessage().startsWith("COPCOM079E"));
        }
    }

    @Test
    public void mainLooksUpTheSampleServerWithoutError() {
        // The try-with-resources closes LogCapture even when an assertion fails, so the appender
        // never stays on the root logger; any event at ERROR level or higher fails the test with
        // its rendered message.
        try (LogCapture log = new LogCapture()) {
            ResourceInformation.main(new String[0]);
            for (LoggingEvent event : log.events) {
                assertFalse(event.getRenderedMessage(), event.getLevel().isGreaterOrEqual(Level.ERROR));
            }
        }
    }
}
