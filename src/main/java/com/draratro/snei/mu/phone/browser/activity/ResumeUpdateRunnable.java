/*
 * Hides the loading indicator, then acts on the activity's flags. With needsRefresh set, it clears
 * the flag, disables the list, marks a refresh in progress, resets the adapters and reruns the
 * list loader with a range that covers the selected position. In that same path, if the result
 * succeeded and the player service is in the foreground, it binds to the player; if the current
 * track has finished without repeat-all, it stops and resets the player and restores the default
 * artwork. With only isRefreshing set, it refreshes the adapter from dataObject.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.LibraryReleasesQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerService;

/**
 * Runs after an operation completes and picks one path: a pending refresh, a refresh in progress,
 * or the base handling of the result.
 */
class ResumeUpdateRunnable implements Runnable {
    final ActivityMyLibraryAlbum activity;
    final OperationResult result;

    ResumeUpdateRunnable(ActivityMyLibraryAlbum myLibraryAlbum,
            OperationResult result) {
        this.activity = myLibraryAlbum;
        this.result = result;
    }

    @Override
    public void run () {
        // The indicator is hidden on every path, before any branch is taken.
        activity.findViewById(R.id.loading_indicator).setVisibility(
                View.GONE);
        if (activity.needsRefresh) {
            // The flag is cleared first, so a later run does not reload again unless it is set
            // anew.
            activity.needsRefresh = false;
            ListView libraryList = (ListView)(activity.findViewById(R.id.listView));
            // The list stays disabled while the reload runs; AlbumRefreshRunnable is the shown
            // code that enables it again and clears isRefreshing.
            libraryList.setEnabled(false);

            activity.isRefreshing = true;
            if (activity.currentLoader != null) {
                AdapterBrowserBase adapter = (AdapterBrowserBase)
                        activity.currentLoader;
                adapter.reset();
            }
            boolean isSparseArray = true;
            final LibraryReleasesQuery libraryParam = new LibraryReleasesQuery(
                    isSparseArray);
            // Fetches the start index of the items to be fetched
            int start = libraryParam.getStartIndex();
            // Fetches the last index of the items to be fetched
            int end = libraryParam.getEndIndex();

            // If the selected position is outside the query's default range, the range becomes 0
            // to selectedPosition + 20. For example, position 120 outside the defaults gives start
            // 0 and end 140, so the selected row and 20 after it are loaded.
            if (activity.selectedPosition < start || activity.selectedPosition > end) {
                end = activity.selectedPosition + 20;
                start = 0;
            }
            if (activity.listLoader != null) {
                // The old params are cleared before the new query with its range replaces them.
                activity.listLoader.getActionParam().clearParams();
                libraryParam.setRange(start, end);
                // currentLoader is re-read from this loader's listener, so the reset below acts on
                // the adapter bound to the loader about to run.
                activity.currentLoader = (AdapterBrowserBase) activity.listLoader.getListener();
                activity.listLoader.setActionParam(libraryParam);
                if (activity.currentLoader != null) {
                    AdapterBrowserBase adapter = (AdapterBrowserBase)
                            activity.currentLoader;
                    adapter.reset();
                }
                // Execute runs only after the new range is set and the adapter is reset.
                activity.listLoader.execute();
            }
            // The player checks run only in the refresh path and only for a non-null, successful
            // result.
            if (result != null && result.status == ResultStatus.SUCCESS) {
                if (PlayerService.isForeground()) {
                    // Initializing player binder for handling service in
                    // onResume
                    if (activity.mPlayerConnection == null) {
                        // The connection is fetched once and kept on the activity for later runs.
                        activity.mPlayerConnection =
                                PlayerSettings.getInstance().getPlayerState();
                        Log.e("ON RESUME","Connection " + activity.mPlayerConnection);
                    }

                    final Intent playerIntent = new Intent(
                            activity.getApplicationContext(),
                            PlayerSettings.getInstance().getServiceClass());
                    Logger.debug(
                            "onResume > Player bindService is completed ...",
                            this);
                    // The binder is taken only when bindService reports success; otherwise
                    // mPlayerBinder keeps its earlier value, which may be null.
                    if (activity.getApplicationContext().bindService(
                            playerIntent, activity.mPlayerConnection,
                            Context.BIND_AUTO_CREATE)) {
                        activity.mPlayerBinder = activity.mPlayerConnection.
                                getService();
                        Log.e("ON RESUME","Service " + activity.mPlayerBinder);
                    }
                    if (activity.mPlayerBinder != null) {
                        // The checks go on only when the player's current track has the same guid
                        // as mCurrentGuid.
                        if (activity.mPlayerBinder.getCurrentTrack().guid
                                .equals(activity.mCurrentGuid)) {
                            // Not playing and not repeating all is taken as finished playback.
                            if (!PlayerService.getPlaybackManager().isPlaying()
                                    && !PlayerSettings.getInstance()
                                            .isRepeatAll()) {
                                // This means the playback completed
                                activity.mPlayerBinder.stop();
                                // The order is stop, set an empty track collection, reset the
                                // service, then show the default cover art on the shortcut.
                                activity.mPlayerBinder.setTrackCollection(-1, null,
                                        false, false, 0, null, null, false, false);
                                final Bitmap artwork = BitmapFactory
                                        .decodeResource(activity.getResources(),
                                                R.drawable.com_default_coverart_ico);
                                Log.e("....","calling do UpdatePlayingImage");
                                activity.mPlayerBinder.resetPlayerService();
                                activity.updateShortcutArtwork(artwork);

                            }
                        }
                    }

                }
            }

        } else if (activity.isRefreshing) {
            // This is reached only when no refresh is pending but one is in progress.
            // currentLoader must be non-null here, since refresh is called on it without a check.
            AdapterBrowserBase adapter = (AdapterBrowserBase)
                    activity.currentLoader;
            adapter.refresh(activity.dataObject);
            // Reload the cursor data after the refresh
            adapter.loadCursorData();
        } else {
            // The base handling of a result: its listener, if any, runs on the UI thread.
            activity.handleSodaError(result);
        }
    }
}
