package com.draratro.snei.mu.phone.browser.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import com.draratro.snei.mu.phone.R;

/**
* Error dialog box showing a title and a message with an OK button.
* 
*/
public class MessageErrorDialog extends AlertDialog {
	
	// Alert Dialog elements
	protected AlertDialog.Builder builder;
	/**
	 * The dialog actually displayed; show() builds this instead of showing the MessageErrorDialog
	 * itself.
	 */
	protected AlertDialog dialog;	
	protected int messageResId;
	protected int titleResId;
	
	// Contexts objects
	protected Application application;
	
	// Lets every key through to the dialog
	public DialogInterface.OnKeyListener onKeyListener= new PassThroughKeyListener(this);

	private Activity activity = null;
	
	/**
	 * activity must be non-null. Its application is kept for the restart on OK, and the shown
	 * dialog is built on it. context only reaches super.
	 */
	public MessageErrorDialog(Context context, int msgResId, int titleResId, Activity activity) {
		super(context);
        
		// Set the Application and the resource Title and Message ID
		this.application = activity.getApplication();
		this.messageResId = msgResId;
		this.titleResId = titleResId;
		this.activity = activity;
     }
	//Builds the error dialog and sets its listeners
	public AlertDialog createDialog() {
		//Initialize the AlertDialog.Builder
		builder = new AlertDialog.Builder(activity);
        
       //Error dialog elements
       builder.setTitle(titleResId)
               .setMessage(messageResId)
               .setOnKeyListener(onKeyListener)
               .setPositiveButton(R.string.OK_BUTTON_TXT, clickListener); 

       dialog = builder.create();
       return dialog;
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener exists before
	 * createDialog can use it.
	 */
	private DialogInterface.OnClickListener clickListener = new ErrorDialogClickListener(this);
	
	@Override
	public void show() {
		// Rebuilt on every show, so each call displays a new dialog.
		dialog = createDialog();
		dialog.show();
	}
	
	
}
