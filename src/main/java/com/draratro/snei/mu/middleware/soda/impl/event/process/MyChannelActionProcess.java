/*
 * Accepts only a MYCHANNEL item and reads the sign-in ticket once. It then dispatches on the
 * subtype to one WarpQueryHelper call that creates, updates or deletes a customer channel, each
 * carrying that ticket. For creation and update, objectType TRACK selects the track form, and any
 * other value selects the artist form. Helper failures are mapped to Soda runtime exceptions by
 * kind, an unknown subtype is rejected, and the finally block aborts the helper.
 */
package com.draratro.snei.mu.middleware.soda.impl.event.process;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelActionItem;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannel;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerChannel;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniNetworkException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniServerException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;

/**
 * Carries out the customer's channel edits against the server with the sign-in ticket: a channel
 * registered from an artist or a track (data is its guid, comment the channel's name), one updated
 * by its id to the artist or track given (only the seed goes in an update), or one deleted by its
 * id. A registered channel's guid becomes the item's id.
 */
public class MyChannelActionProcess implements IActionProcess {

    @Override
    public void process(final ActionItem actionItem) {
        if ((actionItem.getActionType() != ActionType.MYCHANNEL) ||
            !(actionItem instanceof MyChannelActionItem)) {
            throw new SodaIllegalArgumentRuntimeException();
        }

        final MyChannelActionItem item = (MyChannelActionItem) actionItem;
        // The ticket is read before the helper is built, and the same bytes go with whichever
        // request the subtype selects.
        final byte[] ticket = NpConfigurator.getNpTicket();
        final WarpQueryHelper helper = new WarpQueryHelper(
                OmnifoneConfigurator.getClientConfig(),
                OmnifoneConfigurator.getUserLanguage());

        try {
            switch (item.getSubType()) {

                case REGISTER:
                    // TRACK calls the track create; every other object type, including ARTIST,
                    // falls to the artist create. Data is passed as the seed guid and comment as
                    // the name.
                    final OmniCustomerChannel channel =
                            (item.getObjectType() == MyChannelActionItem.ObjectType.TRACK)
                                    ? helper.createTrackCustomerChannel(item.getData(), item.getComment(), ticket)
                                    : helper.createArtistCustomerChannel(item.getData(), item.getComment(), ticket);
                    // A null result leaves the item's id as it was, so a later UPDATE or DELETE of
                    // this item would use that earlier id.
                    if (channel != null) {
                        item.setId(channel.channelGuid);
                    }
                    break;

                case UPDATE:
                    final OmniChannel.Seed seed = new OmniChannel.Seed();
                    // The seed kind is sent as the literal "TRACK" or "ARTIST". As in REGISTER,
                    // every object type other than TRACK becomes "ARTIST".
                    seed.seedKind = (item.getObjectType() == MyChannelActionItem.ObjectType.TRACK) ? "TRACK" : "ARTIST";
                    seed.seedIdentifier = item.getData();
                    // A fresh request object is built with a one-element seed array; its other
                    // channel fields stay at their constructed defaults.
                    final OmniCustomerChannel update = new OmniCustomerChannel();
                    update.channelGuid = item.getId();
                    update.channel = new OmniChannel();
                    update.channel.channelSeeds = new OmniChannel.Seed[] { seed };
                    helper.updateCustomerChannel(update, ticket);
                    break;

                case DELETE:
                    // Delete uses only the item's id; data, comment and object type play no part.
                    helper.deleteCustomerChannel(item.getId(), ticket);
                    break;

                default:
                    // When this is thrown, the finally block still aborts the helper.
                    throw new SodaRuntimeException(
                            "failed to process MyChannel action. unknown subType: " + item.getSubType());
            }
        }
        catch (final OmniNetworkException e) {
            // The network and server catches precede the general one, so each failure keeps its
            // specific Soda type.
            throw new SodaNetworkRuntimeException(e);
        }
        catch (final OmniServerException e) {
            throw new SodaServerRuntimeException(e);
        }
        catch (final OmniException e) {
            throw new SodaRuntimeException(e);
        }
        finally {
            helper.abort();
        }
    }
}
