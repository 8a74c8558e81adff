/*
 * Dialog button handler that wipes the saved recent search queries, closes the activity-managed
 * dialog with id 2 and confirms with a toast.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;
import android.provider.SearchRecentSuggestions;

import com.draratro.snei.mu.phone.R;

class ClearSearchHistoryListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    ClearSearchHistoryListener(SettingsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The authority and mode must match the ones the suggestion provider was set up with,
        // since clearHistory deletes through that provider.
        final SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
                activity,
                "com.draratro.snei.mu.phone.browser.data.SearchSuggestionProvider", 1);

        suggestions.clearHistory();

        // removeDialog drops the cached instance, so the next showDialog(2) builds the dialog
        // again.
        activity.removeDialog(2);
        activity.showToast(R.string.FB_CLEARED_ALL_SEARCH_HISTORY_TXT);

    }
}
