package com.draratro.snei.mu.phone.browser.adapter;

import android.view.View;
import android.widget.GridView;

class GridClickListener
  implements View.OnClickListener
{
  final TrackGridAdapter grid;

  GridClickListener(TrackGridAdapter paramTrackGridAdapter)
  {
    this.grid = paramTrackGridAdapter;
  }

  // Forwards the artwork click as an item click of the enclosing grid.
  @Override
  public void onClick(View paramView)
  {
    // The tag is the adapter position; the child index is relative to the first visible position.
    int i = ((Integer)paramView.getTag()).intValue();
    // Assumes the artwork's grandparent is the GridView.
    GridView localGridView = (GridView)paramView.getParent().getParent();
    View localView = localGridView.getChildAt(i - localGridView.getFirstVisiblePosition());
    localGridView.performItemClick(localView, i, 0L);
  }
}
