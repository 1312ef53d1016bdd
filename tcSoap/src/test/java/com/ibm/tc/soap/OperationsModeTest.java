/*
 * Checks OperationsMode against sample objects where 20 and 21 are applications and 30 and 31 are
 * clusters, and cluster 30 goes into maintenance with application 20. It covers plain and
 * effective modes at the global, application and cluster level, maintenance switching, and the
 * exceptions for an unknown mode name, an id of the other kind, and a switch to a state that is
 * already set.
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

    /**
     * The OperationsMode constructor declares checked exceptions, so the field is set here; JUnit
     * builds a fresh test instance for each test method.
     */
    public OperationsModeTest() throws Exception {
        modes = new OperationsMode();
    }

    @Test
    public void setsAndReadsModesOfApplicationClusterAndWhole() throws Exception {
        modes.setApplicationMode(21, "automatic");
        assertEquals("automatic", modes.getApplicationMode(21));
        modes.setClusterMode(31, "semiautomatic");
        assertEquals("semiautomatic", modes.getClusterMode(31));
        assertEquals("semiautomatic", modes.getEffectiveClusterMode(31));
        // A manual global mode overrides the application's own automatic mode in its effective
        // mode. The finally block restores automatic even if an assertion fails, so the effective
        // mode then follows it back.
        modes.setGlobalMode("manual");
        try {
            assertEquals("manual", modes.getGlobalMode());
            assertEquals("manual", modes.getEffectiveApplicationMode(21));
        } finally {
            modes.setGlobalMode("automatic");
        }
        assertEquals("automatic", modes.getEffectiveApplicationMode(21));
    }

    @Test
    public void maintenanceMakesApplicationAndItsClustersManualAndFrozen() throws Exception {
        modes.setApplicationMaintenanceMode(20, true, "patching");
        try {
            assertEquals("manual", modes.getEffectiveApplicationMode(20));
            assertEquals("manual", modes.getEffectiveClusterMode(30));
            modes.setApplicationMode(20, "automatic");
            fail("an application in maintenance keeps its mode");
        } catch (ObjectStateException expected) {
            // the mode stays as it was
        } finally {
            // Maintenance is switched off in finally, so application 20 and cluster 30 end up out
            // of maintenance whatever happened above; the two refusals below depend on that.
            modes.setApplicationMaintenanceMode(20, false, "done");
        }
        try {
            modes.setMaintenanceMode(30, 0, false, "already off");
            fail("maintenance is already off");
        } catch (ObjectStateException expected) {
            // nothing to switch
        }
        try {
            modes.setApplicationMaintenanceMode(20, false, "already off");
            fail("maintenance of the application is already off");
        } catch (ObjectStateException expected) {
            // nothing to switch
        }
    }

    @Test(expected = InvalidOperatingModeException.class)
    public void unknownModeNameIsRejected() throws Exception {
        modes.setClusterMode(30, "sometimes");
    }

    @Test
    public void idOfAnotherKindIsNotFound() throws Exception {
        try {
            modes.getApplicationMode(30);
            fail("30 is a cluster");
        } catch (ObjectNotFoundException expected) {
            // not an application
        }
        try {
            modes.setClusterMode(20, "manual");
            fail("20 is an application");
        } catch (ObjectNotFoundException expected) {
            // not a cluster
        }
    }
}
