/*
 * Shows the DOWNLOAD_IS_RESUMED_TXT string as a long toast built from the application context,
 * then updates the screen through showErrorOrLoading.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class ResumedDownloadToastRunnable implements Runnable {

  final ActivityHome activity;

  ResumedDownloadToastRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    Toast.makeText(activity.getApplicationContext(),
                     activity.getResources().getString(R.string.DOWNLOAD_IS_RESUMED_TXT),
                     Toast.LENGTH_LONG).show();

    activity.showErrorOrLoading();
  }
}
