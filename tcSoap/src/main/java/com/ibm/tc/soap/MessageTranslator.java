/*
 * Turns a parameter string into a Properties object and asks an IMessageTranslatorProxy to create
 * a deployment request for a workflow with it. The string is first read as an XML document of
 * param elements. When that parser returns null, because the text is blank, lacks an XML
 * declaration or yields no usable parameter, the same text is read as comma-separated name=value
 * pairs instead. The proxy's Long result is handed back as an Integer.
 */
package com.ibm.tc.soap;

import com.ibm.tc.soap.util.SoapServiceException;
import com.thinkdynamics.kanaha.de.messagetranslator.IMessageTranslatorProxy;
import com.thinkdynamics.kanaha.de.messagetranslator.MessageTranslatorProxy;
import com.thinkdynamics.kanaha.util.SAXEntityResolver;
import com.thinkdynamics.kanaha.util.exception.ErrorCode;
import com.thinkdynamics.kanaha.util.logging.TIOLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class MessageTranslator {
    public static final String IBM_COPYRIGHT =
      "Licensed Materials - Property of IBM\n5724-F75\n" +
      "(C) Copyright IBM Corp.  2003, 2004, 2005\nAll Rights Reserved\n"+
      "US Government Users Restricted Rights -Use, duplication or \n"+
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private TIOLogger log = 
        TIOLogger.getTIOLogger(MessageTranslator.class);
    
    private static final String PARAM_TAG = "param";
    private static final String PARAM_NAME_TAG = "name";
    private static final String PARAM_ARRAY_TAG = "array";
    
    private static final String PARAM_VALUE_TAG = "value";
    private static final String NULL_STRING = "null";
    
    IMessageTranslatorProxy messageTranProxy = new MessageTranslatorProxy();
    
    /**
     * A value can hold a comma only in the XML form, since the delimiter format splits on every
     * comma.
     */
    public Integer createDeploymentRequest(String requestTypeId,
                                           String workflowId,
                                           String parameters) 
        throws SoapServiceException, JDOMException, IOException {
        Properties paramProps = getRequestPropertiesFromXML(parameters);
        if (paramProps == null) {
            paramProps = getRequestPropertiesFromDelimiter(parameters);
        }
        
        Long result = 
            messageTranProxy.createDeploymentRequest(workflowId, paramProps);
        return new Integer(result.intValue());
    }
    
    /**
     * Parses "a=1,b=x=y" into a=1 and b=x=y, because each token is split at its first equals sign.
     * StringTokenizer skips empty tokens, so "a=1,,b=2" yields two entries. Keys and values are
     * not trimmed, a repeated key keeps its last value, and a token without "=" aborts the whole
     * call with the full input in the exception.
     */
    private Properties getRequestPropertiesFromDelimiter(String params)
        throws SoapServiceException {
        Properties parameterProps = new Properties();
        // Blank input or the literal text "null" yields an empty Properties rather than null, so
        // this method always returns an object or throws.
        if (params == null
            || params.trim().equals("")
            || params.equals("null")) {
            return parameterProps; //empty
        }
    
        StringTokenizer strtoken = 
            new StringTokenizer(params, ",");
        while (strtoken.hasMoreElements()) {
            String aparam = (String) strtoken.nextElement();
            int pos = aparam.indexOf("=");
            if (pos == -1) {
                throw 
                    new SoapServiceException(
                                    ErrorCode.COPJDS001EinvalidParameterValue, 
                                    params);                
            }
            
            String key = aparam.substring(0,pos);
            String value = aparam.substring(pos+1);
            
            if (key == null || value == null) {
                throw 
                    new SoapServiceException(ErrorCode.COPJDS001EinvalidParameterValue, 
                                             params);
            }
            
            parameterProps.setProperty(key, value);
        }
        return parameterProps;
    }
    
    /**
     * Returns null, never an empty Properties, whenever nothing usable is found;
     * createDeploymentRequest treats that null as the signal to fall back to the delimiter format.
     * Only direct param children of the root are read, and the root's own tag name is not checked.
     */
    private Properties getRequestPropertiesFromXML(String paramsXML) 
        throws SoapServiceException, JDOMException, IOException {
        if ((paramsXML == null) 
             || paramsXML.trim().equals("") 
             || paramsXML.equals(NULL_STRING)) {
                 return null;
        }
        // After trimming, the input must begin with an XML declaration; any other text is left to
        // the delimiter parser.
        if (!paramsXML.trim().startsWith("<?xml")) {
            return null;
        }
        log.debug(paramsXML);
        /*
         * build the root from XML. The XML should look like the following:
         * <parameters>
         * <param name="scalar">
         * <value>value1</value>
         * </param>
         * <param name="array" array="true">
         * <value>value1</value>
         * <value>value2</value>
         * </param>
         * </parameters>
         */
        try {
            InputStream in = new ByteArrayInputStream(paramsXML.getBytes("utf-8"));
            // Use the custom entity resolver
            SAXBuilder builder = new SAXBuilder();
            builder.setExpandEntities(true);
            builder.setEntityResolver(new SAXEntityResolver());
            // external entities are not resolved from request input
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setIgnoringElementContentWhitespace(true);
            Document doc = builder.build(in);
            if (doc == null) {
                return null;
            }
            Element root = doc.getRootElement();
            if (root == null) {
                return null;
            }
            Properties parameterProps = new Properties();
            
            @SuppressWarnings("unchecked")
            List <Element>paramList = root.getChildren(PARAM_TAG);
            
            for (int i = 0; i < paramList.size(); i++) {
                String paramName = paramList.get(i).getAttributeValue(PARAM_NAME_TAG);
                // A param without a name attribute rejects the whole request, and the exception
                // reports the full XML text.
                if (paramName == null) {
                    throw new SoapServiceException(ErrorCode.COPJDS001EinvalidParameterValue,
                                                   paramsXML);
                }
                            
                String array = paramList.get(i).getAttributeValue(PARAM_ARRAY_TAG);
                
                @SuppressWarnings("unchecked")
                List <Element>values = paramList.get(i).getChildren(PARAM_VALUE_TAG);
                
                // Array parameters are stored as a String[] through put rather than as a String,
                // so readers of these Properties must expect either type. An array param with no
                // value elements still stores an empty array.
                if ("true".equals(array)) {
                    String[] value = new String[values.size()];
                    
                    for ( int idx=0; idx < values.size(); idx++ ) {
                        value[idx] = values.get(idx).getText();
                    }
                    parameterProps.put(paramName, value);
                } else {
                    // For a scalar only the first value element counts; a param with no value
                    // elements, or whose first value has empty text, is left out entirely.
                    if (values.size() > 0) {
                        String value = values.get(0).getText();
                        if (value.length() == 0) {
                            continue;
                        }
                        parameterProps.put(paramName, value);
                    }
                }
            }
            
            // A document whose params were all left out also returns null here and is then handed
            // to the delimiter parser.
            if (parameterProps.isEmpty()) {
                return null;
            } else {
                return parameterProps;
            }
        } catch (UnsupportedEncodingException e) { // as we only support utf-8, this will never happen
            log.debug("Ignored UnsupportedEncoding Exception.");
            return null;
        }
    }
}
