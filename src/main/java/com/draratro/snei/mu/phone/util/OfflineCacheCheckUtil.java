/*
 * Reads offline-cache data from the content provider: counts of saved tracks, and the details or
 * prefetch status of one playlist. Each private query helper issues a ContentResolver query,
 * registers an OfflineCacheObserver on the returned cursor, blocks on a one-shot CountDownLatch
 * until the provider reports a change, then moves the cursor to its first row. The public methods
 * read from that row and close the cursor through closeCursor. The helpers return null when there
 * is no resolver, the query gives no cursor, or the wait is interrupted or throws
 * SodaRuntimeException, and callers turn that into 0, null or NOT_AVAILABLE.
 */
package com.draratro.snei.mu.phone.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoRightsRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.QueryParam;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

import java.util.concurrent.CountDownLatch;

public class OfflineCacheCheckUtil {
    /**
     * Counts rows from queryOfflineTracks (track status 5), and a null cursor yields 0. The count
     * is read before the finally block closes the cursor, so closing does not affect the returned
     * value.
     */
    public static int getOfflineTrackCount(Context context) {
        Cursor cursor = null;
        try {
            cursor = queryOfflineTracks(context);
            if (cursor != null) {
                Logger.debug("Offline Track Count: " + cursor.getCount());
                int count = cursor.getCount();
                return count;
            }
        } finally {
            closeCursor(cursor);
        }
        Logger.debug("Offline Cache cursor null");
        return 0;
    }

    /**
     * Each query gets a fresh latch of count 1 and its own observer; with a null Handler, onChange
     * runs on the thread that dispatches the change rather than being posted to a Handler.
     */
    private static ContentObserver createLatchObserver(CountDownLatch countDownLatch) {
        return new OfflineCacheObserver(null, countDownLatch);
    }

