package com.draratro.snei.mu.phone.fw.appbase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This class is a helper class of SQLiteOpenHelper class. It is designed for the singleton manage
 * of SQLiteOpenHelper class. When a caller uses this class both creating and using, the caller
 * uses its static function 'getInstance' first and then uses the reference returned by getInstance
 * and can get getWritableDatabase and it has instance which actually connect to the SQLite
 * database!
 */
public class ImageCacheDbHelper extends SQLiteOpenHelper {

    /** Unique database instance. */
    private static ImageCacheDbHelper instance;

    /**
     * Constructor.
     *
     * @param ctx The context instance.
     */
    private ImageCacheDbHelper(Context ctx) {
        // Database "imagedb" at version 1. Raising the version runs onUpgrade on existing
        // installs.
        super(ctx, "imagedb", null, 1);
    }

    /**
     * Gets unique database instance.
     *
     * @param ctx The context instance.
     * @return database instance.
     */
    public static synchronized ImageCacheDbHelper getInstance(Context ctx) {
        // Synchronized so concurrent first calls build only one helper. The context from the first
        // call is kept for the life of the process.
        if (instance == null) {
            instance = new ImageCacheDbHelper(ctx);
        }
        return instance;
    }

    /**
     * Create SQL tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns match ImageCache.COLUMNS. "data" holds the file path, and image_size holds the
        // ImageType ordinal.
        db.execSQL(
            "create table image_cache ("
                + "_id integer primary key autoincrement, "
                + "guid text not null, "
                + "timestamp integer not null, "
                + "data text not null, "
                + "file_size integer not null, "
                + "image_size integer not null"
                + ")"
            );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every cached row. The image files stay on disk until a trim deletes files no row
        // names.
        db.execSQL("drop table if exists image_cache");
        onCreate(db);
    }

}
