/*
 * Handles keys on a launch dialog. The search key is swallowed. On release, back marks the license
 * as checked and clears the license manager. It then closes the activity, or, when the screen was
 * opened from the anonymous upsell bar, only clears that flag.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

class OnlineLaunchKeyListener implements DialogInterface.OnKeyListener {
  final OnlineLaunchActivity activity;

  OnlineLaunchKeyListener(final OnlineLaunchActivity activity) {
	this.activity = activity;
  }

  public boolean onKey(final DialogInterface dialog, final int keyCode,
	final KeyEvent event) {
	final boolean retVal;
	switch (keyCode) {
	default:
	  retVal = false;
	  return retVal;
	case 84:
	  /* this is the search button, disable it */
	  retVal = true;
	  return retVal;
	case 4:
	  // Back key-down events pass through; only the key release acts.
	  if (event.getAction() != KeyEvent.ACTION_UP) {
		return false;
	  }
	  QriocityMusicApplication app = (QriocityMusicApplication)this.activity.getApplicationContext();
	  app.licenseChecked = true;
	  app.getLicenseManager().clear();
	  if (!activity.getIntent().getBooleanExtra(
		"KEY_ANONYMOUS_CLICKED_UPSELL_BAR", false)) {
		activity.finish();
	  } else {
		activity.getIntent().putExtra(
		  "KEY_ANONYMOUS_CLICKED_UPSELL_BAR", false);
	  }
	  retVal = false;
	  return retVal;
	}
  }
}
