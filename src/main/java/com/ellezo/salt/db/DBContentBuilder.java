/*
 * Wraps the app's content provider for logos, logo positions, sticker packs and text colors in
 * static helpers. Each helper builds its selection and ContentValues from DBContract names and
 * turns cursors into records or models. A read runs a query, looks up the column indexes once per
 * cursor, and loops to build one object per row, closing the cursor in a finally block. Most write
 * and delete helpers catch and log provider exceptions, then report failure as 0, false or null
 * instead of throwing. Enum states are stored as their ordinals, so selections compare against
 * those numbers, and logo reads regroup flat logo-plus-position rows per logo in buildLogoModels.
 */
package com.ellezo.salt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ellezo.salt.db.record.LogoAndPositionRecord;
import com.ellezo.salt.db.record.StickerPackRecord;
import com.ellezo.salt.db.record.TextColorRecord;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.mile.model.LogoModel;
import com.ellezo.salt.mile.model.LogoPositionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Declared abstract and holding only static members, so it is used through the class name and
 * never instantiated.
 */
public abstract class DBContentBuilder {
	private static final String logTag = "DBContentBuilder";

	/**
	 * Picks the state filter getLogos applies: All adds no selection, MarkedForDeletion keeps only
	 * rows whose state equals that constant's ordinal, and AllButMarkedForDeletion keeps every
	 * other row.
	 */
	public enum GetLogosQueryType {
			All,
			MarkedForDeletion,
			AllButMarkedForDeletion
	}
	/**
	 * Deletes the logo's position rows, matched by logoId, before the logo row itself, matched by
	 * _id. A failed position delete is only logged, and the logo delete still runs. The returned
	 * count is that of the logo delete alone, because the position count is overwritten: a logo
	 * with three positions reports the single logo row removed, not four.
	 */
	public static int deleteLogoById(Context context, long id) {
		int deleted = 0;
		String args[] = {String.valueOf(id)};
		try{
			deleted = context.getContentResolver().delete(DBContract.LogoPosition.logoPositionUri, "logoId=?", args);
		}
		catch(Exception e){
			Log.error(logTag, "deleteLogoById logo position",e);
		}

		try{
			deleted = context.getContentResolver().delete(DBContract.Logo.logoUri,"_id=?",args);
		}
		catch (Exception e){
			Log.error(logTag, "deleteLogoById logo", e);
			// Reset so that a failed logo delete reports 0 even when its position rows were
			// already removed.
			deleted = 0;
		}
		return deleted;
	}

	/**
	 * Deletes the sticker pack row with this _id; a provider exception is logged and reported as 0
	 * rows.
	 */
	public static int deleteStickerPackRecordById(Context context, long id) {
		String args[] = {String.valueOf(id)};
		int docalsDeleted = 0;
		try{
			docalsDeleted = context.getContentResolver().delete(DBContract.StickerPack.stickerPackUri, "_id=?", args);
		}
		catch (Exception e){
			Log.error(logTag,"deleteStickerPackRecordById failed",e);
		}
		return docalsDeleted;
	}

	/**
	 * Targets the row through the id appended to the URI, so no selection or arguments are passed.
	 */
	public static int deleteTextColorById(Context context, long id) {
		int colorDeleted = 0;
		Uri textColorUri =  DBContract.TextColors.buildTextColorUri(id);
		try{
			colorDeleted = context.getContentResolver().delete(textColorUri, null, null);
		}
		catch (Exception e){
			Log.error(logTag, "deleteTextColorById failed", e);
		}
		return colorDeleted;
	}

