/*
 * Creates and migrates the salt_v2.db schema at version 6 for DBProvider. onCreate builds all four
 * tables from the Table helpers. onUpgrade walks forward from the stored version one step per
 * version, with each step in its own transaction. A failed step or an unknown old version reaches
 * the code after the switch, which drops all four tables and recreates them, losing all data.
 */
package com.ellezo.salt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ellezo.salt.logging.Log;

public class V2DbHelper extends SQLiteOpenHelper {
    private static final String TAG = "V2DbHelper";

    public V2DbHelper(Context context) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade with the stored
        // version as oldVersion.
        super(context, "salt_v2.db", null, 6);
    }

    /**
     * Existing rows get rotation 0 and alpha 255 from the column defaults.
     */
    private void addRotationAndAlphaColumns(SQLiteDatabase db){
        db.execSQL("ALTER TABLE logo_position ADD COLUMN rotation integer default 0;");
        db.execSQL("ALTER TABLE logo_position ADD COLUMN alpha integer default 255;");
    }

    private void dropAllTables(SQLiteDatabase db){
        TableLogo.dropTable(db);
        TableLogoPosition.dropTable(db);
        TableStickerPack.dropTable(db);
        TableTextColor.dropTable(db);
    }

    /**
     * Drops logo_position and recreates it with the current schema, so all stored positions are
     * lost; the v3 step does the same.
     */
    private void rebuildLogoPositionForV2(SQLiteDatabase db){
        TableLogoPosition.dropTable(db);
        TableLogoPosition.createTable(db);
    }

    private void rebuildLogoPositionForV3(SQLiteDatabase db){
        TableLogoPosition.dropTable(db);
        TableLogoPosition.createTable(db);
    }

    /**
     * The default of 0 matches the plan column in a freshly created sticker_pack table.
     */
    private void addPlanColumn(SQLiteDatabase db){
        db.execSQL("ALTER TABLE sticker_pack ADD COLUMN plan integer default 0;");
    }

    private void createTextColorsTable(SQLiteDatabase db){
        TableTextColor.createTable(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableLogo.createTable(db);
        TableLogoPosition.createTable(db);
        TableStickerPack.createTable(db);
        TableTextColor.createTable(db);
    }

    // Each step falls through to the next one; a failed step rebuilds the database from scratch.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Trace: old 3 to new 6 runs addPlanColumn, createTextColorsTable and
        // addRotationAndAlphaColumns, then returns at the end of case 5. Old 2 to new 4 runs the
        // v3 rebuild and addPlanColumn, then returns in case 4. Old 0 or above 6 takes default and
        // rebuilds.
        switch (oldVersion){
            case 1:
                if(newVersion <= 1){
                    return;
                }

                db.beginTransaction();

                try {
                    rebuildLogoPositionForV2(db);
                    db.setTransactionSuccessful();
                }catch (Throwable t){
                    Log.j(TAG, "onUpgrade: case 1: ", t);
                    // This break leaves the switch only after finally ends the transaction without
                    // it being marked successful, so the step is rolled back before the tables are
                    // dropped.
                    break;
                } finally {
                    db.endTransaction();
                }
                // fall through
            case 2:
                if(newVersion <= 2){
                    return;
                }

                db.beginTransaction();

                try {
                    rebuildLogoPositionForV3(db);
                    db.setTransactionSuccessful();
                }catch (Throwable t){
                    Log.j(TAG, "onUpgrade: case 2: ", t);
                    break;
                } finally {
                    db.endTransaction();
                }
                // fall through
            case 3:
                if(newVersion <= 3){
                    return;
                }

                db.beginTransaction();

                try {
                    addPlanColumn(db);
                    db.setTransactionSuccessful();
                }catch (Throwable t){
                    Log.j(TAG, "onUpgrade: case 3: ", t);
                    break;
                } finally {
                    db.endTransaction();
                }
                // fall through
            case 4:
                if(newVersion <= 4){
                    return;
                }

                db.beginTransaction();

                try {
                    createTextColorsTable(db);
                    db.setTransactionSuccessful();
                }catch (Throwable t){
                    Log.j(TAG, "onUpgrade: case 4: ", t);
                    break;
                } finally {
                    db.endTransaction();
                }
                // fall through
            case 5:
                if(newVersion <= 5){
                    return;
                }

                db.beginTransaction();

                try {
                    // From v1 and v2 logo_position was rebuilt above with these columns already.
                    if (oldVersion > 2) addRotationAndAlphaColumns(db);
                    db.setTransactionSuccessful();
                }catch (Throwable t){
                    Log.j(TAG, "onUpgrade: case 5: ", t);
                    break;
                } finally {
                    db.endTransaction();
                }
                return;
            case 6:
                return;
            default:
                break;
        }

        Log.i(TAG, "Destroying all old data.");

        dropAllTables(db);

        onCreate(db);
    }
}
