/*
 * Toggles the offline-availability checkbox in the item options dialog on a completed tap. A touch
 * down paints the rescaled shared background behind item and counts the press in
 * activity.selectedIndex; an up or cancel clears it and removes the count. A release that brings
 * the counter to 0 inside item's bounds acts on the checkbox. A checked box brings up the
 * release-offline confirmation and is unchecked. An unchecked box is checked, a
 * PlaylistHomeRefreshRunnable starts on a new thread and setSuppressed(false) is called. The
 * options dialog is dismissed afterwards.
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
 * Manage the TouchListener for the offline availability item within item option
 */
class OfflineToggleTouchListener implements View.OnTouchListener {
    OfflineToggleTouchListener(
            ActivityMyLibraryPlaylistHome activity, View item, Bitmap background,
            TextView textItem, CheckBox checkboxItem) {
        this.item = item;
        this.background = background;
        this.textItem = textItem;
        this.checkboxItem = checkboxItem;
        this.activity = activity;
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

        // Rescaled on every event, moves included, to v's layout width and height.
        ActivityMyLibraryPlaylistHome.sCoverArtBitmap = Bitmap.createScaledBitmap(
                background, v.getLayoutParams().width, v.getLayoutParams().height, true);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (v instanceof View) {
                item.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),
                        ActivityMyLibraryPlaylistHome.sCoverArtBitmap));
            }
            // selectedIndex counts pressed option items. Down adds one, and up or cancel removes
            // one. Move events leave it unchanged.
            activity.selectedIndex++;
            break;
        case MotionEvent.ACTION_UP:
            activity.selectedIndex--;
            item.setBackgroundDrawable(null);
            if (activity.selectedIndex == 0) {
                if (itemBoundaries.contains(event.getX(), event.getY())) {
                    // instanceof is false only for a null textItem, so the checkbox is enabled
                    // whenever textItem is set.
                    if (textItem instanceof TextView) {
                        checkboxItem.setEnabled(true);
                    }

                    // The checkbox is flipped in code; its state before the flip picks the branch.
                    if (checkboxItem.isChecked()) {
                        activity.showReleaseOfflineConfirm();
                        checkboxItem.setChecked(false);
                    } else {
                        checkboxItem.setChecked(true);
                        Logger.debug("#### offline_available - Adding to Queue");
                        // The refresh runs off the UI thread, and setSuppressed(false) is called
                        // right after start without waiting for it.
                        Thread t = new Thread(new PlaylistHomeRefreshRunnable(activity));
                        t.start();
                        activity.setSuppressed(false);
                    }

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
        // Returning false leaves the event to the view's own onTouchEvent as well.
        return false;
    }
}
