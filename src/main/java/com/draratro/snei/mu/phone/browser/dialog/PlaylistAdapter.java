/*
 * Backs the playlist selection list with its own copy of the items. Each row is a TextView from
 * add_list_item showing a PlaylistItem's name, with the item kept as the view's tag.
 * PlaylistSelectionDialog hands it to the dialog builder and reads items back by clicked position.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

import java.util.ArrayList;

/** Custom playlist adapter */
class PlaylistAdapter extends BaseAdapter {
    final PlaylistSelectionDialog       owner;
    private final LayoutInflater        inflater; // to generate the rows
    private final ArrayList             items; // items to show

    /**
     * Constructor
     *
     * @param owner the dialog showing this adapter
     * @param context the current activity context
     * @param items the list of collections
     */
    public PlaylistAdapter(PlaylistSelectionDialog owner, Context context, ArrayList items) {
       this.owner = owner;
       inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       // The list is copied, so later changes to the caller's list do not show here; updateItems
       // builds a new adapter instead.
       this.items = new ArrayList(items);
     }

    public int getTrackCount(int pos) {
    	// Each item is cast to PlaylistItem; a position outside 0 to getCount()-1 throws from
    	// ArrayList.get.
    	return ((PlaylistItem)items.get(pos)).getTrackCount();
    }
    
    public int getCount() {
        return items.size();
    }

    public Object getItem(int pos) {
        return items.get(pos);
    }

    public long getItemId(int pos) {
        // Ids are just positions, so an id names the same row only while the list is unchanged.
        return pos;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        PlaylistItem pl = (PlaylistItem)getItem(pos);
        View oldView = convertView;
        if(oldView == null) {
            oldView = inflater.inflate(R.layout.add_list_item, parent,false);
        }
        // The cast needs add_list_item's root to be a TextView; recycled views are reused as
        // given.
        TextView tView = (TextView)oldView;
        tView.setTag(pl);
        tView.setText(pl.getName());
        return tView;
    }
}
