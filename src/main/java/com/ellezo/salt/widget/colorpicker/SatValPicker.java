/*
 * Draws a square saturation/value picker for one hue and turns touches on it into saturation and
 * value fractions that it reports to registered listeners. onSizeChanged builds paddingRect and
 * bounds and clears the shaders and bitmap cache, so drawing and both coordinate conversions need
 * it to have run first. drawPicker paints the hue gradient into an offscreen bitmap, repainting it
 * when the cache is missing or holds another hue, then draws a ring thumb at the point
 * satValToPoint maps the current saturation and value to. Touches are mapped back with
 * pointToSatVal, and hue, saturation and value survive recreation through a Bundle.
 */
package com.ellezo.salt.widget.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class SatValPicker extends View {

	private Paint fillPaint;
	private Paint strokePaint;
	private int minPadding;
	private int thumbRadius;

	/**
	 * Because this is a HashSet, adding the same listener twice registers it once, and listeners
	 * are notified in no defined order.
	 */
	private Set listeners = new HashSet(1);

	/**
	 * Holds the offscreen bitmap, its canvas and the hue last drawn into it; onSizeChanged sets it
	 * to null so a bitmap of the new size gets created.
	 */
	private BitmapCache cache;
	private Shader valueShader;
	private Shader satShader;

	/**
	 * Saturation and value are fractions from 0 to 1, as produced by pointToSatVal; hue is in
	 * degrees, as passed to Color.HSVToColor.
	 */
	private float saturation = 0f;
	private float value = 0f;
	private float hue = 360f;

	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP; updateFromTouch does nothing while it is null.
	 */
	private Point touchPoint = null;
	private Rect paddingRect;
	private Rect bounds;


	public SatValPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SatValPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void drawPicker(Canvas canvas) {
		final Rect r = bounds;

		// The vertical white-to-black gradient depends only on the bounds height, so it is built
		// once per size.
		if (valueShader == null) {
			valueShader =
			new LinearGradient(0f, 0f, 0f, (float) r.height(), 0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP);
		}

		// Redraw the cached gradient only when the hue has changed
		if (cache == null || cache.hue != hue) {
			if (cache == null) {
				cache = new BitmapCache();
			}
			if (cache.bitmap == null) {
				cache.bitmap = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
			}
			if (cache.canvas == null) {
				cache.canvas = new Canvas(cache.bitmap);
			}

			final int rgb = Color.HSVToColor(new float[] { hue, 1f, 1f });

			satShader =
			new LinearGradient(0f, 0f, (float) r.width(), 0f, 0xFFFFFFFF, rgb, Shader.TileMode.CLAMP);
			// MULTIPLY combines the two gradients: the top-left corner is white times white, the
			// top-right is the pure hue, and the whole bottom row is black because anything times
			// black is black.
			ComposeShader shader =
			new ComposeShader(valueShader, satShader, PorterDuff.Mode.MULTIPLY);

			fillPaint.setShader(shader);

			cache.canvas.drawRect(0f, 0f, (float) cache.bitmap.getWidth(), (float) cache.bitmap.getHeight(),
			fillPaint);

			cache.hue = hue;
		}
		// A null source rectangle draws the whole bitmap into r; the bitmap was created at r's
		// size, so no scaling happens.
		canvas.drawBitmap(cache.bitmap, null, r, null);

		final Point p = satValToPoint(saturation, value);

		strokePaint.setColor(Color.BLACK);
		// The thumb is two concentric rings, a black one 1dp smaller inside a light grey one of
		// the full radius.
		canvas.drawCircle((float) p.x, (float) p.y, thumbRadius - BitmapCache.dpToPx(getContext(), 1f),
		strokePaint);

		strokePaint.setColor(0xFFDDDDDD);
		canvas.drawCircle((float) p.x, (float) p.y, (float) thumbRadius, strokePaint);
	}

	private void init() {
		thumbRadius = BitmapCache.dpToPx(getContext(), 5f);
		minPadding = BitmapCache.dpToPx(getContext(), 6f);
		initPaints();

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	private void initPaints() {
		fillPaint = new Paint();

		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(BitmapCache.dpToPx(getContext(), 2f));
		strokePaint.setAntiAlias(true);
	}

	/**
	 * Returns false when no press is in progress or the press started outside bounds; otherwise
	 * the current position, even if it has left bounds, is clamped by pointToSatVal.
	 */
	private boolean updateFromTouch(MotionEvent event) {
		if (touchPoint == null) {
			return false;
		}

		int clampX = touchPoint.x;
		int clampY = touchPoint.y;
		if (bounds.contains(clampX, clampY)) {
			float[] result = pointToSatVal((float) event.getX(), (float) event.getY());
			saturation = result[0];
			value = result[1];
			return true;
		}

		return false;
	}

	private void notifySatValChanged(float sat, float val) {
		for (SatValPickerListener listener : (Set<SatValPickerListener>) listeners) {
			listener.onSatValChanged(sat, val);
		}
	}

	private void notifyColorChanged(int color) {
		for (SatValPickerListener listener : (Set<SatValPickerListener>) listeners) {
			listener.onColorChanged(color);
		}
	}

	/**
	 * Example with bounds (10, 10, 110, 60), so width 100 and height 50: point (60, 20) becomes x
	 * 50 and y 10, giving saturation 0.5 and value 1 - 10/50 = 0.8. Points left of or above the
	 * rectangle clamp to 0, points beyond it to the full width or height.
	 */
	private float[] pointToSatVal(float x, float y) {
		final Rect r = bounds;

		final float width = r.width();
		final float height = r.height();

		if (x < r.left) {
			x = 0f;
		} else if (x > r.right) {
			x = width;
		} else {
			x = x - r.left;
		}

		if (y < r.top) {
			y = 0f;
		} else if (y > r.bottom) {
			y = height;
		} else {
			y = y - r.top;
		}

		final float satVal[] = { 0f, 0f };
		satVal[0] = 1f / width * x;
		satVal[1] = 1f - 1f / height * y;
		return satVal;
	}

	/**
	 * Inverse of pointToSatVal, truncated to whole pixels: with the same bounds, saturation 0.5
	 * and value 0.8 give x = 50 + 10 = 60 and y = 0.2 × 50 + 10 = 20.
	 */
	private Point satValToPoint(float sat, float val) {
		final Rect r = bounds;
		final float height = r.height();
		final float width = r.width();
		Point p = new Point();
		p.x = (int) ((float) (sat * width) + r.left);
		p.y = (int) ((float) ((1 - val) * height) + r.top);
		return p;
	}

	private void updateBounds() {
		bounds = new Rect(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
	}

	public void addListener(SatValPickerListener l) {
		listeners.add(l);
	}

	public int getColor() {
		return Color.HSVToColor(new float[] { hue, saturation, value });
	}

	public float getHue() {
		return hue;
	}

	/**
	 * Each padding is at least minPadding (6dp), which equals the thumb's 5dp radius plus half of
	 * its 2dp stroke, so a thumb on the gradient's edge still fits inside the view; onSizeChanged
	 * reads these overrides.
	 */
	@Override
	public int getPaddingBottom() {
		int padding = (int)super.getPaddingBottom();
		return Math.max(padding, minPadding);
	}

	@Override
	public int getPaddingLeft() {
		int padding = (int) super.getPaddingLeft();
		return Math.max(padding, minPadding);
	}

	@Override
	public int getPaddingRight() {
		int padding = (int)super.getPaddingRight();
		return Math.max(padding, minPadding);
	}

	@Override
	public int getPaddingTop() {
		int padding = (int) super.getPaddingTop();
		return Math.max(padding, minPadding);
	}

	public float getSat() {
		return saturation;
	}

	public float[] getSatVal() {
		return new float[] { saturation, value };
	}

	public float getVal() {
		return value;
	}


	/**
	 * Only the red, green and blue channels are read, so alpha is dropped; the color sent to
	 * onColorChanged is rebuilt from HSV and is therefore opaque. onSatValChanged is not called
	 * here.
	 */
	public void setColor(int color, boolean notify) {
		int r = Color.red(color);
		int b = Color.blue(color);
		int g = Color.green(color);
		float[] hsv = new float[3];
		Color.RGBToHSV(r, g, b, hsv);
		this.hue = hsv[0];
		this.saturation = hsv[1];
		this.value = hsv[2];
		if (notify) {
			notifyColorChanged(Color.HSVToColor(new float[] { hue, saturation, value }));
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Skips drawing for an empty area, where Bitmap.createBitmap would reject a zero width or
		// height.
		if (paddingRect.width() > 0 && paddingRect.height() > 0) {
			drawPicker(canvas);
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		Bundle savedState = null;
		// The keys must match those written in onSaveInstanceState; any state that is not a Bundle
		// goes to super unchanged.
		if (state instanceof Bundle) {
			savedState = (Bundle) state;
			hue = savedState.getFloat("hue");
			saturation = savedState.getFloat("sat");
			value = savedState.getFloat("val");
			state = savedState.getParcelable("instanceState");
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle state = new Bundle();
		state.putParcelable("instanceState", super.onSaveInstanceState());
		state.putFloat("sat", saturation);
		state.putFloat("val", value);
		state.putFloat("hue", hue);
		return state;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Built from the overridden paddings, so each side is inset by at least minPadding.
		paddingRect = new Rect();
		paddingRect.left = getPaddingLeft();
		paddingRect.right = w - getPaddingRight();
		paddingRect.top = getPaddingTop();
		paddingRect.bottom = h - getPaddingBottom();
		// Shaders use the bounds size and the bitmap uses the old size, so all three must be
		// rebuilt.
		valueShader = null;
		satShader = null;
		cache = null;
		updateBounds();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean update = false;

		// Actions other than down, move and up leave update false and fall through to super.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchPoint = new Point((int) event.getX(), (int) event.getY());
				update = updateFromTouch(event);
				break;

			case MotionEvent.ACTION_MOVE:
				update = updateFromTouch(event);
				break;

			case MotionEvent.ACTION_UP:
				touchPoint = null;
				update = updateFromTouch(event);
				break;
		}

		// A handled touch notifies both listener methods, redraws and consumes the event.
		if (update) {
			notifySatValChanged(saturation, value);
			notifyColorChanged(getColor());
			invalidate();
			return true;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Redrawing makes drawPicker repaint the cached gradient, because the cache still holds the
	 * old hue.
	 */
	public void setHue(float hue) {
		this.hue = hue;
		invalidate();
		notifySatValChanged(saturation, value);
		notifyColorChanged(getColor());
	}

	public void setSat(float sat) {
		setSatVal(new float[] { sat, value });
	}

	/**
	 * Reads index 0 as saturation and index 1 as value; setSat and setVal route through here, and
	 * only onSatValChanged fires.
	 */
	public void setSatVal(float[] satVal) {
		saturation = satVal[0];
		value = satVal[1];
		notifySatValChanged(saturation, value);
		invalidate();
	}

	public void setVal(float val) {
		setSatVal(new float[] { saturation, val });
	}

	public interface SatValPickerListener {

		public void onSatValChanged(float sat, float val);

		public void onColorChanged(int color);
	}
}
