/*
 * Stand-in for the store server that the app's native client (com.draratro.snei.np.nativeclient.NativeClient) posts
 * to: a small HTTP server on loopback (JDK com.sun.net.httpserver, ephemeral port) answering the store actions the
 * app calls, in the reply format the client parses (a 4-byte header holding the result code in byte 1 and the reply
 * length in bytes 2-3, then TLV data):
 *   crSess.action  opens a session for a user name and password: the storefront's currency (CurrencyInfoTLV list);
 *   getCat.action  lists the products of a category "<service>-<brand><country>" as a range of ContentInfoTLV;
 *   getProd.action one product's details with its SKUs and prices (ProductInfoTLV);
 *   addCart.action, purPrev.action, purch.action: every purchase is refused (no payment info: billing is unpaid).
 * The storefront (one country) is given at start; the products are the data file stubs/resources/store/catalogue.json.
 * Point the client at baseUrl() with the setting NativeClient.SERVER_SETTING.
 */
package stubs.server.store;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class StoreServer {

    static final int OK = 0x0;
    static final int NO_SUCH_CATEGORY = 0x10;
    static final int NO_SUCH_PRODUCT = 0x11;
    static final int INVALID_LOGIN = 0x14;
    static final int NO_PAYMENT_INFO = 0x16;

    static final int LIST = 0x0001;
    static final int RANGE = 0x0002;
    static final int CURRENCY_INFO = 0x0016;
    static final int CONTENT_INFO = 0x002A;
    static final int PRODUCT_THIN_INFO = 0x0028;
    static final int PRODUCT_INFO = 0x0029;
    static final int GAME_PRODUCT_THIN_INFO = 0x0021;
    static final int GAME_PRODUCT_INFO = 0x0022;
    static final int GAME_SKU_INFO = 0x001D;
    static final int TOPUP_AMOUNT = 0x5015;
    static final int THOUSAND_SEPARATOR = 0x107D;
    static final int DECIMAL_LETTER = 0x107E;
    static final int PRODUCT_NAME = 0x1007;
    static final int SHORT_DESCRIPTION = 0x100C;
    static final int LONG_DESCRIPTION = 0x100D;
    static final int IMAGE_URL = 0x1010;
    static final int SP_NAME = 0x1004;
    static final int LEGAL_DESCRIPTION = 0x1077;
    static final int SKU_NAME = 0x1008;

    private static final int CONTENT_TYPE_PRODUCT = 2;
    private static final int PRODUCT_TYPE_GAME = 1;

    private final HttpServer server;
    private final ExecutorService pool;
    private final JSONObject catalogue;
    private final String country;

    private StoreServer(HttpServer server, ExecutorService pool, JSONObject catalogue, String country) {
        this.server = server;
        this.pool = pool;
        this.catalogue = catalogue;
        this.country = country;
    }

    /** Starts a server on 127.0.0.1 at a free port, with the storefront of the catalogue's first country. */
    public static StoreServer start() throws IOException {
        JSONObject catalogue = load();
        return start(catalogue, (String) catalogue.optJSONObject("currencies").keys().next());
    }

    /** Starts a server for the storefront of the given country (two letters). */
    public static StoreServer start(String country) throws IOException {
        return start(load(), country.toUpperCase());
    }

    private static StoreServer start(JSONObject catalogue, String country) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "store-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        final StoreServer s = new StoreServer(http, pool, catalogue, country);
        http.createContext("/native/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.handle(exchange);
            }
        });
        http.start();
        return s;
    }

    private static JSONObject load() throws IOException {
        InputStream in = StoreServer.class.getResourceAsStream("/store/catalogue.json");
        if (in == null) {
            throw new IOException("store/catalogue.json not on the class path");
        }
        try {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, new byte[0]);
                return;
            }
            Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            String action = path.substring(path.lastIndexOf('/') + 1);
            byte[] reply;
            switch (action) {
                case "crSess.action":
                    reply = createSession(params);
                    break;
                case "getCat.action":
                    reply = categoryContents(params);
                    break;
                case "getProd.action":
                    reply = productInfo(params);
                    break;
                case "addCart.action":
                case "purPrev.action":
                case "purch.action":
                    reply = reply(NO_PAYMENT_INFO, new byte[0]);
                    break;
                default:
                    send(exchange, 404, new byte[0]);
                    return;
            }
            send(exchange, 200, reply);
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] createSession(Map<String, String> params) throws JSONException {
        // Any non-empty user name and password opens a session. No account is looked up, and the
        // reply holds only the storefront's currency, with no session identifier. The later
        // actions never ask for one either.
        if (isEmpty(params.get("username")) || isEmpty(params.get("password"))) {
            return reply(INVALID_LOGIN, new byte[0]);
        }
        JSONObject c = catalogue.getJSONObject("currencies").getJSONObject(country);
        return reply(OK, list(CURRENCY_INFO, List.of(currency(c))));
    }

    private byte[] categoryContents(Map<String, String> params) throws JSONException {
        String categoryId = params.get("categoryId");
        if (categoryId == null || categoryId.indexOf('-') < 0) {
            return reply(NO_SUCH_CATEGORY, new byte[0]);
        }
        String storefront = categoryId.substring(categoryId.lastIndexOf('-') + 1);
        boolean brandKnown = false;
        JSONArray brands = catalogue.getJSONArray("brands");
        for (int i = 0; i < brands.length(); i++) {
            brandKnown |= storefront.equals(brands.getString(i) + country);
        }
        if (!brandKnown) {
            return reply(NO_SUCH_CATEGORY, new byte[0]);
        }
        List<JSONObject> products = productsOfStorefront();
        int start = parseInt(params.get("startPosition"), 0);
        int max = parseInt(params.get("maxCountOfResults"), products.size());
        List<byte[]> page = new ArrayList<byte[]>();
        for (int i = start; i < products.size() && page.size() < max; i++) {
            JSONObject p = products.get(i);
            Tlv thin = new Tlv(GAME_PRODUCT_THIN_INFO).fixed(p.getString("id"), 49)
                    .uint32(p.getJSONArray("skus").length()).add(Tlv.string(PRODUCT_NAME, p.getString("name")));
            Tlv product = new Tlv(PRODUCT_THIN_INFO).uint32(PRODUCT_TYPE_GAME).add(thin.bytes());
            page.add(new Tlv(CONTENT_INFO).uint32(CONTENT_TYPE_PRODUCT).add(product.bytes()).bytes());
        }
        Tlv range = new Tlv(RANGE).uint32(start).uint32(page.size()).uint32(products.size());
        for (byte[] e : page) {
            range.add(e);
        }
        return reply(OK, range.bytes());
    }

    private byte[] productInfo(Map<String, String> params) throws JSONException {
        JSONObject p = null;
        // A product is found only by matching its id among the products sold in this server's one
        // country, so the same id asked for on another storefront gives NO_SUCH_PRODUCT.
        for (JSONObject candidate : productsOfStorefront()) {
            if (candidate.getString("id").equals(params.get("productId"))) {
                p = candidate;
            }
        }
        if (p == null) {
            return reply(NO_SUCH_PRODUCT, new byte[0]);
        }
        JSONArray skus = p.getJSONArray("skus");
        List<byte[]> skuTlvs = new ArrayList<byte[]>();
        for (int i = 0; i < skus.length(); i++) {
            JSONObject sku = skus.getJSONObject(i);
            skuTlvs.add(new Tlv(GAME_SKU_INFO).fixed(sku.getString("id"), 49).uint32(sku.getInt("type"))
                    .uint32(sku.getJSONObject("price").getInt(country))
                    .add(Tlv.string(SKU_NAME, sku.getString("name"))).bytes());
        }
        Tlv game = new Tlv(GAME_PRODUCT_INFO).fixed(p.getString("id"), 49).uint32(skus.length())
                .add(Tlv.string(PRODUCT_NAME, p.getString("name")))
                .add(Tlv.string(SHORT_DESCRIPTION, p.getString("short")))
                .add(Tlv.string(LONG_DESCRIPTION, p.getString("long")))
                .add(Tlv.string(IMAGE_URL, baseUrl() + p.getString("image")))
                .add(Tlv.string(SP_NAME, p.getString("provider")))
                .add(Tlv.string(LEGAL_DESCRIPTION, p.getString("legal")))
                .add(list(GAME_SKU_INFO, skuTlvs));
        return reply(OK, new Tlv(PRODUCT_INFO).uint32(PRODUCT_TYPE_GAME).add(game.bytes()).bytes());
    }

    private List<JSONObject> productsOfStorefront() throws JSONException {
        List<JSONObject> result = new ArrayList<JSONObject>();
        JSONArray products = catalogue.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            JSONArray countries = p.getJSONArray("countries");
            for (int j = 0; j < countries.length(); j++) {
                if (countries.getString(j).equals(country)) {
                    result.add(p);
                }
            }
        }
        return result;
    }

    private static byte[] currency(JSONObject c) throws JSONException {
        List<byte[]> topups = new ArrayList<byte[]>();
        JSONArray amounts = c.getJSONArray("topupAmounts");
        for (int i = 0; i < amounts.length(); i++) {
            topups.add(new Tlv(TOPUP_AMOUNT).uint32(amounts.getInt(i)).bytes());
        }
        return new Tlv(CURRENCY_INFO).fixed(c.getString("code"), 4).fixed(c.getString("symbol"), 4)
                .uint16(c.getInt("decimalPosition")).uint32(c.getInt("minCharge")).uint32(c.getInt("maxWalletBalance"))
                .uint32(c.getInt("symbolPosition")).uint32(c.getInt("symbolWithSpace")).uint32(0)
                .add(list(TOPUP_AMOUNT, topups))
                .add(Tlv.string(THOUSAND_SEPARATOR, c.getString("thousandSeparator")))
                .add(Tlv.string(DECIMAL_LETTER, c.getString("decimalLetter"))).bytes();
    }

    /** A LIST element: the inner tag, the count, then the elements. */
    static byte[] list(int innerTag, List<byte[]> elements) {
        Tlv list = new Tlv(LIST).uint16(innerTag).uint32(elements.size());
        for (byte[] e : elements) {
            list.add(e);
        }
        return list.bytes();
    }

    /** The reply: byte 1 the result code, bytes 2-3 the whole reply's length, then the body. */
    static byte[] reply(int code, byte[] body) {
        int length = 4 + body.length;
        byte[] reply = new byte[length];
        reply[1] = (byte) code;
        reply[2] = (byte) (length >> 8);
        reply[3] = (byte) length;
        System.arraycopy(body, 0, reply, 4, body.length);
        return reply;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Writes one TLV: the tag, the value's length, then the value. */
    static final class Tlv {
        private final int tag;
        private final ByteArrayOutputStream value = new ByteArrayOutputStream();

        Tlv(int tag) {
            this.tag = tag;
        }

        static byte[] string(int tag, String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            return new Tlv(tag).add(b).bytes();
        }

        Tlv fixed(String s, int size) {
            byte[] b = new byte[size];
            byte[] v = s.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(v, 0, b, 0, Math.min(size, v.length));
            return add(b);
        }

        Tlv uint16(int v) {
            value.write(v >> 8);
            value.write(v);
            return this;
        }

        Tlv uint32(long v) {
            uint16((int) (v >> 16) & 0xffff);
            return uint16((int) v & 0xffff);
        }

        Tlv add(byte[] b) {
            value.write(b, 0, b.length);
            return this;
        }

        byte[] bytes() {
            byte[] v = value.toByteArray();
            byte[] out = new byte[4 + v.length];
            out[0] = (byte) (tag >> 8);
            out[1] = (byte) tag;
            out[2] = (byte) (v.length >> 8);
            out[3] = (byte) v.length;
            System.arraycopy(v, 0, out, 4, v.length);
            return out;
        }
    }
}
