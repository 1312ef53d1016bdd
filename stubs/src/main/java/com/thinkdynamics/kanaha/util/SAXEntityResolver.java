/*
 * Stand-in for the orchestrator server's entity resolver: resolves no outside
 * entity, each one reads as empty text.
 */
package com.thinkdynamics.kanaha.util;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class SAXEntityResolver implements EntityResolver {
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }
}
