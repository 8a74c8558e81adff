/*
 * Touch handler for an options-dialog label that opens the rename-playlist dialog for the pending
 * playlist. A press paints a scaled highlight behind the label and adds one to the activity's
 * shared touchDepth. A release or cancel clears the highlight and subtracts one again. The action
 * runs only on a release that brings touchDepth back to zero inside the label, and any showing
 * options dialog is then closed.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class PlaylistRemoveTouchListener implements View.OnTouchListener {
    final ActivityMyLibraryPlayListTrack track;
    final TextView label;
    final Bitmap highlight;
    final View background;

    PlaylistRemoveTouchListener(ActivityMyLibraryPlayListTrack track, TextView label, Bitmap highlight, View background) {
        this.track = track;
        this.label = label;
        this.highlight = highlight;
        this.background = background;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // The hit rectangle runs from 0,0 to the label's width and height. For a 200 by 48 label,
        // a release at (150, 60) falls outside, so no dialog opens.
        RectF viewRect = new RectF(0, 0, this.label.getWidth(), this.label.getHeight());
        // The highlight is rescaled to the view's layout size on every event and stored in the
        // static coverBitmap, which the other label listeners also write.
        ActivityMyLibraryPlayListTrack.coverBitmap = Bitmap.createScaledBitmap(this.highlight, v.getLayoutParams().width, v.getLayoutParams().height, true);
        switch (event.getAction()) {
            // ACTION_DOWN highlights and increments the touchDepth counter shared across label
            // listeners.
            case 0:
                if (v instanceof TextView) {
                    BitmapDrawable draw = new BitmapDrawable(this.track.getResources(), ActivityMyLibraryPlayListTrack.coverBitmap);
                    this.background.setBackgroundDrawable(draw);
                }
                this.track.touchDepth++;
                break;
            case 1:
                this.track.touchDepth--;
                if (v instanceof TextView) {
                    this.background.setBackgroundDrawable(null);
                }
                // Act only once all touches are released inside the label.
                if (this.track.touchDepth == 0 && viewRect.contains(event.getX(), event.getY())) {
                    this.track.showRenamePlaylistDialog(this.track.mPendingPlaylist);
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
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
