/*
 * Starts the web app from src/main/webapp under /soap in an embedded Jetty server that listens
 * only on the loopback address, then exercises it over HTTP. For MessageTranslator and
 * OperationsMode it fetches the WSDL and checks that the service is named in it. It then calls
 * OperationsMode's getGlobalMode through an Axis client. The server is stopped in a finally block,
 * so a failed assertion does not leave the port bound.
 */
package com.ibm.tc.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * Runs the soap web app as it is deployed and calls it over HTTP.
 */
public class SoapWebAppTest {
    @Test
    public void servicesAnswerWsdlAndCalls() throws Exception {
        Server server = new Server();
        // No port is set, so Jetty's default of 0 lets the operating system pick a free one, which
        // getLocalPort reads back once the server has started.
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        // The path is relative to the working directory, so the test must run from the soap
        // module's directory.
        WebAppContext webApp = new WebAppContext("src/main/webapp", "/soap");
        // Classes on the test's classpath are loaded from there before the web app's own, so the
        // web app and the test share one copy of each.
        webApp.setParentLoaderPriority(true);
        server.setHandler(webApp);
        server.start();
        try {
            String services = "http://127.0.0.1:" + connector.getLocalPort() + "/soap/services/";
            for (String name : new String[] {"MessageTranslator", "OperationsMode"}) {
                try (InputStream in = new URL(services + name + "?wsdl").openStream()) {
                    // The check leaves off the closing quote, so it matches the service element's
                    // opening tag for that name.
                    assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8)
                               .contains("<wsdl:service name=\"" + name));
                }
            }
            Call call = (Call) new Service().createCall();
            call.setTargetEndpointAddress(services + "OperationsMode");
            call.setOperationName("getGlobalMode");
            // The expected value holds only while the global mode is automatic, which
            // OperationsModeTest puts back after changing it.
            assertEquals("automatic", call.invoke(new Object[0]));
        } finally {
            server.stop();
        }
    }
}
