/*
 * OK handler of the password prompt. It hides the soft keyboard and passes the stored sign-in id
 * and the typed password to AccountManager for an asynchronous ticket download, with the result
 * going to the activity's accountListener. It then removes prompt dialog 3 and shows dialog 8
 * unless the activity is destroyed.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.np.reasoncode.AccountManager;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/* package */class SearchTextSubmitListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    SearchTextSubmitListener(SettingsActivity a) {
        activity = a;
    }

    @Override
    public void onClick( DialogInterface dialog, int id ) {
        QriocityMusicApplication app = (QriocityMusicApplication) activity
                .getApplicationContext();

        // The shared static input method manager is used; when it is null, the keyboard is left as
        // it is.
        InputMethodManager imm = QriocityMusicApplication.inputMethodManager;
        if ( imm != null ) {
            imm.hideSoftInputFromWindow( activity.passwordField
                    .getWindowToken(), 0 );
        }
        Editable value = activity.passwordField.getText();

        String signinId = SettingsManager
                .getSignInId(activity);

        AccountManager accountManager = AccountManager.getInstance(activity);
        // The call returns at once; the outcome arrives later through activity.accountListener.
        accountManager.downloadTicketAsync(signinId, value.toString(), activity.accountListener);

        activity.removeDialog( 3 );

        // showDialog is skipped once the activity is destroyed, since it has no window left to
        // attach the dialog to.
        if ( !activity.destroyed ) {
            activity.showDialog( 8 );
        }

    }
}
