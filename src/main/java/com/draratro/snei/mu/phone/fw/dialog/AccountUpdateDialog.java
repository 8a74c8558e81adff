package com.draratro.snei.mu.phone.fw.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * AlertDialog informing the user that an account update is required.
 */
public class AccountUpdateDialog extends AlertDialog
{


    @SuppressWarnings("deprecation")
	public AccountUpdateDialog(Context context)
    {
        super(context);
        // Content is set in the constructor, so the dialog has its title, buttons and message as
        // soon as it is built.
        initContent();
    }
    

    /**
     * Buttons start with a null listener, so until setButtons is called again either button only
     * dismisses the dialog.
     */
    private void initContent() 
    {
        // title
        setTitle(AccountUpdateText.TITLE.getText(getContext()));

        // buttons
        setButtons(null); 
        
        // description
        setMessage(AccountUpdateText.DESCRIPTION.getText(getContext()));
    }

    /**
     * Sets button label and result listener.
     * Other classes can change the button content uniformly.
     * @param listener The given listener to be notified.
     */
    public void setButtons( 
            DialogInterface.OnClickListener listener)
    {
        // Gets strings from resources.
        CharSequence ok = AccountUpdateText.OK.getText(getContext());
        CharSequence cancel = AccountUpdateText.CANCEL.getText(getContext());
        
        // Creates buttons.
        setButton(DialogInterface.BUTTON_POSITIVE, ok, listener);
        // Both buttons share one listener; the which argument (BUTTON_POSITIVE or BUTTON_NEGATIVE)
        // tells them apart.
        setButton(DialogInterface.BUTTON_NEGATIVE, cancel, listener);
    }
}
