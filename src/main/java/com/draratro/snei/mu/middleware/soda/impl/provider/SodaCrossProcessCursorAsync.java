/*
 * Presents the rows of an asynchronous query held in a ProcessBase as an Android
 * CrossProcessCursor. The constructor registers the cursor as the query's listener, and
 * onProcessComplete later either copies the result list, range indexes and total count from the
 * query, or empties the cursor and keeps the error to rethrow. A ContentObserver registered before
 * or after completion gets at most one onChange call. Column values are read by reflection from
 * each row object in getFieldObject, while count, startIndex, endIndex and _id come from cursor
 * state. close and deactivate abort the query and reset everything under lock_abort.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.CrossProcessCursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.CursorWindow;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniArtist;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCharacterIndex;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerArtist;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerChannel;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerPlaylist;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerRelease;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrack;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniRelease;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniStory;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniStory.OmniStoryText;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrack;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessBase;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessListener;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessListener.ERROR_CODE;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Until onProcessComplete runs, list is null and getCount returns 0, so a client sees an empty
 * cursor until its observer gets onChange.
 */
public class SodaCrossProcessCursorAsync implements CrossProcessCursor, ProcessListener {
    protected final String TAGM = modules.CONTENT_PROVIDER.name();
    protected final String TAGC = getClass().getSimpleName();
    /**
     * -1 means before the first row and getCount() means after the last; moveToPosition clamps to
     * these two values.
     */
    protected int position = -1;
    /**
     * Set only by onProcessComplete on ERROR and cleared on OK; most accessors rethrow it before
     * reading any data.
     */
    protected SodaRuntimeException exception;
    protected List list = null;
    /**
     * startIndex, endIndex and totalCount are copied from the query and are the same for every
     * row; totalCount comes from the query's getCount and is not derived from list.size().
     */
    protected long startIndex = 0;
    protected long endIndex = 0;
    protected long totalCount = 0;
    /**
     * Set only by close; once set, unregisterContentObserver does nothing.
     */
    protected boolean mClosed = false;
    /**
     * Completion, registration and notification state are kept in atomic flags, and the observer
     * in a volatile field, since onProcessComplete is not synchronized on lock_abort.
     */
    private AtomicBoolean isQueryCompleted = new AtomicBoolean();
    private AtomicBoolean isRegistered = new AtomicBoolean();
    private AtomicBoolean isOnChangeNotified = new AtomicBoolean();
    private volatile ContentObserver myObserver = null;
    /**
     * Serialises deactivateInternal, registerContentObserver and unregisterContentObserver against
     * each other.
     */
    private Object lock_abort = new Object();
    /**
     * Set to null after completion or deactivation, so a later deactivate does not abort a query
     * again.
     */
    private ProcessBase queryBase = null;
    private Uri uri =null;

    /**
     * The listener is added after the fields are set, so a completion callback that runs during
     * addProcessListener already finds queryBase and projection.
     */
    public SodaCrossProcessCursorAsync(ProcessBase queryBase, String [] projection, Uri uri, Context context) {
        this.queryBase = queryBase;
        this.projection = projection;
        this.uri = uri;
        queryBase.addProcessListener(this);
    }

    protected int mRowIdColumnIndex;
    protected HashMap mUpdatedRows;
    protected String[] projection=null;

    /**
     * With count 3, positions 0 to 2 pass, while -1 (before first) and 3 (after last) throw.
     */
    protected void checkPosition() {
        if (-1 == position || getCount() == position) {
            throw new CursorIndexOutOfBoundsException(position, getCount());
        }
    }

    /**
     * Sets the closed flag first, then does the same abort and reset as deactivate.
     */
    public void close() {
        mClosed = true;
        deactivateInternal();
    }

