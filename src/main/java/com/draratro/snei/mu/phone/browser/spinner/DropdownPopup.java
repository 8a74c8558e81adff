/*
 * Shows an IcsSpinner's choices as a modal dropdown list anchored under the spinner. The
 * constructor attaches a SpinnerItemClickListener for navigation, setAdapter keeps the adapter so
 * show() can measure it, and show() sizes and offsets the window from the spinner's width, padding
 * and background before marking the selected row.
 */
package com.draratro.snei.mu.phone.browser.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.SpinnerAdapter;

class DropdownPopup extends ListPopupWindow implements
        SpinnerPopup {
    final IcsSpinner spinner;

    /**
     * Must also be a SpinnerAdapter when dropDownWidth is WRAP_CONTENT, because show() casts it to
     * measure item widths.
     */
    private ListAdapter adapter;
    private CharSequence promptText;

    public DropdownPopup(final IcsSpinner spinner, Context context, AttributeSet attrs,
            int defStyle, final int spinnerId) {
        super(context, attrs, 0, defStyle);

        this.spinner = spinner;
        setAnchorView(spinner);

        setModal(true);
        setPromptPosition(0);

        setOnItemClickListener(new SpinnerItemClickListener(this, spinner, spinnerId, context));
    }

    @Override
    public void show() {
        final int paddingLeft = spinner.getPaddingLeft();
        if (spinner.dropDownWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            final int viewWidth = spinner.getWidth();
            final int paddingRight = spinner.getPaddingRight();
            // Takes the larger of the widest item and the spinner's inner width: a 300px spinner
            // with 10px padding on each side and 250px items gives 280px.
            int adaptiveWidth = Math.max(spinner.measureContentWidth((SpinnerAdapter) adapter,
                    spinner.getBackground()), viewWidth - paddingLeft - paddingRight);
            setContentWidth(adaptiveWidth);

        } else if (spinner.dropDownWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            final int viewWidth = spinner.getWidth();
            final int paddingRight = spinner.getPaddingRight();
            setContentWidth(viewWidth - paddingLeft - paddingRight);
        } else {
            setContentWidth(spinner.dropDownWidth);

        }

        Drawable background = spinner.getBackground();
        int bgOffset = 0;
        if (background != null) {
            background.getPadding(spinner.tempRect);
            // Shifts left by the background's own left padding so the list lines up with the
            // spinner's content: 12px background padding and 8px view padding give an offset of
            // -4.
            bgOffset = -spinner.tempRect.left;
        }
        setHorizontalOffset(bgOffset + paddingLeft);

        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        super.show();
        // The list view exists only after super.show(), so choice mode and selection must come
        // after it.
        getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        setSelection(spinner.getSelectedPosition());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        this.adapter = adapter;
    }

    @Override
    public void setPromptText(CharSequence hintText) {
        this.promptText = hintText;
    }

}
