/*
 * Defines the owners table's column list, used to check projections, and its create statement.
 * owner_server_id is unique, so a second row for the same server id is refused; upgrades leave the
 * table unchanged.
 */
package com.ellezo.salt.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class TableOwners {
    public static final String[] COLUMNS = new String[]{
            "_id",
            "owner_server_id",
            "first_name",
            "last_name",
            "public_name"};

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("create table owners(_id integer primary key autoincrement, " +
                "owner_server_id integer unique, " +
                "first_name text, " +
                "last_name text, " +
                "public_name text" +
                ");");
    }

    @SuppressWarnings("EmptyMethod")
    public static void upgrade(SQLiteDatabase db, int oldDBVersion, int newDBVersion) {
    }
}
