/*
 * Carries the arguments of a content query (a URI string, projection, selection, selection
 * arguments and sort order) together with a numeric cursor id, and exposes Cursor-style navigation
 * and column reads as native methods. The query arguments are fixed at construction and only read
 * back through getters. The cursor id starts at 0 and changes only through setCursorId. The
 * Cursor-style methods that are not native throw UnsupportedOperationException, so callers can
 * rely only on the native subset.
 */
package com.draratro.snei.mu.middleware.vigo.jni;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.DataSetObserver;
import android.net.Uri;

public class VigoCursorInterface {
    /**
     * Stays 0 until setCursorId stores a value; nothing else in this class writes it.
     */
    private long mCursorId = 0;

    private String mUri;
    private String[] mProjection;
    private String mSelection;
    private String[] mSelectionArgs;
    private String mSortOrder;

    /**
     * Stores each argument exactly as given, so the arrays are shared with the caller and later
     * changes to them show through getProjection and getSelectionArgs; null arguments are kept as
     * null.
     */
    public VigoCursorInterface(final String uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        mUri = uri;
        mProjection = projection;
        mSelection = selection;
        mSelectionArgs = selectionArgs;
        mSortOrder = sortOrder;
    }

    /**
     * Navigation and reads run in native code; nothing on the Java side checks the cursor id, the
     * position or a column index before these calls.
     */
    public native int getColumnCount();
    public native int getCount();
    public native int getPosition();

    public native void close();
    public native int getColumnIndex(final String s);
    public native int getColumnIndexOrThrow(final String s);
    public native String[] getColumnNames();
    public native String getString(final int i);
    public native int getInt(final int i);
    public native boolean getWantsAllOnMoveCalls();
    public native boolean isEmpty();
    public native boolean isFirst();
    public native boolean isLast();
    public native boolean requery();
    public native boolean move(final int i);
    public native boolean moveToFirst();
    public native boolean moveToLast();
    public native boolean moveToPosition(final int i);
    public native void registerContentObserver(final ContentObserver contentObserver);
    public native boolean isNull(final int i);
    public native long getLong(final int i);
    public native String getColumnName(final int i);

    public long getCursorId() {
        return mCursorId;
    }

    public void setCursorId(final long cursorId) {
        mCursorId = cursorId;
    }

    public String getUri() {
        return mUri;
    }

    public String[] getProjection() {
        return mProjection;
    }

    public String getSelection() {
        return mSelection;
    }

    public String[] getSelectionArgs() {
        return mSelectionArgs;
    }

    public String getSortOrder() {
        return mSortOrder;
    }

    /**
     * Only String, int and long columns have native reads; double, float, short and blob reads
     * throw on every call, whatever the index.
     */
    public double getDouble(final int integer) {
        throw new UnsupportedOperationException("getDouble() not implemented");
    }

    public float getFloat(final int integer) {
        throw new UnsupportedOperationException("getFloat() not implemented");
    }

    public short getShort(final int integer) {
        throw new UnsupportedOperationException("getShort() not implemented");
    }

    /**
     * Throws on every call; close is the native way to end use of the cursor.
     */
    public void deactivate() {
        throw new UnsupportedOperationException("deactivate() not implemented");
    }

    public void copyStringToBuffer(final int integer, final CharArrayBuffer charArrayBuffer) {
        throw new UnsupportedOperationException("copyStringToBuffer() not implemented");
    }

    public void registerDataSetObserver(final DataSetObserver dataSetObserver) {
        throw new UnsupportedOperationException("registerDataSetObserver() not implemented");
    }

    public void setNotificationUri(final ContentResolver cr, final Uri notificationUri) {
        throw new UnsupportedOperationException("setNotificationUri() not implemented");
    }

    /**
     * Only ContentObserver registration is native; unregistering it throws, as do both
     * DataSetObserver methods.
     */
    public void unregisterContentObserver(final ContentObserver contentObserver) {
        throw new UnsupportedOperationException("unregisterContentObserver() not implemented");
    }

    public void unregisterDataSetObserver(final DataSetObserver dataSetObserver) {
        throw new UnsupportedOperationException("unregisterDataSetObserver() not implemented");
    }

    public byte[] getBlob(final int columnIndex) {
        throw new UnsupportedOperationException("getBlob() not implemented");
    }

}
