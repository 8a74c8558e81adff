/*
 * Track entry that adds release and artist names and guids, a track number, a count string, row
 * and track indexes, a selection flag, a note and a formatted duration. Adapters fill it from
 * cursor columns. readArtistNameUnlessEqual and resolveArtistName together let a list drop an
 * artist name that repeats a given one and show a generic name instead.
 */
package com.draratro.snei.mu.phone.browser.data;

import android.database.Cursor;

import com.draratro.snei.mu.phone.browser.util.CursorUtils;

public class TrackItem extends MediaItem {
    private static final long serialVersionUID = 1L;
    protected String releaseName = null;
    protected String releaseGuid = null;
    protected String artistName = null;
    protected String artistGuid = null;
    protected String trackNumber;
    /**
     * Reads "0" until readDurationText formats a value.
     */
    private String durationText = "0";
    protected String count = null;
    /**
     * Set by TrackAdapter from the cursor offset, counting up once per row.
     */
    protected int rowIndex = 0;
    @SuppressWarnings("unused")
    protected int trackIndex = 0;
    protected boolean selected;
    protected String note = "";
    
    public TrackItem(String name) {
       super(name);
    }

   public void readArtistNameUnlessEqual(String sameName, String columnTEXT, Cursor adapter) {
      String artistName_ = CursorUtils.getStringColumn(columnTEXT, adapter);
      // A value equal to sameName clears artistName to null, so resolveArtistName later returns
      // its generic name for this track.
      if (!artistName_.equals(sameName)) {
         artistName = artistName_;
      } else {
         artistName = null;
      }
   }

   public void setSelected(boolean selected_) {
      selected = selected_;
   }

   public void setTrackNumber(int trackNumber_) {
      // Stored as text, so 7 becomes "7".
      trackNumber = String.valueOf(trackNumber_);
   }

   public void setRowIndex(int rowIndex_){
       rowIndex = rowIndex_;
   }
   
   public void setTrackIndex(int trackIndex_){
       trackIndex = trackIndex_;
   }
   
   public void readReleaseName(String columnTEXT, Cursor adapter) {
      releaseName = CursorUtils.getStringColumn(columnTEXT, adapter);
   }

   public String resolveArtistName(String genericName) {
       String result = null;
       // Without a guid the result is null whatever the names. With a guid, the stored artist name
       // wins over genericName.
       if (this.guid == null) {
           result = null;
       } else {
           if (artistName != null) {
               result = artistName;
           } else {
               result = genericName;
           }
       }
       return result;
   }
    
   public void readReleaseGuid(String columnTEXT, Cursor adapter) {
      releaseGuid = CursorUtils.getStringColumn(columnTEXT, adapter);
   }

   public boolean isSelected() {
      return selected;
   }

   public void readArtistName(String columnTEXT, Cursor adapter) {
      artistName = CursorUtils.getStringColumn(columnTEXT, adapter);
   }

   public String getTrackNumber() {
      return trackNumber;
   }

   public void readCount(String columnTEXT, Cursor adapter) {
      count = CursorUtils.getStringColumn(columnTEXT, adapter);
   }

   public String getReleaseGuid() {
      return releaseGuid;
   }

   public void readArtistGuid(String columnTEXT, Cursor adapter) {
      artistGuid = CursorUtils.getStringColumn(columnTEXT, adapter);
   }

   public String getReleaseName() {
      return releaseName;
   }

   public void readDurationText(String columnTEXT, Cursor adapter) {
       // Unlike PlaylistItem, this takes the column as whole seconds with no division. For
       // example, 3725 gives hh 1, mm 2, ss 5 and "1:02:05", and 59 gives "00:59". Hours are not
       // capped at 24.
       int value = CursorUtils.getIntColumn(columnTEXT, adapter);
       int ss = value%60;
       int mm = (value/60)%60;
       int hh = value/3600;
       if (hh > 0) {
           durationText = String.format("%d:%02d:%02d", hh, mm, ss);
       } else {
           durationText = String.format("%02d:%02d", mm, ss);
       }
   }

   public String getArtistName() {
      return artistName;
   }

   public void readNote(String columnTEXT, Cursor adapter) {
       note = CursorUtils.getStringColumn(columnTEXT, adapter);
   }
   
   public String getCount() {
      return count;
   }

   public String getArtistGuid() {
      return artistGuid;
   }

   public int getRowIndex() {
      return rowIndex;
   }

   public String getDurationText() {
      return durationText;
   }

   public String getNote() {
      return note;
   }
}
