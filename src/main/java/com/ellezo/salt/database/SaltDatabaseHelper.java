/*
 * Opens salt.db through SQLiteOpenHelper and hands table creation and per-table upgrades to
 * TableFrames, TableOwners and TablePictures. The single instance is built lazily from
 * AppLoader.appContext, which must already be set when getInstance is first called.
 */
package com.ellezo.salt.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.logging.Log;

public class SaltDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "salt.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and new numbers on the
     * next open.
     */
    static final int DATABASE_VERSION = 2;

    private static volatile SaltDatabaseHelper instance = null;

    private SaltDatabaseHelper() {
        super(AppLoader.appContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void dropAllTables(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS frames");
        database.execSQL("DROP TABLE IF EXISTS owners");
        database.execSQL("DROP TABLE IF EXISTS pictures");
    }

    public static SaltDatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (SaltDatabaseHelper.class) {
                if (instance == null) {
                    instance = new SaltDatabaseHelper();
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableFrames.createTable(db);
        TableOwners.createTable(db);
        TablePictures.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //HINT see table specific upgrade
        TableFrames.upgrade(db, oldVersion, newVersion);
        TableOwners.upgrade(db, oldVersion, newVersion);
        TablePictures.upgrade(db, oldVersion, newVersion);

        // After the per-table steps, an old version from 1 to 6 keeps its data; any other old
        // version drops all three tables and rebuilds them. Example: an upgrade from 1 to 2 runs
        // the frames rebuild, then stops here.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                Log.i("SaltDatabaseHelper", "Destroying all old data.");
                dropAllTables(db);
                onCreate(db);
        }
    }
}
