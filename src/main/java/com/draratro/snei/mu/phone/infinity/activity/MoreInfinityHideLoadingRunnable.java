/*
 * Hides the loading indicator with GONE, which also frees its layout space; because it changes a
 * view, it must run on the UI thread.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.view.View;
import com.draratro.snei.mu.phone.R;

class MoreInfinityHideLoadingRunnable implements Runnable {
    final ActivityMoreInfinity activity;

    MoreInfinityHideLoadingRunnable(ActivityMoreInfinity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.loading_indicator).setVisibility(View.GONE);
    }
}
