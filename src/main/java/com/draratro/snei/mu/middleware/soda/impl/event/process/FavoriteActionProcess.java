/*
 * Accepts only a favourite edit, then walks its tracks in index order and sends one add or remove
 * request per track through a WarpQueryHelper built from the current client configuration and user
 * language. Helper failures are turned into the matching Soda runtime exception by kind. The
 * helper is aborted in the finally block, after success or failure.
 */
package com.draratro.snei.mu.middleware.soda.impl.event.process;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType;
import com.draratro.snei.mu.middleware.soda.api.event.FavoriteActionItem;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniNetworkException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniServerException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;

/**
 * Carries out favourite edits against the server: each track of the item is set as one of the
 * customer's favourites or cleared.
 */
public class FavoriteActionProcess implements IActionProcess {

    @Override
    public void process(final ActionItem actionItem) {
        // Both the declared action type and the runtime class must match. A FAVORITE item of
        // another class, or a FavoriteActionItem tagged with another type, is rejected before any
        // helper is built.
        if ((actionItem.getActionType() != ActionType.FAVORITE) ||
            !(actionItem instanceof FavoriteActionItem)) {
            throw new SodaIllegalArgumentRuntimeException();
        }

        final FavoriteActionItem item = (FavoriteActionItem) actionItem;

        final WarpQueryHelper helper = new WarpQueryHelper(
                OmnifoneConfigurator.getClientConfig(),
                OmnifoneConfigurator.getUserLanguage());

        try {
            // Requests go out one per track in index order. A failure at track i ends the loop, so
            // tracks before i are already applied on the server and later ones are never sent.
            // With zero tracks no request is made.
            for (int i = 0; i < item.getTrackCount(); i++) {
                final FavoriteActionItem.Track track = item.getTrack(i);
                if (track.favorite) {
                    helper.addTrackToFavorite(track.guid);
                } else {
                    helper.removeTrackFromFavorite(track.guid);
                }
            }
        }
        catch (final OmniNetworkException e) {
            // The network and server catches come before the general OmniException one, so the
            // caller can tell a network failure from a server one.
            throw new SodaNetworkRuntimeException(e);
        }
        catch (final OmniServerException e) {
            throw new SodaServerRuntimeException(e);
        }
        catch (final OmniException e) {
            throw new SodaRuntimeException(e);
        }
        finally {
            // This runs after the last request and after each mapped throw, so the helper is ended
            // even when a middle track fails.
            helper.abort();
        }
    }
}
