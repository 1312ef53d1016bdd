/*
 * Stand-in for the orchestrator server's protocol end point (service access point).
 */
package com.thinkdynamics.kanaha.datacentermodel;

public class ProtocolEndPoint {
    private final int appProtocolId;
    private final int id;
    private final String context;
    private final String domain;
    private final String encoding;
    private final String locale;
    private final String name;

    public ProtocolEndPoint(int appProtocolId, int id, String context, String domain,
                            String encoding, String locale, String name) {
        this.appProtocolId = appProtocolId;
        this.id = id;
        this.context = context;
        this.domain = domain;
        this.encoding = encoding;
        this.locale = locale;
        this.name = name;
    }

    public int getAppProtocolId() {
        return appProtocolId;
    }

    public int getId() {
        return id;
    }

    public String getContext() {
        return context;
    }

    public String getDomain() {
        return domain;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }
}
