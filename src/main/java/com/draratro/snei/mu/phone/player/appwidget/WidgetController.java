/*
 * Command interface for the widget: callers set the mode, track info, position flags and play
 * state, then call update to redraw. createController returns a new WidgetControllerImpl on each
 * call, so no state carries over between callers.
 */
package com.draratro.snei.mu.phone.player.appwidget;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class WidgetController {

    public abstract void setMode(WidgetMode mode);

    public abstract void setTrackInfo(String artistName, String trackName, Bitmap coverArt);

    public abstract boolean setFirstSong(boolean isFirstSong);
    
    public abstract boolean setLastSong(boolean isLastSong);
    
    public abstract void pause();

    public abstract void play();

    public abstract void update();

    public static WidgetController createController(Context context) {
        return new WidgetControllerImpl(context);
    }

}
