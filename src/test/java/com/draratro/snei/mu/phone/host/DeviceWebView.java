package com.draratro.snei.mu.phone.host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's shadow of WebView, taking a posted page as a device does: it is loaded as any page is (the host then
 * fails it when its host is not this machine, see {@link DeviceHost}), where Robolectric's shadow does nothing with a
 * post. Registered for every test in robolectric.properties.
 */
@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        loadUrl(url);
    }
}
