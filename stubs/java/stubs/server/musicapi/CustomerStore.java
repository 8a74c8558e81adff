/*
 * Stand-in for the music API server's service config, customer registration and customer services
 * (part of MusicApiServer, which stands in for the server the jwarp client talks to): per-customer
 * state kept in memory while the server runs (library tracks and releases, favourites, playlists,
 * customer channels, play history, clients, sessions) and the rights that follow the customer's
 * entitlement: full tracks only with the premium entitlement of the sign-in ticket
 * ("<serviceId>-P000<country>", read with the app's ticket parser) or a test's grantPremium;
 * unpaid customers get previews only.
 */
package stubs.server.musicapi;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.a.a.ticket.Entitlement;
import net.a.a.ticket.Ticket;
import net.cyleza.parser.TicketParser;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.server.musicapi.MusicApiServer.HttpError;
import stubs.server.musicapi.MusicApiServer.Reply;
import stubs.server.musicapi.MusicApiServer.Req;

final class CustomerStore {

    private static final Pattern OAUTH_TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");
    private static final Pattern NP_HEADER = Pattern.compile("(?i)x-.+-auth-.+-np");
    private static final long HOUR = 3600L * 1000L;

    private final Catalogue catalogue;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final String serviceGuid = newGuid();
    private final String serviceContentAuth = newGuid();
    private final String previewKey = newGuid();
    private final Map<String, Customer> byGuid = new LinkedHashMap<String, Customer>();
    private final Map<String, Customer> byUid = new HashMap<String, Customer>();

    private static final class Customer {
        String guid;
        String country;
        String token;
        String tokenSecret;
        String contentAuth;
        String contentKey;
        String sharedKey;
        String activeSession;
        boolean ticketPremium;
        boolean granted;
        long unpaidSince;
        final Map<String, JSONObject> clients = new LinkedHashMap<String, JSONObject>();
        final Map<String, String> sessions = new HashMap<String, String>();
        final Map<String, KeyPair> certificates = new HashMap<String, KeyPair>();
        final Map<String, JSONObject> tracks = new LinkedHashMap<String, JSONObject>();
        final Map<String, JSONObject> releases = new LinkedHashMap<String, JSONObject>();
        final Map<String, JSONObject> playlists = new LinkedHashMap<String, JSONObject>();
        final Map<String, List<String>> playlistTracks = new HashMap<String, List<String>>();
        final Map<String, JSONObject> channels = new LinkedHashMap<String, JSONObject>();
        final Map<String, String> channelKeys = new HashMap<String, String>();
        final List<JSONObject> plays = new ArrayList<JSONObject>();

        boolean premium() {
            return ticketPremium || granted;
        }
    }

    CustomerStore(Catalogue catalogue, String base) {
        this.catalogue = catalogue;
        this.base = base;
    }

    private String newGuid() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    synchronized void grantPremium(String customerGuid) {
        Customer c = byGuid.get(customerGuid);
        if (c == null) {
            throw new IllegalArgumentException("no customer " + customerGuid);
        }
        c.granted = true;
    }

    /**
     * Whether the sign-in ticket holds an unexpired premium entitlement: the id
     * "<serviceId>-P000<country of the ticket>", as the app's own ticket check looks for. A ticket
     * the ticket parser can't read is refused.
     */
    static boolean premiumTicket(byte[] data) {
        Ticket ticket;
        try {
            ticket = TicketParser.parseTicket(data);
        } catch (Exception e) {
            throw new HttpError(401, "unreadable sign-in ticket: " + e);
        }
        byte[] region = ticket.getSubject() == null ? null : ticket.getSubject().getRegion();
        String country = region == null ? "" : cString(region).toUpperCase(Locale.ROOT);
        String premium = cString(ticket.getServiceId()) + "-P000" + country;
        Entitlement[] entitlements = ticket.getEntitlements();
        for (int i = 0; entitlements != null && i < entitlements.length; i++) {
            Entitlement e = entitlements[i];
            if (premium.equalsIgnoreCase(cString(e.getEntitlementId()))
                    && (e.getExpiredDate() == 0 || e.getExpiredDate() > now())) {
                return true;
            }
        }
        return false;
    }

