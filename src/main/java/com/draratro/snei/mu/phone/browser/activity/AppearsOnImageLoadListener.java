/*
 * Reacts to image-load results for the appears-on section: when a result reports a loaded image,
 * it posts an AppearsOnRefreshRunnable to the activity's mainHandler, so refreshAppearOn runs on
 * that handler's thread.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;

final class AppearsOnImageLoadListener implements ResultListener {
    /*
     * Refreshes the appears on section once an image has loaded
     */
    final ActivityRelatedDiscoAppearon activity;

    AppearsOnImageLoadListener(final ActivityRelatedDiscoAppearon activity) {
        this.activity = activity;
    }

    @Override
    public void notifyResult(final OperationResult result) {
        // Any other status is ignored, so the section is not redrawn for it.
        if (result.status == ResultStatus.IMAGE_LOADEAD) {
            activity.mainHandler.post(new AppearsOnRefreshRunnable(AppearsOnImageLoadListener.this));
        }
    }

}
