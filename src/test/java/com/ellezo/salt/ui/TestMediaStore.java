/*
 * Serves the media authority as a ContentProvider. insert hands out row uris numbered by
 * System.nanoTime and records them in a static list. openFile maps each row uri to a file in the
 * JVM temp folder, so a test can read the written bytes back through file(uri).
 */
package com.ellezo.salt.ui;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's media store (authority "media"), which Robolectric lacks: each
 * inserted row is a file in the cache folder, so a test can read back what the app saved.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Static, so tests read it without holding the provider. onCreate clears it, so each new
     * provider starts with an empty list.
     */
    static final List<Uri> saved = new ArrayList<>();

    static File file(Uri uri) {
        return new File(System.getProperty("java.io.tmpdir"), "media-" + uri.getPathSegments().get(1) + "-" + ContentUris.parseId(uri));
    }

    @Override
    public boolean onCreate() {
        saved.clear();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = ContentUris.withAppendedId(uri, System.nanoTime());
        saved.add(row);
        return row;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        } catch (java.io.FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports one row changed but stores none of the values.
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        saved.remove(uri);
        return file(uri).delete() ? 1 : 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
