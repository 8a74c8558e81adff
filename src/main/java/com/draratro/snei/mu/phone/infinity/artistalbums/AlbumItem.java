/*
 * Serializable media item that holds an album's title, artist names and guid, release date,
 * description and counts, all filled in through setters. Two setters also write inherited fields:
 * setArtistName copies its value into guid and setReleaseDate copies its value into imageGuid. If
 * those inherited fields are also set elsewhere, whichever write happens last wins.
 */
package com.draratro.snei.mu.phone.infinity.artistalbums;

import com.draratro.snei.mu.phone.browser.data.MediaItem;

public class AlbumItem extends MediaItem {
    private static final long serialVersionUID = 1L;
    protected String description;

    protected int trackCount = 0;

    protected String title = null;
    protected String albumArtistName = null;
    protected String artistName = null;
    protected String releaseDate = null;
    /**
     * count has no accessor here, so only subclasses and classes in this package can read it.
     */
    protected int count = 0;
    protected String artistGuid = null;

    public AlbumItem(String id) {
        super(id);
    }

    @Override
    public String getName() {

        // The display name is the title, so it is null until setTitle is called.
        return this.title;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
        // Also overwrites the inherited guid, so the item's guid follows the last value passed
        // here.
        super.guid = artistName;
    }

    /** The album's artist name: the album loaders keep it in albumArtistName (setArtistName is given the release guid). */
    public String getArtistName() {
        return this.albumArtistName;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
        // Also overwrites the inherited imageGuid with the same string.
        super.imageGuid = releaseDate;
    }

    public int getTrackCount() {
        return this.trackCount;
    }

    public void setAlbumArtistName(String albumArtistName) {
        this.albumArtistName = albumArtistName;
    }

    public String getAlbumArtistName() {
        return this.albumArtistName;
    }

    public void setArtistGuid(String artistGuid) {
        this.artistGuid = artistGuid;
    }

    public String getArtistGuid() {
        return this.artistGuid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }
}
