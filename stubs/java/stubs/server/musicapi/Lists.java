/*
 * Stand-in for the music API server's list handling (part of MusicApiServer, which stands in for
 * the server the jwarp client talks to): the filters, sorting and paging that the client's list
 * requests send (startIndex/endIndex, sortBy/sortOrder/seed, explicitRules, trackRules,
 * releaseRules, artistRules, releaseKind, genre, era, search), and the date format of its JSON.
 */
package stubs.server.musicapi;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

final class Lists {

    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter HTTP =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    /** Object kinds in the order their guid keys identify an object (a track also names its release). */
    private static final String[] KINDS = { "track", "release", "artist", "playlist", "channel", "category", "genre", "era" };
    /** The objects a customer object wraps. */
    private static final String[] NESTED = { "track", "release", "artist", "playlist", "channel" };

    private Lists() {
    }

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    /** A catalogue date (yyyy-MM-dd) in the JSON date form. */
    static String isoDay(String day) {
        return ISO.format(LocalDate.parse(day).atStartOfDay(ZoneOffset.UTC).toInstant());
    }

    static long parseIso(String value) {
        return Instant.from(ISO.parse(value)).toEpochMilli();
    }

    static String httpDate(long millis) {
        return HTTP.format(Instant.ofEpochMilli(millis));
    }

    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            put(o, (String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        return o;
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value of a field on the object, or on the object a customer object wraps. */
    static Object field(JSONObject o, String name) {
        if (o.has(name)) {
            return o.opt(name);
        }
        for (String n : NESTED) {
            JSONObject inner = o.optJSONObject(n);
            if (inner != null && inner.has(name)) {
                return inner.opt(name);
            }
        }
        return null;
    }

    static String text(JSONObject o, String name) {
        Object v = field(o, name);
        return v == null ? null : String.valueOf(v);
    }

    /** track, release, artist, ... from the object's guid keys. */
    static String kind(JSONObject o) {
        for (String k : KINDS) {
            if (field(o, k + "Guid") != null) {
                return k;
            }
        }
        return "";
    }

    /** The object's own name, e.g. trackName for a track. */
    static String name(JSONObject o) {
        String n = text(o, kind(o) + "Name");
        return n == null ? "" : n;
    }

    /** The search words all appear in the object's name or its artist's name. */
    static boolean matches(JSONObject o, String query) {
        String hay = (name(o) + " " + (kind(o).equals("artist") ? "" : nz(text(o, "artistName")))).toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!hay.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** Filters, sorts and pages the items as the request asks; wraps them as {count, startIndex, endIndex, key:[...]}. */
    static JSONObject list(MusicApiServer.Req r, List<JSONObject> items, String key) {
        return page(r, sort(r, filter(r, items)), key);
    }

    static List<JSONObject> filter(MusicApiServer.Req r, List<JSONObject> items) {
        String search = r.param("search");
        String releaseKind = r.param("releaseKind");
        String genre = r.param("genre");
        String era = r.param("era");
        boolean noExplicit = "exclude-explicit-lyrics".equals(r.param("explicitRules"));
        boolean playable = "only-playable".equals(r.param("trackRules"));
        boolean releasesWithTracks = "licensed-with-tracks".equals(r.param("releaseRules"));
        boolean artistsWithTracks = "with-tracks".equals(r.param("artistRules"));
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : items) {
            String kind = kind(o);
            if (search != null && search.trim().length() > 0 && !matches(o, search)) {
                continue;
            }
            if (noExplicit && Boolean.TRUE.equals(field(o, "explicitLyrics"))) {
                continue;
            }
            if (playable && kind.equals("track") && Boolean.FALSE.equals(field(o, "available"))) {
                continue;
            }
            if (releasesWithTracks && kind.equals("release") && number(field(o, "playableTrackCount")) == 0) {
                continue;
            }
            if (artistsWithTracks && kind.equals("artist") && number(field(o, "trackCount")) == 0) {
                continue;
            }
            if (releaseKind != null && releaseKind.length() > 0 && kind.equals("release")
                    && !releaseKind.equalsIgnoreCase(nz(text(o, "releaseKind")))) {
                continue;
            }
            if (genre != null && genre.length() > 0 && !genre.equals(text(o, "genreGuid"))) {
                continue;
            }
            if (era != null && era.length() > 0 && !era.equals(text(o, "eraGuid"))) {
                continue;
            }
            out.add(o);
        }
        return out;
    }

    static List<JSONObject> sort(MusicApiServer.Req r, List<JSONObject> items) {
        final String sortBy = r.param("sortBy");
        String order = r.param("sortOrder");
        List<JSONObject> out = new ArrayList<JSONObject>(items);
        if ("random".equals(order)) {
            String seed = r.param("seed");
            Collections.shuffle(out, seed == null ? new Random() : new Random(Long.parseLong(seed)));
            return out;
        }
        if (sortBy != null && sortBy.length() > 0) {
            Collections.sort(out, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return compareValues(sortValue(a, sortBy), sortValue(b, sortBy));
                }
            });
        }
        if ("desc".equals(order)) {
            Collections.reverse(out);
        }
        return out;
    }

    private static Object sortValue(JSONObject o, String sortBy) {
        if (sortBy.equals("name")) {
            return name(o);
        }
        if (sortBy.equals("genre")) {
            return field(o, "genreName");
        }
        if (sortBy.equals("duration")) {
            Object d = field(o, "durationInSeconds");
            return d != null ? d : field(o, "duration");
        }
        if (sortBy.equals("trackNumber")) {
            Object part = field(o, "releasePartIndex");
            Object track = field(o, "releaseTrackIndex");
            return track == null ? null : Long.valueOf(number(part) * 1000 + number(track));
        }
        return field(o, sortBy);
    }

    /** Missing values go last; numbers by value, the rest as text ignoring case (dates sort as text). */
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    static JSONObject page(MusicApiServer.Req r, List<JSONObject> items, String key) {
        int size = items.size();
        int start = Math.min(Math.max(r.intParam("startIndex", 0), 0), size);
        int end = Math.min(r.intParam("endIndex", size), size);
        if (end < start) {
            end = start;
        }
        return wrap(items.subList(start, end), size, start, end, key);
    }

    static JSONObject wrap(List<JSONObject> items, int count, int start, int end, String key) {
        JSONObject list = obj("count", count, "startIndex", start, "endIndex", end);
        org.json.JSONArray array = new org.json.JSONArray();
        for (JSONObject o : items) {
            array.put(o);
        }
        return put(list, key, array);
    }

    static JSONObject wrap(List<JSONObject> items, String key) {
        return wrap(items, items.size(), 0, items.size(), key);
    }

    static long number(Object v) {
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
