package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

class MyLibraryButtonClickListener implements View.OnClickListener {
    /**
     * owning activity
     */
    final ActivityMyLibraryBase activity;

    MyLibraryButtonClickListener(ActivityMyLibraryBase base) {
        activity = base;
    }

    /**
     * Forwards every click to openAboutPage, whichever view was clicked.
     */
    @Override
    public void onClick(View view) {
        activity.openAboutPage();
    }
}
