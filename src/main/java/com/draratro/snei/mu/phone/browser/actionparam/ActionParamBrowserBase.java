package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.util.BrowserLog;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;

public abstract class ActionParamBrowserBase extends ActionParam {
    // -- Fields.
    // ------------------------------------------------------------------------------------------
    public static boolean excludeExplicitLyrics = false;

    protected boolean inLibrary = false;
    private int startIndex = 0;
    private int endIndex = 0;
    private String guid = "";

    // -- Public methods.
    // ----------------------------------------------------------------------------------------
    /**
     * Set start and count value.
     * <BR>
     * If you set the values, this function rebuilds the query.
     *
     * @param start
     *            The index of start value.
     * @param count
     *            The number of retrieved records.
     */
    public void setRange(int start, int count) {
        this.startIndex = start;
        endIndex = start + count;

        buildQuery();
    }

    protected void setGuid(String guid_) {
        guid = guid_;

        buildSelection();
    }

    /**
     * Set "Exclude Explicit Lyrics" value.
     * <BR>
     * If you set the values, this function rebuild query.
     */
    public void setExcludeExplicitLyrics(boolean excludeExplicitLyrics_) {
        excludeExplicitLyrics = excludeExplicitLyrics_;

        buildQuery();
    }

    /**
     * Build the query.
     */
    protected abstract void buildQuery();

    protected void buildSelection() {
        /*
         * Build the selection.
         */
        final String selection = BrowserDataFields.INLIBRARY_KEY + "=" + inLibrary
                + " AND " + BrowserDataFields.START_INDEX_KEY + "=" + startIndex
                + " AND " + BrowserDataFields.END_INDEX_KEY + "=" + endIndex
                + " AND " + BrowserDataFields.FILTER_KEY + "='" + String.valueOf(guid).replace("'", "''") + "'"
                + " AND " + BrowserDataFields.EXPLICIT_LYRICS_KEY + "=" + isExcludeExplicitLyrics();

        setSelection(selection);
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public String getGuid() {
        return guid;
    }

    public boolean isExcludeExplicitLyrics() {
        BrowserLog.logMessage("[ActionParamBrowserBase][getExcludeExplicitLyrics] Exclude Explicit Lyrics = "
                + excludeExplicitLyrics);
        return excludeExplicitLyrics;
    }
}
