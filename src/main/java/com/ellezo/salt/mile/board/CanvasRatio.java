package com.ellezo.salt.mile.board;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.DrawableCompat;

/**
 * Aspect ratio for canvas. Can be used to easily compute canvas sizes based on image source ratio
 */
public class CanvasRatio {

    /**
     * Enum of ratios
     */
    public static enum Ratio {
        /**
         * The declaration order fixes each constant's ordinal, and fromOrdinal indexes values() by
         * that ordinal. Reordering or inserting constants changes what a stored ordinal maps to.
         */
        Ratio_Original(1, 1, "Original", R.drawable.ratio_original),
        Ratio_1_1(1, 1, "1:1", R.drawable.ratio_1_1),
        Ratio_3_4(3, 4, "3:4", R.drawable.ratio_3_4),
        Ratio_4_3(4, 3, "4:3", R.drawable.ratio_4_3),
        Ratio_9_16(9, 16, "9:16", R.drawable.ratio_9_16),
        Ratio_16_9(16, 9, "16:9", R.drawable.ratio_16_9),
        Ratio_FB_AD(19, 10, "FB Ad", R.drawable.ratio_fb_ad),
        Ratio_FB_COVER(1200, 444, "FB Cover", R.drawable.ratio_fb_cover),
        Ratio_FB_PAGE_POST(1200, 900, "FB Post", R.drawable.ratio_fb_page_post),
        Ratio_PINTEREST_AD(600, 900, "Pinterest", R.drawable.ratio_pinterest_ad),
        Ratio_YOUTUBE_ART(2560, 1440, "YouTube", R.drawable.ratio_youtube),
        Ratio_4_5(4, 5, "4:5", R.drawable.ratio_4_5),
        Ratio_5_4(5, 4, "5:4", R.drawable.ratio_5_4);

        private int width, height;
        private final String displayName;
        private final int drawable;

        Ratio(int width, int height, String displayName, int drawable) {
            this.width = width;
            this.height = height;
            this.displayName = displayName;
            this.drawable = drawable;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Only Ratio_Original takes a size, that of the background, so all its holders see it.
         * Until a background is loaded it is 1x1, like the layers' own starting sizes.
         */
        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getDisplayName() {
            return displayName;
        }

        public int getSelected() {
            return R.drawable.ratio_selected;
        }

        public int getUnSelected() {
            return drawable;
        }

        /**
         * The fixed ratio with the same shape as Ratio_Original's current size, or the given ratio
         * itself when it is fixed or no fixed ratio matches.
         */
        public static Ratio getCanvasRatioFromWidthHeightRatio(Ratio ratio) {
            if (ratio == Ratio_Original && ratio.width > 0 && ratio.height > 0) {
                for (Ratio r : values()) {
                    if (r != Ratio_Original && (long) r.width * ratio.height == (long) r.height * ratio.width) {
                        return r;
                    }
                }
            }
            return ratio;
        }

        /**
         * Returns height divided by width. For example, Ratio_16_9 gives 9/16 = 0.5625 and
         * Ratio_4_3 gives 3/4 = 0.75.
         */
        public double getAspectValue() {
            return (double) height / width;
        }

        /**
         * The result can be turned back into the same constant by fromOrdinal.
         */
        public static int ordinalOf(Ratio current_ratio) {
            return current_ratio.ordinal();
        }

        /**
         * A null ordinal maps to Ratio_Original. Any other value must be a valid index into
         * values(), currently 0 to 12.
         */
        public static Ratio fromOrdinal(Integer ordinal) {
            if (ordinal == null) {
                return Ratio_Original;
            }
            return Ratio.values()[ordinal];
        }
    }

    /**
     * Ratio_Original, 4:5 and 5:4 fall to the default branch, so the result can be null.
     */
    public static Drawable getRatioDrawable(Context context, Ratio ratio) {
        int id;
        switch (ratio) {
            case Ratio_16_9:
                id = R.drawable.ratio_16_9;
                break;
            case Ratio_1_1:
                id = R.drawable.ratio_1_1;
                break;
            case Ratio_3_4:
                id = R.drawable.ratio_3_4;
                break;
            case Ratio_4_3:
                id = R.drawable.ratio_4_3;
                break;
            case Ratio_9_16:
                id = R.drawable.ratio_9_16;
                break;
            case Ratio_YOUTUBE_ART:
                id = R.drawable.ratio_youtube;
                break;
            case Ratio_FB_AD:
                id = R.drawable.ratio_fb_ad;
                break;
            case Ratio_FB_COVER:
                id = R.drawable.ratio_fb_cover;
                break;
            case Ratio_FB_PAGE_POST:
                id = R.drawable.ratio_fb_page_post;
                break;
            case Ratio_PINTEREST_AD:
                id = R.drawable.ratio_pinterest_ad;
                break;
            default:
                return null;
        }

        return DrawableCompat.getDrawable2(context, id);
    }
}
