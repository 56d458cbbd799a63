/*
 * Defines the provider URIs and column names for logos, logo positions, the combined
 * logo-and-position rows, sticker packs and text colors. It also holds helpers that convert the
 * stored enum values to and from ordinals. DBContentBuilder builds every query, selection and
 * ContentValues from these names, so a changed constant must still match the provider's columns.
 */
package com.ellezo.salt.db;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public abstract class DBContract {
	/**
	 * Each table URI below appends one path segment to this base, for example the path "logo" for
	 * logo rows.
	 */
	public static final Uri baseUri = Uri.parse("content://com.ellezo.salt.v2db.provider");
	public static final Uri printUri = baseUri.buildUpon().appendPath("print").build();

	public static abstract class Logo implements BaseColumns {
		public static final Uri logoUri = baseUri.buildUpon().appendPath("logo").build();

		/**
		 * Stored by ordinal, so constant order is part of the stored data: adding a constant
		 * before MarkedForDeletion would change its stored value from 1.
		 */
		public enum LogoState {
			Default,
			MarkedForDeletion
		}

		public static final String CreateDate = "createDate";
		public static final String LogoUri = "logoUri";	
		public static final String ThumbnailUri = "thumbUri";
		public static final String State = "state";
		
		public static int getLogoStateOrdinal(LogoState state) {
			return state.ordinal();
		}
	}//Logo
	public static abstract class LogoPosition implements BaseColumns {
		public static final Uri logoPositionUri = baseUri.buildUpon().appendPath("logo_position").build();
		
		public static final String LogoId = "logoId";
		public static final String Ratio = "ratio";
		public static final String Width = "width";
		public static final String Height = "height";
		public static final String PositionX = "trans_x";
		public static final String PositionY = "trans_y";
		public static final String Rotation = "rotation";
		public static final String Alpha = "alpha";
	}//LogoPosition
	
	/**
	 * Gives the two ids distinct names, logo_id and logo_position_id, while every other column
	 * reuses a Logo or LogoPosition name, so fields of both can be read from a single row.
	 */
	public static abstract class LogoAndPosition implements BaseColumns {
		public static final Uri logoAndPositionUri = baseUri.buildUpon().appendPath("logo_and_position").build();
		
		public static final String LogoId = "logo_id";
		public static final String CreateDate = Logo.CreateDate;
		public static final String LogoUri = Logo.LogoUri;
		public static final String ThumbnailUri = Logo.ThumbnailUri;
		
		public static final String LogoPositionId = "logo_position_id";
		public static final String Ratio = LogoPosition.Ratio;
		public static final String Width = LogoPosition.Width;
		public static final String Height = LogoPosition.Height;
		public static final String PositionX = LogoPosition.PositionX;
		public static final String PositionY = LogoPosition.PositionY;
		public static final String Rotation = LogoPosition.Rotation;
		public static final String Alpha = LogoPosition.Alpha;
		
	}//LogoAndPosition

	public static abstract class StickerPack implements BaseColumns {
		public static final Uri stickerPackUri = baseUri.buildUpon().appendPath("sticker_pack").build();

		public enum StickerType {
			IconPromoOverViewTen
		}

		/**
		 * Also stored by ordinal: Default 0, ShouldBeDownloaded 1, Invalid 2, Ready 3,
		 * MarkedForDeletion 4, so reordering changes what stored rows mean.
		 */
		public enum StickerState {
			Default,
			ShouldBeDownloaded,
			Invalid,
			Ready,
			MarkedForDeletion
		}

		public enum StickerPlan {
			Free,
			Subscription
		}

		/**
		 * Appends the row id as the last path segment, so id 42 gives the sticker_pack path
		 * followed by /42.
		 */
		public static Uri buildStickerPackUri(long id) {
			return ContentUris.withAppendedId(stickerPackUri, id);
		}

		public static final String CreateDate = "createDate";
		public static final String LastUsed = "lastUsed";
		public static final String StickerSetId = "stickerPackId";
		public static final String StickerSetPath = "stickerPackPath";
		public static final String Name = "name";
		public static final String Locale = "locale";
		public static final String Type = "type";
		public static final String State = "state";
		public static final String DownloadTries = "downloadTries";
		public static final String Plan = "plan";

		public static int getStickerTypeOrdinal(StickerType type) {
			return type.ordinal();
		}
		public static int getStickerStateOrdinal(StickerState state) {
			return state.ordinal();
		}
		public static int getStickerPlanOrdinal(StickerPlan stickerPlan) {
			return stickerPlan.ordinal();
		}
		/**
		 * Maps a stored plan ordinal back to the enum: null and 0 give Free, 1 gives Subscription,
		 * and any other value throws ArrayIndexOutOfBoundsException.
		 */
		public static StickerPlan toStickerPlan(Integer ord) {
			if(ord == null)
				return StickerPlan.Free;
			return StickerPlan.values()[ord];
		}
	}

	public static abstract class TextColors implements BaseColumns {
		public static final Uri textColorsUri = baseUri.buildUpon().appendPath("text_colors").build();

		public static final String Color = "color";
		public static final String LastUsed = "lastUsed";


		/**
		 * Appends the row id to the text colors URI, the form deleteTextColorById uses to target
		 * one row.
		 */
		public static Uri buildTextColorUri(long id) {
			return ContentUris.withAppendedId(textColorsUri, id);
		}
	}

}
