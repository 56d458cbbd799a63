package com.ellezo.salt.widget.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A horizontal hue bar, with hue 360 at the left edge down to 0 at the right.
 */
public class HuePicker extends View {

    /**
     * All listeners in this hue bar
     */
    private Set listeners;

    /**
     * the current hue
     */
    private float hue = 360.0f;

    /**
     * Marker sizes in pixels, set in init from dp.
     */
    private int markerHeight;
    private int markerHalfWidth;

    // colors
    private int strokeColor = 0xFFBDBDBD;

    // Paints
    private Paint strokePaint;

    /** Rectangle of the area inside the padding. */
    private Rect bounds = new Rect();

    /** Copy of the bounds used for drawing and touch handling. */
    private Rect contentRect;

    /**
     * The press position from ACTION_DOWN; null when no press is active. Moves count only if the
     * press began inside the bar.
     */
    private Point touchPoint = null;

    private BitmapCache bitmapCache;

    /**
     * Each padding getter returns at least this value, so the marker that overhangs the bar stays
     * inside the view.
     */
    private int minPadding;

    public interface HuePickerListener {
        void onHueChanged(float hue);
    }

    public HuePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // As a set, adding the same listener twice has no effect, and notification order is not
        // defined.
        this.listeners = new HashSet(1);

