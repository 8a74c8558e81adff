package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.phone.browser.adapter.CategoryAdapter;

class GenreBrowseClickListener implements View.OnClickListener {

    /**
     * Declare an instance of ActivityHome.
     */
    final ActivityHome home;

    /**
     * The constructor will set the instance for this object to allow callbacks
     * 
     * @param activityHome
     *            the instance to instantiate
     */
    GenreBrowseClickListener(ActivityHome activityHome) {
        home = activityHome;
    }

    /**
     * Launches ActivityTabBrowse with the genre guid and name taken from the
     * category adapter.
     */
    @Override
    public void onClick(View v) {
        // globalTopCategoryAdapter must be a CategoryAdapter, or this cast throws
        // ClassCastException.
        String id =
                ((CategoryAdapter) home.globalTopCategoryAdapter)
                        .getFirstCategoryGuid();
        String name =
                ((CategoryAdapter) home.globalTopCategoryAdapter)
                        .getFirstCategoryName();

        Intent genreBrowseWith =
                new Intent(home.appContext, ActivityTabBrowse.class);
        // The value from getFirstCategoryGuid() is sent as GENRE_GUID and the value from
        // getFirstCategoryName() as GENRE_NAME.
        genreBrowseWith.putExtra("GENRE_GUID", id);
        genreBrowseWith.putExtra("GENRE_NAME", name);
        // FROM_HOME is always true when the screen is opened from this listener.
        genreBrowseWith.putExtra("FROM_HOME", true);

        /* set the screen animation */
        home.setExitAnimations();

        home.activityHost.launch(genreBrowseWith);
    }

}
