// Stand-in for the registration provider of the watch host application (not rebuilt here): it lists the displays of
// the accessories a test gives it and keeps the registrations extensions insert. Authority: the host's package name
// + ".registration" (see the extension util's registration adapter c.g); register it under Robolectric with
// Robolectric.setupContentProvider(WatchHostProvider.class, WatchHost.authority(hostPackageName)).
package stubs.watchhost;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class WatchHostProvider extends ContentProvider {

    static final List<Object[]> displays = new ArrayList<Object[]>();

    static final List<ContentValues> extensions = new ArrayList<ContentValues>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"displays".equals(uri.getLastPathSegment())) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] { "device_id", "width", "height" });
        synchronized (displays) {
            for (Object[] row : displays) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!"extensions".equals(uri.getLastPathSegment())) {
            return null;
        }
        synchronized (extensions) {
            extensions.add(new ContentValues(values));
            return Uri.withAppendedPath(uri, Integer.toString(extensions.size()));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
