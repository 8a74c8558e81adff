package com.draratro.snei.mu.phone.fw.appbase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;
import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler.ImageType;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.adapter.ItemViewHolder;
import com.draratro.snei.mu.phone.channelasset.type.AssetType;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

/**
 * Loads one row's image off the UI thread, then sets it only if the row still shows the same
 * position.
 */
public class ImageLoadTask extends AsyncTask {

    /**
     * Key into the image type maps of {@link ImageLoadingAdapter}.
     */
    private ImageSlot target;

    /** Image cache. */
    private ImageCache cache;

    //holds info about the screen item position
    private ItemViewHolder browserItem = null;
    /**
     * Captured when the task is created and compared in applyBitmap, so a row view reused for
     * another item keeps that item's image.
     */
    private int position = 0;

    //Client resourceHandler for fetching images...
    private ResourceHandler resourceHandler = null;

    private QriocityMusicApplication application = null;

    private String guid = null;

    public ImageLoadTask(QriocityMusicApplication application, ImageCache cache, String guid, ImageSlot target, int position) {

        this.application = application;
        this.guid = guid;
        this.target = target;
        this.cache = cache;
        this.position = position;
        // The application must not be null here. The handler it returns may be null, in which case
        // fetchFromServer sets one up on first use.
        this.resourceHandler = this.application.getResourceHandler();
    }

    /**
     * Get image cache for the specified GUID.
     * If no image cache was found, try to download the image.
     *
     * @param guid GUID of the mage to get.
     * @param requestImageType The image type to get.
     * @return Image cache or null.
     */
    private Bitmap getCachedImage(String guid, ResourceHandler.ImageType requestImageType) {
        CachedImage ci = null;
        Bitmap b = null;

        if (cache != null) {
            ci = cache.getOrLoadImage(guid, requestImageType);
            if (ci != null) {
                // state 0 or 3: nothing usable cached, mark as processing (1) and download
                if (ci.getState() == 0 || ci.getState() == 3) {
                    ci.setState(1);
                    ci = fetchOrReset(ci, guid, requestImageType);
                } else if (ci.getBitmap() != null && ci.getBitmap().isRecycled()) {
                    ci.setState(1);
                    ci = fetchOrReset(ci, guid, requestImageType);
                }
                // fetchFromServer returns null when no resource handler is available or the
                // download throws early; the result is then null.
                if (ci != null) {
                    b = ci.getBitmap();
                }
            }
        }

        return b;
    }

    /**
     * Get image cache for channelImage to the specified GUID.
     * If no image cache was found, try to download the image.
     *
     * @param guid GUID of the image to get.
     * @param assetType The image asset type to get.
     * @return Image cache or null.
     */
    private Bitmap getChannelIconImage(String guid, AssetType assetType) {

        // Density 1.5 or more selects HDPI, anything lower selects MDPI. For example, 1.0 gives
        // MDPI and 2.0 gives HDPI.
        ImageType channelAssetImgType = ImageType.CHANNELICON_ASSET_MOBILE_HDPI;
        Bitmap b = null;

        if (application != null) {
            DisplayMetrics metrics = this.application.getResources().getDisplayMetrics();
            double density = metrics.density;

            try {
                if ((density >= 1.5)) {
                    channelAssetImgType = ImageType.CHANNELICON_ASSET_MOBILE_HDPI;
                } else {
                    channelAssetImgType = ImageType.CHANNELICON_ASSET_MOBILE_MDPI;
                }
            } catch (RuntimeException e) {
                Logger.info("Exception", e);
            }

            CachedImage ci = null;
            if (cache != null) {
                // getImage never reads disk, because channel icons are only kept in memory. On a
                // miss it returns a state-0 placeholder, which starts a download.
                ci = cache.getImage(guid, channelAssetImgType);
                if (ci != null) {

                    // state 0 or 3: nothing usable cached, mark as processing (1) and download
                    if (ci.getState() == 0 || ci.getState() == 3) {
                        ci.setState(1);
                        ci = fetchOrReset(ci, guid, channelAssetImgType);
                    } else if (ci.getBitmap() != null && ci.getBitmap().isRecycled()) {
                        ci.setState(1);
                        ci = fetchOrReset(ci, guid, channelAssetImgType);
                    }
                    if (ci != null) {
                        b = ci.getBitmap();
                    }
                }
            }
            return b;
        } else {
            return null;
        }
    }
    /**
     * Converts a byte array to a {@link Bitmap} object.
     *
     * @param b an byte array to convert
     * @return a {@link Bitmap} object, or a null object when failed
     */
    private Bitmap decodeBytes(byte[] b) {
        // Purgeable decoding lets the platform drop the pixel data under memory pressure and
        // decode it again from the shared input bytes.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeByteArray(b, 0, b.length, options);
    }

