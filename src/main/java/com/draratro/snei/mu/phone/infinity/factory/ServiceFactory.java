/*
 * Lazily created, process-wide singleton that builds album loaders: getInstance creates the one
 * instance on first call, and each create method returns a fresh loader bound to the given
 * ActionContext without caching it.
 */
package com.draratro.snei.mu.phone.infinity.factory;

import com.draratro.snei.mu.phone.fw.appbase.ActionContext;
import com.draratro.snei.mu.phone.infinity.artistalbums.ArtistAppearsOnAlbumsLoader;
import com.draratro.snei.mu.phone.infinity.artistalbums.DiscographyAlbumsLoader;

public class ServiceFactory {
    /**
     * Stays null until the first getInstance call.
     */
    static ServiceFactory instance = null;

    /**
     * Synchronized so two threads calling at once cannot both see null and build separate
     * instances.
     */
    public static synchronized ServiceFactory getInstance() {
        if (instance == null) {
            instance = new ServiceFactory();
        }
        return instance;
    }

    /**
     * create ArtistAppearsOnAlbumsLoader object
     * @param context ActionContext object
     * @return ArtistAppearsOnAlbumsLoader
     */
    public ArtistAppearsOnAlbumsLoader createAccount(final ActionContext context) {
        return new ArtistAppearsOnAlbumsLoader(context);
    }

    /**
     * create DiscographyAlbumsLoader object
     * @param context ActionContext object
     * @return DiscographyAlbumsLoader
     */
    public DiscographyAlbumsLoader createSession(final ActionContext context) {
        return new DiscographyAlbumsLoader(context);
    }
}
