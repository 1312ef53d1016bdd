package com.ibm.tc.soap;

import com.ibm.tc.soap.util.SPObjectToStringHelper;
import com.ibm.tivoli.orchestrator.sp.reservation.SPTimeslot;
import com.thinkdynamics.kanaha.datacentermodel.SPOrder;
import com.thinkdynamics.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.thinkdynamics.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;

/**
 * PUBLIC API declaration for methods on DCM resources.
 */

public class SPOffering {
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Create an offering for a service.
     * 
     * @param offerDoc - offering document defines the life cycle and operational
     * phase definitions of the dynamic offering. 
     * @param reservationRequired - whether the offering requires a reservation
     * @param serviceId - the id of the service for which this offering is created.
     * @return the offering object as a string
     */
    public String createOfferingForApplication(String offerDoc, 
                                                boolean reservationRequired,
                                                int serviceId) {
        // The connection is opened inside the try and closed in finally only when set, so a
        // failure in getConnection leaves nothing to close, and a failure in the model call still
        // releases the connection.
        Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			com.thinkdynamics.kanaha.datacentermodel.SPOffering offering = 
				com.thinkdynamics.kanaha.datacentermodel.SPOffering.createOfferingForApplication(conn, offerDoc, reservationRequired, serviceId);
            return SPObjectToStringHelper.getResultString(offering);
		} finally {
			if(conn != null) {
				ConnectionManager.closeConnection(conn);
			}
		}
    }
    
    /**
     * Passes appId before reservationRequired, which selects a different model overload from
     * createOfferingForApplication, whose int argument comes last.
     */
    public String createOfferingAndServiceForApplication(String offerDoc,
                                                int appId,
                                                boolean reservationRequired) {
        Connection conn = null;
        try {
            conn = ConnectionManager.getConnection();
            com.thinkdynamics.kanaha.datacentermodel.SPOffering offering = 
                com.thinkdynamics.kanaha.datacentermodel.SPOffering.createOfferingForApplication(conn, offerDoc, appId,  reservationRequired);
            return SPObjectToStringHelper.getResultString(offering);
        } finally {
            if(conn != null) {
                ConnectionManager.closeConnection(conn);
            }
        }
    }
    
    /**
     * Create an order.
     *  
     * @param orderDoc the XML order document with the details for the new order
     * @param orderType the order type
     * @return the order object as a string
     */
    public String createOrder(String orderDoc, int orderType) {
        Connection conn = null;
        try {
            conn = ConnectionManager.getConnection();
            SPOrder order = com.thinkdynamics.kanaha.datacentermodel.SPOffering.createOrder(conn, orderDoc,orderType);
            return SPObjectToStringHelper.getResultString(order);
        } finally {
            if(conn != null) {
                ConnectionManager.closeConnection(conn);
            }
        }
    }
    
    /**
     * Removes an offering from the SP Repository
     * @param offeringId the unique identification of the offering in the SP repository to delete
     * @return boolean success value indicating if operation was successful
     * @throws ObjectNotFoundException if the specified offering to delete does
     *           not exist in the SP Repository
     */
    public boolean deleteOffering(int offeringId) throws ObjectNotFoundException {
        // The connection is taken outside the try: if getConnection throws there is nothing to
        // close, and the finally only runs once a connection exists.
        Connection conn = ConnectionManager.getConnection();
        try { 
            com.thinkdynamics.kanaha.datacentermodel.SPOffering.deleteOffering(conn, offeringId);
        } finally {
            if(conn != null) {
                ConnectionManager.closeConnection(conn);
            }
        }
        // The result is always true when control gets here, so a failed delete reaches the caller
        // only as an exception, such as ObjectNotFoundException.
        return true;
    }
    
    
    /** This method returns all the available slots for the specified offering during the time range  
     * @param offeringId specify which offering is the reservation for
     * @param durationStartTimeLongValue start of the time range
     * @param durationEndTimeLongValue end of the time range
     * @param durationPeriod for the period of time covered by this reservation (or subscription)
     * @return  the available slots, each enclosed in braces
     */
    public String getAvailableTimeSlot(int offeringId, 
                                               long durationStartTimeLongValue,
                                               long durationEndTimeLongValue, 
                                               long durationPeriod ) {
        // The long values are milliseconds since the epoch, as the Timestamp(long) constructor
        // takes them.
        Timestamp durationStartTime = new Timestamp(durationStartTimeLongValue);  
        Timestamp durationEndTime = new Timestamp(durationEndTimeLongValue);
        Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			// Slots are requested for a single unit count of 1.
			int[] reqUnits = new int[]{1};
      Collection slots = com.thinkdynamics.kanaha.datacentermodel.SPOffering.getAvailableTimeSlot(conn, offeringId, reqUnits, durationStartTime, durationEndTime, durationPeriod);
      Iterator iter = slots.iterator();
      // Each slot is written as "{...} " with a trailing space. An empty collection gives "",
      // never null.
      String result = "";
      while (iter.hasNext()){
      	SPTimeslot aSlot = (SPTimeslot)iter.next();
      	result += "{" +SPObjectToStringHelper.getResultString(aSlot) + "} ";
      }
      return result;
		} finally {
			if(conn != null) {
				ConnectionManager.closeConnection(conn);
			}
		}
    }
    
    
    /**
     * Returns current active offerings
     * @return string containing collection of the available
     * offerings
     */
    public String getActiveOfferings() {
        Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			
      // Uses the same "{...} " format per offering as getAvailableTimeSlot, and "" when none are
      // active.
      Collection offerings = com.thinkdynamics.kanaha.datacentermodel.SPOffering.getActiveOfferings(conn);
      Iterator iter = offerings.iterator();
      String result = "";
      while (iter.hasNext()){
      	com.thinkdynamics.kanaha.datacentermodel.SPOffering aOffer = (com.thinkdynamics.kanaha.datacentermodel.SPOffering)iter.next();
      	result += "{" +SPObjectToStringHelper.getResultString(aOffer) + "} ";
      }
      return result;
		} finally {
			if(conn != null) {
				ConnectionManager.closeConnection(conn);
			}
		}
    }
    
    /**
     * 
     * @param offeringId
     * @return offerDoc associated with the offer
     */
    public String getOfferDoc(int offeringId) {
        Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			com.thinkdynamics.kanaha.datacentermodel.SPOffering offering = 
				com.thinkdynamics.kanaha.datacentermodel.SPOffering.findById(conn, offeringId);
			// Only the offer document is returned, not the whole offering string.
			return offering.getOfferDoc();
		} finally {
			if(conn != null) {
				ConnectionManager.closeConnection(conn);
			}
		}
    }
    
    /**
     * 
     * @param orderId
     * @return orderDoc associated with the order
     */
    public String getOrderDoc(int orderId) {
        Connection conn = null;
        try {
            conn = ConnectionManager.getConnection();
            SPOrder order = 
                SPOrder.findById(conn, orderId);
            // Returns the raw order document rather than the order formatted by
            // SPObjectToStringHelper.
            return order.getOrderDoc();
        } finally {
            if(conn != null) {
                ConnectionManager.closeConnection(conn);
            }
        }
    }

}
