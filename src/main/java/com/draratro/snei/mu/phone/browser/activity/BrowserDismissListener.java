/*
 * When a dialog is dismissed, cancels all of the browser's pending playlist loads and dismisses
 * its loading dialog, skipping either one the browser has not created.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class BrowserDismissListener implements DialogInterface.OnDismissListener {
   final ActivityBrowserBase browser;

   BrowserDismissListener(ActivityBrowserBase browser) {
      this.browser = browser;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      if(this.browser.playlistLoader != null) {
         this.browser.playlistLoader.cancelAll();
      }

      if(this.browser.loadingDialog != null) {
         this.browser.loadingDialog.dismiss();
      }

   }
}
