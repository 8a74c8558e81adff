/*
 * Stand-in for the music API server's catalogue and editorial services (part of MusicApiServer,
 * which stands in for the server the jwarp client talks to). Loads the small catalogue in
 * stubs/resources/musicapi/catalogue.json and answers the catalogueUrl and editorialUrl requests of
 * the client: objects by guid, lists filtered by artist/release/category/chart/channel/playlist,
 * recommendations, collaborations, character indexes, search results, suggestions and starts-with.
 */
package stubs.server.musicapi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Catalogue {

    /** The image roles the client asks a channel's images for (its OmniImageRole values). */
    private static final String[] CHANNEL_IMAGE_ROLES = { "LARGE BACKGROUND", "ANDROID PRIMARY", "ANDROID_HVGA_ASSET",
            "ANDROID_WVGA_ASSET", "ANDROID_BACKGROUND", "HVGA_ANDROID_PRIMARY", "WVGA_ANDROID_PRIMARY" };

    final JSONObject service;
    private final Map<String, JSONObject> genres = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> eras = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> artists = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> releases = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> tracks = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> trackRelease = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> stories = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> categories = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> channels = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> playlists = new LinkedHashMap<String, JSONObject>();
    final Map<String, JSONObject> members = new LinkedHashMap<String, JSONObject>();
    /** image guid -> placeholder file */
    private final Map<String, String> images = new HashMap<String, String>();

    Catalogue(JSONObject doc) throws JSONException {
        service = doc.getJSONObject("service");
        index(doc.getJSONArray("genres"), "genre", genres, "genre.png");
        index(doc.getJSONArray("eras"), "era", eras, null);
        index(doc.getJSONArray("artists"), "artist", artists, "artist.png");
        index(doc.getJSONArray("releases"), "release", releases, "release.png");
        index(doc.getJSONArray("stories"), "story", stories, "story.png");
        index(doc.getJSONArray("categories"), "category", categories, "genre.png");
        index(doc.getJSONArray("channels"), "channel", channels, "channel.png");
        index(doc.getJSONArray("playlists"), "playlist", playlists, "playlist.png");
        index(doc.getJSONArray("members"), "member", members, null);
        for (JSONObject release : releases.values()) {
            JSONArray list = release.getJSONArray("tracks");
            for (int i = 0; i < list.length(); i++) {
                JSONObject t = list.getJSONObject(i);
                tracks.put(t.getString("trackGuid"), t);
                trackRelease.put(t.getString("trackGuid"), release);
                Lists.put(t, "releaseTrackIndex", i + 1);
            }
        }
        for (JSONObject member : members.values()) {
            JSONArray list = member.getJSONArray("playlists");
            for (int i = 0; i < list.length(); i++) {
                JSONObject p = list.getJSONObject(i);
                Lists.put(p, "imageGuid", imageGuid(p.getString("playlistGuid")));
                images.put(p.getString("imageGuid"), "playlist.png");
            }
        }
    }

    static Catalogue load() throws IOException {
        try {
            return new Catalogue(new JSONObject(new String(resource("catalogue.json"), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("bad catalogue.json", e);
        }
    }

    static byte[] resource(String name) throws IOException {
        InputStream in = Catalogue.class.getResourceAsStream("/musicapi/" + name);
        if (in == null) {
            throw new IOException("missing resource musicapi/" + name);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void index(JSONArray array, String kind, Map<String, JSONObject> map, String imageFile) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            String guid = o.getString(kind + "Guid");
            map.put(guid, o);
            if (imageFile != null) {
                if (!o.has("imageGuid")) {
                    o.put("imageGuid", imageGuid(guid));
                }
                images.put(o.getString("imageGuid"), imageFile);
            }
        }
    }

    /** An object's image guid when the data names none: its own guid with the image mark in front. */
    static String imageGuid(String guid) {
        return "1f" + guid.substring(0, 2) + guid.substring(4);
    }

    String imageFile(String imageGuid) {
        return images.get(imageGuid);
    }

    // ---- objects -------------------------------------------------------------------------

    boolean hasTrack(String guid) {
        return tracks.containsKey(guid);
    }

    boolean hasRelease(String guid) {
        return releases.containsKey(guid);
    }

    boolean hasArtist(String guid) {
        return artists.containsKey(guid);
    }

    JSONObject track(String guid) {
        JSONObject t = tracks.get(guid);
        if (t == null) {
            return null;
        }
        JSONObject release = trackRelease.get(guid);
        JSONObject artist = artists.get(t.optString("artistGuid", release.optString("artistGuid")));
        JSONObject releaseArtist = artists.get(release.optString("artistGuid"));
        JSONObject genre = genres.get(release.optString("genreGuid", releaseArtist.optString("genreGuid")));
        boolean available = t.optBoolean("available", true);
        return Lists.obj("trackGuid", guid, "trackName", t.optString("trackName"),
                "artistGuid", artist.optString("artistGuid"), "artistName", artist.optString("artistName"),
                "releaseGuid", release.optString("releaseGuid"), "releaseName", release.optString("releaseName"),
                "genreGuid", genre.optString("genreGuid"), "genreName", genre.optString("genreName"),
                "eraGuid", release.optString("eraGuid"), "imageGuid", release.optString("imageGuid"),
                "durationInSeconds", t.optLong("durationInSeconds"), "releaseTrackIndex", t.optInt("releaseTrackIndex"),
                "releasePartIndex", 1, "popularity", t.optInt("popularity"),
                "explicitLyrics", t.optBoolean("explicitLyrics"), "available", available,
                "allowPlay", available, "allowPurchase", available,
                "releaseDate", Lists.isoDay(release.optString("releaseDate")),
                "copyright", release.optString("copyright"), "phonographCopyright", release.optString("phonographCopyright"),
                "recordLabel", release.optString("recordLabel"), "recordLabelSubLabel", release.optString("recordLabel"),
                "catalogueRO", Lists.obj("allowPlay", available, "allowPurchase", available),
                "releaseCatalogueRO", Lists.obj("allowPlay", true, "allowPurchase", true));
    }

    JSONObject release(String guid) {
        JSONObject r = releases.get(guid);
        if (r == null) {
            return null;
        }
        JSONObject artist = artists.get(r.optString("artistGuid"));
        JSONObject genre = genres.get(r.optString("genreGuid", artist.optString("genreGuid")));
        List<JSONObject> list = releaseTracks(guid);
        int playable = 0;
        boolean explicit = false;
        for (JSONObject t : list) {
            playable += t.optBoolean("available") ? 1 : 0;
            explicit |= t.optBoolean("explicitLyrics");
        }
        String date = r.optString("releaseDate");
        return Lists.obj("releaseGuid", guid, "releaseName", r.optString("releaseName"),
                "releaseKind", r.optString("releaseKind"), "releaseDate", Lists.isoDay(date),
                "releaseYear", Long.parseLong(date.substring(0, 4)),
                "artistGuid", artist.optString("artistGuid"), "artistName", artist.optString("artistName"),
                "genreGuid", genre.optString("genreGuid"), "genreName", genre.optString("genreName"),
                "eraGuid", r.optString("eraGuid"), "imageGuid", r.optString("imageGuid"),
                "trackCount", list.size(), "playableTrackCount", playable, "explicitLyrics", explicit,
                "popularity", r.optInt("popularity"), "recordLabel", r.optString("recordLabel"),
                "recordLabelSubLabel", r.optString("recordLabel"), "phonographCopyright", r.optString("phonographCopyright"));
    }

    JSONObject artist(String guid) {
        JSONObject a = artists.get(guid);
        if (a == null) {
            return null;
        }
        JSONObject genre = genres.get(a.optString("genreGuid"));
        int releaseCount = 0;
        for (JSONObject r : releases.values()) {
            releaseCount += guid.equals(r.optString("artistGuid")) ? 1 : 0;
        }
        JSONObject o = Lists.obj("artistGuid", guid, "artistName", a.optString("artistName"),
                "genreGuid", genre.optString("genreGuid"), "genreName", genre.optString("genreName"),
                "imageGuid", a.optString("imageGuid"), "popularity", a.optInt("popularity"),
                "releaseCount", releaseCount, "trackCount", artistTracks(guid).size());
        if (a.has("biographyStoryGuid")) {
            Lists.put(o, "biographyStoryGuid", a.optString("biographyStoryGuid"));
        }
        return o;
    }

    private JSONObject genre(String guid) {
        JSONObject g = genres.get(guid);
        return g == null ? null : Lists.obj("genreGuid", guid, "genreName", g.optString("genreName"), "imageGuid", g.optString("imageGuid"));
    }

    private JSONObject era(String guid) {
        JSONObject e = eras.get(guid);
        return e == null ? null : Lists.obj("eraGuid", guid, "eraName", e.optString("eraName"));
    }

    private JSONObject category(String guid) {
        JSONObject c = categories.get(guid);
        return c == null ? null : Lists.obj("categoryGuid", guid, "categoryName", c.optString("categoryName"),
                "categoryKind", c.optString("categoryKind"), "objectKind", c.optString("objectKind"));
    }

    JSONObject channel(String guid) {
        JSONObject c = channels.get(guid);
        if (c == null) {
            return null;
        }
        JSONObject o = Lists.obj("channelGuid", guid, "channelName", c.optString("channelName"),
                "channelDescription", c.optString("channelDescription"), "channelKind", "EDITORIAL",
                "channelSource", "CATALOGUE", "imageGuid", c.optString("imageGuid"),
                "lastModifiedDate", Lists.isoDay("2021-01-01"), "channelSeed", c.optJSONArray("channelSeed"));
        JSONArray seeds = c.optJSONArray("channelSeed");
        if (seeds != null && seeds.length() > 0 && seeds.optJSONObject(0).has("externalIdentifier")) {
            Lists.put(o, "externalIdentifier", seeds.optJSONObject(0).optString("externalIdentifier"));
        }
        return o;
    }

    private JSONObject playlist(JSONObject p, String memberGuid) {
        long duration = 0;
        JSONArray list = p.optJSONArray("tracks");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject t = tracks.get(list.optString(i));
            duration += t == null ? 0 : t.optLong("durationInSeconds");
        }
        JSONObject o = Lists.obj("playlistGuid", p.optString("playlistGuid"), "playlistName", p.optString("playlistName"),
                "description", p.optString("description"), "imageGuid", p.optString("imageGuid"),
                "createdDate", Lists.isoDay(p.optString("createdDate")), "duration", duration,
                "trackCount", list == null ? 0 : list.length());
        JSONObject genre = genre(p.optString("genreGuid"));
        if (genre != null) {
            Lists.put(o, "genreGuid", genre.optString("genreGuid"));
            Lists.put(o, "genreName", genre.optString("genreName"));
        }
        if (memberGuid != null) {
            Lists.put(o, "memberGuid", memberGuid);
        }
        return o;
    }

    JSONObject memberPlaylist(String memberGuid, String playlistGuid) {
        JSONObject m = members.get(memberGuid);
        JSONArray list = m == null ? null : m.optJSONArray("playlists");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (playlistGuid.equals(list.optJSONObject(i).optString("playlistGuid"))) {
                return playlist(list.optJSONObject(i), memberGuid);
            }
        }
        return null;
    }

    List<String> memberPlaylistTracks(String memberGuid, String playlistGuid) {
        JSONObject m = members.get(memberGuid);
        JSONArray list = m == null ? null : m.optJSONArray("playlists");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (playlistGuid.equals(list.optJSONObject(i).optString("playlistGuid"))) {
                return strings(list.optJSONObject(i).optJSONArray("tracks"));
            }
        }
        return null;
    }

    private JSONObject story(String guid) {
        JSONObject s = stories.get(guid);
        return s == null ? null : Lists.obj("storyGuid", guid, "storyName", s.optString("storyName"),
                "imageGuid", s.optString("imageGuid"), "storyText", s.optJSONArray("storyText"));
    }

    // ---- relations -----------------------------------------------------------------------

    List<JSONObject> tracks(List<String> guids) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (String g : guids) {
            JSONObject t = track(g);
            if (t != null) {
                out.add(t);
            }
        }
        return out;
    }

    List<String> trackGuids() {
        return new ArrayList<String>(tracks.keySet());
    }

    Set<String> genreGuids() {
        return new LinkedHashSet<String>(genres.keySet());
    }

    List<JSONObject> releaseTracks(String releaseGuid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Map.Entry<String, JSONObject> e : trackRelease.entrySet()) {
            if (e.getValue().optString("releaseGuid").equals(releaseGuid)) {
                out.add(track(e.getKey()));
            }
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.optInt("releaseTrackIndex") - b.optInt("releaseTrackIndex");
            }
        });
        return out;
    }

    /** Tracks the artist plays on: the artist's own tracks and those on the artist's releases. */
    List<JSONObject> artistTracks(String artistGuid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (String g : tracks.keySet()) {
            if (involved(g).contains(artistGuid)) {
                out.add(track(g));
            }
        }
        return out;
    }

    private Set<String> involved(String trackGuid) {
        Set<String> out = new LinkedHashSet<String>();
        JSONObject release = trackRelease.get(trackGuid);
        out.add(release.optString("artistGuid"));
        out.add(tracks.get(trackGuid).optString("artistGuid", release.optString("artistGuid")));
        return out;
    }

    private Set<String> releaseArtists(String releaseGuid) {
        Set<String> out = new LinkedHashSet<String>();
        for (Map.Entry<String, JSONObject> e : trackRelease.entrySet()) {
            if (e.getValue().optString("releaseGuid").equals(releaseGuid)) {
                out.addAll(involved(e.getKey()));
            }
        }
        return out;
    }

    private List<JSONObject> all(String type) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (type.equals("tracks")) {
            for (String g : tracks.keySet()) {
                out.add(track(g));
            }
        } else if (type.equals("releases")) {
            for (String g : releases.keySet()) {
                out.add(release(g));
            }
        } else if (type.equals("artists")) {
            for (String g : artists.keySet()) {
                out.add(artist(g));
            }
        } else if (type.equals("genres")) {
            for (String g : genres.keySet()) {
                out.add(genre(g));
            }
        } else if (type.equals("eras")) {
            for (String g : eras.keySet()) {
                out.add(era(g));
            }
        } else if (type.equals("channels")) {
            for (String g : channels.keySet()) {
                out.add(channel(g));
            }
        } else if (type.equals("playlists")) {
            for (JSONObject p : playlists.values()) {
                out.add(playlist(p, null));
            }
        } else if (type.equals("categories")) {
            for (String g : categories.keySet()) {
                out.add(category(g));
            }
        } else {
            throw new MusicApiServer.HttpError(404, "no such list: " + type);
        }
        return out;
    }

    private JSONObject one(String type, String guid) {
        JSONObject o = null;
        if (type.equals("tracks")) {
            o = track(guid);
        } else if (type.equals("releases")) {
            o = release(guid);
        } else if (type.equals("artists")) {
            o = artist(guid);
        } else if (type.equals("genres")) {
            o = genre(guid);
        } else if (type.equals("channels")) {
            o = channel(guid);
        } else if (type.equals("stories")) {
            o = story(guid);
        } else if (type.equals("playlists")) {
            o = playlists.containsKey(guid) ? playlist(playlists.get(guid), null) : null;
        } else if (type.equals("categories")) {
            o = category(guid.startsWith("kind=") ? categoryByKind(guid.substring(5)) : guid);
        }
        if (o == null) {
            throw new MusicApiServer.HttpError(404, "no " + type + " " + guid);
        }
        return o;
    }

    private String categoryByKind(String kind) {
        for (JSONObject c : categories.values()) {
            if (kind.equalsIgnoreCase(c.optString("categoryKind"))) {
                return c.optString("categoryGuid");
            }
        }
        return "";
    }

    /** What a category holds: its listed items, or what its rule picks from the catalogue. */
    private List<JSONObject> categoryItems(JSONObject c, String type) {
        String kind = c.optString("objectKind");
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (type.equals("categories")) {
            for (String g : strings(c.optJSONArray("categories"))) {
                out.add(category(g));
            }
            return out;
        }
        if (!type.equals(kind + "s")) {
            return out;
        }
        JSONObject rule = c.optJSONObject("rule");
        if (rule == null) {
            for (String g : strings(c.optJSONArray("items"))) {
                JSONObject o = type.equals("playlists") ? playlist(playlists.get(g), null) : one(type, g);
                out.add(o);
            }
            return out;
        }
        for (JSONObject o : all(type)) {
            if (!rule.has("genreGuid") || rule.optString("genreGuid").equals(o.optString("genreGuid"))) {
                out.add(o);
            }
        }
        final String by = rule.optString("sortBy", "popularity");
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return by.equals("popularity") ? Long.compare(b.optLong(by), a.optLong(by)) : b.optString(by).compareTo(a.optString(by));
            }
        });
        int limit = rule.optInt("limit", out.size());
        return new ArrayList<JSONObject>(out.subList(0, Math.min(limit, out.size())));
    }

    /**
     * A channel's tracks: those the data lists for it, else those its seeds pick: an artist's own
     * tracks then the tracks of its genre, a track and then its genre, a genre's or an era's tracks.
     * Only playable tracks, the seed's own first, the others by popularity.
     */
    List<JSONObject> seedTracks(JSONArray seeds, JSONArray listed) {
        if (listed != null) {
            return tracks(strings(listed));
        }
        Map<String, JSONObject> first = new LinkedHashMap<String, JSONObject>();
        List<JSONObject> rest = new ArrayList<JSONObject>();
        for (int i = 0; seeds != null && i < seeds.length(); i++) {
            JSONObject seed = seeds.optJSONObject(i);
            String id = seed.optString("seedIdentifier");
            String kind = seed.optString("seedKind").toUpperCase(Locale.ROOT);
            String genre = null;
            if (kind.equals("ARTIST") && artists.containsKey(id)) {
                for (JSONObject t : artistTracks(id)) {
                    first.put(t.optString("trackGuid"), t);
                }
                genre = artists.get(id).optString("genreGuid");
            } else if (kind.equals("TRACK") && tracks.containsKey(id)) {
                JSONObject t = track(id);
                first.put(id, t);
                genre = t.optString("genreGuid");
            } else if (kind.equals("GENRE")) {
                genre = id;
            }
            for (JSONObject t : all("tracks")) {
                if ((genre != null && genre.equals(t.optString("genreGuid")))
                        || (kind.equals("ERA") && id.equals(t.optString("eraGuid")))) {
                    rest.add(t);
                }
            }
        }
        Collections.sort(rest, byPopularity());
        List<JSONObject> out = new ArrayList<JSONObject>();
        Set<String> seen = new LinkedHashSet<String>();
        for (JSONObject t : first.values()) {
            if (t.optBoolean("available") && seen.add(t.optString("trackGuid"))) {
                out.add(t);
            }
        }
        for (JSONObject t : rest) {
            if (t.optBoolean("available") && seen.add(t.optString("trackGuid"))) {
                out.add(t);
            }
        }
        return out;
    }

    private static Comparator<JSONObject> byPopularity() {
        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optInt("popularity") - a.optInt("popularity");
            }
        };
    }

    /** Objects of the type in the seed's genre, the seed itself left out, most popular first. */
    List<JSONObject> recommended(String type, String seedGuid, String seedKind) {
        JSONObject seed = seedKind.equals("tracks") ? track(seedGuid)
                : seedKind.equals("releases") ? release(seedGuid) : seedKind.equals("artists") ? artist(seedGuid) : null;
        if (seed == null) {
            throw new MusicApiServer.HttpError(404, "no " + seedKind + " " + seedGuid);
        }
        return inGenres(type, Collections.singleton(seed.optString("genreGuid")), Collections.singleton(seedGuid));
    }

    List<JSONObject> inGenres(String type, Set<String> genreGuids, Set<String> leaveOut) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : all(type)) {
            String own = o.optString(type.substring(0, type.length() - 1) + "Guid");
            if (genreGuids.contains(o.optString("genreGuid")) && !leaveOut.contains(own)) {
                out.add(o);
            }
        }
        Collections.sort(out, byPopularity());
        return out;
    }

    String genreOf(String trackGuid) {
        JSONObject t = track(trackGuid);
        return t == null ? null : t.optString("genreGuid");
    }

    private List<JSONObject> collaborations(MusicApiServer.Req r, String ftype, String fid, String type) {
        Set<String> with = new LinkedHashSet<String>();
        String param = r.param("collaborators");
        if (param != null && param.length() > 0) {
            with.addAll(Arrays.asList(param.split(",")));
        }
        // "secondary" (the artist page's appears-on list): releases of others the artist appears on
        boolean secondary = with.remove("secondary");
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (ftype.equals("artists") && type.equals("releases")) {
            one("artists", fid);
            for (String g : releases.keySet()) {
                Set<String> on = releaseArtists(g);
                if (on.contains(fid) && on.size() > 1 && on.containsAll(with)
                        && !(secondary && fid.equals(releases.get(g).optString("artistGuid")))) {
                    out.add(release(g));
                }
            }
        } else if (ftype.equals("releases") && type.equals("artists")) {
            one("releases", fid);
            Set<String> on = releaseArtists(fid);
            for (String a : on) {
                if (on.size() > 1 && (with.isEmpty() || with.contains(a))) {
                    out.add(artist(a));
                }
            }
        } else {
            throw new MusicApiServer.HttpError(404, "no collaborations of " + type + " for " + ftype);
        }
        return out;
    }

    private List<JSONObject> related(MusicApiServer.Req r, String ftype, String fid, String type) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (ftype.equals("artists")) {
            JSONObject a = one("artists", fid);
            if (type.equals("releases")) {
                for (String g : releases.keySet()) {
                    if (fid.equals(releases.get(g).optString("artistGuid"))) {
                        out.add(release(g));
                    }
                }
            } else if (type.equals("tracks")) {
                out.addAll(artistTracks(fid));
            } else if (type.equals("images")) {
                out.add(Lists.obj("imageGuid", a.optString("imageGuid"), "imageRole", "ANDROID PRIMARY"));
            } else {
                throw new MusicApiServer.HttpError(404, "no " + type + " for artists");
            }
        } else if (ftype.equals("releases")) {
            one("releases", fid);
            if (type.equals("tracks")) {
                out.addAll(releaseTracks(fid));
            } else if (type.equals("artists")) {
                for (String a : releaseArtists(fid)) {
                    out.add(artist(a));
                }
            } else {
                throw new MusicApiServer.HttpError(404, "no " + type + " for releases");
            }
        } else if (ftype.equals("categories") || ftype.equals("charts")) {
            JSONObject c = categories.get(fid);
            if (c == null) {
                throw new MusicApiServer.HttpError(404, "no category " + fid);
            }
            out.addAll(categoryItems(c, type));
        } else if (ftype.equals("channels")) {
            JSONObject c = channels.get(fid);
            if (c == null) {
                throw new MusicApiServer.HttpError(404, "no channel " + fid);
            }
            if (type.equals("tracks")) {
                out.addAll(seedTracks(c.optJSONArray("channelSeed"), c.optJSONArray("tracks")));
            } else if (type.equals("images")) {
                for (String role : CHANNEL_IMAGE_ROLES) {
                    out.add(Lists.obj("imageGuid", c.optString("imageGuid"), "imageRole", role));
                }
            } else {
                throw new MusicApiServer.HttpError(404, "no " + type + " for channels");
            }
        } else if (ftype.equals("playlists") && type.equals("tracks")) {
            JSONObject p = playlists.get(fid);
            if (p == null) {
                throw new MusicApiServer.HttpError(404, "no playlist " + fid);
            }
            out.addAll(tracks(strings(p.optJSONArray("tracks"))));
        } else if (ftype.equals("genres") && genres.containsKey(fid)) {
            out.addAll(inGenres(type, Collections.singleton(fid), Collections.<String>emptySet()));
        } else {
            throw new MusicApiServer.HttpError(404, "no " + type + " for " + ftype);
        }
        return out;
    }

    // ---- requests ------------------------------------------------------------------------

    /**
     * Answers a GET under catalogueUrl or editorialUrl. The segments are the path below the root;
     * editorial playlist tracks come as playlistTrack items, catalogue ones as track items.
     */
    JSONObject get(MusicApiServer.Req r, List<String> s, boolean editorial) {
        if (s.isEmpty()) {
            throw new MusicApiServer.HttpError(404, "no object type");
        }
        if (s.get(0).equals("searchresults") && s.size() == 2) {
            return s.get(1).equals("startswith") ? startsWith(r) : searchResults(r, s.get(1));
        }
        String last = s.get(s.size() - 1);
        if (last.equals("search")) {
            s = s.subList(0, s.size() - (s.size() > 2 && s.get(s.size() - 2).equals("library") ? 2 : 1));
            last = s.get(s.size() - 1);
        }
        if (last.equals("recommended") && s.size() == 4) {
            return Lists.list(r, recommended(s.get(0), s.get(1), s.get(2)), key(s.get(0)));
        }
        if (last.equals("collaborations") && s.size() == 4) {
            return Lists.list(r, collaborations(r, s.get(0), s.get(1), s.get(2)), key(s.get(2)));
        }
        if (last.equals("charindexes")) {
            List<JSONObject> list = s.size() == 2 ? all("tracks") : related(r, s.get(0), s.get(1), "tracks");
            return characterIndexes(r, list);
        }
        switch (s.size()) {
        case 1:
            if (s.get(0).equals("categories")) {
                return Lists.list(r, topCategories(r.param("categoryKind"), r.param("objectKind")), "category");
            }
            return Lists.list(r, all(s.get(0)), key(s.get(0)));
        case 2:
            return one(s.get(0), s.get(1));
        case 3:
            if (s.get(0).equals("categories") && s.get(1).startsWith("kind=") && s.get(2).equals("categories")) {
                return Lists.list(r, categoriesOfKind(s.get(1).substring(5)), "category");
            }
            List<JSONObject> items = related(r, s.get(0), s.get(1), s.get(2));
            if (editorial && s.get(0).equals("playlists") && s.get(2).equals("tracks")) {
                return playlistTracks(r, items);
            }
            return Lists.list(r, items, key(s.get(2)));
        case 4:
            if (s.get(0).equals("playlists") && s.get(2).equals("tracks") && s.get(3).equals("images")) {
                return trackImages(r, related(r, "playlists", s.get(1), "tracks"));
            }
            if (s.get(0).equals("artists") && s.get(2).equals("stories") && s.get(3).startsWith("kind=")) {
                JSONObject a = one("artists", s.get(1));
                if (!a.has("biographyStoryGuid")) {
                    throw new MusicApiServer.HttpError(404, "no biography for " + s.get(1));
                }
                return one("stories", a.optString("biographyStoryGuid"));
            }
            break;
        default:
            break;
        }
        throw new MusicApiServer.HttpError(404, "no such resource");
    }

    private List<JSONObject> topCategories(String categoryKind, String objectKind) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : categories.values()) {
            boolean sub = c.optString("kind").endsWith("subcategories");
            if ((categoryKind == null ? !sub : categoryKind.equalsIgnoreCase(c.optString("categoryKind")))
                    && (objectKind == null || objectKind.equalsIgnoreCase(c.optString("objectKind")))) {
                out.add(category(c.optString("categoryGuid")));
            }
        }
        return out;
    }

    private List<JSONObject> categoriesOfKind(String kind) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : categories.values()) {
            if (kind.equalsIgnoreCase(c.optString("kind"))) {
                out.add(category(c.optString("categoryGuid")));
            }
        }
        return out;
    }

    /** Tracks as playlistTrack items {position (from 1, in the whole list), trackGuid, track}, filtered, sorted, paged. */
    static JSONObject playlistTracks(MusicApiServer.Req r, List<JSONObject> trackList) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (int i = 0; i < trackList.size(); i++) {
            JSONObject t = trackList.get(i);
            items.add(Lists.obj("position", i + 1, "trackGuid", t.optString("trackGuid"), "track", t));
        }
        return Lists.list(r, items, "playlistTrack");
    }

    /** The images of the tracks (their releases' images); distinct=true gives each image once. */
    static JSONObject trackImages(MusicApiServer.Req r, List<JSONObject> trackList) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        Set<String> seen = new LinkedHashSet<String>();
        for (JSONObject t : Lists.filter(r, trackList)) {
            String image = t.optString("imageGuid");
            if (seen.add(image) || !"true".equals(r.param("distinct"))) {
                items.add(Lists.obj("imageGuid", image, "imageRole", "ANDROID PRIMARY"));
            }
        }
        return Lists.page(r, items, "image");
    }

    static JSONObject characterIndexes(MusicApiServer.Req r, List<JSONObject> items) {
        List<JSONObject> sorted = new ArrayList<JSONObject>(Lists.filter(r, items));
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Lists.name(a).compareToIgnoreCase(Lists.name(b));
            }
        });
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONObject current = null;
        for (int i = 0; i < sorted.size(); i++) {
            String n = Lists.name(sorted.get(i));
            char c = n.isEmpty() ? '#' : Character.toUpperCase(n.charAt(0));
            String ch = Character.isLetter(c) ? String.valueOf(c) : "#";
            if (current == null || !ch.equals(current.optString("character"))) {
                current = Lists.obj("character", ch, "index", i, "count", 0);
                out.add(current);
            }
            Lists.put(current, "count", current.optInt("count") + 1);
        }
        return Lists.wrap(out, "characterIndex");
    }

    private JSONObject searchResults(MusicApiServer.Req r, String type) {
        String query = r.param("search");
        if (query == null || query.trim().isEmpty()) {
            throw new MusicApiServer.HttpError(400, "search is required");
        }
        List<JSONObject> matched = new ArrayList<JSONObject>(Lists.filter(r, all(type)));
        if (r.param("sortBy") == null) {
            Collections.sort(matched, byPopularity());
        }
        List<JSONObject> results = new ArrayList<JSONObject>();
        Set<String> terms = new LinkedHashSet<String>();
        for (JSONObject o : Lists.sort(r, matched)) {
            results.add(searchResult(o));
            terms.add(Lists.name(o));
        }
        JSONObject list = Lists.page(r, results, "searchResult");
        List<String> sortedTerms = new ArrayList<String>(terms);
        final String q = query.trim().toLowerCase(Locale.ROOT);
        Collections.sort(sortedTerms, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Boolean.compare(!a.toLowerCase(Locale.ROOT).startsWith(q), !b.toLowerCase(Locale.ROOT).startsWith(q));
            }
        });
        List<JSONObject> suggestions = new ArrayList<JSONObject>();
        int max = r.intParam("maxSuggestions", 0);
        for (String t : sortedTerms.subList(0, Math.min(Math.max(max, 0), sortedTerms.size()))) {
            suggestions.add(Lists.obj("searchTerm", t));
        }
        return Lists.put(list, "suggestions", Lists.wrap(suggestions, "searchSuggestion"));
    }

    private JSONObject searchResult(JSONObject o) {
        String kind = Lists.kind(o);
        JSONObject result = Lists.obj("objectKind", kind, "popularity", o.optInt("popularity"),
                "artistGuid", o.optString("artistGuid"), "artistName", o.optString("artistName"),
                "genreGuid", o.optString("genreGuid"), "genreName", o.optString("genreName"));
        if (kind.equals("artist")) {
            Lists.put(result, "artistImageGuid", o.optString("imageGuid"));
        } else {
            JSONObject a = artists.get(o.optString("artistGuid"));
            Lists.put(result, "artistImageGuid", a == null ? "" : a.optString("imageGuid"));
            Lists.put(result, "releaseGuid", o.optString("releaseGuid"));
            Lists.put(result, "albumGuid", o.optString("releaseGuid"));
            Lists.put(result, "releaseName", o.optString("releaseName"));
            Lists.put(result, "releaseImageGuid", o.optString("imageGuid"));
            Lists.put(result, "releaseDate", o.optString("releaseDate"));
        }
        if (kind.equals("track")) {
            Lists.put(result, "trackGuid", o.optString("trackGuid"));
            Lists.put(result, "trackName", o.optString("trackName"));
            Lists.put(result, "trackImageGuid", o.optString("imageGuid"));
            Lists.put(result, "durationInSeconds", o.optInt("durationInSeconds"));
        }
        return result;
    }

    private JSONObject startsWith(MusicApiServer.Req r) {
        String prefix = Lists.nz(r.param("startsWith")).toLowerCase(Locale.ROOT);
        int max = r.intParam("maxResults", 10);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (String kind : r.params("objectKind")) {
            List<JSONObject> hits = new ArrayList<JSONObject>();
            for (JSONObject o : all(kind + "s")) {
                if (Lists.name(o).toLowerCase(Locale.ROOT).startsWith(prefix)) {
                    hits.add(o);
                }
            }
            Collections.sort(hits, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Lists.name(a).compareToIgnoreCase(Lists.name(b));
                }
            });
            for (JSONObject o : hits.subList(0, Math.min(max, hits.size()))) {
                JSONObject hit = Lists.obj("objectKind", kind, "artistGuid", o.optString("artistGuid"), "artistName", o.optString("artistName"));
                if (!kind.equals("artist")) {
                    Lists.put(hit, "releaseGuid", o.optString("releaseGuid"));
                    Lists.put(hit, "releaseName", o.optString("releaseName"));
                }
                if (kind.equals("track")) {
                    Lists.put(hit, "trackGuid", o.optString("trackGuid"));
                    Lists.put(hit, "trackName", o.optString("trackName"));
                }
                out.add(hit);
            }
        }
        return Lists.wrap(out, "searchResult");
    }

    static String key(String type) {
        if (type.equals("categories")) {
            return "category";
        }
        return type.endsWith("s") ? type.substring(0, type.length() - 1) : type;
    }

    static List<String> strings(JSONArray array) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optString(i));
        }
        return out;
    }
}
