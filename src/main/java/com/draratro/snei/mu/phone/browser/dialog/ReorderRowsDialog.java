/*
 * Builds a dialog holding a drag-and-drop list for reordering rows. Labels come from the keys of
 * the given tabs map, and positions saved under PREF_HOME_SCREEN_LAYOUT_ORDER decide which label
 * fills each slot. The labels and their indices feed a SortableListAdapter, and the caller
 * supplies the OK and Cancel listeners. getListAdapter returns null until createDialog has run.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.SortableListAdapter;
import com.draratro.snei.mu.phone.browser.data.HomeScreenKeys;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.DragNDropListView;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.util.EmptyMarker;
import com.draratro.snei.mu.phone.util.ViewActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ReorderRowsDialog {
	
	DragNDropListView listView;
	ListAdapter listAdapter;
	Context context;
	ArrayList<String> rowItems = new ArrayList<String>(6);
	/**
	 * Entry i holds i, so defaultOrder[pos] equals pos; a stored position outside 0 to 5 throws.
	 */
	public Integer[] defaultOrder = {0,1,2,3,4,5};
	public ArrayList<Integer> orderIndices = new ArrayList<Integer>(defaultOrder.length);
	public ArrayList<String> rowLabels = new ArrayList<String>(6);
	
	static Bitmap dragBitmap;
	
	private EmptyMarker removeListener = new RowRemoveAdapter(this);
	private ViewActionListener dragListener = new ReorderHighlighter(this);


    public ReorderRowsDialog(Context context)
    {
    	this.context = context;
    	
    }

	public AlertDialog createDialog(Context context, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener, HashMap tabsMap) {
		// Replaces the context given to the constructor; every later step uses this one.
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dragdrop = inflater.inflate(R.layout.layout_tablet_drag_and_drop, null);
        AlertDialog.Builder builder;
        
        // Holo light theme only from Ice Cream Sandwich on; older releases get the builder's
        // default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder = new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.REORDER_ROWS_TXT);
        } else {
            builder = new AlertDialog.Builder(this.context).setTitle(R.string.REORDER_ROWS_TXT);
        }
        builder.setView(dragdrop);


        AlertDialog dialog = builder.create();
        
    	dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.OK_BUTTON_TXT), listener);
    	dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.CANCEL_BUTTON_TXT), cancelListener);
        listView = (DragNDropListView)dragdrop.findViewById(R.id.dragndroplist);
        
        SubscriptionChecker subscriptionChecker = SubscriptionChecker.getInstance();
		subscriptionChecker.refreshState(context);
		
		// Labels follow the map's key iteration order, which for a HashMap is neither sorted nor
		// insertion order, and stored positions index into that order.
		String[] lables = new String[tabsMap.size()];
		int index = 0;
		Iterator iterator = tabsMap.keySet().iterator();
		while (iterator.hasNext()) {
		    lables[index] = (String) iterator.next();
		    index++;
		}
        
         for(int i =0;i < lables.length;i++)
        {
			// pos is the stored position for slot i, with i as the default. With nothing saved,
			// slot i shows lables[i]; if slot 0 holds 3, the first row shows lables[3] with index
			// 3. pos must be below tabsMap.size().
			int pos = BrowserPrefs.getInt(context, "PREF_HOME_SCREEN_LAYOUT_ORDER", HomeScreenKeys.layoutOrderKeys[i], i);
        	// The lists are never cleared, so each createDialog call appends to what earlier calls
        	// left.
        	rowLabels.add(lables[pos]);
        	orderIndices.add(defaultOrder[pos]);
        	
        }
            	
    	listAdapter = new SortableListAdapter(context, new int[]{R.layout.dragitem}, new int[]{R.id.TextView01}, rowLabels ,orderIndices ,tabsMap);
    	listView.setAdapter(listAdapter);
        if (listView instanceof DragNDropListView) {
            // Both listeners are created once per instance and bound to this dialog.
            listView.setRemoveListener(removeListener);
            listView.setDragListener(dragListener);
        }

        return dialog;
	}
	public ListAdapter getListAdapter() {
		return listAdapter;
	}


}
