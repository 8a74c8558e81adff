/*
 * Holds a song count read from a cursor and a length string set by the caller, and combines them
 * into a two-line summary. Its row methods return null or 0 and build no views.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.CursorUtils;

public class SummaryAdapter extends AdapterBrowserBase {

    private int count = 0;
    private String length = "";
    private String summary = "";
    private String songsLabel = "";
    private String lengthLabel = "";

    public SummaryAdapter(Application app) {
        super(app, null);
        songsLabel = getString(R.string.NUMBEROFSONGS_LABEL_TXT);
        lengthLabel = getString(R.string.LENGTH_LABEL_TXT);
    }

    @Override
    protected void bindCursor(Cursor cur) {
        // The count is reset first, so an empty cursor leaves it at 0.
        count = 0;
        if (!hasFirstRow(cur)) {
            return;
        }
        count = CursorUtils.getIntColumn("count", cur);
    }

    public void setLength(String length){
        this.length = length;
    }

    public String resetListCount() {

        // With count 12 and length "45:10", the result is the songs label, a space and 12, then a
        // new line, the length label, a space and 45:10.
        summary = songsLabel;
        summary += " "+count;
        summary += "\n"+lengthLabel+" "+length;

        return summary;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
