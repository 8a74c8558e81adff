/*
 * Handles touches on the delete row of the playlist options dialog. A press paints the row with
 * the scaled bitmap and counts in the activity's shared pendingOption. A release over the label
 * opens the delete dialog and closes the options dialog. ACTION_CANCEL undoes the count and the
 * highlight without acting.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class MyLibraryPlayListDeleteOptionTouchListener implements View.OnTouchListener {
  final ActivityMyLibraryPlayList activity;
  final TextView label;
  final Bitmap bitmap;
  final View view;

  MyLibraryPlayListDeleteOptionTouchListener(ActivityMyLibraryPlayList activity, TextView label, Bitmap bitmap, View layout) {
    this.activity = activity;
    this.label    = label;
    this.bitmap   = bitmap;
    this.view     = layout;
  }

  public boolean onTouch(View v, MotionEvent event) {
    RectF touchedBounds = new RectF();
    touchedBounds.set(label.getLeft(), label.getTop(), label.getRight(), label.getBottom());

    // Recreated on each event at v's layout size and stored on the activity, where the other row
    // listeners overwrite it too.
    activity.cachedBitmap = Bitmap.createScaledBitmap(bitmap, v.getLayoutParams().width, v.getLayoutParams().height, true);

    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      if (v instanceof View) {
        view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), activity.cachedBitmap));
      }
      activity.pendingOption++;

      break;
    case MotionEvent.ACTION_UP:
      activity.pendingOption--;
      if (v instanceof View) {
        view.setBackgroundDrawable(null);
      }
      // Zero means no other row press is still open; a release outside the label only clears the
      // highlight.
      if ((activity.pendingOption == 0) && (touchedBounds.contains(event.getX(), event.getY()))) {
        activity.showDeleteDialog();
        if ((activity.dialog != null) && activity.dialog.isShowing()) {
          activity.dialog.dismiss();
        }
      }
      break;
    case MotionEvent.ACTION_CANCEL:
      activity.pendingOption--;
      if (v instanceof View) {
        view.setBackgroundDrawable(null);
      }
      break;
    default:

    }
    return false;
  }
}
