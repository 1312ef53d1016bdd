/*
 * Turns a request-parameter string into Properties and submits a deployment request through a
 * message translator proxy. createDeploymentRequest first tries the XML parser and falls back to
 * comma-separated key=value parsing only when that returns null. Both parsers return null instead
 * of an empty set, so the proxy receives null when no usable parameter was found.
 */
package com.ibm.tc.soap;

import com.thinkdynamics.kanaha.de.DeploymentException;
import com.thinkdynamics.kanaha.de.messagetranslator.IMessageTranslatorProxy;
import com.thinkdynamics.kanaha.de.messagetranslator.MessageTranslatorProxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MessageTranslator
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5724-F75\n" +
			"(C) Copyright IBM Corp.  2003\n" +
			"All Rights Reserved\n" +
			"US Government Users Restricted Rights -" +
			"Use, duplication or \ndisclosure restricted by GSA ADP Schedule" +
			" Contract with IBM Corp.";

	private static String REQUEST_PARAMS 			= "requestParameters";
	/**
	 * Element and attribute names read by the XML parser: each param element must carry a name
	 * attribute and a value attribute.
	 */
	private static String PARAM_TAG 				= "param";	
	private static String PARAM_NAME_TAG   	= "name";
	private static String PARAM_VALUE_TAG   	= "value";


	/**
	 * Every deployment request made by this instance goes through this one proxy.
	 */
	IMessageTranslatorProxy messageTranProxy = new MessageTranslatorProxy();

	
	/**
	 * The literal "null" for either id is turned into a real null before the proxy call, and the
	 * id the proxy returns is passed back unchanged.
	 */
	public Integer createDeploymentRequest(String requestTypeId, String workflowId, String requestParameters) throws DeploymentException {
		
		// parameters come either as XML or as a comma-separated list of key=value pairs
		Properties reqpropList = getRequestPropertiesFromXML(requestParameters);
		
		// A null here means the text lacked the XML declaration, failed to parse or held no param
		// elements, so the same text is tried as key=value pairs.
		if (reqpropList == null)
		{
			reqpropList = getRequestPropertiesFromDelimiter(requestParameters);
		}
		
		// the literal string "null" stands for no value
		if (requestTypeId.equals("null")) 
			requestTypeId = null;
		if (workflowId.equals("null"))
			workflowId = null;
		
		Integer requestId = messageTranProxy.createDeploymentRequest(requestTypeId, workflowId, reqpropList);
		return requestId;
	}
	
	/**
	 * Parses text such as "a=1,b=x=y" into a→1 and b→"x=y". Keys and values are not trimmed, and a
	 * repeated key keeps its last value.
	 */
	private Properties getRequestPropertiesFromDelimiter(String reqParameters)
	{
			if (reqParameters==null||reqParameters.trim().equals(""))
				return null;
			Properties parameterProps = new Properties();
			String key;
			String value;
	
			// StringTokenizer skips empty tokens, so "a=1,,b=2" still yields two entries.
			StringTokenizer strtoken = new StringTokenizer(reqParameters, ",");
			while (strtoken.hasMoreElements()) {

				String aparam = (String)strtoken.nextElement();
				int pos = aparam.indexOf("=");
				// A single token without '=' rejects the whole string, not only that token.
				if (pos == -1)
						return null;
				// The split is at the first '=' only, so any later '=' stays in the value.
				key = aparam.substring(0,pos);
				value = aparam.substring(pos+1);
				if (key==null||value==null) 
					return null;
				parameterProps.setProperty(key, value);
						
			}
			// Reached when every token was skipped, for example with the input ",,,".
			if(parameterProps.isEmpty())
			{
					return null;
			}
			System.out.println("[NUM_REQPARM] "+parameterProps.size());
			return parameterProps;
			
	}
	
	/**
	 * Returns null for anything that is not well-formed XML carrying the declaration, so the
	 * caller can try the delimiter format. A param element missing its name or value attribute
	 * instead throws DeploymentException.
	 */
	private Properties getRequestPropertiesFromXML(String reqParameters) throws DeploymentException
	{
			if (reqParameters==null||reqParameters.trim().equals("")) 
				return null;

			// The declaration must appear with exactly this spelling, quoting and spacing, at any
			// position in the string.
			int pos = reqParameters.indexOf("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			if (pos == -1)
				return null;
			
			try 
			{

				// The bytes are encoded as UTF-8 to match the encoding named in the required
				// declaration.
				InputStream in = new ByteArrayInputStream(reqParameters.getBytes("utf-8"));
				DOMParser parser = new DOMParser();
				// do not resolve external entities or DTDs
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				parser.parse(new InputSource(in));

				Document doc = parser.getDocument();
				if (doc == null)
					return null;							
	
				Element root = doc.getDocumentElement();
				if (root == null)
					return null;
				
				Properties parameterProps = new Properties();
				String key;
				String value;
				
				// This finds every param element at any depth below the root, in document order,
				// not only its direct children.
				NodeList paramList = root.getElementsByTagName(PARAM_TAG);
	
				for (int i = 0; i < paramList.getLength(); i++)
				{

					Node paramName = paramList.item(i).getAttributes().getNamedItem(PARAM_NAME_TAG);
					Node paramValue = paramList.item(i).getAttributes().getNamedItem(PARAM_VALUE_TAG);
					if (paramName == null || paramValue == null)
						throw new DeploymentException("A parameter needs a name and a value: " + reqParameters);

					key = paramName.getNodeValue();
					value = paramValue.getNodeValue();
					// A repeated name overwrites the earlier value.
					parameterProps.setProperty(key, value);
				}
			
				if(parameterProps.isEmpty())
				{
						return null;
				}
				System.out.println("[NUM_REQPARM] "+parameterProps.size());
				return parameterProps;
			}
			catch (DeploymentException e)
			{
					// Rethrown so that a malformed param element is reported to the caller rather
					// than treated as non-XML text.
					throw e;
			}
			catch (UnsupportedEncodingException e)
			{

					// Every other failure returns null, which makes the caller retry the same text
					// as comma-separated pairs.
					return null;
			}
			catch (IOException e) 
			{

					return null;
			}
			catch (SAXException e) 
			{

					return null;
			}
			catch (Exception e) 
			{

					return null;
			}
	}

}
