/*
 * Collects one action's parameters in a name-to-value map built on first use, with typed accessors
 * over fixed underscore keys. A content reference and the originating action item are kept as
 * separate fields. BaseAction.queryAfterChange passes the getters' values to
 * ContentResolver.query.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Action parameter collection object
 * 
 */
public class ActionParam {
    /**
     * Created by the first put, so until then get returns null for every key.
     */
    private Map params;
    /**
     * Originating action item.
     */
    protected ActionItem actionItem = null;
    
    protected ContentRef contentRef;

    public void setUri(Uri uri) {
        this.put("_URI", uri);
    }
    
    public void setContentRef(ContentRef contentRef) {
        this.contentRef = contentRef;
    }

    public void put(String name, Object obj) {
        if (this.params == null) {
            this.params = new HashMap();
        }
        this.params.put(name, obj);
    }

    public void setProjection(String[] projection) {
        this.put("_PROJECTION", projection);
    }

    public Object get(String key) {
        if (this.params != null) {
            return this.params.get(key);
        } else {
            return null;
        }
    }

    public void setSelection(String selection) {
        this.put("_SELECTION", selection);
    }

    public void clearParams() {
        this.params.clear();
    }

    /**
     * The cast throws ClassCastException if put stored a value of another type under this key.
     */
    public String[] getProjection() {
        return (String[]) this.get("_PROJECTION");
    }

    public Uri getUri() {
        return (Uri) this.get("_URI");
    }

    public String getSelection() {
        return (String) this.get("_SELECTION");
    }

    /**
     * No setter here writes _SELECTIONARGS or _SORTORDER, so these getters return null unless put
     * was called with that exact key.
     */
    public String[] getSelectionArgs() {
        return (String[]) this.get("_SELECTIONARGS");
    }

    public String getSortOrder() {
        return (String) this.get("_SORTORDER");
    }

    public ActionItem getActionItem() {
        return actionItem;
    }


    public ContentRef getContentRef() {
        return contentRef;
    }

}
