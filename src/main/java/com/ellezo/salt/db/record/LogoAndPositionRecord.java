/*
 * Immutable row object: the constructor takes all twelve columns at once and each getter returns
 * its field unchanged, so a record can't be edited after it is read.
 */
package com.ellezo.salt.db.record;

/**
 * One row of the logo_and_position query: a logo joined with one of its positions. A logo without
 * positions comes as one row whose position id is 0.
 */
public class LogoAndPositionRecord {
    private final long logoId;
    private final long createDate;
    private final String logoUri;
    private final String thumbUri;
    /**
     * 0 marks the row of a logo that has no position, as the class note describes.
     */
    private final long logoPositionId;
    /**
     * An int ratio code; LogoPositionModel describes the same int as a CanvasRatio.Ratio ordinal.
     */
    private final int ratio;
    private final int width;
    private final int height;
    /**
     * Translations are whole ints here but floats in LogoPositionModel; an int cast of 12.7 would
     * give 12.
     */
    private final int transX;
    private final int transY;
    private final float rotation;
    /**
     * Alpha as an int; LogoPositionModel gives its range as 0-255, and nothing here enforces it.
     */
    private final int alpha;

    /**
     * Arguments are positional and many share the int type, so swapping width and height or transX
     * and transY compiles without any error.
     */
    public LogoAndPositionRecord(long logoId, long createDate, String logoUri, String thumbUri, long logoPositionId,
                                 int ratio, int width, int height, int transX, int transY, float rotation, int alpha) {
        this.logoId = logoId;
        this.createDate = createDate;
        this.logoUri = logoUri;
        this.thumbUri = thumbUri;
        this.logoPositionId = logoPositionId;
        this.ratio = ratio;
        this.width = width;
        this.height = height;
        this.transX = transX;
        this.transY = transY;
        this.rotation = rotation;
        this.alpha = alpha;
    }

    public long getLogoId() {
        return logoId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getLogoUri() {
        return logoUri;
    }

    public String getThumbUri() {
        return thumbUri;
    }

    public long getLogoPositionId() {
        return logoPositionId;
    }

    public int getRatio() {
        return ratio;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTransX() {
        return transX;
    }

    public int getTransY() {
        return transY;
    }

    public float getRotation() {
        return rotation;
    }

    public int getAlpha() {
        return alpha;
    }
}
