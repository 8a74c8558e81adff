/*
 * Replaces the Spinner's own click handling with a DropdownPopup that is created lazily and reused
 * afterwards. Each click while the popup is hidden gives it the current adapter and shows it.
 * measureContentWidth works out a width from the adapter's rows around the current selection and
 * adds the background padding.
 */
package com.draratro.snei.mu.phone.browser.spinner;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * Top navigation spinner (Home, Library, ...). A click opens its DropdownPopup, whose rows start
 * the chosen screen.
 */
public class IcsSpinner extends Spinner {
    /** Row picked last in any spinner's dropdown. */
    public static int selectedMenuIndex = 0;

    /** Row of the screen that shows this spinner; picking it again starts nothing. */
    public int currentMenuIndex = 0;

    int dropDownWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Reused as the output of getPadding, so measuring does not allocate a new Rect each time.
     */
    final Rect tempRect = new Rect();

    private DropdownPopup popup;

    public IcsSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        if (popup == null) {
            // Built on the first click only and kept afterwards.
            popup = new DropdownPopup(this, getContext(), null, 0, currentMenuIndex);
        }
        // A click while the popup is already showing does nothing but still returns true, so the
        // click counts as handled.
        if (!popup.isShowing()) {
            SpinnerAdapter adapter = getAdapter();
            // An adapter that is not a ListAdapter is not passed on, and the popup keeps whatever
            // adapter it had before.
            if (adapter instanceof ListAdapter) {
                popup.setAdapter((ListAdapter) adapter);
            }
            popup.show();
        }
        return true;
    }

    int getSelectedPosition() {
        return getSelectedItemPosition();
    }

    /**
     * Width of the widest of the first 15 rows from the selection on, plus the background's
     * horizontal padding.
     */
    int measureContentWidth(SpinnerAdapter adapter, Drawable background) {
        // A null adapter gives a width of 0.
        if (adapter == null) {
            return 0;
        }
        int width = 0;
        View itemView = null;
        int itemType = 0;
        // UNSPECIFIED specs let each row report its natural width.
        final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // Takes a window of up to 15 rows, moved back when it would run past the end. With
        // selection 20 and 25 rows: end = min(25, 35) = 25, and start = max(0, 20 - (15 - 5)) =
        // 10, so rows 10 to 24 are measured. With no selection (-1), start is 0.
        int start = Math.max(0, getSelectedItemPosition());
        final int end = Math.min(adapter.getCount(), start + 15);
        start = Math.max(0, start - (15 - (end - start)));
        for (int i = start; i < end; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A view is only passed back into getView for rows of the same view type, so a change
            // of type drops it.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            itemView = adapter.getView(i, itemView, this);
            // A row that comes back without layout params gets WRAP_CONTENT both ways before it is
            // measured.
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, itemView.getMeasuredWidth());
        }

        // A null background adds no padding.
        if (background != null) {
            background.getPadding(tempRect);
            width += tempRect.left + tempRect.right;
        }
        return width;
    }
}
