/*
 * Retries prefetch for activity.updatedPlaylist from the item options dialog. Like the other
 * option listeners, it paints the rescaled shared background on a press and counts presses in
 * activity.selectedIndex, then clears the background and removes the count on release or cancel. A
 * release that brings the counter to 0 inside textItem's bounds starts a
 * PlaylistHomeUpdateRunnable on a new thread when the prefetch status is ERROR,
 * PARTIALLY_PREFETCHED or PAUSED. It then closes the options dialog whatever the status.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;

/**
 * Manages {@code OnTouchListener} for the prefetch retry item
 */
class PlaylistHomePrefetchRetryTouchListener implements View.OnTouchListener {
    PlaylistHomePrefetchRetryTouchListener(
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
     * Resumes prefetching when the playlist's prefetch failed, is partial or is paused.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Bounds come from textItem's position in its parent, while the event point is relative to
        // v.
        final RectF itemBoundaries =
                new RectF(textItem.getLeft(), textItem.getTop(), textItem.getRight(), textItem.getBottom());

        ActivityMyLibraryPlaylistHome.sCoverArtBitmap =
                Bitmap.createScaledBitmap(background, v.getLayoutParams().width, v.getLayoutParams().height, true);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (v instanceof View) {
                listItemView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),
                        ActivityMyLibraryPlaylistHome.sCoverArtBitmap));
            }
            // Two pressed items raise the counter to 2, so the first release cannot act.
            activity.selectedIndex++;
            break;
        case MotionEvent.ACTION_UP:
            activity.selectedIndex--;
            if (v instanceof View) {
                listItemView.setBackgroundDrawable(null);
            }
            if (activity.selectedIndex == 0) {
                if (itemBoundaries.contains(event.getX(), event.getY())) {
                    // getPrefetchStatus() returns a code that is compared with the enum codes; any
                    // other code skips the retry, but the options dialog is still closed.
                    if (activity.updatedPlaylist.getPrefetchStatus() == PrefetchStatus.ERROR.getCode()
                            || activity.updatedPlaylist.getPrefetchStatus() == PrefetchStatus.PARTIALLY_PREFETCHED.getCode()
                            || activity.updatedPlaylist.getPrefetchStatus() == PrefetchStatus.PAUSED.getCode()) {
                        // The update runs off the UI thread.
                        new Thread(new PlaylistHomeUpdateRunnable(activity)).start();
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
            if (v instanceof View) {
                listItemView.setBackgroundDrawable(null);
            }
            break;
        default:
            break;
        }
        // Returning false also passes the event to the view's onTouchEvent.
        return false;
    }
}
