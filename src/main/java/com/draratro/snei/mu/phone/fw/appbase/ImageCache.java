package com.draratro.snei.mu.phone.fw.appbase;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;
import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler.ImageType;
import com.draratro.snei.mu.nutil.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The class ImageCache makes a memory and disk cache of Bitmapped images.
 */
public class ImageCache {

    /** Disk capacity. */
    private static final int DISK_CAPACITY = 10000000;  // 10MB

    /** Size to prune disk. */
    private static final int TRIM_TO = 5000000;  // 5MB

    /** Expire timeout. */
    private static final long EXPIRE_TIMEOUT = 24 * 60 * 60 * 1000; // 1day

    /** Capacity of the memorty cache. */
    private static final int MEMORY_CAPACITY = 1280 * 1024; // 1.25MiB

    /** Columns returned by {@link #queryRow}. */
    static final String[] COLUMNS = {
        "_id",
        "guid",
        "timestamp",
        "data",
        "file_size",
        "image_size"
    };

    /** Database helper. */
    private ImageCacheDbHelper dbHelper;

    /** Database handle. */
    protected SQLiteDatabase db;

    /** Memory cache object. */
    private BitmapLruCache memoryCache;

    /**
     * Holds the JPEG files. Each image_cache row stores the absolute path of one of them in
     * "data", and trimCache deletes files here that no kept row names.
     */
    private File cacheDir;

    /**
     * Constructor.
     *
     * @param app The application instance.
     */
    public ImageCache(Application app) {
        // A single shared helper, so every ImageCache uses the same database.
        dbHelper = ImageCacheDbHelper.getInstance(app.getApplicationContext());
        db = dbHelper.getWritableDatabase();
        // The limit is 1280 * 1024 = 1,310,720 bytes of bitmap pixels. Entries without a bitmap
        // count as zero.
        memoryCache = new BitmapLruCache(this, MEMORY_CAPACITY);

        // A failed mkdir is only logged. Later writes then fail with an IOException, which the
        // insert and update methods log.
        cacheDir = new File(app.getCacheDir(), "image");
        if (!cacheDir.exists()) {
            try {
                if (!cacheDir.mkdir()) {
                    Logger.warn("failed to create image cache directory", this);
                }
            } catch (SecurityException e) {
                Logger.debug("can not create image cache directory", e, this);
            }
        }

    }

    /**
     * Substitute of BitmapFactory.decodeFile().
     *
     * @param f File object.
     * @return A Bitmap object or null.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        try {
            FileInputStream is = new FileInputStream(f);
            try {
                is.mark(1024);
                // Returns null when the file is missing or cannot be decoded.
                b = BitmapFactory.decodeStream(is, null, opt);
            } finally {
                is.close();
            }
        } catch (FileNotFoundException e) {
            Logger.info("Exception", e);
        } catch (IOException e) {
            Logger.info("Exception", e);
        }

        return b;
    }

    /**
     * Updates the entry in the database which '_id' is _id. java.io.File is generated from file
     * and then the bitmap is saved to the file and the 'timestamp' which indicates the most
     * recent time called is updated.
     *
     * @param _id The target entry's id.
     * @param file The file full path to be saved to in the SQLite database.
     * @param bm A Bitmap object.
     */
    private void updateById(int _id, String file, Bitmap bm) {
        // Overwrites the file at the stored path and refreshes the timestamp. file_size keeps the
        // value written at insert, and trimCache uses that value.
        File dst = new File(file);
        try {
            saveJpeg(bm, dst);

            ContentValues cv = new ContentValues();
            cv.put("timestamp", System.currentTimeMillis());

            String wh = "_id = " + _id;
            db.update("image_cache", cv, wh, null);
        } catch (IOException e) {
            Logger.debug("updateById() io error: ", e, this);
        }
    }

    /**
     * Writes a Bitmap object as a JPEG to file. This is a substitute of BitmapFactory.encode().
     *
     * @param bm A Bitmap object.
     * @param f A JPEG file.
     * @throws IOException When an I/O error occurres.
     */
    private void saveLargeJpeg(Bitmap bm, File f) throws IOException {
        FileOutputStream fos = new FileOutputStream(f);
        // LARGE images are written at quality 100; other types use 80 in saveJpeg.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.close();
    }

