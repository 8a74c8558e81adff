/*
 * Relays an external create-channel request. setupActionBar marks the launch as external and
 * copies the SUB_TYPE and DATA extras. Each onResume either forwards all of its own intent's
 * extras to ActivityCreateChannelExternal, or, once that screen has set pendingFinish while
 * pausing, clears the flag and finishes.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.util.Log;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;

public class ActivityChannelExternal extends ActivityBrowserBase {

    /**
     * Static so that ActivityCreateChannelExternal can set it from onPause. onResume reads it and
     * then resets it to false.
     */
    static boolean pendingFinish = false;
    
    @Override
    public int onComplete() {
        return R.string.CATALOG_TITLE_TXT;
    }
    
    @Override
    protected void initLoaders() {

    }
    
    @Override
    protected void setupActionBar() {
        Log.e("DevTag","Inside CreateView");
        BrowserFlags.externalLaunch = true;
        BrowserFlags.externalAppTarget = "ACTION_CREATE_CHANNEL";
        
        //Retrieve from intent extra
        
        subType = getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE");
        data = getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA");
    }
    
    @Override
    protected void setupContentViews() {
    }

    public String subType = "";
    public String data = "";
    
    @Override
    protected void onResume() {
        super.onResume();
        
        if (pendingFinish) {
            pendingFinish = false;
            finish();
        }
        else {
            Intent intent = new Intent(getBaseContext(), ActivityCreateChannelExternal.class);
            // All extras are copied, so the create screen reads the same SUB_TYPE and DATA keys.
            intent.putExtras(getIntent());
            startActivity(intent);
        }
    }
    
}