	/**
	 * Reads the logo-and-position URI, where each row carries one logo's fields together with one
	 * position's fields, and groups the rows by logo id before buildLogoModels turns them into
	 * models. The LinkedHashMap keeps logos in the order their first row appears in the cursor. A
	 * read error is logged, and whatever was grouped before it is still returned.
	 */
	public static List<LogoModel> getLogoAndPositions(Context context) {
		Cursor cursor = context.getContentResolver().query(DBContract.LogoAndPosition.logoAndPositionUri,null,null,null,null);
		Map<Long, List<LogoAndPositionRecord>> logoAndPositions = new LinkedHashMap<>();
		try{
			// A null or empty cursor skips reading and leaves the map empty, which buildLogoModels
			// turns into an empty list.
			if(cursor != null && cursor.getCount() > 0) {
				// Indexes are resolved once before the loop; getColumnIndexOrThrow throws
				// IllegalArgumentException for an absent column, which lands in the catch below.
				final int columnIndex_LogoId = cursor.getColumnIndexOrThrow(DBContract.LogoAndPosition.LogoId);
				final int columnIndex_LogoPositionId = cursor.getColumnIndexOrThrow(DBContract.LogoAndPosition.LogoPositionId);
				final int columnIndex_LogoCreateDate = cursor.getColumnIndexOrThrow(DBContract.LogoAndPosition.CreateDate);
				final int columnIndex_LogoUri = cursor.getColumnIndexOrThrow(DBContract.LogoAndPosition.LogoUri);
				final int columnIndex_ThumbnailUri = cursor.getColumnIndexOrThrow(DBContract.LogoAndPosition.ThumbnailUri);
				final int columnIndex_Ratio = cursor.getColumnIndexOrThrow(DBContract.LogoAndPosition.Ratio);
				final int columnIndex_Width = cursor.getColumnIndexOrThrow(DBContract.LogoAndPosition.Width);
				final int columnIndex_Height = cursor.getColumnIndexOrThrow(DBContract.LogoAndPosition.Height);
				final int columnIndex_TransX = cursor.getColumnIndexOrThrow(DBContract.LogoAndPosition.PositionX);
				final int columnIndex_TransY = cursor.getColumnIndexOrThrow(DBContract.LogoAndPosition.PositionY);
				final int columnIndex_Rotation = cursor.getColumnIndexOrThrow(DBContract.LogoAndPosition.Rotation);
				final int columnIndex_Alpha = cursor.getColumnIndexOrThrow(DBContract.LogoAndPosition.Alpha);
				while(cursor.moveToNext()) {
					LogoAndPositionRecord logoAndPosition = new LogoAndPositionRecord(
						cursor.getLong(columnIndex_LogoId), 
						cursor.getLong(columnIndex_LogoCreateDate), 
						cursor.getString(columnIndex_LogoUri),
						cursor.getString(columnIndex_ThumbnailUri),
						cursor.getLong(columnIndex_LogoPositionId), 
						cursor.getInt(columnIndex_Ratio),
						cursor.getInt(columnIndex_Width),
						cursor.getInt(columnIndex_Height),
						cursor.getInt(columnIndex_TransX),
						cursor.getInt(columnIndex_TransY),
						cursor.getFloat(columnIndex_Rotation),
						cursor.getInt(columnIndex_Alpha)
					);
					// Groups rows by logo id: rows (logo 5, position 11), (logo 5, position 12)
					// and (logo 7, position 0) give {5: [11, 12], 7: [0]}.
					List<LogoAndPositionRecord> logoPositions = logoAndPositions.get(logoAndPosition.getLogoId());
					if(logoPositions == null) {
						logoPositions = new ArrayList<>();
						logoAndPositions.put(logoAndPosition.getLogoId(), logoPositions);
					}
					logoPositions.add(logoAndPosition);
				}
			}//if
		}
		catch(Exception e) {
			Log.error(logTag, "getLogoAndPosition", e);
		}
		finally {
			// Closed in finally so the cursor is released whether reading succeeded or threw.
			if(cursor != null) {
				cursor.close();
			}
		}//finally
		return buildLogoModels(logoAndPositions);
	}
	