    /**
     * Inserts the data into the database with the file which is generated from file and the
     * bitmap is written by File.
     *
     * @param guid The GUID you wanto insert.
     * @param bm Bitmap data you want to cache.
     * @param type Image type (MEDIUM or LARGE).
     */
    private void insertImage(String guid, Bitmap bm, ImageType type) {
        // The name is guid + "_" + type name, for example "abc_LARGE", so each guid/type pair has
        // one file and rewriting it replaces the old one.
        File file = new File(cacheDir, guid + "_" + type.name());
        try {
            if (type == ImageType.LARGE) {
                saveLargeJpeg(bm, file);
            } else {
                saveJpeg(bm, file);
            }

            ContentValues initialValues = new ContentValues();
            initialValues.put("guid", guid);
            initialValues.put("timestamp", System.currentTimeMillis());
            initialValues.put("data", file.getAbsolutePath());
            // Stores the enum ordinal, so reordering the ImageType constants would make existing
            // rows match the wrong type.
            initialValues.put("image_size", type.ordinal());
            // Read after writing, so this is the compressed size that trimCache adds up.
            initialValues.put("file_size", file.length());

            db.insert("image_cache", null, initialValues);
            // The disk limit is checked after every insert.
            trimCache();
        } catch (IOException e) {
            Logger.debug("insert() io error: ", e, this);
        }
    }

    /**
     * Checks if the timestamp difference between the passed {@code timestamp} and the current time
     * (System.currentTimeMillis()). If the differnece is larger than the constant EXPIRE_TIMEOUT,
     * this method returns true.
     *
     * @param timestamp An integer which indicates a time.
     * @return True if the difference between the current time and the passed time is over the
     *         timeout.
     */
    private boolean isExpired(long timestamp) {

        long now = System.currentTimeMillis();
        // The comparison is strict. A timestamp exactly 24 hours old is not yet expired; one at 24
        // hours plus 1 ms is.
        return (now - timestamp) > EXPIRE_TIMEOUT;

    }

    /**
     * Expression if a CachedImage is validated. If the state is finished and the Bitmap object
     * is null, it is definietly invalid.
     *
     * @param ci CachedImage to verify.
     * @return true if the CachedImage is valid.
     */
    private boolean isValid(CachedImage ci) {
        // state 2: finished
        if (ci.getState() == 2) {
            if (ci.getBitmap() == null) {
                return false;
            }
        }
        // Any other state counts as valid even without a bitmap: placeholder 0, in-progress 1,
        // expired 3 and failed -1.
        return true;
    }

