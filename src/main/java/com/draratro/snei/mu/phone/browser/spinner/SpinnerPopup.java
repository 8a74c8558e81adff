/*
 * Operations a spinner popup offers; DropdownPopup implements them, inheriting dismiss and
 * isShowing from ListPopupWindow.
 */
package com.draratro.snei.mu.phone.browser.spinner;

import android.widget.ListAdapter;

interface SpinnerPopup {
    public void show();

    public void setAdapter(ListAdapter adapter);

    public void setPromptText(CharSequence hintText);

    public void dismiss();

    public boolean isShowing();
}
