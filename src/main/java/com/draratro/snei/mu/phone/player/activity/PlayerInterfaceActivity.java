/*
 * Acts as a pass-through activity with no screen of its own. It reads COLLECTION_TYPE and
 * COLLECTION_NAME from its launch intent, points that same intent at PlayerChannelActivity for
 * type 1 or MyLibraryPlayerActivity for any other type, starts it, and finishes. Type 7 is looked
 * up in the stored CollectionType preference, and when nothing is stored the widget and
 * notification are reset instead.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.appwidget.WidgetController;
import com.draratro.snei.mu.phone.player.appwidget.WidgetMode;

public class PlayerInterfaceActivity extends Activity {
    private final String tag = "PlayerInterfaceActivity";

    /**
     * Puts the widget back into default mode, pushes that change, and cancels notification 257.
     */
    private void clearNotification() {
        WidgetController wc = WidgetController.createController(getApplicationContext());
        wc.setMode(WidgetMode.DEFAULT);
        wc.update();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(257);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        int type = getIntent().getIntExtra("COLLECTION_TYPE", 0);
        String name = getIntent().getStringExtra("COLLECTION_NAME");
        if (name == null) {
            name = "Unknown...";
        }
        // For example, type 7 with a stored 1 opens the channel player. With no stored value, -1
        // is read, and the activity finishes without starting anything.
        if (type == 7) {
            // Check the prefs for a cached value
            type = getSharedPreferences("PlayerSharedPrefFile", MODE_PRIVATE)
                    .getInt("CollectionType", -1);

            // If that is not there also, clear notification and finish
            if (type == -1) {
                clearNotification();
                finish();
                return;
            }
        }
        // This can be channel or collection
        if (type == 1) {
            getIntent().setClass(this, PlayerChannelActivity.class);
        } else {
            getIntent().setClass(this, MyLibraryPlayerActivity.class);
        }        
        // With no upgrade pending, REORDER_TO_FRONT brings an existing player instance forward.
        // Otherwise CLEAR_TOP with SINGLE_TOP clears the activities above it.
        if(!((QriocityMusicApplication)getApplicationContext()).upgradeRequired){
            getIntent().addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }else{
            getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);    
        }
        
        // The name is written back so the target never gets a null name; a missing one becomes
        // "Unknown...".
        getIntent().putExtra("COLLECTION_NAME", name);
        startActivity(getIntent());
        finish();
    }

}
