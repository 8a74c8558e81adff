/*
 * Names the success and error outcomes of the album and story-text loads, and each constant
 * carries a dotted label that toString returns.
 */
package com.draratro.snei.mu.phone.infinity.artistalbums;

public enum AlbumsLoadEvent {
    /**
     * APPEAR_ON_ALBUMS_LOADED and APPEAR_ON_ALBUMS_LOAD_ERROR have the same labels as the two
     * RECOMMENDED constants, so their toString output is identical; compare the constants
     * themselves to tell them apart.
     */
    DISCOGRAPHY_ALBUMS_LOADED("discography.albums.loaded"), MYLIBRARY_ALBUMS_LOADED(
            "mylibrary.albums.loaded"), RECOMMENDED_ALBUMS_LOADED(
            "recommended.albums.loaded"), STORY_TEXT_LOADED("story.text.loaded"), DISCOGRAPHY_ALBUMS_LOADE_ERROR(
            "discography.albums.load.error"), MYLIBRARY_ALBUMS_LOADE_ERROR(
            "mylibrary.albums.load.error"), RECOMMENDED_ALBUMS_LOADE_ERROR(
            "recommended.albums.load.error"), STORY_TEXT_LOAD_ERROR("story.text.load.error"), APPEAR_ON_ALBUMS_LOADED(
            "recommended.albums.loaded"), APPEAR_ON_ALBUMS_LOAD_ERROR("recommended.albums.load.error");

    private String label;

    AlbumsLoadEvent(String msg) {
        this.label = msg;
    }

    @Override
    public String toString() {
        // Returns the label instead of the constant name, e.g. "discography.albums.loaded" for
        // DISCOGRAPHY_ALBUMS_LOADED.
        return label;
    }
}
