/*
 * Opens the rename dialog from the item options dialog after a completed tap. A press paints the
 * rescaled shared background behind listItemView and increments activity.selectedIndex; a release
 * or cancel clears it and lowers the counter. Only a release that returns the counter to 0 inside
 * textItem's bounds calls showRenameDialog, after which the options dialog is dismissed if it is
 * showing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Manages {@code OnTouchListener} for the rename option item
 */
class RenameOptionTouchListener implements View.OnTouchListener {
    RenameOptionTouchListener(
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
     * Add handling for touchListener for the rename option.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The hit test uses textItem's position in its parent against the event's X and Y relative
        // to v.
        final RectF itemBoundaries =
                new RectF(textItem.getLeft(), textItem.getTop(), textItem.getRight(), textItem.getBottom());

        // Every event, moves too, replaces the static sCoverArtBitmap that the other option
        // listeners also write.
        ActivityMyLibraryPlaylistHome.sCoverArtBitmap =
                Bitmap.createScaledBitmap(background, v.getLayoutParams().width, v.getLayoutParams().height, true);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (v instanceof View) {
                listItemView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),
                        ActivityMyLibraryPlaylistHome.sCoverArtBitmap));
            }
            activity.selectedIndex++;
            break;
        case MotionEvent.ACTION_UP:
            activity.selectedIndex--;
            if (v instanceof View) {
                listItemView.setBackgroundDrawable(null);
            }
            // Example: a counter of 1 drops to 0 and the tap may act; another option item still
            // pressed would leave 1 and block it.
            if (activity.selectedIndex == 0) {
                if (itemBoundaries.contains(event.getX(), event.getY())) {
                    activity.showRenameDialog();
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
        // Returning false also lets the view's own onTouchEvent see the event.
        return false;
    }
}
