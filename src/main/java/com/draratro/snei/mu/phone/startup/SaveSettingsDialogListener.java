/*
 * Removes dialog 32, stores the checkbox state through setAppRecommendationDismissed, and then
 * lets the activity continue through onStoreEmptied.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

class SaveSettingsDialogListener implements DialogInterface.OnClickListener {
  final OnlineLaunchActivity activity;
  
  SaveSettingsDialogListener(final OnlineLaunchActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(final DialogInterface dialog, 
    final int which) {
    this.activity.removeDialog(32);
    SettingsManager.setAppRecommendationDismissed(this.activity.getContext(),
      this.activity.mTabletDataUsageCheckBox.isChecked());
    this.activity.onStoreEmptied();
  }  
  
}
