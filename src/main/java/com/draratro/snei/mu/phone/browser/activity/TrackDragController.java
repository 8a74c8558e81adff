package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.DragListener;
import com.draratro.snei.mu.phone.browser.util.ExtendedMusicListView;
import com.draratro.snei.mu.phone.fw.appbase.AbstractBrowserAdapter;

/**
 * Controller for drag and drops inside the Visible Track List. The list finds the drag handle and
 * draws the dragged row itself, and reports the drag here.
 */
class TrackDragController implements DragListener {

    /**
     * Sets how fast the float view grows: each fifth of the list width past the centre adds one
     * itemHeight.
     */
    private static final int DRAG_MAX_HEIGHT_DIV = 5;

    /**
     * the activity that uses this class
     */
    final ActivityMyLibraryPlayListTrack activity;
    /**
     * Managed Adapter
     */
    private AbstractBrowserAdapter adapter;
    /**
     * the item height
     */
    private int itemHeight = -1;
    /**
     * the list of the managed items
     */
    ExtendedMusicListView listView;
    /**
     * the minimum drop point
     */
    private int minDropPosition;
    /**
     * the drag position
     */
    private int dragPosition;
    Context context;

    public TrackDragController(ActivityMyLibraryPlayListTrack activity,
            ExtendedMusicListView musicListView, AbstractBrowserAdapter adapter, Context context) {
        this.activity = activity;
        this.listView = musicListView;
        this.adapter = adapter;
        // Row 0 is never a drop target; row 1 is the boundary for both drops and the clamp in
        // dragFloatView.
        this.minDropPosition = 1;
        this.context = context;
    }

    /**
     * Observing the MotionEvent performed on an item in the list, here it is used to determine the drop position.
     */

    public int getDragStartPosition(MotionEvent event) {
        // Any hit before minDropPosition, including row 0, is reported as -1.
        int result = listView.pointToPosition((int) event.getX(), (int) event.getY());
        if (result < minDropPosition) {
            return -1;
        }
        return result;
    }

    public View createFloatView(int position) {
        // Remembered so dragFloatView knows which side of the boundary row the drag started on.
        dragPosition = position;
        // A null convertView offers no recycled row, so the adapter has to build a separate view
        // to float.
        View newView = adapter.getView(position, null, listView);
        newView.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.list_selector_background_reorder_dialog));
        return newView;
    }

    public void destroyFloatView(View floatView) {
    }

    /**
     * Here it is used to resize a view depending on the drag position
     */
    public void dragFloatView(View view, Point point, Point touchPoint) {
        int firstVisPos = listView.getFirstVisiblePosition();
        int divHeight = listView.getDividerHeight();
        // Measured once, before any resize, so later growth never feeds back into the base height.
        if (itemHeight == -1) {
            itemHeight = view.getHeight();
        }
        // getChildAt returns null when the boundary row is scrolled off screen; clamping is then
        // skipped.
        View boundaryRow = listView.getChildAt(minDropPosition - firstVisPos);
        // Example with width 500: growth starts past x=250 and each 100 px adds one itemHeight, so
        // x=450 gives 2x. Below 1x the height stays itemHeight.
        if (touchPoint.x > (listView.getWidth() / 2)) {
            // resizing view
            float factor = (float) (touchPoint.x - (listView.getWidth() / 2)) / (float) (listView.getWidth() / DRAG_MAX_HEIGHT_DIV);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = Math.max(itemHeight, (int) (factor * itemHeight));
            view.setLayoutParams(params);
        }
        // adapt position of item to insert
        if (boundaryRow != null) {
            int limit;
            // A drag that started below the boundary stays under the boundary row and its divider.
            // Otherwise it stays above that row's top.
            if (dragPosition > minDropPosition) {
                limit = boundaryRow.getBottom() + divHeight;
                if (point.y < limit)
                    point.y = limit;
            } else {
                limit = boundaryRow.getTop() - divHeight - view.getHeight();
                if (point.y > limit)
                    point.y = limit;
            }
        }
    }

    @Override
    public void onDragStarted(View view) {
        // Remembered so dragFloatView knows which side of the boundary row the drag started on.
        dragPosition = listView.getPositionForView(view);
    }

    @Override
    public void onDragMoved(int x, int y, ListView listView) {
    }

    @Override
    public void onDragEnded(View child) {
        destroyFloatView(child);
    }
}
