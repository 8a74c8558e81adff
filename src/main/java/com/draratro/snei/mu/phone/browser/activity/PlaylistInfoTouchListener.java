/*
 * Opens playlist information from the item options dialog after a completed tap. A press paints
 * the rescaled shared background behind listItemView and increments activity.selectedIndex; a
 * release or cancel clears it and decrements. Only a release that leaves the counter at 0 and
 * falls inside textItem's bounds calls loadPlaylistInformation, and then dismisses the options
 * dialog if it is showing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Manages the TouchListener for "Playlist info" option item
 */
class PlaylistInfoTouchListener implements View.OnTouchListener {
    PlaylistInfoTouchListener(
            ActivityMyLibraryPlaylistHome activity, TextView textItem,
            Bitmap background, View listItemView) {
        this.textItem = textItem;
        this.background = background;
        this.listItemView = listItemView;
        this.activity = activity;
    }

    final ActivityMyLibraryPlaylistHome activity;
    final TextView textItem;
    final Bitmap background;
    final View listItemView;

    /**
     * Add handling for touchListener for the playlist information text item.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The rectangle is textItem's place inside its parent, tested against X and Y relative to
        // v.
        final RectF itemBoundaries =
                new RectF(textItem.getLeft(), textItem.getTop(), textItem.getRight(), textItem.getBottom());

        // Rescaled on every event and kept in the static sCoverArtBitmap shared by all option
        // listeners.
        ActivityMyLibraryPlaylistHome.sCoverArtBitmap =
                Bitmap.createScaledBitmap(background, v.getLayoutParams().width, v.getLayoutParams().height, true);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (v instanceof View) {
                listItemView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),
                        ActivityMyLibraryPlaylistHome.sCoverArtBitmap));
            }
            // ACTION_MOVE does not touch the counter, so dragging keeps the press counted until up
            // or cancel.
            activity.selectedIndex++;
            break;
        case MotionEvent.ACTION_UP:
            activity.selectedIndex--;
            if (v instanceof View) {
                listItemView.setBackgroundDrawable(null);
            }
            // Example: a counter of 1 before release becomes 0 here and the hit test runs; from 2
            // it becomes 1 and the tap is ignored.
            if (activity.selectedIndex == 0) {
                if (itemBoundaries.contains(event.getX(), event.getY())) {
                    activity.loadPlaylistInformation();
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
            if (v instanceof View) {
                listItemView.setBackgroundDrawable(null);
            }
            break;
        default:
            break;
        }
        // Returning false leaves the event for the view's onTouchEvent as well.
        return false;
    }
}
