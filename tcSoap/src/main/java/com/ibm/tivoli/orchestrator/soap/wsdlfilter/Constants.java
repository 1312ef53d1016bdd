/*
 * Holds the string literals that the WSDL filter servlet matches and builds on: the request
 * parameter name, URL pieces, suffixes that choose which documents get rewritten, and markup
 * fragments searched for in WSDL text.
 */
package com.ibm.tivoli.orchestrator.soap.wsdlfilter;

public class Constants
{

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" + "5724-F75\n" + "(C) Copyright Examplesoft Inc.  2003, 2004, 2005\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

    public static final String WSDL_PARAM = "wsdl";

    public static final String HTTP_PROTOCOL = "http://";

    public static final String WSDL_SERVICE_FILTER_STR = "Service.wsdl";

    public static final String WSDL_BINDING_FILTER_STR = "Binding.wsdl";

    /**
     * This is the host and port text expected in served WSDL. The servlet replaces only its first
     * occurrence with the request's server name and port.
     */
    public static final String STRING_TOBE_REPLACED = "localhost:9080";

    public static final String COLON_SEPARATOR = ":";

    public static final String IMPORT_LOCATION_TAG = "<import location";

    public static final String NAME_SPACE = "namespace=";

    public static final String WSDLService_Servlet = "/tcSoap/wsdlservice";
}
