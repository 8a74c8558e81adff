/*
 * Plain row record whose fields are all public and mutable, except code, which the only
 * constructor fixes at 0.
 */
package com.draratro.snei.mu.phone.browser.data;

public class ListRow {
    public final int code;
    public int level;
    public String label;
    public int rank;
    public boolean hidden;
    public boolean visible;
    public String caption;
    public String subtitle;
    public String summary;
    public String extra;
    public boolean pinned;
    public boolean expanded;
    public String iconUrl;
    public String link;
    public String tag;
    public String note;

    /**
     * Starts with every string null, every number 0 and every flag false, except visible, which is
     * true.
     */
    public ListRow() {
        code = 0;
        level = 0;
        label = null;
        rank = 0;
        hidden = false;
        visible = true;
        caption = null;
        subtitle = null;
        summary = null;
        extra = null;
        pinned = false;
        expanded = false;
        iconUrl = null;
        link = null;
        tag = null;
        note = null;
    }
}
