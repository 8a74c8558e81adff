/*
 * Holds a query result as an in-memory list of string rows and exposes it through the Android
 * cursor interfaces, with a position that starts before the first row. Rows arrive through addRow.
 * The ProcessListener callback onProcessComplete either keeps those rows or, on abort or error,
 * empties the table and stores an exception that most accessors then rethrow.
 * registerContentObserver and onProcessComplete share lock_abort and three flags, so a registered
 * observer gets one onChange whichever of the two runs first. Some column names are not read from
 * the stored cell: in both getString and fillWindow they take their value from the totalCount,
 * startIndex and endIndex fields, from the position, or from a computed value.
 */
package com.draratro.snei.mu.middleware.soda.impl.vigo;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.CrossProcessCursor;
import android.database.CursorWindow;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchService;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessBaseVigo;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessListener;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class VigoCursorWrapper implements CrossProcessCursor, ProcessListener {

    /**
     * The projection passed to the constructor fixes the order and count of columns for
     * getColumnIndex, getColumnName and getValue. It is replaced by an empty array on close or
     * deactivate.
     */
    protected String[] columnNames;

    protected final String logTag = LogEx.modules.CURSOR.name();
    protected final String className = getClass().getSimpleName();

    /**
     * Joins the array with commas and no spaces, so {"a","b"} gives "a,b". A null array gives an
     * empty string, and a null element appears as "null".
     */
    public static String _toString(String[] strings) {

        StringBuilder sb = new StringBuilder();

        if (strings != null) {

            boolean head = true;
            for (int i = 0; i < strings.length; i++) {
                if (head) {
                    head = false;
                }
                else {
                    sb.append(',');
                }

                sb.append(strings[i]);
            }
        }

        return sb.toString();
    }


    public VigoCursorWrapper(Uri uri, String[] projection) {

        this.columnNames = projection;
        this.uri = uri;
    }


    protected Uri uri = null;
    /**
     * -1 means before the first row, and moveToPosition keeps the value between -1 and getCount().
     * getString uses it directly as the row index and as the _id value.
     */
    protected int position = -1;
    /**
     * Holds one String[] per row, indexed by position. onProcessComplete replaces it with a new
     * empty list on abort or error.
     */
    public List<String[]> table = new ArrayList<String[]>();

    /**
     * These three values are returned for the count, startIndex and endIndex columns in place of a
     * stored cell, and they are zeroed on deactivate, abort and error.
     */
    public long totalCount;
    public long startIndex;
    public long endIndex;


    public void clearTable() {
        table.clear();
    }


    protected boolean closed = false;

    @Override
    public void close() {
        // The flag is set before clearing, so isClosed reports true and unregisterContentObserver
        // leaves the observer fields alone from then on.
        closed = true;
        deactivateInternal();
    }


    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {

        String value = getString(columnIndex);
        // A null value leaves the buffer and its sizeCopied unchanged.
        if (value == null) return;
        // Reuses the caller's array when it is long enough and replaces it otherwise; sizeCopied
        // marks how many characters are valid. For example, "abc" copied into a 10-char array
        // writes 3 chars and sets sizeCopied to 3.
        char[] data = buffer.data;
        if (data == null || data.length < value.length()) {
            buffer.data = value.toCharArray();
        } else {
            value.getChars(0, value.length(), data, 0);
        }
        buffer.sizeCopied = value.length();
    }


    @Override
    public void deactivate() {
        deactivateInternal();
    }


    @Override
    public void fillWindow(int position, CursorWindow window) {

        // Nothing is written for a negative start. The second test checks the cursor's current
        // position, not the requested start.
        if (position < 0 || this.position >= getCount()) {
            return;
        }
        // The window reference is held for the whole fill and released in finally, even when a put
        // throws.
        window.acquireReference();
        try {

            int oldPos = this.position;
            // Starts one row before the requested start so the first moveToNext lands on it. Rows
            // are written at absolute positions, which matches setStartPosition.
            this.position = position - 1;
            window.clear();
            window.setStartPosition(position);

            final int columnCount = getColumnCount();
            window.setNumColumns(columnCount);
            Calendar calendar = Calendar.getInstance();
            // The loop ends when the rows run out or when allocRow fails because the window has no
            // room.
            while (moveToNext() && window.allocRow()) {
                for (int i = 0; i < columnCount; i++) {
                    boolean rc;
                    // Uses the same derived columns as getString: count, startIndex and endIndex
                    // come from the fields, and _id is the row's position, so stored cells under
                    // these names are never read.
                    if ("count".equals(getColumnName(i)))
                        rc = window.putLong(getTotalCount(), this.position, i);
                    else if ("startIndex".equals(getColumnName(i)))
                        rc = window.putLong(getStartIndex(), this.position, i);
                    else if ("endIndex".equals(getColumnName(i)))
                        rc = window.putLong(getEndIndex(), this.position, i);
                    else if ("_id".equals(getColumnName(i)))
                        rc = window.putLong(this.position, this.position, i);
                    else {
                        // Stored cells are strings and take the String branch. Other types become
                        // longs or text, and a Date is stored as epoch milliseconds through the
                        // Calendar.
                        Object obj = getValue(i);
                        if (obj != null) {
                            if (obj instanceof String)
                                rc = window.putString((String) obj, this.position, i);
                            else if (obj instanceof Long)
                                rc = window.putLong((Long) obj, this.position, i);
                            else if (obj instanceof Integer)
                                rc = window.putLong((Integer) obj, this.position, i);
                            else if (obj instanceof Date) {
                                calendar.setTime(((Date) obj));
                                rc = window.putLong(calendar.getTimeInMillis(), this.position, i);
                            } else if (obj instanceof Boolean)
                                rc = window.putString(((Boolean) obj).toString(), this.position, i);
                            else {
                                String msg = "Unknown type from getFieldObject. columnIndex=" + columnCount
                                        + ", toString()=" + obj.toString();
                                LogEx.w(logTag, className, msg);
                                // Any other type is logged and stops the fill with an exception,
                                // which reaches the caller after finally releases the window.
                                throw new IllegalArgumentException(msg);
                            }
                        } else {
                            rc = window.putNull(this.position, i);
                        }

                        // When a put returns false, the partly written row is freed and its
                        // remaining columns are skipped.
                        if (!rc) {
                            window.freeLastRow();
                            break;
                        }
                    }
                }
            }
            // Restores the caller's position, so filling a window does not move the cursor.
            this.position = oldPos;
        } catch (IllegalStateException e) {
            // ignored
        } finally {
            window.releaseReference();
        }
        return;
    }

    @Override
    public byte[] getBlob(int columnIndex) {

        // Every cell is held as text, so no byte array can be returned.
        throw new SodaIllegalArgumentRuntimeException(
            "getBlob is not supported in this VigoCursor.");
    }

    @Override
    public int getColumnCount() {
        // After close or deactivate the projection is empty, so this returns 0.
        return columnNames.length;
    }


    @Override
    public int getColumnIndex(String columnName) {
        // A linear search that returns the first exact, case-sensitive match. A null argument or a
        // null entry never matches, which gives -1.
        for (int i = 0; i < columnNames.length; i++) {
            String column = columnNames[i];

            if (column != null && columnName != null) {
                if (column.equals(columnName)) return i;
            }
        }
        return -1;
    }


    @Override
    public int getColumnIndexOrThrow(String columnName) {

        int index = getColumnIndex(columnName);

        if (index < 0) {
            throw new IllegalArgumentException(
                "columnName [" + columnName + "] is not found in this cursor.");
        }

        return index;
    }


    @Override
    public String getColumnName(int columnIndex) {

        String colName;
        try {
            // An out-of-range index returns a descriptive text instead of throwing, so it matches
            // none of the special names checked by getString and fillWindow.
            colName = columnNames[columnIndex];
        } catch (ArrayIndexOutOfBoundsException e) {
            colName = "ArrayIndexOutOfBoundsException. columnIndex=" + columnIndex + ", projection.length="
                + columnNames.length;
        }

        return colName;
    }


    @Override
    public String[] getColumnNames() {
        return columnNames;
    }


    @Override
    public int getCount() {

        // Throws the error stored by onProcessComplete in place of a count. Without an error, the
        // count is the number of rows added and kept.
        if (error != null) {
            throw error;
        }

        if (table == null) {
        }

        return table == null ? 0 : table.size();
    }


    @Override
    public double getDouble(int columnIndex) {

        if (error != null) {
            throw error;
        }

        // Parses the text from getString. Null or empty text gives 0, and text that does not parse
        // gives -1 after a warning, so "abc" reads as -1.
        double result = 0;
        String val = getString(columnIndex);
        if (val != null && val.length() > 0) {
            try {
                result = Double.parseDouble(val);
            } catch (NumberFormatException nfe) {
                LogEx.w(logTag, className, "NumberFormatException. getDouble(columnIndex=" + columnIndex
                    + "). value [" + val + "] in the column " + getColumnName(columnIndex)
                    + " is not numeric value");
                result = -1;
            }
        }
        return result;
    }


    @Override
    public Bundle getExtras() {

        return Bundle.EMPTY;
    }


    @Override
    public float getFloat(int columnIndex) {

        if (error != null) {
            throw error;
        }

        // Follows the same rules as getDouble: "" gives 0 and "1.5" gives 1.5.
        float result = 0;
        String val = getString(columnIndex);
        if (val != null && val.length() > 0) {

            try {
                result = Float.parseFloat(val);
            } catch (NumberFormatException nfe) {
                LogEx.w(logTag, className, "NumberFormatException. getFloat(columnIndex=" + columnIndex
                    + "). value [" + val + "] in the column " + getColumnName(columnIndex)
                    + " is not numeric value");
                result = -1;
            }
        }
        return result;
    }


    @Override
    public int getInt(int columnIndex) {

        if (error != null) {
            throw error;
        }

        // "42" gives 42 and "" gives 0. Both "4.2" and the out-of-range "3000000000" fail parseInt
        // and give -1.
        int result = 0;
        String val = getString(columnIndex);
        if (val != null && val.length() > 0) {

            try {
                result = Integer.parseInt(val);
            } catch (NumberFormatException nfe) {
                LogEx.w(logTag, className, "NumberFormatException. getInt(columnIndex=" + columnIndex
                    + "). value [" + val + "] in the column " + getColumnName(columnIndex)
                    + " is not numeric value");

                result = -1;
            }
        }

        return result;
    }


    @Override
    public long getLong(int columnIndex) {

        if (error != null) {

            throw error;
        }

        long result = 0;
        // Parses the text after getString has applied the derived columns, so durationInSeconds is
        // already in seconds here.
        String val = getString(columnIndex);

        if (val != null && val.length() > 0) {

            try {
                result = Long.parseLong(val);
            } catch (NumberFormatException nfe) {
                LogEx.w(logTag, className, "NumberFormatException. getLong(columnIndex=" + columnIndex
                    + "). value [" + val + "] in the column " + getColumnName(columnIndex)
                    + " is not numeric value");

                result = -1;
            }
        }

        return result;
    }


    @Override
    public int getPosition() {
        return this.position;
    }


    @Override
    public short getShort(int columnIndex) {

        if (this.error != null) {

            throw this.error;
        }

        // A value outside the short range, such as "40000", fails parseShort and gives -1, the
        // same as non-numeric text.
        short result = 0;
        String val = getString(columnIndex);
        if (val != null && val.length() > 0) {

            try {
                result = Short.parseShort(val);
            } catch (NumberFormatException nfe) {
                LogEx.w(logTag, className, "NumberFormatException. getShort(columnIndex=" + columnIndex
                    + "). value [" + val + "] in the column " + getColumnName(columnIndex)
                    + " is not numeric value");
                result = -1;
            }
        }

        return result;
    }


    @Override
    public String getString(int columnIndex) {

        if (this.error != null) {

            throw this.error;
        }

        String ret = null;
        // Derived columns are matched by their projection name before any stored cell is read.
        if ("count".equals(getColumnName(columnIndex))) {
            ret = Long.valueOf(getTotalCount()).toString();
        } else if ("startIndex".equals(getColumnName(columnIndex))) {
            ret = Long.valueOf(getStartIndex()).toString();
        } else if ("endIndex".equals(getColumnName(columnIndex))) {
            ret = Long.valueOf(getEndIndex()).toString();
        } else if ("_id".equals(getColumnName(columnIndex))) {
            ret = String.valueOf(this.position); // rowid of this table is position
        } else if ("prefetchStatus".equals(getColumnName(columnIndex))) {    // calculated column
            // prefetchStatus needs a playlistGuid column in the projection. The row's own
            // prefetchStatus cell must hold an integer, which is passed with the guid to
            // PrefetchService, and a non-integer cell gives the ERROR name.
            int playlistGuidIndex = getColumnIndex("playlistGuid");
            if (playlistGuidIndex < 0) {
                ret = PrefetchUtil.PrefetchStatus.ERROR.name();
            } else {
                // The row is read directly at the current position, so calling this at position -1
                // makes List.get throw.
                String[] playlistRow = table.get(this.position);
                String playlistGuid = playlistRow[playlistGuidIndex];
                try {
                    ret = PrefetchService.getPrefetchStatusColumn(playlistGuid,
                        Integer.parseInt(playlistRow[columnIndex])).name();
                } catch (NumberFormatException e) {
                    ret = PrefetchUtil.PrefetchStatus.ERROR.name();

                    LogEx.w(logTag, className, "Can not overwrite PREFETCH_STATUS. No PLAYLIST_GUID found.");
                }
            }
        } else if ("durationInSeconds".equals(getColumnName(columnIndex))) {
            // Reads the cell as milliseconds and truncates it to whole seconds, so "125999"
            // becomes "125". A non-numeric cell gives the PrefetchStatus ERROR name instead of a
            // number.
            int durationColumnIndex = getColumnIndex("durationInSeconds");
            String[] playlistRow = table.get(this.position);
            String duration = playlistRow[durationColumnIndex];
            try {
                long durationInMilli = Long.parseLong(duration);
                ret = Long.toString(TimeUnit.SECONDS.convert(durationInMilli, TimeUnit.MILLISECONDS));
            } catch (NumberFormatException e) {
                ret = PrefetchUtil.PrefetchStatus.ERROR.name();
                LogEx.w(logTag, className, String.format("NumberFormatException DURATION_IN_SECONDS " +
                    "from VIGO is [%s].", duration));
            }
        } else {
            Object value = getValue(columnIndex);
            // A null cell is reported as an empty string, which the numeric getters then read as
            // 0.
            if (value == null) {
                ret = "";
            } else {
                ret = value.toString();
            }
        }

        return ret;
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return false;
    }


    /* Not supported */
    @Override
    public CursorWindow getWindow() {
        return null;
    }


    @Override
    public boolean isAfterLast() {

        if (this.error != null) {
            throw error;
        }

        // True for an empty table, or when the position is one past the last row, where
        // moveToPosition leaves it after an overshoot.
        return getCount() == 0 || this.position == getCount() ? true : false;
    }


    @Override
    public boolean isBeforeFirst() {

        if (this.error != null) {
            throw error;
        }

        // True for an empty table or at -1, the starting position.
        return getCount() == 0 || this.position == -1 ? true : false;
    }


    @Override
    public boolean isClosed() {
        return closed;
    }


    @Override
    public boolean isFirst() {

        if (this.error != null) {
            throw error;
        }

        // Evaluates to true when the table is empty or the position is 0, and to false otherwise.
        return getCount() != 0 && (this.position != 0 || getCount() <= 0) ? false : true;
    }


    @Override
    public boolean isLast() {

        if (this.error != null) {
            throw error;
        }

        // Also true for an empty table. Otherwise it is true only at getCount()-1, for example
        // position 4 of 5 rows.
        boolean rc = true;
        if (getCount() != 0) {

            int pos = getCount();
            rc = this.position == pos - 1 && pos != 0 ? true : false;
        }

        return rc;
    }


    @Override
    public boolean isNull(int columnIndex) {

        if (this.error != null) {
            throw error;
        }

        // Always false, because null cells read as "" through getString, which matches getType's
        // string-only answer.
        return false;
    }


    @Override
    public boolean move(int offset) {

        if (this.error != null) {
            throw error;
        }

        // Moves relative to the current position through moveToPosition, so an overshoot is
        // clamped. With 5 rows at position 3, move(4) leaves the position at 5 and returns false.
        return getCount() == 0 ? false : moveToPosition(this.position + offset);
    }


    @Override
    public boolean moveToFirst() {

        if (this.error != null) {
            throw error;
        }

        return getCount() != 0 ? moveToPosition(0) : false;
    }


    @Override
    public boolean moveToLast() {

        if (this.error != null) {
            throw error;
        }

        return getCount() == 0 ? false : moveToPosition(getCount() - 1);
    }


    @Override
    public boolean moveToNext() {

        if (this.error != null) {
            throw error;
        }

        // The position is incremented before the call, so moveToPosition sees no change, only
        // range-checks it and does not call onMove. On an empty table the position stays where it
        // was.
        return getCount() == 0 ? false : moveToPosition(++this.position);
    }


    @Override
    public boolean moveToPosition(int position) {

        if (this.error != null) {
            throw error;
        } else {

            boolean rc = true;
            // Moving past the end leaves the position just after the last row, so isAfterLast is
            // true, and returns false.
            if (position >= getCount()) {
                this.position = getCount();
                rc = false;
            } else if (position < 0) {
                this.position = -1;
                rc = false;
            } else if (position != this.position) {
                // If onMove rejects a move, the position resets to -1. A move to the current
                // position returns true without calling onMove.
                if (!onMove(this.position, position)) {
                    this.position = -1;
                    rc = false;
                } else {
                    this.position = position;
                    rc = true;
                }
            }

            return rc;
        }
    }


    @Override
    public boolean moveToPrevious() {

        if (this.error != null) {
            throw error;
        }

        // Decrements first, as moveToNext increments, so from position 0 the position becomes -1
        // and the call returns false.
        return getCount() == 0 ? false : moveToPosition(--this.position);
    }


    @Override
    public boolean onMove(int oldPosition, int newPosition) {

        // Accepts every move. moveToPosition calls it only when the target differs from the
        // current position.
        return true;
    }


    /**
     * This method returns true with nothing to do.
     */
    @Override
    public boolean requery() {
        return true;
    }


    @Override
    public Bundle respond(Bundle extras) {

        return Bundle.EMPTY;
    }

    @Override
    public void setExtras(Bundle extras) {
    }

    @Override
    public int getType(int columnIndex) {

        // every cell is a string (see isNull)
        return FIELD_TYPE_STRING;
    }

    @Override
    public Uri getNotificationUri() {

        return null;
    }


    @Override
    public void registerContentObserver(ContentObserver observer) {

        // If the query has already completed, the observer is notified at once, because
        // onProcessComplete found no observer to notify. isOnChangeNotified limits this to a
        // single onChange for the life of the cursor.
        synchronized (lock_abort) {
            if (observer != null) {
                isRegistered.set(true);
                myObserver = observer;
                if (isQueryCompleted.get() && !isOnChangeNotified.get()) {
                    myObserver.onChange(true);
                    isOnChangeNotified.set(true);
                }
            }
        }
    }


    /* Not supported */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }


    /* Not supported */
    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri) {
    }


    public boolean supportsUpdates() {
        // updateState defaults to 0, so this is true unless something sets it to -1.
        return updateState != -1;
    }


    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        // After close, the observer fields are left as they are.
        if (!closed) {

            synchronized (lock_abort) {
                isRegistered.set(false);
                myObserver = null;
            }
        }
    }


    /* Not supported */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }


    protected long getEndIndex() {

        return this.endIndex;
    }


    protected long getStartIndex() {

        return this.startIndex;
    }


    protected long getTotalCount() {

        return this.totalCount;
    }


    protected Object getValue(int columnIndex) {

        // Checks the column against the projection, then the position against the table size, then
        // the column against the row length, throwing SodaRuntimeException on any failure.
        if (columnIndex >= columnNames.length || columnIndex < 0) {
            throw new SodaRuntimeException("Illegal columnIndex:" + columnIndex + " for column size:"
                + columnNames.length);
        }

        if (table == null) {
            throw new SodaRuntimeException("list is null");
        }

        if (this.position >= table.size()) {
            throw new SodaRuntimeException("Illegal position:" + this.position + " for list size:"
                + table.size());
        }

        String[] list = table.get(this.position);

        if (columnIndex >= list.length || columnIndex < 0) {
            throw new SodaRuntimeException("Illegal columnIndex:" + columnIndex + " for row size:"
                + columnNames.length);
        }

        return list[columnIndex];
    }


    public void addRow(String[] row) {

        // Rows are appended without checking their length. getValue rejects a short row only when
        // a missing column is read.
        table.add(row);
    }


    private void deactivateInternal() {

        // Runs under lock_abort, so an abort cannot interleave with observer registration or
        // completion notification.
        synchronized (lock_abort) {

            if (process != null) {

                // Aborts the attached process and drops the reference, so a second close or
                // deactivate does not abort it again.
                process.abort();
                process = null;
            }

            // Resets the position to 0, not -1, and replaces the projection with an empty array,
            // so getColumnCount then returns 0.
            this.position = 0;
            this.columnNames = null;
            this.columnNames = new String[0];
            table.clear();
            this.startIndex = 0;
            this.endIndex = 0;
            totalCount = 0;
        }
    }


    /**
     * isQueryCompleted is set by onProcessComplete, isRegistered and myObserver are set by
     * register and unregister, and isOnChangeNotified is set once onChange has been delivered and
     * is never cleared.
     */
    private final AtomicBoolean isQueryCompleted = new AtomicBoolean();
    private final AtomicBoolean isRegistered = new AtomicBoolean();
    private final AtomicBoolean isOnChangeNotified = new AtomicBoolean();
    private ContentObserver myObserver = null;

    /**
     * Guards the observer fields and the process reference across register, unregister, deactivate
     * and completion.
     */
    private final Object lock_abort = new Object();
    private ProcessBaseVigo process = null;


    public void addProcessBaseVigo(ProcessBaseVigo process) {

        // Stored without the lock. The process is aborted on the next close or deactivate.
        this.process = process;

        return;
    }


    @Override
    public void onProcessComplete(ProcessListener.ERROR_CODE resultcode, SodaRuntimeException e) {

        if (uri != null) {
            uri.toString();
        }

        // Set before the result is applied, so a later registerContentObserver can deliver the
        // onChange it missed.
        isQueryCompleted.set(true);

        // OK keeps the rows already added. ABORT and ERROR discard the rows, zero the index fields
        // and store e, so accessors throw it; if e is null, they simply see an empty table.
        switch (resultcode) {
            case OK:
                this.error = null;
                break;
            case ABORT:
                table = new ArrayList<String[]>();
                this.startIndex = 0;
                this.endIndex = 0;
                totalCount = 0;
                this.error = e;
                break;
            case ERROR:
                table = new ArrayList<String[]>();
                this.startIndex = 0;
                this.endIndex = 0;
                totalCount = 0;
                this.error = e;
                break;
        }

        synchronized (lock_abort) {
            // Only an observer that is currently registered and not yet notified gets onChange.
            // Otherwise the warning records which condition prevented the call.
            if (myObserver != null && isRegistered.get() && !isOnChangeNotified.get()) {
                LogEx.d(logTag, className, "onProcessComplete call onChange to observer.");
                myObserver.onChange(true);
                isOnChangeNotified.set(true);
            } else {
                LogEx.w(logTag, className, "onProcessComplete no onChange call due to "
                    + "myObserver=" + myObserver
                    + ", isRegistered.get()=" + isRegistered.get()
                    + ", isOnChangeNotified.get()=" + isOnChangeNotified.get());
            }
        }

        return;
    }


    protected int updateState;
    /**
     * Set by onProcessComplete and rethrown by most accessors while it is non-null.
     */
    protected SodaRuntimeException error;
}
