/*
 * Stand-in for the AAC codec activation gate that the start-up's AacQueryHelper calls
 * (GET <gate>/actandr/aac?id=C-<account>-<device>). A small HTTP server on loopback (JDK
 * com.sun.net.httpserver, ephemeral port): it answers 200 and keeps each id it activated; a request
 * without an id gets 400. Point the app at it with the setting "Aac" AAC_BASE_URL = url().
 */
package stubs.server.aac;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class AacServer {

    private static final String PATH = "/actandr/aac";

    private final HttpServer server;
    private final List<String> activated = new ArrayList<String>();

    private AacServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static AacServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final AacServer s = new AacServer(http);
        http.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.handle(exchange);
            }
        });
        http.start();
        return s;
    }

    /** The activation URL, as AacQueryHelper's base URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** The ids activated so far, in order. */
    public synchronized List<String> activated() {
        return new ArrayList<String>(activated);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String id = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("id=")) {
                    id = URLDecoder.decode(pair.substring(3), "UTF-8");
                }
            }
        }
        int status;
        String body;
        if (!"GET".equals(exchange.getRequestMethod()) || id == null || id.isEmpty()) {
            status = 400;
            body = "bad request";
        } else {
            synchronized (this) {
                activated.add(id);
            }
            status = 200;
            body = "OK";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
