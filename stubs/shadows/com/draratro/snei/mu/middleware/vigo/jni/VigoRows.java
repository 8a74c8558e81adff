/*
 * Part of the libvigo stand-in (see ShadowVigoOperations): the rows of the engine's provider
 * (content://com.draratro.snei.mu.middleware.vigo.provider/...), kept in memory from what the
 * engine is given (prefetched playlists, inserted rows), and the queries the app runs on them:
 * selections of the form "column=? AND column>? ..." and an order "column [ASC|DESC]".
 */
package com.draratro.snei.mu.middleware.vigo.jni;

import android.content.ContentValues;
import android.net.Uri;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the engine provider's rows in static, shared memory as tables named by provider path, each
 * row a map of column to string value; albums/tracks and artists/tracks both read "tracks", and
 * artists/albums reads "albums", and clear empties every table. insert and the playlist helpers
 * write rows. putPlaylist replaces a playlist's entries in "playlists/tracks" with copies of the
 * track rows plus playlistGuid and position, so later track changes reach those copies only
 * through setTrackStatus, which updates both tables. query keeps rows whose AND-joined terms all
 * hold, taking "?" arguments in order, where "=" compares strings exactly and the other operators
 * compare numerically when both values parse as long, else as strings, with null lowest. It then
 * sorts by one column the same way and returns the projection's columns in order.
 */
public final class VigoRows {

    private static final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();

    private VigoRows() {
    }

    public static synchronized void clear() {
        tables.clear();
    }

