/*
 * Groups string keys for home screen settings: six layout order slots, three channel slots and two
 * background flags.
 */
package com.draratro.snei.mu.phone.browser.data;

public class HomeScreenKeys {

    /**
     * Index i holds the key ending in i + 1; for example, index 0 is slot 1.
     */
    public static final String[] layoutOrderKeys = {
        "KEY_HOME_SCREEN_LAYOUT_ORDER_1",
        "KEY_HOME_SCREEN_LAYOUT_ORDER_2",
        "KEY_HOME_SCREEN_LAYOUT_ORDER_3",
        "KEY_HOME_SCREEN_LAYOUT_ORDER_4",
        "KEY_HOME_SCREEN_LAYOUT_ORDER_5",
        "KEY_HOME_SCREEN_LAYOUT_ORDER_6"
    };

    public static final String[] channelKeys = {
        "KEY_CHANNEL_1",
        "KEY_CHANNEL_2",
        "KEY_CHANNEL_3"
    };

    public static final String[] backgroundKeys = {
        "KEY_HOME_BG_HAS_CHANNEL_PLAYED",
        "KEY_HOME_BG_IS_MYCHANNEL"
    };

}
