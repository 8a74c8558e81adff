/*
 * Saves the entered credentials and signs in when the submit view is clicked.
 */
package com.draratro.snei.mu.phone.startup;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
  final OnlineLaunchActivity activity;
  
  SubmitClickListener(final OnlineLaunchActivity activity) {
    this.activity = activity;
  }  
  
  public void onClick(final View clickedView) {
    this.activity.saveCredentialsAndSignIn();
  }
}
