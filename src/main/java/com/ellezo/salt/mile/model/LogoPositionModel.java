/*
 * Mutable position of a logo for one canvas ratio. The main or copy constructor sets all nine
 * fields; setters then change the size, translation, rotation and alpha, while positionId, logoId
 * and ratio keep their constructed values.
 */
package com.ellezo.salt.mile.model;

/**
 * Where a logo sits on the canvas of one ratio (a CanvasRatio.Ratio ordinal): its size,
 * translation, rotation and alpha (0-255). One logo keeps one position per ratio.
 */
public class LogoPositionModel {
    /**
     * No getter exposes positionId; only the copy constructor reads it.
     */
    private long positionId;
    /**
     * A boxed Long, so it may be null; the copy constructor passes it on without unboxing.
     */
    private Long logoId;
    private int ratio;
    private int width;
    private int height;
    /**
     * Floats here, while LogoAndPositionRecord carries translations as ints.
     */
    private float translationX;
    private float translationY;
    private float rotation;
    /**
     * Given as 0-255 by the class note; setAlpha doesn't clamp, so 300 would be stored as 300.
     */
    private int alpha;

    public LogoPositionModel(long positionId, Long logoId, int ratio, int width, int height,
                             float translationX, float translationY, float rotation, int alpha) {
        this.positionId = positionId;
        this.logoId = logoId;
        this.ratio = ratio;
        this.width = width;
        this.height = height;
        this.translationX = translationX;
        this.translationY = translationY;
        this.rotation = rotation;
        this.alpha = alpha;
    }

    /**
     * Copies field for field; all fields are primitives or an immutable Long, so setter edits on
     * the copy leave the source untouched.
     */
    public LogoPositionModel(LogoPositionModel other) {
        this(other.positionId, other.logoId, other.ratio, other.width, other.height,
                other.translationX, other.translationY, other.rotation, other.alpha);
    }

    public Long getLogoId() {
        return logoId;
    }

    public int getRatio() {
        return ratio;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getTranslationX() {
        return translationX;
    }

    public void setTranslationX(float translationX) {
        this.translationX = translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public void setTranslationY(float translationY) {
        this.translationY = translationY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
