package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

/**
 * An ImageGridAdapter with the album placeholder and the inherited maxItems set to 4.
 */
public class YouMightLikeAdapter extends ImageGridAdapter {

    /**
     * Constructor
     * 
     * @param context
     *            Application context
     * @param owner
     *            The activity
     */
    public YouMightLikeAdapter(Application context, ResultListener owner) {
        super(context, owner);
        listPosition = R.drawable.def_albm_large_ico;
        maxItems = 4;
    }

    /**
     * Keep track of the type of cursor set.
     * 
     * @param cursor
     */

    @Override
    protected void bindCursor(Cursor cursor) {
        super.bindCursor(cursor);
        // The response code is set after super.bindCursor returns. It is set even when the cursor
        // has no rows.
        setResponseCode(BrowseType.YOU_MIGHT_LIKE.ordinal());
    }
}
