/*
 * Static helpers that query the provider through VigoCursor, one for a single playlist and one for
 * revoked track rights, and copy each matching row into a String[] via getString. Each helper
 * closes the cursor in a finally block.
 */
package com.draratro.snei.mu.middleware.soda.impl.vigo;

import android.database.Cursor;
import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.jni.VigoCursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VigoHelper {

    protected static final String logTag = LogEx.modules.VIGO.name();
    protected static final String className = VigoHelper.class.getSimpleName();


    /**
     * Returns the first library playlist row with the given guid, one string per requested column,
     * or null when no row matches.
     */
    public static String[] getPlaylist(String[] columns, String playListGuid) throws VigoException {

        String[] row = null;
        Cursor cursor = null;

        try {
            Uri uri = Uri.parse("content://com.draratro.snei.mu.middleware.vigo.provider/playlists");
            String selection = "library=? AND playlistGuid=?";

            String[] selectionArgs = {"true", playListGuid};
            cursor = new VigoCursor(uri, columns, selection, selectionArgs, null);
            if (cursor.moveToFirst()) {
                row = new String[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = cursor.getString(i);
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return row;

    }


    /**
     * Collects every row whose revokedDate is later than time, each as a one-element String[]
     * holding the trackGuid. time must not be null because its text forms the selection argument,
     * and no match gives an empty list.
     */
    public static List getRevokedtrackrights(Long time) throws VigoException {

        Cursor cursor = null;

        List trackGuidList = new ArrayList();

        try {
            Uri uri = Uri
                .parse("content://com.draratro.snei.mu.middleware.vigo.provider/customer/revokedtrackrights");

            String selection = "revokedDate > ?";
            String[] selectionArgs = {time.toString()};

            cursor = new VigoCursor(uri, trackGuidColumns, selection, selectionArgs, null);
            if (cursor.moveToFirst()) {

                // A do-while is used because moveToFirst has already placed the cursor on the
                // first row.
                do {
                    String[] row = new String[cursor.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = cursor.getString(i);
                    }

                    trackGuidList.add(row);

                } while (cursor.moveToNext());

            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return trackGuidList;

    }


    public static void print(List table) {

        StringBuilder sb = null;

        for (Iterator iterator = table.iterator(); iterator.hasNext();) {
            // Each element must be a String[], otherwise the cast throws ClassCastException.
            String[] element = (String[])iterator.next();

            sb = new StringBuilder();

            boolean head = true;
            for (int i = 0; i < element.length; i++) {
                if (head) {
                    head = false;
                }
                else {
                    sb.append(",");
                }

                sb.append(element[i]);
            }

            sb.append("\n");

        }
    }

    /**
     * The single projected column used by getRevokedtrackrights, which fixes each returned row at
     * one element.
     */
    protected static final String[] trackGuidColumns = {"trackGuid"};

}
