/*
 * Mutable holder of five public strings describing one playlist entry, with no behavior.
 */
package com.draratro.snei.mu.phone.browser.activity;

public class PlaylistRow {
    public String label;
    public String subtitle;
    public String category;
    public String imageUrl;
    public String uri;

}
