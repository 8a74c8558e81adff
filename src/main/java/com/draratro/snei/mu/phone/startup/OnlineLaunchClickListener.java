/*
 * Dispatches clicks on the launch screen's buttons and links. Sign-in runs on the UI thread,
 * create-account is tracked before its screen opens, and preview enters anonymous mode.
 */
package com.draratro.snei.mu.phone.startup;

import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

class OnlineLaunchClickListener implements View.OnClickListener
{
  final OnlineLaunchActivity activity;
  
  OnlineLaunchClickListener(final OnlineLaunchActivity activity) {
    this.activity = activity;
  }  

  public void onClick(final View clickedView) 
  {
    // Every click first resets the stored last search tab to 0, whichever view was clicked.
    BrowserPrefs.putInt(activity.getApplicationContext(), "PREF_FILE_BROWSER", 
    		"SEARCH_LAST_TAB", 0);
    switch (clickedView.getId())
    {
    default:
      break;
    // A view whose id is 0 removes dialog 2 and closes the activity.
    case 0:
      this.activity.removeDialog(2);
      this.activity.finish();
      break;
    case R.id.learn_more_link: 
      this.activity.openAboutMusic(activity);
      break;
    case R.id.signinButton:
      this.activity.runOnUiThread(new SignInRunnable(this));
      break;
    case R.id.createAccountButton:
      AnalyticsTracker.trackEvent(activity.getApplicationContext(), "WELCOME_SCREEN : MOBILE", "CREATE_ACCOUNT : MOBILE", "CREATE_ACCOUNT_FROM_WELCOME_SCREEN : MOBILE", 0, true, null, 0);
      this.activity.openCreateAccount();
      break;
    case R.id.previewButton:
      this.activity.skipToAnonymousMode("PREF_FILE_BROWSER");
      break;
    }
  }
}
