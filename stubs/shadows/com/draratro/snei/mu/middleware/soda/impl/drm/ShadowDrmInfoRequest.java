// Stand-in for the request types of the DRM agent's framework (libappdmc's copy of android.drm),
// as a Robolectric shadow: besides Android's four request types it takes the agent's
// personalization request (7), which DrmClientHelper sends.
package com.draratro.snei.mu.middleware.soda.impl.drm;

import android.drm.DrmInfoRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DrmInfoRequest.class)
public class ShadowDrmInfoRequest {

    static final int TYPE_PERSONALIZATION = 7;

    @Implementation
    protected static boolean isValidType(int infoType) {
        return (infoType >= DrmInfoRequest.TYPE_REGISTRATION_INFO
                && infoType <= DrmInfoRequest.TYPE_RIGHTS_ACQUISITION_PROGRESS_INFO)
                || infoType == TYPE_PERSONALIZATION;
    }
}
