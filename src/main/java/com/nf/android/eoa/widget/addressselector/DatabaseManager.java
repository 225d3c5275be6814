/*
 * Gives the app one shared DatabaseManager: init creates it with the application context, and
 * getInstance returns null until init has run. getDatabase keeps one open read-only SQLiteDatabase
 * per asset name in a map, guarded by the instance lock. On a miss it copies the asset into the
 * database folder before opening it. The copy goes to a temporary file that is renamed only once
 * it is complete, so a failed copy never leaves a partial file that the later exists check would
 * accept.
 */
package com.nf.android.eoa.widget.addressselector;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the read-only data files shipped in the app's assets (e.g. "BusinessData.sqlite", the
 * region and dictionary tables). On first use a file is copied from the assets to the app's
 * database folder, then opened there; each file is opened once and kept.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<>();

    private DatabaseManager(Context context) {
        // The application context is kept instead of the caller's, so the singleton does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    /** The opened database of the asset file name, or null when the asset can't be had. */
    public synchronized SQLiteDatabase getDatabase(String name) {
        SQLiteDatabase database = databases.get(name);
        // An entry that has been closed counts as a miss; the file is opened again and replaces
        // the map entry.
        if (database != null && database.isOpen()) {
            return database;
        }
        File file = context.getDatabasePath(name);
        try {
            if (!file.exists()) {
                copyAsset(name, file);
            }
            // The file is only ever read, and NO_LOCALIZED_COLLATORS keeps the open from setting
            // up locale collation on it.
            database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY
                    | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            databases.put(name, database);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void copyAsset(String name, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File temp = new File(target.getPath() + ".tmp");
        InputStream in = context.getAssets().open(name);
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
        if (!temp.renameTo(target)) {
            throw new IOException("can't create " + target);
        }
    }
}