    /** The table a provider path reads. */
    public static String tableOf(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.equals("albums/tracks") || path.equals("artists/tracks")) {
            return "tracks";
        }
        if (path.equals("artists/albums")) {
            return "albums";
        }
        return path;
    }

    private static List<Map<String, String>> table(String name) {
        List<Map<String, String>> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<Map<String, String>>();
            tables.put(name, rows);
        }
        return rows;
    }

    private static Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> row : table(table)) {
            if (value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    public static synchronized void insert(Uri uri, ContentValues values) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (String key : values.keySet()) {
            Object v = values.get(key);
            row.put(key, v == null ? null : v.toString());
        }
        table(tableOf(uri)).add(row);
    }

    /** Keeps the playlist and its tracks (each with its metadata's values) as library rows, offline, in this order. */
    public static synchronized void putPlaylist(String playlistGuid, List<JSONObject> tracks) {
        Map<String, String> playlist = find("playlists", "playlistGuid", playlistGuid);
        if (playlist == null) {
            playlist = new LinkedHashMap<String, String>();
            playlist.put("playlistGuid", playlistGuid);
            playlist.put("createdDate", Long.toString(System.currentTimeMillis()));
            table("playlists").add(playlist);
        }
        playlist.put("library", "true");
        playlist.put("offline", "true");
        List<Map<String, String>> entries = table("playlists/tracks");
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (playlistGuid.equals(entries.get(i).get("playlistGuid"))) {
                entries.remove(i);
            }
        }
        int position = 0;
        for (JSONObject metadata : tracks) {
            String trackGuid = metadata.optString("trackGuid");
            Map<String, String> track = find("tracks", "trackGuid", trackGuid);
            if (track == null) {
                track = new LinkedHashMap<String, String>();
                track.put("prefetchStatus", "10");
                table("tracks").add(track);
            }
            for (Iterator<String> keys = metadata.keys(); keys.hasNext();) {
                String key = keys.next();
                track.put(key, metadata.isNull(key) ? null : metadata.opt(key).toString());
            }
            track.put("library", "true");
            track.put("offline", "true");
            Map<String, String> entry = new LinkedHashMap<String, String>(track);
            entry.put("playlistGuid", playlistGuid);
            entry.put("position", Integer.toString(position++));
            entries.add(entry);
        }
    }

    /**
     * The customer's library playlists as the server has them (guid, then name, track count, last change): new ones
     * are added, those still kept get the server's values, library rows the server no longer has are dropped.
     */
    public static synchronized void keepPlaylists(List<String[]> playlists) {
        List<String> kept = new ArrayList<String>();
        for (String[] p : playlists) {
            Map<String, String> row = find("playlists", "playlistGuid", p[0]);
            if (row == null) {
                row = new LinkedHashMap<String, String>();
                row.put("playlistGuid", p[0]);
                row.put("createdDate", Long.toString(System.currentTimeMillis()));
                row.put("prefetchStatus", "10");
                table("playlists").add(row);
            }
            row.put("library", "true");
            row.put("playlistName", p[1]);
            row.put("trackCount", p[2]);
            row.put("lastModifiedDate", p[3]);
            kept.add(p[0]);
        }
        List<Map<String, String>> rows = table("playlists");
        for (int i = rows.size() - 1; i >= 0; i--) {
            if ("true".equals(rows.get(i).get("library")) && !kept.contains(rows.get(i).get("playlistGuid"))) {
                rows.remove(i);
            }
        }
    }

    public static synchronized List<String> playlistTracks(String playlistGuid) {
        List<String> guids = new ArrayList<String>();
        for (Map<String, String> entry : table("playlists/tracks")) {
            if (playlistGuid.equals(entry.get("playlistGuid"))) {
                guids.add(entry.get("trackGuid"));
            }
        }
        return guids;
    }

    public static synchronized void setPlaylistOffline(String playlistGuid, boolean offline) {
        Map<String, String> playlist = find("playlists", "playlistGuid", playlistGuid);
        if (playlist != null) {
            playlist.put("offline", Boolean.toString(offline));
            playlist.put("prefetchStatus", offline ? "13" : "10");
        }
    }

    /** Sets a track's offline flag and prefetch status (10 to 13) wherever it is kept. */
    public static synchronized void setTrackStatus(String trackGuid, boolean offline, int prefetchStatus) {
        for (String name : new String[] {"tracks", "playlists/tracks"}) {
            for (Map<String, String> row : table(name)) {
                if (trackGuid.equals(row.get("trackGuid"))) {
                    row.put("offline", Boolean.toString(offline));
                    row.put("prefetchStatus", Integer.toString(prefetchStatus));
                }
            }
        }
    }

    public static synchronized void revoke(String trackGuid, long date) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("trackGuid", trackGuid);
        row.put("revokedDate", Long.toString(date));
        table("customer/revokedtrackrights").add(row);
    }

    /** The rows of a query, each holding the projection's columns in order. */
    public static synchronized List<String[]> query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<Map<String, String>> matched = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : table(tableOf(uri))) {
            if (matches(row, selection, args)) {
                matched.add(row);
            }
        }
        if (sortOrder != null && sortOrder.trim().length() > 0) {
            String[] parts = sortOrder.trim().split("\\s+");
            final String column = parts[0];
            final boolean desc = parts.length > 1 && parts[1].equalsIgnoreCase("DESC");
            Collections.sort(matched, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> a, Map<String, String> b) {
                    int c = compareValues(a.get(column), b.get(column));
                    return desc ? -c : c;
                }
            });
        }
        List<String[]> result = new ArrayList<String[]>();
        for (Map<String, String> row : matched) {
            String[] values = new String[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            result.add(values);
        }
        return result;
    }

    private static int compareValues(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        try {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static boolean matches(Map<String, String> row, String selection, String[] args) {
        if (selection == null || selection.trim().length() == 0) {
            return true;
        }
        int arg = 0;
        for (String term : selection.split("(?i)\\s+AND\\s+")) {
            String t = term.trim();
            String op = t.contains(">=") ? ">=" : t.contains("<=") ? "<=" : t.contains(">") ? ">"
                    : t.contains("<") ? "<" : "=";
            int at = t.indexOf(op);
            String column = t.substring(0, at).trim();
            String value = t.substring(at + op.length()).trim();
            if (value.equals("?")) {
                value = args[arg++];
            } else if (value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            int c = compareValues(row.get(column), value);
            boolean ok = op.equals("=") ? value.equals(row.get(column)) : op.equals(">") ? c > 0
                    : op.equals("<") ? c < 0 : op.equals(">=") ? c >= 0 : c <= 0;
            if (!ok) {
                return false;
            }
        }
        return true;
    }
}
