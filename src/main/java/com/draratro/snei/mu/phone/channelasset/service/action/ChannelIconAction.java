/*
 * Installs a channel's icon and background images. perform reads the background asset GUID from
 * the provider, then opens the writable asset database for installIcon. installIcon writes
 * icon.png and bg.png into the channel's asset directory, using density-specific bytes from the
 * resource handler. It records their paths on the channel record and updates the database. If a
 * write or the database update fails, an existing complete install is kept and UPDATE_FAILED is
 * reported; otherwise the default assets are installed. The assetGuid and writeFailed fields carry
 * state between perform and the two save methods, and the delivered result is assetGuid.
 */
package com.draratro.snei.mu.phone.channelasset.service.action;

import android.content.Context;
import android.database.Cursor;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;
import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler.ImageType;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.channelasset.db.AccessMode;
import com.draratro.snei.mu.phone.channelasset.db.ChannelAssetDatabase;
import com.draratro.snei.mu.phone.channelasset.db.ChannelAssetDatabaseProvider;
import com.draratro.snei.mu.phone.channelasset.service.ChannelAssetLoader;
import com.draratro.snei.mu.phone.channelasset.type.AssetType;
import com.draratro.snei.mu.phone.channelasset.update.AssetRecord;
import com.draratro.snei.mu.phone.channelasset.update.AssetFileUtils;
import com.draratro.snei.mu.phone.channelasset.update.ScreenDensity;
import com.draratro.snei.mu.phone.channelasset.update.UpdateError;
import com.draratro.snei.mu.phone.channelasset.updater.DbAssetUpdater;
import com.draratro.snei.mu.phone.channelasset.updater.DefaultAssetUpdater;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Internal usage only: Install channel asset (icon and background)
 */
public class ChannelIconAction extends CursorAction {

    private final ResourceHandler resourceHandler;
    /**
     * Set by perform from the first row of the IconQuery result, then used by saveBackground as
     * the resource key. It stays null when no row matches.
     */
    private String assetGuid = null;
    /**
     * Reset at the start of each installIcon call and set by either save method on an IOException.
     * When set, the database update is skipped.
     */
    private boolean writeFailed = false;

    public ChannelIconAction(Context context, IconCallback callback,
            ResourceHandler resourceHandler, String locale,
            AssetRecord channel, String rootDir, ScreenDensity imageMode) {

        super(context, callback);

        this.resourceHandler = resourceHandler;
        this.setActionParam(new IconQuery(locale, channel, rootDir, imageMode));
    }

    private boolean fileExists(String path) {

        // Null or empty paths count as missing without touching the file system.
        return (null == path || path.length() <= 0) ? false : new File(path).exists();
    }

    private void ensureParentDir(String path) {

        File dir = new File(path).getParentFile();

        if (null != dir) {

            // mkdirs returns false both when the directory already exists and when creation fails,
            // so the result is not acted on.
            if (!dir.mkdirs()) {
                /* ignored: the directory may already exist */
            }
        }
    }

    /**
     * True only when a record is stored under this key and both its icon and background files
     * exist on disk.
     */
    private boolean isInstalled(ChannelAssetDatabase db, String path) {

        boolean fitted = false;

        if (null != db && null != path) {

            AssetRecord asset = db.findByGuid(path);

            if (null != asset) {

                fitted = this.fileExists(asset.getUrl(AssetType.ICON))
                        && this.fileExists(asset.getUrl(AssetType.BACKGROUND));
            }
        }

        return fitted;
    }

