/*
 * Exposes credential lookups and deletions as string-returning operations, handing each call to an
 * ICredentialsManagerProxy created once per instance. Every find method gets a credentials object
 * from the proxy and renders it as comma-separated Name=value pairs. The rendering uses the
 * getResultString overload that matches the declared type of the variable holding the result.
 * Delete methods pass the id straight through and return nothing, and ObjectNotFoundException from
 * the proxy reaches the caller unchanged. The proxy, logger and delimiter are the only state, and
 * none of them change after construction.
 */
package com.ibm.tc.soap;

import com.thinkdynamics.ejb.resource.CredentialsManagerProxy;
import com.thinkdynamics.ejb.resource.ICredentialsManagerProxy;
import com.thinkdynamics.kanaha.datacentermodel.PasswordCredentials;
import com.thinkdynamics.kanaha.datacentermodel.ProtocolEndPoint;
import com.thinkdynamics.kanaha.datacentermodel.RsaCredentials;
import com.thinkdynamics.kanaha.datacentermodel.SNMPCredentials;
import com.thinkdynamics.kanaha.datacentermodel.UserCredentials;
import com.thinkdynamics.kanaha.util.exception.ObjectNotFoundException;
import com.thinkdynamics.kanaha.util.logging.TIOLogger;

import java.util.Collection;
import java.util.Iterator;

public class CredentialsManager {
    public static final String IBM_COPYRIGHT =
      "Licensed Materials - Property of IBM\n5724-F75\n" +
      "(C) Copyright IBM Corp.  2003, 2004, 2005\nAll Rights Reserved\n"+
      "US Government Users Restricted Rights -Use, duplication or \n"+
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private TIOLogger log = 
        TIOLogger.getTIOLogger(CredentialsManager.class);
    
    private ICredentialsManagerProxy proxy = null;
    /**
     * Separator placed between every Name=value pair in all getResultString overloads; the values
     * are inserted as they are, without any escaping.
     */
    private String delimiter = ",";
    
    public CredentialsManager() {
        proxy = new CredentialsManagerProxy();
    }
    
    /**
     * The result variable is declared as UserCredentials, so Java picks the four-field overload at
     * compile time, and only the four common fields are rendered whatever class the proxy returns
     * at run time.
     */
    public String findCredentialsBySAPAndKey(int sapId, String key) 
        throws ObjectNotFoundException {
        UserCredentials creds =  proxy.findCredentialsBySAPAndKey(sapId,
                                                                  key);
        return getResultString(creds);
    }
    
    /**
     * Passes all five lookup arguments to the proxy unchanged and renders the match in the common
     * four-field form; a null result becomes an empty string rather than an exception.
     */
    public String findCredentialsByKeyAndPort(
                    int deviceId,
                    int port,
                    String key,
                    int protocolType,
                    String context) 
        throws ObjectNotFoundException {
        UserCredentials creds = 
            proxy.findCredentialsByKeyAndPort(deviceId,
                                              port,
                                              key,
                                              protocolType,
                                              context);
        return getResultString(creds);                                                                 
    }
    
    /**
     * Same four-field rendering as the other UserCredentials lookups, keyed only by the
     * credentials id.
     */
    public String findUserCredentialsById(int id) 
        throws ObjectNotFoundException {
        UserCredentials creds = proxy.findUserCredentialsById(id);
        return getResultString(creds);
    }
    
    /**
     * Renders every credential of one protocol end point, each wrapped in braces and followed by a
     * space, so two matches give "{CredentialsTypeId=...} {CredentialsTypeId=...} " with a
     * trailing space. An empty collection gives "", and a null element renders as "{} " because
     * getResultString returns an empty string for null.
     */
    public String findUserCredentialsByProtocolEndPoint(int protocolEndPointId) 
        throws ObjectNotFoundException {
        Collection coll = 
            proxy.findUserCredentialsByProtocolEndPoint(protocolEndPointId);
        Iterator iter = coll.iterator();
        String result = "";
        while (iter.hasNext()) {
            UserCredentials creds = (UserCredentials) iter.next();
            result += "{" + getResultString(creds) + "} ";
        }
        
        return result;
    }
    
    /**
     * The delete operations return nothing on success, so a caller learns of a missing id only
     * through the ObjectNotFoundException thrown by the proxy.
     */
    public void deletePasswordCredentials(int id) 
        throws ObjectNotFoundException {
            proxy.deletePasswordCredentials(id);
    }

    /**
     * Uses the PasswordCredentials overload, which adds UserName as a fifth pair after the common
     * four.
     */
    public String findPasswordCredentials(int id) 
        throws ObjectNotFoundException {
            PasswordCredentials passwdcred = proxy.findPasswordCredentials(id);
            return getResultString(passwdcred);
    }

    public void deleteSNMPCredentials(int id) 
        throws ObjectNotFoundException {
            proxy.deleteSNMPCredentials(id);
    }

    /**
     * The SNMP lookup adds the community string as a fifth pair, and the returned string carries
     * its real value even though the log entry masks it.
     */
    public String findSNMPCredentials(int id) 
        throws ObjectNotFoundException {
            SNMPCredentials snmpcred = proxy.findSNMPCredentials(id);
            return getResultString(snmpcred);
    }

    public void deleteRsaCredentials(int id) 
        throws ObjectNotFoundException {
            proxy.deleteRsaCredentials(id);
    }

    /**
     * The RSA lookup returns seven pairs, ending with UserName, PublicKey and PassPhrase in that
     * order.
     */
    public String findRsaCredentials(int id) 
        throws ObjectNotFoundException {
            RsaCredentials rsacred = proxy.findRsaCredentials(id);
            return getResultString(rsacred);
    }
    
