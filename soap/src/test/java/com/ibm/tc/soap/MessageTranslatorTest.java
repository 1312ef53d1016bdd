/*
 * Tests that MessageTranslator.createDeploymentRequest stores a deployment request and its
 * parameters, by reading them back through the data access factory. Each test passes a request
 * type, a workflow name and a parameter text, with the text "null" in whichever name slot it
 * leaves unused. The parameter text is given either as XML param elements or as comma-separated
 * name=value pairs. The helpers look up the stored rows by the returned request id, each on its
 * own connection from ConnectionManager.
 */
package com.ibm.tc.soap;

import static org.junit.Assert.assertEquals;

import com.ibm.tivoli.orchestrator.de.dto.DeploymentRequestParameter;
import com.ibm.tivoli.orchestrator.de.dto.oracle.DTOFactoryImpl;
import com.thinkdynamics.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.thinkdynamics.kanaha.de.DeploymentException;

import java.sql.Connection;
import java.util.Collection;

import org.junit.Test;

public class MessageTranslatorTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own translator.
     */
    private final MessageTranslator translator = new MessageTranslator();

    @Test
    public void createsRequestFromXmlParameters() throws Exception {
        // Only the workflow name is given here, so the stored request is expected to carry that
        // name and one parameter row for each param element.
        int id = translator.createDeploymentRequest("null", "Cluster.AddServer",
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?><requestParameters>"
            + "<param name=\"a\" value=\"1\"/><param name=\"b\" value=\"2\"/></requestParameters>");
        assertEquals("Cluster.AddServer", workflowOf(id));
        assertEquals("1", parameter(id, "a"));
        assertEquals("2", parameter(id, "b"));
    }

    @Test
    public void createsRequestForRequestTypeFromDelimitedParameters() throws Exception {
        // Only the request type is given here, and the stored workflow name is expected to equal
        // it; "a=1,b=2" is expected to split at commas and equal signs, as checked for b.
        int id = translator.createDeploymentRequest("Application.Deploy", "null", "a=1,b=2");
        assertEquals("Application.Deploy", workflowOf(id));
        assertEquals("2", parameter(id, "b"));
    }

    @Test(expected = DeploymentException.class)
    public void requestWithoutWorkflowOrTypeIsRefused() throws Exception {
        // With neither a request type nor a workflow name there is nothing to run, and a
        // DeploymentException is expected.
        translator.createDeploymentRequest("null", "null", "a=1");
    }

    /**
     * The try-with-resources closes the connection even when the lookup throws.
     */
    private static String workflowOf(int id) throws Exception {
        try (Connection conn = ConnectionManager.getConnection()) {
            return new DTOFactoryImpl().getDeploymentRequestDto().findByPrimaryKey(conn, id).getWorkflowName();
        }
    }

    /**
     * Exactly one row must match, so a missing or duplicated parameter fails the test before its
     * input value is returned.
     */
    private static String parameter(int id, String name) throws Exception {
        try (Connection conn = ConnectionManager.getConnection()) {
            Collection found = new DTOFactoryImpl().getDeploymentRequestParameterDto()
                .findByDeploymentRequestIdAndName(conn, id, name);
            assertEquals(1, found.size());
            // The cast is needed because the lookup returns a raw Collection.
            return ((DeploymentRequestParameter) found.iterator().next()).getInputValue();
        }
    }
}
