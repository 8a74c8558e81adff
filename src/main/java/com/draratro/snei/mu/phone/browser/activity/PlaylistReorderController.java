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
 * Reorder track controller. The list finds the drag handle and draws the dragged row itself, and
 * reports the drag here.
 */
class PlaylistReorderController implements DragListener {

	final ActivityMyLibraryPlaylistTrackHome owner;
	private AbstractBrowserAdapter adapter;
	private int dragPosition;
	private int minPosition;
	private int itemHeight = -1;
	ExtendedMusicListView listView;
	Context context;

	/**
	 * Playlist reorder controller constructor.
	 * <p>
	 * Create an instance of PlaylistReorderController
	 * 
	 * @param owner
	 *            {@link ActivityMyLibraryPlaylistTrackHome} the owner of this
	 *            inner class
	 * @param listView
	 *            {@link ExtendedMusicListView} the associated music list view
	 * @param adapter
	 *            {@link AbstractBrowserAdapter} the associated music list view
	 *            adapter
	 * @param context
	 *            {@link Context} context
	 */
	public PlaylistReorderController(ActivityMyLibraryPlaylistTrackHome owner, ExtendedMusicListView listView,
			AbstractBrowserAdapter adapter, Context context) {
		this.owner = owner;
		this.listView = listView;
		this.adapter = adapter;
		// Rows before position 1 can never start a drag.
		minPosition = 1;
		this.context = context;
	}

	public int getDragStartPosition(MotionEvent ev) {
		int position = listView.pointToPosition((int) ev.getX(), (int) ev.getY());
		if (position < minPosition) {
			// positions before minPosition cannot be dragged
			return -1;
		} else {
			return position;
		}
	}

	public View createFloatView(int position) {
		// Kept so dragFloatView knows whether the drag began below the first draggable row or on
		// it.
		this.dragPosition = position;
		// Passing null asks the adapter for a fresh row view, so the background change below stays
		// off the list's own rows.
		View v = adapter.getView(position, null, listView);
		v.setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.list_selector_background_reorder_dialog));
		return v;
	}

	public void destroyFloatView(View floatView) {
		// nothing to release
	}

	public void dragFloatView(View floatView, Point floatPoint, Point touchPoint) {
		final int first = listView.getFirstVisiblePosition();
		final int divheight = listView.getDividerHeight();
		// The float view's height is captured once, on the first drag event, before any stretching
		// below changes it, so it stays the base row height.
		if (this.itemHeight == -1) {
			this.itemHeight = floatView.getHeight();
		}
		// Null when the first draggable row is off screen; the clamping below is then skipped.
		View startView = listView.getChildAt(minPosition - first);

		// Dragging into the right half stretches the float view by ratio = (x - width/2) /
		// (width/5). With width 500 and x 400 this is 150 / 100 = 1.5, giving a height of 1.5
		// rows. The height never drops below one row.
		if (touchPoint.x > listView.getWidth() / 2) {
			float ratio = (float) (touchPoint.x - listView.getWidth() / 2) / (listView.getWidth() / 5);

			ViewGroup.LayoutParams lp = floatView.getLayoutParams();
			lp.height = Math.max(itemHeight, (int) (ratio * itemHeight));
			floatView.setLayoutParams(lp);
		}

		if (startView != null) {
			if (dragPosition > minPosition) {
				// keep the float view below the first draggable item
				int limit = (startView.getBottom() + divheight);
				if (floatPoint.y < limit) {
					floatPoint.y = limit;
				}
			} else {
				// keep the float view above the first draggable item
				int limit = (startView.getTop() - divheight - floatView.getHeight());
				if (floatPoint.y > limit) {
					floatPoint.y = limit;
				}
			}
		}

	}

	@Override
	public void onDragStarted(View view) {
		// Kept so dragFloatView knows whether the drag began below the first draggable row or on
		// it.
		this.dragPosition = listView.getPositionForView(view);
	}

	@Override
	public void onDragMoved(int x, int y, ListView listView) {
	}

	@Override
	public void onDragEnded(View child) {
		destroyFloatView(child);
	}
}
