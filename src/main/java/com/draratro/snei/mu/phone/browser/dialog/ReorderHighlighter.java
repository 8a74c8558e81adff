/*
 * Gives visual feedback while rows are reordered in ReorderRowsDialog. A click hides the row and
 * gives it a background scaled from the reorder selector drawable, kept in the dialog's static
 * dragBitmap; a long click restores visibility, clears the background and shows the icon again.
 * When an item action is reported, a sortable adapter applies it and refreshes, and the drag
 * bitmap is recycled and cleared.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.SortableListAdapter;
import com.draratro.snei.mu.phone.util.ViewActionListener;

class ReorderHighlighter implements ViewActionListener {
	final ReorderRowsDialog host;

	ReorderHighlighter(ReorderRowsDialog host) {
		this.host = host;
	}

	@Override
	public void onItemActionInList(int itemId, int itemPosition, ListView list) {
	}

	@Override
	public void onItemAction(int idInfoObject, int position) {
		final ListAdapter adapter = host.listAdapter;
		// Only a SortableListAdapter can apply the move; any other adapter is left alone, yet the
		// bitmap is still released.
		if (adapter instanceof SortableListAdapter) {
			((SortableListAdapter) adapter).onItemAction(idInfoObject, position);
			((SortableListAdapter) adapter).notifyDataSetChanged();
		}

		// Recycling frees the pixel memory; nulling the field stops later code from drawing a
		// recycled bitmap.
		if (ReorderRowsDialog.dragBitmap != null) {
			ReorderRowsDialog.dragBitmap.recycle();
			ReorderRowsDialog.dragBitmap = null;
		}
	}

	@Override
	public void onViewClick(View view) {
		view.setVisibility(View.INVISIBLE);
		// The target size is the row's layout width and height, which must be positive:
		// MATCH_PARENT or WRAP_CONTENT are negative and createScaledBitmap rejects them.
		ReorderRowsDialog.dragBitmap = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(host.context.getResources(),
						R.drawable.list_selector_background_reorder_dialog),
				view.getLayoutParams().width, view.getLayoutParams().height,
				true);
		view.setBackgroundDrawable(new BitmapDrawable(host.context
				.getResources(), ReorderRowsDialog.dragBitmap));
		final ImageView imageView = (ImageView) view
				.findViewById(R.id.reorder_rows_normal_ico);
		if (imageView != null) {
			imageView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onViewLongClick(View view) {
		view.setVisibility(View.VISIBLE);
		view.setBackgroundDrawable(null);
		final ImageView imageView = (ImageView) view
				.findViewById(R.id.reorder_rows_normal_ico);
		if (imageView != null) {
			imageView.setVisibility(View.VISIBLE);
		}
	}
}
