/*
 * Starts the web app from src/main/webapp under /tcSoap in an embedded Jetty on the loopback
 * address, once for the whole class, and calls it over real HTTP. It checks that each listed
 * service serves its WSDL and that a plain Axis call returns an id or a fault carrying a code. It
 * also checks that the wsdlservice servlet rewrites WSDL locations and imports to the host and
 * port the client used, and that it redirects other files to their static path.
 */
package com.ibm.tc.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the tcSoap web app as it is deployed and calls it over HTTP.
 */
public class TcSoapWebAppTest {
    private static final String WSDL_DIR = "wsdl/com/ibm/tc/soap/";
    private static Server server;
    private static String base;
    private static int port;

    @BeforeClass
    public static void startWebApp() throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        // Parent loader priority makes the web app load classes from the test classpath first, so
        // its services run on the same classes the test uses; this lets a request made over HTTP
        // be checked through a DeploymentRequestStatus created in the test.
        WebAppContext webApp = new WebAppContext("src/main/webapp", "/tcSoap");
        webApp.setParentLoaderPriority(true);
        server.setHandler(webApp);
        server.start();
        // No port is set on the connector, so the bound port is known only after start and is read
        // from the connector here.
        port = connector.getLocalPort();
        base = "http://127.0.0.1:" + port + "/tcSoap";
    }

    @AfterClass
    public static void stopWebApp() throws Exception {
        server.stop();
    }

    @Test
    public void everyServiceAnswersItsWsdl() throws Exception {
        for (String name : new String[] {"CredentialsManager", "DeploymentRequestParameterValue",
                                         "DeploymentRequestStatus", "MessageTranslator", "OperationsMode",
                                         "ResourceInformation", "SPOffering", "SPSubscription"}) {
            assertTrue(name, get(base + "/services/" + name + "?wsdl").contains("<wsdl:service name=\"" + name));
        }
    }

    @Test
    public void soapCallAnswersIdOrFaultWithCode() throws Exception {
        // An Axis call with no WSDL, addressed only by endpoint and operation name; an unknown
        // host name comes back as an AxisFault whose fault string contains the lookup's code.
        Call call = (Call) new Service().createCall();
        call.setTargetEndpointAddress(base + "/services/ResourceInformation");
        call.setOperationName("getDCMObjectIdFromHostName");
        assertEquals(10, call.invoke(new Object[] {"server1.example"}));
        try {
            call.invoke(new Object[] {"nosuch.example"});
            fail("unknown host name");
        } catch (AxisFault fault) {
            assertTrue(fault.getFaultString(), fault.getFaultString().contains("COPCOM079E"));
        }
    }

    @Test
    public void filteredWsdlPointsAtThisServer() throws Exception {
        String wsdl = get(base + "/wsdlservice?wsdl=" + WSDL_DIR + "MessageTranslatorService.wsdl");
        assertTrue(wsdl, wsdl.contains("location=\"" + base + "/services/MessageTranslator\""));
        String binding = base + "/wsdlservice?wsdl=" + WSDL_DIR + "MessageTranslatorBinding.wsdl";
        // The WSDL's import of the binding file is also rewritten to go through wsdlservice, so
        // the binding is fetched from this server as well.
        assertTrue(wsdl, wsdl.contains("<import location=\"" + binding + "\""));
        assertTrue(get(binding).contains("<binding name=\"MessageTranslatorSoapBinding\""));
    }

    @Test
    public void filteredWsdlIsReadHereUnderAnyHostName() throws Exception {
        // a client that reaches this server under a name that the server itself does not know
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.getOutputStream().write(("GET /tcSoap/wsdlservice?wsdl=" + WSDL_DIR + "MessageTranslatorService.wsdl"
                                            + " HTTP/1.0\r\nHost: wsdl.example:" + port + "\r\n\r\n")
                                           .getBytes(StandardCharsets.US_ASCII));
            String answer = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(answer, answer.startsWith("HTTP/1.1 200"));
            assertTrue(answer, answer.contains("\"http://wsdl.example:" + port + "/tcSoap/services/MessageTranslator\""));
        }
    }

    @Test
    public void wsdlClientCallsThroughFilteredWsdl() throws Exception {
        String namespace = "http://soap.tc.ibm.com.wsdl/MessageTranslatorService/";
        Service service = new Service(new URL(base + "/wsdlservice?wsdl=" + WSDL_DIR + "MessageTranslatorService.wsdl"),
                                      new QName(namespace, "MessageTranslatorService"));
        // The port QName and operation name are resolved against the filtered WSDL, so the call
        // goes to the endpoint address that the WSDL now names.
        Call call = (Call) service.createCall(new QName(namespace, "MessageTranslator"), "createDeploymentRequest");
        Integer id = (Integer) call.invoke(new Object[] {"null", "Cluster.AddServer", "a=1"});
        assertTrue(new DeploymentRequestStatus().isSuccessful(id));
    }

    @Test
    public void otherPathsAreRedirectedToTheFile() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "/wsdlservice?wsdl=" + WSDL_DIR + "Types.xsd")
            .openConnection();
        // Redirects are not followed, so the 302 status and its Location header stay visible.
        conn.setInstanceFollowRedirects(false);
        assertEquals(302, conn.getResponseCode());
        assertEquals(base + "/" + WSDL_DIR + "Types.xsd", conn.getHeaderField("Location"));
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
