/*
 * Holds the label view of one SortableListAdapter row between binds.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.widget.TextView;

class ViewHolder
{
  TextView label;
}
