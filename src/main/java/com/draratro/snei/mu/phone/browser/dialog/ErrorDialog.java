package com.draratro.snei.mu.phone.browser.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.draratro.snei.mu.phone.R;

/**
 * The dialog on screen is the separate AlertDialog that createDialog builds, not this instance.
 */
public class ErrorDialog extends AlertDialog
{
  protected AlertDialog.Builder builder;
  protected AlertDialog        dialog;
  protected Activity activity = null;
  protected Context contxt   = null;
  
  public DialogInterface.OnKeyListener keyListener = new ErrorDialogKeyListener(this);

  
  
  private DialogInterface.OnClickListener clickListener = new ErrorDialogFinishClickListener(this);

/**
 * Class 		: ErrorDialog
 * Description 	: This  generates error dialog
 */
  public ErrorDialog(Context context, Activity act)
  {
    super(context);
    // activity is kept as given, whatever its Activity subtype. createDialog and the OK button
    // both use it.
    activity = act;
    contxt   = context;
  }

/**
 * Function 	: createDialog
 * Description 	: This method creates the server error dialog.
 * 
 * @return 		dialog of the calling activity
 */
  public AlertDialog createDialog()
  {
    builder = new AlertDialog.Builder(activity);
    builder.setTitle(R.string.ERROR_TXT)
           .setMessage(R.string.SERVER_ERROR_DESC_TXT)
           .setOnKeyListener(keyListener)
           .setPositiveButton(R.string.OK_BUTTON_TXT, clickListener);
    dialog = builder.create();
    return dialog;
 }
  
  @Override

/**
 * Function 	: show
 * Description 	: This method show current dialog on the activity screen
 */
  public void show()
  {
    // Every call builds a new inner dialog and replaces the reference the OK listener dismisses.
    dialog = createDialog();
    dialog.show();
  }
  
}
