/*
 * Static helpers that create and drop text_colors, a table of integer colors with a lastUsed value
 * per row; V2DbHelper creates it at install and in the upgrade step from version 4.
 */
package com.ellezo.salt.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class TableTextColor {
    public static void createTable(SQLiteDatabase db){
        db.execSQL("create table text_colors(" +
                           "_id integer primary key autoincrement, " +
                           "color integer, " +
                           "lastUsed integer" +
                           ");");
    }

    public static void dropTable(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS text_colors");
    }
}
