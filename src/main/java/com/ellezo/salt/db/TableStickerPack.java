/*
 * Static helpers that create and drop sticker_pack, the table DBProvider serves for the
 * sticker_pack URIs.
 */
package com.ellezo.salt.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class TableStickerPack{
    public static void createTable(SQLiteDatabase db){
        // downloadTries starts at 3 and plan at 0; older databases get plan through
        // V2DbHelper.addPlanColumn with the same default.
        db.execSQL("create table sticker_pack(" +
                           "_id integer primary key autoincrement, " +
                           "createDate integer, " +
                           "lastUsed integer, " +
                           "stickerPackId text, " +
                           "stickerPackPath text, " +
                           "name text, " +
                           "locale text, " +
                           "type integer, " +
                           "state integer default 0, " +
                           "downloadTries integer default 3, " +
                           "plan integer default 0" +
                           ");");
    }

    public static void dropTable(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS sticker_pack");
    }
}
