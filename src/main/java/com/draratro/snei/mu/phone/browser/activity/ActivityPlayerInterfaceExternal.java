/*
 * Turns the values saved by ActivityPlayerExternal into a PlayerInterfaceActivity launch. In
 * setupActionBar, sub type "album" or "track" sends the data value as GUID with collection type 2
 * or 6. Any other sub type, null included, sends it as a collection guid with type 1.
 * onPageDeselected also launches a collection whenever channelSource.resetListCount returns an
 * item.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.util.Log;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.ExternalChannelImageAdapter;
import com.draratro.snei.mu.phone.browser.data.CategoryFlagItem;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;

public class ActivityPlayerInterfaceExternal extends ActivityBrowserBase {
    private final String tag;
    private ListRow playerParams;
    private AdapterBrowserBase trackAdapter = null;
    private BrowseSession mediaHolder = null;
    private ExternalChannelImageAdapter channelSource;

    public ActivityPlayerInterfaceExternal() {
        super();
        tag = "ACTIVITY_MY_LIBRARY_PLAYER_INTERFACE_EXTERNAL";
        playerParams = new ListRow();
    }

    @Override
    protected void setupContentViews() {
    }

    @Override
    public void onPageDeselected(int deselectedIndex) {
        super.onPageDeselected(deselectedIndex);

        CategoryFlagItem channelObj = channelSource.resetListCount();
        if (channelObj != null) {
            Log.e("Morven", "ChannelObj" + channelObj.getGuid());
            launchCollection(channelObj);
        }
    }

    @Override
    protected void initLoaders() {
    }

    @Override
    public int onComplete() {
        return R.string.CATALOG_TITLE_TXT;
    }

    private void launchPlayerInterface(ListRow trackParams) {
        Intent intent = new Intent(ActivityPlayerInterfaceExternal.this, PlayerInterfaceActivity.class);
        // setupActionBar sets only label, rank and visible, so subtitle, caption and hidden keep
        // whatever the new ListRow holds.
        intent.putExtra("COLLECTION_NAME", trackParams.subtitle);
        intent.putExtra("GUID", trackParams.label);
        intent.putExtra("CLOUD_FLAG", true);
        intent.putExtra("SEARCH_KEY", trackParams.caption);
        intent.putExtra("COLLECTION_TYPE", trackParams.rank);
        intent.putExtra("SHUFFLE_FLAG", trackParams.hidden);
        startActivity(intent);
    }

    @Override
    protected void setupActionBar() {
        String subType = ActivityPlayerExternal.subType;

        // "album".equals(subType) tolerates a null subType, which falls through to the collection
        // launch.
        if ("album".equals(subType)) {
            playerParams.label = ActivityPlayerExternal.dataValue;
            playerParams.rank = 2;
            playerParams.visible = false;
            launchPlayerInterface(playerParams);
        } else if ("track".equals(subType)) {
            playerParams.rank = 6;
            playerParams.visible = false;
            playerParams.label = ActivityPlayerExternal.dataValue;

            launchPlayerInterface(playerParams);
        } else {
            // The item has an empty name and only its guid set from dataValue before
            // launchCollection reads its name, guid and image guid.
            CategoryFlagItem dataObject = new CategoryFlagItem("");
            dataObject.setGuid(ActivityPlayerExternal.dataValue);
            launchCollection(dataObject);
        }
    }

    private void launchCollection(CategoryFlagItem collection) {
        Intent intent = new Intent(ActivityPlayerInterfaceExternal.this, PlayerInterfaceActivity.class);
        intent.putExtra("COLLECTION_NAME", collection.getName());
        intent.putExtra("GUID", collection.getGuid());
        intent.putExtra("COLLECTION_IMAGE_GUID", collection.getImageGuid());
        intent.putExtra("COLLECTION_TYPE", 1);
        startActivity(intent);
    }
}
