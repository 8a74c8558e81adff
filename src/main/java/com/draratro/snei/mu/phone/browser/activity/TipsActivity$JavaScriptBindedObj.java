package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

class TipsActivity$JavaScriptBindedObj {
   final TipsActivity tipsActivity;

   TipsActivity$JavaScriptBindedObj(TipsActivity activity) {
      this.tipsActivity = activity;
   }

   public void close() {
      SettingsManager.setWelcomeScreenShown(this.tipsActivity.getApplicationContext(), true);
      this.tipsActivity.finish();
   }

   public void passCredentialInfo(String credentialInfo) {
   }
}
