/*
 * Forwards to another activity whose Intent is carried as a parcelable extra under
 * "LAUNCH_ROOT_ACTIVITY". It does this both when first created and when a new Intent reaches an
 * existing instance, then finishes itself.
 */
package com.draratro.snei.mu.phone.slidingmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LaunchActivity extends Activity {

    private void launchRoot(Intent intent) {

        if (intent != null && intent.hasExtra("LAUNCH_ROOT_ACTIVITY")) {
            Intent rootIntent = intent.getParcelableExtra("LAUNCH_ROOT_ACTIVITY");
            if (rootIntent != null) {
                startActivity(rootIntent);
                // finish runs only when a forwarded intent was found, so an Intent without the
                // extra leaves this activity open.
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        launchRoot(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchRoot(intent);
    }
}
