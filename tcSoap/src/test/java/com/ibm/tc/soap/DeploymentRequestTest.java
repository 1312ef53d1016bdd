/*
 * Exercises deployment request creation through MessageTranslator and reads the results back
 * through DeploymentRequestStatus and DeploymentRequestParameterValue, which find the same
 * requests by the returned id. Parameters go in either as an XML parameters document or as
 * comma-separated name=value pairs, and array parameters come back joined with commas. Failures
 * are checked by the prefix of a SoapServiceException message, and some tests expect requests with
 * ids 1 to 4 to exist before any request is created.
 */
package com.ibm.tc.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.tc.soap.util.SoapServiceException;

import org.junit.Test;

public class DeploymentRequestTest {
    /**
     * Parameter b is marked array="true" and has two values, so it is expected back as the single
     * joined string x,y.
     */
    private static final String XML_PARAMETERS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><parameters>"
        + "<param name=\"a\"><value>1</value></param>"
        + "<param name=\"b\" array=\"true\"><value>x</value><value>y</value></param></parameters>";

    private final MessageTranslator translator = new MessageTranslator();
    private final DeploymentRequestStatus status = new DeploymentRequestStatus();
    private final DeploymentRequestParameterValue parameters = new DeploymentRequestParameterValue();

    @Test
    public void createsRequestWithXmlParametersForListedWorkflow() throws Exception {
        long id = translator.createDeploymentRequest("null", "Cluster.AddServer", XML_PARAMETERS);
        assertEquals(3, status.findDeploymentStatus(id));
        assertTrue(status.isSuccessful(id));
        assertFalse(status.isInProgress(id));
        assertEquals("Cluster.AddServer", status.findWorkflowName(id));
        assertEquals("1", parameters.findParameterValue(id, "a"));
        assertEquals("x,y", parameters.findParameterValue(id, "b"));
    }

    @Test
    public void createsRequestWithDelimitedParameters() throws Exception {
        long id = translator.createDeploymentRequest("null", "Application.Deploy", "a=1,b=2");
        assertTrue(status.isSuccessful(id));
        assertEquals("2", parameters.findParameterValue(id, "b"));
    }

    @Test
    public void unlistedWorkflowFailsWithItsName() throws Exception {
        // A workflow name outside the accepted ones still yields an id; the failure is recorded on
        // the request itself, with status 4 and an error message that names the workflow.
        long id = translator.createDeploymentRequest("null", "No.Such.Workflow", "a=1");
        assertEquals(4, status.findDeploymentStatus(id));
        assertTrue(status.findErrorMessage(id).contains("No.Such.Workflow"));
    }

    @Test
    public void sampleRequestsAnswerEachState() throws Exception {
        assertTrue(status.isInProgress(1));
        assertEquals(1, status.findDeploymentStatus(1));
        assertTrue(status.isCancelled(2));
        assertEquals("server2.example", parameters.findParameterValue(3, "ServerName"));
    }

    @Test
    public void parameterWithoutEqualsSignIsRejected() throws Exception {
        // The second pair, b, has no equals sign, so the whole call is refused with a fault and no
        // request is created.
        assertFault("COPJDS001E", () -> translator.createDeploymentRequest("null", "Cluster.AddServer", "a=1,b"));
    }

    @Test
    public void unknownRequestIdIsRejected() {
        assertFault("COPJEE289E", () -> status.findDeploymentStatus(424242));
        assertFault("COPJEE289E", () -> status.findWorkflowName(424242));
        assertFault("COPJEE289E", () -> status.findErrorMessage(424242));
    }

    @Test
    public void encryptedParameterIsNotRevealed() {
        assertFault("COPCOM308E", () -> parameters.findParameterValue(4, "Password"));
    }

    /**
     * Lets assertFault take lambdas that throw checked exceptions, which Runnable cannot.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * Passes only if the call throws a SoapServiceException whose message starts with code; a
     * normal return fails, and any other exception is rethrown as an AssertionError with that
     * exception as its cause.
     */
    private static void assertFault(String code, Call call) {
        try {
            call.run();
            fail("expected " + code);
        } catch (SoapServiceException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(code));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
