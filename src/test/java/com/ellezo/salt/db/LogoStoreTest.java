/*
 * Tests the logo store behind the Logos tab. The first test writes a version-1 database by hand,
 * with a single logo row. It then opens it through V2DbHelper and expects it at version 6 with the
 * logo kept. The second test saves a logo from a bundled resource, marks it, then deletes marked
 * logos and expects both files and the row gone. Each LogoOperations observable is waited on with
 * toBlocking().single(), so every step has finished before the next assertion.
 */
package com.ellezo.salt.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.mile.model.LogoModel;
import com.ellezo.salt.utils.LogoOperations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The logo store behind the Logos tab: the database upgrade and removing a deleted logo's files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoStoreTest {

    @Test
    public void upgradeFromTheFirstVersionKeepsTheLogos() {
        // The file must be the one V2DbHelper opens; otherwise the helper would create a fresh
        // database and the upgrade would never run.
        File path = AppLoader.appContext.getDatabasePath("salt_v2.db");
        // openOrCreateDatabase needs the databases folder to exist, and a fresh test app may not
        // have it yet.
        path.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(path, null);
        // Only three tables exist at version 1, and none of them holds a text colour.
        v1.execSQL("create table logo(_id integer primary key autoincrement, createDate integer, logoUri text, thumbUri text, state integer default 0)");
        v1.execSQL("create table logo_position(_id integer primary key autoincrement, logoId integer, ratio integer, width integer, height integer, trans_x integer, trans_y integer)");
        v1.execSQL("create table sticker_pack(_id integer primary key autoincrement, createDate integer, lastUsed integer, stickerPackId text, stickerPackPath text, name text, locale text, type integer, state integer default 0, downloadTries integer default 3)");
        ContentValues logo = new ContentValues();
        logo.put("createDate", 1L);
        logo.put("logoUri", "file:///logo.png");
        logo.put("thumbUri", "file:///thumb.png");
        v1.insert("logo", null, logo);
        // Version 1 makes the helper run its upgrade steps instead of creating the schema anew.
        v1.setVersion(1);
        // Closing releases the file so the helper can open and upgrade it.
        v1.close();

        SQLiteDatabase db = new V2DbHelper(AppLoader.appContext).getWritableDatabase();
        assertEquals(6, db.getVersion());
        assertEquals(1, DBContentBuilder.getLogos(AppLoader.appContext, DBContentBuilder.GetLogosQueryType.All).size());
        // Storing a colour succeeds only if the upgrade added somewhere to keep it, since the
        // version-1 tables above have none.
        assertTrue(DBContentBuilder.insertTextColor(AppLoader.appContext, 0xFF112233));
        db.close();
    }

    @Test
    public void deletingAMarkedLogoRemovesItsFilesAndRow() throws Exception {
        Uri example = Uri.parse("android.resource://com.ellezo.salt/raw/example_logo_en");
        // The observables are untyped, so each single result is cast: a Boolean here, an Integer
        // count below.
        assertTrue((Boolean) LogoOperations.saveNewLogoObservable(AppLoader.appContext, example).toBlocking().single());
        LogoModel logo = DBContentBuilder.getLogoAndPositions(AppLoader.appContext).get(0);
        // Both stored URIs are file URIs, so their paths give the files to check after deletion.
        File file = new File(logo.getImageUri().getPath());
        File thumb = new File(logo.getPreviewUri().getPath());
        assertTrue(file.exists() && thumb.exists());

        assertTrue((Boolean) LogoOperations.markLogoForDeletionObservable(AppLoader.appContext, logo.getPrimaryId()).toBlocking().single());
        // a logo marked for deletion leaves the list at once, and can come back
        assertTrue(DBContentBuilder.getLogoAndPositions(AppLoader.appContext).isEmpty());
        // Deleting marked logos reports how many it removed: exactly the one marked above.
        assertEquals(1, (int) (Integer) LogoOperations.deleteMarkedLogosObservable(AppLoader.appContext).toBlocking().single());

        assertFalse(file.exists());
        assertFalse(thumb.exists());
        List<LogoModel> all = DBContentBuilder.getLogos(AppLoader.appContext, DBContentBuilder.GetLogosQueryType.All);
        assertTrue(all.isEmpty());
    }
}
