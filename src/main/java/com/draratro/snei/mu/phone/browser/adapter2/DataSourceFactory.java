/*
 * Builds a new library adapter for a given BrowseType, using the application context. Callers get
 * the single shared factory from getInstance and then call createSource.
 */
package com.draratro.snei.mu.phone.browser.adapter2;

import android.app.Application;
import android.content.Context;

import com.draratro.snei.mu.phone.browser.data.ArtistAdapter;
import com.draratro.snei.mu.phone.browser.data.PlaylistAdapter;
import com.draratro.snei.mu.phone.browser.data.ReleaseAdapter;
import com.draratro.snei.mu.phone.browser.data.TrackAdapter;
import com.draratro.snei.mu.phone.fw.prefetch.BaseLibraryAdapter;

public class DataSourceFactory {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DataSourceFactory instance = new DataSourceFactory();

    public static synchronized DataSourceFactory getInstance() {
        return instance;
    }

    /**
     * Returns a fresh adapter on each call for the four library types. Any other type falls
     * through to the default and yields null, so callers must check the result.
     */
    public BaseLibraryAdapter createSource(Context context, BrowseType type) {
        BaseLibraryAdapter dataSource = null;

        switch (type) {
            case MYLIB_ARTIST:
                // Each branch passes context.getApplicationContext() cast to Application, so the
                // adapter holds the application-wide context rather than the caller's.
                dataSource = new ArtistAdapter((Application) context.getApplicationContext(), type);
                break;
            case MYLIB_ALBUM:
                dataSource = new ReleaseAdapter((Application) context.getApplicationContext(), type);
                break;
            case MYLIB_TRACK:
                dataSource = new TrackAdapter((Application) context.getApplicationContext(), type);
                break;
            case MYLIB_PLAYLIST:
                dataSource = new PlaylistAdapter((Application) context.getApplicationContext(), type);
                break;
            default:
                break;
        }
        return dataSource;
    }
}
