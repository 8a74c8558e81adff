package com.draratro.snei.mu.phone.startup;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the sign-in id and password fields: every change re-evaluates whether the sign-in
 * button is enabled.
 */
class CredentialsWatcher implements TextWatcher
{
  final OnlineLaunchActivity activity;

  CredentialsWatcher(final OnlineLaunchActivity activity)
  {
    this.activity = activity;
  }

  public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
  {
  }

  public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
  {
  }

  public void afterTextChanged(final Editable s)
  {
    this.activity.updateSignInButtonState();
  }
}
