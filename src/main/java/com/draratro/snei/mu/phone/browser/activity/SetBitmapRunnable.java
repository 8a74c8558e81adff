/*
 * Applies a bitmap to the activity's background image. A non-null bitmap is shown and the effect
 * view made visible, while null clears the image and hides the effect view. Nothing changes while
 * backgroundImage is null.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.view.View;

class SetBitmapRunnable implements Runnable {

  final ActivityHome home;
  final Bitmap bitmap;

  SetBitmapRunnable(ActivityHome home, Bitmap bitmap) {
    this.home = home;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {

    if (home.backgroundImage != null) {
      if (bitmap != null) {
        home.backgroundImage.setImageBitmap(bitmap);
        if (home.backgroundEffectView != null) {
          home.backgroundEffectView.setVisibility(View.VISIBLE);
        }
      }
      else {
        home.backgroundImage.setImageDrawable(null);
        if (home.backgroundEffectView != null) {
          home.backgroundEffectView.setVisibility(View.GONE);
        }
      }
    }
  }
}
