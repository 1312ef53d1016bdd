/*
 * Flattens four model types into single lines of text for SOAP replies. Each getResultString
 * overload reads a fixed list of getters, puts each value after its attribute name and an equals
 * sign, and joins the pairs with the shared delimiter, with none after the last pair. A null
 * argument gives an empty string. Every other result is written to the debug log before it is
 * returned. The overloads share only the logger and the delimiter constant and keep no other
 * state.
 */
package com.ibm.tc.soap.util;

import com.ibm.tivoli.orchestrator.sp.reservation.SPTimeslot;
import com.thinkdynamics.kanaha.datacentermodel.SPOffering;
import com.thinkdynamics.kanaha.datacentermodel.SPOrder;
import com.thinkdynamics.kanaha.datacentermodel.SPSubscription;
import com.thinkdynamics.kanaha.util.logging.TIOLogger;

/**
 * This helper class will convert the Service Provider
 * import objects to its string equivalent.
 * 
 */

public class SPObjectToStringHelper {
	
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of Examplesoft\n" + "5724-F75\n" +
		"(C) Copyright Examplesoft Inc.  2003, 2004, 2005\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -" +
		"Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
		"Contract with Examplesoft Inc.";
		
	/**
	 * Shared by all four overloads. Each one logs its finished string at debug level, so the full
	 * attribute values reach the log whenever debug is on.
	 */
	private static TIOLogger log = TIOLogger
			.getTIOLogger(SPObjectToStringHelper.class);

	// The attributes are separated by a delimiter ","
	// and returned as a single String by the Soap web service
	public static final String delimiter = ",";

	//Converts SPSubscription object to String
	public static String getResultString(SPSubscription subscription) {
		// A null argument returns an empty string. Any non-null object produces at least
		// "SpSubscriptionId=", so an empty result always means null was passed. All four overloads
		// take one reference argument, so a bare null literal does not compile; the caller must
		// cast to choose an overload.
		if (subscription == null) {
			return "";
		}
		String resultStr = "";
		
		// String concatenation turns a null getter result into the text null, so a missing
		// attribute shows up as, say, Description=null and is not left out.
		String spSubscriptionId = "SpSubscriptionId="+subscription.getSpSubscriptionId();
		String subscriptionName = "SubscriptionName="+subscription.getSubscriptionName();
		String description = "Description="+subscription.getDescription();
		String startTime = "StartTime="+subscription.getStartTime();
		String endTime = "EndTime="+subscription.getEndTime();
		String displayStatus = "DisplayStatus="+subscription.getDisplayStatus();
		String status = "Status="+subscription.getStatus();
		String lastModifiedStatusTime = "LastModifiedStatusTime="+subscription.getLastModifiedStatusTime();
		String ownerId = "OwnerId="+subscription.getOwnerId();
		String ownerType = "OwnerType="+subscription.getOwnerType();
		String subscriberId = "SubscriberId="+subscription.getSubscriberId();
		String subscribeDate = "SubscribeDate="+subscription.getSubscribeDate();
		String contractKey = "ContractKey="+subscription.getContractKey();

		// The thirteen pairs are appended in this fixed order, with a delimiter after each of the
		// first twelve, so the result has twelve commas. Reordering these lines changes what any
		// positional parser of the string sees.
		resultStr = resultStr + spSubscriptionId + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + subscriptionName + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + description + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + startTime + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + endTime + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + displayStatus + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + status + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + lastModifiedStatusTime + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + ownerId + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + ownerType + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + subscriberId + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + subscribeDate + SPObjectToStringHelper.delimiter;
		// The last pair gets no delimiter, so the result never ends with a comma.
		resultStr = resultStr + contractKey;

		log.debug("Result from the SOAP invocation: " + resultStr);
		return resultStr;

	}

	//Converts SPTimeslot object to String
	public static String getResultString(SPTimeslot spTimeslot) {
		if (spTimeslot == null) {
			return "";
		}
		String resultStr = "";
		
		// Unlike the other overloads, this calls toString() directly. A null start or end time
		// therefore throws NullPointerException instead of producing StartTime=null.
		String startTime = "StartTime="+spTimeslot.getStartTime().toString();
		String endTime = "EndTime="+spTimeslot.getEndTime().toString();

		// Example: a timeslot whose times print as T1 and T2 gives StartTime=T1,EndTime=T2.
		resultStr = resultStr + startTime + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + endTime;

		log.debug("Result from the SOAP invocation: " + resultStr);
		return resultStr;

	}

	
	//Converts SPOffering object to String
	public static String getResultString(SPOffering spOffering) {
		if (spOffering == null) {
			return "";
		}
		String resultStr = "";
		
		// The layout matches the subscription string: thirteen name=value pairs and twelve
		// delimiters, with none trailing.
		String spOfferingId = "SpOfferingId="+spOffering.getSpOfferingId();
		String offeringName = "OfferingName="+spOffering.getOfferingName();
		String description = "Description="+spOffering.getDescription();
		String startTime = "StartTime="+spOffering.getStartTime();
		String endTime = "EndTime="+spOffering.getEndTime();
		String spServiceId = "SpServiceId="+spOffering.getSpServiceId();
		String status = "Status="+spOffering.getStatus();
		String publishState = "PublishState="+spOffering.getPublishState();
		String createdBy = "CreatedBy="+spOffering.getCreatedBy();
		String createdTime = "CreatedTime="+spOffering.getCreatedTime();
		String modifiedBy = "ModifiedBy="+spOffering.getModifiedBy();
		String lastModifiedTime = "LastModifiedTime="+spOffering.getLastModifiedTime();
		String contractTemplateKey = "ContractTemplateKey="+spOffering.getContractTemplateKey();

		resultStr = resultStr + spOfferingId + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + offeringName + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + description + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + startTime + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + endTime + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + spServiceId + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + status + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + publishState + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + createdBy + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + createdTime + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + modifiedBy + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + lastModifiedTime + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + contractTemplateKey;

		log.debug("Result from the SOAP invocation: " + resultStr);
		return resultStr;

	}

		
	//Converts SPOrder object to String
	public static String getResultString(SPOrder spOrder) {
		if (spOrder == null) {
			return "";
		}
		String resultStr = "";
		
		String spOrderId = "SpOrderId="+spOrder.getSpOrderId();
		String type = "Type="+spOrder.getType();
		String status = "Status="+spOrder.getStatus();
		// The SpSubscriptionId label is the same as the first pair of the subscription string.
		String spSubscriptionId = "SpSubscriptionId="+spOrder.getSpSubscriptionId();
		String orderTime = "OrderTime="+spOrder.getOrderTime();
		String lastModifiedStatusTime = "LastModifiedStatusTime="+spOrder.getLastModifiedStatusTime();

		// Example: an order whose six getters return a, b, c, d, e and f gives
		// SpOrderId=a,Type=b,Status=c,SpSubscriptionId=d,OrderTime=e,LastModifiedStatusTime=f.
		resultStr = resultStr + spOrderId + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + type + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + status + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + spSubscriptionId + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + orderTime + SPObjectToStringHelper.delimiter;
		resultStr = resultStr + lastModifiedStatusTime;

		log.debug("Result from the SOAP invocation: " + resultStr);
		return resultStr;

	}

	
	
}
