/*
 * Swaps the loading indicator for the slide animation view, invalidating the animation view's
 * parent first when it has one so that parent redraws.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

final class ContentVisibilityRunnable implements Runnable {
    /*
     * Hides the loading indicator and shows the content view
     */
    final ActivityRelatedDiscoAppearon activity;
    ContentVisibilityRunnable(final ActivityRelatedDiscoAppearon activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A detached view has no parent, so the invalidate step is skipped.
        if (activity.slideAnimationView.getParent() != null) {
            ((View)activity.slideAnimationView.getParent()).invalidate();
        }
        activity.loadingIndicator.setVisibility(View.GONE);
        activity.slideAnimationView.setVisibility(View.VISIBLE);
    }
}
