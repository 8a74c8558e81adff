/*
 * Wraps a native query result as an Android CrossProcessCursor. The constructor runs the native
 * query and keeps the returned VigoCursorInterface, and most calls forward to it. The class also
 * keeps its own position, after-last flag, cached row count and column-index cache, which the move
 * methods and requery update. fillWindow copies rows into a CursorWindow as strings or nulls.
 * close must be called before the object is finalized.
 */
package com.draratro.snei.mu.middleware.vigo.jni;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.CrossProcessCursor;
import android.database.CursorWindow;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.draratro.snei.mu.middleware.vigo.exception.VigoException;

import java.util.HashMap;
import java.util.Map;

public class VigoCursor implements CrossProcessCursor
{
    private static final String TAG = "VigoCursor";
    /**
     * Serves both as the number of extra rows fillWindow copies after the first and as an offset
     * added to its start position; at 0, fillWindow copies exactly one row, starting at the
     * requested position.
     */
    private static final int ITERATEMAX = 0;

    /**
     * A raw map from column name to Integer index, filled lazily by the two getColumnIndex
     * methods; only non-negative indexes are stored, so an unknown name is asked of the native
     * cursor again on each call.
     */
    private Map mColumnToIndexMap;

    /**
     * The native-backed cursor that does the real row access; it is set once in the constructor
     * and is not null once the constructor returns.
     */
    private VigoCursorInterface mCursor;

    /**
     * Holds the observers registered through registerDataSetObserver; requery notifies them after
     * each native requery.
     */
    DataSetObservable dataSetObservable = new DataSetObservable();

    /** Result of a native query, created by the native layer. */
    static class VigoQueryResponse
    {
        public VigoCursorInterface cursorInterface;
        /**
         * A negative value makes the constructor throw with errorString; zero or positive values
         * are accepted.
         */
        public int errorCode;
        public String errorString;

        public VigoQueryResponse(VigoCursorInterface cursorInterface, int errorCode, String errorString)
        {
            this.cursorInterface = cursorInterface;
            this.errorCode = errorCode;
            this.errorString = errorString;
        }
    }

    /**
     * The uri is passed as its string form; the other arguments go to native code as given.
     */
    private native static VigoQueryResponse VigoQuery(String uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) throws VigoException;

