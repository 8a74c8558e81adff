/*
 * Writes playlist rows into the engine's table with VigoCPEditor.insert and reads them back
 * through a VigoCursor built from a projection, selection, selection arguments and sort order. The
 * tests check the filter and sort, and the cursor's position bookkeeping: before-first,
 * after-last, failed moves and requery. tearDown clears VigoRows, so rows inserted by one test
 * never reach another.
 */
package com.draratro.snei.mu.middleware.vigo.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's Java side: a query through VigoCursor over the engine's rows (kept by the libvigo
 * stand-in), with the cursor's own position and after-last bookkeeping.
 */
@RunWith(RobolectricTestRunner.class)
public class VigoCursorTest {

    /**
     * The same URI is used to insert rows and to query them.
     */
    private static final Uri PLAYLISTS = Uri.parse("content://com.draratro.snei.mu.middleware.vigo.provider/playlists");

    @After
    public void tearDown() {
        VigoRows.clear();
    }

    /**
     * Every value, createdDate and library included, is stored as a string.
     */
    private static void playlist(String guid, String created, String library) {
        ContentValues v = new ContentValues();
        v.put("playlistGuid", guid);
        v.put("createdDate", created);
        v.put("library", library);
        VigoCPEditor.insert(PLAYLISTS, v);
    }

    @Test
    public void queriesLibraryPlaylistsInOrder() throws Exception {
        playlist("p2", "200", "true");
        playlist("p1", "100", "true");
        playlist("px", "50", "false");

        // The selection argument "true" filters out px, leaving 2 rows; ascending createdDate puts
        // p1 ("100") before p2 ("200"), although p2 was inserted first.
        VigoCursor cursor = new VigoCursor(PLAYLISTS, new String[] {"playlistGuid", "createdDate"},
                "library=?", new String[] {"true"}, "createdDate ASC");
        try {
            assertEquals(2, cursor.getCount());
            assertTrue(cursor.isBeforeFirst());
            assertTrue(cursor.moveToNext());
            // playlistGuid is first in the projection, so getColumnIndex gives 0, the index used
            // directly two moves later.
            assertEquals("p1", cursor.getString(cursor.getColumnIndex("playlistGuid")));
            assertTrue(cursor.moveToNext());
            assertEquals("p2", cursor.getString(0));
            assertFalse(cursor.moveToNext());
            assertTrue(cursor.isAfterLast());
        } finally {
            cursor.close();
        }
    }

    /** A move that finds no row reports false, and a requery puts the cursor back before the first row. */
    @Test
    public void failedMovesReportFalseAndRequeryStartsBeforeTheFirstRow() throws Exception {
        playlist("p2", "200", "true");
        playlist("p1", "100", "true");

        VigoCursor cursor = new VigoCursor(PLAYLISTS, new String[] {"playlistGuid"}, "library=?",
                new String[] {"true"}, "createdDate ASC");
        try {
            // Trace over 2 rows: moveToLast lands on index 1 (p2), moveToPrevious on index 0 (p1),
            // and a second moveToPrevious fails and leaves the cursor before the first row.
            assertTrue(cursor.moveToLast());
            assertTrue(cursor.moveToPrevious());
            assertEquals("p1", cursor.getString(0));
            assertFalse(cursor.moveToPrevious());
            assertTrue(cursor.isBeforeFirst());
            // Position -1 and position 3, past the last index 1, both report false; the move to 3
            // leaves the cursor after the last row.
            assertFalse(cursor.moveToPosition(-1));
            assertFalse(cursor.moveToPosition(3));
            assertTrue(cursor.isAfterLast());

            // After a requery the position is reset: before the first row, with the after-last
            // flag cleared, so moveToNext reaches p1 again.
            assertTrue(cursor.requery());
            assertTrue(cursor.isBeforeFirst());
            assertFalse(cursor.isAfterLast());
            assertTrue(cursor.moveToNext());
            assertEquals("p1", cursor.getString(0));
        } finally {
            cursor.close();
        }
    }

    @Test
    public void emptyResultLeavesCursorAfterLast() throws Exception {
        // A null sort order is accepted here; with no rows inserted, the count is 0.
        VigoCursor cursor = new VigoCursor(PLAYLISTS, new String[] {"playlistGuid"}, "library=?",
                new String[] {"true"}, null);
        try {
            assertEquals(0, cursor.getCount());
            // On an empty result moveToFirst fails, and the cursor reports after-last.
            assertFalse(cursor.moveToFirst());
            assertTrue(cursor.isAfterLast());
        } finally {
            cursor.close();
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullProjectionIsRejected() throws Exception {
        // Only the projection being null is required for the IllegalArgumentException that the
        // test expects from the constructor.
        new VigoCursor(PLAYLISTS, null, null, null, null);
    }
}
