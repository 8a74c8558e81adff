/*
 * Filters the adapter's cached rows by a case-insensitive name prefix. performFiltering builds a
 * new position map from adapter.itemCache. publishResults swaps that map into
 * adapter.displayedItems, notifies the list, and shows or hides the adapter's empty-message view.
 * Per the Filter contract, filtering runs on a worker thread and publishing on the UI thread, and
 * both read the adapter's fields directly.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.Filter;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.MediaItem;

import java.util.Locale;

/**
 * Custom filter for browser adapters.
 */
class AdapterFilter extends Filter {

    final AdapterBrowserBase adapter;

    AdapterFilter(AdapterBrowserBase adapterBase) {
        adapter = adapterBase;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults filterResults = new FilterResults();
        // An empty or null constraint returns the live cache itself, restoring the unfiltered
        // view.
        if (constraint == null || constraint.length() == 0) {// Set original
                                                             // cursor values
            filterResults.values = adapter.itemCache;
            filterResults.count = adapter.itemCache.size();
        } else {

            String filterString = constraint.toString().toLowerCase(
                    Locale.getDefault());

            int countOfItems = adapter.itemCache.size();
            int searchStartIndex = 0;
            SparseArray values = new SparseArray(100);
            String shufname = adapter.application.getApplicationContext().getString(
                    R.string.LST_ITEM_SHUFALL_TXT);
            // The shuffle label is kept only when it is the entry with the smallest key, and the
            // scan then starts after it. Every other scanned entry must be a MediaItem with a
            // name, since it is cast and lowercased.
            Object obj = countOfItems > 0 ? adapter.itemCache.valueAt(0) : null;
            if (shufname.equals(obj)) {
                values.put(0, adapter.application.getApplicationContext().getString(
                        R.string.LST_ITEM_SHUFALL_TXT));
                searchStartIndex = 1;
            }
            // a single for loop rather than nested for loop
            for (int i = searchStartIndex; i < countOfItems; i++) {
                int position = adapter.itemCache.keyAt(i);
                MediaItem item = (MediaItem) adapter.itemCache.get(position);
                String itemName = item.getName().toLowerCase(
                        Locale.getDefault());
                if (itemName.startsWith(filterString)) {
                    // Results are keyed by the index i within itemCache, which equals the original
                    // position only when the keys run from 0 without gaps.
                    values.put(i, item);
                }
                // Set inside the loop, so when no entry is scanned the results keep null values
                // and count 0.
                filterResults.values = values;
                filterResults.count = values.size();
            }
        }

        return filterResults;

    }

    @Override
    protected void publishResults(CharSequence constraint,
            FilterResults results) {
        // update results
        if (results != null) {
            adapter.displayedItems = (SparseArray) results.values;
        }
        if (results != null && results.count > 0) {
            // Informs the view that there is data is modified
            adapter.notifyDataSetChanged();
            // A single result that is only the shuffle label counts as empty, so the message is
            // shown although the list is refreshed.
            if (results.count == 1
                    && adapter.displayedItems != null
                    && adapter.displayedItems.valueAt(0) != null
                    && adapter.displayedItems.valueAt(0).equals(adapter.application.getApplicationContext().getString(
                            R.string.LST_ITEM_SHUFALL_TXT))) {
                adapter.emptyView.setText(adapter.emptyMessage);
                adapter.emptyView.setVisibility(View.VISIBLE);
            } else {
                adapter.emptyView.setVisibility(View.GONE);
            }
        } else {
            // Zero results, including the null-values case, invalidate the list and show the
            // message; emptyView must have been set through setEmptyView.
            adapter.notifyDataSetInvalidated();
            adapter.emptyView.setText(adapter.emptyMessage);
            adapter.emptyView.setVisibility(View.VISIBLE);
        }

    }
}
