/*
 * Tests OperationsMode's getters and setters for the global, application and cluster operating
 * modes and for maintenance flags, all kept in stored state shared across tests. Ids 21, 30 and 31
 * are expected to exist, and 4711 is expected not to. The global mode and cluster 30's maintenance
 * flag are put back in finally blocks, so a failing assertion does not leave changed state for
 * later tests.
 */
package com.ibm.tc.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.thinkdynamics.ejb.operatingmode.InvalidOperatingModeException;
import com.thinkdynamics.ejb.resource.ObjectStateException;
import com.thinkdynamics.kanaha.util.exception.ObjectNotFoundException;

import org.junit.Test;

public class OperationsModeTest {
    private final OperationsMode modes;

    public OperationsModeTest() throws Exception {
        modes = new OperationsMode();
    }

    @Test
    public void setsAndReadsModes() throws Exception {
        modes.setApplicationMode(21, "semiautomatic");
        assertEquals("semiautomatic", modes.getApplicationMode(21));
        modes.setClusterMode(31, "automatic");
        assertEquals("automatic", modes.getClusterMode(31));
        assertEquals("semiautomatic", modes.getEffectiveClusterMode(31));
        // The global mode is expected to override application 21's semiautomatic; it is set back
        // to automatic, which SoapWebAppTest's getGlobalMode call also expects.
        modes.setGlobalMode("manual");
        try {
            assertEquals("manual", modes.getGlobalMode());
            assertEquals("manual", modes.getEffectiveApplicationMode(21));
        } finally {
            modes.setGlobalMode("automatic");
        }
    }

    @Test
    public void maintenanceFreezesTheMode() throws Exception {
        // While cluster 30 is in maintenance, its effective mode is expected to be manual and
        // setClusterMode is expected to throw, so fail is reached only if no exception comes.
        modes.setMaintenanceMode(30, 0, true, "patching");
        try {
            assertEquals("manual", modes.getEffectiveClusterMode(30));
            modes.setClusterMode(30, "manual");
            fail("a cluster in maintenance keeps its mode");
        } catch (ObjectStateException expected) {
            // the mode stays as it was
        } finally {
            modes.setMaintenanceMode(30, 0, false, "done");
        }
        try {
            // Application 21 is expected to have maintenance off already, so switching it off is
            // refused rather than ignored.
            modes.setApplicationMaintenanceMode(21, false, "already off");
            fail("maintenance of the application is already off");
        } catch (ObjectStateException expected) {
            // nothing to switch
        }
    }

    @Test(expected = InvalidOperatingModeException.class)
    public void unknownModeNameIsRejected() throws Exception {
        // "sometimes" is not one of the mode names.
        modes.setGlobalMode("sometimes");
    }

    @Test(expected = ObjectNotFoundException.class)
    public void unknownObjectIsNotFound() throws Exception {
        // Id 4711 is expected to have no stored mode.
        modes.getApplicationMode(4711);
    }
}
