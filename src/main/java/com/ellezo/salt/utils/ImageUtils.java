/*
 * Turns typeface asset names between their plain, "_Bold", "_Italic" and "_Bold_Italic" forms,
 * loads those assets as Typeface objects through a process-wide cache, and answers whether a font
 * family is marked for synthetic bold or italic. Style checks are plain case-sensitive substring
 * tests, and the family is everything before the first underscore, so the name helpers all rely on
 * the layout Family_Bold_Italic. The synthetic flags come from two parallel resource arrays, read
 * once on the first query into a static map. The nested Font enum lists asset file names that can
 * be looked up by constant name or by ordinal.
 */
package com.ellezo.salt.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.FontOptions;
import com.ellezo.salt.logging.Log;

import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * Holds only static members and is abstract, so it is used through the class and cannot be
 * instantiated directly.
 */
public abstract class ImageUtils {
    private static final String LOG_TAG = "ImageUtils";
    /**
     * Matched anywhere in a name by isBold, but only after an underscore by removeBoldSuffix. So
     * "NunitoSans_SemiBold" counts as bold, yet removeBoldSuffix returns it unchanged.
     */
    private static final String SUFFIX_BOLD = "Bold";
    /**
     * Matched anywhere by isItalic and addItalicSuffix, but only as "_Italic" by
     * removeItalicSuffix, which cuts the name at that point.
     */
    private static final String SUFFIX_ITALIC = "Italic";
    /**
     * Maps an asset path to its Typeface and stores only loads that succeeded, so a failing name
     * is tried again on each call. Every access goes through loadTypeface, which locks on this
     * object, and the raw values are cast back to Typeface on read.
     */
    private static final Hashtable typefaceCache = new Hashtable();

    //font options read from the res/values arrays by loadFontOptions()
    private static LinkedHashMap<String, FontOptions> fontOptionsMap = null;

    /**
     * Produces the bold file name derived from the given typeface file name and its current style
     */
    public static String getStyledFileName(String defaultName) {
        // A name already containing "Bold" anywhere is returned untouched, even when it is also
        // italic, because the bold form of such a name is itself.
        if (ImageUtils.isBold(defaultName)) {
            return defaultName;
        } else if (ImageUtils.isItalic(defaultName)) {
            // Rebuilds the name from the family so the suffixes always come out as Bold then
            // Italic: "Roboto_Italic" gives family "Roboto" and then "Roboto_Bold_Italic".
            return ImageUtils.getFontFamily(defaultName) + "_" + SUFFIX_BOLD + "_" + SUFFIX_ITALIC;
        }

        // Any other text after the first underscore is dropped. "Roboto" gives "Roboto_Bold", and
        // "Foo_Light" gives "Foo_Bold".
        return ImageUtils.getFontFamily(defaultName) + "_" + SUFFIX_BOLD;
    }

    /**
     * adds italic part to the string that is supposed to be file name of a Typeface
     */
    public static String addItalicSuffix(String defaultName) {
        // Unlike getStyledFileName, this keeps the whole name and appends to it. "Roboto_Bold"
        // becomes "Roboto_Bold_Italic", and a name that is already italic is not suffixed twice.
        if (isItalic(defaultName)) {
            return defaultName;
        } else {
            return defaultName +  "_" + SUFFIX_ITALIC;
        }
    }

    /**
     * Returns the cached Typeface for an asset path, creating it through AppLoader.appContext on
     * the first request, or null when it cannot be loaded. The whole check, create and store
     * sequence runs under the cache lock, so concurrent requests for one name create it at most
     * once. Any exception, including one raised while reaching the assets, is logged at info level
     * and turned into null.
     */
    public static Typeface loadTypeface(String name) {
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(name)) {
                try {
                    Typeface t = Typeface.createFromAsset(AppLoader.appContext.getAssets(),
                            name);
                    typefaceCache.put(name, t);
                } catch (Exception e) {
                    // The failure is not cached, so the next call with the same name reads the
                    // asset again.
                    Log.i(LOG_TAG, "Could not get typeface '" + name
                            + "' because " + e.getMessage());
                    return null;
                }
            }

