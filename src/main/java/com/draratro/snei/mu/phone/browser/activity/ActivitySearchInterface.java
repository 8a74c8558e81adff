/*
 * Entry screen for external search requests. It marks the browser as externally launched in
 * setupActionBar() and, in onResume(), forwards the query to ActivityTabSearchCommon. The SUB_TYPE
 * extra picks the tab: "artist" opens tab 0 with IS_ARTIST_ALBUM, "album" opens tab 1 with
 * IS_ALBUM_TRACK, and any other value, including a missing extra, opens tab 2. Every forward
 * passes the DATA extra as SEARCH_KEY, together with IS_MYLIB false and External true.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;

public class ActivitySearchInterface extends ActivityBrowserBase
{
    /**
     * Static, so it is shared across instances; when set, the next onResume() clears it and
     * finishes the screen instead of forwarding.
     */
    public static boolean finishOnResume = false;

    @Override
    protected void initLoaders() {

   
    }

    @Override
    public int onComplete() {
        return R.id.item_search;
    }

    @Override
    protected void setupActionBar() {
        // This screen sets only these static BrowserFlags; it sets up no title, views or loaders.
        BrowserFlags.externalLaunch = true;
        BrowserFlags.externalAppTarget = "ACTION_SEARCH";
    }

    @Override
    protected void setupContentViews() {
        // Nothing to do here
    }

    /**
     * To launch respected ui
     * 
     * @Param none
     * @return void
     * @exception none
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent;
        // Checked first, so a set flag finishes the screen without starting another search.
        if (finishOnResume) {
            finishOnResume = false;
            finish();
        }
        // artist search
        else if ("artist".equals(getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE"))) {
            intent = new Intent(getBaseContext(), ActivityTabSearchCommon.class);
            intent.putExtra("IS_MYLIB", false);
            intent.putExtra("TAB_INDEX", 0);
            intent.putExtra("SEARCH_KEY", getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA"));
            intent.putExtra("IS_ARTIST_ALBUM", true);
            intent.putExtra("External", true);
            // The screen is not finished after forwarding, so onResume() runs again when it
            // returns to the foreground and forwards again unless finishOnResume is set.
            startActivity(intent);

            // album search
        }
        else if ("album".equals(getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE"))) {
            intent = new Intent(getBaseContext(), ActivityTabSearchCommon.class);
            intent.putExtra("IS_MYLIB", false);
            intent.putExtra("TAB_INDEX", 1);
            intent.putExtra("SEARCH_KEY", getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA"));
            intent.putExtra("IS_ALBUM_TRACK", true);
            intent.putExtra("External", true);
            startActivity(intent);
        }
        else {
            intent = new Intent(getBaseContext(), ActivityTabSearchCommon.class);
            intent.putExtra("IS_MYLIB", false);
            intent.putExtra("TAB_INDEX", 2);
            intent.putExtra("SEARCH_KEY", getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA"));
            intent.putExtra("External", true);
            startActivity(intent);

        }

    }

}
