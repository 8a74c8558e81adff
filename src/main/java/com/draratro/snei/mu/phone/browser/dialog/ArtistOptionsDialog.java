/*
 * Supplies two artist labels, share and see-related, to the list OptionsMenuDialog builds.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

public class ArtistOptionsDialog extends OptionsMenuDialog {

    /**
     * @param context
     */
    public ArtistOptionsDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence[] getItemLabels() {
        // Share arrives at the click listener as index 0 and see-related as index 1.
        return new CharSequence[] {
                context.getString(R.string.SHARE_ARTIST_TXT),
                context.getString(R.string.SEE_RELATED_TXT)
        };
    }

}
