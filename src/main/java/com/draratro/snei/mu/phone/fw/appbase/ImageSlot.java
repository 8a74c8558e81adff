/*
 * Names the image slots; the first two map to channel asset types and the other six to resource
 * image types in ImageLoadingAdapter.
 */
package com.draratro.snei.mu.phone.fw.appbase;

/**
 * Types of images
 */
public  enum ImageSlot {
    CH_BACKGROUND,
    CH_ICON,
    CA_LARGE,
    CA_SMALL,
    PLAYLIST_SMALL,
    PLAYLIST_LARGE,
    MY_CHANNEL_IMAGE_LARGE,
    MY_CHANNEL_IMAGE_MDPI,
   };