    /**
     * Returns null when the guid is null, the query yields no cursor, or the cursor has no rows;
     * otherwise it builds a PlaylistItem from the first row, which queryPlaylistCursor already
     * positioned. If the query throws, the cursor is still null, so the close does nothing and the
     * exception propagates.
     */
    public static PlaylistItem getPlaylist(Context context, String playlistGuid) {
        Cursor cursor;
        PlaylistItem playlistItem = null;
        if (playlistGuid != null) {
            cursor = null;
            try {
                Logger.debug("#### Query PL Guid: " + playlistGuid);
                cursor = queryPlaylistCursor(context, playlistGuid);
            } catch (Throwable th) {
                closeCursor(cursor);
                throw th;
            }
        } else {
            cursor = null;
        }
        try {
            if (cursor != null && cursor.getCount() != 0) {
                String string = cursor.getString(cursor.getColumnIndex("playlistName"));
                playlistItem = new PlaylistItem(string);
                playlistItem.readGuid("playlistGuid", cursor);
                playlistItem.readDuration("duration", cursor);
                playlistItem.readLastModified("lastModifiedDate", cursor);
                // The item's sequence comes from the trackCount column, while readTrackCount below
                // reads the separate count column.
                playlistItem.setSequence(cursor.getInt(cursor.getColumnIndex("trackCount")));
                playlistItem.readImageGuid("imageGuid", cursor);
                playlistItem.readTrackCount("count", cursor);
                playlistItem.readPrefetchStatus("prefetchStatus", cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return playlistItem;
    }

    /**
     * Skips null and already-closed cursors, so calling it twice on the same cursor, or on a null
     * result from a failed query, is harmless.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Like getOfflineTrackCount but counts tracks with status 4000 via queryOfflineTracksAll. A
     * SodaPrefetchServiceRuntimeException yields 0 instead of propagating; any other throwable
     * closes the cursor and is rethrown.
     */
    public static int getOfflineTrackCountSafe(Context context) {
        int count;
        Cursor cursor = null;
        try {
            cursor = queryOfflineTracksAll(context);
            if (cursor != null) {
                Logger.debug("Offline Track Count: " + cursor.getCount());
                count = cursor.getCount();
            } else {
                closeCursor(cursor);
                Logger.debug("Offline Cache cursor null");
                return 0;
            }
        } catch (SodaPrefetchServiceRuntimeException e) {
            Logger.debug("OfflineCacheCheckUtil: SodaRuntimeException.");
            closeCursor(cursor);
            Logger.debug("Offline Cache cursor null");
            return 0;
        } catch (Throwable th) {
            closeCursor(cursor);
            throw th;
        }
        closeCursor(cursor);
        return count;
    }

    /**
     * Reads the prefetchStatus column of the playlist's first row and converts it with
     * PrefetchStatus.valueOf. A null guid, no cursor, no rows or a
     * SodaPrefetchServiceRuntimeException all leave the status null, which becomes NOT_AVAILABLE.
     * A stored name that matches no constant makes valueOf throw, and that exception is rethrown
     * after the cursor is closed.
     */
    public static PrefetchStatus getPlaylistPrefetchStatus(Context context, String playlistGuid) {
        Cursor cursor = null;
        PrefetchStatus prefetchStatus = null;
        try {
            if (playlistGuid != null) {
                Logger.debug("#### Query PL Guid: " + playlistGuid);
                cursor = queryPlaylistCursor(context, playlistGuid);
            }
            if (cursor != null && cursor.getCount() != 0) {
                int columnIndex = cursor.getColumnIndex("prefetchStatus");
                Logger.debug("Offline Column Index: " + columnIndex);
                prefetchStatus = PrefetchStatus.valueOf(cursor.getString(columnIndex));
                Logger.debug("Offline PL Status : " + prefetchStatus);
            }
        } catch (SodaPrefetchServiceRuntimeException e) {
            Logger.debug("OfflineCacheCheckUtil: SodaRuntimeException.");
        } catch (Throwable th) {
            closeCursor(cursor);
            throw th;
        }
        closeCursor(cursor);
        if (prefetchStatus == null) {
            Logger.debug("#### Query NO PL Found: " + playlistGuid);
            prefetchStatus = PrefetchStatus.NOT_AVAILABLE;
        }
        return prefetchStatus;
    }

    /**
     * Queries saved, rights-holding, undeleted library tracks with track status 5, projecting only
     * trackGuid, startIndex and endIndex. The latch wait has no timeout, so the method returns
     * only after the observer fires or the thread is interrupted.
     */
    private static Cursor queryOfflineTracks(Context context) {
        Cursor cursor;
        Cursor result;
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ContentObserver latchObserver = createLatchObserver(countDownLatch);
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            Logger.debug("OfflineCacheCheckUtil: before query.");
            cursor = contentResolver.query(
                    ContentUris.TRACKS,
                    new String[]{"trackGuid", "startIndex", "endIndex"},
                    QueryParam.mylibrary.name() + "=true AND " + BrowserDataFields.COLUMN_NAME_HAS_TRACK_RIGTS + "=true AND " + BrowserDataFields.COLUMN_NAME_SAVED_TRACK + "=true AND " + BrowserDataFields.COLUMN_NAME_DELETED + "=0 AND " + BrowserDataFields.COLUMN_NAME_TRACK_STATUS + "=5",
                    null,
                    null);
        } else {
            cursor = null;
        }
        if (cursor != null) {
            // The provider fills the cursor asynchronously and signals through the observer.
            cursor.registerContentObserver(latchObserver);
            try {
                Logger.debug("OfflineCacheCheckUtil: Waiting for latch.");
                countDownLatch.await();
                Logger.debug("OfflineCacheCheckUtil: before moveToFirst.");
                // Positions on the first row so callers can read columns without moving the
                // cursor; on an empty cursor this just returns false.
                cursor.moveToFirst();
                result = cursor;
            } catch (InterruptedException e) {
                Logger.debug("OfflineCacheCheckUtil: interrupted.");
                cursor.close();
                result = null;
            } catch (SodaRuntimeException e) {
                Logger.debug("OfflineCacheCheckUtil: SodaRuntimeException.");
                cursor.close();
                result = null;
            } finally {
                cursor.unregisterContentObserver(latchObserver);
            }
        } else {
            result = cursor;
        }
        return result;
    }

    /**
     * Fetches one playlist row whose text filter column equals the guid, which is bound as a
     * selection argument rather than concatenated, and which is undeleted with track status 1. The
     * wait and cleanup follow the same steps as queryOfflineTracks.
     */
    private static Cursor queryPlaylistCursor(Context context, String playlistGuid) {
        Cursor cursor;
        Cursor result;
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ContentObserver latchObserver = createLatchObserver(countDownLatch);
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            cursor = contentResolver.query(ContentUris.PLAYLISTS, new String[]{"playlistGuid", "playlistName", "duration", "lastModifiedDate", "trackCount", "imageGuid", "count", "startIndex", "endIndex", "prefetchStatus"}, BrowserDataFields.TEXT_FILTER + "= ? AND " + BrowserDataFields.COLUMN_NAME_DELETED + "=0 AND " + BrowserDataFields.COLUMN_NAME_TRACK_STATUS + "=1", new String[]{playlistGuid}, null);
        } else {
            cursor = null;
        }
        if (cursor != null) {
            // The provider fills the cursor asynchronously and signals through the observer.
            cursor.registerContentObserver(latchObserver);
            try {
                countDownLatch.await();
                cursor.moveToFirst();
                result = cursor;
            } catch (InterruptedException e) {
                Logger.debug("OfflineCacheCheckUtil: interrupted.");
                cursor.close();
                result = null;
            } catch (SodaRuntimeException e) {
                Logger.debug("OfflineCacheCheckUtil: SodaRuntimeException.");
                cursor.close();
                result = null;
            } finally {
                cursor.unregisterContentObserver(latchObserver);
            }
        } else {
            result = cursor;
        }
        return result;
    }

    /**
     * Same track query as queryOfflineTracks but for track status 4000. Unlike the other helpers,
     * a SodaRuntimeException thrown by the query itself is caught and treated as no cursor, and a
     * no-rights exception is also logged.
     */
    private static Cursor queryOfflineTracksAll(Context context) {
        Cursor cursor;
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ContentObserver latchObserver = createLatchObserver(countDownLatch);
        ContentResolver contentResolver = context.getContentResolver();
        // Returning before any observer is registered means nothing needs unregistering on this
        // path.
        if (contentResolver == null) {
            return null;
        }
        Logger.debug("OfflineCacheCheckUtil: before query.");
        try {
            cursor = contentResolver.query(
                    ContentUris.TRACKS,
                    new String[]{"trackGuid", "startIndex", "endIndex"}, QueryParam.mylibrary.name() + "=true AND " + BrowserDataFields.COLUMN_NAME_HAS_TRACK_RIGTS + "=true AND " + BrowserDataFields.COLUMN_NAME_SAVED_TRACK + "=true AND " + BrowserDataFields.COLUMN_NAME_DELETED + "=0 AND " + BrowserDataFields.COLUMN_NAME_TRACK_STATUS + "=4000",
                    null,
                    null);
        } catch (SodaRuntimeException e) {
            cursor = null;
            if (e instanceof SodaNoRightsRuntimeException) {
                Logger.debug("Caught SodaNoRightsRuntimeException");
            }
        }
        if (cursor != null) {
            // The provider fills the cursor asynchronously and signals through the observer.
            cursor.registerContentObserver(latchObserver);
            try {
                Logger.debug("OfflineCacheCheckUtil: Waiting for latch.");
                countDownLatch.await();
                Logger.debug("OfflineCacheCheckUtil: before moveToFirst.");
                cursor.moveToFirst();
            } catch (InterruptedException e) {
                Logger.debug("OfflineCacheCheckUtil: interrupted.");
                cursor.close();
                return null;
            } catch (final SodaRuntimeException e) {
                Logger.debug("OfflineCacheCheckUtil: SodaRuntimeException.");
                cursor.close();
                return null;
            } finally {
                cursor.unregisterContentObserver(latchObserver);
            }
        }
        return cursor;
    }
}
