// Stand-in for the DRM agent behind android.drm.DrmManagerClient (the native Marlin agent of
// libappdmc that DrmClientHelper drives), as a Robolectric shadow. It keeps for real what the agent
// keeps for the app: the personalized login, the subscriptions registered (each licence valid for
// LICENCE_DAYS from its registration), the trusted time (set by a trusted time update or a
// registration) and the rights saved per content. Requests are answered through the listeners on a
// thread of their own, as the agent does. A subscription can't be registered before personalization,
// and rights are saved only under a registered subscription.
package com.draratro.snei.mu.middleware.soda.impl.drm;

import android.content.ContentValues;
import android.content.Context;
import android.drm.DrmErrorEvent;
import android.drm.DrmInfo;
import android.drm.DrmInfoEvent;
import android.drm.DrmInfoRequest;
import android.drm.DrmManagerClient;
import android.drm.DrmRights;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(DrmManagerClient.class)
public class ShadowDrmManagerClient {

    /** How long a subscription licence lasts from its registration. */
    public static final long LICENCE_DAYS = 30;

    private static String personalized;
    private static final Map<String, Long> subscriptions = new HashMap<String, Long>();
    private static final Map<String, String> rights = new HashMap<String, String>();
    private static long trustedTime;

    @RealObject
    private DrmManagerClient client;
    private DrmManagerClient.OnInfoListener infoListener;
    private DrmManagerClient.OnErrorListener errorListener;

    @Resetter
    public static synchronized void reset() {
        personalized = null;
        subscriptions.clear();
        rights.clear();
        trustedTime = 0;
    }

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void release() {
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void setOnInfoListener(DrmManagerClient.OnInfoListener listener) {
        infoListener = listener;
    }

    @Implementation
    protected void setOnEventListener(DrmManagerClient.OnEventListener listener) {
    }

    @Implementation
    protected void setOnErrorListener(DrmManagerClient.OnErrorListener listener) {
        errorListener = listener;
    }

    /** The request's fields come back with the acquisition's result. */
    @Implementation
    protected DrmInfo acquireDrmInfo(DrmInfoRequest request) {
        StringBuilder data = new StringBuilder();
        DrmInfo info;
        Iterator<String> keys = request.keyIterator();
        Map<String, Object> fields = new HashMap<String, Object>();
        while (keys.hasNext()) {
            String key = keys.next();
            fields.put(key, request.get(key));
            data.append(key).append('=').append(request.get(key)).append('\n');
        }
        info = new DrmInfo(request.getInfoType(), data.toString().getBytes(StandardCharsets.UTF_8),
                request.getMimeType());
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            info.put(e.getKey(), e.getValue());
        }
        info.put("ATAcq-Result", "Success");
        return info;
    }

    /** Carries the request out; the outcome reaches the listeners afterwards. */
    @Implementation
    protected int processDrmInfo(DrmInfo info) {
        String error = null;
        long now = System.currentTimeMillis();
        synchronized (ShadowDrmManagerClient.class) {
            if (info.get("X-Mln-Per-Version") != null) {
                if (empty(info.get("X-UC-LoginId")) || empty(info.get("X-UC-Password"))) {
                    error = "no login";
                } else {
                    personalized = (String) info.get("X-UC-LoginId");
                }
            } else if ("true".equals(info.get("UpdateTTOnly"))) {
                trustedTime = now;
            } else if ("true".equals(info.get("DeleteAllLinks"))) {
                subscriptions.clear();
            } else if ("subscription-bound".equals(info.get("AT-Type"))) {
                String id = (String) info.get("entitlementid");
                if (personalized == null) {
                    error = "not personalized";
                } else if (empty(id)) {
                    error = "no entitlement";
                } else if (info.getInfoType() == DrmInfoRequest.TYPE_REGISTRATION_INFO) {
                    subscriptions.put(id, now);
                    trustedTime = now;
                } else {
                    subscriptions.remove(id);
                }
            } else if (personalized == null) {
                error = "not personalized";
            }
        }
        final String failure = error;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    if (errorListener != null) {
                        errorListener.onError(client,
                                new DrmErrorEvent(0, DrmErrorEvent.TYPE_PROCESS_DRM_INFO_FAILED, failure));
                    }
                } else if (infoListener != null) {
                    infoListener.onInfo(client, new DrmInfoEvent(0, DrmInfoEvent.TYPE_RIGHTS_INSTALLED, "done"));
                }
            }
        }, "drm-agent").start();
        return DrmManagerClient.ERROR_NONE;
    }

    /**
     * The licence of "<account>\n<entitlement>.eid" (a subscription) or "<content>.eid" (rights
     * saved for a content): its start, its expiry and the trusted time; null when there is none.
     */
    @Implementation
    protected synchronized ContentValues getConstraints(String path, int action) {
        synchronized (ShadowDrmManagerClient.class) {
            String key = path.endsWith(".eid") ? path.substring(0, path.length() - 4) : path;
            String entitlement = key.indexOf('\n') >= 0 ? key.substring(key.indexOf('\n') + 1) : rights.get(key);
            Long registered = entitlement == null ? null : subscriptions.get(entitlement);
            if (registered == null) {
                return null;
            }
            ContentValues values = new ContentValues();
            values.put("license_start_time", registered);
            values.put("license_expiry_time", registered + LICENCE_DAYS * 24L * 60L * 60L * 1000L);
            ByteArrayOutputStream metadata = new ByteArrayOutputStream();
            if (trustedTime > 0) {
                byte[] k = "Play: Trusted Current Time".getBytes(StandardCharsets.US_ASCII);
                byte[] v = Long.toString(trustedTime).getBytes(StandardCharsets.US_ASCII);
                metadata.write(k.length);
                metadata.write(v.length);
                metadata.write(k, 0, k.length);
                metadata.write(v, 0, v.length);
            }
            values.put("extended_metadata", metadata.toByteArray());
            return values;
        }
    }

    /** Keeps the rights of a content (its path is the content id) under their subscription. */
    @Implementation
    protected int saveRights(DrmRights drmRights, String rightsPath, String contentPath) {
        synchronized (ShadowDrmManagerClient.class) {
            if (contentPath == null || !subscriptions.containsKey(drmRights.getSubscriptionId())) {
                return DrmManagerClient.ERROR_UNKNOWN;
            }
            rights.put(contentPath, drmRights.getSubscriptionId());
            return DrmManagerClient.ERROR_NONE;
        }
    }

    @Implementation
    protected int removeRights(String path) {
        synchronized (ShadowDrmManagerClient.class) {
            String key = path.endsWith(".cid") ? path.substring(0, path.length() - 4) : path;
            return rights.remove(key) != null ? DrmManagerClient.ERROR_NONE : DrmManagerClient.ERROR_UNKNOWN;
        }
    }

    private static boolean empty(Object value) {
        return value == null || value.toString().isEmpty();
    }
}
