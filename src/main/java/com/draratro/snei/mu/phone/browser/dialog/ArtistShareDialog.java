/*
 * Gives OptionsMenuDialog a one-item list holding only the share-artist label, so every item click
 * arrives with index 0.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

public class ArtistShareDialog extends OptionsMenuDialog {

    /**
     * @param context
     */
    public ArtistShareDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence[] getItemLabels() {
        return new CharSequence[] {
            context.getString(R.string.SHARE_ARTIST_TXT)
        };
    }
}
