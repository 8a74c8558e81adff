/*
 * Touch handler for a dialog button that retries a prefetch of home.updatePlaylist when a press is
 * released over the label. The retry runs only if the playlist's prefetch status is ERROR,
 * PARTIALLY_PREFETCHED or PAUSED. As with the dialog's other buttons, home.dialogMode counts
 * presses still in progress, and nothing fires until that count returns to zero; while pressed,
 * the background shows a scaled copy of bitmap.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;

class PrefetchRetryTouchListener implements View.OnTouchListener {
    final ActivityHome home;
    final TextView label;
    final Bitmap bitmap;
    final View backgroundView;

    PrefetchRetryTouchListener(final ActivityHome home, final TextView label,
                               final Bitmap bitmap, final View backgroundView) {
        this.home = home;
        this.label = label;
        this.bitmap = bitmap;
        this.backgroundView = backgroundView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        RectF chk = new RectF(label.getLeft(), label.getTop(), label.getRight(), label.getBottom());
        // The scaled copy is rebuilt on every event from v's layout-param width and height and
        // stored in home.backgroundBitmap.
        home.backgroundBitmap = Bitmap.createScaledBitmap(bitmap, v.getLayoutParams().width, v.getLayoutParams().height, true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v instanceof View) {
                    backgroundView.setBackgroundDrawable(new BitmapDrawable(home.getResources(), home.backgroundBitmap));
                }
                // Example: pressing this button while another is held makes the count 2; releasing
                // this one leaves 1, so no retry starts.
                home.dialogMode++;
                break;
            case MotionEvent.ACTION_UP:
                home.dialogMode--;
                if (v instanceof View) {
                    backgroundView.setBackgroundDrawable(null);
                }
                // The release point, in v's coordinates, must fall within the label's left, top,
                // right and bottom values.
                if (home.dialogMode == 0 && chk.contains(event.getX(), event.getY())) {
                    // Any other status, for example a prefetch already in progress, starts no
                    // retry, but the dialog below is still closed.
                    if (home.updatePlaylist.getPrefetchStatus() == PrefetchStatus.ERROR.getCode()
                            || home.updatePlaylist.getPrefetchStatus() == PrefetchStatus.PARTIALLY_PREFETCHED.getCode()
                            || home.updatePlaylist.getPrefetchStatus() == PrefetchStatus.PAUSED.getCode()) {
                        // The retry runs on its own thread so this touch callback returns without
                        // waiting for it.
                        new Thread(new HomePrefetchRetryRunnable(home)).start();
                    }
                    // Dismissed only when the dialog exists and is still showing.
                    if (home.dialog != null && home.dialog.isShowing()) {
                        home.dialog.dismiss();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                home.dialogMode--;
                break;
        }
        return false;
    }
}
