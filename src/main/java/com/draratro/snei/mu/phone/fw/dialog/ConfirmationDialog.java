package com.draratro.snei.mu.phone.fw.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.draratro.snei.mu.phone.R;

/**
 * A simple dialog that displays a message and provides a "OK" button.
 */
public class ConfirmationDialog extends AlertDialog
{
    private CharSequence okButtonText;
    
    public ConfirmationDialog(Context context, 
            CharSequence message,
            CharSequence title,
            DialogResultListener listener)
    {
        super(context);
        // The OK label must be read before setResultListener runs, because bindListeners labels
        // the positive button with it.
        okButtonText = context.getText(R.string.OK_BUTTON_TXT);
        setMessage(message);
        setTitle(title);
        setResultListener(listener);
    }
    
    private void bindListeners(
            android.content.DialogInterface.OnClickListener listener,
            android.content.DialogInterface.OnCancelListener cancelListener)
    {
        // The positive button always gets the OK label; with a null listener, clicking it only
        // dismisses the dialog.
        setButton(BUTTON_POSITIVE, okButtonText, listener);
        setOnCancelListener(cancelListener);
    }
    
    /**
     * Sets result listener to the followings:
     * <ul>
     * <li>the "Ok" button
     * <li>the back button (ie. the dialog's cancel button)
     * </ul>
     * @param listener The result listener. Can be null, which will
     *   result in no listeners being set, and the dialog simply 
     *   makes a silent dismiss.
     */
    public void setResultListener(DialogResultListener listener)
    {
        // Calling this again replaces both listeners. Passing null clears them, so OK and back
        // then dismiss without reporting a result.
        DialogInterface.OnClickListener clickListener =
            createClickListener(listener);
        
        DialogInterface.OnCancelListener cancelListener =
            createCancelListener(listener);
        
        bindListeners(clickListener, cancelListener);
    }
    
    private OnClickListener createClickListener(
            DialogResultListener listener)
    {
        return (listener != null)
            ? new ConfirmClickListener(this, listener)
            : null;
    }
    
    private OnCancelListener createCancelListener(
            DialogResultListener listener)
    {
        return (listener != null)
            ? new ConfirmCancelListener(this, listener)
            : null;
    }
}
