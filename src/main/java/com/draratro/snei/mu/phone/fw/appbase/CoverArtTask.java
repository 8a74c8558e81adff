/*
 * Loads cover art for a guid and image type through the application's resource handler, decodes
 * the bytes into a Bitmap and returns it in an ImageHolder wrapped in an OperationResult. The
 * status is IMAGE_LOADEAD when bytes were found and IMAGE_LOAD_ERROR when none were. If the
 * constructor got no handler, doExecute asks the application to initialise one and fetches it
 * again. After a result is ready, any registered listener is told to refresh its data.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

public class CoverArtTask extends BaseAction {

    /**
     * Handler taken from the application; stays null until the application can supply one.
     */
    private ResourceHandler resourceHandler;
    
    public CoverArtTask(final ActionContext controller, final boolean isMP4) {
        super(controller, isMP4);
        // May be null here. doExecute tries to initialise it again.
        resourceHandler = ((QriocityMusicApplication)controller.getContext()
                .getApplicationContext()).getResourceHandler();
    }

    /**
     * imgByte must be non-null. doExecute calls this only with a non-empty array.
     */
    private Bitmap decodeBitmap(final byte[] imgByte) {
        Logger.debug("img size : " + imgByte.length + " byte");

        // The shared placeholder bitmap is created lazily, at 124 by 110 pixels, by the first
        // decode that finds it missing.
        if (ImageRequestInfo.defaultBitmap == null) {
            ImageRequestInfo.defaultBitmap = Bitmap.createBitmap(124, 110, Bitmap.Config.ARGB_8888);
        }

        // These flags are set on the shared static options, so they also apply to every later
        // decode that uses them.
        ImageRequestInfo.decodeOptions.inPurgeable = true;
        ImageRequestInfo.decodeOptions.inInputShareable = true;

        // BitmapFactory returns null for bytes it cannot decode, and that null is returned as is.
        return BitmapFactory
                .decodeByteArray(imgByte, 0, imgByte.length, ImageRequestInfo.decodeOptions);
    }

    @Override
    protected OperationResult doExecute(final ActionParam param) {
        final ImageRequestInfo info = (ImageRequestInfo)param;

        Logger.debug("doExecute(" + info.getGuid() + "," + info.getImageType().toString() + ")",
                this);

        byte[] imgByte = null;
        // Retries only while the handler is missing, and only takes it when initResourceHandler
        // reports success.
        if(resourceHandler == null &&
                ((QriocityMusicApplication)controller.getContext().getApplicationContext())
                .initResourceHandler()){
            resourceHandler = ((QriocityMusicApplication)controller.getContext()
                    .getApplicationContext()).getResourceHandler();
        }
        if (resourceHandler != null) {
            imgByte = resourceHandler.getBytesOfType(info.getGuid(), info.getImageType());
        } else {
            imgByte = null;
        }

        if (imgByte == null) {
            Logger.debug("mResourceHandler returns null.", this);
        } else {
            Logger.debug("mResourceHandler returns " + imgByte.length + " bytes.", this);
        }

        final ImageHolder imageHolder = new ImageHolder();
        imageHolder.guid = info.getGuid();
        imageHolder.imageType = info.getImageType();
        OperationResult operationResult;
        // An empty array counts as missing, which keeps the non-empty precondition of
        // decodeBitmap.
        if ((imgByte != null) && (imgByte.length > 0)) {
            imageHolder.bitmap = decodeBitmap(imgByte);
            operationResult = new OperationResult(imageHolder, ResultStatus.IMAGE_LOADEAD);
        } else {
            Logger.debug("can not retrieve cover art for guid : " + info.getGuid());
            imageHolder.bitmap = null;
            operationResult = new OperationResult(imageHolder, ResultStatus.IMAGE_LOAD_ERROR);
        }
        return operationResult;
    }

    /**
     * Only a listener that is set is told to refresh its data.
     */
    @Override
    protected void onResultReady() {
        if (listener != null) {
            listener.notifyDataSetChanged();
        }
    }

}
