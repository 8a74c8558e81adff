/*
 * SongCountCallback whose onResult and onStatus ignore their argument and do nothing.
 */
package com.draratro.snei.mu.phone.fw.appbase;

class NoOpListener implements SongCountCallback
{

    NoOpListener()
    {
    }

    @Override
    public void onResult(int i)
    {
    }

    @Override
    public void onStatus(int i)
    {
    }
}