    /** The bytes up to the first NUL, as the ticket stores its strings. */
    private static String cString(byte[] b) {
        if (b == null) {
            return "";
        }
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n, StandardCharsets.ISO_8859_1);
    }

    private void noteTicket(Customer c, String base64) {
        byte[] ticket;
        try {
            ticket = Base64.getMimeDecoder().decode(base64.trim());
        } catch (IllegalArgumentException e) {
            throw new HttpError(400, "ticket is not base64");
        }
        boolean premium = premiumTicket(ticket);
        if (c.premium() && !premium && !c.granted) {
            c.unpaidSince = now();
        }
        c.ticketPremium = premium;
    }

    // ---- service config and registration -------------------------------------------------

    private String defaultLanguage(String country) {
        JSONObject countries = catalogue.service.optJSONObject("countries");
        if (country == null || !countries.has(country.toUpperCase())) {
            throw new HttpError(404, "area not supported: " + country);
        }
        return countries.optString(country.toUpperCase());
    }

    private JSONObject roots(JSONObject o) {
        Lists.put(o, "catalogueUrl", base + "/catalogue");
        Lists.put(o, "editorialUrl", base + "/editorial");
        Lists.put(o, "memberUrl", base + "/member");
        Lists.put(o, "imageUrl", base + "/image");
        Lists.put(o, "imageGenerationUrl", base + "/imagegen");
        Lists.put(o, "previewUrl", base + "/preview");
        Lists.put(o, "previewKey", previewKey);
        return Lists.put(o, "clientEventUrl", base + "/events");
    }

    synchronized JSONObject serviceConfig(String country) {
        String cc = country == null || country.isEmpty() ? "US" : country.toUpperCase();
        JSONObject o = Lists.obj("countryCode", cc, "defaultLanguage", defaultLanguage(cc), "contentAuth", serviceContentAuth,
                "properties", catalogue.service.optJSONArray("properties"));
        return roots(o);
    }

    synchronized JSONObject register(Req r, String buildGuid) {
        String auth = Lists.nz(r.header("Authorization"));
        if (!auth.startsWith("SNPT:") || auth.length() <= 5) {
            throw new HttpError(401, "registration needs the SNPT ticket");
        }
        JSONObject body = r.body();
        String country = Lists.nz(r.param("countryCode")).toUpperCase();
        defaultLanguage(country);
        String uid = r.param("customerUid");
        if (uid == null || uid.isEmpty()) {
            uid = body.optString("customerUniqueIdentifier");
        }
        if (uid == null || uid.isEmpty()) {
            throw new HttpError(400, "customerUid is required");
        }
        Customer c = byUid.get(uid);
        if (c == null) {
            c = new Customer();
            c.guid = newGuid();
            c.token = newGuid();
            c.tokenSecret = newGuid();
            c.contentAuth = newGuid();
            c.contentKey = newGuid();
            c.sharedKey = newGuid();
            c.unpaidSince = now();
            byUid.put(uid, c);
            byGuid.put(c.guid, c);
        }
        c.country = country;
        noteTicket(c, auth.substring(5));
        String device = body.optString("clientUniqueIdentifier");
        JSONObject client = null;
        for (JSONObject cl : c.clients.values()) {
            if (cl.optString("clientUniqueIdentifier").equals(device)) {
                client = cl;
            }
        }
        if (client == null) {
            String ccg = newGuid();
            client = Lists.obj("clientGuid", ccg, "customerClientGuid", ccg, "clientUniqueIdentifier", device,
                    "deviceCode", body.optString("clientBuildGuid", buildGuid), "firstUsedDate", Lists.iso(now()),
                    "offlineEnabled", false);
            c.clients.put(ccg, client);
        }
        Lists.put(client, "lastUsedDate", Lists.iso(now()));
        String ccg = client.optString("customerClientGuid");
        String session = newGuid();
        c.sessions.put(session, ccg);
        c.activeSession = session;
        JSONObject o = Lists.obj("serviceGuid", serviceGuid, "customerGuid", c.guid, "customerClientGuid", ccg,
                "countryCode", country, "sessionIdentifier", session, "sharedKey", c.sharedKey,
                "contentAuth", c.contentAuth, "contentKey", c.contentKey, "licenseKey", c.contentKey,
                "customerUrl", base + "/customer", "serviceUrl", base + "/service", "contentUrl", base + "/audio",
                "buildGuid", body.optString("clientBuildGuid", buildGuid),
                "customerAuthorization", Lists.obj("token", c.token, "tokenSecret", c.tokenSecret, "role", "customer",
                        "tokenExpiresDate", Lists.iso(now() + 30L * 24 * HOUR)));
        return roots(o);
    }

    // ---- lookups used by the content endpoints --------------------------------------------

    synchronized boolean knownContentAuth(String z) {
        if (z == null) {
            return false;
        }
        if (z.equals(serviceContentAuth)) {
            return true;
        }
        for (Customer c : byGuid.values()) {
            if (z.equals(c.contentAuth)) {
                return true;
            }
        }
        return false;
    }

    synchronized boolean fullTrackRights(String contentAuth, String trackGuid) {
        for (Customer c : byGuid.values()) {
            if (c.contentAuth.equals(contentAuth)) {
                return c.premium() && Boolean.TRUE.equals(catalogue.track(trackGuid).opt("available"));
            }
        }
        return false;
    }

    synchronized String imageFile(String guid) {
        for (Customer c : byGuid.values()) {
            if (c.channels.containsKey(guid)) {
                return "channel.png";
            }
            for (JSONObject p : c.playlists.values()) {
                if (guid.equals(p.optString("imageGuid"))) {
                    return "playlist.png";
                }
            }
        }
        return null;
    }

    // ---- customer requests ---------------------------------------------------------------

    /** Answers a request under customerUrl: customers/{customerGuid}/... */
    synchronized Reply handle(Req r, List<String> s) {
        if (s.size() < 3 || !s.get(0).equals("customers")) {
            throw new HttpError(404, "nothing at " + s);
        }
        Customer c = byGuid.get(s.get(1));
        if (c == null) {
            throw new HttpError(404, "no customer " + s.get(1));
        }
        String auth = Lists.nz(r.header("Authorization"));
        if (!auth.startsWith("OAuth")) {
            throw new HttpError(401, "OAuth signature required");
        }
        Matcher token = OAUTH_TOKEN.matcher(auth);
        if (token.find() && !decodeOAuth(token.group(1)).equals(c.token)) {
            throw new HttpError(401, "unknown oauth_token");
        }
        String client = r.param("customerclient");
        if (client != null && !c.clients.containsKey(client)) {
            throw new HttpError(403, "client " + client + " is not the customer's");
        }
        List<String> rest = s.subList(2, s.size());
        String type = rest.get(0);
        JSONObject reply;
        int status = 200;
        if (type.equals("tracks")) {
            reply = tracks(r, c, rest);
        } else if (type.equals("releases") || type.equals("artists")) {
            reply = releasesAndArtists(r, c, rest);
        } else if (type.equals("playlists")) {
            if (rest.size() == 1 && r.method.equals("POST")) {
                status = 201;
            }
            reply = playlists(r, c, rest);
        } else if (type.equals("channels")) {
            noteNpTicket(r, c);
            if (rest.size() == 1 && r.method.equals("POST")) {
                status = 201;
            }
            reply = channels(r, c, rest);
        } else if (type.equals("trackplays") && rest.size() == 1) {
            reply = trackplays(r, c);
        } else {
            reply = rights(r, c, rest);
        }
        return Reply.json(status, reply).noCache();
    }

    private static String decodeOAuth(String v) {
        try {
            return java.net.URLDecoder.decode(v, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void noteNpTicket(Req r, Customer c) {
        for (String name : r.headers().keySet()) {
            if (name != null && NP_HEADER.matcher(name).matches()) {
                noteTicket(c, r.header(name));
                return;
            }
        }
        throw new HttpError(401, "channel requests need the sign-in ticket header");
    }

    private static void check(boolean ok, int status, String message) {
        if (!ok) {
            throw new HttpError(status, message);
        }
    }

    // ---- library -------------------------------------------------------------------------

    private JSONObject trackState(Customer c, String trackGuid) {
        JSONObject state = c.tracks.get(trackGuid);
        if (state == null) {
            state = Lists.obj("trackGuid", trackGuid, "library", false, "favourite", false, "playCount", 0);
            c.tracks.put(trackGuid, state);
        }
        return state;
    }

    private boolean inLibrary(Customer c, JSONObject track) {
        JSONObject state = c.tracks.get(track.optString("trackGuid"));
        JSONObject release = c.releases.get(track.optString("releaseGuid"));
        return (state != null && state.optBoolean("library")) || (release != null && release.optBoolean("library"));
    }

    private JSONObject customerTrack(Customer c, JSONObject track) {
        JSONObject state = c.tracks.get(track.optString("trackGuid"));
        JSONObject o = state == null ? Lists.obj("trackGuid", track.optString("trackGuid"), "favourite", false, "playCount", 0)
                : Lists.copy(state);
        Lists.put(o, "library", inLibrary(c, track));
        Lists.put(o, "licensed", c.premium() && track.optBoolean("available"));
        return Lists.put(o, "track", track);
    }

    /** Library tracks (alone or through a library release) or, with favourite=true, favourites; else every track the customer touched. */
    private List<JSONObject> customerTracks(Req r, Customer c) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        Set<String> guids = new LinkedHashSet<String>(c.tracks.keySet());
        for (String rel : c.releases.keySet()) {
            for (JSONObject t : catalogueReleaseTracks(rel)) {
                guids.add(t.optString("trackGuid"));
            }
        }
        boolean library = "true".equals(r.param("library"));
        boolean favourite = "true".equals(r.param("favourite"));
        for (String g : guids) {
            JSONObject track = catalogue.track(g);
            JSONObject ct = customerTrack(c, track);
            if ((library && !ct.optBoolean("library")) || (favourite && !ct.optBoolean("favourite"))) {
                continue;
            }
            out.add(ct);
        }
        return history(r, out);
    }

    private List<JSONObject> catalogueReleaseTracks(String releaseGuid) {
        return catalogue.releaseTracks(releaseGuid);
    }

    /** addedAfter, modifiedAfter, createdAfter, playedAfter and playedBefore on the customer objects' dates. */
    private static List<JSONObject> history(Req r, List<JSONObject> items) {
        String[][] rules = { { "addedAfter", "libraryAddedDate", ">" }, { "modifiedAfter", "lastModifiedDate", ">" },
                { "createdAfter", "createdDate", ">" }, { "playedAfter", "lastPlayedDate", ">" },
                { "playedBefore", "lastPlayedDate", "<" } };
        List<JSONObject> out = new ArrayList<JSONObject>();
        next: for (JSONObject o : items) {
            for (String[] rule : rules) {
                String limit = r.param(rule[0]);
                if (limit == null) {
                    continue;
                }
                String value = Lists.text(o, rule[1]);
                if (value == null) {
                    continue next;
                }
                long d = Lists.parseIso(value);
                long l = Lists.parseIso(limit);
                if (rule[2].equals(">") ? d <= l : d >= l) {
                    continue next;
                }
            }
            out.add(o);
        }
        return out;
    }

    private void updateTrack(Customer c, JSONObject in) {
        String g = in.optString("trackGuid");
        check(catalogue.hasTrack(g), 404, "no track " + g);
        JSONObject state = trackState(c, g);
        if (in.has("library")) {
            boolean lib = in.optBoolean("library");
            if (lib && !state.optBoolean("library")) {
                Lists.put(state, "libraryAddedDate", in.optString("libraryAddedDate", Lists.iso(now())));
            } else if (!lib) {
                state.remove("libraryAddedDate");
            }
            Lists.put(state, "library", lib);
        }
        if (in.has("favourite")) {
            Lists.put(state, "favourite", in.optBoolean("favourite"));
            Lists.put(state, "userRating", in.optBoolean("favourite") ? 1 : -1);
        }
        if (in.has("lastPlayedDate")) {
            Lists.put(state, "lastPlayedDate", in.optString("lastPlayedDate"));
        }
        if (in.has("playCount")) {
            Lists.put(state, "playCount", in.optInt("playCount"));
        }
        Lists.put(state, "lastModifiedDate", Lists.iso(now()));
    }

    private JSONObject tracks(Req r, Customer c, List<String> rest) {
        if (rest.size() == 1) {
            if (r.method.equals("PUT")) {
                JSONArray in = r.body().optJSONArray("customerTrack");
                check(in != null, 400, "customerTrack is required");
                List<JSONObject> out = new ArrayList<JSONObject>();
                for (int i = 0; i < in.length(); i++) {
                    updateTrack(c, in.optJSONObject(i));
                    out.add(customerTrack(c, catalogue.track(in.optJSONObject(i).optString("trackGuid"))));
                }
                return Lists.wrap(out, "customerTrack");
            }
            r.requireMethod("GET");
            return Lists.list(r, customerTracks(r, c), "customerTrack");
        }
        String g = rest.get(1);
        if (rest.size() == 2 && g.equals("charindexes")) {
            return Catalogue.characterIndexes(r, customerTracks(r, c));
        }
        if (rest.size() == 2 && g.equals("recommended")) {
            return Lists.list(r, youMightLike(c, "tracks"), "track");
        }
        if (rest.size() == 3 && g.equals("library") && rest.get(2).equals("search")) {
            return Lists.list(r, customerTracks(r, c), "customerTrack");
        }
        check(rest.size() == 2 && catalogue.hasTrack(g), 404, "no track " + g);
        if (r.method.equals("PUT")) {
            JSONObject in = Lists.copy(r.body());
            Lists.put(in, "trackGuid", g);
            updateTrack(c, in);
        } else {
            r.requireMethod("GET");
        }
        return customerTrack(c, catalogue.track(g));
    }

    /** Catalogue objects of the type in the genres of what the customer keeps or plays, leaving those out. */
    private List<JSONObject> youMightLike(Customer c, String type) {
        Set<String> genres = new LinkedHashSet<String>();
        Set<String> own = new LinkedHashSet<String>();
        for (JSONObject state : c.tracks.values()) {
            String g = state.optString("trackGuid");
            if (state.optBoolean("library") || state.optInt("playCount") > 0 || state.optBoolean("favourite")) {
                genres.add(catalogue.genreOf(g));
                JSONObject t = catalogue.track(g);
                own.add(type.equals("tracks") ? g : t.optString("releaseGuid"));
            }
        }
        own.addAll(c.releases.keySet());
        if (genres.isEmpty()) {
            genres.addAll(catalogue.genreGuids());
        }
        return catalogue.inGenres(type, genres, own);
    }

    private JSONObject customerRelease(Customer c, String releaseGuid) {
        JSONObject state = c.releases.get(releaseGuid);
        int count = 0;
        for (JSONObject t : catalogueReleaseTracks(releaseGuid)) {
            count += inLibrary(c, t) ? 1 : 0;
        }
        return Lists.obj("releaseGuid", releaseGuid, "library", count > 0, "trackCount", count,
                "libraryAddedDate", state == null ? null : state.opt("libraryAddedDate"),
                "lastModifiedDate", state == null ? null : state.opt("lastModifiedDate"),
                "release", catalogue.release(releaseGuid));
    }

    private List<JSONObject> libraryTracks(Customer c) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (String g : catalogue.trackGuids()) {
            JSONObject t = catalogue.track(g);
            if (inLibrary(c, t)) {
                out.add(t);
            }
        }
        return out;
    }

    private JSONObject releasesAndArtists(Req r, Customer c, List<String> rest) {
        String type = rest.get(0);
        if (rest.size() == 3 && rest.get(2).equals("tracks")) {
            r.requireMethod("GET");
            String g = rest.get(1);
            check(type.equals("releases") ? catalogue.hasRelease(g) : catalogue.hasArtist(g), 404, "no " + type + " " + g);
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject ct : customerTracks(r, c)) {
                JSONObject t = ct.optJSONObject("track");
                if (g.equals(t.optString(type.equals("releases") ? "releaseGuid" : "artistGuid"))) {
                    out.add(ct);
                }
            }
            return Lists.list(r, out, "customerTrack");
        }
        if (type.equals("releases") && rest.size() == 2 && rest.get(1).equals("recommended")) {
            return Lists.list(r, youMightLike(c, "releases"), "release");
        }
        if (type.equals("releases") && rest.size() == 2) {
            String g = rest.get(1);
            check(catalogue.hasRelease(g), 404, "no release " + g);
            if (r.method.equals("PUT")) {
                JSONObject in = r.body();
                JSONObject state = c.releases.get(g);
                boolean lib = in.optBoolean("library");
                if (lib && state == null) {
                    c.releases.put(g, Lists.obj("releaseGuid", g, "library", true, "libraryAddedDate", Lists.iso(now()),
                            "lastModifiedDate", Lists.iso(now())));
                } else if (!lib) {
                    c.releases.remove(g);
                    for (JSONObject t : catalogueReleaseTracks(g)) {
                        JSONObject ts = c.tracks.get(t.optString("trackGuid"));
                        if (ts != null && ts.optBoolean("library")) {
                            updateTrack(c, Lists.obj("trackGuid", t.optString("trackGuid"), "library", false));
                        }
                    }
                }
            } else {
                r.requireMethod("GET");
            }
            return customerRelease(c, g);
        }
        r.requireMethod("GET");
        String artistFilter = null;
        if (rest.size() == 3 && type.equals("artists") && rest.get(2).equals("releases")) {
            artistFilter = rest.get(1);
            check(catalogue.hasArtist(artistFilter), 404, "no artist " + artistFilter);
            type = "releases";
        } else if (!(rest.size() == 1 || (rest.size() == 3 && rest.get(1).equals("library") && rest.get(2).equals("search")))) {
            throw new HttpError(404, "nothing at " + rest);
        }
        Map<String, List<JSONObject>> groups = new LinkedHashMap<String, List<JSONObject>>();
        for (JSONObject t : libraryTracks(c)) {
            String key = t.optString(type.equals("releases") ? "releaseGuid" : "artistGuid");
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<JSONObject>());
            }
            groups.get(key).add(t);
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Map.Entry<String, List<JSONObject>> e : groups.entrySet()) {
            if (type.equals("releases")) {
                JSONObject cr = customerRelease(c, e.getKey());
                if (artistFilter == null || artistFilter.equals(cr.optJSONObject("release").optString("artistGuid"))) {
                    out.add(cr);
                }
            } else {
                Set<String> rels = new LinkedHashSet<String>();
                for (JSONObject t : e.getValue()) {
                    rels.add(t.optString("releaseGuid"));
                }
                out.add(Lists.obj("trackCount", e.getValue().size(), "releaseCount", rels.size(), "artist", catalogue.artist(e.getKey())));
            }
        }
        return Lists.list(r, history(r, out), type.equals("releases") ? "customerRelease" : "customerArtist");
    }

    // ---- playlists -----------------------------------------------------------------------

    private JSONObject playlistInfo(Customer c, JSONObject p) {
        List<String> list = c.playlistTracks.get(p.optString("playlistGuid"));
        long duration = 0;
        for (JSONObject t : catalogue.tracks(list)) {
            duration += t.optLong("durationInSeconds");
        }
        return Lists.obj("playlistGuid", p.optString("playlistGuid"), "playlistName", p.optString("playlistName"),
                "description", p.optString("description"), "imageGuid", p.optString("imageGuid"),
                "createdDate", p.optString("createdDate"), "memberGuid", c.guid, "trackCount", list.size(), "duration", duration);
    }

    private JSONObject customerPlaylist(Customer c, JSONObject p) {
        return Lists.obj("playlistGuid", p.optString("playlistGuid"), "shared", p.optBoolean("shared"),
                "library", p.optBoolean("library"), "favourite", p.optBoolean("favourite"), "playCount", p.optInt("playCount"),
                "createdDate", p.optString("createdDate"), "lastModifiedDate", p.optString("lastModifiedDate"),
                "playlist", playlistInfo(c, p),
                "permission", Lists.obj("view", p.optString("view", "owner"), "edit", p.optString("edit", "owner")));
    }

    private void applyPlaylist(JSONObject p, JSONObject in) {
        JSONObject info = in.optJSONObject("playlist");
        boolean keep = !in.has("library") || in.optBoolean("library");
        if (info != null && keep) {
            if (info.has("playlistName")) {
                check(info.optString("playlistName").trim().length() > 0, 400, "playlistName is empty");
                Lists.put(p, "playlistName", info.optString("playlistName"));
            }
            for (String k : new String[] { "description", "imageGuid" }) {
                if (info.has(k)) {
                    Lists.put(p, k, info.optString(k));
                }
            }
        }
        for (String k : new String[] { "shared", "library", "favourite" }) {
            if (in.has(k)) {
                Lists.put(p, k, in.optBoolean(k));
            }
        }
        JSONObject permission = in.optJSONObject("permission");
        if (permission != null && keep) {
            for (String k : new String[] { "view", "edit" }) {
                if (permission.has(k)) {
                    Lists.put(p, k, permission.optString(k));
                }
            }
        }
        Lists.put(p, "lastModifiedDate", Lists.iso(now()));
    }

    private List<String> knownTracks(JSONArray items) {
        check(items != null, 400, "a track list is required");
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < items.length(); i++) {
            String g = items.optJSONObject(i).optString("trackGuid");
            check(catalogue.hasTrack(g), 404, "no track " + g);
            out.add(g);
        }
        return out;
    }

    private JSONObject playlists(Req r, Customer c, List<String> rest) {
        if (rest.size() == 1 || (rest.size() == 3 && rest.get(1).equals("library") && rest.get(2).equals("search"))) {
            if (r.method.equals("POST")) {
                JSONObject in = r.body();
                JSONObject info = in.optJSONObject("playlist");
                check(info != null && info.optString("playlistName").trim().length() > 0, 400, "playlist.playlistName is required");
                String g = newGuid();
                JSONObject p = Lists.obj("playlistGuid", g, "createdDate", Lists.iso(now()), "library", true, "playCount", 0);
                c.playlists.put(g, p);
                c.playlistTracks.put(g, new ArrayList<String>());
                applyPlaylist(p, in);
                return customerPlaylist(c, p);
            }
            r.requireMethod("GET");
            boolean library = "true".equals(r.param("library"));
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject p : c.playlists.values()) {
                if (!library || p.optBoolean("library")) {
                    out.add(customerPlaylist(c, p));
                }
            }
            return Lists.list(r, history(r, out), "customerPlaylist");
        }
        String g = rest.get(1);
        JSONObject p = c.playlists.get(g);
        check(p != null && p.optBoolean("library"), 404, "no playlist " + g);
        List<String> list = c.playlistTracks.get(g);
        if (rest.size() == 2) {
            if (r.method.equals("PUT")) {
                applyPlaylist(p, r.body());
            } else {
                r.requireMethod("GET");
            }
            return customerPlaylist(c, p);
        }
        check(rest.get(2).equals("tracks"), 404, "nothing at " + rest);
        if (rest.size() == 4 && rest.get(3).equals("images")) {
            r.requireMethod("GET");
            return Catalogue.trackImages(r, catalogue.tracks(list));
        }
        check(rest.size() == 3, 404, "nothing at " + rest);
        if (r.method.equals("PUT")) {
            List<String> replaced = knownTracks(r.body().optJSONArray("track"));
            list.clear();
            list.addAll(replaced);
            Lists.put(p, "lastModifiedDate", Lists.iso(now()));
            return Lists.wrap(catalogue.tracks(list), "track");
        }
        if (r.method.equals("POST")) {
            List<String> added = knownTracks(r.body().optJSONArray("playlistTrack"));
            int index = r.intParam("index", list.size());
            check(index >= 0 && index <= list.size(), 400, "index " + index + " outside 0.." + list.size());
            list.addAll(index, added);
            Lists.put(p, "lastModifiedDate", Lists.iso(now()));
            return Catalogue.playlistTracks(pagelessGet(), catalogue.tracks(list));
        }
        if (r.method.equals("DELETE")) {
            int start = r.intParam("startIndex", 0);
            int end = r.intParam("endIndex", start + 1);
            check(start >= 0 && start < end && end <= list.size(), 400, "range " + start + ".." + end + " outside 0.." + list.size());
            list.subList(start, end).clear();
            Lists.put(p, "lastModifiedDate", Lists.iso(now()));
            return Catalogue.playlistTracks(pagelessGet(), catalogue.tracks(list));
        }
        r.requireMethod("GET");
        return Catalogue.playlistTracks(r, catalogue.tracks(list));
    }

    private static Req pagelessGet() {
        return new Req("GET", Collections.<String>emptyList(), new HashMap<String, List<String>>(), null,
                new com.sun.net.httpserver.Headers());
    }

    // ---- channels ------------------------------------------------------------------------

    private JSONArray seeds(JSONArray in) {
        check(in != null && in.length() > 0, 400, "channel.channelSeed is required");
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject seed = in.optJSONObject(i);
            String kind = seed.optString("seedKind");
            String id = seed.optString("seedIdentifier");
            check(kind.equals("ARTIST") ? catalogue.hasArtist(id) : kind.equals("TRACK") && catalogue.hasTrack(id), 404,
                    "no " + kind + " seed " + id);
            out.put(Lists.obj("seedKind", kind, "seedIdentifier", id));
        }
        return out;
    }

    private JSONObject customerChannel(JSONObject ch) {
        JSONObject channel = Lists.obj("channelGuid", ch.optString("channelGuid"), "channelName", ch.optString("channelName"),
                "channelKind", ch.optString("channelKind", "CUSTOMER"), "channelSource", "CUSTOMER",
                "imageGuid", ch.optString("imageGuid", ch.optString("channelGuid")),
                "lastModifiedDate", ch.optString("lastModifiedDate"), "channelSeed", ch.optJSONArray("channelSeed"));
        return Lists.obj("channelGuid", ch.optString("channelGuid"), "favourite", ch.optBoolean("favourite"),
                "library", ch.optBoolean("library"), "libraryAddedDate", ch.optString("libraryAddedDate"),
                "playCount", ch.optInt("playCount"), "lastModifiedDate", ch.optString("lastModifiedDate"), "channel", channel);
    }

    private JSONObject channels(Req r, Customer c, List<String> rest) {
        if (rest.size() == 1) {
            if (r.method.equals("POST")) {
                JSONObject in = r.body();
                JSONObject channel = in.optJSONObject("channel");
                check(channel != null && channel.optString("channelName").trim().length() > 0, 400, "channel.channelName is required");
                String g = newGuid();
                JSONObject ch = Lists.obj("channelGuid", g, "channelName", channel.optString("channelName"),
                        "channelSeed", seeds(channel.optJSONArray("channelSeed")), "library", in.optBoolean("library", true),
                        "favourite", in.optBoolean("favourite"), "libraryAddedDate", in.optString("libraryAddedDate", Lists.iso(now())),
                        "lastModifiedDate", Lists.iso(now()), "playCount", 0);
                for (String k : new String[] { "imageGuid", "channelKind" }) {
                    if (channel.has(k)) {
                        Lists.put(ch, k, channel.optString(k));
                    }
                }
                c.channels.put(g, ch);
                return customerChannel(ch);
            }
            r.requireMethod("GET");
            boolean library = "true".equals(r.param("library"));
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject ch : c.channels.values()) {
                if (!library || ch.optBoolean("library")) {
                    out.add(customerChannel(ch));
                }
            }
            return Lists.list(r, out, "customerChannel");
        }
        String g = rest.get(1);
        if (rest.size() == 3 && rest.get(2).equals("tracks")) {
            r.requireMethod("GET");
            JSONArray seeds;
            JSONObject ch = c.channels.get(g);
            if (g.startsWith("artist=")) {
                check(catalogue.hasArtist(g.substring(7)), 404, "no artist " + g.substring(7));
                seeds = new JSONArray().put(Lists.obj("seedKind", "ARTIST", "seedIdentifier", g.substring(7)));
            } else if (ch != null && ch.optBoolean("library")) {
                seeds = ch.optJSONArray("channelSeed");
            } else {
                JSONObject editorial = catalogue.channel(g);
                check(editorial != null, 404, "no channel " + g);
                return catalogue.get(r, java.util.Arrays.asList("channels", g, "tracks"), false);
            }
            return Lists.list(r, catalogue.seedTracks(seeds, null), "track");
        }
        check(rest.size() == 2, 404, "nothing at " + rest);
        JSONObject ch = c.channels.get(g);
        check(ch != null && ch.optBoolean("library"), 404, "no channel " + g);
        if (r.method.equals("PUT")) {
            JSONObject in = r.body();
            for (String k : new String[] { "library", "favourite" }) {
                if (in.has(k)) {
                    Lists.put(ch, k, in.optBoolean(k));
                }
            }
            JSONObject channel = in.optJSONObject("channel");
            if (channel != null && channel.has("channelSeed")) {
                Lists.put(ch, "channelSeed", seeds(channel.optJSONArray("channelSeed")));
            }
            Lists.put(ch, "lastModifiedDate", Lists.iso(now()));
        } else {
            r.requireMethod("GET");
        }
        return customerChannel(ch);
    }

    // ---- play history --------------------------------------------------------------------

    private JSONObject trackplays(Req r, Customer c) {
        if (r.method.equals("POST")) {
            JSONArray in = r.body().optJSONArray("trackPlay");
            check(in != null, 400, "trackPlay is required");
            List<JSONObject> added = new ArrayList<JSONObject>();
            for (int i = 0; i < in.length(); i++) {
                JSONObject play = Lists.copy(in.optJSONObject(i));
                String g = play.optString("trackGuid");
                check(catalogue.hasTrack(g), 404, "no track " + g);
                if (!play.has("startDate")) {
                    Lists.put(play, "startDate", Lists.iso(now()));
                }
                if (!play.has("onlinePlay")) {
                    Lists.put(play, "onlinePlay", true);
                }
                c.plays.add(play);
                JSONObject state = trackState(c, g);
                Lists.put(state, "playCount", state.optInt("playCount") + 1);
                Lists.put(state, "lastPlayedDate", play.optString("startDate"));
                Lists.put(state, "lastModifiedDate", Lists.iso(now()));
                added.add(Lists.put(Lists.copy(play), "track", catalogue.track(g)));
            }
            return Lists.wrap(added, "trackPlay");
        }
        r.requireMethod("GET");
        String after = r.param("playedAfter");
        String before = r.param("playedBefore");
        String from = r.param("playedFromType");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject play : c.plays) {
            long start = Lists.parseIso(play.optString("startDate"));
            if ((after != null && start <= Lists.parseIso(after)) || (before != null && start >= Lists.parseIso(before))
                    || (from != null && !from.equals(play.optString("playedFromType")))) {
                continue;
            }
            out.add(Lists.put(Lists.copy(play), "track", catalogue.track(play.optString("trackGuid"))));
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("startDate").compareTo(a.optString("startDate"));
            }
        });
        return Lists.page(r, out, "trackPlay");
    }

    // ---- rights, content, clients --------------------------------------------------------

    private JSONObject trackRights(Customer c, String trackGuid) {
        JSONObject t = catalogue.track(trackGuid);
        boolean allow = c.premium() && t.optBoolean("available");
        long issued = allow ? now() : Math.max(c.unpaidSince, 0);
        return Lists.obj("trackGuid", trackGuid, "allowPlay", String.valueOf(allow), "createdDate", Lists.iso(issued),
                "expiresDate", Lists.iso(now() + 24 * HOUR), "maxAge", 24 * 3600,
                "parentGuid", t.optString("releaseGuid"), "parentKind", "release", "parentRight", allow ? "subscription" : "none");
    }

    private JSONObject rights(Req r, Customer c, List<String> rest) {
        String type = rest.get(0);
        String id = rest.size() > 1 ? rest.get(1) : null;
        if (type.equals("trackros")) {
            r.requireMethod("GET");
            if (id != null) {
                check(rest.size() == 2 && catalogue.hasTrack(id), 404, "no track " + id);
                return trackRights(c, id);
            }
            List<String> scope = r.params("track").isEmpty() ? new ArrayList<String>() : r.params("track");
            if (scope.isEmpty()) {
                for (JSONObject t : libraryTracks(c)) {
                    scope.add(t.optString("trackGuid"));
                }
            }
            String after = r.param("revokedAfter");
            List<JSONObject> revoked = new ArrayList<JSONObject>();
            for (String g : scope) {
                check(catalogue.hasTrack(g), 404, "no track " + g);
                JSONObject ro = trackRights(c, g);
                if (ro.optString("allowPlay").equals("false")
                        && (after == null || Lists.parseIso(ro.optString("createdDate")) > Lists.parseIso(after))) {
                    revoked.add(ro);
                }
            }
            return Lists.page(r, revoked, "trackRightsObject");
        }
        if (type.equals("channelros") && rest.size() == 2) {
            r.requireMethod("GET");
            boolean known = id.startsWith("artist=") ? catalogue.hasArtist(id.substring(7))
                    : id.startsWith("track=") ? catalogue.hasTrack(id.substring(6))
                    : c.channels.containsKey(id) || catalogue.channel(id) != null;
            check(known, 404, "no channel " + id);
            if (!c.channelKeys.containsKey(id)) {
                c.channelKeys.put(id, newGuid());
            }
            JSONObject ro = Lists.obj("channelGuid", id, "allowPlay", c.premium(), "allowSkipBack", c.premium(),
                    "expiresDate", Lists.iso(now() + HOUR));
            return c.premium() ? Lists.put(ro, "channelKey", c.channelKeys.get(id)) : ro;
        }
        if (type.equals("sessionros") && rest.size() == 2) {
            check(c.sessions.containsKey(id), 404, "no session " + id);
            if (r.method.equals("PUT")) {
                if ("true".equals(r.body().optString("allowPlay"))) {
                    c.activeSession = id;
                }
            } else {
                r.requireMethod("GET");
            }
            JSONObject client = c.clients.get(c.sessions.get(id));
            boolean active = id.equals(c.activeSession);
            return Lists.obj("sessionIdentifier", id, "allowPlay", String.valueOf(active && c.premium()),
                    "allowDownload", String.valueOf(c.premium()), "expiresDate", Lists.iso(now() + HOUR), "maxAge", 3600,
                    "deviceCode", client.optString("deviceCode"), "clientUniqueIdentifier", client.optString("clientUniqueIdentifier"));
        }
        if (type.equals("subscriptions") && rest.size() == 2) {
            check(c.clients.containsKey(id), 404, "no client " + id);
            if (r.method.equals("PUT")) {
                String license = r.body().optString("license");
                check(license.length() > 0, 400, "license is required");
                noteTicket(c, license);
            } else {
                r.requireMethod("GET");
            }
            boolean premium = c.premium();
            return Lists.obj("code", premium ? "PREMIUM" : "NONE", "state", premium ? "ACTIVE" : "INACTIVE",
                    "allowPlay", String.valueOf(premium), "customerClientGuid", id, "domainKey", c.sharedKey,
                    "startDate", Lists.iso(premium ? now() - HOUR : c.unpaidSince),
                    "endDate", Lists.iso(premium ? now() + 30 * 24 * HOUR : c.unpaidSince),
                    "expiresDate", Lists.iso(now() + HOUR), "childrenCreatedAfter", Lists.iso(c.unpaidSince));
        }
        if (type.equals("certificates") && rest.size() == 2) {
            r.requireMethod("GET");
            check(c.clients.containsKey(id), 404, "no client " + id);
            KeyPair pair = c.certificates.get(id);
            if (pair == null) {
                try {
                    KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                    gen.initialize(1024, random);
                    pair = gen.generateKeyPair();
                } catch (NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
                c.certificates.put(id, pair);
            }
            return Lists.obj("customerClientGuid", id, "publicKey", pem("PUBLIC KEY", pair.getPublic().getEncoded()),
                    "privateKey", pem("PRIVATE KEY", pair.getPrivate().getEncoded()));
        }
        if (type.equals("clients")) {
            if (rest.size() == 2) {
                JSONObject client = c.clients.get(id);
                check(client != null, 404, "no client " + id);
                r.requireMethod("PUT", "GET");
                if (r.method.equals("PUT") && r.body().has("offlineEnabled")) {
                    Lists.put(client, "offlineEnabled", r.body().optBoolean("offlineEnabled"));
                }
                return client;
            }
            r.requireMethod("GET");
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject client : c.clients.values()) {
                if (!"true".equals(r.param("offlineEnabled")) || client.optBoolean("offlineEnabled")) {
                    out.add(client);
                }
            }
            return Lists.wrap(out, "client");
        }
        if (type.equals("members") && rest.size() == 2) {
            r.requireMethod("GET");
            check(catalogue.members.containsKey(id) || byGuid.containsKey(id), 404, "no member " + id);
            String country = catalogue.members.containsKey(id) ? catalogue.members.get(id).optString("countryCode") : byGuid.get(id).country;
            return Lists.obj("memberGuid", id, "countryCode", country, "relationship", Lists.nz(r.param("relationship")),
                    "role", "member", "mute", false, "userRating", 0, "lastModified", Lists.iso(now()),
                    "memberAuthorization", Lists.obj("token", newGuid(), "tokenSecret", newGuid(), "role", "member",
                            "tokenExpiresDate", Lists.iso(now() + 24 * HOUR)));
        }
        if ((type.equals("audiourls") || type.equals("licenseurls")) && rest.size() == 2 && id.startsWith("kind=")) {
            r.requireMethod("GET");
            String kind = id.substring(5);
            List<String> kinds = type.equals("audiourls") ? java.util.Arrays.asList("high quality", "low quality", "twelvetone")
                    : java.util.Arrays.asList("standard", "basic");
            check(kinds.contains(kind), 400, "unknown kind " + kind);
            check(c.premium(), 403, "no full-track rights");
            String root = type.equals("audiourls") ? "/audio/" : "/license/";
            return Lists.obj("baseUrl", base + root + kind.replace(' ', '-'), "contentAuth", c.contentAuth, "contentKey", c.contentKey);
        }
        if (type.equals("trackdds") && (rest.size() == 2 || (rest.size() == 4 && rest.get(2).equals("channels")))) {
            r.requireMethod("GET");
            check(catalogue.hasTrack(id), 404, "no track " + id);
            String kind = r.param("kind");
            check(kind == null || kind.equals("high-quality") || kind.equals("low-quality"), 400, "unknown kind " + kind);
            if (rest.size() == 4) {
                check(c.channels.containsKey(rest.get(3)) || catalogue.channel(rest.get(3)) != null || rest.get(3).contains("="),
                        404, "no channel " + rest.get(3));
                check(r.param("signature") != null, 403, "channel download needs the channel signature");
            }
            check(c.premium() && catalogue.track(id).optBoolean("available"), 403, "no full-track rights to " + id);
            return Lists.obj("trackGuid", id, "maxAge", "3600",
                    "contentUrl", base + "/stream/" + c.contentAuth + "/" + (kind == null ? "high-quality" : kind) + "/" + id);
        }
        throw new HttpError(404, "nothing at " + rest);
    }

    private static String pem(String label, byte[] der) {
        return "-----BEGIN " + label + "-----\n" + Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(der)
                + "\n-----END " + label + "-----\n";
    }

    // ---- members -------------------------------------------------------------------------

    /** memberUrl: members/{memberGuid}/playlists/{playlistGuid}[/tracks], a member's shared playlists. */
    synchronized JSONObject member(Req r, List<String> s) {
        if (!(s.size() == 4 || s.size() == 5) || !s.get(0).equals("members") || !s.get(2).equals("playlists")) {
            throw new HttpError(404, "nothing at " + s);
        }
        String m = s.get(1);
        String p = s.get(3);
        JSONObject info = catalogue.memberPlaylist(m, p);
        List<String> tracks = catalogue.memberPlaylistTracks(m, p);
        String created = info == null ? null : info.optString("createdDate");
        Customer owner = byGuid.get(m);
        if (info == null && owner != null) {
            JSONObject pl = owner.playlists.get(p);
            if (pl != null && pl.optBoolean("library") && pl.optBoolean("shared")) {
                info = playlistInfo(owner, pl);
                tracks = owner.playlistTracks.get(p);
                created = pl.optString("lastModifiedDate");
            }
        }
        check(info != null, 404, "no shared playlist " + p + " of member " + m);
        if (s.size() == 5) {
            check(s.get(4).equals("tracks"), 404, "nothing at " + s);
            return Catalogue.playlistTracks(r, catalogue.tracks(tracks));
        }
        return Lists.obj("playlist", info, "favourite", false, "library", "false", "playCount", 0,
                "lastModifiedDate", created, "permission", Lists.obj("view", "public", "edit", "owner"));
    }
}
