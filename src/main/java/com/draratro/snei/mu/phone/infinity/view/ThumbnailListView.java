package com.draratro.snei.mu.phone.infinity.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.draratro.snei.mu.phone.infinity.albumlist.ThumbnailStripAdapter;

/**
 * Horizontal strip whose only child is a LinearLayout of thumbnails. Only the thumbnails near the
 * viewport are requested from the adapter.
 */
public class ThumbnailListView extends HorizontalScrollView {

    private ThumbnailStripAdapter adapter;
    private DataSetObserver observer;
    private boolean hasScrollRight = true;
    private boolean hasScrollLeft  = false;

    public ThumbnailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The observer reloads the visible thumbnails whenever the adapter reports a data change.
        this.observer = new ThumbnailListObserver(this);
    }

    /**
     * find past (ipast) index for display checking.
     *
     * calculate the total width from 0 to (i-1) thumbnail.
     * evaluate the relationship between scrollX and calculated width.
     *
     * @param   list the thumbnail list object which contains thumbnails.
     * @param   scrollX the scrolled x pixel.
     * @return  the past index.
     */
    private int findStartIndex(final LinearLayout list, final int scrollX) {
        int count = list.getChildCount();
        int ipast = 0;
        int cumulativeWidth = 0;
        // Returns the first child whose right edge lies past scrollX. Example: widths 100, 100,
        // 100 and scrollX 150 give index 1. With no children, or scrollX beyond the total width,
        // it returns 0.
        for (int i = 0; i < count; i++) {
            View thumb = list.getChildAt(i);
            cumulativeWidth += thumb.getMeasuredWidth();
            if (scrollX < cumulativeWidth) {
                ipast = i;
                break;
            }
        }
        return ipast;
    }

    /**
     * update flags for enable to scroll.
     * @param scrollX the scrolled x pixel.
     */
    private void updateScrollFlags(int scrollX) {
        // Precondition: the content LinearLayout must already be attached as child 0.
        LinearLayout contentView = (LinearLayout) getChildAt(0);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int childWidth = (contentView.getWidth() + paddingLeft + paddingRight);
        int viewWidth = getWidth();

        // Check the view scrolling mode
        if (isOverflowing()) {
            // Right scrolling stays possible while the viewport's right edge is short of the
            // content end minus the right padding. Left scrolling becomes possible once scrollX
            // passes the left padding.
            hasScrollRight = (viewWidth + scrollX) < (childWidth - paddingRight);
            hasScrollLeft  = (scrollX) > paddingLeft;
        } else {
            // When all content fits, neither direction can scroll.
            hasScrollRight = false;
            hasScrollLeft  = false;
        }
    }

    /**
     * find latest (iLatest) index for display checking.
     * @param   list the thumbnail list object which contains thumbnails.
     * @param   ipast the past index.
     * @return  iLatest the latest index.
     */
    private int findEndIndex(final LinearLayout list, final int ipast) {
        int paddingLeft  = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // size is the viewport width inside the padding. Widths are summed from the left edge of
        // ipast, not from scrollX, so the result can reach one thumbnail further than is strictly
        // visible. Example: viewport 250 and widths of 100 from ipast 1 give 3. If the sum never
        // reaches size, the last child is returned.
        int size = getWidth() - (paddingLeft + paddingRight);
        int count = list.getChildCount();
        int iLatest = count - 1;
        int past = 0;

        for (int i = ipast; i < count; i++) {
            View thumb = list.getChildAt(i);
            past += thumb.getMeasuredWidth();
            if (past >= size) {
                iLatest = i;
                break;
            }
        }
        return iLatest;
    }

    final void loadVisibleThumbnails() {
        LinearLayout list = (LinearLayout) getChildAt(0);
        int count = list.getChildCount();
        // An empty strip has nothing to load.
        if (count > 0) {
            // Use a scroll offset value to get the start position.
            int scrollX = getScrollX();
            int paddingLeft = list.getPaddingLeft();
            int paddingRight = list.getPaddingRight();
            int contentWidth = list.getMeasuredWidth() - (paddingLeft + paddingRight);
            // Skipped before the list is measured, or when padding takes up all of its width.
            if (contentWidth > 0) {
                int ipast = findStartIndex(list, scrollX);
                int iLatest = findEndIndex(list, ipast);

                // The range is inclusive of iLatest. The views returned by getView are not used
                // here.
                for (int i = ipast; i < iLatest + 1; i++) {
                    adapter.getView(i, null, null);
                }
            }
        }
    }

    /**
     * If the image can not be displayed on the full screen...
     * @return true image can not displayed full in the screen
     */
    private boolean isOverflowing() {
        boolean result = false;
        // True only when the child plus this view's padding is wider than this view. False when
        // there is no child.
        View child = getChildAt(0);
        if (child != null) {
            int childWidth = (child.getWidth() + getPaddingLeft() + getPaddingRight());
            if (getWidth() < childWidth) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Removes all thumbnails in scroller.
     */
    public void clearThumbnails() {
        LinearLayout contentLayout = getContentLayout();
        contentLayout.removeAllViews();
    }

    /**
     * Returns the content layout within HorizontalScrollView.
     * @return Inner LinearLayout
     */
    public LinearLayout getContentLayout() {
        return (LinearLayout) getChildAt(0);
    }

    /**
     * Updates the scroll flags after drawing.
     * Called by system.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The flags are refreshed after every draw, so they follow the latest scroll position and
        // sizes.
        updateScrollFlags(getScrollX());
        if (isOverflowing()) {
            // nothing extra is drawn for an overflowing list
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Adapter images are recycled before the thumbnail views are removed.
        if (adapter != null) {
            adapter.recycleImages();
        }
        clearThumbnails();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // loadVisibleThumbnails dereferences adapter, so it is called only while an adapter is
        // set.
        if (adapter != null) {
            loadVisibleThumbnails();
        }
    }

    public void setAdapter(ThumbnailStripAdapter newAdapter) {
        // The previous adapter is always unregistered and detached from the container, so it stops
        // notifying or filling this strip. Passing null only clears it.
        if (newAdapter == null) {
            if (adapter != null) {
                adapter.unregisterDataSetObserver(observer);
                adapter.setContainer((LinearLayout) null);
            }
            adapter = null;
        } else {
            if (adapter != null) {
                adapter.unregisterDataSetObserver(observer);
                adapter.setContainer((LinearLayout) null);
            }
            adapter = newAdapter;
            adapter.registerDataSetObserver(observer);
            adapter.setContainer(getContentLayout());
        }
    }
}