        this.init();
    }

    private void init() {
        this.markerHeight = BitmapCache.dpToPx(getContext(), 4f);
        this.markerHalfWidth = BitmapCache.dpToPx(getContext(), 2f);
        this.minPadding = BitmapCache.dpToPx(getContext(), 6f);
        this.initStrokePaint();
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    private void initStrokePaint() {
        this.strokePaint = new Paint();
        this.strokePaint.setColor(this.strokeColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(BitmapCache.dpToPx(getContext(), 2f));
        this.strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The bounds exclude the padding.
        this.bounds.left = getPaddingLeft();
        // If padding exceeds the size, the width or height is zero or negative and onDraw draws
        // nothing.
        this.bounds.right = w - getPaddingRight();
        this.bounds.top = getPaddingTop();
        this.bounds.bottom = h - getPaddingBottom();

        // invalidate bitmap cache
        this.bitmapCache = null;

        this.updateContentRect();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle args = new Bundle();
        args.putParcelable("instanceState", super.onSaveInstanceState());
        args.putFloat("hue", this.hue);
        return args;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcel) {
        if (parcel instanceof Bundle) {
            Bundle args = (Bundle)parcel;
            // A missing key gives 0. Hue is read before the nested state goes to super; any other
            // parcel goes to super unchanged.
            this.hue = args.getFloat("hue");
            parcel = args.getParcelable("instanceState");
        }

        super.onRestoreInstanceState(parcel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isHandled = false;

        // Other actions, including cancel, go to the default handling and leave touchPoint as it
        // is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                isHandled = this.handleTouch(event);
                break;

            case MotionEvent.ACTION_DOWN:
                this.touchPoint = new Point((int) event.getX(), (int) event.getY());
                isHandled = this.handleTouch(event);
                break;

            case MotionEvent.ACTION_UP:
                // touchPoint is cleared first, so handleTouch returns false on release and no
                // change is reported.
                this.touchPoint = null;
                isHandled = this.handleTouch(event);
                break;
        }

        // Listeners are notified on every handled down and move, even when the hue did not change.
        if (isHandled) {
            this.notifyHueChanged(this.hue);
            this.invalidate();
            return true;

        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Handle touch event
     * @return if the event is handled
     */
    private boolean handleTouch(MotionEvent event) {
        if (this.touchPoint == null) {
            return false;
        }

        Point p1 = this.touchPoint;
        // Only the starting point is tested. A drag that leaves the bar still updates the hue, and
        // xToHue clamps it.
        if (this.contentRect.contains(p1.x, p1.y)) {
            this.hue = this.xToHue(event.getX());
            return true;

        } else {
            return false;
        }
    }

    /**
     * Translate an x into a hue.
     *
     * @param x X co-ord to be translated, relative to this view
     *
     * @return a hue, from 0.0 to 360.0
     */
    private float xToHue(float x) {
        // Example: left 18, width 300. x=168 gives 150, so the hue is 360-180=180. Left of the bar
        // gives 360; right of it gives 0.
        Rect p = this.contentRect;
        float positionWidth = p.width();
        int leftX = p.left;

        // constrain position within bounds
        if (x < leftX) {
            x = 0f;
        } else if (x > p.right) {
            x = positionWidth;
        } else {
            x = x - leftX;
        }

        return 360f - (x * 360f / positionWidth);
    }

    /**
     * This reverses xToHue: hue 180, width 300, left 18 gives x = 300-150+18 = 168.
     */
    private Point hueToPoint(float hue) {
        Rect p = this.contentRect;
        float height = p.width();
        Point point = new Point();

        point.y = p.top;
        point.x = (int)(height - (hue * height / 360) + p.left);
        return point;
    }

    private void updateContentRect() {
        // A copy, so later edits to bounds do not move contentRect.
        this.contentRect = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    /**
     * Notify all listeners, listener updated, currently with hue changed in HSV space.
     */
    private void notifyHueChanged(float hue) {
        for (Iterator i = this.listeners.iterator(); i.hasNext();) {
            // Every entry must be a HuePickerListener, or this cast throws.
            HuePickerListener listener = (HuePickerListener) i.next();
            listener.onHueChanged(hue);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bitmap.createBitmap throws for zero sizes, so nothing is drawn until there is room.
        if (bounds.width() > 0 && bounds.height() > 0) {
            this.drawHueBar(canvas);
        }
    }

    /**
     * Draw the hue bar to canvas
     * @param canvas The canvas for drawing
     */
    private void drawHueBar(Canvas canvas) {
        Rect p = this.contentRect;

        // The bitmap is rebuilt only after onSizeChanged clears it.
        if (this.bitmapCache == null) {
            BitmapCache cache = new BitmapCache();
            cache.bitmap = Bitmap.createBitmap(p.width(), p.height(), Bitmap.Config.ARGB_8888);
            cache.canvas = new Canvas(cache.bitmap);

            int hsvColor;
            float hueStart = 360f;
            float hsvValue = 1f;
            float hsvSat = 1f;
            // Example: width 300 gives 300 columns, step 1.2. Column 0 is hue 360 and column 299
            // is hue 1.2.
            float hueStep = 360f / (p.width());
            int rgbX[] = new int[(int) (p.width() + 0.5f)];
            float hsv[] = new float[]{hueStart, hsvSat, hsvValue};

            for (int i = 0; i < rgbX.length; i++) {
                hsv[0] = hueStart;
                hsvColor = Color.HSVToColor(hsv);
                rgbX[i] = hsvColor;
                hueStart -= hueStep;
            }

            // Create hue x points
            Paint linePaint = new Paint();
            // Stroke width 0 draws a one-pixel hairline, one per column.
            linePaint.setStrokeWidth(0f);

            for (int x = 0; x < rgbX.length; x++) {
                linePaint.setColor(rgbX[x]);

                // Draw the line.
                cache.canvas.drawLine(x, 0f, x, cache.bitmap.getHeight(), linePaint);
            }

            this.bitmapCache = cache;
        }

        // Draw bitmap cache on the canvas
        canvas.drawBitmap(this.bitmapCache.bitmap, null, p, null);

        // Draw point for hue
        Point huePoint = this.hueToPoint(hue);
        RectF hueRect = new RectF();

        // The marker sticks out markerHeight/2 above and below the bar; that is what minPadding
        // leaves room for.
        hueRect.top = p.top - markerHeight / 2;
        hueRect.bottom = p.bottom + markerHeight / 2;
        hueRect.left = huePoint.x - markerHalfWidth;
        hueRect.right = huePoint.x + markerHalfWidth;
        canvas.drawRoundRect(hueRect, 2f, 2f, this.strokePaint);
    }

    /**
     * Returns the hue in HSV space.
     * @return hue expressed in HSV space.
     */
    public float getHue() {
        return this.hue;
    }

    /**
     * Sets the hue in HSV space.
     * @param hue hue expressed in HSV space.
     */
    public void setHue(float hue) {
        // Neither the range nor the value is checked. Listeners are notified even when the hue is
        // set by code, not by touch.
        this.hue = hue;
        this.notifyHueChanged(hue);
        this.invalidate();
    }

    /**
     * Add a hue picker listener to listeners
     * @param listener The listener added
     */
    public void addListener(HuePickerListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Get the top padding of the picker
     * @return The top padding
     */
    @Override
    public int getPaddingTop() {
        return Math.max(super.getPaddingTop(), this.minPadding);
    }

    /**
     * Get the bottom padding of the picker
     * @return The bottom padding
     */
    @Override
    public int getPaddingBottom() {
        return Math.max(super.getPaddingBottom(), this.minPadding);
    }

    /**
     * Get the left padding of the picker
     * @return The left padding
     */
    @Override
    public int getPaddingLeft() {
        return Math.max(super.getPaddingLeft(), this.minPadding);
    }

    /**
     * Get the right padding of the picker
     * @return The right padding
     */
    @Override
    public int getPaddingRight() {
        return Math.max(super.getPaddingRight(), this.minPadding);
    }

}
