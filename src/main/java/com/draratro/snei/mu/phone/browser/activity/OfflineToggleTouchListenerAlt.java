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
 * Manages {@code OnTouchListener} for the offline availability item
 */
class OfflineToggleTouchListenerAlt implements View.OnTouchListener {

    OfflineToggleTouchListenerAlt(ActivityMyLibraryPlaylistHome activity, View item, Bitmap background, TextView textItem,
            CheckBox checkboxItem) {
        this.activity = activity;
        this.item = item;
        this.background = background;
        this.textItem = textItem;
        this.checkboxItem = checkboxItem;
    }

    final ActivityMyLibraryPlaylistHome activity;
    final View item;
    final Bitmap background;
    final TextView textItem;
    final CheckBox checkboxItem;

    /**
     * Add handling for touchListener for the toggle button available offline.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The hit test compares the item's own bounds with X and Y relative to v.
        final RectF itemBoundaries = new RectF(0, 0, item.getWidth(), item.getHeight());

        // Every event, moves included, rescales the background into the static sCoverArtBitmap shared
        // with the other option listeners.
        ActivityMyLibraryPlaylistHome.sCoverArtBitmap = Bitmap.createScaledBitmap(background, v.getLayoutParams().width,
                v.getLayoutParams().height, true);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v instanceof View) {
                    item.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),
                            ActivityMyLibraryPlaylistHome.sCoverArtBitmap));
                }
                // The shared press counter goes up on down and back down on up or cancel. Only a release
                // that brings it to 0 can act.
                activity.selectedIndex++;
                break;
            case MotionEvent.ACTION_UP:
                activity.selectedIndex--;
                item.setBackgroundDrawable(null);
                if (activity.selectedIndex == 0) {
                    // A release outside the item leaves the checkbox and dialog untouched.
                    if (itemBoundaries.contains(event.getX(), event.getY())) {
                        if (textItem instanceof TextView) {
                            checkboxItem.setEnabled(true);
                        }

                        // Releasing offline shows a confirmation and unchecks. Enabling checks the
                        // box, refreshes on a background thread and clears suppression.
                        if (checkboxItem.isChecked()) {
                            activity.showReleaseOfflineConfirm();
                            checkboxItem.setChecked(false);
                        } else {
                            checkboxItem.setChecked(true);
                            Logger.debug("#### offline_available - Adding to Queue");
                            final Thread t = new Thread(new PlaylistHomeRefreshRunnable(activity));
                            t.start();
                            activity.setSuppressed(false);
                        }

                        // The options dialog closes after either choice, but only if it is still
                        // showing.
                        if (activity.itemOptionsDialog != null) {
                            if (activity.itemOptionsDialog.isShowing()) {
                                activity.itemOptionsDialog.dismiss();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                activity.selectedIndex--;
                item.setBackgroundDrawable(null);
                break;
            default:
                break;
        }
        // Not consuming the down means ACTION_UP arrives only when the view itself consumes it.
        return false;
    }
}
