/*
 * Static helpers that create and drop the logo table, which holds a creation time, two text URI
 * columns and an integer state, default 0, that DBProvider's joined query filters on.
 */
package com.ellezo.salt.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class TableLogo{
    public static void createTable(SQLiteDatabase db){
        db.execSQL("create table logo(" +
                               "_id integer primary key autoincrement, " +
                               "createDate integer, " +
                               "logoUri text, " +
                               "thumbUri text, " +
                               "state integer default 0" +
                               ");");
    }

    public static void dropTable(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS logo");
    }
}