    /**
     * Builds the pairs in the fixed order CredentialsTypeId, ID, ProtocolEndPointId, SearchKey.
     * For example, type 3, id 12, end point 7 and key "ssh" give
     * "CredentialsTypeId=3,ID=12,ProtocolEndPointId=7,SearchKey=ssh". A null object-typed field
     * appears as the text "null" through string concatenation, and a null argument yields "" so
     * callers never receive null.
     */
    private String getResultString(UserCredentials creds) {
        if (creds == null) {
            return "";
        }
        String credentialTypeId = "CredentialsTypeId=" 
                                  + creds.getCredentialsTypeId();
        String credentialId = "ID=" + creds.getId();
        String protocolEndPointId = "ProtocolEndPointId=" 
                                    + creds.getProtocolEndPointId();
        String searchKey = "SearchKey=" + creds.getSearchKey();
        
        String result = credentialTypeId
                        + delimiter
                        + credentialId
                        + delimiter
                        + protocolEndPointId
                        + delimiter
                        + searchKey;
        
        log.debug("Result from the SOAP invocation: " + result);
        return result;
    }
    
    /**
     * Starts with the same four pairs as the common form, then adds UserName; the whole string,
     * user name included, goes to the debug log.
     */
    private String getResultString(PasswordCredentials creds) {
        if (creds == null) {
            return "";
        }
        String credentialTypeId = "CredentialsTypeId=" 
                                  + creds.getCredentialsTypeId();
        String credentialId = "ID=" + creds.getId();
        String protocolEndPointId = "ProtocolEndPointId=" 
                                    + creds.getProtocolEndPointId();
        String searchKey = "SearchKey=" + creds.getSearchKey();
        String userName = "UserName=" + creds.getUsername();
        
        String result = credentialTypeId 
                        + delimiter
                        + credentialId
                        + delimiter 
                        + protocolEndPointId
                        + delimiter
                        + searchKey 
                        + delimiter
                        + userName;
        
        log.debug("Result from the SOAP invocation: " + result);
        return result;
    }
    
    /**
     * The returned string and the logged text are built separately and differ only in the
     * Community value.
     */
    private String getResultString(SNMPCredentials creds) {
        if (creds == null) {
            return "";
        }
        String credentialTypeId = "CredentialsTypeId=" 
                                  + creds.getCredentialsTypeId();
        String credentialId = "ID=" + creds.getId();
        String protocolEndPointId = "ProtocolEndPointId=" 
                                    + creds.getProtocolEndPointId();
        String searchKey = "SearchKey=" + creds.getSearchKey();
        String community = "Community=" + creds.getCommunity();
        
        String result = credentialTypeId
                        + delimiter 
                        + credentialId
                        + delimiter
                        + protocolEndPointId
                        + delimiter
                        + searchKey
                        + delimiter
                        + community;
        
        // the community string is a secret and is masked in the log
        log.debug("Result from the SOAP invocation: " + credentialTypeId
                  + delimiter + credentialId
                  + delimiter + protocolEndPointId
                  + delimiter + searchKey
                  + delimiter + "Community=****");
        return result;
    }

    /**
     * Both the result and the log text carry the same first six pairs; only the returned string
     * holds the real PassPhrase value.
     */
    private String getResultString(RsaCredentials creds) {
        if (creds == null) {
            return "";
        }
        String credentialTypeId = "CredentialsTypeId=" 
                                  + creds.getCredentialsTypeId();
        String credentialId = "ID=" + creds.getId();
        String protocolEndPointId = "ProtocolEndPointId=" 
                                    + creds.getProtocolEndPointId();
        String searchKey = "SearchKey=" + creds.getSearchKey();
        String username = "UserName=" + creds.getUsername();
        String publicKey = "PublicKey=" + creds.getPublicKey();
        String passPhrase = "PassPhrase=" + creds.getPassPhrase();
        
        String result = credentialTypeId
                        + delimiter 
                        + credentialId
                        + delimiter
                        + protocolEndPointId
                        + delimiter
                        + searchKey
                        + delimiter
                        + username
                        + delimiter
                        + publicKey
                        + delimiter
                        + passPhrase;
        
        // the pass phrase is a secret and is masked in the log
        log.debug("Result from the SOAP invocation: " + credentialTypeId
                  + delimiter + credentialId
                  + delimiter + protocolEndPointId
                  + delimiter + searchKey
                  + delimiter + username
                  + delimiter + publicKey
                  + delimiter + "PassPhrase=****");
        return result;
    }

    /**
     * Renders a protocol end point rather than credentials, as seven pairs in the order
     * ApplicationProtocolId, ID, Context, Domain, Encoding, Locale, Name. A null end point gives
     * an empty string.
     */
    private String getResultString(ProtocolEndPoint endpoint) {
        if (endpoint == null) {
            return "";
        }
        String applicationProtocolId = "ApplicationProtocolId=" 
                                       + endpoint.getAppProtocolId();
        String endpointId = "ID=" + endpoint.getId();
        String context = "Context=" + endpoint.getContext();
        String domain = "Domain=" + endpoint.getDomain();
        String encoding = "Encoding=" + endpoint.getEncoding();
        String locale = "Locale=" + endpoint.getLocale();
        String name = "Name=" + endpoint.getName();
        
        String result = applicationProtocolId
                        + delimiter
                        + endpointId
                        + delimiter
                        + context
                        + delimiter
                        + domain
                        + delimiter
                        + encoding
                        + delimiter
                        + locale
                        + delimiter
                        + name;
        
        log.debug("Result from the SOAP invocation: " + result);
        return result;
    }
}
