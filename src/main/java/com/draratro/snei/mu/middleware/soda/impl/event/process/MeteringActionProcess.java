/*
 * Accepts only a metering item and copies its fields into one WarpQueryHelper.MeteringParams,
 * which a single sendMetering call sends. The optional played-from pair and the online-play flag
 * are set only when the item has them; otherwise the params keep their own defaults. Helper
 * failures are converted to Soda runtime exceptions by kind, and the helper is aborted afterwards.
 */
package com.draratro.snei.mu.middleware.soda.impl.event.process;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType;
import com.draratro.snei.mu.middleware.soda.api.event.MeteringActionItem;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniNetworkException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniServerException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;

import java.util.Date;

/**
 * Sends one finished play to the server's play history (trackplays). The item's dates are
 * milliseconds since the epoch; the play is identified by its track; where it was played from
 * goes as the type's label.
 */
public class MeteringActionProcess implements IActionProcess {

    @Override
    public void process(final ActionItem actionItem) {
        if ((actionItem.getActionType() != ActionType.METERING) ||
            !(actionItem instanceof MeteringActionItem)) {
            throw new SodaIllegalArgumentRuntimeException();
        }

        final MeteringActionItem item = (MeteringActionItem) actionItem;

        // The params are fully built before the helper exists, so a failure while reading the item
        // leaves no helper to abort.
        final WarpQueryHelper.MeteringParams params = new WarpQueryHelper.MeteringParams();
        params.trackGuid = item.getTrackGuid();
        // The track guid also serves as the play identifier, so two plays of the same track carry
        // the same identifier.
        params.playIdentifier = item.getTrackGuid();
        // Date's long constructor takes epoch milliseconds, so the item's values are used
        // unchanged, with no unit conversion.
        params.startDate = new Date(item.getStartDate());
        params.endDate = new Date(item.getEndDate());
        params.playDuration = item.getPlaybackDuration();
        params.lastPosition = item.getLastPosition();
        // The played-from id is sent only together with a type. With a null type both fields keep
        // their defaults, even if the item has an id.
        if (item.getPlayedFromType() != null) {
            params.playedFromType = item.getPlayedFromType().getLabel();
            params.playedFromId = item.getPlayedFromId();
        }
        // getOnlinePlay can return null. In that case the params keep their own onlinePlay default
        // instead of taking null.
        if (item.getOnlinePlay() != null) {
            params.onlinePlay = item.getOnlinePlay();
        }

        final WarpQueryHelper helper = new WarpQueryHelper(
                OmnifoneConfigurator.getClientConfig(),
                OmnifoneConfigurator.getUserLanguage());

        try {
            // The whole play goes in this one request; there is no retry here, and a failure
            // surfaces as a mapped exception.
            helper.sendMetering(params);
        }
        catch (final OmniNetworkException e) {
            throw new SodaNetworkRuntimeException(e);
        }
        catch (final OmniServerException e) {
            throw new SodaServerRuntimeException(e);
        }
        catch (final OmniException e) {
            throw new SodaRuntimeException(e);
        }
        finally {
            // This runs after the send or after a mapped throw, so the helper is always ended once
            // it was created.
            helper.abort();
        }
    }
}
