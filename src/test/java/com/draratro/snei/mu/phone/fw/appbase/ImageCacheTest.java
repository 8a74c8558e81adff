package com.draratro.snei.mu.phone.fw.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler.ImageType;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The image cache's disk files, which every adapter's cache (one each) reads and rewrites in place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageCacheTest {

    /**
     * A cache file cut short (another adapter's cache rewriting it, on another thread) loads as an entry without a
     * bitmap, which is read again once the file is whole: the player service's thread died on it.
     */
    @Test
    public void aFileCutShortLoadsWithoutABitmapAndIsReadAgainWhenWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CachedImage art = new CachedImage(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888),
                CachedImage.ST_FINISHED, ImageType.SMALL);
        ImageCache writer = new ImageCache(app);
        writer.putImage("guid1", art);
        File file = new File(new File(app.getCacheDir(), "image"), "guid1_SMALL");
        long whole = file.length();
        try (RandomAccessFile cut = new RandomAccessFile(file, "rw")) {
            cut.setLength(whole / 2);
        }

        ImageCache reader = new ImageCache(app);
        CachedImage loaded = reader.getOrLoadImage("guid1", ImageType.SMALL);
        assertEquals(CachedImage.ST_FINISHED, loaded.getState());
        assertNull(loaded.getBitmap());

        writer.putImage("guid1", art);
        assertNotNull(reader.getOrLoadImage("guid1", ImageType.SMALL).getBitmap());
    }
}
