/*
 * Gives OptionsMenuDialog a one-entry list with the create-new label, so the click listener only
 * ever sees index 0.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

public class CreateNewPlaylistDialog extends OptionsMenuDialog {

    /**
     * @param context
     */
    public CreateNewPlaylistDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence[] getItemLabels() {
        return new CharSequence[] {
            context.getString(R.string.CREATE_NEW_TXT)
        };
    }

}
