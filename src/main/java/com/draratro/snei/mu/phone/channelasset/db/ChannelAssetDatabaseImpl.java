/*
 * Stores channel asset records in the asseticon table of Asseticon.db using SQLite. open creates
 * the helper and the database handle. Each query, save and clear first checks that the database is
 * open in a suitable mode. save looks up the record's path in the channel_guid column, then
 * updates the matching row or inserts a new one. Rows are read back through toRecord. A corruption
 * error during a read or write is logged, reported to the callback and rethrown. A SQLiteException
 * during open also deletes the database file.
 */
package com.draratro.snei.mu.phone.channelasset.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import com.draratro.snei.mu.phone.channelasset.update.AssetRecord;
import com.draratro.snei.mu.phone.channelasset.update.AssetFileUtils;
import com.draratro.snei.mu.phone.channelasset.type.AssetType;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ChannelAssetDatabaseImpl
    implements ChannelAssetDatabase
{

    /**
     * helper and database are both null before open and after close, and open does nothing while
     * either one is set.
     */
    private ChannelAssetOpenHelper helper;
    private SQLiteDatabase database;
    /**
     * May be null; both error handlers check it before calling it.
     */
    private final DatabaseCorruptionCallback corruptionCallback;

    ChannelAssetDatabaseImpl(DatabaseCorruptionCallback corruptionCallback)
    {
        helper = null;
        database = null;
        this.corruptionCallback = corruptionCallback;
    }

    /**
     * Returns null when openHelper is null; any mode other than WRITABLE opens readable.
     */
    private SQLiteDatabase openDatabase(ChannelAssetOpenHelper openHelper, AccessMode mode)
    {
        SQLiteDatabase db = null;
        switch (mode)
        {
        case WRITABLE:
            if (openHelper != null)
            {
                db = openHelper.getWritableDatabase();
            }
            break;
        default:
            if (openHelper != null)
            {
                db = openHelper.getReadableDatabase();
            }
            break;
        }
        return db;
    }

    /**
     * Builds a record from the cursor's current row. bg_resource_id goes into setTotal and
     * icon_resource_id into setProgress. The two path columns become the ICON and BACKGROUND urls.
     * A missing column throws IllegalStateException through getColumnIndex.
     */
    private AssetRecord toRecord(Cursor cursor)
    {
        String name = getString("channel_name", cursor);
        String guid = getString("channel_guid", cursor);
        String imageGuid = getString("image_guid", cursor);
        long timestamp = getLong("last_modified_date", cursor);
        String iconFilePath = getString("icon_path", cursor);
        String bgFilePath = getString("bg_path", cursor);
        int progress = getInt("bg_resource_id", cursor);
        int total = getInt("icon_resource_id", cursor);
        AssetRecord assetRecord = new AssetRecord(name, guid, imageGuid, timestamp);
        assetRecord.putUrl(AssetType.ICON, iconFilePath);
        assetRecord.putUrl(AssetType.BACKGROUND, bgFilePath);
        assetRecord.setTotal(progress);
        assetRecord.setProgress(total);
        return assetRecord;
    }

    /**
     * Gives "" when the map is null, when the type is missing, or when its value is null. For
     * example, {ICON: "/a/i.png"} gives "" for BACKGROUND.
     */
    private String getPathOrEmpty(Map assets, AssetType assetType)
    {
        if (assets == null || !assets.containsKey(assetType))
        {
            return "";
        }
        String path = (String)assets.get(assetType);
        return path == null ? "" : path;
    }

    // Notifies the callback and rethrows the exception.
    private void handleCorruption(SQLiteDatabaseCorruptException e)
    {
        TaskLog.errorFor(this, "channel asset database is corrupted : " + e);
        if (corruptionCallback != null)
        {
            corruptionCallback.onCorrupted();
        }
        // Because the exception is rethrown, the database operation that caught it ends with this
        // exception instead of finishing.
        throw e;
    }

    // Deletes the database file, notifies the callback and rethrows the exception.
    private void handleDbException(SQLiteException e, Context context)
    {
        TaskLog.errorFor(this, "channel asset database exception is occurred : " + e);
        // Deletes the file the helper opens, so a later open starts from an empty database and the
        // helper's onCreate builds the table again.
        AssetFileUtils.deleteRecursively(context.getDatabasePath("Asseticon.db"));
        if (corruptionCallback != null)
        {
            corruptionCallback.onCorrupted();
        }
        throw e;
    }

    /**
     * A null or READ_ONLY mode only requires an open database. WRITABLE also rejects a database
     * that was opened read-only.
     */
    private void checkState(AccessMode accessMode)
    {
        if (database == null || !database.isOpen())
        {
            throw new IllegalStateException("DB hasn't opened yet");
        }
        if (accessMode != null && accessMode.equals(AccessMode.WRITABLE) && database != null && database.isReadOnly())
        {
            throw new IllegalStateException("ChannelAsset Db is opened in read only.");
        }
        else
        {
            return;
        }
    }

    /**
     * A null guid produces no WHERE clause and returns every row. The outer catch closes the
     * cursor before rethrowing, including the corruption exception that handleCorruption rethrows,
     * so the cursor is closed on every path.
     */
    private List query(String guid)
    {
        Cursor cursor = null;
        checkState(AccessMode.READ_ONLY);
        ArrayList records = new ArrayList();
        try
        {
            try
            {
                cursor = database.rawQuery(buildQuery(guid), null);
                if (cursor != null)
                {
                    // moveToNext moves to the next row, and the loop's update step turns that row
                    // into a record; the loop body is empty.
                    for (; cursor.moveToNext(); records.add(toRecord(cursor))) { }
                }
            }
            catch (SQLiteDatabaseCorruptException e)
            {
                handleCorruption(e);
            }
        }
        catch (Throwable e)
        {
            if (cursor != null)
            {
                cursor.close();
            }
            throw e;
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return records;
    }

    /**
     * channel_guid is taken from record.getPath() and image_guid from record.getGuid(). Without an
     * assets map, the path and resource id columns are left unset, and the schema allows them to
     * be NULL. With a map, both resource ids are written as 0.
     */
    private void insertRecord(AssetRecord record, Map assets)
    {
        ContentValues values = new ContentValues();
        values.put("channel_name", record.getName());
        values.put("channel_guid", record.getPath());
        values.put("image_guid", record.getGuid());
        values.put("last_modified_date", Long.valueOf(record.getTimestamp()));
        if (assets != null)
        {
            TaskLog.infoFor(this, (new StringBuilder("Insert icon file path:")).append(getPathOrEmpty(assets, AssetType.ICON)).toString());
            TaskLog.infoFor(this, (new StringBuilder("Insert bg file path:")).append(getPathOrEmpty(assets, AssetType.BACKGROUND)).toString());
            values.put("icon_path", getPathOrEmpty(assets, AssetType.ICON));
            values.put("bg_path", getPathOrEmpty(assets, AssetType.BACKGROUND));
            values.put("icon_resource_id", Integer.valueOf(0));
            values.put("bg_resource_id", Integer.valueOf(0));
        }
        try
        {
            database.insert("asseticon", null, values);
        }
        catch (SQLiteDatabaseCorruptException e)
        {
            handleCorruption(e);
        }
    }

    /**
     * sqlEscapeString wraps the guid in single quotes and doubles any quote inside it. For
     * example, a'b becomes: SELECT * FROM asseticon WHERE channel_guid = 'a''b'.
     */
    private String buildQuery(String guid)
    {
        String where = buildWhere(guid);
        return where == null ? "SELECT * FROM asseticon" : (new StringBuilder("SELECT * FROM asseticon WHERE ")).append(where).toString();
    }

    /**
     * Matches the row by record.getPath() and never changes channel_guid. When assets is null, the
     * old path and resource id columns stay as they were.
     */
    private void updateRecord(AssetRecord record, Map assets)
    {
        ContentValues values = new ContentValues();
        values.put("channel_name", record.getName());
        values.put("image_guid", record.getGuid());
        values.put("last_modified_date", Long.valueOf(record.getTimestamp()));
        if (assets != null)
        {
            TaskLog.infoFor(this, (new StringBuilder("Update icon file path:")).append(getPathOrEmpty(assets, AssetType.ICON)).toString());
            TaskLog.infoFor(this, (new StringBuilder("Update bg file path:")).append(getPathOrEmpty(assets, AssetType.BACKGROUND)).toString());
            values.put("icon_path", getPathOrEmpty(assets, AssetType.ICON));
            values.put("bg_path", getPathOrEmpty(assets, AssetType.BACKGROUND));
            values.put("icon_resource_id", Integer.valueOf(0));
            values.put("bg_resource_id", Integer.valueOf(0));
        }
        String whereClause = buildWhere(record.getPath());
        int rows = 0;
        try
        {
            rows = database.update("asseticon", values, whereClause, null);
            // A row count other than one, including zero, is only logged at debug level and is not
            // treated as an error.
            if (rows != 1)
            {
                TaskLog.debugFor(this, (new StringBuilder("More than one rows have same guid(")).append(record.getPath()).toString());
            }
        }
        catch (SQLiteDatabaseCorruptException e)
        {
            handleCorruption(e);
        }
    }

    private String buildWhere(String guid)
    {
        // Returning null here is what makes buildQuery select every row.
        return guid == null ? null : (new StringBuilder("channel_guid = ")).append(DatabaseUtils.sqlEscapeString(guid)).toString();
    }


    /**
     * A null guid returns null without touching the database. If several rows share the guid, the
     * first one the cursor returns is used.
     */
    @Override
    public AssetRecord findByGuid(String guid)
    {
        AssetRecord record = null;
        if (guid != null)
        {
            List list = query(guid);
            if (list != null && !list.isEmpty())
            {
                record = (AssetRecord)list.get(0);
            }
        }
        return record;
    }

    protected String getString(String key, Cursor cursor)
    {
        return cursor.getString(getColumnIndex(key, cursor));
    }

    /**
     * Both references are reset so open can run again. A second call does nothing because helper
     * is already null.
     */
    @Override
    public void close()
    {
        if (helper != null)
        {
            helper.close();
            helper = null;
            if (database != null)
            {
                database.close();
                database = null;
            }
        }
    }

    @Override
    public void open(Context context, AccessMode accessMode)
    {
        // An open that is already in place is kept, and the new context and mode are ignored.
        // Opening in another mode needs close first.
        if (helper != null || database != null)
        {
            TaskLog.infoFor(this, "ChannelAssetDb has already been opened.");
        }
        else
        {
            // The helper is created before the try so the catch can close it.
            helper = new ChannelAssetOpenHelper(context);
            try
            {
                database = openDatabase(helper, accessMode);
            }
            catch (SQLiteException e)
            {
                // Only SQLiteException is handled; the helper is released, the file is deleted and
                // the exception rethrown.
                helper.close();
                helper = null;
                handleDbException(e, context);
            }
        }
    }

    @Override
    public void save(AssetRecord record, Map assets)
    {
        // A null record is ignored. Otherwise the WRITABLE check runs before the lookup, so a
        // read-only database fails before any query is made.
        if (record != null)
        {
            checkState(AccessMode.WRITABLE);
            AssetRecord rc = findByGuid(record.getPath());
            if (rc != null)
            {
                TaskLog.infoFor(this, (new StringBuilder("Update Channel Asset : ")).append(record.getPath()).toString());
                updateRecord(record, assets);
            } else
            {
                TaskLog.infoFor(this, (new StringBuilder("Add Channel Asset : ")).append(record.getPath()).toString());
                insertRecord(record, assets);
            }
        }
    }

    protected long getLong(String key, Cursor cursor)
    {
        return cursor.getLong(getColumnIndex(key, cursor));
    }

    @Override
    public void clear()
    {
        checkState(AccessMode.WRITABLE);
        TaskLog.infoFor(this, "Clear Channel Asset");
        try
        {
            // Null where arguments delete every row and keep the table.
            database.delete("asseticon", null, null);
        }
        catch (SQLiteDatabaseCorruptException e)
        {
            handleCorruption(e);
        }
    }

    protected int getInt(String key, Cursor cursor)
    {
        return cursor.getInt(getColumnIndex(key, cursor));
    }

    /**
     * Cursor.getColumnIndex returns -1 for an unknown column, and here that becomes an
     * IllegalStateException that names the key.
     */
    protected final int getColumnIndex(String key, Cursor cursor)
    {
        int index = cursor.getColumnIndex(key);
        if (index == -1)
        {
            throw new IllegalStateException((new StringBuilder("column is not found (key=")).append(key).append(")").toString());
        }
        else
        {
            return index;
        }
    }
}
