package com.draratro.snei.mu.phone.fw.widget;

import com.draratro.snei.mu.phone.R;

/**
 * Used to choose different patterns for the {@linkplain MusicImageView}
 * @see MusicImageView
 */
public enum ImagePattern {  
    /**
     * Arguments: default drawable, whether createEffect returns a gradient, and corner radii X and
     * Y.
     */
    NONE(0, false, 0, 0),   
    
    /**
     * Large channel image (rounded corner, effect)
     */
    CHANNEL_LARGE(R.drawable.default_channel_ico, true, 14, 14), 

    /**
     * Small channel image (rounded corner, effect)
     */
    CHANNEL_SMALL(R.drawable.default_channel_ico, true, 8, 8), 

     /**
     * Album image (effect)
     */
    ALBUM(R.drawable.def_albm_middle_ico, true, 0, 0), 
    
    /**
     * Artist image (no rounded corner, no effect)
     */
    ARTIST(R.drawable.def_art_ico, false, 0, 0), 

    /**
     * Track image (no rounded corner, no effect)
     */
    TRACK(R.drawable.def_song_ico, false, 0, 0), 
    /**
     * Playlist image (no rounded corner, no effect)
     */
    PLAYLIST(R.drawable.def_plst_ico, false, 0, 0),

    /**
     * Small playlist image (no rounded corner, no effect)
     */
    PLAYLIST_SMALL(R.drawable.def_plst_ico, false, 0, 0),

    /**
     * My Library image (no rounded corner, no effect)
     */
    MYLIBRARY(R.drawable.def_albm_ico, false, 0, 0),

    /**
     * Large channel image on high resolution screens (rounded corner, effect)
     */
    CHANNEL_LARGE_HD(R.drawable.default_channel_ico, true, 14, 14),
    
    /**
     * My Channel image (rounded corner, effect)
     */
    MY_CHANNEL(R.drawable.default_channel_ico, true, 66, 25),

    /**
     * Small My Channel image (rounded corner, effect)
     */
    MY_CHANNEL_SMALL(R.drawable.default_channel_ico, true, 12, 12);

    private final int drawableRes;
    private final boolean rounded;
    private final float width;
    private final float height;

    private ImagePattern(int drawableRes, boolean rounded, float width, float height) {
        this.drawableRes = drawableRes;
        this.rounded = rounded;
        this.width = width;
        this.height = height;
    }

    /**
     * Ids match the XML attribute values; unknown ids, including 0, map to NONE. They differ from
     * the ordinals, e.g. PLAYLIST_SMALL is 8.
     */
    static ImagePattern fromId(int id) {
        ImagePattern pattern;

        switch (id) {
        case 1:
            pattern = CHANNEL_LARGE;
            break;
            
        case 2:
            pattern = CHANNEL_SMALL;
            break;

        case 3:
            pattern = ALBUM;
            break;
            
        case 4:
            pattern = ARTIST;
            break;
            
        case 5:
            pattern = TRACK;
            break;
            
        case 6:
            pattern = PLAYLIST;
            break;
            
        case 7:
            pattern = MYLIBRARY;
            break;
            
        case 8:
            pattern = PLAYLIST_SMALL;
            break;
        case 9:
            pattern = CHANNEL_LARGE_HD;
            break;
            
        case 10:
            pattern = MY_CHANNEL;
            break;
        
        case 11:
            pattern = MY_CHANNEL_SMALL;
            break;    
        default:
            pattern = NONE;
            break;
        }

        return pattern;
    }

    /**
     * The flag does not change the result.
     */
    public int getDrawableResource(boolean v) {
        return drawableRes;
    }

    public GradientStops createEffect() {
        // Patterns built with false get no effect, so no gradient is drawn.
        if (!rounded) {
            return null;
        }

        GradientStops effect = new GradientStops();

        // Partly transparent white fades to transparent over the top 20%; the repeated 0.2 stop
        // gives a hard edge.
        effect.addStop(0x4dffffff, 0.0f);
        effect.addStop(0xffffff, 0.2f);
        effect.addStop(0, 0.2f);
        effect.addStop(0, 1.0f);

        return effect;
    }

    /**
     * Used by MusicImageView as the corner radius for X.
     */
    public float getWidth() {
        return width;
    }
    /**
     * Used by MusicImageView as the corner radius for Y.
     */
    public float getHeight() {
        return height;
    }
}