    private CachedImage fetchOrReset(CachedImage pending, String guid, ResourceHandler.ImageType imageType) {
        CachedImage fetched = fetchFromServer(guid, imageType);
        if (fetched == null) {
            pending.setState(3);
        }
        return fetched;
    }
    /**
     * Fetches an image from the server and stores it in the cache.
     *
     * @param guid The GUID of the image to fetch
     * @param imageType The ImageType enum indicating the size to fetch
     * @return the stored CachedImage, or null
     */
    private CachedImage fetchFromServer(String guid, ResourceHandler.ImageType imageType) {
        // Null from here means no image; both getters then return a null bitmap.
        if (resourceHandler == null) {
            // lazily initialise the resource handler
            if (application == null) {
                return null;
            } else if (application.initResourceHandler()) {
                resourceHandler = application.getResourceHandler();
                if (resourceHandler == null) {
                    return null;
                }
            } else {
                return null;
            }
        }

        CachedImage ca = null;
        try {
            byte[] b = resourceHandler.getBytesOfType(guid, imageType);
            Bitmap bm = null;
            if (b != null && b.length > 0) {
                bm = decodeBytes(b);
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager mgr = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
                WindowManager wm;
                wm = mgr;
                wm.getDefaultDisplay().getMetrics(metrics);
                float scaledDisplayDensity = metrics.density;
                // Channel icons are resized by screen density. A value of 2.0 or more gives
                // 288x212, and exactly 1.5 gives 216x159, which is three quarters of that. Any
                // other value, such as 1.33, keeps the decoded size.
                if (imageType == ResourceHandler.ImageType.CHANNELICON_ASSET_MOBILE_HDPI
                        || imageType == ResourceHandler.ImageType.CHANNELICON_ASSET_MOBILE_MDPI) {
                    Bitmap bs = null;
                    if (scaledDisplayDensity >= 2.0f) {
                        bs = Bitmap.createScaledBitmap(bm, 288, 212, true
                                );
                    } else if (scaledDisplayDensity == 1.5f) {
                        bs = Bitmap.createScaledBitmap(bm, 216, 159, true
                                );
                    } else {
                        bs = Bitmap.createScaledBitmap(bm, bm.getWidth(),
                                bm.getHeight(), true
                                );
                    }
                    ca = new CachedImage(bs, 2, imageType);
                } else {
                    bm = Bitmap.createScaledBitmap(bm, bm.getWidth(),
                            bm.getHeight(), true
                            );
                    ca = new CachedImage(bm, 2, imageType);
                }
                if (imageType == ResourceHandler.ImageType.CHANNELICON_ASSET_MOBILE_HDPI
                        || imageType == ResourceHandler.ImageType.CHANNELICON_ASSET_MOBILE_MDPI) {
                    //Use in memory cache for channelasset images
                    cache.putMemoryOnly(guid, ca);
                    //Regardless of it was kept in cache, clear the the fetched bmp immediately.
                    if (bm != null && bm != ca.getBitmap() && !bm.isRecycled()) {
                        bm.recycle();
                    }
                } else {
                    cache.putImage(guid, ca);
                }
                return ca;
            } else {
                Logger.debug("##### Can not retrieve cover art for guid : " + guid);
                // An empty or missing download is cached with state -1 and no bitmap. The getters
                // refetch only for state 0, 3 or a recycled bitmap, so this entry is not requested
                // again while it stays in memory.
                ca = new CachedImage(-1, imageType);
                if (imageType == ResourceHandler.ImageType.CHANNELICON_ASSET_MOBILE_HDPI
                        || imageType == ResourceHandler.ImageType.CHANNELICON_ASSET_MOBILE_MDPI) {
                    cache.putMemoryOnly(guid, ca);
                } else {
                    cache.putImage(guid, ca);
                }
                return ca;
            }
        } catch (SodaRuntimeException e) {
            // Returns whatever ca holds: null if the failure came before the entry was built.
            Logger.error("SodaRuntimeException occurred inside "
                    + "ImageActionAsyncTask.getImageFromServerAndUpdateCacheSync()");
        } catch (Exception e) {
            Logger.error("Exception occurred inside ImageActionAsyncTask.getImageFromServerAndUpdateCacheSync()");
        }
        return ca;
    }

    /**
     * The argument must contain at least one holder. If target is in both maps, the channel lookup
     * runs second and its result wins.
     */
    protected Bitmap loadImageInBackground(ItemViewHolder... v) {
        browserItem = v[0];
        Bitmap bm = null;

        if (ImageLoadingAdapter.imageTypeMap.containsKey(target)) {
            bm = getCachedImage(guid, (ResourceHandler.ImageType) ImageLoadingAdapter.imageTypeMap.get(target));
        }
        if (ImageLoadingAdapter.channelAssetMap.containsKey(target)) {
            bm = getChannelIconImage(guid, (AssetType) ImageLoadingAdapter.channelAssetMap.get(target));
        }

        return bm;
    }

    protected void applyBitmap(Bitmap bm) {

        super.onPostExecute(bm);
        if (ImageLoadingAdapter.channelAssetMap.containsKey(target)) {
            if (bm != null) {
                // Skips the update when the view has since been rebound to another position.
                if (this.browserItem != null && this.position == this.browserItem.position) {
                    this.browserItem.image.setImageBitmap(bm);
                    this.browserItem.image.setBackgroundDrawable(null);
                    TextView mTextText = (TextView) this.browserItem.getViewById(17);
                    if (mTextText != null) {
                        mTextText.setVisibility(TextView.GONE);
                    }
                }
            }
        } else {
            if (this.position == this.browserItem.position) {
                if (bm != null && this.browserItem != null) {

                    this.browserItem.image.setImageBitmap(bm);
                    this.browserItem.image.setBackgroundDrawable(null);
                }
            }
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Single holders passed as varargs arrive as an Object[].
        return this.loadImageInBackground(java.util.Arrays.copyOf(params, params.length, ItemViewHolder[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        this.applyBitmap((Bitmap) result);
    }
}