    /**
     * Deletes records and files which are old. If the total file size is larger than
     * DISK_CAPACITY, it deletes files which are not among the newest records totalling less than
     * TRIM_TO, and the records older than those.
     */
    private synchronized void trimCache() {
        // Synchronized so overlapping inserts and disk loads do not trim at once. On an empty
        // table sum() is NULL and getInt gives 0.
        int sum = 0;
        // query total size
        Cursor c = db.rawQuery("select sum(file_size), count(file_size) from image_cache;", null);
        try {
            if (c.getCount() == 1) {
                c.moveToFirst();
                sum = c.getInt(0);
            }
        } finally {
            c.close();
        }

        // Over 10,000,000 bytes, keep the newest rows whose running file_size total, counted from
        // the newest row down to and including each row, stays under 5,000,000. For example, with
        // sizes 2, 2 and 2 MB from newest to oldest, the totals are 2, 4 and 6 MB, so two rows are
        // kept. Rows sharing a timestamp share a total.
        if (sum > DISK_CAPACITY) {
            // query items new enough to keep
            c = db.rawQuery(
                "select _id, data, timestamp from "
                    + "(select (select sum(file_size) from image_cache as B "
                        + "where B.timestamp >= A.timestamp order by timestamp) "
                        + "as total, _id, data, timestamp "
                        + "from image_cache as A order by timestamp) "
                    + "where total < " + TRIM_TO,
                null);

            try {
                // If even the newest row reaches TRIM_TO, no row qualifies and nothing is deleted.
                if (c.getCount() > 0) {
                    // remove unmanaged or old files
                    Set<String> managedFiles = new HashSet<String>();
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        String file = c.getString(c.getColumnIndex("data"));
                        managedFiles.add(file);
                        c.moveToNext();
                    }
                    // Also deletes files no row refers to at all.
                    File[] files = cacheDir.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            if (!managedFiles.contains(f.getAbsolutePath())) {
                                try {
                                    f.delete();
                                } catch (SecurityException e) {
                                    Logger.warn("can not delete cache", e, this);
                                }
                            }
                        }
                    }

                    // remove old data in database
                    c.moveToFirst();
                    // Rows are in ascending timestamp order, so this is the oldest kept row. Every
                    // strictly older row is removed.
                    long timestamp = c.getLong(c.getColumnIndex("timestamp"));
                    String wh = "timestamp < " + timestamp;
                    db.delete("image_cache", wh, null);
                }
            } finally {
                c.close();
            }
        }
    }

    /**
     * Just like updateById(), but the file is instead written by {@link #saveLargeJpeg}.
     *
     * @param _id The target entry's ID.
     * @param file The file full path to be saved to in the SQLite database.
     * @param bm A Bitmap object.
     */
    private void updateLargeById(int _id, String file, Bitmap bm) {
        File dst = new File(file);
        try {
            saveLargeJpeg(bm, dst);

            ContentValues cv = new ContentValues();
            cv.put("timestamp", System.currentTimeMillis());

            String wh = "_id = " + _id;
            db.update("image_cache", cv, wh, null);
        } catch (IOException e) {
            Logger.debug("updateById() io error: ", e, this);
        }
    }

    /**
     * Writes a Bitmap object as a JPEG to file. This is a substitute of
     * BitmapFactory.encode().
     *
     * @param bm A Bitmap object.
     * @param f A JPEG file.
     * @throws IOException When an I/O error occurres.
     */
    private void saveJpeg(Bitmap bm, File f) throws IOException {
        FileOutputStream fos = new FileOutputStream(f);
        bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        fos.close();
    }

    /**
     * Loads an image data from disk. A CachedImage object which image data is stored would be
     * returned. If no data found in disk, it returns null.
     *
     * @param guid GUID of a music.
     * @param imageType Image type (MEDIUM or LARGE).
     * @return A CachedImage object which contains a Bitmap object or null.
     */
    private CachedImage loadFromDisk(String guid, ResourceHandler.ImageType imageType) {
        CachedImage ci = null;

        // search database
        Cursor c = queryRow(guid, imageType);
        // queryRow returns null after deleting duplicates, so the caller treats the image as
        // absent.
        if (c != null) {
            if (c.getCount() == 1) {
                c.moveToFirst();
                long timestamp = c.getLong(c.getColumnIndex("timestamp"));
                String file = c.getString(c.getColumnIndex("data"));
                File f = new File(file);

                Runtime.getRuntime().freeMemory();
                Runtime.getRuntime().gc();

                // The trim can delete this row's own file. The exists check then fails and null is
                // returned.
                trimCache();

                if (f != null && f.exists()) {
                    // expired entries get state 3, fresh ones state 2
                    int state = isExpired(timestamp)
                        ? 3 : 2;
                    // If decoding fails, the entry has state 2 and no bitmap. isValid rejects it,
                    // so the next getOrLoadImage reads the disk again.
                    Bitmap bm = decodeFile(f);
                    ci = new CachedImage(bm, state, imageType);
                }
            }
            c.close();
        }
        return ci;
    }

    /**
     * Queries entries in the SQLite database and return only one result of them. The casual
     * arguments are guid and imageType are for the target entry.
     *
     * @param guid The GUID of a song you want to query.
     * @param imageType The image size type.
     * @return A cursor object of the result.
     */
    private Cursor queryRow(String guid, ResourceHandler.ImageType imageType) {
        Cursor c = null;

        // tentatively search database without check of expiration
        String wh = "guid = ? and image_size = " + imageType.ordinal();
        String[] whereArgs = new String[] {String.valueOf(guid)};
        c = db.query("image_cache", COLUMNS, wh, whereArgs, null, null, null);
        // More than one row per key removes all of them, and the caller gets null. Their files
        // remain until a trim deletes unnamed files.
        if (c.getCount() > 1) {
            db.delete("image_cache", wh, whereArgs);

            c.close();
            c = null;
        }

        return c;
    }

    /**
     * Gets a CachedImage object from memory cache.
     *
     * @param guid GUID of a music.
     * @param imageType Image type (MEDIUM or LARGE).
     * @return CachedImage object even if no instance avilable in memory.
     */
    public CachedImage getImage(String guid, ResourceHandler.ImageType imageType) {
        // Never reads disk. On a miss, a state-0 placeholder is stored and returned so the caller
        // can mark and fill it.
        ImageCacheKey key = new ImageCacheKey(guid, imageType);

        CachedImage c = (CachedImage) memoryCache.get(key);
        if (c == null || !this.isValid(c)) {
            if (c == null) {
                c = new CachedImage(0, imageType);
            }
            memoryCache.put(key, c);
        }
        return c;
    }

    /**
     * Clears memory cache.
     */
    public void clear() {
        memoryCache.evictAll();
    }

    /**
     * Stores a Bitmap object in database and memory cache.
     *
     * @param guid The GUID of a song you want to query.
     * @param ci CachedImage object to cache.
     */
    public void putImage(String guid, CachedImage ci) {
        Bitmap bm = ci.getBitmap();
        // Only entries with a bitmap are written to disk. Failed entries (state -1) live only in
        // memory.
        if (bm != null) {
            Cursor c = queryRow(guid, ci.getImageType());
            // An existing row is overwritten in place. No row, or duplicates just removed (null
            // cursor), inserts a new row.
            if (c != null && c.getCount() == 1) {
                c.moveToFirst();
                int _id = c.getInt(c.getColumnIndex("_id"));
                String file = c.getString(c.getColumnIndex("data"));

                if (ci.getImageType() == ImageType.LARGE) {
                    updateLargeById(_id, file, bm);
                } else {
                    updateById(_id, file, bm);

                }
            } else if (c == null || c.getCount() == 0) {
                insertImage(guid, bm, ci.getImageType());
            }
            if (c != null) {
                c.close();
            }
        }

        memoryCache.put(new ImageCacheKey(guid, ci.getImageType()), ci);
    }

    /**
     * Gets an image bitmap from a memory cache. If not found, try to find its image
     * from the persisted (local file system) cache.
     *
     * @param guid The GUID of a track.
     * @param imageType the image size to fetch.
     * @return cached image object.
     */
    public CachedImage getOrLoadImage(String guid, ResourceHandler.ImageType imageType) {
        CachedImage c = (CachedImage) memoryCache.get(new ImageCacheKey(guid, imageType));
        // On a memory miss or an invalid entry, the disk is tried next. If that also fails, a
        // state-0 placeholder is stored, which makes ImageLoadTask download.
        if (c == null || !this.isValid(c)) {
            c = loadFromDisk(guid, imageType);
            if (c == null) {
                c = new CachedImage(0, imageType);
            }

            // add in memory cache even if it is invalid
            memoryCache.put(new ImageCacheKey(guid, imageType), c);
        }

        return c;
    }

    /**
     * Stores a Bitmap object in a memory cache.
     *
     * @param guid The GUID of a song you want to query.
     * @param ci CachedImage object to cache.
     */
    public void putMemoryOnly(String guid, CachedImage ci) {
        memoryCache.put(new ImageCacheKey(guid, ci.getImageType()), ci);
    }
    
    /**
     * Get an image for an asset's guid from the bitmap cache.
     *
     * @param guid String
     * @param imageType the image size type
     * @return image bitmap.
     */
    public Bitmap peekImage(String guid, ImageType imageType){
        CachedImage c = null;
        // A null guid yields null. This method never reads disk or stores a placeholder.
        if (guid != null && memoryCache != null) {
            c = (CachedImage) memoryCache.get(new ImageCacheKey(guid, imageType));
        }

        if (c == null || !this.isValid(c)) {
            return null;
        }
        return c.getBitmap();
    }
}
