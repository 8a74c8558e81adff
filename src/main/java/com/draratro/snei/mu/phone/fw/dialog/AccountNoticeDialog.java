package com.draratro.snei.mu.phone.fw.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * AlertDialog for inform the user which account he/she has been using.
 */
public class AccountNoticeDialog extends AlertDialog
{
    private AccountType accountType;
    private Context context;

    @SuppressWarnings("deprecation")
	public AccountNoticeDialog(Context context, AccountType accountType)
    {
        super(context);
        this.context = context;
        this.accountType = accountType;
        // initContent switches on accountType, so a null type throws NullPointerException there.
        // The field must be set first because setButtons reads it.
        initContent(accountType);
    }
    

    /**
     * Setups the content of the dialog, in regards to the type
     * of account to be described to the user.
     * @param accountType The account type. Must be non-null instance.
     */
    private void initContent(AccountType accountType) 
    {
        // title
        setTitle(AccountNoticeText.TITLE.getText(getContext()));

        // buttons
        setButtons(null); 
        
        // description
        switch (accountType) {
                case MASTER:
                    setMessage(
                        AccountNoticeText.DESCRIPTION_FOR_MASTER.getText(getContext()));
						break;
                // Any type other than MASTER, including SUB, gets the sub-account description.
                default:
               		 setMessage(
                                 AccountNoticeText.DESCRIPTION_FOR_SUB.getText(getContext()));
                    
						break;
        }
        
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
        CharSequence ok = AccountNoticeText.OK.getText(getContext());
        
        // Only master accounts get a Cancel button; sub accounts see OK alone. Both buttons share
        // the listener.
        if (accountType == AccountType.MASTER) {
            CharSequence cancel =
                AccountNoticeText.CANCEL.getText(getContext());
            setButton(BUTTON_NEGATIVE, cancel, listener);
        }
        
        // Creates the buttons for the dialog.
        setButton(BUTTON_POSITIVE, ok, listener);    
    }
}
