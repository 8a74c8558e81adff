/*
 * Touch handler for a dialog button that runs home.renamePlaylist() when a press is released over
 * the label, and highlights the background while the press is held. home.dialogMode counts presses
 * still in progress across the dialog's buttons, so the rename fires only when that count drops
 * back to zero.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class SecondActionTouchListener implements View.OnTouchListener {
    final ActivityHome home;
    final TextView label;
    final Bitmap bitmap;
    final View backgroundView;

    SecondActionTouchListener(final ActivityHome home, final TextView label,
                               final Bitmap bitmap, final View backgroundView) {
        this.home = home;
        this.label = label;
        this.bitmap = bitmap;
        this.backgroundView = backgroundView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        RectF chk = new RectF(label.getLeft(), label.getTop(), label.getRight(), label.getBottom());
        // A new scaled copy of bitmap, sized to v's layout-param width and height, is made for
        // every event and kept in home.backgroundBitmap.
        home.backgroundBitmap = Bitmap.createScaledBitmap(bitmap, v.getLayoutParams().width, v.getLayoutParams().height, true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v instanceof View) {
                    backgroundView.setBackgroundDrawable(new BitmapDrawable(home.getResources(), home.backgroundBitmap));
                }
                // Example: with another button held the count reaches 2; releasing this one leaves
                // 1, so renamePlaylist is not called.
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
                    home.renamePlaylist();
                    // The dialog is closed after the rename starts, and only if it exists and is
                    // still showing.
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