    private UpdateError installIcon(Context context,
            IconQuery param, ChannelAssetDatabase db) {

        this.writeFailed = false;
        // Returns the asset directory if icon bytes were found, or null otherwise. It is used
        // later to remove the directory when no record exists.
        String tmpDir = this.saveIcon(context,param, db);

        // Must run after perform has set assetGuid, because the background bytes are fetched by
        // that GUID.
        this.saveBackground(context, param, db);

        // Read back from the record after the saves, so these are the new file paths when writes
        // succeeded, and otherwise whatever URLs the record already held.
        Map paths = new HashMap();
        paths.put(AssetType.ICON, param.channel.getUrl(AssetType.ICON));
        paths.put(AssetType.BACKGROUND,
                param.channel.getUrl(AssetType.BACKGROUND));

        // Short-circuits: if either write failed, the database update is not attempted and result
        // is false.
        boolean result = !this.writeFailed && new DbAssetUpdater(context).updateWithoutFile(
                param.channel, paths, null, db);

        /* For cleaning */
        Map before = this.getIconPaths(db, param.channel.getPath());

        // Example: a new channel whose update failed has no record, so the files written under
        // tmpDir are deleted.
        if (null == before && null != tmpDir) {
            AssetFileUtils.deleteRecursively(new File(tmpDir));
        }

        /* install default */
        UpdateError error = null;

        if (!result) {

            // A failed update is tolerated when an earlier install is complete on disk; that
            // install is kept and UPDATE_FAILED is reported.
            if (this.isInstalled(db, param.channel.getPath())) {
                error = UpdateError.UPDATE_FAILED;
            } else {

                TaskLog.infoFor(this,
                        "updated channel asset is not existed on data directory, so install default");

                error = this.installDefault(context, param, db);
            }
        }

        return error;
    }

    private UpdateError installDefault(Context context, IconQuery param,
            ChannelAssetDatabase db) {

        // Default assets go into the same channel directory that saveIcon and saveBackground use.
        String directory = ChannelAssetLoader.getAssetFilePath(
                param.rootDir, param.channel.getPath());

        boolean result = new DefaultAssetUpdater(context).updateAsset(
                directory, param.channel, param.locale,
                param.imageMode, db);

        // Maps the updater's boolean onto no error or DEFAULT_INSTALL_FAILED.
        return (result) ? null : UpdateError.DEFAULT_INSTALL_FAILED;
    }

    @Override
    protected UpdateError readRow(Cursor cursor) {

        if (null != cursor) {
            if (cursor.moveToFirst()) {
                this.assetGuid = this.getColumnString("assetGuid", cursor);
            }
        }

        return null;
    }

    public String saveIcon(Context context, IconQuery param, ChannelAssetDatabase db) {

    	double density = context.getResources().getDisplayMetrics().density;

    	ByteArrayInputStream imageStream = null;

        try {
        	// Example: density 2.0 selects the HDPI icon and 1.0 selects MDPI; 1.5 is the
        	// inclusive cut-off.
        	if (density >= 1.5) {
        		imageStream = new ByteArrayInputStream(resourceHandler.getBytesOfType(param.channel.getGuid(), ImageType.CHANNELICON_ASSET_MOBILE_HDPI));
        	} else {
        		imageStream = new ByteArrayInputStream(resourceHandler.getBytesOfType(param.channel.getGuid(), ImageType.CHANNELICON_ASSET_MOBILE_MDPI));
        	}

        } catch (RuntimeException e) {
        	// If the handler returns null bytes, the stream constructor throws
        	// NullPointerException, which is caught here. The stream stays null, nothing is
        	// written and writeFailed is not set.
        	Logger.error("Exception", e);
        }

    	String path = null;

    	// Without bytes, path stays null and the record keeps its previous icon URL.
    	if (null != imageStream) {

    		path = ChannelAssetLoader.getAssetFilePath(
    				param.rootDir, param.channel.getPath());

    		if (null != path) {

    			final String fileName = "icon.png";
    			StringBuilder fullPath = new StringBuilder();
    			// Example: directory D becomes D + separator + "icon.png".
    			fullPath.append(path).append(File.separator).append(fileName);
    			String filePath = fullPath.toString();

    			try {
    				this.ensureParentDir(filePath);

    				/* write file to storage */
    				AssetFileUtils.copyStreamToFile(imageStream, filePath);

    				/* put record extras */
    				param.channel.putUrl(AssetType.ICON, filePath);

    			} catch (IOException e) {
    				TaskLog.errorFor(this, "file unzip error ("
    						+ filePath + ") : " + e);
    				// Marks the failure so that installIcon skips the database update.
    				this.writeFailed = true;
    			}
    		}
        }

    	/* the asset directory, not the icon file */
    	return path;
    }

