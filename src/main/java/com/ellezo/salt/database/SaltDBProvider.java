/*
 * Answers queries and updates on the frames, owners and pictures tables, choosing the table by
 * matching a content URI against three registered paths; any other URI raises
 * IllegalArgumentException. One lazily built instance takes its database from the
 * SaltDatabaseHelper singleton. query checks the requested columns against that table's COLUMNS
 * array before building the SQL with SQLiteQueryBuilder, while update goes straight to
 * SQLiteDatabase.update. Both methods are synchronized, so calls through the shared instance run
 * one after another.
 */
package com.ellezo.salt.database;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;

public class SaltDBProvider {

    /**
     * The trailing slash lets baseUri + "frames" form a path that the matcher's "frames" entry
     * recognises.
     */
    private static final Uri baseUri = Uri.parse("content://com.ellezo.salt.database.salt/");

    public static final Uri FRAMES_URI = Uri.parse(baseUri + "frames");
    public static final Uri OWNERS_URI = Uri.parse(baseUri + "owners");
    public static final Uri PICTURES_URI = Uri.parse(baseUri + "pictures");

    private static final UriMatcher URI_MATCHER;

    private static final int FRAMES = 1;
    private static final int OWNERS = 2;
    private static final int PICTURES = 3;

    static {
        // NO_MATCH (-1) is what match returns for an unregistered URI, and that value sends it to
        // the default branches.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("com.ellezo.salt.database.salt", "frames", FRAMES);
        URI_MATCHER.addURI("com.ellezo.salt.database.salt", "owners", OWNERS);
        URI_MATCHER.addURI("com.ellezo.salt.database.salt", "pictures", PICTURES);
    }

    private SaltDatabaseHelper databaseHelper;

    /**
     * Declared volatile so that a thread passing the unlocked null check in getInstance never sees
     * a half-built object.
     */
    private static volatile SaltDBProvider instance = null;

    private SaltDBProvider() {
        databaseHelper = SaltDatabaseHelper.getInstance();
    }

    private void validateProjection(Uri uri, String[] projection) {
        switch (URI_MATCHER.match(uri)) {
            case FRAMES:
                checkColumns(TableFrames.COLUMNS, projection);
                break;
            case OWNERS:
                checkColumns(TableOwners.COLUMNS, projection);
                break;
            case PICTURES:
                checkColumns(TablePictures.COLUMNS, projection);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * A null projection means all columns and passes; otherwise every requested name must appear
     * in the table's list, and duplicates do no harm. Example: {"_id", "title"} passes for frames,
     * while {"_id", "name"} fails there.
     */
    private void checkColumns(String[] availableColumns, String[] requestedColumns) {
        if (requestedColumns != null) {
            HashSet<String> requestedColumnsSet = new HashSet<String>(Arrays.asList(requestedColumns));
            HashSet<String> availableColumnsSet = new HashSet<String>(Arrays.asList(availableColumns));
            // check if all columns which are requested are available
            if (!availableColumnsSet.containsAll(requestedColumnsSet)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    public static SaltDBProvider getInstance() {
        if (instance == null) {
            synchronized (SaltDBProvider.class) {
                if (instance == null) {
                    instance = new SaltDBProvider();
                }
            }
        }

        return instance;
    }

    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        // Runs before the table switch, so an unknown URI already fails here.
        validateProjection(uri, projection);

        switch (URI_MATCHER.match(uri)) {
            case FRAMES:
                sqLiteQueryBuilder.setTables("frames");
                break;
            case OWNERS:
                sqLiteQueryBuilder.setTables("owners");
                break;
            case PICTURES:
                sqLiteQueryBuilder.setTables("pictures");
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // The first call opens salt.db, which may run the helper's onCreate or onUpgrade; the
        // caller must close the returned cursor.
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        return sqLiteQueryBuilder.query(sqLiteDatabase, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * No column check happens here. The result is the number of rows changed, 0 if the selection
     * matches none, and a null selection updates the whole table.
     */
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count;

        switch (URI_MATCHER.match(uri)) {
            case FRAMES:
                count = db.update("frames", values, selection, selectionArgs);
                break;
            case OWNERS:
                count = db.update("owners", values, selection, selectionArgs);
                break;
            case PICTURES:
                count = db.update("pictures", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return count;
    }
}
