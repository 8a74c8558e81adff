/*
 * Release entry adding an artist name and guid, a track count held as text, a sequence number and
 * a selection flag. The track count can be copied as raw column text by readTrackCount, formatted
 * from an integer column by formatTrackCount, or set directly. Whichever of these runs last wins.
 */
package com.draratro.snei.mu.phone.browser.data;

import android.database.Cursor;

import com.draratro.snei.mu.phone.browser.util.CursorUtils;

public class ReleaseItem extends MediaItem {
    private static final long serialVersionUID = 1L;
    protected String artistName, artistGuid, trackCount;
    protected int sequence;
    protected boolean selected;
    private String sortKey = "";    
    
    public ReleaseItem(String name) {
        super(name);
        sequence = 0;
        // Entries start unselected with sequence 0; ReleaseAdapter sets selected to true after
        // reading.
        selected = false;
    }

    public void formatTrackCount(String columnTEXT, Cursor adapter, String fmt) {
        // The int column is boxed to fill a pattern such as "%d tracks", so 12 gives "12 tracks".
        // A pattern whose conversions do not fit one Integer makes String.format throw.
        trackCount = String.format(fmt, (Integer) CursorUtils.getIntColumn(columnTEXT, adapter));
    }

    public void setSelected(boolean selected_) {
        selected = selected_;
    }
    
    public void setSequence(int s) {
        sequence = s;
    }

    public void readArtistName(String columnTEXT, Cursor adapter) {
        artistName = CursorUtils.getStringColumn(columnTEXT, adapter);
    }

    public void setArtistName(String s) {
        artistName = s;
    }

    public void readArtistGuid(String columnTEXT, Cursor adapter) {
        artistGuid = CursorUtils.getStringColumn(columnTEXT, adapter);
    }

    public void setArtistGuid(String s) {
        artistGuid = s;
    }

    public void readTrackCount(String columnTEXT, Cursor adapter) {
        trackCount = CursorUtils.getStringColumn(columnTEXT, adapter);
    }

    public boolean isSelected() {
        return selected;
    }

    public String getArtistName() {
        return artistName;
    }
    public void setTrackCount(String trackCount) {
        this.trackCount = trackCount;
    }    
    public String getArtistGuid() {
        return artistGuid;
    }
    
    public String getTrackCount() {
        return trackCount;
    }
    
    public int getSequence() {
        return sequence;
    }
}
