/*
 * Reacts to image-load results for the discography section: when a result reports a loaded image,
 * it posts an AlbumsRefreshRunnable to the activity's mainHandler, so refreshDiscography runs on
 * that handler's thread.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;

final class AlbumsImageLoadListener implements ResultListener {
    /*
     * Refreshes the discography section once an image has loaded
     */
    final ActivityRelatedDiscoAppearon activity;

    AlbumsImageLoadListener(final ActivityRelatedDiscoAppearon activity) {
        this.activity = activity;
    }

    @Override
    public void notifyResult(final OperationResult result) {
        // Any other status is ignored, so the section is not redrawn for it.
        if (result.status == ResultStatus.IMAGE_LOADEAD) {
            activity.mainHandler.post(new AlbumsRefreshRunnable(AlbumsImageLoadListener.this));
        }
    }

}
