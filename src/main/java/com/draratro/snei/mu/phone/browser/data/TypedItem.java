/*
 * Media entry whose type is fixed at "<Type>". No code here changes it, so getType always returns
 * that text.
 */
package com.draratro.snei.mu.phone.browser.data;

public class TypedItem extends MediaItem {
    private static final long serialVersionUID = 1L;
    private String type = "<Type>";
    @SuppressWarnings("unused")
    protected String omnifoneGuid = "<OmnifoneGuid>";
    @SuppressWarnings("unused")
    protected String lock = "<Lock>";

    public TypedItem(String name_) {
        super(name_);
    }

    public String getType() {
        return type;
    }

}
