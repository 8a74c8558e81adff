/*
 * Receives image-loading results from the cover-art task and writes them into the owning adapter's
 * cache, then tells the adapter's result listener about successful loads.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.Context;

/**
 * Handles the result of image loading and updates the cache.
 */
class ImageEventHandler implements ActionContext {

    final ImageLoadingAdapter owner;
    ImageEventHandler(ImageLoadingAdapter owner){
        this.owner = owner;
    }

    @Override
    public Context getContext() {
        // Supplies the owner's application context, which does not depend on any activity's
        // lifetime.
        return owner.application.getApplicationContext();
    }

    /**
     * Stores the result in the cache and notifies the listener.
     */
    @Override
    public void deliverResult(OperationResult result) {

        // For loaded and error results, result.data holds an ImageHolder; for CANCELED results it
        // holds an ImageRequestInfo, so the cast depends on the status.
        if(result.status == ResultStatus.IMAGE_LOADEAD ||
                result.status == ResultStatus.IMAGE_LOAD_ERROR) {
            ImageHolder imageHolder = (ImageHolder)result.data;
            // A finished entry is stored only for a loaded, non-null, unrecycled bitmap; anything
            // else is stored with no bitmap.
            if (result.status.equals(ResultStatus.IMAGE_LOADEAD)
                   && imageHolder.bitmap != null
                   && imageHolder.bitmap.isRecycled() == false) {
                owner.cache.putImage(imageHolder.guid,
                        new CachedImage(imageHolder.bitmap, CachedImage.ST_FINISHED, imageHolder.imageType));
            }
            else {
                owner.cache.putImage(imageHolder.guid,
                        new CachedImage(-1, imageHolder.imageType));
            }
            //notify listener(s) when image is loaded successfully
            if (owner.dataSource != null && result.status == ResultStatus.IMAGE_LOADEAD) {
                owner.dataSource.notifyResult(result);
            }
        }
        else if (result.status == ResultStatus.CANCELED) {
            // reset the entry to not loaded
            ImageRequestInfo requestInfo = (ImageRequestInfo)result.data;
            // Resetting to ST_NOT_LOADED lets the next loadImageByType call for this guid send a
            // new request.
            owner.cache.putImage(requestInfo.getGuid(),
                             new CachedImage(CachedImage.ST_NOT_LOADED, requestInfo.getImageType()));
        }
    }
}
