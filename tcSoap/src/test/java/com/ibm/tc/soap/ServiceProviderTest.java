/*
 * Drives SPOffering and SPSubscription together through offering creation, ordering, subscribing,
 * modification and ending. Both classes answer with strings of {Key=value,...} records, so ids are
 * pulled out with a regular expression, and presence is checked with substrings anchored on the
 * opening brace and the trailing comma. Subscription status depends on the current clock: a period
 * that spans now makes an active subscription, and one in the future makes a new one.
 */
package com.ibm.tc.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.thinkdynamics.kanaha.util.exception.ObjectNotFoundException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ServiceProviderTest {
    /**
     * One hour in milliseconds, the unit used for every start and end time here.
     */
    private static final long HOUR = 3600000L;

    private final SPOffering offerings = new SPOffering();
    private final SPSubscription subscriptions = new SPSubscription();

    @Test
    public void createsListsAndDeletesOfferings() throws Exception {
        String doc = "<offering name=\"Gold\" description=\"Gold level\"/>";
        String offering = offerings.createOfferingForApplication(doc, false, 1);
        assertTrue(offering, offering.contains("OfferingName=Gold,Description=Gold level,"));
        int id = idOf("SpOfferingId", offering);
        // The leading brace and trailing comma keep, for example, id 1 from matching a record with
        // SpOfferingId=12.
        assertTrue(offerings.getActiveOfferings().contains("{SpOfferingId=" + id + ","));
        assertEquals(doc, offerings.getOfferDoc(id));

        assertTrue(offerings.deleteOffering(id));
        assertFalse(offerings.getActiveOfferings().contains("{SpOfferingId=" + id + ","));
        try {
            offerings.deleteOffering(id);
            fail("already deleted");
        } catch (ObjectNotFoundException expected) {
            // nothing to delete
        }
    }

    @Test
    public void createsOfferingWithItsOwnServiceForApplication() {
        String offering = offerings.createOfferingAndServiceForApplication("<offering name=\"Silver\"/>", 21, true);
        assertFalse(offering.contains("SpServiceId=1,"));
        assertTrue(offering.contains("OfferingName=Silver,"));
    }

    @Test
    public void offeringOfUnknownServiceIsRefused() {
        try {
            offerings.createOfferingForApplication("<offering name=\"Lost\"/>", false, 4711);
            fail("no service 4711");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("4711"));
        }
    }

    @Test
    public void ordersAndSubscribesForNow() {
        int offeringId = newOffering();
        long now = System.currentTimeMillis();
        int subscriptionId = subscribe(offeringId, "alice", now - HOUR, now + HOUR);

        assertEquals("active", subscriptions.getDisplayStatus(subscriptionId));
        assertTrue(subscriptions.getSubscriptions("alice", offeringId, "active")
                   .contains("{SpSubscriptionId=" + subscriptionId + ","));
        // A status filter that matches nothing answers with an empty string rather than an empty
        // list of records.
        assertEquals("", subscriptions.getSubscriptions("alice", offeringId, "new"));
        assertTrue(subscriptions.getOrders("alice", "accepted")
                   .contains(",Status=accepted,SpSubscriptionId=" + subscriptionId + ","));

        // Only the subscriber named at subscribe time may extend an active subscription, and an
        // active subscription cannot be changed through modifyNewOrAcceptedSubscription.
        assertFalse(subscriptions.modifyActiveSubscription(subscriptionId, "bob", now + 2 * HOUR));
        assertTrue(subscriptions.modifyActiveSubscription(subscriptionId, "alice", now + 2 * HOUR));
        assertFalse(subscriptions.modifyNewOrAcceptedSubscription(subscriptionId, now, now + HOUR));

        assertTrue(subscriptions.endSubscription(subscriptionId));
        assertEquals("ended", subscriptions.getDisplayStatus(subscriptionId));
        assertFalse(subscriptions.modifyActiveSubscription(subscriptionId, "alice", now + 3 * HOUR));
    }

    @Test
    public void futureSubscriptionTakesNewTimesAndBlocksItsSlot() {
        int offeringId = newOffering();
        long start = System.currentTimeMillis() + 10 * HOUR;
        int subscriptionId = subscribe(offeringId, "carol", start + HOUR, start + 2 * HOUR);
        assertEquals("new", subscriptions.getDisplayStatus(subscriptionId));

        String slots = offerings.getAvailableTimeSlot(offeringId, start, start + 3 * HOUR, HOUR);
        // Over three hours from start in one-hour slots, the booked middle hour leaves two free
        // slots. Splitting on the brace gives one leading empty piece plus one piece per record,
        // so "{a}{b}" splits into three pieces and the count is 2.
        assertEquals(2, slots.split("\\{").length - 1);
        assertTrue(subscriptions.modifyNewOrAcceptedSubscription(subscriptionId, start, start + HOUR));
        slots = offerings.getAvailableTimeSlot(offeringId, start, start + 3 * HOUR, HOUR);
        // Moving the subscription to the first hour takes that slot, which is matched by the
        // Timestamp text of start; a slot length of zero returns no slots at all.
        assertFalse(slots.contains("StartTime=" + new java.sql.Timestamp(start) + ","));
        assertEquals("", offerings.getAvailableTimeSlot(offeringId, start, start + 3 * HOUR, 0));
    }

    private int newOffering() {
        return idOf("SpOfferingId", offerings.createOfferingForApplication("<offering name=\"Bronze\"/>", true, 1));
    }

    private int subscribe(int offeringId, String subscriber, long start, long end) {
        String order = offerings.createOrder("<order offeringId=\"" + offeringId + "\"/>", 1);
        int orderId = idOf("SpOrderId", order);
        assertEquals("<order offeringId=\"" + offeringId + "\"/>", offerings.getOrderDoc(orderId));
        return idOf("SpSubscriptionId", subscriptions.subscribe(orderId, subscriber, subscriber, "customer", start, end));
    }

    /**
     * Returns the digits after the first name= in result, and fails with result as the message if
     * there is none.
     */
    private static int idOf(String name, String result) {
        Matcher m = Pattern.compile(name + "=(\\d+)").matcher(result);
        assertTrue(result, m.find());
        return Integer.parseInt(m.group(1));
    }
}
