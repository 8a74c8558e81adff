package com.draratro.snei.mu.phone.browser.view;

/**
 * Panel of the playlists screen. The screen only holds a reference to it, which stays null; no
 * member of it is called.
 */
public class PlaylistPanel {
}
