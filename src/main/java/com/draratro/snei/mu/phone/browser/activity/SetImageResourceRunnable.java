/*
 * Shows a drawable resource as the activity background and makes the effect view visible.
 * Everything is skipped while backgroundImage is null, and the effect view is skipped when it is
 * null.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

class SetImageResourceRunnable implements Runnable {

  final ActivityHome home;
  final int imageResId;

  SetImageResourceRunnable(ActivityHome home, int imageResId) {
    this.home = home;
    this.imageResId = imageResId;
  }

  @Override
  public void run() {
    if (home.backgroundImage != null) {
      home.backgroundImage.setImageResource(imageResId);
      if (home.backgroundEffectView != null) {
        home.backgroundEffectView.setVisibility(View.VISIBLE);
      }
    }
  }
}
