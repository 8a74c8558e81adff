/*
 * Callback that starts the given intent on its caller's behalf.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;

public interface IntentLauncher {

    void launch(Intent intent);

}
