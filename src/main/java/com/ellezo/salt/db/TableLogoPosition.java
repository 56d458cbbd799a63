/*
 * Static helpers that create and drop logo_position, whose rows carry ratio, size, translation,
 * rotation and alpha; logoId refers to logo._id and is the column DBProvider joins on.
 */
package com.ellezo.salt.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class TableLogoPosition {
    /**
     * V2DbHelper's v2 and v3 upgrade steps also call this, so those upgrades get the current
     * columns, rotation and alpha included.
     */
    public static void createTable(SQLiteDatabase db){
        db.execSQL("create table logo_position(" +
                           "_id integer primary key autoincrement, " +
                           "logoId integer not null, " +
                           "ratio integer, " +
                           "width integer, " +
                           "height integer, " +
                           "trans_x integer, " +
                           "trans_y integer, " +
                           "rotation integer, " +
                           "alpha integer default 255, " +
                           "FOREIGN KEY(logoId) REFERENCES logo(_id)" +
                           ");");
    }

    public static void dropTable(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS logo_position");
    }
}
