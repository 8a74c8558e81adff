/*
 * Accepts only a library edit, and only while the prefetch mode is on. It then applies each object
 * in index order with one WarpQueryHelper call, chosen by two flags: library (add or remove) and
 * whether the object is an ALBUM (release call) or not (track call). Helper failures are mapped to
 * network, server or general Soda runtime exceptions. The helper is aborted in the finally block
 * whatever the outcome.
 */
package com.draratro.snei.mu.middleware.soda.impl.event.process;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType;
import com.draratro.snei.mu.middleware.soda.api.event.LibraryActionItem;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniNetworkException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniServerException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;

/**
 * Carries out library edits against the server: each object of the item is added to or removed
 * from the customer's library, as a track or as a release.
 */
public class LibraryActionProcess implements IActionProcess {

    @Override
    public void process(final ActionItem actionItem) {
        if ((actionItem.getActionType() != ActionType.LIBRARY) ||
            !(actionItem instanceof LibraryActionItem)) {
            throw new SodaIllegalArgumentRuntimeException();
        }

        // A false prefetch mode counts as offline. The edit is refused before any helper is
        // created, so nothing reaches the server.
        if (!PrefetchManager.getPrefetchMode()) {
            throw new SodaRuntimeException("cannot edit library in offline mode.");
        }

        final LibraryActionItem item = (LibraryActionItem) actionItem;

        final WarpQueryHelper helper = new WarpQueryHelper(
                OmnifoneConfigurator.getClientConfig(),
                OmnifoneConfigurator.getUserLanguage());

        try {
            // One request goes out per object in index order. A failure stops the loop, leaving
            // earlier objects applied and later ones unsent. An item with zero objects sends
            // nothing.
            for (int i = 0; i < item.getObjectCount(); i++) {
                final LibraryActionItem.LibraryObject object = item.getObject(i);
                // Only ALBUM goes to the release calls; every other object type uses the track
                // calls. Example: objectType ALBUM with library false calls
                // removeReleaseFromLibrary.
                final boolean release = object.objectType == LibraryActionItem.ObjectType.ALBUM;
                if (object.library) {
                    if (release) {
                        helper.addReleaseToLibrary(object.objectGuid);
                    } else {
                        helper.addTrackToLibrary(object.objectGuid);
                    }
                } else if (release) {
                    helper.removeReleaseFromLibrary(object.objectGuid);
                } else {
                    helper.removeTrackFromLibrary(object.objectGuid);
                }
            }
        }
        catch (final OmniNetworkException e) {
            // The specific catches come before the general OmniException one, so network and
            // server failures keep their own Soda exception types.
            throw new SodaNetworkRuntimeException(e);
        }
        catch (final OmniServerException e) {
            throw new SodaServerRuntimeException(e);
        }
        catch (final OmniException e) {
            throw new SodaRuntimeException(e);
        }
        finally {
            // This runs on success and after each mapped throw, so the helper is ended even when a
            // middle object fails.
            helper.abort();
        }
    }
}
