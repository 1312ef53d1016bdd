/*
 * Carries SOAP service failures as a KanahaApplicationException built from an ErrorCode,
 * optionally with one message parameter. Both constructors only pass their arguments to the
 * superclass, so the message text comes entirely from that class and the given code.
 */
package com.ibm.tc.soap.util;

import com.thinkdynamics.kanaha.util.exception.ErrorCode;
import com.thinkdynamics.kanaha.util.exception.KanahaApplicationException;

/**
 * This Exception extends KanahaApplicationException and is used for
 * getting exceptions in the soap services.
 */

public class SoapServiceException extends KanahaApplicationException {
	
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of Examplesoft\n" + "5724-F75\n" +
		"(C) Copyright Examplesoft Inc.  2003, 2004, 2005\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -" +
		"Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
		"Contract with Examplesoft Inc.";
		
	public SoapServiceException(ErrorCode errorCode) {
		super(errorCode);
	}

	public SoapServiceException(ErrorCode errorCode, String messageParameter) {
		super(errorCode, messageParameter);
	}
}
