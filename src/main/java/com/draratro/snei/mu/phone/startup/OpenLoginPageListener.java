/*
 * Dismisses the dialog and opens the account login page through a VIEW intent, so whichever app
 * handles that web address shows it.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenLoginPageListener implements DialogInterface.OnClickListener {
  final OnlineLaunchActivity activity;
  
  OpenLoginPageListener(final OnlineLaunchActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
    final Uri uri = Uri.parse("https://account.example/login.action");
    final Intent intent = new Intent("android.intent.action.VIEW", uri);
    this.activity.startActivity(intent);
  }  
  
}
