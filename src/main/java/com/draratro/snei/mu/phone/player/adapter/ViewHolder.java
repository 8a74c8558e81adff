/*
 * Holds a row's child views and list position, stored as the row view's tag so rebinding skips
 * repeated lookups; both add buttons stay null in offline mode.
 */
package com.draratro.snei.mu.phone.player.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

/**
 * View optimization
 */

class ViewHolder {
    TextView titleView;
    TextView artistView;
    ImageView addButton;
    ImageView secondaryAddButton;
    TextView timeView;
    MusicImageView albumArt;

    ImageView playIcon;
    /**
     * The row's list position, handed to image-load tasks.
     */
    int position;

}
