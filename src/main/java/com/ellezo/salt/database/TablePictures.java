/*
 * Defines the pictures table's column list, which SaltDBProvider checks projections against, and
 * its create statement. Apart from the autoincrement _id it has no unique key, so rows repeating a
 * frame_server_id and account_id are allowed, and upgrades change nothing.
 */
package com.ellezo.salt.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class TablePictures {
    public static final String[] COLUMNS = new String[]{
            "_id",
            "frame_server_id",
            "frame_path",
            "source_path",
            "output_path",
            "timestamp",
            "account_id"};

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("create table pictures(_id integer primary key autoincrement, " +
                "frame_server_id integer, " +
                "frame_path text, " +
                "source_path text, " +
                "output_path text, " +
                "timestamp integer, " +
                "account_id integer" +
                ");");
    }

    @SuppressWarnings("EmptyMethod")
    public static void upgrade(SQLiteDatabase db, int oldDBVersion, int newDBVersion) {
    }
}
