/*
 * Tests the credential lookups of CredentialsManager against fixed records: each find returns its
 * record as comma-separated Name=value pairs, and a delete makes the record unfindable. The SNMP
 * and RSA finds must log their secret values only as ****. Every kind of miss, including a record
 * of the wrong type, key or port, must end in ObjectNotFoundException, which assertNotFound
 * checks.
 */
package com.ibm.tc.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.thinkdynamics.kanaha.util.exception.ObjectNotFoundException;

import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class CredentialsManagerTest {
    private final CredentialsManager credentials = new CredentialsManager();

    @Test
    public void findsUserCredentialsByEachKey() throws Exception {
        // The same record (id 53, end point 41, key master) is reached through four lookups. The
        // end-point lookup returns a list form, with each record in braces and followed by a
        // space.
        String operator = "CredentialsTypeId=1,ID=53,ProtocolEndPointId=41,SearchKey=master";
        assertEquals(operator, credentials.findCredentialsBySAPAndKey(41, "master"));
        assertEquals(operator, credentials.findCredentialsByKeyAndPort(11, 23, "master", 2, "host"));
        assertEquals(operator, credentials.findUserCredentialsById(53));
        assertEquals("{" + operator + "} ", credentials.findUserCredentialsByProtocolEndPoint(41));
    }

    /**
     * Ids 50, 51 and 52 are each deleted by one test only, and no other test looks them up, so the
     * tests do not depend on the order they run in.
     */
    @Test
    public void findsAndDeletesPasswordCredentials() throws Exception {
        assertEquals("CredentialsTypeId=1,ID=50,ProtocolEndPointId=40,SearchKey=master,UserName=admin",
                     credentials.findPasswordCredentials(50));
        credentials.deletePasswordCredentials(50);
        assertNotFound(() -> credentials.findPasswordCredentials(50));
    }

    @Test
    public void findsSnmpCredentialsWithCommunityMaskedInLog() throws Exception {
        try (LogCapture log = new LogCapture()) {
            assertEquals("CredentialsTypeId=2,ID=51,ProtocolEndPointId=40,SearchKey=snmp,Community=public-ro",
                         credentials.findSNMPCredentials(51));
            // Every captured event is checked, not just the first, so the plain community string
            // may appear in no log message at all.
            for (LoggingEvent event : log.events) {
                assertFalse(event.getRenderedMessage().contains("public-ro"));
            }
            // Masking is checked only on the first event, whose text must end with the masked
            // field.
            assertTrue(log.events.get(0).getRenderedMessage().endsWith("Community=****"));
        }
        credentials.deleteSNMPCredentials(51);
        assertNotFound(() -> credentials.findSNMPCredentials(51));
    }

    @Test
    public void findsRsaCredentialsWithPassPhraseMaskedInLog() throws Exception {
        try (LogCapture log = new LogCapture()) {
            assertEquals("CredentialsTypeId=3,ID=52,ProtocolEndPointId=40,SearchKey=rsa,UserName=root,"
                         + "PublicKey=ssh-rsa AAAAB3NzaC1yc2EAAAADAQABAAABAQC7 root@server1,"
                         + "PassPhrase=rsa-pass-phrase",
                         credentials.findRsaCredentials(52));
            assertTrue(log.events.get(0).getRenderedMessage().endsWith("PassPhrase=****"));
        }
        credentials.deleteRsaCredentials(52);
        assertNotFound(() -> credentials.findRsaCredentials(52));
    }

    @Test
    public void credentialsOfAnotherTypeKeyOrPortAreNotFound() {
        // Id 53 is a type-1 record, so the RSA find and the SNMP delete must both miss. End point
        // 41 has no snmp key, changing the second argument from 23 to 22 makes the key-and-port
        // lookup miss, and end point 42 has no records.
        assertNotFound(() -> credentials.findRsaCredentials(53));
        assertNotFound(() -> credentials.deleteSNMPCredentials(53));
        assertNotFound(() -> credentials.findCredentialsBySAPAndKey(41, "snmp"));
        assertNotFound(() -> credentials.findCredentialsByKeyAndPort(11, 22, "master", 2, "host"));
        assertNotFound(() -> credentials.findUserCredentialsByProtocolEndPoint(42));
    }

    private interface Lookup {
        void run() throws ObjectNotFoundException;
    }

    /**
     * Passes only when the lookup throws ObjectNotFoundException. A normal return fails the test,
     * and any unchecked exception propagates and also fails it.
     */
    private static void assertNotFound(Lookup lookup) {
        try {
            lookup.run();
            fail("expected ObjectNotFoundException");
        } catch (ObjectNotFoundException expected) {
            // nothing of that kind
        }
    }
}