	/**
	 * It turns a list of {@link LogoAndPositionRecord} into a list of
	 * {@link LogoModel}s. The LogoAndPositionRecord objects come with
	 * logo and logoPosition data. We build a list of logos each containing
	 * its logo positions based on the flat structure provided with
	 * {@link LogoAndPositionRecord}.
	 * 
	 * @param logoAndPositionRecords records grouped by logo id
	 * @return List of LogoModel with their positions
	 */
	private static List<LogoModel> buildLogoModels(Map<Long, List<LogoAndPositionRecord>> logoAndPositionRecords) {
		// Null or empty input returns the immutable Collections.emptyList(), so callers must not
		// add to the result.
		if(logoAndPositionRecords == null || logoAndPositionRecords.isEmpty()) {
			return Collections.emptyList();
		}
		List<LogoModel> logoAndPositionModels = new ArrayList<>(logoAndPositionRecords.size());
		
		List<Map.Entry<Long,List<LogoAndPositionRecord>>> entryList = new ArrayList<>(logoAndPositionRecords.entrySet());
		for(Map.Entry<Long,List<LogoAndPositionRecord>> entry : entryList) {
			List<LogoAndPositionRecord> logoPositions = entry.getValue();
			LogoModel logo = null;
			for(int i = 0; i < logoPositions.size(); ++i) {
				LogoAndPositionRecord logoAndPositionRecord = logoPositions.get(i);
				if(i == 0) {
					//the first element holds the data for the logo
					logo = new LogoModel(logoAndPositionRecord.getLogoId(), logoAndPositionRecord.getCreateDate(), Uri.parse(logoAndPositionRecord.getLogoUri()), Uri.parse(logoAndPositionRecord.getThumbUri()));
				}
				// A position id of 0 marks a logo row that has no position: the group {7:
				// [position 0]} yields logo 7 with an empty positions list.
				if(logoAndPositionRecord.getLogoPositionId() != 0) {
					//each logo position has the same logo id, thus the next line is safe if logo is the first element of the LogoAndPositionRecord list
					//a logo can exist without positions, when a logo-position row is missing
					LogoPositionModel logoPosition = new LogoPositionModel(logoAndPositionRecord.getLogoPositionId(), logoAndPositionRecord.getLogoId(),logoAndPositionRecord.getRatio(), logoAndPositionRecord.getWidth(), logoAndPositionRecord.getHeight(), logoAndPositionRecord.getTransX(), logoAndPositionRecord.getTransY(), logoAndPositionRecord.getRotation(), logoAndPositionRecord.getAlpha());
					logo.getPositions().add(logoPosition);
				}
			}
			// Each map entry yields exactly one model, because index 0 always creates it.
			logoAndPositionModels.add(logo);
		}
		return logoAndPositionModels;
	}

	/**
	 * Maps a position model to its eight provider columns without a row id, so the same values
	 * serve both the update and the insert in updateLogoPosition.
	 */
	public static ContentValues logoPositionToValues(LogoPositionModel logoPositionModel) {
		ContentValues values = new ContentValues(8);
		values.put(DBContract.LogoPosition.LogoId, logoPositionModel.getLogoId());
		values.put(DBContract.LogoPosition.Ratio, logoPositionModel.getRatio());
		values.put(DBContract.LogoPosition.Width, logoPositionModel.getWidth());
		values.put(DBContract.LogoPosition.Height, logoPositionModel.getHeight());
		values.put(DBContract.LogoPosition.PositionX, logoPositionModel.getTranslationX());
		values.put(DBContract.LogoPosition.PositionY, logoPositionModel.getTranslationY());
		values.put(DBContract.LogoPosition.Rotation, logoPositionModel.getRotation());
		values.put(DBContract.LogoPosition.Alpha, logoPositionModel.getAlpha());
		
		return values;
	}
	
