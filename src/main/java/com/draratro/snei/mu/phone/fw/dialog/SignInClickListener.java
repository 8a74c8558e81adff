/*
 * Wraps a click listener for the sign-in dialog's buttons so the soft keyboard is hidden from the
 * id and password fields before the wrapped listener runs.
 */
package com.draratro.snei.mu.phone.fw.dialog;

import android.view.View;

import com.draratro.snei.mu.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class handles for the click listener.
 */
class SignInClickListener implements View.OnClickListener {
    final SignInDialog dialog;
    final View.OnClickListener listener;
    SignInClickListener(SignInDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The two fields are looked up again on each click rather than held.
        List<View> views = new ArrayList<View>();
        views.add(dialog.findViewById(R.id.SignInDialogIdForm));
        views.add(dialog.findViewById(R.id.SignInDialogPasswordForm));
        KeyboardHelper.hideKeyboard(dialog.getContext(), views); 
        listener.onClick(view);
    }
}
