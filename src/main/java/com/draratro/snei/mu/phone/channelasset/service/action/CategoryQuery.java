/*
 * Describes the provider query for channel categories. It asks for each category's name and GUID,
 * keeps only rows whose objectKind is 'channel', and targets the categories URI on the external
 * volume.
 */
package com.draratro.snei.mu.phone.channelasset.service.action;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.Audio.Categories;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.VolumeName;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;

/**
 * Internal usage only: Query sent to contents provider,
 * in order to find channel categories
 */
public class CategoryQuery extends ActionParam {

    CategoryQuery() {

        super();

        this.setProjection(new String[] {
                "categoryName", "categoryGuid"
        });

        // The quoted literal restricts results to channel categories.
        this.setSelection("objectKind = 'channel'");

        this.setUri(getCategoriesUri());
    }

    private static Uri getCategoriesUri() {

        return Categories.getContentUri(VolumeName.external);
    }
}
