/*
 * Stand-in for the music API server that the app's jwarp client
 * (com.draratro.snei.mu.middleware.soda.impl.jwarp) talks to. A small working HTTP server on
 * loopback (JDK com.sun.net.httpserver, ephemeral port), written from the client's requests and
 * responses: service config and customer registration under <base host>warp/012/<buildGuid>/, and
 * every other root (catalogue, editorial, customer, member, image, image generation, preview,
 * content) named in the replies, all pointing back at this server. Point the client's base host
 * (OmniConfig.setWarpBaseHost) at baseUrl() + "/".
 *
 * The catalogue is the data file stubs/resources/musicapi/catalogue.json; customers, libraries,
 * playlists, channels, play history and rights live in memory while the server runs. Customers
 * are unpaid unless their sign-in ticket carries the premium entitlement or a test calls
 * grantPremium: unpaid customers get previews only.
 */
package stubs.server.musicapi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class MusicApiServer {

    private final HttpServer server;
    private final ExecutorService pool;
    private final Catalogue catalogue;
    private final CustomerStore customers;

    private MusicApiServer(HttpServer server, ExecutorService pool, Catalogue catalogue) {
        this.server = server;
        this.pool = pool;
        this.catalogue = catalogue;
        this.customers = new CustomerStore(catalogue, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static MusicApiServer start() throws IOException {
        Catalogue catalogue = Catalogue.load();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "music-api-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        final MusicApiServer s = new MusicApiServer(http, pool, catalogue);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.handle(exchange);
            }
        });
        // The dispatcher thread takes its daemon flag from the thread that starts the server: a
        // daemon starter keeps a server nobody stopped from holding the JVM open.
        final HttpServer toStart = http;
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                toStart.start();
            }
        }, "music-api-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>", without a closing '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Gives the customer full-track play rights (a test's own call; the default is unpaid). */
    public void grantPremium(String customerGuid) {
        customers.grantPremium(customerGuid);
    }

    // ---- HTTP ----------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req r = parse(exchange);
            reply = route(r);
        } catch (HttpError e) {
            reply = Reply.json(e.status, Lists.obj("status", e.status, "message", String.valueOf(e.getMessage())));
        } catch (RuntimeException e) {
            reply = Reply.json(500, Lists.obj("status", 500, "message", String.valueOf(e)));
        }
        try {
            Headers h = exchange.getResponseHeaders();
            for (Map.Entry<String, String> e : reply.headers.entrySet()) {
                h.set(e.getKey(), e.getValue());
            }
            if (reply.type != null) {
                h.set("Content-Type", reply.type);
            }
            if (reply.status == 204 || reply.body == null) {
                exchange.sendResponseHeaders(reply.status, -1);
            } else {
                exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (method.equals("POST") && override != null) {
            method = override.toUpperCase();
        }
        List<String> segs = new ArrayList<String>();
        for (String s : ex.getRequestURI().getRawPath().split("/")) {
            if (s.length() > 0) {
                segs.add(decode(s.replace("+", "%2B")));
            }
        }
        if (!segs.isEmpty()) {
            String last = segs.get(segs.size() - 1);
            if (last.endsWith(".json")) {
                segs.set(segs.size() - 1, last.substring(0, last.length() - 5));
            }
        }
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                List<String> list = params.get(k);
                if (list == null) {
                    list = new ArrayList<String>();
                    params.put(k, list);
                }
                list.add(v);
            }
        }
        byte[] raw = readAll(ex.getRequestBody());
        JSONObject body = null;
        if (raw.length > 0) {
            try {
                body = new JSONObject(new String(raw, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new HttpError(400, "body is not a JSON object");
            }
        }
        return new Req(method, segs, params, body, ex.getRequestHeaders());
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            throw new HttpError(400, "bad escape in " + s);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private Reply route(Req r) throws IOException {
        if (r.segs.isEmpty()) {
            throw new HttpError(404, "no root");
        }
        String root = r.segs.get(0);
        List<String> rest = r.segs.subList(1, r.segs.size());
        if (root.equals("warp") && rest.size() >= 3 && rest.get(0).equals("012")) {
            return registration(r, rest.get(1), rest.subList(2, rest.size()));
        }
        if (root.equals("catalogue") || root.equals("editorial")) {
            r.requireMethod("GET");
            return Reply.json(200, catalogue.get(r, rest, root.equals("editorial"))).cacheFor(300);
        }
        if (root.equals("customer")) {
            return customers.handle(r, rest);
        }
        if (root.equals("member")) {
            r.requireMethod("GET");
            return Reply.json(200, customers.member(r, rest)).noCache();
        }
        if (root.equals("image") && rest.size() == 2 && rest.get(0).equals("images")) {
            return image(r, rest.get(1));
        }
        if (root.equals("imagegen") && rest.size() == 3 && rest.get(0).equals("generate") && rest.get(1).equals("image")) {
            return generatedImage(r, rest.get(2));
        }
        if (root.equals("preview") && rest.size() == 1) {
            return preview(r, rest.get(0));
        }
        if ((root.equals("audio") || root.equals("license")) && rest.size() == 2) {
            return content(r, root, rest.get(0), rest.get(1));
        }
        if (root.equals("stream") && rest.size() == 3) {
            return stream(r, rest.get(0), rest.get(2));
        }
        throw new HttpError(404, "nothing at " + r.segs);
    }

    private Reply registration(Req r, String buildGuid, List<String> rest) {
        if (rest.size() == 2 && rest.get(0).equals("services") && rest.get(1).startsWith("code=")) {
            r.requireMethod("GET");
            return Reply.json(200, customers.serviceConfig(r.param("countryCode"))).noCache();
        }
        if (rest.size() == 1 && rest.get(0).equals("customers")) {
            r.requireMethod("POST");
            return Reply.json(200, customers.register(r, buildGuid)).noCache();
        }
        throw new HttpError(404, "nothing at " + rest);
    }

    // ---- images and audio ----------------------------------------------------------------

    private String imageFile(String guid) {
        String file = catalogue.imageFile(guid);
        return file != null ? file : customers.imageFile(guid);
    }

    private Reply image(Req r, String guid) throws IOException {
        r.requireMethod("GET");
        String file = imageFile(guid);
        if (file == null) {
            throw new HttpError(404, "no image " + guid);
        }
        byte[] png = Catalogue.resource(file);
        String accept = Lists.nz(r.header("Accept"));
        if (accept.contains("application/zip")) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(buf);
            zip.putNextEntry(new ZipEntry(guid + ".png"));
            zip.write(png);
            zip.closeEntry();
            zip.close();
            return Reply.bytes(200, "application/zip", buf.toByteArray()).cacheFor(3600);
        }
        return Reply.bytes(200, "image/png", png).cacheFor(3600);
    }

    /** A generated image: the 2x2 placeholder for playlist mosaics, else the first named image's placeholder. */
    private Reply generatedImage(Req r, String template) throws IOException {
        r.requireMethod("GET");
        String first = null;
        for (int i = 0; i < 16 && first == null; i++) {
            String guid = r.param("imageGuid" + i);
            if (guid != null && imageFile(guid) != null) {
                first = imageFile(guid);
            }
        }
        if (first == null) {
            throw new HttpError(404, "no known imageGuidN for " + template);
        }
        String file = template.startsWith("playlist-split") ? "playlist.png" : first;
        return Reply.bytes(200, "image/png", Catalogue.resource(file)).cacheFor(3600);
    }

    private Reply preview(Req r, String trackGuid) throws IOException {
        r.requireMethod("GET");
        if (!catalogue.hasTrack(trackGuid)) {
            throw new HttpError(404, "no track " + trackGuid);
        }
        // The signature parameter only has to be present, and its value is never checked against
        // anything, unlike a signed media URL on a real service, which is verified before any
        // audio is served.
        if (!customers.knownContentAuth(r.param("z")) || r.param("signature") == null) {
            throw new HttpError(403, "preview needs z and signature");
        }
        // Every track, in preview or in full, is served as the same tone.wav resource, whatever
        // its guid, so the bytes a client receives never depend on which track it asked for.
        return audio(r, Catalogue.resource("tone.wav"));
    }

    private Reply content(Req r, String root, String kind, String trackGuid) throws IOException {
        r.requireMethod("GET");
        if (!catalogue.hasTrack(trackGuid)) {
            throw new HttpError(404, "no track " + trackGuid);
        }
        if (r.param("signature") == null || !customers.fullTrackRights(r.param("z"), trackGuid)) {
            throw new HttpError(403, "no rights to " + trackGuid);
        }
        if (root.equals("license")) {
            // The license is a single XML element naming the kind, the track and the issue time.
            // It carries none of the keys or rights data that a Marlin DRM license holds.
            String xml = "<?xml version=\"1.0\"?><license kind=\"" + kind + "\" track=\"" + trackGuid + "\" issued=\""
                    + Lists.iso(System.currentTimeMillis()) + "\"/>";
            return Reply.bytes(200, "application/vdn.marlin.drm.license+xml", xml.getBytes(StandardCharsets.UTF_8));
        }
        return audio(r, Catalogue.resource("tone.wav"));
    }

    private Reply stream(Req r, String contentAuth, String trackGuid) throws IOException {
        r.requireMethod("GET");
        if (!catalogue.hasTrack(trackGuid)) {
            throw new HttpError(404, "no track " + trackGuid);
        }
        // Only the content auth in the path decides the rights here, and no signature or other
        // query parameter is asked for on this route.
        if (!customers.fullTrackRights(contentAuth, trackGuid)) {
            throw new HttpError(403, "no rights to " + trackGuid);
        }
        return audio(r, Catalogue.resource("tone.wav"));
    }

    /**
     * Audio, honouring "Range: bytes=N-". The jwarp client (its User-Agent carries "WARP") takes
     * only 200 and reads Content-Range as the plain start offset N; other clients get the usual
     * 206 with "bytes N-last/length".
     */
    private static Reply audio(Req r, byte[] data) {
        String range = r.header("Range");
        if (range == null || !range.startsWith("bytes=")) {
            return Reply.bytes(200, "audio/wav", data).header("Accept-Ranges", "bytes");
        }
        int start;
        try {
            String spec = range.substring(6);
            start = Integer.parseInt(spec.substring(0, spec.indexOf('-')).trim());
        } catch (RuntimeException e) {
            throw new HttpError(416, "bad range " + range);
        }
        if (start < 0 || start >= data.length) {
            throw new HttpError(416, "range " + range + " outside " + data.length + " bytes");
        }
        byte[] part = Arrays.copyOfRange(data, start, data.length);
        if (Lists.nz(r.header("User-Agent")).contains("WARP")) {
            return Reply.bytes(200, "audio/wav", part).header("Content-Range", String.valueOf(start));
        }
        return Reply.bytes(206, "audio/wav", part).header("Content-Range",
                "bytes " + start + "-" + (data.length - 1) + "/" + data.length);
    }

    // ---- request and reply ---------------------------------------------------------------

    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: the method (X-HTTP-Method-Override applied), path segments below the host, query, JSON body. */
    static final class Req {
        final String method;
        final List<String> segs;
        private final Map<String, List<String>> params;
        final JSONObject body;
        private final Headers headers;

        Req(String method, List<String> segs, Map<String, List<String>> params, JSONObject body, Headers headers) {
            this.method = method;
            this.segs = segs;
            this.params = params;
            this.body = body;
            this.headers = headers;
        }

        String param(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> params(String name) {
            List<String> v = params.get(name);
            return v == null ? Collections.<String>emptyList() : v;
        }

        int intParam(String name, int def) {
            String v = param(name);
            if (v == null || v.length() == 0) {
                return def;
            }
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new HttpError(400, name + " is not a number: " + v);
            }
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        Headers headers() {
            return headers;
        }

        JSONObject body() {
            if (body == null) {
                throw new HttpError(400, "a JSON body is required");
            }
            return body;
        }

        void requireMethod(String... allowed) {
            if (!Arrays.asList(allowed).contains(method)) {
                throw new HttpError(405, method + " not allowed");
            }
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        private Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JSONObject o) {
            return new Reply(status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply bytes(int status, String type, byte[] body) {
            return new Reply(status, type, body);
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        Reply cacheFor(int seconds) {
            header("Cache-Control", "max-age=" + seconds);
            return header("Expires", Lists.httpDate(System.currentTimeMillis() + seconds * 1000L));
        }

        Reply noCache() {
            return header("Cache-Control", "no-cache");
        }
    }
}
