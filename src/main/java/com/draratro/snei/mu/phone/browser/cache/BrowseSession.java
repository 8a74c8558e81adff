/*
 * Runs a browse query for an adapter listener and skips it when the adapter already holds the
 * requested range. doExecute checks that cache using the query's start and end indices. Otherwise
 * it queries through queryAfterChange, hands the cursor to the listener, and maps playlist queries
 * and empty track searches to special results. onResultReady then loads the cursor data into the
 * adapter and notifies it, while resetAdapter refreshes the adapter data and notifies it.
 */
package com.draratro.snei.mu.phone.browser.cache;

import android.database.Cursor;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamPlayListQuery;
import com.draratro.snei.mu.phone.browser.actionparam.TrackSearchQuery;
import com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.SearchAndBrowseArtistListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ReleaseListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.TrackBrowseAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.AdapterCategory;
import com.draratro.snei.mu.phone.browser.util.BrowserLog;
import com.draratro.snei.mu.phone.fw.appbase.ActionContext;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;
import com.draratro.snei.mu.phone.fw.appbase.BaseAction;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;

public class BrowseSession extends BaseAction {

    public BrowseSession(ActionContext actionContext) {
        super(actionContext);
    }

    @Override
    protected OperationResult doExecute(ActionParam actionParam) {
        ResultStatus resultStatus = ResultStatus.SUCCESS;
        final String logMessageId = ActivityBrowserBase.getSimpleClassName(actionParam.getClass());
        boolean isFirst_less_extra = true;
        boolean isLast_less_extra = true;

        // The cache check runs only for a browser adapter with a non-null category other than
        // dynamic cloud and a paged browser query; anything else always runs the query.
        if (listener instanceof AdapterBrowserBase
                && listener.getAdapterCategory() != null
                && AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD != listener.getAdapterCategory()
                && actionParam instanceof ActionParamBrowserBase) {
            int first = ((ActionParamBrowserBase) actionParam).getStartIndex();
            int last = ((ActionParamBrowserBase) actionParam).getEndIndex();
            int extra = ((AdapterBrowserBase) listener).getExtraItemCount();

            // first is offset by the adapter's extra item count, while last is not. last is
            // exclusive because the base class stores start plus count, so last - 1 is the final
            // requested row. For setRange(40, 20) with 2 extras, this checks rows 42 and 59.
            isFirst_less_extra = ((AdapterBrowserBase) listener).hasItemData(first + extra);
            isLast_less_extra = ((AdapterBrowserBase) listener).hasItemData(last - 1);

            BrowserLog.logMessage("##CACHE## - extra: " + extra);
            BrowserLog.logMessage("##CACHE## - first: " + first + " last: " + last);
            BrowserLog.logMessage("##CACHE## - isFirst: " + isFirst_less_extra
                    + " isLast: " + isLast_less_extra);

            // When the adapter holds no more items than the range width, the end counts as cached.
            // For example, a count of 15 against range 0 to 20 gives 15 - 20 = -5, so isLast
            // becomes true.
            if (isFirst_less_extra) {
                if (listener.getCount() > 0
                        && ((listener.getCount()) - (last - first)) <= 0) {
                    BrowserLog.logMessage("##CACHE## - set isLast TRUE");
                    isLast_less_extra = true;
                }
            }
            // the requested range is already cached
            if (isFirst_less_extra
                    && isLast_less_extra
                    && (false == isTicketRenewed())) {
                BrowserLog.logMessage("##CACHE## - got both from Cache");
                // Returns without querying or refreshing, so the listener keeps its current data.
                return new OperationResult(null, resultStatus);
            }
        }

        BrowserLog.logMessage("Start - doExecute - " + logMessageId);

        BrowserLog.logObject(actionParam);
        Cursor cursor = queryAfterChange(actionParam);

        BrowserLog.logMessage("End - doExecute - " + logMessageId);

        // Without a listener, the cursor is queried but never delivered.
        if (listener != null) {
            listener.refresh(cursor);
        } else {
            Logger.debug("mAdapter is null...", this);
        }

        // Only playlist queries pass the class name as the result's first argument. An empty
        // TrackSearchQuery result becomes CANCELED, and every other case stays SUCCESS.
        if (actionParam instanceof ActionParamPlayListQuery) {
            return new OperationResult(logMessageId, resultStatus);
        } else if (actionParam instanceof TrackSearchQuery
                && cursor.getCount() == 0) {
            resultStatus = ResultStatus.CANCELED;
        }

        return new OperationResult(null, resultStatus);
    }

    @Override
    public void onResultReady() {
        if (null != getListener()) {
            // Assumes that any listener here is an AdapterBrowserBase; the cast throws otherwise.
            AdapterBrowserBase adapterBase = (AdapterBrowserBase) getListener();
            if(((adapterBase instanceof SearchAndBrowseArtistListAdapter) ||
                    (adapterBase instanceof ReleaseListAdapter) ||
                    (adapterBase instanceof TrackBrowseAdapter))) {
                // Only these three adapter types are marked reserved before their cursor data
                // loads.
                adapterBase.setReserved(true);
            }
            adapterBase.loadCursorData();
            getListener().notifyDataSetChanged();
        }
    }

    /**
     * Asks the adapter to refresh its data and redraw, and does nothing when there is no listener.
     */
    public void resetAdapter() {
        if (null != getListener()) {
            ((AdapterBrowserBase)getListener()).refreshData();
            getListener().notifyDataSetChanged();
        }
    }

}