    /**
     * Returns null when no record is stored under id; otherwise it returns the stored icon and
     * background URLs keyed by asset type.
     */
    protected Map getIconPaths(ChannelAssetDatabase db, String id) {

        Map dict = null;

        AssetRecord asset = db.findByGuid(id);

        if (null != asset) {

            dict = new HashMap();
            dict.put(AssetType.ICON, asset.getUrl(AssetType.ICON));
            dict.put(AssetType.BACKGROUND, asset.getUrl(AssetType.BACKGROUND));
        }

        return dict;
    }

    @Override
    protected Object convertResult(OperationResult oResult) {

        // The delivered value is the GUID read by the background query, which may be null.
        return this.getGuid(oResult);
    }

    public void saveBackground(Context context, IconQuery param, ChannelAssetDatabase db) {

    	double density = context.getResources().getDisplayMetrics().density;

    	ByteArrayInputStream imageStream = null;

    	try {
    		if (density >= 1.5) {
    			// Unlike the icon, the background is fetched by the queried asset GUID, not by the
    			// channel's GUID.
    			imageStream = new ByteArrayInputStream(resourceHandler.getBytesOfType(assetGuid, ImageType.BACKGROUND_ASSET_MOBILE_HDPI));
    		} else {
    			imageStream = new ByteArrayInputStream(resourceHandler.getBytesOfType(assetGuid, ImageType.BACKGROUND_ASSET_MOBILE_MDPI));
    		}

    	} catch (RuntimeException e) {
    		Logger.error("Exception", e);
    	}

		// Same handling as the icon: with no bytes, nothing is written and writeFailed is
		// unchanged.
		if (null != imageStream) {

			String path = ChannelAssetLoader.getAssetFilePath(
					param.rootDir, param.channel.getPath());

			if (null != path) {

				final String fileName = "bg.png";
				StringBuilder fullPath = new StringBuilder();
				fullPath.append(path).append(File.separator).append(fileName);
				path = fullPath.toString();

				try {
					this.ensureParentDir(path);

					/* write file to storage */
					AssetFileUtils.copyStreamToFile(imageStream, path);

					/* put record extras */
					param.channel.putUrl(AssetType.BACKGROUND, path);

				} catch (IOException e) {
					TaskLog.errorFor(this, "file unzip error ("
							+ path + ") : " + e);
					this.writeFailed = true;
				}
			}
		}
    }

    @Override
    protected OperationResult perform(ActionParam param) {

    	// The cursor is closed in finally before any database or file work begins.
    	Cursor cursor = queryAfterChange(param);

    	try {
    		if (null != cursor) {
    			// Only the first matching row is used.
    			if (cursor.moveToFirst()) {
    				this.assetGuid= this.getColumnString("assetGuid", cursor);
    			}
    		}
    	} finally {
    		if (null != cursor) {
    			cursor.close();
    		}
    	}

        Context context = controller.getContext();
        // Cast needed because the install inputs travel on the query object.
        IconQuery query = (IconQuery)param;

        UpdateError error = null;

        ChannelAssetDatabase db = ChannelAssetDatabaseProvider
                .create(context);

        try {
            // The database is closed in finally; exceptions thrown here still propagate and become
            // ERROR results in doExecute.
            db.open(context, AccessMode.WRITABLE);

            error = this.installIcon(context, query, db);
        } finally {
            db.close();
        }

        // The error code travels in the data field with ERROR status, where toErrorCode expects
        // it.
        if (null != error) {
            return new OperationResult(error, ResultStatus.ERROR);
        }

        return new OperationResult(null, ResultStatus.SUCCESS);
    }

    protected String getGuid(OperationResult oResult) {

        return this.assetGuid;
    }
}
