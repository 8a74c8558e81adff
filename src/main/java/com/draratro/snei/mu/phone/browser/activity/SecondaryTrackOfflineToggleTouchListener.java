/*
 * Drives the pressed look and the offline toggle of a playlist track row from raw touch events. A
 * press shows a scaled copy of the source bitmap as the row background and increments the
 * activity's shared touchDepth counter; cancel and release clear the background and decrement it.
 * A release toggles the offline checkbox only when touchDepth is back to zero and the finger is
 * still inside the touched view. Unchecking opens the release-offline dialog, while checking
 * starts a pending-refresh task on a new thread.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draratro.snei.mu.nutil.Logger;

/**
 * Touch listener to "Offline Available" checkbox in Play List track list
 *
 */
class SecondaryTrackOfflineToggleTouchListener implements View.OnTouchListener {
    /**
     * Scaled to the view's layout size on every event and stored in the activity's static
     * coverBitmap, which all rows share.
     */
    final Bitmap sourceBitmap;
    final TextView label;
    final CheckBox offlineCheckBox;
    final View rowView;
    final ActivityMyLibraryPlayListTrack trackActivity;

    SecondaryTrackOfflineToggleTouchListener(ActivityMyLibraryPlayListTrack activityMyLibraryPlayListTrack,
            View parentView, Bitmap bitmap, TextView rowText, CheckBox cb) {
        this.trackActivity = activityMyLibraryPlayListTrack;
        this.rowView = parentView;
        this.sourceBitmap = bitmap;
        this.label = rowText;
        this.offlineCheckBox = cb;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Get rectangle coordinates of touch zone
        RectF rectangle = new RectF(0, 0, v.getWidth(), v.getHeight());

        // Scale the bitmap according to current layout
        ActivityMyLibraryPlayListTrack.coverBitmap = Bitmap.createScaledBitmap(sourceBitmap, v.getLayoutParams().width,
                v.getLayoutParams().height, true);

        // Only DOWN, CANCEL and UP are handled; other actions leave the state unchanged.
        switch (event.getAction()) {
        // Active state when clicked
            case MotionEvent.ACTION_DOWN:
                // The pressed background and the increment happen only while isFirstLoad is set.
                // When it is clear, a later UP still decrements: from 0 the count goes to -1, and
                // that release does nothing.
                if (trackActivity.isFirstLoad) {
                    // label is declared a TextView, so this test passes for any non-null label;
                    // only a null label skips the background.
                    if (label instanceof TextView)
                        rowView.setBackgroundDrawable(new BitmapDrawable(trackActivity
                                .getResources(), ActivityMyLibraryPlayListTrack.coverBitmap));
                    trackActivity.touchDepth++;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                trackActivity.touchDepth--;
                rowView.setBackgroundDrawable(null);
                break;

            // Normal state when released
            case MotionEvent.ACTION_UP:
                trackActivity.touchDepth--;
                rowView.setBackgroundDrawable(null);

                // Example: one press gives 1, and its release gives 0 and can toggle. If a second
                // row was pressed meanwhile, the first release leaves 1, so only the release that
                // brings the count to 0 toggles.
                if (trackActivity.touchDepth != 0)
                    break;

                // Check if release zone equals to touch zone
                if (!rectangle.contains(event.getX(), event.getY()))
                    break;

                if (label instanceof TextView)
                    offlineCheckBox.setEnabled(true);

                // Change the checkbox state
                if (offlineCheckBox.isChecked()) {
                    // The box is unchecked at once, before the release-offline dialog has any
                    // answer.
                    trackActivity.showReleaseOfflineDialog();
                    offlineCheckBox.setChecked(false);
                } else {
                    offlineCheckBox.setChecked(true);

                    Logger.debug("#### offline_available - Adding to Queue");

                    // add item to a queue
                    PendingTrackRefreshTask refreshTask = new PendingTrackRefreshTask(trackActivity);
                    // The task gets the pending playlist with false and runs on a new thread, off
                    // the UI thread. Suppression on the activity is then cleared.
                    refreshTask.setPendingData(trackActivity.mPendingPlaylist, false);
                    (new Thread(refreshTask)).start();
                    trackActivity.setSuppressed(false);
                }

                // Close the dialog
                if ((trackActivity.optionsDialog != null) && (trackActivity.optionsDialog.isShowing()))
                    trackActivity.optionsDialog.dismiss();
        }

        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
