/*
 * Reads the stored sign-in id and password into the activity's dialog fields, then posts message 4
 * so the handler continues on its own thread.
 */
package com.draratro.snei.mu.phone.startup;

import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

class LoadSettingsRunnable implements Runnable {
  final OnlineLaunchActivity activity;
  
  LoadSettingsRunnable(final OnlineLaunchActivity activity) 
  {
    this.activity = activity;
  }
  
  public void run() 
  {
    this.activity.mDialogTitle = SettingsManager.getSignInId(this.activity.getApplicationContext());
    this.activity.mDialogMessage = SettingsManager.getSignInPasswd(this.activity.getApplicationContext());
    // The password value also travels as the message object.
    this.activity.mMessageHandler.sendMessage(this.activity.mMessageHandler.obtainMessage(4, 
      this.activity.mDialogMessage));
  }  
}