            return (Typeface) typefaceCache.get(name);
        }
    }

    /**
     * Returns the text before the first underscore, or the whole name when there is none:
     * "ActionMan_Bold_Italic" gives "ActionMan". A null name throws NullPointerException.
     */
    public static String getFontFamily(final String styledName) {
        int boldSuffixIndex = styledName.indexOf("_");
        if (-1 == boldSuffixIndex) {
            return styledName;
        } else {
            return styledName.substring(0, boldSuffixIndex);
        }
    }

    /**
     * checks for existance of substring SUFFIX_BOLD inside the passed String styledName
     * (if it has such substring or not)
     */
    public static boolean isBold(final String styledName) {
        // Null or empty names count as not bold instead of throwing.
        if (TextUtils.isEmpty(styledName)) {
            return false;
        }

        // The test is case-sensitive and ignores position, so "Jura_DemiBold" is bold while
        // "roboto_bold" is not.
        return styledName.contains(SUFFIX_BOLD);
    }

    /**
     * returns the bold option configured for the font family of styledName
     */
    public static boolean isSyntheticBold(final Context context, final String styledName) {
        // Builds the map on the first call using this context; later calls skip loading and do not
        // use the context.
        loadFontOptions(context);
        // The family part must match an entry of font_names exactly. For an unknown family, get
        // returns null and the next line throws NullPointerException.
        final FontOptions fontOptions = fontOptionsMap.get(getFontFamily(styledName));

        return fontOptions.isBold();
    }

    /**
     * checks for existance of substring SUFFIX_ITALIC inside the passed String styledName
     * (if it has such substring or not)
     */
    public static boolean isItalic(final String styledName) {
        // Uses the same null, empty and case-sensitive substring rules as isBold.
        if (TextUtils.isEmpty(styledName)) {
            return false;
        }

        return styledName.contains(SUFFIX_ITALIC);
    }

    /**
     * returns the italic option configured for the font family of styledName
     */
    public static boolean isSyntheticItalic(final Context context, final String styledName) {
        loadFontOptions(context);
        // As in isSyntheticBold, the family must be listed in font_names, or this lookup yields
        // null and the next line throws.
        final FontOptions fontOptions = fontOptionsMap.get(getFontFamily(styledName));

        return fontOptions.isItalic();
    }

    /**
     * will load the font options if they aren't already loaded
     */
    private static void loadFontOptions(final Context context) {
        //load only if never loaded before
        if (fontOptionsMap != null) {
            // The arrays read on first use stay in effect for the life of the process, even if a
            // later context would resolve them differently.
            return;
        }

        // A LinkedHashMap keeps the entries in font_names order.
        fontOptionsMap = new LinkedHashMap<>();

        //read the possible variants, bold and italic included
        final String[] fontNames = context.getResources().getStringArray(R.array.font_names);
        //the field used for storing the bold/italic values for each font, one font per array index
        final String[] fontOptions = context.getResources().getStringArray(R.array.font_options);

        //construct the font options map
        for (int i = 0; i < fontNames.length; i++) {
            // The two arrays are paired by index, so font_options needs at least as many items as
            // font_names. An option string sets synthetic bold when it contains "b" and synthetic
            // italic when it contains "i": "bi" sets both, and an empty string sets neither.
            final FontOptions fontOpt = new FontOptions(fontOptions[i].contains("b"), fontOptions[i].contains("i"));

            // A duplicate family name replaces the earlier entry, so the last one in the array
            // wins.
            fontOptionsMap.put(fontNames[i], fontOpt);
        }
    }

    /**
     * Strips the bold style but keeps italic: "Roboto_Bold_Italic" gives "Roboto_Italic", and
     * "Roboto_Bold" gives "Roboto". Only the exact text "_Bold" counts, so a name without it is
     * returned unchanged.
     */
    public static String removeBoldSuffix(String fileName) {
        int index = fileName.indexOf(String.format("%s%s", "_", SUFFIX_BOLD));
        if (index == -1) {
            return fileName;
        } else if (isItalic(fileName)) {
            // The result is rebuilt from the family, so any other text after the first underscore
            // is discarded.
            return ImageUtils.getFontFamily(fileName) + "_" + SUFFIX_ITALIC;
        } else {
            return getFontFamily(fileName);
        }
    }

    /**
     * Cuts the name at the first "_Italic", dropping it and everything after it:
     * "Roboto_Bold_Italic" gives "Roboto_Bold".
     */
    public static String removeItalicSuffix(String fileName) {
        int index = fileName.indexOf(String.format("%s%s", "_", SUFFIX_ITALIC));
        if (index == -1) {
            return fileName;
        } else {
            return fileName.substring(0, index);
        }
    }

    /**
     * Applies the typeface for the given asset path to the view and reports whether it could be
     * loaded; on false the view is left untouched. After the first lookup, the repeated
     * loadTypeface calls are served from the cache. The view is only updated when its current
     * typeface is null or differs, which avoids a needless setTypeface.
     */
    public static boolean applyTypeface(TextView toTextView, String fileName) {
        if (loadTypeface(fileName) == null) return false;
        if (toTextView.getTypeface() == null || (toTextView.getTypeface() != null &&
                !toTextView.getTypeface().equals(loadTypeface(fileName)))) {
            toTextView.setTypeface(loadTypeface(fileName));
        }
        return true;
    }

    /**
     * Each constant maps to one asset file through its own getTypefaceFileName override. The
     * constant name and file name do not always match: BebasNeveBold loads "BebasNeue_Bold.otf",
     * and some file names use a hyphen instead of the underscore that the name helpers split on.
     */
    public enum Font {
        RobotoCondensed {
            @Override
            public String getTypefaceFileName() {
                return "RobotoCondensed-Regular.ttf";
            }
        },
        RobotoLight {
            @Override
            public String getTypefaceFileName() {
                return "Roboto-Light.ttf";
            }
        },
        RobotoMedium {
            @Override
            public String getTypefaceFileName() {
                return "Roboto-Medium.ttf";
            }
        },
        RobotoSlabBold {
            @Override
            public String getTypefaceFileName() {
                return "RobotoSlab-Bold.ttf";
            }
        },
        BebasNeveBold {
            @Override
            public String getTypefaceFileName() {
                return "BebasNeue_Bold.otf";
            }
        },
        JuraDemiBold {
            @Override
            public String getTypefaceFileName() {
                return "Jura_DemiBold.ttf";
            }
        },
        NunitoSansRegular {
            @Override
            public String getTypefaceFileName() {
                return "NunitoSans_Regular.ttf";
            }
        },
        NunitoSansBold {
            @Override
            public String getTypefaceFileName() {
                return "NunitoSans_Bold.ttf";
            }
        },
        NunitoSansSemiBold {
            @Override
            public String getTypefaceFileName() {
                return "NunitoSans_SemiBold.ttf";
            }
        },
        NunitoSansExtraBold {
            @Override
            public String getTypefaceFileName() {
                return "NunitoSans_ExtraBold.ttf";
            }
        },
        Roboto {
            @Override
            public String getTypefaceFileName() {
                return "Roboto.ttf";
            }
        },
        Roboto_Bold {
            @Override
            public String getTypefaceFileName() {
                return "Roboto_Bold.ttf";
            }
        },
        Roboto_Italic {
            @Override
            public String getTypefaceFileName() {
                return "Roboto_Italic.ttf";
            }
        },
        Roboto_Bold_Italic {
            @Override
            public String getTypefaceFileName() {
                return "Roboto_Bold_Italic.ttf";
            }
        },
        ActionMan {
            @Override
            public String getTypefaceFileName() {
                return "ActionMan.ttf";
            }
        },
        ActionMan_Bold {
            @Override
            public String getTypefaceFileName() {
                return "ActionMan_Bold.ttf";
            }
        },
        ActionMan_Italic {
            @Override
            public String getTypefaceFileName() {
                return "ActionMan_Italic.ttf";
            }
        },
        ActionMan_Bold_Italic {
            @Override
            public String getTypefaceFileName() {
                return "ActionMan_Bold_Italic.ttf";
            }
        },
        Alegreya {
            @Override
            public String getTypefaceFileName() {
                return "Alegreya.otf";
            }
        },
        Alegreya_Bold {
            @Override
            public String getTypefaceFileName() {
                return "Alegreya_Bold.otf";
            }
        },
        Alegreya_Italic {
            @Override
            public String getTypefaceFileName() {
                return "Alegreya_Italic.otf";
            }
        },
        Alegreya_Bold_Italic {
            @Override
            public String getTypefaceFileName() {
                return "Alegreya_Bold_Italic.otf";
            }
        },
        AlegreyaSC {
            @Override
            public String getTypefaceFileName() {
                return "AlegreyaSC.otf";
            }
        },
        AlegreyaSC_Bold {
            @Override
            public String getTypefaceFileName() {
                return "AlegreyaSC_Bold.otf";
            }
        },
        AlegreyaSC_Italic {
            @Override
            public String getTypefaceFileName() {
                return "AlegreyaSC_Italic.otf";
            }
        },
        AlegreyaSC_Bold_Italic {
            @Override
            public String getTypefaceFileName() {
                return "AlegreyaSC_Bold_Italic.otf";
            }
        },
        SfArchRival {
            @Override
            public String getTypefaceFileName() {
                return "SfArchRival.ttf";
            }
        },
        SfArchRival_Bold {
            @Override
            public String getTypefaceFileName() {
                return "SfArchRival_Bold.ttf";
            }
        },
        SfArchRival_Italic {
            @Override
            public String getTypefaceFileName() {
                return "SfArchRival_Italic.ttf";
            }
        },
        SfArchRival_Bold_Italic {
            @Override
            public String getTypefaceFileName() {
                return "SfArchRival_Bold_Italic.ttf";
            }
        },
        SfArchRivalExtended {
            @Override
            public String getTypefaceFileName() {
                return "SfArchRivalExtended.ttf";
            }
        },
        SfArchRivalExtended_Bold {
            @Override
            public String getTypefaceFileName() {
                return "SfArchRivalExtended_Bold.ttf";
            }
        },
        SfArchRivalExtended_Italic {
            @Override
            public String getTypefaceFileName() {
                return "SfArchRivalExtended_Italic.ttf";
            }
        },
        SfArchRivalExtended_Bold_Italic {
            @Override
            public String getTypefaceFileName() {
                return "SfArchRivalExtended_Bold_Italic.ttf";
            }
        },
        Almendra {
            @Override
            public String getTypefaceFileName() {
                return "Almendra.otf";
            }
        },
        Almendra_Bold {
            @Override
            public String getTypefaceFileName() {
                return "Almendra_Bold.otf";
            }
        },
        Almendra_Italic {
            @Override
            public String getTypefaceFileName() {
                return "Almendra_Italic.otf";
            }
        },
        Almendra_Bold_Italic {
            @Override
            public String getTypefaceFileName() {
                return "Almendra_Bold_Italic.otf";
            }
        },
        AlmendraSC {
            @Override
            public String getTypefaceFileName() {
                return "AlmendraSC.otf";
            }
        },
        AlmendraSC_Bold {
            @Override
            public String getTypefaceFileName() {
                return "AlmendraSC_Bold.otf";
            }
        },
        AlmendraSC_Italic {
            @Override
            public String getTypefaceFileName() {
                return "AlmendraSC_Italic.otf";
            }
        },
        AlmendraSC_Bold_Italic {
            @Override
            public String getTypefaceFileName() {
                return "AlmendraSC_Bold_Italic.otf";
            }
        },
        F1942 {
            @Override
            public String getTypefaceFileName() {
                return "F1942.ttf";
            }
        },
        F20db {
            @Override
            public String getTypefaceFileName() {
                return "F20db.otf";
            }
        },
        ABeeZee {
            @Override
            public String getTypefaceFileName() {
                return "ABeeZee.otf";
            }
        },
        ABeeZee_Italic {
            @Override
            public String getTypefaceFileName() {
                return "ABeeZee_Italic.otf";
            }
        },
        Aaargh {
            @Override
            public String getTypefaceFileName() {
                return "Aaargh.ttf";
            }
        },
        AbhayaLibre {
            @Override
            public String getTypefaceFileName() {
                return "AbhayaLibre.ttf";
            }
        },
        AbhayaLibre_Bold {
            @Override
            public String getTypefaceFileName() {
                return "AbhayaLibre_Bold.ttf";
            }
        },
        Agane {
            @Override
            public String getTypefaceFileName() {
                return "Agane.ttf";
            }
        },
        Agane_Bold {
            @Override
            public String getTypefaceFileName() {
                return "Agane_Bold.ttf";
            }
        },
        Amatic {
            @Override
            public String getTypefaceFileName() {
                return "Amatic.ttf";
            }
        },
        Amatic_Bold {
            @Override
            public String getTypefaceFileName() {
                return "Amatic_Bold.ttf";
            }
        },
        AnuDaw {
            @Override
            public String getTypefaceFileName() {
                return "AnuDaw.ttf";
            }
        },
        AnuDaw_Italic {
            @Override
            public String getTypefaceFileName() {
                return "AnuDaw_Italic.ttf";
            }
        },
        AquilineTwo {
            @Override
            public String getTypefaceFileName() {
                return "AquilineTwo.ttf";
            }
        },
        AutourOne {
            @Override
            public String getTypefaceFileName() {
                return "AutourOne.otf";
            }
        },
        BearPaw {
            @Override
            public String getTypefaceFileName() {
                return "BearPaw.ttf";
            }
        },
        Boycott {
            @Override
            public String getTypefaceFileName() {
                return "Boycott.ttf";
            }
        },
        BilboSwashCaps {
            @Override
            public String getTypefaceFileName() {
                return "BilboSwashCaps.otf";
            }
        },
        Adventpro {
            @Override
            public String getTypefaceFileName() {
                return "Adventpro.ttf";
            }
        },
        Adventpro_Bold {
            @Override
            public String getTypefaceFileName() {
                return "Adventpro_Bold.ttf";
            }
        },
        Amita {
            @Override
            public String getTypefaceFileName() {
                return "Amita.ttf";
            }
        },
        Amita_Bold {
            @Override
            public String getTypefaceFileName() {
                return "Amita_Bold.ttf";
            }
        },
        ArmaliteRifle {
            @Override
            public String getTypefaceFileName() {
                return "ArmaliteRifle.ttf";
            }
        },
        Belligerent {
            @Override
            public String getTypefaceFileName() {
                return "Belligerent.ttf";
            }
        },
        BlackJack {
            @Override
            public String getTypefaceFileName() {
                return "BlackJack.otf";
            }
        },
        BostonTraffic {
            @Override
            public String getTypefaceFileName() {
                return "BostonTraffic.ttf";
            }
        },
        ;

        public abstract String getTypefaceFileName();

        /**
         * Compares against the constant's name, not its file name, ignoring case, so "roboto_bold"
         * returns Roboto_Bold. Returns null when nothing matches, including for a null name.
         */
        public static Font fromName(String name) {
            for (Font f : values()) {
                if (f.toString().equalsIgnoreCase(name)) {
                    return f;
                }
            }

            return null;
        }

        /**
         * Indexes by ordinal, so the result depends on declaration order: 0 is RobotoCondensed,
         * and inserting or reordering constants changes what an int resolves to. A value below 0
         * or at or above the number of constants throws ArrayIndexOutOfBoundsException.
         */
        public static Font fromValue(int value) {
            return Font.values()[value];
        }
    }
}
