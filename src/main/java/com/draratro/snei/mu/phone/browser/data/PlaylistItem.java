/*
 * Playlist entry that converts raw cursor columns into display values. A modification timestamp
 * becomes a yyyy/MM/dd string, a millisecond duration becomes h:mm:ss or mm:ss text, and a status
 * name becomes a prefetch status code. A static total count is shared by all instances and changed
 * only by readTotalCount.
 */
package com.draratro.snei.mu.phone.browser.data;

import android.database.Cursor;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.util.CursorUtils;

import java.text.SimpleDateFormat;

public class PlaylistItem extends MediaItem {
    private static final long serialVersionUID = 1L;
    /**
     * Static, so the last readTotalCount on any playlist sets the value that every caller of
     * getTotalCount sees.
     */
    private static int totalCount = 0;
    
    protected String lastModified;
    protected int trackCount = 0;
    protected int sequence = 0;
    private String durationText = "";
    private int durationSeconds = 0;
    private int prefetchStatus = PrefetchUtil.PrefetchStatus.NOT_AVAILABLE.getCode();
    private boolean available = true;
    
    public PlaylistItem(String name) {
        super(name);
    }

    private String formatDate(long millis) {
        // Builds a new formatter on each call, using the default locale and time zone.
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy/MM/dd");
        return dateFormater.format(millis);
    }

    // ------------------------------------ public methods -------------------------

    public static int getTotalCount() {
        return totalCount;
    }

    public void setPrefetchStatus(PrefetchUtil.PrefetchStatus status) {
        this.prefetchStatus = status.getCode();
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setSequence(int s) {
        sequence = s;
    }

    public void readTrackCount(String columnTEXT, Cursor adapter) {
        trackCount = CursorUtils.getIntColumn(columnTEXT, adapter);
    }

    public void readLastModified(String columnTEXT, Cursor adapter) {
        int colIdx = adapter.getColumnIndex(columnTEXT);
        long timeStamp = 0L;
        // A missing column leaves the timestamp at 0, so the text becomes the date of time 0
        // rather than null.
        if(colIdx > -1){
        	timeStamp = adapter.getLong(colIdx);
        }
        lastModified = formatDate(timeStamp);
    }

    public void readDuration(String columnTEXT, Cursor adapter) {
        int value = CursorUtils.getIntColumn(columnTEXT, adapter);
        // The column holds milliseconds, and integer division drops the remainder. For example,
        // 3725400 becomes 3725 seconds, giving hh 1, mm 2, ss 5 and "1:02:05". 125000 gives
        // "02:05", with no hour field.
        value /= 1000;
        durationSeconds = value;
        int ss = value % 60;
        int mm = value / 60 % 60;
        int hh = value / 3600;
        
        if (hh > 0) {
            durationText = String.format("%d:%02d:%02d", hh, mm, ss);
        } else {
            durationText = String.format("%02d:%02d", mm, ss);
        }
    }

    public boolean getAvailable() {
        return available;
    }

    public int getSequence() {
        return sequence;
    }

    public void readPrefetchStatus(String name, Cursor adapter) {
        // If the lookup throws SodaPrefetchServiceRuntimeException, the error is logged and the
        // earlier code stays, which is NOT_AVAILABLE by default. Any other exception propagates.
        try {
            prefetchStatus = PrefetchUtil.PrefetchStatus.valueOf(
                    CursorUtils.getStringColumn(name, adapter)).getCode();
        } catch (SodaPrefetchServiceRuntimeException e) {
            Logger.debug("Error fetching value for column(" + name + ")..."
                    + e.getMessage(), e);
        }
    }

    public int getTrackCount() {
        return trackCount;
    }

    public void readTotalCount(String columnTEXT, Cursor adapter) {
        // Integer.parseInt throws NumberFormatException when the column text is not a whole
        // number.
        totalCount = Integer.parseInt(CursorUtils.getStringColumn(columnTEXT, adapter));
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getDurationText() {
        return durationText;
    }

    public int getPrefetchStatus() {
        return prefetchStatus;
    }
}
