package com.ibm.tivoli.orchestrator.soap.wsdlfilter;

import com.thinkdynamics.kanaha.util.logging.TIOLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WSDLFilterServlet extends HttpServlet
{

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" + "5724-F75\n" + "(C) Copyright Examplesoft Inc.  2003, 2004, 2005\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

    private static TIOLogger log = TIOLogger.getTIOLogger(WSDLFilterServlet.class.getName());

    /**
     * Constructor of the object.
     */
    public WSDLFilterServlet()
    {
        super();
    }

    /**
     * The doGet method of the servlet. <br>
     * 
     * This method is called when a form has its tag value method equals to get.
     * 
     * @param request
     *            the request send by the client to the server
     * @param response
     *            the response send by the server to the client
     * @throws ServletException
     *             if an error occurred
     * @throws IOException
     *             if an error occurred
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {

        // The wsdl parameter is required. Without it the client gets a 400 and nothing else runs.
        String wsdlPathInfo = request.getParameter(Constants.WSDL_PARAM);
        if (wsdlPathInfo == null)
        {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Missing parameter " + Constants.WSDL_PARAM);
            return;
        }
        String serverName = request.getServerName();
        String portNumber = String.valueOf(request.getServerPort());
        String wsdlLocation = Constants.HTTP_PROTOCOL + serverName + Constants.COLON_SEPARATOR + portNumber + request.getContextPath() + "/" + wsdlPathInfo;

        log.debug("WSDL Location: " + wsdlLocation);
        // This is base wsdl and no intermediate service wsdls defined by
        // Orchestrator
        if (wsdlPathInfo.lastIndexOf(Constants.WSDL_SERVICE_FILTER_STR) == -1 && (wsdlPathInfo.lastIndexOf(Constants.WSDL_BINDING_FILTER_STR) == -1))
        {
            // Names with neither "Service.wsdl" nor "Binding.wsdl" are served unchanged through a
            // redirect.
            response.sendRedirect(wsdlLocation);
        }
        else
        {

            // The WSDL is read from this web app on the connector the request came in on, not from the host it names
            URL url = new URL("http", request.getLocalAddr(), request.getLocalPort(), request.getContextPath() + "/" + wsdlPathInfo);
            URLConnection conn = url.openConnection();
            BufferedReader in = null;
            StringBuffer buffer = new StringBuffer();

            try
            {
                in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = null;
                while ((line = in.readLine()) != null)
                {

                    // readLine strips line terminators, so '\n' is re-added to keep the document's
                    // line structure.
                    buffer.append(line).append('\n');

                }
            }
            finally
            {
                // in stays null if getInputStream throws, so close is only called on a reader that
                // was opened.
                if (in != null)
                {
                    in.close();
                }
            }

            // Replace the first default host and port with the request's ones
            int startpos = buffer.indexOf(Constants.STRING_TOBE_REPLACED);

            if (startpos != -1)
            {
                // Only the first match is replaced. Later occurrences are left as they are.
                buffer = buffer.replace(startpos, startpos + Constants.STRING_TOBE_REPLACED.length(), serverName + Constants.COLON_SEPARATOR + portNumber);
            }

            // Complete relative wsdl location if any

            String wsdlImportPart = getWSDLImportPart(buffer.toString());
            if (wsdlImportPart != null)
            {
                String namespace = getNamespace(wsdlImportPart);
                if (namespace != null)
                {
                    // The import location is completed only when both an import element and a
                    // namespace were found.
                    buffer = insertImportLocation(buffer, serverName, portNumber, namespace);
                }
            }

            response.setContentType("text/xml");
            PrintWriter out = response.getWriter();
            log.debug("WSDL Content: " + buffer);
            out.println(buffer);

        }
    }

    /**
     * The doPost method of the servlet. <br>
     * 
     * This method is called when a form has its tag value method equals to
     * post.
     * 
     * @param request
     *            the request send by the client to the server
     * @param response
     *            the response send by the server to the client
     * @throws ServletException
     *             if an error occurred
     * @throws IOException
     *             if an error occurred
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {

        doGet(request, response);

    }

    private StringBuffer insertImportLocation(StringBuffer wsdlContent, String serverName, String portNumber, final String namespace)
    {
        String relativePath = Constants.HTTP_PROTOCOL + serverName + Constants.COLON_SEPARATOR + portNumber + Constants.WSDLService_Servlet + "?" + Constants.WSDL_PARAM + "=" + namespace;
        // Skips the tag plus two characters, the =" after "<import location", so the servlet URL
        // goes in front of the existing attribute value.
        int pos = wsdlContent.indexOf(Constants.IMPORT_LOCATION_TAG) + Constants.IMPORT_LOCATION_TAG.length() + 2;
        if (pos == -1)
        {
            return wsdlContent;
        }

        log.debug("Relative path: " + relativePath);
        return wsdlContent.insert(pos, relativePath);
    }

    /**
     * Returns the text from the first "<import location" through its "/>", or null if either is
     * absent.
     */
    private String getWSDLImportPart(final String wsdlcontent)
    {
        int importStartPos = wsdlcontent.indexOf(Constants.IMPORT_LOCATION_TAG);
        if (importStartPos == -1)
        {
            return null;
        }
        // The end index is relative to the substring, so startPos is added back. The +2 keeps "/>"
        // in the result.
        int importEndPos = wsdlcontent.substring(importStartPos).indexOf("/>");
        if (importEndPos == -1)
        {
            return null;
        }
        String importLocationPart = wsdlcontent.substring(importStartPos, importEndPos + importStartPos + 2);

        log.debug("WSDL Import part: " + importLocationPart);
        return importLocationPart;
    }

    private String getNamespace(final String importPart)
    {
        int startPos = importPart.indexOf(Constants.HTTP_PROTOCOL);
        if (startPos == -1)
        {
            return null;
        }
        // ".wsdl/" is searched in the whole import part, not just after startPos.
        int endPos = importPart.indexOf(".wsdl/");
        if (endPos == -1)
        {
            return null;
        }
        String namespace = importPart.substring(startPos + Constants.HTTP_PROTOCOL.length(), endPos + 5);
        log.debug("namespace:" + namespace);
        return reverse(namespace);
    }

    /**
     * Reverses dot-separated parts into a path with a trailing slash: "a.b.wsdl" becomes
     * "wsdl/b/a/". StringTokenizer skips empty parts, and "" gives "".
     */
    private String reverse(final String str)
    {
        String result = "";
        StringTokenizer token = new StringTokenizer(str, ".");
        while (token.hasMoreTokens())
        {
            String s = token.nextToken();
            // Prepending each token is what reverses the order.
            result = s + "/" + result;
        }

        return result;
    }

}
