package com.draratro.snei.mu.phone.fw.appbase;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;

/**
 * Loads the small cover art of one guid for ScreenIntentHelper.loadBitmap. A cached bitmap is
 * returned at once; otherwise a CoverArtTask fetches it, the result goes into the cache and to the
 * listener, and load returns null.
 */
public class BitmapLoader implements ActionContext {
    /** Shared by every loader, created on the first load. */
    private static ImageCache cache = null;

    private final Application app;
    private final ResultListener listener;

    public BitmapLoader(Application app, ResultListener listener) {
        this.app = app;
        this.listener = listener;
    }

    public Bitmap load(String guid) {
        synchronized (BitmapLoader.class) {
            if (cache == null) {
                cache = new ImageCache(app);
            }
        }
        CachedImage image = cache.getOrLoadImage(guid, ResourceHandler.ImageType.SMALL);
        Bitmap bitmap = image.getBitmap();
        if (image.getState() == CachedImage.ST_FINISHED && bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        new CoverArtTask(this, false).executeWith(
                new ImageRequestInfo(guid, ResourceHandler.ImageType.SMALL));
        return null;
    }

    @Override
    public Context getContext() {
        return app;
    }

    @Override
    public void deliverResult(OperationResult result) {
        if (result.status == ResultStatus.IMAGE_LOADEAD) {
            ImageHolder holder = (ImageHolder) result.data;
            if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
                cache.putImage(holder.guid,
                        new CachedImage(holder.bitmap, CachedImage.ST_FINISHED, holder.imageType));
            }
        }
        if (listener != null) {
            listener.notifyResult(result);
        }
    }
}
