/*
 * Click handler for the notice screen that calls registerSignIn on the notice activity and then
 * finishes it, in that order.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

class NoticeCloseListener implements View.OnClickListener {
   final Activity180DaysNotice notice;

   NoticeCloseListener(Activity180DaysNotice notice) {
      this.notice = notice;
   }

   @Override
   public void onClick(View view) {
      this.notice.registerSignIn();
      this.notice.finish();
   }
}
