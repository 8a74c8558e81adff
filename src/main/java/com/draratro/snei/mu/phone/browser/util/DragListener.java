/*
 * Callbacks that ExtendedMusicListView makes when a row drag starts, on each move with the touch
 * coordinates, and when the drag ends.
 */
package com.draratro.snei.mu.phone.browser.util;

import android.view.View;
import android.widget.ListView;

public interface DragListener {
    public abstract void onDragMoved(int x, int y, ListView listView);
    public abstract void onDragStarted(View view);
    public abstract void onDragEnded(View child);
}
