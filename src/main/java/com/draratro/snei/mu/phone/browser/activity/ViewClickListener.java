/*
 * Callback that receives the view that was clicked.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

public interface ViewClickListener {
    void onViewClicked(View view);
}
