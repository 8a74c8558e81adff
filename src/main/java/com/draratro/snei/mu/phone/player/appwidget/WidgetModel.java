/*
 * Read-only widget state used by the builders; WidgetControllerImpl implements it.
 */
package com.draratro.snei.mu.phone.player.appwidget;

import android.graphics.Bitmap;

interface WidgetModel {

    boolean isPlaying();

    String getArtistName();

    String getTrackName();

    Bitmap getCoverArt();

    boolean isLastSong();


}