	/**
	 * Queries logo rows newest first (createDate DESC) with the filter chosen by queryType.
	 * Positions are not read here, so the models carry only logo fields. A read error is logged,
	 * and the rows read before it are still returned.
	 */
	public static List<LogoModel> getLogos(Context context, GetLogosQueryType queryType) {
		String [] projection = null;
		String selection = null;
		String [] selectionArgs = null;
		String sortOrder = DBContract.Logo.CreateDate + " DESC";
		// A null queryType makes this switch throw NullPointerException before any query runs.
		switch(queryType) {
			case All: {
				break;
			}
			case MarkedForDeletion: {
				selection = DBContract.Logo.State +"=?";
				// MarkedForDeletion has ordinal 1 in LogoState, so this becomes state=? with "1";
				// the AllButMarkedForDeletion branch uses state!=? with the same "1".
				selectionArgs = new String [] {String.valueOf(DBContract.Logo.getLogoStateOrdinal(DBContract.Logo.LogoState.MarkedForDeletion))};
				break;
			}
			case AllButMarkedForDeletion: {
				selection = DBContract.Logo.State + "!=?";
				selectionArgs = new String[]{String.valueOf(DBContract.Logo.getLogoStateOrdinal(DBContract.Logo.LogoState.MarkedForDeletion))};
				break;
			}
		}

		Cursor cursor = context.getContentResolver().query(DBContract.Logo.logoUri, projection, selection, selectionArgs, sortOrder);
		List<LogoModel> logos = new ArrayList<>();
		try{
			if(cursor != null && cursor.getCount() > 0) {
				final int columnIndex_Id = cursor.getColumnIndexOrThrow(DBContract.Logo._ID);
				final int columnIndex_CreateDate = cursor.getColumnIndexOrThrow(DBContract.Logo.CreateDate);
				final int columnIndex_Uri = cursor.getColumnIndexOrThrow(DBContract.Logo.LogoUri);
				final int columnIndex_ThumbUri = cursor.getColumnIndexOrThrow(DBContract.Logo.ThumbnailUri);
				while(cursor.moveToNext()) {
					logos.add(
							new LogoModel(
									cursor.getLong(columnIndex_Id),
									cursor.getLong(columnIndex_CreateDate),
									Uri.parse(cursor.getString(columnIndex_Uri)),
									Uri.parse(cursor.getString(columnIndex_ThumbUri))
							)
					);
				}
			}//if
		}
		catch(Exception e){
			Log.error(logTag, "getLogos", e);
		}
		finally {
			if(cursor != null)
				cursor.close();
		}//finally

		return logos;
	}

	/**
	 * Matches the sticker set id column, not _id, and returns the first matching record. Returns
	 * null when nothing matches or the read failed.
	 */
	public static StickerPackRecord getStickerPackRecord(Context context, String stickerPackId) {
		String selection = DBContract.StickerPack.StickerSetId+"=?";
		String [] selectionArgs = {stickerPackId};
		Cursor cursor = context.getContentResolver().query(DBContract.StickerPack.stickerPackUri, null, selection, selectionArgs, null);
		List<StickerPackRecord> stickerPackRecords;
		try{
			stickerPackRecords = readStickerPackRecords(cursor);
		}
		finally {
			if(cursor != null)
				cursor.close();
		}

		// readStickerPackRecords always returns a list, never null, so size() can be called
		// directly.
		if(stickerPackRecords.size() > 0)
			return stickerPackRecords.get(0);
		return null;
	}

	/**
	 * Builds one StickerPackRecord per cursor row and closes the cursor it is given. A null or
	 * empty cursor gives an empty list; a read error is logged, and the rows read before it are
	 * kept.
	 */
	private static List<StickerPackRecord> readStickerPackRecords(Cursor cursor) {
		List<StickerPackRecord> stickerPackRecords = new ArrayList<>();
		try{
			if(cursor != null && cursor.getCount() > 0) {
				final int columnIndex_Id = cursor.getColumnIndexOrThrow(DBContract.StickerPack._ID);
				final int columnIndex_CreateDate = cursor.getColumnIndexOrThrow(DBContract.StickerPack.CreateDate);
				final int columnIndex_LastUsedDate = cursor.getColumnIndexOrThrow(DBContract.StickerPack.LastUsed);
				final int columnIndex_StickerSetId = cursor.getColumnIndexOrThrow(DBContract.StickerPack.StickerSetId);
				final int columnIndex_StickerSetPath = cursor.getColumnIndexOrThrow(DBContract.StickerPack.StickerSetPath);
				final int columnIndex_Name = cursor.getColumnIndexOrThrow(DBContract.StickerPack.Name);
				final int columnIndex_Locale = cursor.getColumnIndexOrThrow(DBContract.StickerPack.Locale);
				final int columnIndex_Type = cursor.getColumnIndexOrThrow(DBContract.StickerPack.Type);
				final int columnIndex_State = cursor.getColumnIndexOrThrow(DBContract.StickerPack.State);
				final int columnIndex_DownloadTries = cursor.getColumnIndexOrThrow(DBContract.StickerPack.DownloadTries);
				final int columnIndex_StickerPlan = cursor.getColumnIndexOrThrow(DBContract.StickerPack.Plan);
				while(cursor.moveToNext()) {
					stickerPackRecords.add(new StickerPackRecord(
									cursor.getLong(columnIndex_Id),
									cursor.getLong(columnIndex_CreateDate),
									cursor.getLong(columnIndex_LastUsedDate),
									cursor.getString(columnIndex_StickerSetId),
									cursor.getString(columnIndex_StickerSetPath),
									cursor.getString(columnIndex_Name),
									cursor.getString(columnIndex_Locale),
									cursor.getInt(columnIndex_Type),
									cursor.getInt(columnIndex_State),
									cursor.getInt(columnIndex_DownloadTries),
									cursor.getInt(columnIndex_StickerPlan)
							)
					);
				}
			}//if
		}
		catch(Exception e){
			Log.error(logTag, "getStickerPackRecordList", e);
		}
		finally {
			if(cursor != null)
				cursor.close();
		}//finally

		return stickerPackRecords;
	}