    /**
     * Failures here surface as unchecked IllegalArgumentException, while VigoException can come
     * only from the native query; the column cache is created only after every check passes.
     */
    public VigoCursor(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
            throws VigoException
    {
        // Only null is rejected here; an empty array is passed on to the native query.
        if (projection == null)
            throw new IllegalArgumentException("Null or empty projection sent");

        String uriStr = uri.toString();
        VigoQueryResponse response = VigoQuery(uriStr, projection, selection, selectionArgs, sortOrder);
        if (response == null)
        {
            Log.w(TAG, "Could not perform the query");
            throw new IllegalArgumentException("Could not perform the query:" + uriStr);
        }

        // This is checked before cursorInterface, so an error response throws even if it also
        // carries a cursor; for example code -3 with text "bad" gives the message "-3 bad".
        if (response.errorCode < 0)
        {
            throw new IllegalArgumentException(String.valueOf(response.errorCode) + " " + response.errorString);
        }

        mCursor = response.cursorInterface;
        if (mCursor == null)
        {
            Log.w(TAG, "Could not perform the query");
            throw new IllegalArgumentException("Could not perform the query:" + uriStr);
        }

        mColumnToIndexMap = new HashMap();
    }

    @Override
    public void close()
    {
        // The mClosed guard makes repeated close calls reach the native cursor only once, and
        // finalize reads the same flag.
        if (!mClosed)
        {
            mCursor.close();
            mClosed = true;
        }
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer)
    {
        mCursor.copyStringToBuffer(columnIndex, buffer);
    }

    @Override
    public void deactivate()
    {
        mCursor.deactivate();
    }

    @Override
    public Bundle getExtras()
    {
        /* Not Supported */
        return null;
    }

    @Override
    public void setExtras(Bundle extras)
    {
        /* Not Supported */
    }

    @Override
    public Bundle respond(Bundle extras)
    {
        /* Not Supported */
        return null;
    }

    @Override
    public boolean getWantsAllOnMoveCalls()
    {
        return mCursor.getWantsAllOnMoveCalls();
    }

    @Override
    public byte[] getBlob(int columnIndex)
    {
        return mCursor.getBlob(columnIndex);
    }

    @Override
    public int getColumnCount()
    {
        return mCursor.getColumnCount();
    }

    @Override
    public int getColumnIndex(String columnName)
    {
        // On a cache miss the native index is fetched; a missing column returns whatever native
        // reports, such as -1, and that value is never cached.
        Integer colIndex = (Integer) mColumnToIndexMap.get(columnName);
        if (colIndex == null)
        {
            colIndex = mCursor.getColumnIndex(columnName);
            if (colIndex >= 0)
            {
                mColumnToIndexMap.put(columnName, colIndex);
            }
        }
        return colIndex;
    }

    @Override
    public int getColumnIndexOrThrow(String columnName)
    {
        // The native call is expected to throw for an unknown name; the non-negative check still
        // keeps bad values out of the shared cache.
        Integer colIndex = (Integer) mColumnToIndexMap.get(columnName);
        if (colIndex == null)
        {
            colIndex = mCursor.getColumnIndexOrThrow(columnName);
            if (colIndex >= 0)
            {
                mColumnToIndexMap.put(columnName, colIndex);
            }
        }
        return colIndex;
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return mCursor.getColumnName(columnIndex);
    }

    @Override
    public String[] getColumnNames()
    {
        return mCursor.getColumnNames();
    }

    /**
     * A value of -1 means the count has not been fetched yet; requery resets it to this.
     */
    private int mCachedCount = -1;

    @Override
    public int getCount()
    {
        // Only the first call reaches native code, so later changes in the row count are seen only
        // after requery clears the cache.
        if (mCachedCount == -1)
        {
            mCachedCount = mCursor.getCount();
        }
        return mCachedCount;
    }

    /**
     * Returns the same observable that requery notifies and the register and unregister methods
     * change.
     */
    protected DataSetObservable getDataSetObservable()
    {
        return dataSetObservable;
    }

    @Override
    public double getDouble(int columnIndex)
    {
        return mCursor.getDouble(columnIndex);
    }

    @Override
    public float getFloat(int columnIndex)
    {
        return mCursor.getFloat(columnIndex);
    }

    @Override
    public int getInt(int columnIndex)
    {
        return mCursor.getInt(columnIndex);
    }

    @Override
    public long getLong(int columnIndex)
    {
        return mCursor.getLong(columnIndex);
    }

    /**
     * A value of -1 means before the first row; getPosition reports this field rather than asking
     * the native cursor.
     */
    protected int mPos = -1;

    @Override
    public int getPosition()
    {
        return mPos;
    }

    @Override
    public short getShort(int columnIndex)
    {
        return mCursor.getShort(columnIndex);
    }

    @Override
    public String getString(int columnIndex)
    {
        return mCursor.getString(columnIndex);
    }

    @Override
    public int getType(int columnIndex)
    {
        // Values come from the native cursor as strings, as fillWindow copies them.
        return mCursor.isNull(columnIndex) ? FIELD_TYPE_NULL : FIELD_TYPE_STRING;
    }

    @Override
    public boolean isAfterLast()
    {
        // Reports the flag kept by move, moveToPosition and moveToFirst, not a value read from
        // native code.
        return mIsAfterLast;
    }

    @Override
    public boolean isBeforeFirst()
    {
        // True only while mPos is -1, which happens after construction, after requery, or after a
        // failed backward move from row 0.
        return mPos == -1;
    }

    /**
     * Set only by close; close, unregisterContentObserver and finalize check it.
     */
    protected boolean mClosed = false;

    @Override
    public boolean isClosed()
    {
        return mClosed;
    }

    @Override
    public boolean isFirst()
    {
        return mPos == 0;
    }

    @Override
    public boolean isLast()
    {
        return mCursor.isLast();
    }

    @Override
    public boolean isNull(int columnIndex)
    {
        return mCursor.isNull(columnIndex);
    }

    /**
     * True after a forward move or moveToPosition that fails, or after moveToFirst on an empty
     * result; requery and any successful move clear it.
     */
    protected boolean mIsAfterLast = false;

    @Override
    public boolean move(int offset)
    {
        // An offset of 0 returns true without touching the native cursor or any local state.
        boolean retval = true;

        if (offset != 0)
        {
            retval = mCursor.move(offset);
            // The position is copied from native code after every non-zero move, whether it
            // succeeded or not, and is then adjusted below on failure.
            mPos = mCursor.getPosition();
            mIsAfterLast = false;
            if (!retval)
            {
                // A failed backward move that leaves native at row 0 is mapped to before-first; a
                // failed backward move elsewhere keeps the native position with no after-last
                // flag.
                if ((mPos == 0) && (offset < 0))
                {
                    mPos = -1;
                }
                else if (offset > 0)
                {
                    // Past the end: if five rows exist and native still reports 4 after move(1)
                    // fails, mPos becomes 5 and isAfterLast becomes true.
                    mPos++;
                    mIsAfterLast = true;
                }
            }
        }

        return retval;
    }

    @Override
    public boolean moveToFirst()
    {
        // On failure, such as an empty result, mPos is left unchanged and only the after-last flag
        // is set.
        boolean retval = mCursor.moveToFirst();
        if (retval)
        {
            mPos = 0;
        }
        mIsAfterLast = !retval;
        return retval;
    }

    @Override
    public boolean moveToLast()
    {
        // A failed move to the last row leaves both mPos and mIsAfterLast as they were.
        boolean retval = mCursor.moveToLast();
        if (retval)
        {
            mPos = mCursor.getPosition();
            mIsAfterLast = false;
        }
        return retval;
    }

    @Override
    public boolean moveToNext()
    {
        // Goes through move, so it shares its position and after-last bookkeeping.
        return move(1);
    }

    @Override
    public boolean moveToPosition(int position)
    {
        boolean retval = true;

        // Uses the same bookkeeping as move. A target of 0 or less that fails at row 0 leaves mPos
        // at -1.
        retval = mCursor.moveToPosition(position);
        mPos = mCursor.getPosition();
        mIsAfterLast = false;
        // A failed target above 0 sets after-last and puts mPos one past the native position; for
        // example, moveToPosition(10) on five rows with native at 4 gives mPos 5.
        if (!retval)
        {
            if ((mPos == 0) && (position <= 0))
            {
                mPos = -1;
            }
            else if (position > 0)
            {
                mPos++;
                mIsAfterLast = true;
            }
        }

        return retval;
    }

    @Override
    public boolean moveToPrevious()
    {
        return move(-1);
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition)
    {
        // Always true; none of this class's move methods call it.
        return true;
    }

    @Override
    public void registerContentObserver(ContentObserver observer)
    {
        mCursor.registerContentObserver(observer);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer)
    {
        // The observer is registered twice, once locally so requery can notify it, and once on the
        // native cursor.
        dataSetObservable.registerObserver(observer);
        mCursor.registerDataSetObserver(observer);
    }

    @Override
    public boolean requery()
    {
        boolean retval = true;
        // Position, after-last flag and cached count are reset before the native requery, so the
        // next getCount fetches a fresh count; the column cache is kept.
        mPos = -1;
        mIsAfterLast = false;
        mCachedCount = -1;
        retval = mCursor.requery();
        // Local observers are notified whether or not the native requery succeeded.
        dataSetObservable.notifyChanged();
        return retval;
    }

    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri)
    {
        mCursor.setNotificationUri(cr, uri);
    }

