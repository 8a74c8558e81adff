package com.draratro.snei.mu.phone.util;

/**
 * The URLs of the app's static files (update flags, welcome texts, the per-country content check). The setting
 * {@link #SETTING} (a system property), when given, names the server that serves them in place of the host each URL
 * names.
 */
public final class CdnUrl {

    public static final String SETTING = "cdn.server";

    private CdnUrl() {
    }

    /**
     * The URL itself, or with the set server's scheme, host and port in place of its own. For example, with the
     * setting "http://127.0.0.1:8000", "http://cdn.example/a/b.txt" gives "http://127.0.0.1:8000/a/b.txt".
     */
    public static String of(String url) {
        String server = System.getProperty(SETTING);
        if (server == null || server.length() == 0) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return base + (path < 0 ? "" : url.substring(path));
    }
}