	/**
	 * Returns packs whose state equals the Ready ordinal, 3 in StickerState, with the most
	 * recently used first.
	 */
	public static List<StickerPackRecord> getReadyStickerPackRecords(Context context) {
		String selection = DBContract.StickerPack.State+"=?";
		String [] selectionArgs = {String.valueOf(DBContract.StickerPack.getStickerStateOrdinal(DBContract.StickerPack.StickerState.Ready))};
		String sortOrder = DBContract.StickerPack.LastUsed + " DESC";
		Cursor cursor = context.getContentResolver().query(DBContract.StickerPack.stickerPackUri, null, selection, selectionArgs, sortOrder);
		List<StickerPackRecord> stickerPackRecords;
		try{
			stickerPackRecords = readStickerPackRecords(cursor);
		}
		finally {
			if(cursor != null)
				cursor.close();
		}

		return stickerPackRecords;
	}

	/**
	 * Returns every text color ordered by lastUsed descending, so the most recently used color
	 * comes first.
	 */
	public static List<TextColorRecord> getTextColorRecords(Context context) {
		String sortOrder = DBContract.TextColors.LastUsed + " DESC";
		Cursor cursor = context.getContentResolver().query(DBContract.TextColors.textColorsUri, null, null, null, sortOrder);
		List<TextColorRecord> textColorRecords;
		try{
			textColorRecords = readTextColorRecords(cursor);
		}
		finally {
			if(cursor != null)
				cursor.close();
		}

		return textColorRecords;
	}

	/**
	 * Reads id, color and lastUsed from each row; a null or empty cursor gives an empty list, and
	 * errors are logged with the rows read so far kept.
	 */
	private static List<TextColorRecord> readTextColorRecords(Cursor cursor) {
		final List<TextColorRecord> textColorRecords = new ArrayList<>();
		try{
			if(cursor != null && cursor.getCount() > 0) {
				final int columnIndex_Id = cursor.getColumnIndexOrThrow(DBContract.TextColors._ID);
				final int columnIndex_Color = cursor.getColumnIndexOrThrow(DBContract.TextColors.Color);
				final int columnIndex_LastUsed = cursor.getColumnIndexOrThrow(DBContract.TextColors.LastUsed);

				while(cursor.moveToNext()) {
					textColorRecords.add(new TextColorRecord(
									cursor.getLong(columnIndex_Id),
									cursor.getInt(columnIndex_Color),
									cursor.getLong(columnIndex_LastUsed)
							)
					);
				}
			}//if
		}
		catch(Exception e){
			Log.error(logTag, "getTextColorsRecordList", e);
		}
		finally {
			if(cursor != null)
				cursor.close();
		}//finally

		return textColorRecords;
	}