    /**
     * The buffer's array is reused when it is long enough and replaced otherwise; sizeCopied is
     * the string length. When getString returns null the buffer is left untouched.
     */
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        String result = getString(columnIndex);
        if (result != null) {
            char[] data = buffer.data;
            if (data != null && data.length >= result.length()) {
                result.getChars(0, result.length(), data, 0);
            } else {
                buffer.data = result.toCharArray();
            }
            buffer.sizeCopied = result.length();
        }
    }

    public void deactivate() {
        deactivateInternal();
    }

    /**
     * Aborts a pending query and leaves an empty cursor: the empty projection gives 0 columns and
     * the empty list gives count 0, so isAfterLast and isBeforeFirst both report true although
     * position is set to 0.
     */
    public void deactivateInternal() {
        synchronized(lock_abort) {
            if (null != queryBase) {
                if (null != queryBase) {
                    queryBase.abort();
                }
            }
            position = 0;
            projection = new String[] {};
            list  = new ArrayList();
            startIndex = 0;
            endIndex = 0;
            totalCount = 0;
            queryBase = null;
            uri =null;
        }
    }

    /**
     * Walks rows with moveToNext, so position is moved for the fill and restored afterwards. It
     * starts at startPos - 1 so the first step lands on startPos: with startPos 2 and count 5,
     * rows 2, 3 and 4 are written, then moveToNext sets position 5 and returns false.
     */
    public void fillWindow(int startPos, CursorWindow window) {

        // This guard tests the cursor's current position against the count, not startPos.
        if (startPos < 0 || position >= getCount()) {
            return;
        }

        // The reference taken here is released in the finally block whatever happens during the
        // fill.
        window.acquireReference();
        try {
            int oldpos = position;
            position = startPos - 1;
            window.clear();
            window.setStartPosition(startPos);
            int columnNum = getColumnCount();
            window.setNumColumns(columnNum);

            Calendar mCalendar = Calendar.getInstance();

            // moveToNext runs before allocRow, so position has already advanced when the window
            // reports it is full.
            while (moveToNext() && window.allocRow()) {
                for (int i = 0; i < columnNum; i++) {
                    // The four synthetic columns are filled from cursor state exactly as getString
                    // reports them; _id is the row position.
                    if ("count".equals(getColumnName(i))) {
                        window.putLong(getTotalCount(), position, i);
                    } else if ("startIndex".equals(getColumnName(i))) {
                        window.putLong(getStartIndex(), position, i);
                    } else if ("endIndex".equals(getColumnName(i))) {
                        window.putLong(getEndIndex(), position, i);
                    } else if ("_id".equals(getColumnName(i))) {
                        window.putLong(position, position, i);
                    } else {
                        boolean putResult = true;
                        Object field = getFieldObject(i);

                        if (field != null) {
                            if (field instanceof String) {
                                putResult = window.putString((String)field, position, i);
                            } else if (field instanceof Long) {
                                putResult = window.putLong((Long)field, position, i);
                            } else if (field instanceof Integer) {
                                // Integers are widened to long, since a window stores all integer
                                // values as long.
                                putResult = window.putLong(((Integer)field).longValue(), position, i);
                            } else if (field instanceof Date) {
                                // Dates are stored as epoch milliseconds, the same number
                                // getString gives as text.
                                mCalendar.setTime((Date) field);
                                putResult = window.putLong(mCalendar.getTimeInMillis(), position, i);
                            } else if (field instanceof Boolean) {
                                // Booleans go in as the text "true" or "false", matching
                                // getString.
                                putResult = window.putString(((Boolean)field).toString(), position, i);
                            } else {
                                // Any other type, such as byte[], throws IllegalArgumentException,
                                // which is not caught below; only the finally block runs, so
                                // position is not restored.
                                String err = "Unknown type from getFieldObject. columnIndex=" + i + ", toString()=" + field.toString();
                                LogEx.w(TAGM, TAGC, err);
                                throw new IllegalArgumentException(err);
                            }

                            // On a failed put the partly written row is freed; break leaves only
                            // the column loop, and the row loop then goes on to the next row.
                            if (!putResult) {
                                window.freeLastRow();
                                break;
                            }
                        } else {
                            if (!window.putNull(position, i)) {
                                window.freeLastRow();
                                break;
                            }
                        }
                    }
                } // for column
            } // while row
            // Reached only on normal exit; an IllegalStateException from the window is caught
            // without rethrow and skips this restore.
            position = oldpos;
        } catch (IllegalStateException e) {
        } finally {
            window.releaseReference();
        }

    }

    /**
     * Returns the field only when it is a byte[]; any other value type, or a null field, gives
     * null.
     */
    public byte[] getBlob(int columnIndex) {
        if (null != exception) {
            throw exception;
        }
        byte[] result = null;
        Object field = getFieldObject(columnIndex);
        if (null != field) {
            if (field instanceof byte[]) {
                result = (byte[])field;
            }
        }
        return result;
    }

    /**
     * Equals the projection length, which is 0 after deactivate or close.
     */
    public int getColumnCount() {
        return projection.length;
    }

    /**
     * Linear search for the first exact, case-sensitive match; null entries and a null columnName
     * never match, giving -1.
     */
    public int getColumnIndex(String columnName) {
        int result = -1;

        for(int i=0; i<projection.length; i++) {
            String protectionName = projection[i];
            if (null != protectionName) {
                if (null != columnName) {
                    if (protectionName.equals(columnName)) {
                        result = i;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public int getColumnIndexOrThrow(String columnName) {
        int result = -1;
        result = getColumnIndex(columnName);
        if (result < 0) {
            throw new IllegalArgumentException("columnName [" + columnName + "] is not found in this cursor.");
        }
        return result;
    }

    /**
     * An out-of-range index yields a message string instead of throwing, so name comparisons in
     * getString and fillWindow simply fail to match; getFieldObject checks the range itself before
     * relying on the name.
     */
    public String getColumnName(int columnIndex) {
        String result = null;
            try {
            result = projection[columnIndex];
            } catch (ArrayIndexOutOfBoundsException e) {
            result = "ArrayIndexOutOfBoundsException. columnIndex=" + columnIndex + ", projection.length=" +projection.length;

            }
        return result;
    }

    /**
     * Returns the projection array itself, not a copy.
     */
    public String[] getColumnNames() {
        return projection;
    }

    /**
     * The number of rows in the list, 0 before completion and after deactivate; a stored error is
     * rethrown instead.
     */
    public int getCount() {
        if (null != exception) {
            throw exception;
        }
        if(list == null ){
        }
        return (null == list)?0:list.size();
    }

    protected DataSetObservable getDataSetObservable() {
        return null;
    }

    /**
     * Parses the text from getString. A null field gives "" and so 0, and text that does not parse
     * gives -1 after a warning: "3.5" gives 3.5, "abc" gives -1.
     */
    public double getDouble(int columnIndex) {
        if (null != exception) {
            throw exception;
        }
        double ret = 0;
        String value = getString(columnIndex);
        if (null != value) {
            if(value.length() > 0) {
                try {
                    ret = Double.parseDouble(value);
                } catch (NumberFormatException nfe) {
                    LogEx.w(TAGM, TAGC, "NumberFormatException. getDouble(columnIndex=" + columnIndex + "). value [" + value + "] in the column " +
                    getColumnName(columnIndex) + " is not numeric value");
                    ret = -1;
                }
            }
        }
        return ret;
    }

    protected long getEndIndex() {
        return endIndex;
    }

    /**
     * Always the empty Bundle; setExtras below discards what it is given.
     */
    public Bundle getExtras() {
        return Bundle.EMPTY;
    }

    public void setExtras(Bundle extras) {
    }

    /**
     * Maps the current row and column to a value by reading a declared field whose name matches
     * the column, after unwrapping customer wrapper rows and renaming alias columns. A position of
     * -1 passes the checks below and reaches list.get unchanged.
     */
    protected Object getFieldObject(int columnIndex) {

        Object value = null;
        if (columnIndex >= projection.length || columnIndex < 0) {
            throw new SodaRuntimeException("Illegal columnIndex:" + columnIndex + " for column size:" + projection.length);
        }
        if(list == null){
            throw new SodaRuntimeException("list is null");
        }
        if (position >= list.size()) {
            throw new SodaRuntimeException("Illegal position:" + position + " for list size:" + list.size());
        }
        Object data = list.get(position);

        // May be rewritten below when a column is an alias for a field with another name.
        String columnName = getColumnName(columnIndex);

        // For these two columns of a plain track, value stays null, so getString gives "" and
        // getType gives FIELD_TYPE_NULL.
        if (data instanceof OmniTrack && ("favourite".equals(columnName) || "library".equals(columnName))) {
        } else {
            // trackCount and releaseCount come from the wrapper itself, allReleaseCount reads the
            // wrapped artist's releaseCount, and every other column comes from the wrapped artist.
            if (data instanceof OmniCustomerArtist) {
                OmniCustomerArtist cached = (OmniCustomerArtist) data;
                if ("trackCount".equals(columnName)
                        || "releaseCount".equals(columnName)) {
                    data = cached;
                } else if ("allReleaseCount".equals(columnName)) {
                    data = cached.artist;
                    columnName = "releaseCount";
                } else {
                    data = cached.artist;
                }
            } else if (data instanceof OmniArtist) {
                if ("allReleaseCount".equals(columnName)) {
                    columnName = "releaseCount";
                }
            } else if (data instanceof OmniCustomerRelease) {
                OmniCustomerRelease cached = (OmniCustomerRelease) data;
                if ("trackCount".equals(columnName)) {
                    data = cached;
                } else if ("allTrackCount".equals(columnName)) {
                    data = cached.release;
                    columnName = "trackCount";
                } else {
                    data = cached.release;
                }
            } else if (data instanceof OmniRelease) {
                if ("allTrackCount".equals(columnName)) {
                    columnName = "trackCount";
                }
            } else if (data instanceof OmniCustomerTrack) {
                OmniCustomerTrack cached = (OmniCustomerTrack) data;
                if (!"favourite".equals(columnName) && !"library".equals(columnName) && !"licensed".equals(columnName)) {
                    data = cached.track;
                }
            } else if (data instanceof OmniCustomerPlaylist) {
                OmniCustomerPlaylist cached = (OmniCustomerPlaylist) data;
                if ("playlistName".equals(columnName) || "imageGuid".equals(columnName)
                        || "genreGuid".equals(columnName) || "genreName".equals(columnName)
                        || "duration".equals(columnName) || "trackCount".equals(columnName)
                        || "createdDate".equals(columnName) || "description".equals(columnName)
                        || "memberGuid".equals(columnName)) {
                    data = cached.playlist;
                }
            } else if (data instanceof OmniCustomerChannel) {
                OmniCustomerChannel cached = (OmniCustomerChannel) data;
                data = cached.channel;
            } else if (data instanceof OmniStory) {
                if ("storyGuid".equals(columnName) || "storyName".equals(columnName)
                        || "imageGuid".equals(columnName)) {
                } else {
                    // all story texts are joined into one
                    OmniStoryText story = null;
                    // Texts are concatenated into a new OmniStoryText that keeps the first item's
                    // other fields; the row's own items stay as they are. Items "a" and "b" give the
                    // text "a\nb". With no items, data becomes null and the value is null.
                    for(OmniStoryText item : (List<OmniStoryText>) ((OmniStory)data).storyText) {
                        if (null != story) {
                            OmniStoryText joined = new OmniStoryText();
                            joined.hyperlink = story.hyperlink;
                            joined.lineBreak = story.lineBreak;
                            joined.linkType = story.linkType;
                            joined.linkIdentifier = story.linkIdentifier;
                            joined.text = story.text + "\n" + item.text;
                            item = joined;
                        }
                        story = item;
                    }
                    data = story;
                }
            } else if (data instanceof OmniCharacterIndex) {
                if ("characterCount".equals(columnName)) {
                    columnName = "count";
                }
            }
            // A null row object, such as a story with no texts, leaves the value null.
            if (null != data) {
                // the column name is the name of a declared field of the row object
                Field field = null;
                try {
                    // getDeclaredField finds only fields declared on the row's own class, not
                    // inherited ones, and field.get succeeds only for fields accessible from this
                    // class, since setAccessible is not called.
                    field = data.getClass().getDeclaredField(columnName);
                    value = field.get(data);
                } catch (NoSuchFieldException e) {
                    // A column name with no matching field fails the call with
                    // SodaRuntimeException rather than giving null.
                    throw new SodaRuntimeException(e);
                } catch (SecurityException e) {
                    throw new SodaRuntimeException(e);
                } catch (IllegalAccessException e) {
                    throw new SodaRuntimeException(e);
                }
            }
        }

        return value;
    }

    /**
     * Same parsing and fallbacks as getDouble.
     */
    public float getFloat(int columnIndex) {
        if(null != exception) {
            throw exception;
        }
        float ret = 0;
        String value = getString(columnIndex);
        if( value !=null){
            if(value.length() > 0){
                try{
                    ret = Float.parseFloat(value);
                }catch(NumberFormatException nfe)
                {
                    LogEx.w(TAGM, TAGC, "NumberFormatException. getFloat(columnIndex=" + columnIndex + "). value [" + value + "] in the column " +
                    getColumnName(columnIndex) + " is not numeric value");
                    ret = -1;
                }
            }
        }
        return ret;
    }

    /**
     * A value of "12.0" gives -1, since parseInt rejects a decimal point.
     */
    public int getInt(int columnIndex) {
        if (null != exception) {
            throw exception;
        }
        int ret = 0;
        String value = getString(columnIndex);
        if( value !=null){
            if(value.length() > 0){
                try{
                    ret = Integer.parseInt(value);
                }catch(NumberFormatException nfe)
                {
                    LogEx.w(TAGM, TAGC, "NumberFormatException. getInt(columnIndex=" + columnIndex + "). value [" + value + "] in the column " +
                    getColumnName(columnIndex) + " is not numeric value");
                    ret = -1;
                }

            }
        }
        return ret;
    }

    /**
     * For a Date column getString gives epoch milliseconds as text, so this returns the time in
     * milliseconds; getInt on the same column overflows the int range and gives -1.
     */
    public long getLong(int columnIndex) {
        if (null != exception) {
            throw exception;
        }
        long ret = 0;
        String value = getString(columnIndex);
        if( value !=null){
            if(value.length() > 0){
                try{
                    ret = Long.parseLong(value);
                }catch(NumberFormatException nfe)
                {
                    LogEx.w(TAGM, TAGC, "NumberFormatException. getLong(columnIndex=" + columnIndex + "). value [" + value + "] in the column " +
                    getColumnName(columnIndex) + " is not numeric value");
                    ret = -1;
                }

            }
        }
        return ret;

    }

    public int getPosition() {
        return position;
    }

    /**
     * The same types fillWindow puts into a window for this column of the current row.
     */
    public int getType(int columnIndex) {
        if (null != exception) {
            throw exception;
        }
        String name = getColumnName(columnIndex);
        // Synthetic columns are reported as integers without reading the row object.
        if ("count".equals(name) || "startIndex".equals(name) || "endIndex".equals(name) || "_id".equals(name)) {
            return FIELD_TYPE_INTEGER;
        }
        Object field = getFieldObject(columnIndex);
        if (field == null) {
            return FIELD_TYPE_NULL;
        } else if (field instanceof Long || field instanceof Integer || field instanceof Date) {
            return FIELD_TYPE_INTEGER;
        } else if (field instanceof byte[]) {
            return FIELD_TYPE_BLOB;
        }
        // Strings, Booleans and any other non-null type are reported as strings.
        return FIELD_TYPE_STRING;
    }

    /**
     * Values outside the short range, such as "40000", fail to parse and give -1.
     */
    public short getShort(int columnIndex) {
        if (null != exception) {
            throw exception;
        }
        short ret = 0;
        String value = getString(columnIndex);
        if( value !=null){
            if(value.length() > 0){
                try{
                    ret = Short.parseShort(value);
                }catch(NumberFormatException nfe)
                {
                    LogEx.w(TAGM, TAGC, "NumberFormatException. getShort(columnIndex=" + columnIndex + "). value [" + value + "] in the column " +
                    getColumnName(columnIndex) + " is not numeric value");
                    ret = -1;
                }

            }
        }
        return ret;
    }

    protected long getStartIndex() {
        return startIndex;
    }

    /**
     * A null field yields "" rather than null, and Dates become epoch milliseconds as text.
     */
    public String getString(int columnIndex) {
        if (null != exception) {
            throw exception;
        }
        String ret = null;
        if ("count".equals(getColumnName(columnIndex))) {
            ret = Long.valueOf(getTotalCount()).toString();
        } else if ("startIndex".equals(getColumnName(columnIndex))) {
            ret = Long.valueOf(getStartIndex()).toString();
        } else if ("endIndex".equals(getColumnName(columnIndex))) {
            ret = Long.valueOf(getEndIndex()).toString();
        } else if ("_id".equals(getColumnName(columnIndex))) {
            ret = String.valueOf(position);
        } else {
            Object value = getFieldObject(columnIndex);
            if (null != value) {
                if (value instanceof Date) {
                    ret = Long.valueOf(((Date)value).getTime()).toString();
                } else if (value instanceof Boolean) {
                    ret = ((Boolean)value).toString();
                } else {
                    ret = value.toString();
                }
            } else {
                ret = "";
            }
        }
        return ret;
    }

    /**
     * Sent in the count column of every row; it can differ from getCount.
     */
    protected long getTotalCount() {
        return totalCount;
    }

    public boolean getWantsAllOnMoveCalls() {
        return false;
    }

    /**
     * No window is kept; callers that need one fill their own through fillWindow.
     */
    public CursorWindow getWindow() {
        return null;
    }

    /**
     * An empty cursor is always after the last row, whatever its position.
     */
    public boolean isAfterLast() {
        if (null != exception) {
            throw exception;
        }
        return (0 == getCount()) || (position == getCount()) ? true : false;
    }

    public boolean isBeforeFirst() {
        if (null != exception) {
            throw exception;
        }
        // An empty cursor is always before the first row, whatever its position.
        return (0 == getCount()) || (-1 == position) ? true : false;
    }

    public boolean isClosed() {
        return mClosed;
    }

    /**
     * Also true when the cursor has no rows.
     */
    public boolean isFirst() {
        if (null != exception) {
            throw exception;
        }
        return ((0 == getCount()) || (position == 0 && getCount()> 0) ? true : false);
    }

    /**
     * True only at position count - 1 of a non-empty cursor.
     */
    public boolean isLast() {
        if (null != exception) {
            throw exception;
        }
        boolean result = false;
        if (0 != getCount()) {
            int count = getCount();
            if (position == (count -1) && count != 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * False for every column, even when the field is null; null fields show up as "" in getString
     * and as FIELD_TYPE_NULL in getType.
     */
    public boolean isNull(int columnIndex) {
        if (null != exception) {
            throw exception;
        }
        return false;
    }

    /**
     * With no rows it returns false and leaves position unchanged; otherwise the offset is applied
     * and clamped by moveToPosition.
     */
    public boolean move(int offset) {
        if (null != exception) {
            throw exception;
        }
        return (0 == getCount()) ? false : moveToPosition(position + offset);
    }

    public boolean moveToFirst() {
        if (null != exception) {
            throw exception;
        }
        boolean result = false;
        if (0 != getCount()) {
            result = moveToPosition(0);
        }
        return result;

    }

    public boolean moveToLast() {
        if (null != exception) {
            throw exception;
        }
        return (0 == getCount()) ? false : moveToPosition(getCount() - 1);
    }

    public boolean moveToNext() {
        if (null != exception) {
            throw exception;
        }
        // The field is incremented before the call, so moveToPosition sees equal positions and
        // returns true without calling onMove. Past the end it stops after the last row: with
        // count 3 and position 2, position becomes 3 and false is returned.
        return (0 == getCount()) ? false : moveToPosition(++position);
    }

    /**
     * Out-of-range targets return false after clamping: at or above count the position becomes
     * count (after the last row), and below zero it becomes -1.
     */
    public boolean moveToPosition(int position) {
        if (null != exception) {
            throw exception;
        }
        boolean result = false;
        final int count = getCount();
        if (position >= count) {
            this.position = count;
        } else if (position < 0) {
            this.position = -1;
        } else if (position == this.position) {
            result = true;
        } else if (!onMove(this.position, position)) {
            this.position = -1;
        } else {
            this.position = position;
            result = true;
        }
        return result;
    }

    public boolean moveToPrevious() {
        if (null != exception) {
            throw exception;
        }
        // From position 0 the target is -1, so position becomes -1 and false is returned.
        return (0 == getCount()) ? false : moveToPosition(position - 1);
    }

    protected void notifyDataSetChange() {

    }

    /**
     * Accepts every move; moveToPosition resets position to -1 if this returns false.
     */
    public boolean onMove(int oldPosition, int newPosition) {
        return true;
    }

    /**
     * isQueryCompleted is set once the results are stored, so that a later registerContentObserver
     * can deliver the pending onChange. isOnChangeNotified caps delivery at one call per cursor: the
     * completion and the registration may run at once on two threads, and only the one that
     * changes the flag delivers.
     */
    public void onProcessComplete(ERROR_CODE errorCode, SodaRuntimeException e) {
        switch(errorCode) {
            case OK:
                // The results are copied before queryBase is cleared at the end of this method.
                this.list = queryBase.getResult();
                this.startIndex = queryBase.getStartIndex();
                this.endIndex = queryBase.getEndIndex();
                // The query's total count, kept apart from the number of rows in list.
                this.totalCount = queryBase.getCount();
                // A success clears any earlier error, so accessors stop rethrowing it.
                this.exception = null;
                // Set before the observer check, so a registration arriving after this point sees
                // completion and can deliver onChange itself.
                isQueryCompleted.set(true);
                if (null != myObserver) {
                    if (isRegistered.get() && isOnChangeNotified.compareAndSet(false, true)) {
                        myObserver.onChange(true);
                    }
                }

                break;
            case ERROR:
                // On error the cursor is emptied and the exception kept in the exception field, so
                // accessors that check it rethrow it instead of returning data.
                this.list = new ArrayList();
                this.startIndex = 0;
                this.endIndex = 0;
                this.totalCount = 0;
                this.exception = e;
                isQueryCompleted.set(true);
                if (null != myObserver && isRegistered.get() && isOnChangeNotified.compareAndSet(false, true)) {
                    LogEx.e(TAGM, TAGC, "onProcessComplete call onChange to observer.");
                    myObserver.onChange(true);
                } else {
                    LogEx.e(TAGM, TAGC, "onProcessComplete no onChange call due to myObserver=" + myObserver + ", isRegistered.get()="+isRegistered.get() + ", isOnChangeNotified.get()="+isOnChangeNotified.get());
                }

                break;
        }
        // After either outcome the query's results are cleared and its reference dropped, so a
        // later deactivate no longer aborts it.
        if (null != queryBase) {
            queryBase.clearResult();
            queryBase = null;
        }

    }

    /**
     * Only one observer is kept; a second registration replaces the first, and a null observer is
     * ignored. If the query has already completed and no onChange was sent yet, it is delivered
     * here at once, still under the lock.
     */
    public void registerContentObserver(ContentObserver observer) {
        synchronized(lock_abort) {
            if (null != observer) {
                isRegistered.set(true);
                myObserver = observer;
                if (isQueryCompleted.get() && isOnChangeNotified.compareAndSet(false, true)) {
                    myObserver.onChange(true);
                }
            }
        }

    }

    /**
     * DataSetObservers are not kept or notified.
     */
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    /**
     * Returns true without running the query again.
     */
    public boolean requery() {
        return true;
    }

    /**
     * Always answers with the empty Bundle.
     */
    public Bundle respond(Bundle extras) {
        return Bundle.EMPTY;
    }

    /**
     * The notification URI is not stored, and getNotificationUri always returns null.
     */
    public void setNotificationUri(ContentResolver cr, Uri uri) {

    }

    public Uri getNotificationUri() {
        return null;
    }

    /**
     * Returns true unless mRowIdColumnIndex holds -1.
     */
    public boolean supportsUpdates() {
        return mRowIdColumnIndex != -1;
    }

    /**
     * The argument is not compared, so whichever observer is registered is dropped.
     * isOnChangeNotified is not reset, so an observer registered again after a delivered onChange
     * receives no further call.
     */
    public void unregisterContentObserver(ContentObserver observer) {
        if (!mClosed) {
            synchronized (lock_abort) {
                isRegistered.set(false);
                myObserver = null;
            }
        }
    }

    /**
     * DataSetObservers are never kept, so there is nothing to remove.
     */
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }
}
