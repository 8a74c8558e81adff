/*
 * Callback contract for view clicks, long clicks and position-based item actions, optionally with
 * the ListView.
 */
package com.draratro.snei.mu.phone.util;

import android.view.View;
import android.widget.ListView;

public interface ViewActionListener {
    void onViewClick(View v);

    void onViewLongClick(View v);

    void onItemAction(int position, int action);

    void onItemActionInList(int position, int action, ListView v);
}