    @Override
    public Uri getNotificationUri()
    {
        /* Not Supported */
        return null;
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer)
    {
        // After close this does nothing, so observers are not removed from a closed native cursor.
        if (!mClosed)
            mCursor.unregisterContentObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        dataSetObservable.unregisterObserver(observer);
        mCursor.unregisterDataSetObserver(observer);
    }

    @Override
    public void fillWindow(int position, CursorWindow window)
    {
        // A negative position, or one past getCount, returns without touching the window; position
        // equal to the count passes this check but then fails at moveToPosition.
        if ((position < 0) || (position > getCount()))
        {
            return;
        }
        // This is paired with releaseReference in finally, so every exit path, including early
        // returns, releases the window.
        window.acquireReference();
        try
        {
            int numColumns = 0;
            window.clear();
            numColumns = getColumnCount();
            Log.i(TAG, "column num:" + numColumns);
            // number of further rows to copy after the first one
            int maxRows = ITERATEMAX;
            String value = null;
            window.setNumColumns(numColumns);
            // Addition binds tighter than the comparison, so a negative sum is clamped to 0;
            // because position is already at least 0 and ITERATEMAX is 0, startPos equals
            // position.
            int startPos = ITERATEMAX + position < 0 ? 0 : ITERATEMAX + position;
            window.setStartPosition(startPos);
            // This moves this cursor itself, so after fillWindow callers see the position and
            // after-last state left by the copy.
            if (!moveToPosition(startPos))
            {
                return;
            }
            // Each allocated row is filled column by column; a null field becomes putNull, and
            // every other field is copied as a string.
            while (window.allocRow())
            {
                for (int columnPos = 0; columnPos < numColumns; columnPos++)
                {
                    if ((value = getString(columnPos)) != null)
                    {
                        Log.i(TAG, "pos: " + startPos + " columnNum: " + columnPos + " field:" + value);
                        // CursorWindow takes the absolute row and subtracts its start position, so
                        // the first row copied lands in window slot 0.
                        if (!window.putString(value, startPos, columnPos))
                        {
                            Log.i(TAG, "put failed");
                            // Dropping the partly filled row keeps only complete rows in the
                            // window before giving up.
                            window.freeLastRow();
                            return;
                        }
                    }
                    else
                    {
                        if (!window.putNull(startPos, columnPos))
                        {
                            Log.i(TAG, "put null failed");
                            window.freeLastRow();
                            return;
                        }
                    }
                }
                // Because maxRows starts at 0, the && short-circuits and moveToNext is never
                // called; for example, fillWindow(3, w) on ten rows fills only row 3 and leaves
                // the cursor at 3.
                if (maxRows > 0 && moveToNext())
                {
                    startPos++;
                    maxRows--;
                }
                else
                {
                    return;
                }
            }
        }
        catch (IllegalStateException e)
        {
            // Window errors surface as IllegalStateException and are only logged here, so the
            // window may hold fewer rows than requested.
            Log.i(TAG, e.toString());
        }
        finally
        {
            window.releaseReference();
        }
    }

    @Override
    public CursorWindow getWindow()
    {
        // No window is kept, so callers must get data through fillWindow or the getters.
        return null;
    }

    @Override
    protected void finalize() throws Throwable
    {
        // An unclosed cursor has its native cursor closed and an error logged before the throw;
        // super.finalize runs only for cursors that were already closed.
        if (!mClosed)
        {
            Log.e(TAG, "Vigo cursor is not closed explicitly!");
            mCursor.close();
            throw new IllegalStateException("Vigo cursor is not closed explicitly!");
        }
        super.finalize();
    }

}
