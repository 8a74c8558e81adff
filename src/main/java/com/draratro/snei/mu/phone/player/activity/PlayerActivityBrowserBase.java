/*
 * Base for player activities that keep browse sessions in a map keyed by a string, each with an
 * adapter chosen by browse type when it is first created. Results from the soda layer run their
 * attached listener on the UI thread. Launches go through the root activity with a one-shot pair
 * of transition animations that resets after use. All cached sessions are cancelled on destroy.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.adapter2.AdapterFactory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.adapter2.BrowserFactory;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.transitionanimation.AnimationBaseActivity;

import java.util.HashMap;

public abstract class PlayerActivityBrowserBase extends AnimationBaseActivity  implements ResultListener {

    protected BrowseSession browseSession;
    protected ActionQueue actionQueue = null;
    // Transition of the next launch; 0 is no animation
    protected int enterAnimRes = 0;
    protected int exitAnimRes = 0;
    protected HashMap browserCache;

    /**
     * The browse type is used only when a key is first seen. Calling with "a" and type X and then
     * with "a" and type Y returns the same session, still with X's adapter.
     */
    public BrowseSession getBrowserForKey(String key, BrowseType browseType) {
        if (browserCache == null) {
            browserCache = new HashMap();
        }
        BrowseSession cachedBrowser = null;
        if (!browserCache.containsKey(key)) {
            cachedBrowser = BrowserFactory.getInstance().createBrowseSession(this);
            cachedBrowser.setListener(AdapterFactory.getInstance().createAdapter(getApplication(), this, browseType));
            browserCache.put(key, cachedBrowser);
        } else {
            cachedBrowser = (BrowseSession) browserCache.get(key);
        }
        return cachedBrowser;
    }

    @Override
    protected void onRequestSucceeded(OperationResult result) {
        if (result != null && result.listener != null) {
            this.runOnUiThread(result.listener);
        }
    }

    public void launchWithTransition(Intent i) {
        // setFlags replaces any flags already on the intent with NO_ANIMATION alone.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Activity activity = getRootActivity(this);
        activity.startActivity(i);
        // The stored animations apply to this launch only and are reset to 0 right after.
        activity.overridePendingTransition(enterAnimRes, exitAnimRes);
        resetTransitionAnims();
    }

    protected void handleSodaError(OperationResult result) {
        // result is dereferenced, so it must not be null.
        if (result.listener != null) {
            this.runOnUiThread(result.listener);
        }
    }

    @Override
    public void notifyResult(OperationResult result) {
        handleSodaError(result);
    }

    protected Context getContextOrParent() {
        Context ctx = getParent();
        return (ctx != null ? ctx : this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (browserCache != null) {
            // Every cached session is cancelled after super.onDestroy; null entries are skipped.
            for (Object bbs : browserCache.values()) {
                if (bbs != null) {
                    ((BrowseSession) bbs).cancelAll();
                }
            }
        }
    }

    public void resetTransitionAnims() {
        enterAnimRes = 0;
        exitAnimRes = 0;
    }

    protected void releaseAdapter() {
        if (browseSession != null) {
            browseSession.cancelAll();
        }
    }

    public void setZoomTransition()
    {
        this.enterAnimRes = R.anim.zoom_enter;
        this.exitAnimRes = R.anim.zoom_exit;
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        // Cancels any pending requests on the current browse session during extra initialization.
        releaseAdapter();
    }

}
