package com.selmetec.dls.web;

/**
 * The one setting that points every server URL of the app at another server: the system property
 * "dls.server" (scheme, host and port, e.g. "http://127.0.0.1:8080") replaces the scheme, host and
 * port of each URL, keeping its path and query. Unset, the app's own URLs stand.
 */
public final class ServerAddress {

    public static final String PROPERTY = "dls.server";

    private ServerAddress() {
    }

    public static String apply(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = scheme + 3;
        while (path < url.length() && "/?#".indexOf(url.charAt(path)) < 0) {
            path++;
        }
        String rest = url.substring(path);
        return server + (rest.startsWith("/") ? rest : "/" + rest);
    }
}
