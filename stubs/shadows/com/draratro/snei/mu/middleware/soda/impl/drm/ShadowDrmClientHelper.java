// Stand-in for the native DRM client library (libappdmc) that DrmClientHelper loads: under
// Robolectric there is no such library, so loading it does nothing; the helper's DRM calls go to
// android.drm as written.
package com.draratro.snei.mu.middleware.soda.impl.drm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DrmClientHelper.class)
public class ShadowDrmClientHelper {

    @Implementation
    protected static void loadLibraries() {
    }
}
