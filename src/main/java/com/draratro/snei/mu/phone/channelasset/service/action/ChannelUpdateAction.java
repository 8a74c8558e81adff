/*
 * Decides which channel assets need updating. perform opens the writable asset database and, if
 * the locale has changed, clears all stored assets and saves the new locale. It then compares each
 * requested record with the stored record that has the same path. New records and records with a
 * newer timestamp are collected, and the resulting list is delivered through the callback. The
 * locale step runs before the comparison, so the comparison sees the database as clearAll leaves
 * it.
 */
package com.draratro.snei.mu.phone.channelasset.service.action;

import android.content.Context;

import com.draratro.snei.mu.phone.channelasset.db.AccessMode;
import com.draratro.snei.mu.phone.channelasset.db.ChannelAssetDatabase;
import com.draratro.snei.mu.phone.channelasset.db.ChannelAssetDatabaseProvider;
import com.draratro.snei.mu.phone.channelasset.service.ChannelAssetLoader;
import com.draratro.snei.mu.phone.channelasset.service.LocaleStore;
import com.draratro.snei.mu.phone.channelasset.update.AssetRecord;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Internal usage only:<br>
 * Collects the channel assets that need to be updated.<br>
 */
public class ChannelUpdateAction extends BaseAssetAction {

    public ChannelUpdateAction(Context context, UpdateCallback callback) {
        super(context, callback);
    }


    private List collectChangedAssets(ChannelAssetDatabase db,
            List assetList, String currentLocale) {

        /* compare each record */
        List list = new ArrayList();

        // Records are kept in request order, and duplicate paths in the request are each checked
        // and added separately.
        for (Iterator it = assetList.iterator(); it.hasNext();) {

            AssetRecord asset = (AssetRecord)it.next();
            // Stored records are looked up by the asset's path.
            AssetRecord stored = db.findByGuid(asset.getPath());

            if (null == stored) {
                /* new asset, always updated */
                this.addChangedAsset(list, asset);
                continue;
            }

            // Strictly newer only. Example: stored 100 and incoming 120 is added; incoming 100 or
            // 90 is skipped.
            if (asset.getTimestamp() > stored.getTimestamp()) {
                /* update */
                this.addChangedAsset(list, asset);
                TaskLog.infoFor(this, " + pre  : " + stored.getTimestamp());
                TaskLog.infoFor(this, " + post : " + asset.getTimestamp());
            }
        }

        return list;
    }

    private void updateLocaleIfChanged(Context context,
            ChannelAssetDatabase db, String currentLocale) {

        // An unchanged locale leaves the database untouched.
        if (!LocaleStore.isLocaleChanged(context, currentLocale)) {
            return;
        }

        // Read before saving, only so the log can show the old value.
        String before = LocaleStore.getLocale(context);

        // Clears before saving the locale, so a failure in clearAll leaves the old locale stored.
        ChannelAssetLoader.clearAll(context, db);
        LocaleStore.saveLocale(context, currentLocale);

        TaskLog.infoFor(this, "locale updated (" + before + "->"
                + currentLocale + ")");
    }

    private void addChangedAsset(List list, AssetRecord asset) {

        TaskLog.infoFor(this, "update is needed : "
                + asset.getPath());

        list.add(asset);
    }

    @Override
    protected Object convertResult(OperationResult oResult) {

        return this.getList(oResult);
    }

    @Override
    protected OperationResult perform(ActionParam aparam) {

        Context context = controller.getContext();
        // Any other parameter type throws ClassCastException, which doExecute turns into an ERROR
        // result.
        UpdateRequest request = (UpdateRequest)aparam;

        ChannelAssetDatabase db = ChannelAssetDatabaseProvider
                .create(context);

        List installed = null;

        try {
            db.open(context, AccessMode.WRITABLE);
            this.updateLocaleIfChanged(context, db, request.locale);

            /* compare each record */
            installed = this.collectChangedAssets(db, request.list,
                    request.locale);
        } finally {
            // Closed in finally, so it also closes when the locale step or the comparison throws.
            db.close();
        }

        // Always SUCCESS; when nothing changed the list is empty, not null.
        return new OperationResult(installed, ResultStatus.SUCCESS);
    }

    protected List getList(OperationResult oResult) {

        // Returns the list built by perform, taken from the result's data.
        return (List)oResult.data;
    }
}
