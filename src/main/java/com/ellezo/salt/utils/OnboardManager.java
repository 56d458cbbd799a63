/*
 * Tracks which onboarding hints should appear, with one stored boolean preference for each Type
 * value other than None. shouldShowOnboarding and hideOnboarding read and write those preferences
 * directly, and a never-written hint defaults to shown. The static fields are a separate snapshot.
 * initialize fills that snapshot through loadPreferences and then sets every stored flag to true.
 * persistOnboardingState later writes the snapshot back, restoring the values seen before
 * initialize. Type converts to and from its position as an int.
 */
package com.ellezo.salt.utils;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;

public abstract class OnboardManager {

	/**
	 * Constant order fixes the int codes used by intToType and typeToInt, so inserting or
	 * reordering constants changes what a stored int maps to; None is 0 and AddText is 7.
	 */
	public enum Type
	{
		None,
		AddPhoto,
		ChooseRatio,
		AddLogo,
		AddSticker,
		GoToStickerMarket,
		ExportImage,
		AddText;

		/**
		 * Indexes values() by position, so 2 gives ChooseRatio; a negative value or one above 7
		 * throws ArrayIndexOutOfBoundsException.
		 */
		public static Type intToType(int i){
			return Type.values()[i];
		}

		public static int typeToInt(Type type){
			return type.ordinal();
		}
	}

	/**
	 * Snapshot shared by all callers, filled only by loadPreferences and read only by
	 * saveOnboardingState.
	 */
	private static boolean showAddPhoto;
	private static boolean showChooseRatio;
	private static boolean showAddLogo;
	private static boolean showAddSticker;
	private static boolean showGoToStickerMarket;
	private static boolean showExportImage;
	private static boolean showAddText;

	/**
	 * Defaults to false for a missing key, unlike shouldShowOnboarding, which defaults to true, so
	 * a never-written hint loads here as hidden.
	 */
	private static void loadPreferences() {

		showAddPhoto = Preferences.getBooleanRes( R.string.pref_show_onboarding_add_photo, false);
		showAddLogo = Preferences.getBooleanRes( R.string.pref_show_onboarding_add_logo, false);
		showAddSticker = Preferences.getBooleanRes( R.string.pref_show_onboarding_add_sticker, false);
		showChooseRatio = Preferences.getBooleanRes( R.string.pref_show_onboarding_choose_ratio, false);
		showGoToStickerMarket = Preferences.getBooleanRes( R.string.pref_show_onboarding_goto_sticker_market, false);
		showExportImage = Preferences.getBooleanRes( R.string.pref_show_onboarding_export_image, false);
		showAddText = Preferences.getBooleanRes( R.string.pref_show_onboarding_add_text, false);
	}

	/**
	 * The snapshot must be read before showAllOnboarding overwrites every stored flag with true,
	 * so the fields keep the values from before this call.
	 */
	public static void initialize() {
		loadPreferences();
		showAllOnboarding();
	}

	private static void showAllOnboarding() {
		Preferences.putBooleanRes( R.string.pref_show_onboarding_add_photo, true);
		Preferences.putBooleanRes( R.string.pref_show_onboarding_add_logo, true);
		Preferences.putBooleanRes( R.string.pref_show_onboarding_add_sticker, true);
		Preferences.putBooleanRes( R.string.pref_show_onboarding_choose_ratio, true);
		Preferences.putBooleanRes( R.string.pref_show_onboarding_goto_sticker_market, true);
		Preferences.putBooleanRes( R.string.pref_show_onboarding_export_image, true);
		Preferences.putBooleanRes( R.string.pref_show_onboarding_add_text, true);
	}

	/**
	 * Writes all seven fields back under the same keys, replacing any hideOnboarding or
	 * showAllOnboarding writes made since loadPreferences.
	 */
	private static void saveOnboardingState() {
		Preferences.putBooleanRes( R.string.pref_show_onboarding_add_photo, showAddPhoto);
		Preferences.putBooleanRes( R.string.pref_show_onboarding_add_logo, showAddLogo);
		Preferences.putBooleanRes( R.string.pref_show_onboarding_add_sticker, showAddSticker);
		Preferences.putBooleanRes( R.string.pref_show_onboarding_choose_ratio, showChooseRatio);
		Preferences.putBooleanRes( R.string.pref_show_onboarding_goto_sticker_market, showGoToStickerMarket);
		Preferences.putBooleanRes( R.string.pref_show_onboarding_export_image, showExportImage);
		Preferences.putBooleanRes( R.string.pref_show_onboarding_add_text, showAddText);
	}

	/**
	 * Writes false for the matching key; None reaches the default branch and throws
	 * IllegalArgumentException, and a null type throws NullPointerException at the switch.
	 */
	public static void hideOnboarding( Type type )
	{
        switch ( type ) {
            case AddPhoto:
                Preferences.putBooleanRes( R.string.pref_show_onboarding_add_photo, false);
                break;
            case ChooseRatio:
                Preferences.putBooleanRes( R.string.pref_show_onboarding_choose_ratio, false);
                break;
            case AddLogo:
                Preferences.putBooleanRes( R.string.pref_show_onboarding_add_logo, false);
                break;
            case AddSticker:
                Preferences.putBooleanRes( R.string.pref_show_onboarding_add_sticker, false);
                break;
            case GoToStickerMarket:
                Preferences.putBooleanRes( R.string.pref_show_onboarding_goto_sticker_market, false);
                break;
            case ExportImage:
                Preferences.putBooleanRes( R.string.pref_show_onboarding_export_image, false);
                break;
            case AddText:
                Preferences.putBooleanRes( R.string.pref_show_onboarding_add_text, false);
                break;
            default:
                throw new IllegalArgumentException("Onboard type not supported");
        }
	}

	/**
	 * Reads the stored value on every call instead of the static fields and returns true when the
	 * key was never written; None throws as in hideOnboarding.
	 */
	public static boolean shouldShowOnboarding( Type type )
	{
	    switch (type) {
            case AddPhoto:
                return Preferences.getBooleanRes( R.string.pref_show_onboarding_add_photo, true);
            case ChooseRatio:
                return Preferences.getBooleanRes( R.string.pref_show_onboarding_choose_ratio, true);
            case AddLogo:
                return Preferences.getBooleanRes( R.string.pref_show_onboarding_add_logo, true);
            case AddSticker:
                return Preferences.getBooleanRes( R.string.pref_show_onboarding_add_sticker, true);
            case GoToStickerMarket:
                return Preferences.getBooleanRes( R.string.pref_show_onboarding_goto_sticker_market, true);
            case ExportImage:
                return Preferences.getBooleanRes( R.string.pref_show_onboarding_export_image, true);
            case AddText:
                return Preferences.getBooleanRes( R.string.pref_show_onboarding_add_text, true);
            default:
                throw new IllegalArgumentException("Onboard type not supported");
        }
	}

	public static void persistOnboardingState() {
		saveOnboardingState();
	}
}
