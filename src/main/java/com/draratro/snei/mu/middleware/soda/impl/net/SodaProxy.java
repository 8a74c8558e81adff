/*
 * Immutable value holding a proxy host, port and optional credentials, built directly or from
 * NetworkConfigurator settings. Equality and hashing cover all four fields with null-safe
 * comparisons, and toString masks the password so the object can be logged.
 */
package com.draratro.snei.mu.middleware.soda.impl.net;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NetworkConfigurator;

public class SodaProxy {

    private final static String logModule = LogEx.modules.NET.name();
    private final static String TAG = SodaProxy.class.getSimpleName();

    private final String host;
    private final int port;
    private final String authId;
    private final String authPassword;

    public SodaProxy(String host, int port, String authId, String authPassword) {
        this.host = host;
        this.port = port;
        this.authId = authId;
        this.authPassword = authPassword;
    }

    /**
     * Returns null when proxying is disabled or no host is configured; the credentials are passed
     * on as read, possibly null.
     */
    public static SodaProxy fromConfiguration() {
        if (!NetworkConfigurator.isProxyEnable()) {
            return null;
        }
        final String authId = NetworkConfigurator.getProxyAuthId();
        final String authPass = NetworkConfigurator.getProxyAuthPass();

        final String proxyHost = NetworkConfigurator.getProxyHost();
        if (proxyHost == null) {
            return null;
        }
        final int proxyPort = NetworkConfigurator.getProxyPort();

        return new SodaProxy(proxyHost, proxyPort, authId, authPass);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getAuthId() {
        return authId;
    }

    public String getAuthPassword(){
        return authPassword;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SodaProxy) {
            SodaProxy rhs = (SodaProxy) o;
            // Each String field counts as equal when both sides are null or both are equal by
            // value; the port is compared directly.
            return (this.host == null ? rhs.host == null : this.host.equals(rhs.host))
                    && (this.port == rhs.port)
                    && (this.authId == null ? rhs.authId == null : this.authId.equals(rhs.authId))
                    && (this.authPassword == null ? rhs.authPassword == null : this.authPassword.equals(rhs.authPassword));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields in with multiplier 31, with null counting as 0; for example a null
        // host, port 8080 and null credentials give 8688401.
        int hash = 31;
        hash += (host == null ? 0 : host.hashCode());
        hash *= 31;
        hash += port;
        hash *= 31;
        hash += (authId == null ? 0 : authId.hashCode());
        hash *= 31;
        hash += (authPassword == null ? 0 : authPassword.hashCode());
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(SodaProxy.class.getSimpleName()).append(" [");
        sb.append("host=").append(host);
        sb.append(", port=").append(port);
        sb.append(", id=").append(authId);
        // Only a fixed placeholder is printed, never the real password.
        sb.append(", passwd=").append("????");
        sb.append("]");

        return sb.toString();
    }
}
