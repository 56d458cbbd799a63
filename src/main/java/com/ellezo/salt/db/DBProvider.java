/*
 * Exposes the app's SQLite database, opened through V2DbHelper, as a content provider. A static
 * UriMatcher turns each URI into an integer code, and each data method switches on that code to
 * pick a table, adding an _id filter for the single-row codes 5 and 7. Code 3 is a read-only join
 * of logos with their positions. Code 0 works only through insert, where it copies the database
 * file to external storage instead of writing a row. Successful writes notify the written URI, and
 * for logo and logo_position also the joined URI, so open cursors refresh; onCreate must run first
 * because it sets dbHelper.
 */
package com.ellezo.salt.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.ellezo.salt.logging.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class DBProvider extends ContentProvider {
    private static final String TAG = "DBProvider";

    private static final UriMatcher uriMatcher;

    /**
     * Single bind argument for the ? in logoQuery: the ordinal of MarkedForDeletion as a string,
     * so the join skips logos in that state.
     */
    private static final String[] deletedStateArgs = {
            String.valueOf(DBContract.Logo.getLogoStateOrdinal(DBContract.Logo.LogoState.MarkedForDeletion))
    };

    /**
     * The aliases logo_id and logo_position_id keep the two _id columns apart. The LEFT JOIN keeps
     * logos that have no position row, and their position columns come back null. A logo with
     * several position rows appears once per row, and the newest createDate comes first.
     */
    private static final String logoQuery =
            "SELECT logo._id as logo_id, createDate as createDate, logoUri as logoUri, thumbUri as thumbUri, " +
            "logo_position._id as logo_position_id, ratio as ratio, width as width, height as height, " +
            "trans_x as trans_x, trans_y as trans_y, rotation as rotation, alpha as alpha " +
            "FROM logo LEFT JOIN logo_position ON logo_position.logoId = logo._id " +
            "WHERE state!=? ORDER BY createDate DESC";

    /**
     * Set in onCreate and read by the data methods and exportDatabase, so none of them works
     * before the provider is created.
     */
    private V2DbHelper dbHelper;

    static
    {
        // Codes 0 to 7 are the case labels used by the switches below. A # segment matches only
        // digits, so for codes 5 and 7 the last path segment is a number, which is pasted into an
        // _id= clause.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.ellezo.salt.v2db.provider", "print", 0);
        uriMatcher.addURI("com.ellezo.salt.v2db.provider", "logo", 1);
        uriMatcher.addURI("com.ellezo.salt.v2db.provider", "logo_position", 2);
        uriMatcher.addURI("com.ellezo.salt.v2db.provider", "logo_and_position", 3);
        uriMatcher.addURI("com.ellezo.salt.v2db.provider", "sticker_pack", 4);
        uriMatcher.addURI("com.ellezo.salt.v2db.provider", "sticker_pack/#", 5);
        uriMatcher.addURI("com.ellezo.salt.v2db.provider", "text_colors", 6);
        uriMatcher.addURI("com.ellezo.salt.v2db.provider", "text_colors/#", 7);
    }

    /**
     * Logo (1) and logo position (2) rows feed the joined logo_and_position query, so its
     * observers are told too.
     */
    private void notifyJoinedQuery(int uriID) {
        if (uriID == 1 || uriID == 2) {
            getContext().getContentResolver().notifyChange(DBContract.LogoAndPosition.logoAndPositionUri, null);
        }
    }

    /**
     * Joins two WHERE fragments with AND and wraps each in parentheses, so an OR inside either
     * keeps its meaning; an empty or null side is dropped. Example: ("_id=5", "name=?") gives
     * "((_id=5) AND (name=?))", ("_id=5", null) gives "_id=5", and two empty sides give "".
     */
    private String combineSelections(String originalSelection, String newSelection)
    {
        String updatedWhere;
        if(TextUtils.isEmpty(originalSelection) && TextUtils.isEmpty(newSelection)) {
            updatedWhere = "";
        }
        else if(TextUtils.isEmpty(originalSelection)) {
            updatedWhere = newSelection;
        }
        else if(TextUtils.isEmpty(newSelection)) {
            updatedWhere = originalSelection;
        }
        else {
            updatedWhere = "(("+originalSelection+") AND ("+newSelection+"))";
        }

        return updatedWhere;
    }

    /**
     * Copies the raw database file to the root of external storage under sysFileName and returns a
     * file URI for the copy. When the database file is missing, nothing is copied but the URI is
     * still returned; any exception is logged and yields null.
     */
    public Uri exportDatabase(String sysFileName){
        try {
            // Opening the database here supplies its on-disk path for the copy.
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            File dbFile = new File(db.getPath());
            File file = new File(Environment.getExternalStorageDirectory(), sysFileName);

            if (dbFile.exists()) {
                FileChannel src = null;
                FileChannel dst = null;
                try {
                    src = new FileInputStream(dbFile).getChannel();
                    dst = new FileOutputStream(file).getChannel();
                    dst.transferFrom(src, 0, src.size());
                } finally {
                    // The nested finally closes dst even when closing src throws.
                    try {
                        if (src != null) src.close();
                    } finally {
                        if (dst != null) dst.close();
                    }
                }
            }
            return Uri.fromFile(file);
        } catch (Exception e) {
            Log.j(TAG, "exportDatabase", e);
            return null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int uriID = uriMatcher.match(uri);

        int result = 0;
        // A null selection becomes "1", which matches every row, so a bare delete empties the
        // table and still reports how many rows went. For codes 5 and 7 it turns into "((_id=5)
        // AND (1))".
        if(selection == null) {
            selection = "1";
        }

        switch (uriID) {
            case 1: { // logo
                result = db.delete("logo", selection, selectionArgs);
                break;
            }
            case 2: { // logo_position
                result = db.delete("logo_position", selection, selectionArgs);
                break;
            }
            case 4:{ // sticker_pack
                result = db.delete("sticker_pack", selection, selectionArgs);
                break;
            }
            case 5:{ // sticker_pack/#
                result = db.delete("sticker_pack", combineSelections("_id=" + uri.getLastPathSegment(), selection), selectionArgs);
                break;
            }
            case 6:{ // text_colors
                result = db.delete("text_colors", selection, selectionArgs);
                break;
            }
            case 7:{ // text_colors/#
                result = db.delete("text_colors", combineSelections("_id=" + uri.getLastPathSegment(), selection), selectionArgs);
                break;
            }
            // Codes 0 and 3 land here, because neither the export URI nor the join can be deleted
            // from.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Observers are told only when a row actually changed.
        if(result != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            notifyJoinedQuery(uriID);
        }

        return result;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/com.ellezo.salt.v2db.provider/logo";
            case 2:
                return "vnd.android.cursor.dir/com.ellezo.salt.v2db.provider/logo_position";
            case 3:
                return "vnd.android.cursor.dir/com.ellezo.salt.v2db.provider/logo_and_position";
            case 4:
                return "vnd.android.cursor.dir/com.ellezo.salt.v2db.provider/sticker_pack";
            case 5:
                return "vnd.android.cursor.item/com.ellezo.salt.v2db.provider/sticker_pack";
            case 6:
                return "vnd.android.cursor.dir/com.ellezo.salt.v2db.provider/text_colors";
            case 7:
                return "vnd.android.cursor.item/com.ellezo.salt.v2db.provider/text_colors";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        long id;

        String uriPath;
        int uriID = uriMatcher.match(uri);
        switch (uriID) {
            case 0: { // print: copies the database file to external storage
                // Returns before any row is written, so no change is notified.
                return exportDatabase("data.db");
            }
            case 1: {
                uriPath = "logo";
                break;
            }
            case 2: {
                uriPath = "logo_position";
                break;
            }
            case 4:{
                uriPath = "sticker_pack";
                break;
            }
            case 6:{
                uriPath = "text_colors";
                break;
            }
            // Codes 3, 5 and 7 cannot be inserted into; unlike the other methods, this one throws
            // IllegalArgumentException for them.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // db.insert returns -1 on failure, and autoincrement ids start at 1, so id > 0 means a row
        // was added. For example, id 12 on the logo URI yields .../logo/12, which is notified and
        // returned.
        id = db.insert(uriPath, null, values);
        if (id > 0) {
            Uri urig = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(urig, null);
            notifyJoinedQuery(uriID);
            return urig;
        } else{
            Log.i(TAG,"insert: failed! " + values.toString());
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; SQLiteOpenHelper opens or creates the file on the first
        // get*Database call.
        dbHelper = new V2DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case 1:
                queryBuilder.setTables("logo");
                break;
            case 2:
                queryBuilder.setTables("logo_position");
                break;
            case 4:
                queryBuilder.setTables("sticker_pack");
                break;
            case 5:
                queryBuilder.setTables("sticker_pack");
                // The query builder ANDs appendWhere with the caller's selection, so extra filters
                // still apply to the single row.
                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;
            case 6:
                queryBuilder.setTables("text_colors");
                break;
            case 7:
                queryBuilder.setTables("text_colors");
                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;
            case 3: // logos joined with their positions, excluding those marked for deletion
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // The raw query ignores the caller's projection, selection, arguments and sort
                // order.
                Cursor cursor = db.rawQuery(logoQuery, deletedStateArgs);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the request URI so that change notifications sent for that URI reach
        // the cursor's observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int result = 0;

        int uriID = uriMatcher.match(uri);
        switch (uriID) {
            case 1:
                result = db.update("logo", values, selection, selectionArgs);
                break;
            case 2:
                result = db.update("logo_position", values, selection, selectionArgs);
                break;
            case 4:
                result = db.update("sticker_pack", values, selection, selectionArgs);
                break;
            case 5:
                result = db.update("sticker_pack", values, combineSelections("_id=" + uri.getLastPathSegment(), selection), selectionArgs);
                break;
            case 6:
                result = db.update("text_colors", values, selection, selectionArgs);
                break;
            case 7:
                result = db.update("text_colors", values, combineSelections("_id=" + uri.getLastPathSegment(), selection), selectionArgs);
                break;
            // Codes 0 and 3 throw here, as they do in delete.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        if(result != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            notifyJoinedQuery(uriID);
        }
        return result;
    }
}
