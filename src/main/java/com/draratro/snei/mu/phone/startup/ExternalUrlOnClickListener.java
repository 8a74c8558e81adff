/*
 * Button handler that closes the dialog and opens the stored url with an ACTION_VIEW intent when
 * the url is non-null. It finishes the activity in either case.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ExternalUrlOnClickListener implements DialogInterface.OnClickListener {

    final OnlineLaunchActivity activity;
    /**
     * Not final, unlike activity; null is allowed and means no external page is opened before the
     * activity finishes.
     */
    String url;

    public ExternalUrlOnClickListener(OnlineLaunchActivity activity, final String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        if (this.url != null) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(this.url));
            this.activity.startActivity(intent);
        }
        this.activity.finish();
    }
}