	/**
	 * Stores the creation time and both URIs as strings; the state column is not set here. Returns
	 * true only when the provider hands back a new row URI. A null logoUri or thumbnailUri throws
	 * before the insert is attempted.
	 */
	public static boolean insertLogo(Context context, long createDateMs, Uri logoUri, Uri thumbnailUri) {
		ContentValues contentValues = new ContentValues(3);
		contentValues.put(DBContract.Logo.CreateDate, createDateMs);
		contentValues.put(DBContract.Logo.LogoUri, logoUri.toString());
		contentValues.put(DBContract.Logo.ThumbnailUri, thumbnailUri.toString());
		Uri newLogoUri = null;
		try{
			newLogoUri = context.getContentResolver().insert(DBContract.Logo.logoUri, contentValues);
		}
		catch (Exception e) {
			Log.error(logTag, "insertNewLogoToDb", e);
		}
		return newLogoUri != null;
	}

	/**
	 * Sets lastUsed equal to createDate, so a new pack sorts by its creation time until
	 * updateStickerPackLastUsed changes it. Type, state and plan are written as their enum
	 * ordinals in decimal strings, so Subscription becomes "1". Returns the new row's URI, or null
	 * when the insert failed or threw.
	 */
	public static Uri insertStickerPack(Context context, long createdTimeInMs, String stickerSetId, String locale, Uri stickerPackUri, DBContract.StickerPack.StickerType type, DBContract.StickerPack.StickerState state, DBContract.StickerPack.StickerPlan stickerPlan) {
		ContentValues contentValues = new ContentValues(7);
		contentValues.put(DBContract.StickerPack.CreateDate, createdTimeInMs);
		contentValues.put(DBContract.StickerPack.LastUsed, createdTimeInMs);
		contentValues.put(DBContract.StickerPack.StickerSetId, stickerSetId);
		contentValues.put(DBContract.StickerPack.Locale, locale);
		contentValues.put(DBContract.StickerPack.StickerSetPath, stickerPackUri.toString());
		contentValues.put(DBContract.StickerPack.Type, String.valueOf(DBContract.StickerPack.getStickerTypeOrdinal(type)));
		contentValues.put(DBContract.StickerPack.State, String.valueOf(DBContract.StickerPack.getStickerStateOrdinal(state)));
		contentValues.put(DBContract.StickerPack.Plan, String.valueOf(DBContract.StickerPack.getStickerPlanOrdinal(stickerPlan)));
		Uri newStickerPackUri = null;
		try{
			newStickerPackUri = context.getContentResolver().insert(DBContract.StickerPack.stickerPackUri, contentValues);
		}
		catch (Exception e) {
			Log.error(logTag, "insertNewStickerPackToDb", e);
		}
		return newStickerPackUri;
	}

	/**
	 * Stamps lastUsed with the current time so the new color sorts first in getTextColorRecords;
	 * returns true when a row URI came back.
	 */
	public static boolean insertTextColor(Context context, int color) {
		ContentValues contentValues = new ContentValues(2);
		contentValues.put(DBContract.TextColors.Color, color);
		contentValues.put(DBContract.TextColors.LastUsed, System.currentTimeMillis());
		Uri newTextColorUri = null;
		try{
			newTextColorUri = context.getContentResolver().insert(DBContract.TextColors.textColorsUri, contentValues);
		}
		catch (Exception e) {
			Log.error(logTag, "insertNewTextColorToDb", e);
		}
		return newTextColorUri != null;
	}

	/**
	 * Sets the logo's state to the MarkedForDeletion ordinal, which moves it from the
	 * AllButMarkedForDeletion query to the MarkedForDeletion one.
	 */
	public static int markLogoForDeletion(Context context, long id) {
		return updateLogoState(context, id, DBContract.Logo.LogoState.MarkedForDeletion);
	}
	
	/**
	 * Sets the state back to the Default ordinal 0.
	 */
	public static int resetLogoState(Context context, long id) {
		return updateLogoState(context, id, DBContract.Logo.LogoState.Default);
	}

