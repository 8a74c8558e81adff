package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;

/**
 * Handles the artist options dialog. Index 0 shares the artist, index 1 opens related info, and
 * any other index does nothing.
 */
class ArtistOptionsListener implements DialogInterface.OnClickListener {
    /**
     * Declare an instance of ActivityBrowserBase.
     */
    final ActivityBrowserBase browser;

    /**
     * The constructor will set the instance for this object to allow callbacks
     * 
     * @param activityBrowserBase
     *            the instance to instantiate
     */
    ArtistOptionsListener(ActivityBrowserBase activityBrowserBase) {
        browser = activityBrowserBase;
    }

    /**
     * This will create/start a new Activity or a Chooser
     * 
     * @param dialog
     *            the specific dialog caller for listener
     * 
     * @param which
     *            the specific clicked item from above dialog
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {

            /*
             * "Share this Artist" option
             */
            if (browser.selectedItem != null
                    && browser.selectedItem.getGuid() != null
                    && browser.selectedItem.getGuid().length() > 0
                    && browser.selectedItem.getName() != null
                    && browser.selectedItem.getName().length() > 0) {
                // Sharing needs a non-empty guid and a non-empty name. Without them this option
                // does nothing and shows no message.
                Intent i = SocialShareLinks.getInstance().createShareIntent(
                        ShareMode.DEEPLINK, browser.selectedItem.getGuid(),
                        ShareType.SHARE_ARTIST, browser.selectedItem.getName());

                // Without a parent activity the share intent is built but never started.
                if (browser.parentActivity != null) {
                    browser.parentActivity.startActivity(Intent.createChooser(i,
                            browser.getString(R.string.SHARE_ARTIST_TXT)));
                }
            }
        } else if (which == 1) {

            /*
             * "View Related Info" option
             */
            if (browser.selectedItem != null) {

                // The intent carries the artist name, guid and image guid with an empty
                // ALBUM_GUID, DATAOBJECT_ARTIST set to true, and tab index 0.
                Intent intent =
                        new Intent(browser.parentActivity,
                                ActivityTabRelatedBase.class);

                intent.putExtra("TAB_INDEX", 0);

                intent.putExtra("ARTIST_NAME", browser.selectedItem.getName());

                intent.putExtra("ARTIST_GUID", browser.selectedItem.getGuid());

                intent.putExtra("ALBUM_GUID", "");

                intent.putExtra("BACKGROUND_IMAGE_GUID",
                        browser.selectedItem.getImageGuid());

                intent.putExtra("DATAOBJECT_ARTIST", true);

                // Exit animations are set before launching so that they apply to this transition.
                browser.setExitAnimations();

                browser.launch(intent);
            }
        }
    }
}
