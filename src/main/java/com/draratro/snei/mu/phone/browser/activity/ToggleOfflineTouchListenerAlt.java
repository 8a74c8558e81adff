/*
 * Touch handler for a dialog row that toggles a playlist's offline state through checkbox. A
 * release over the row unchecks a checked box and shows the upgrade notice. An unchecked box is
 * checked and a HomeLoadRunnable started, unless a queue is already pending. home.dialogMode
 * counts the presses still in progress across the dialog's controls, so the toggle fires only when
 * that count drops back to zero.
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

class ToggleOfflineTouchListenerAlt implements View.OnTouchListener {
    final ActivityHome home;
    final View view;
    final Bitmap bitmap;
    final TextView textView;
    final CheckBox checkbox;

    ToggleOfflineTouchListenerAlt(final ActivityHome home, final View view, final Bitmap bitmap,
                               final TextView textView, final CheckBox checkbox) {
        this.home = home;
        this.view = view;
        this.bitmap = bitmap;
        this.textView = textView;
        this.checkbox = checkbox;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The rectangle starts at 0,0 and spans the row's width and height, matching touch
        // coordinates local to the view.
        RectF chk = new RectF(0, 0, view.getWidth(), view.getHeight());
        // A scaled copy of bitmap is rebuilt on every event from v's layout-param width and height
        // and stored in home.backgroundBitmap; it is shown on view rather than on v.
        home.backgroundBitmap = Bitmap.createScaledBitmap(bitmap, v.getLayoutParams().width, v.getLayoutParams().height, true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v instanceof View) {
                    view.setBackgroundDrawable(new BitmapDrawable(home.getResources(), home.backgroundBitmap));
                }
                // Example: pressing here with another control held gives 2; releasing this one
                // leaves 1, so the toggle is skipped.
                home.dialogMode++;
                break;
            case MotionEvent.ACTION_UP:
                home.dialogMode--;
                // The highlight is removed on each release, even when the toggle does not fire.
                view.setBackgroundDrawable(null);
                // The release must land inside view's bounds, in its own coordinates.
                if (home.dialogMode == 0 && chk.contains(event.getX(), event.getY())) {
                    // instanceof fails only for a null textView, so the checkbox is enabled
                    // whenever textView is set.
                    if (textView instanceof TextView) {
                        checkbox.setEnabled(true);
                    }
                    // Example: a checked box shows the notice and is cleared; an unchecked one is
                    // checked and the load thread starts.
                    if (checkbox.isChecked()) {
                        home.showUpgradeNotice();
                        checkbox.setChecked(false);
                    } else {
                        // A pending queue leaves the box unchecked and starts nothing.
                        if (!home.queuePending) {
                            checkbox.setChecked(true);
                            Logger.debug("#### offline_available - Adding to Queue");
                            new Thread(new HomeLoadRunnable(home)).start();
                        }
                    }
                    // The dialog is closed only when it exists and is still showing, whichever
                    // branch ran.
                    if (home.dialog != null && home.dialog.isShowing()) {
                        home.dialog.dismiss();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                home.dialogMode--;
                view.setBackgroundDrawable(null);
                break;
        }
        return false;
    }
}
