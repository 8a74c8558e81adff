package com.draratro.snei.mu.phone.browser.adapter;

import android.view.View;
import android.widget.GridView;

class GridClickListener
  implements View.OnClickListener
{
  final TrackGridAdapter grid;

  GridClickListener(TrackGridAdapter grid)
  {
    this.grid = grid;
  }

  // Forwards the artwork click as an item click of the enclosing grid.
  @Override
  public void onClick(View view)
  {
    // The tag is the adapter position; the child index is relative to the first visible position.
    int position = ((Integer)view.getTag()).intValue();
    // Assumes the artwork's grandparent is the GridView.
    GridView gridView = (GridView)view.getParent().getParent();
    View itemView = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
    gridView.performItemClick(itemView, position, 0L);
  }
}
