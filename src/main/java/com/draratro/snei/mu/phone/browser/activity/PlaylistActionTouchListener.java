package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Label touch handler that runs queueAndPlay on the pending playlist, then closes a
 * showing options dialog.
 */
class PlaylistActionTouchListener implements View.OnTouchListener {
    final ActivityMyLibraryPlayListTrack track;
    final TextView label;
    final Bitmap highlight;
    final View background;

    PlaylistActionTouchListener(ActivityMyLibraryPlayListTrack track, TextView label, Bitmap highlight, View background) {
        this.track = track;
        this.label = label;
        this.highlight = highlight;
        this.background = background;
    }

    public boolean onTouch(View v, MotionEvent event) {
        RectF viewRect = new RectF(0, 0, this.label.getWidth(), this.label.getHeight());
        // Scaled to the touched view's layout size on every event. A non-positive size makes
        // createScaledBitmap throw.
        ActivityMyLibraryPlayListTrack.coverBitmap = Bitmap.createScaledBitmap(this.highlight, v.getLayoutParams().width, v.getLayoutParams().height, true);
        switch (event.getAction()) {
            // ACTION_DOWN highlights and bumps the shared touchDepth, so a press still held on
            // another label blocks the action.
            case 0:
                if (v instanceof TextView) {
                    BitmapDrawable draw = new BitmapDrawable(this.track.getResources(), ActivityMyLibraryPlayListTrack.coverBitmap);
                    this.background.setBackgroundDrawable(draw);
                }
                this.track.touchDepth++;
                break;
            // ACTION_UP decrements first, so the zero check below already counts this release.
            case 1:
                this.track.touchDepth--;
                if (v instanceof TextView) {
                    this.background.setBackgroundDrawable(null);
                }
                // Act only once all touches are released inside the label.
                if (this.track.touchDepth == 0 && viewRect.contains(event.getX(), event.getY())) {
                    this.track.queueAndPlay(this.track.mPendingPlaylist);
                    if (!(this.track.optionsDialog == null || !this.track.optionsDialog.isShowing() || this.track.optionsDialog == null)) {
                        this.track.optionsDialog.dismiss();
                        break;
                    }
                }
                break;
            // ACTION_CANCEL undoes the press without running the action.
            case 3:
                this.track.touchDepth--;
                if (v instanceof TextView) {
                    this.background.setBackgroundDrawable(null);
                }
                break;
        }
        // The event is not consumed. ACTION_UP arrives only when the view itself handles
        // ACTION_DOWN.
        return false;
    }
}
