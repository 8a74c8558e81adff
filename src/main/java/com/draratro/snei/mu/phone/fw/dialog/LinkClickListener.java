/*
 * Routes clicks on the sign-in dialog's legal-terms and learn-more links to the matching static
 * opener in SignInDialog, starting the screen from the held activity.
 */
package com.draratro.snei.mu.phone.fw.dialog;

import android.app.Activity;
import android.view.View;

import com.draratro.snei.mu.phone.R;

/**
 * This class handles for link listener.
 */
final class LinkClickListener implements View.OnClickListener {
    final Activity activity;
    LinkClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Other view ids do nothing; both openers read SignInDialog.context, so a SignInDialog
        // must be constructed first.
        switch(view.getId()) {
            case R.id.SignInDialog_Link_LegalTerms:
                SignInDialog.openLegalInfo(activity);
                break;
            case R.id.SignInDialog_Link_LearnMore:
                SignInDialog.openLearnMore(activity);
                break;
        }
    }
}
