/*
 * Defines the frames table: the column list that projection checks use, the create statement, and
 * its upgrade. Moving up from version 1 rebuilds the table in one transaction: it first deletes
 * every frame's local file, then drops and recreates the table, so all frame rows are lost. If
 * that step fails, the error is logged and the transaction rolls back the SQL changes, but files
 * already deleted stay gone.
 */
package com.ellezo.salt.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellezo.salt.logging.Log;

import java.io.File;

public abstract class TableFrames {
    /**
     * Must name the same columns as createTable, since SaltDBProvider rejects any projected column
     * missing from this list.
     */
    public static final String[] COLUMNS = new String[]{
            "_id",
            "frame_server_id",
            "owner_server_id",
            "title",
            "privacy",
            "pixel_width",
            "pixel_height",
            "size_in_bytes",
            "timestamp",
            "state",
            "local_path",
            "account_id",
            "frame_link"};

    /**
     * Deletes the file at local_path for every frame row; rows with a null local_path are skipped.
     * Any exception ends the scan and is only logged, so the caller continues either way.
     */
    private static void deleteFrameFiles(SQLiteDatabase db) {
        Cursor framesCursor = null;
        try {
            // delete the local file of every frame
            framesCursor = db.query("frames", null, null, null, null, null, null);
            if (framesCursor != null) {
                int localPathIndex = framesCursor.getColumnIndexOrThrow("local_path");

                while (framesCursor.moveToNext()) {
                    String localFilePath = framesCursor.getString(localPathIndex);
                    if (localFilePath != null) {
                        // The result of delete is not checked, so a file that is already gone is
                        // simply passed over.
                        new File(localFilePath).delete();
                    }
                }
            }

        } catch (Exception e) {
            Log.error("TableFrames", "deleteAllFramesOnDisk", e);
        } finally {
            if (framesCursor != null) {
                framesCursor.close();
            }
        }
    }

    public static void createTable(SQLiteDatabase db) {
        // The UNIQUE pair lets a server frame appear once per account; a second row with the same
        // frame_server_id and account_id is refused. timestamp and state start at 0.
        db.execSQL(
                "create table frames" +
                        "(_id integer primary key autoincrement, " +
                        "frame_server_id integer, " +
                        "owner_server_id integer, " +
                        "title text, " +
                        "privacy integer, " +
                        "pixel_width integer, " +
                        "pixel_height integer, " +
                        "size_in_bytes integer, " +
                        "timestamp integer default 0, " +
                        "state integer default 0, " +
                        "local_path text, " +
                        "account_id integer, " +
                        "frame_link text, " +
                        "UNIQUE (frame_server_id, account_id)" +
                        ");");
    }

    /**
     * Upgrades the frames table from an old database version to a newer one.
     *
     * @param db			database object
     * @param oldDBVersion	old database version
     * @param newDBVersion	new database version
     */
    public static void upgrade(SQLiteDatabase db, int oldDBVersion, int newDBVersion) {
        // Only an old version of 1 triggers any work; other values leave the table as it is.
        switch (oldDBVersion) {
            case 1:
                if (newDBVersion <= 1) {
                    return;
                }
                // Holding the drop and the create in one transaction means a failed createTable
                // rolls back and leaves the old table in place.
                db.beginTransaction();
                try {
                    upgradeToVersion2(db);
                    db.setTransactionSuccessful();
                } catch (Throwable e) {
                    Log.error("TableFrames", "onUpgrade: case 1: ", e);
                } finally {
                    db.endTransaction();
                }
                break;
        }
    }

    private static void upgradeToVersion2(SQLiteDatabase db) {
        Log.debug("TableFrames", "upgradeToVersion2");
        // Files go first because their paths exist only in the rows that the drop removes.
        deleteFrameFiles(db);
        db.execSQL("DROP TABLE IF EXISTS frames");
        createTable(db);
    }
}
