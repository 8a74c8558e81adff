/*
 * Media entry with nothing beyond the name and fields inherited from MediaItem.
 */
package com.draratro.snei.mu.phone.browser.data;

public class CategoryItem extends MediaItem {
    private static final long serialVersionUID = 1L;
    @SuppressWarnings("unused")
    private String category = "<Category>";

    public CategoryItem(String name_) {
        super(name_);
    }
}
