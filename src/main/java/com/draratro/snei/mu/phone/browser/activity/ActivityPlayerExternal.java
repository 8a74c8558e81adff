/*
 * Entry point for an external play request. setupActionBar sets the browser flags, copies the
 * SUB_TYPE and DATA intent extras into static fields, and starts StartupActivity with
 * start_from_login true. Its layout and loaders are left empty.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;
import com.draratro.snei.mu.phone.startup.StartupActivity;

public class ActivityPlayerExternal extends ActivityBrowserBase {
    /**
     * Static so ActivityPlayerInterfaceExternal can read it later; getStringExtra leaves it null
     * when the extra is absent.
     */
    static String subType = "";
    static String dataValue = "";

    private void launchStartupActivity() {
        Intent intent = new Intent(this.getApplicationContext(), StartupActivity.class);
        intent.putExtra("start_from_login", true);
        startActivity(intent);
    }


    @Override
    protected void setupContentViews() {
    }

    @Override
    protected void initLoaders() {
    }

    @Override
    public int onComplete() {
        return R.string.CATALOG_TITLE_TXT;
    }

    @Override
    protected void setupActionBar() {
        BrowserFlags.externalAppTarget = "ACTION_PLAY";
        BrowserFlags.featureEpsilon = true;

        // Obtain data value from intent

        subType = this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE");

        dataValue = this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA");

        launchStartupActivity();
    }
}
