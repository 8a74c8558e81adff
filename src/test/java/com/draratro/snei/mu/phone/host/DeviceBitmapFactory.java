package com.draratro.snei.mu.phone.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNativeBitmapFactory;

/**
 * Robolectric's legacy shadow of BitmapFactory, decoding a stream as a device does: data that can't be decoded gives
 * null (the app's image cache relies on it: a cache file another thread is rewriting decodes to an entry without a
 * bitmap, read again later), where the legacy shadow throws a RuntimeException (e.g. "Image Format Error" for a JPEG
 * cut short), which killed the player service's thread. The native graphics mode keeps its own shadow. Registered
 * for every test in robolectric.properties.
 */
@Implements(value = BitmapFactory.class, shadowPicker = DeviceBitmapFactory.Picker.class)
public class DeviceBitmapFactory extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        try {
            return ShadowBitmapFactory.decodeStream(is, outPadding, opts);
        } catch (RuntimeException e) {
            if (e.getCause() instanceof IOException) {
                return null;
            }
            throw e;
        }
    }

    /** This shadow in the legacy graphics mode, Robolectric's native one in the native mode. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(DeviceBitmapFactory.class, ShadowNativeBitmapFactory.class);
        }
    }
}
