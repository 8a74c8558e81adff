/*
 * Abstract base that stores a context, title, media item and click and cancel listeners for a
 * dialog, and supplies a cancelable AlertDialog.Builder whose key listener swallows the SEARCH
 * key. Subclasses must implement createDialog to build the dialog and prepareDialog to adjust an
 * existing one. createBuilder depends on the context passed to the constructor.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Abstract base of the dialogs, holding their common elements.
 * It is up to the derived concrete class to add more/specific
 * elements to the dialog.
 *
 */
public abstract class BaseDialog {
	
	protected DialogInterface.OnClickListener clickListener = null;
	
  	protected com.draratro.snei.mu.phone.browser.data.MediaItem data;

	// Consumes the SEARCH key
	public DialogInterface.OnKeyListener keyListener = new SearchKeyListener(this);

	public abstract AlertDialog createDialog();
	
	protected String title;
	
	protected android.content.DialogInterface.OnCancelListener cancelListener;
	

	public void setCancelListener(
			DialogInterface.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setClickListener(DialogInterface.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setData(com.draratro.snei.mu.phone.browser.data.MediaItem data) {
		this.data = data;
	}
	public abstract void prepareDialog(Dialog dialog);

	// Generic Elements of an AlertDialog.Builder
	protected Context context;

	public BaseDialog(Context context){
    	this.context = context;
    }
    
	/**
	 * Throws NullPointerException when the object was built with a null context. The builder takes
	 * whatever keyListener holds at call time, so a subclass that replaces keyListener before this
	 * call changes the key handling.
	 */
	public AlertDialog.Builder createBuilder () {
		AlertDialog.Builder builder = null;
		if ( context == null )
			throw new NullPointerException( "Context is null" );
		
		builder = new AlertDialog.Builder( context );
        builder.setCancelable( true );
        builder.setOnKeyListener( keyListener );
        
        return builder;
    }


	public DialogInterface.OnCancelListener getCancelListener() {
		return cancelListener;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
