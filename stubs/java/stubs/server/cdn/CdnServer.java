/*
 * Stand-in for the content delivery servers of the app's static files: the update flags the start-up reads
 * (app/android/kiki_flag/...), the welcome texts (music/android/welcome/...), and the per-country content check
 * (GET cdn/video/<COUNTRY>/g: 200 where the service is offered, 404 elsewhere), that the start-up's welcome screen
 * and the subscription offers (CdnCheckTask) ask before they go on. A small HTTP server on loopback (JDK
 * com.sun.net.httpserver, ephemeral port) serving the files under stubs/resources/cdn/ and the countries listed in
 * stubs/resources/cdn/countries.txt; anything else gets 404. Point the app at baseUrl() with the setting
 * CdnUrl.SETTING (a system property).
 */
package stubs.server.cdn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class CdnServer {

    private static final Pattern COUNTRY_CHECK = Pattern.compile("/cdn/video/([A-Za-z]{2})/g");

    private final HttpServer server;
    private final Set<String> countries;

    private CdnServer(HttpServer server, Set<String> countries) {
        this.server = server;
        this.countries = countries;
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static CdnServer start() throws IOException {
        Set<String> countries = new HashSet<String>();
        for (String line : new String(read("countries.txt"), StandardCharsets.UTF_8).split("\\s+")) {
            if (line.length() == 2) {
                countries.add(line.toUpperCase());
            }
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final CdnServer s = new CdnServer(http, countries);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.handle(exchange);
            }
        });
        http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if ("GET".equals(exchange.getRequestMethod()) && !path.contains("..")) {
            Matcher check = COUNTRY_CHECK.matcher(path);
            if (check.matches()) {
                body = countries.contains(check.group(1).toUpperCase()) ? new byte[0] : null;
            } else {
                body = read(path.substring(1));
            }
        }
        try {
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    /** A file under stubs/resources/cdn/, or null. */
    private static byte[] read(String name) throws IOException {
        InputStream in = name.length() == 0 ? null : CdnServer.class.getResourceAsStream("/cdn/" + name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
