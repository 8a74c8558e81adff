package com.draratro.snei.mu.phone.infinity.albumlist;

import android.widget.TextView;

import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

/**
 * Holds the views of one list row.
 */
class ViewHolder {
    /** The thumbnail image view. */
    MusicImageView thumbnail;

    /** The text view. */
    TextView titleText;

    /** The sub text view. */
    TextView subtitleText;

    /** The right sub text view. */
    TextView trailingText;
}