	/**
	 * Upserts the position for a (logoId, ratio) pair. The update matched on both columns runs
	 * first; only when it reports 0 rows is the table queried, and a new row is inserted if no
	 * match exists. Returns 1 after an insert, otherwise the update count. Example: with no row
	 * for logo 5 and ratio 2, the update gives 0, the query finds nothing, the insert succeeds and
	 * the result is 1. If a row exists but the update threw, the query finds it, nothing is
	 * inserted, and 0 is returned.
	 */
	public static int updateLogoPosition(Context context, LogoPositionModel logoPositionModel) {
		ContentValues contentValues = logoPositionToValues(logoPositionModel);

		int rowsAffected = 0;
		Uri newPositionUri = null;
		String selection = DBContract.LogoPosition.LogoId+"=? AND "+DBContract.LogoPosition.Ratio+"=?";
		String [] selectionArgs = {String.valueOf(logoPositionModel.getLogoId()), String.valueOf(logoPositionModel.getRatio())};
		try {
			rowsAffected = context.getContentResolver().update(DBContract.LogoPosition.logoPositionUri, contentValues, selection, selectionArgs);
		} catch(Exception e) {
			Log.error(logTag, "updateLogoPositionById", e);
		}
		if(rowsAffected == 0) {
			Uri logoPositionUri = DBContract.LogoPosition.logoPositionUri;
			// The existence check keeps a second row for the same pair from being inserted when
			// the update reported 0 even though a row is already there.
			Cursor cursor = context.getContentResolver().query(logoPositionUri, null, selection, selectionArgs, null);
			try {
				if(cursor == null || cursor.getCount() == 0) {
					newPositionUri = context.getContentResolver().insert(logoPositionUri, contentValues);
				}
			}
			catch(Exception e) {
				Log.error(logTag, "updateLogoPositionById", e);
			}
			finally {
				if(cursor != null) {
					cursor.close();
				}
			}
		}//if
		
		return newPositionUri != null ? 1 : rowsAffected;
	}

	/**
	 * Writes the state ordinal (Default 0, MarkedForDeletion 1) to the logo with this _id and
	 * returns the rows changed, or 0 when the update throws.
	 */
	private static int updateLogoState(Context context, long id, DBContract.Logo.LogoState logoState) {
		ContentValues contentValues = new ContentValues(1);
		contentValues.put(DBContract.Logo.State, DBContract.Logo.getLogoStateOrdinal(logoState));
		String [] selectionArgs = {String.valueOf(id)};
		int rowsAffected = 0;
		try{
			rowsAffected = context.getContentResolver().update(DBContract.Logo.logoUri, contentValues, DBContract.Logo._ID+"=?", selectionArgs);
		}
		catch(Exception e) {
			Log.error(logTag, "updateLogoStateById"+logoState.toString(), e);
		}
		return rowsAffected;
	}

	/**
	 * Writes lastUsed on the pack addressed by its id URI, which moves the pack in the lastUsed
	 * DESC order of getReadyStickerPackRecords. Returns the rows changed, or 0 on error.
	 */
	public static int updateStickerPackLastUsed(Context context, long id, int stickerLastUsed) {
		ContentValues contentValues = new ContentValues(1);
		contentValues.put(DBContract.StickerPack.LastUsed, stickerLastUsed);
		Uri uri = DBContract.StickerPack.buildStickerPackUri(id);
		int rowsAffected = 0;
		try{
			rowsAffected = context.getContentResolver().update(uri, contentValues, null, null);
		}
		catch(Exception e) {
			Log.error(logTag, "updateStickerPackLastUsedById", e);
		}
		return rowsAffected;
	}

	/**
	 * Writes the state ordinal as an int through the pack's id URI, for example Ready as 3;
	 * insertStickerPack writes the same ordinal as a string. Returns the rows changed, or 0 on
	 * error.
	 */
	public static int updateStickerPackState(Context context, long id, DBContract.StickerPack.StickerState stickerState) {
		ContentValues contentValues = new ContentValues(1);
		contentValues.put(DBContract.StickerPack.State, DBContract.StickerPack.getStickerStateOrdinal(stickerState));
		Uri uri = DBContract.StickerPack.buildStickerPackUri(id);
		int rowsAffected = 0;
		try{
			rowsAffected = context.getContentResolver().update(uri, contentValues, null, null);
		}
		catch(Exception e) {
			Log.error(logTag, "updateStickerPackStateById"+stickerState.toString(), e);
		}
		return rowsAffected;
	}
}
