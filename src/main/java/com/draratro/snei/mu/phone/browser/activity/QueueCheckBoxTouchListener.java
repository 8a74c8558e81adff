/*
 * Handles touches on a checkbox row of the playlist options dialog. A press highlights the row
 * with the scaled bitmap and adds to the activity's shared pendingOption count. A release anywhere
 * on the row that returns the count to zero flips the checkbox. A checked box is cleared and the
 * offline release dialog shown; an unchecked box is ticked, PlaylistOfflineToggleRunnable is
 * started on its own thread and suppression is switched off. The options dialog is then dismissed
 * if showing.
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

class QueueCheckBoxTouchListener implements View.OnTouchListener {
  final View view;
  final ActivityMyLibraryPlayList activity;
  final Bitmap bitmap;
  final TextView label;
  final CheckBox checkBox;

  QueueCheckBoxTouchListener(ActivityMyLibraryPlayList activity, View view, Bitmap bitmap, TextView label, CheckBox checkBox) {
    this.activity = activity;
    this.view     = view;
    this.bitmap   = bitmap;
    this.label    = label;
    this.checkBox = checkBox;
  }

  public boolean onTouch(View v, MotionEvent event) { // Handle touch action on
    // dialog items.
    RectF touchedBounds = new RectF();
    // Built from the row's width and height starting at 0,0, so the label's position plays no part
    // here.
    touchedBounds.set(0, 0, view.getWidth(), view.getHeight());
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
      view.setBackgroundDrawable(null);
      if ((activity.pendingOption == 0) && (touchedBounds.contains(event.getX(), event.getY()))) {
        if (label instanceof TextView) {
          // Re-enables the checkbox before its state is read or changed.
          checkBox.setEnabled(true);
        }
        if (checkBox.isChecked()) {
          activity.showOfflineReleaseDialog();
          checkBox.setChecked(false);
        } else {
          checkBox.setChecked(true);
          Logger.debug("#### offline_available - Adding to Queue");
          PlaylistOfflineToggleRunnable refreshPlaylistThread = new PlaylistOfflineToggleRunnable(activity);
          Thread refreshPlaylist = new Thread(refreshPlaylistThread);
          refreshPlaylist.start();
          // Runs right after start, so it may happen before or while the toggle thread works.
          activity.setSuppressed(false);
        }
        if ((activity.dialog != null) && activity.dialog.isShowing()) {
          activity.dialog.dismiss();
        }
      }
      break;
    case MotionEvent.ACTION_CANCEL:
      activity.pendingOption--;
      view.setBackgroundDrawable(null);
      break;
    default:
    }
    return false;
  }
}
