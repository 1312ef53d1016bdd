package com.ibm.tc.soap;

import com.ibm.tc.soap.util.SPObjectToStringHelper;
import com.thinkdynamics.kanaha.datacentermodel.SPOrder;
import com.thinkdynamics.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;

/**
 * PUBLIC API declaration for methods on DCM resources for Service Provider.
 */

public class SPSubscription {
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Subscribes to the specified order
     * @param orderId      unique indentification of the order
     * @param subscriberId unique indentification of the subscriber (customer)
     * @param ownerId      unique indentification of the owner (customer)
     * @param ownerType    type of the owner
     * @param durationStartTimeLongValue specifies the start time of the subscription time range.
     * @param durationEndTimeLongValue specifies the end time of the subscription time range.
     * @return the subscription as a string
     */
    public String subscribe (int orderId, String subscriberId, String ownerId, 
                                String ownerType, 
                                long durationStartTimeLongValue, long durationEndTimeLongValue)
    {
        // The start and end are milliseconds since the epoch, turned into Timestamps before the
        // connection is opened.
        Timestamp durationStartTime = new Timestamp(durationStartTimeLongValue);
        Timestamp durationEndTime = new Timestamp(durationEndTimeLongValue);
        Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			
			// The order is loaded first because the model subscribe call takes the SPOrder object,
			// not its id.
			SPOrder order = SPOrder.findById(conn, orderId);

			com.thinkdynamics.kanaha.datacentermodel.SPSubscription subscription = 
				com.thinkdynamics.kanaha.datacentermodel.SPSubscription.subscribe(conn, order, subscriberId, ownerId, ownerType, durationStartTime, durationEndTime);
			return SPObjectToStringHelper.getResultString(subscription);
		} finally {
			if(conn != null) {
				ConnectionManager.closeConnection(conn);
			}
		}
    }
     
    /**
     * Ends an existing subscription
     * @param subscriptionId specifies the subscription to be terminated
     * @return boolean success value indicating if operation was successful
     */
    public boolean endSubscription (int subscriptionId) {
        // The connection is closed in finally on every path once it has been obtained.
        Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			com.thinkdynamics.kanaha.datacentermodel.SPSubscription.endSubscription(conn, subscriptionId);
		} finally {
			if(conn != null) {
				ConnectionManager.closeConnection(conn);
			}
		}
		// Always true when reached, so failures of endSubscription reach the caller only as
		// exceptions.
		return true;
    }
    
    /**
     * Modifies the end time of an active subscription
     * @param subscriptionId specifies the subscription to be modified
     * @param subscriberId the user that issues the modify command.
     * @param newEndTimeLongValue the new end time applied the specified subscription
     * @return boolean success value indicating if operation was successful
     */
    public boolean modifyActiveSubscription (int subscriptionId, String subscriberId, long newEndTimeLongValue) {
        // The new end time is milliseconds since the epoch. Only the end of an active subscription
        // can change here.
        Timestamp newEndTime = new Timestamp(newEndTimeLongValue);
        Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			// Unlike endSubscription, the boolean comes from the model call, so false is a
			// possible result.
			return com.thinkdynamics.kanaha.datacentermodel.SPSubscription.modifyActiveSubscription(conn, subscriptionId, subscriberId, newEndTime);
		
		} finally {
			if(conn != null) {
				ConnectionManager.closeConnection(conn);
			}
		}
    }
    
    /**
     * Modifies a new or accepted subscription
     * @param subscriptionId specifies the subscription to be modified
     * @param newStartTimeLongValue new start time for the subscription
     * @param newEndTimeLongValue the new end time applied the specified subscription
     * @return boolean success value indicating if operation was successful
     */
    public boolean modifyNewOrAcceptedSubscription (int subscriptionId, long newStartTimeLongValue, long newEndTimeLongValue) {
        // Both bounds are milliseconds since the epoch. This variant may move the start as well as
        // the end.
        Timestamp newStartTime = new Timestamp(newStartTimeLongValue);
        Timestamp newEndTime = new Timestamp(newEndTimeLongValue);
        Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			return com.thinkdynamics.kanaha.datacentermodel.SPSubscription.modifyNewOrAcceptedSubscription(conn, subscriptionId, newStartTime, newEndTime);
		
		} finally {
			if(conn != null) {
				ConnectionManager.closeConnection(conn);
			}
		}
    }
    
    /**
     * find the current display status of a subscription
     * @param subscriptionId the unique identifier of the subscription to find
     * @return the display status of the subscription
     */
    public String getDisplayStatus(int subscriptionId) {
        Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			com.thinkdynamics.kanaha.datacentermodel.SPSubscription subscription = 
				com.thinkdynamics.kanaha.datacentermodel.SPSubscription.findById(conn, subscriptionId);
			// Returns the display status string, not the subscription formatted by
			// SPObjectToStringHelper.
			return subscription.getDisplayStatus();
		} finally {
			if(conn != null) {
				ConnectionManager.closeConnection(conn);
			}
		}
        
    }
    
    /**
     * retrieve the collection of subscription by various parameters
     * @param subscriberId (customer) the unique subscriber identifier
     * @param offeringId the unique identifier of the offering
     * @param state the subscription state to find
     * @return the matching subscriptions, each enclosed in braces
     */
    public String getSubscriptions(String subscriberId, int offeringId, String state) {
        Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			
			// The offering is resolved by id first, because the subscription query takes the
			// offering object.
			com.thinkdynamics.kanaha.datacentermodel.SPOffering offering = 
				com.thinkdynamics.kanaha.datacentermodel.SPOffering.findById(conn, offeringId);
			Collection c = com.thinkdynamics.kanaha.datacentermodel.SPSubscription.getSubscriptions(conn, subscriberId, offering, state);
			Iterator iter = c.iterator();
	        // Each subscription is written as "{...} " with a trailing space. No matches give "".
	        String result = "";
	        while (iter.hasNext()){
	           com.thinkdynamics.kanaha.datacentermodel.SPSubscription  aSub = 
	                                            (com.thinkdynamics.kanaha.datacentermodel.SPSubscription)iter.next();
	            result += "{" +  SPObjectToStringHelper.getResultString(aSub) + "} ";
	        }
	        return result;
		} finally {
			if(conn != null) {
				ConnectionManager.closeConnection(conn);
			}
		}
    } 

    /**
     * Retrieve the orders of a subscriber in the given state
     * 
     * @param subscriberId (customer) the unique subscriber identifier
     * @param state the order state to find
     * @return the matching orders, each enclosed in braces
     */
    public String getOrders(String subscriberId, String state) {
        Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();

            // Orders are found by subscriber and state only, without any offering.
            Collection os = com.thinkdynamics.kanaha.datacentermodel.SPSubscription.getOrders(conn, subscriberId, state);
            Iterator iter = os.iterator();
            // Same "{...} " per-item format as the other list methods. No matches give "".
            String result="";
            while (iter.hasNext()){
               SPOrder  aOrder = 
                                                (SPOrder)iter.next();
                result += "{" +  SPObjectToStringHelper.getResultString(aOrder) + "} ";
            }
            return result;
        } finally {
            if(conn != null) {
                ConnectionManager.closeConnection(conn);
            }
        }
    }
}
