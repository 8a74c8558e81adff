/*
 * Carries a query cursor with its row count, page number and start index between fetch actions and
 * collectors; clone copies fields shallowly, sharing the cursor.
 */
package com.draratro.snei.mu.phone.player.cache;

import android.database.Cursor;

public class DataCursor implements Cloneable{
	public Cursor cursor;
	public boolean reachedBreak = false;
	public int trackCount;
	public int cursorIndex;
	public int startIndex;
	
	@Override
	public Object clone()
    {
		Object o = null;
        
        try 
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e) 
        {
            o = e;
        }

        return o;
    }
}
