package com.draratro.snei.mu.phone.fw.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Helper class to hide soft keyboard
 */
class KeyboardHelper
{
    /**
     * For each of the given views, hide soft keyboard
     * @param context The context queried for the input method systems
     * @param views The given list of views
     */
    static void hideKeyboard(Context context, List<View> views)
    {
        InputMethodManager manager =
            (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Every view must be non-null because its window token is read directly; an empty list
        // only looks up the service.
        for (View view : views)
        {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
