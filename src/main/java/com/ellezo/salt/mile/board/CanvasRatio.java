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
        Ratio_None(0,0),
        Ratio_1_1(1, 1),
        Ratio_3_4(3, 4),
        Ratio_4_3(4, 3),
        Ratio_9_16(9, 16),
        Ratio_16_9(16, 9),
        Ratio_FB_AD(19, 10),
        Ratio_FB_COVER(1200, 444),
        Ratio_FB_PAGE_POST(1200, 900),
        Ratio_PINTEREST_AD(600, 900),
        Ratio_YOUTUBE_ART(2560, 1440);

        private int width, height;

        Ratio(int width, int height) {
            this.width = width;
            this.height = height;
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
         * A null ordinal maps to Ratio_None. Any other value must be a valid index into values(),
         * currently 0 to 10.
         */
        public static Ratio fromOrdinal(Integer ordinal) {
            if (ordinal == null) {
                return Ratio_None;
            }
            return Ratio.values()[ordinal];
        }
    }

    /**
     * Ratio_None has no drawable and falls to the default branch, so the result can be null.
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

        return DrawableCompat.a(context, id);
    }
}
