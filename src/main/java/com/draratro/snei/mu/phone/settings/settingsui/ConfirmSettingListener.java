/*
 * Handles a pick in the explicit-content list dialog by saving it and closing dialog 0. Only when
 * the pick differs from the activity's explicitAllowed value does it clear the cached library and
 * restart prefetch, so that content is fetched again under the new setting. The summary is
 * refreshed in every case.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchController;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchControllerProvider;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/* package */class ConfirmSettingListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    ConfirmSettingListener(SettingsActivity a) {
        activity = a;
    }

    @Override
    public void onClick( final DialogInterface dialog, final int which ) {
        // The first item allows explicit content
        boolean explicit = which == 0;
        SettingsManager.setExplicitContents( activity, explicit );

        // Removed rather than dismissed, so the list is rebuilt the next time it is shown.
        activity.removeDialog( 0 );

        // For example, if explicitAllowed is true and item 1 is picked, explicit is false, so the
        // cache is purged; picking item 0 again skips this block.
        if ( activity.explicitAllowed != explicit ) {
            // Clear cached library content
            ContentCache cache = ContentCache.getInstance( activity.getApplication() );
            // If the cache or the controller comes back null, that step is skipped and the
            // remaining steps still run.
            if ( cache != null ) {
                cache.clearMyLibraryCache();
            }
            // Restart prefetch
            PrefetchController basicController = PrefetchControllerProvider.getController( activity.getApplicationContext() );
            if ( basicController != null ) {
                basicController.prefetchAll();

            }
        }
        activity.updateExplicitSummary();
    }
}
