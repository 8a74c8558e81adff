package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;

/**
 * Retry label touch handler. On release inside the label, it starts MyLibraryPlayListTrackPrefetchRetryTask on a new
 * thread when the pending playlist's prefetch is in error, partial or paused.
 */
class MyLibraryPlayListTrackPrefetchRetryTouchListener implements View.OnTouchListener {
    final ActivityMyLibraryPlayListTrack track;
    final TextView label;
    final Bitmap highlight;
    final View background;

    MyLibraryPlayListTrackPrefetchRetryTouchListener(ActivityMyLibraryPlayListTrack track, TextView label, Bitmap highlight, View background) {
        this.track = track;
        this.label = label;
        this.highlight = highlight;
        this.background = background;
    }

    public boolean onTouch(View v, MotionEvent event) {
        RectF viewRect = new RectF(this.label.getLeft(), this.label.getTop(), this.label.getRight(), this.label.getBottom());
        // Rescaled on every event to the touched view's layout size. Both values must be positive,
        // or createScaledBitmap throws.
        ActivityMyLibraryPlayListTrack.coverBitmap = Bitmap.createScaledBitmap(this.highlight, v.getLayoutParams().width, v.getLayoutParams().height, true);
        switch (event.getAction()) {
            // ACTION_DOWN shows the highlight and counts the press in touchDepth, which all label
            // listeners on the activity share.
            case MotionEvent.ACTION_DOWN:
                if (v instanceof TextView) {
                    this.background.setBackgroundDrawable(new BitmapDrawable(this.track.getResources(), ActivityMyLibraryPlayListTrack.coverBitmap));
                }
                this.track.touchDepth++;
                break;
            // ACTION_UP uncounts the press and drops the highlight before the zero check.
            case MotionEvent.ACTION_UP:
                this.track.touchDepth--;
                if (v instanceof TextView) {
                    this.background.setBackgroundDrawable(null);
                }
                // Act only once all touches are released inside the label.
                if (this.track.touchDepth == 0 && viewRect.contains(event.getX(), event.getY())) {
                    if (this.track.mPendingPlaylist.getPrefetchStatus() == PrefetchStatus.ERROR.getCode() || this.track.mPendingPlaylist.getPrefetchStatus() == PrefetchStatus.PARTIALLY_PREFETCHED.getCode() || this.track.mPendingPlaylist.getPrefetchStatus() == PrefetchStatus.PAUSED.getCode()) {
                        new Thread(new MyLibraryPlayListTrackPrefetchRetryTask(this.track)).start();
                    }
                    if (!(this.track.optionsDialog == null || !this.track.optionsDialog.isShowing() || this.track.optionsDialog == null)) {
                        this.track.optionsDialog.dismiss();
                        break;
                    }
                }
                break;
            // ACTION_CANCEL undoes the press without running the action.
            case MotionEvent.ACTION_CANCEL:
                this.track.touchDepth--;
                if (v instanceof TextView) {
                    this.background.setBackgroundDrawable(null);
                }
                break;
        }
        // Returning false leaves the event unconsumed. ACTION_UP reaches here only if the view
        // itself consumes ACTION_DOWN.
        return false;
    }
}
