/*
 * Shows an image scaled to cover its parent, cropping rather than letterboxing, and lets the user
 * drag it and pinch-zoom between 1x and 3x of that fitted size. All movement goes through one
 * Matrix applied as the image matrix. Touch events feed a scale detector and a gesture detector:
 * drags post translations, pinches post scales around the pinch focus, and each change is followed
 * by clamping the translation to the view's edges. The parent's size is captured while measuring,
 * and the fit is redone when the image or that size changes. A confirmed single tap is reported to
 * the listener, and zoom, matrix and sizes are saved and restored through a Bundle.
 */
package com.ellezo.salt.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GestureDetectorCompat;

import com.ellezo.salt.logging.Log;

public class TouchView extends ImageView {

    private static final String TAG = "TouchView";

    private Matrix matrix;

    private enum State {NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM}

    private State state;
    /**
     * Zoom relative to the fitted size, kept between 1 and 3 by scaleImage; 1 means the image
     * exactly covers the view.
     */
    private float scale;

    private float[] matrixValues;

    /**
     * Taken from the parent's size in onMeasure, not from this view's own size; while they are
     * zero, fitImageToView does nothing.
     */
    private int viewWidth, viewHeight;
    /**
     * Image size at scale 1 after the cover fit; getImageWidth and getImageHeight multiply these
     * by scale.
     */
    private float matchViewWidth, matchViewHeight;
    private GestureDetectorCompat gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Previous touch point during a drag; each move translates the image by the difference from
     * it.
     */
    private PointF last;

    private TouchViewListener listener;

    public TouchView(Context context, TouchViewListener listener) {
        super(context);
        this.listener = listener;
        viewWidth = 0;
        viewHeight = 0;
        rendered = false;
        scale = 1.0f;

        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener());

        last = new PointF();
        state = State.NONE;

        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
    }

    /**
     * False after a new image is set and until the next draw; while false, fitImageToView resets
     * the matrix to a centred fit instead of keeping the current zoom and pan.
     */
    private boolean rendered;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rendered = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The image is fitted to the parent's size
        View parent = (View) getParent();
        // Without a parent, the previously captured sizes are kept.
        if (parent != null) {
            viewHeight = parent.getHeight();
            viewWidth = parent.getWidth();
        }
        fitImageToView();
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.i(TAG, "onSingleTapConfirmed");
            if (listener != null) {
                listener.onImageTapped(TouchView.this);
            }
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event first; a pinch sets the state to ZOOM in onScaleBegin, so
        // the drag handling below is skipped while zooming.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        PointF current = new PointF(event.getX(), event.getY());

        if (state == State.NONE || state == State.DRAG) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    last.set(current);
                    setState(State.DRAG);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (state == State.DRAG) {
                        float deltaX = current.x - last.x;
                        float deltaY = current.y - last.y;
                        // An axis on which the image fits inside the view gets no movement, so an
                        // image exactly as wide as the view only pans vertically.
                        float fixTransX = fixDragDelta(deltaX, viewWidth, getImageWidth());
                        float fixTransY = fixDragDelta(deltaY, viewHeight, getImageHeight());
                        matrix.postTranslate(fixTransX, fixTransY);
                        // Pulls the translation back into the allowed range after the move.
                        fixTrans();
                        last.set(current.x, current.y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    setState(State.NONE);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    setState(State.NONE);
                    break;
            }
        }

        // Applying the matrix after every event makes both drag changes and changes made by the
        // scale listener visible.
        setImageMatrix(matrix);
        return true;
    }

    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            setState(State.ZOOM);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleImage(detector.getScaleFactor(),
                    detector.getFocusX(),
                    detector.getFocusY(),
                    true);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            setState(State.NONE);
        }
    }

    /**
     * Returns the delta unchanged only when the content is larger than the view on that axis.
     */
    private float fixDragDelta(float deltaX, float viewSize, float contentSize) {
        return contentSize <= viewSize ? 0 : deltaX;
    }

    private void fixTrans() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        float fixTransX = getTranslationCorrection(transX, viewWidth, getImageWidth());
        float fixTransY = getTranslationCorrection(transY, viewHeight, getImageHeight());

        if (fixTransX != 0 || fixTransY != 0) {
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    /**
     * The allowed range depends on fit. Content smaller than the view may sit anywhere from 0 to
     * the spare space, while larger content must keep its edges outside the view's, so its
     * translation lies between viewSize - contentSize and 0. Returns the shift back to the nearer
     * limit. Example: view 1000 and content 1500 give the range -500 to 0; trans 40 returns -40,
     * trans -600 returns 100, and trans -200 returns 0.
     */
    private float getTranslationCorrection(float trans,
                                           float viewSize,
                                           float contentSize) {
        float minTrans, maxTrans;

        if (contentSize <= viewSize) {
            maxTrans = (viewSize - contentSize);
            minTrans = 0;
        } else {
            minTrans = (viewSize - contentSize);
            maxTrans = 0;
        }

        if (trans < minTrans) {
            return -trans + minTrans;
        } else if (trans > maxTrans) {
            return -trans + maxTrans;
        }
        return 0;
    }

    private float getImageWidth() {
        return matchViewWidth * scale;
    }

    private float getImageHeight() {
        return matchViewHeight * scale;
    }

    /**
     * Clamps the new scale to 1 to 3 and recomputes the step so the matrix lands exactly on the
     * limit. For example, at scale 2.5 a factor of 1.5 would give 3.75, so scale becomes 3 and the
     * posted factor is 3 / 2.5 = 1.2.
     */
    private void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchImageToSuper) {
        float lowerScale = 1.0f;
        float upperScale = 3.0f;

        float origScale = scale;
        scale *= deltaScale;

        if (scale > upperScale) {
            scale = upperScale;
            deltaScale = upperScale / origScale;
        } else if (scale < lowerScale) {
            scale = lowerScale;
            deltaScale = lowerScale / origScale;
        }

        matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        // Re-clamps after scaling, since zooming about the focus point can pull an edge into the
        // view.
        centerImage();
    }

    /**
     * After clamping, any axis narrower than the view is placed in the middle of the spare space;
     * for example, width 800 in a 1000 view gets offset 100.
     */
    private void centerImage() {
        fixTrans();
        matrix.getValues(matrixValues);
        if (getImageWidth() < viewWidth) {
            matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
        }

        if (getImageHeight() < viewHeight) {
            matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
        }
        matrix.setValues(matrixValues);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Clearing the flag makes the new image start at the centred fit instead of inheriting the
        // old zoom; the other image setters do the same.
        rendered = false;
        fitImageToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        rendered = false;
        fitImageToView();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        rendered = false;
        fitImageToView();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        rendered = false;
        fitImageToView();
    }

    /**
     * Does nothing until there is a drawable with a non-zero intrinsic size, a matrix, and a
     * non-zero captured parent size.
     */
    private void fitImageToView() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight()
                == 0) {
            return;
        }
        if (matrix == null) {
            return;
        }

        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        float scaleX = (float) viewWidth / intrinsicWidth;
        float scaleY = (float) viewHeight / intrinsicHeight;
        // The larger ratio covers the view on both axes and crops the other. A 2000x1000 image in
        // a 1000x1000 view gives ratios 0.5 and 1, so the start scale is 1 and redundantXSpace is
        // -1000.
        float startScale = Math.max(scaleX, scaleY);

        float redundantXSpace = viewWidth - (startScale * intrinsicWidth);
        float redundantYSpace = viewHeight - (startScale * intrinsicHeight);

        // These equal startScale times the intrinsic size, which is 2000x1000 in that example.
        matchViewWidth = viewWidth - redundantXSpace;
        matchViewHeight = viewHeight - redundantYSpace;

        if (!rendered) { // First rendering, centered
            matrix.setScale(startScale, startScale);
            // A negative spare space shifts the image by half the overflow to centre it, which is
            // -500 on x in the example.
            matrix.postTranslate(redundantXSpace / 2, redundantYSpace / 2);
            scale = 1f;
        } else {
            // Once drawn, only the scale entries are rebuilt from the current zoom, so a
            // re-measure keeps the pan offsets, and fixTrans then pulls them back into range.
            getImageMatrix().getValues(matrixValues);
            matrixValues[Matrix.MSCALE_X] = matchViewWidth / intrinsicWidth * scale;
            matrixValues[Matrix.MSCALE_Y] = matchViewHeight / intrinsicHeight * scale;
            matrix.setValues(matrixValues);
        }

        fixTrans();
        setImageMatrix(matrix);
    }

    private void setState(State state) {
        this.state = state;
    }

    /**
     * Only a Bundle is unpacked here. The saved array replaces matrixValues, and the view's own
     * base state is restored from the nested entry.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {

        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            scale = bundle.getFloat("saveScale");
            matrixValues = bundle.getFloatArray("matrix");
            matrix.setValues(matrixValues);

            matchViewHeight = bundle.getFloat("matchViewHeight");
            matchViewWidth = bundle.getFloat("matchViewWidth");
            viewHeight = bundle.getInt("viewHeight");
            viewWidth = bundle.getInt("viewWidth");
            rendered = bundle.getBoolean("imageRendered");

            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
            Log.i("Touch", "onRestoreInstanceState");

            return;
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Keys must match those read in onRestoreInstanceState; the matrix is copied into
        // matrixValues just before saving so the array holds its current values.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putFloat("saveScale", scale);
        bundle.putFloat("matchViewHeight", matchViewHeight);
        bundle.putFloat("matchViewWidth", matchViewWidth);
        bundle.putInt("viewWidth", viewWidth);
        bundle.putInt("viewHeight", viewHeight);
        matrix.getValues(matrixValues);
        bundle.putFloatArray("matrix", matrixValues);
        bundle.putBoolean("imageRendered", rendered);
        Log.i("Touch", "onSaveInstanceState");
        return bundle;
    }

    /**
     * Called from the gesture detector's single-tap confirmation, so it fires only for taps that
     * do not become a double tap.
     */
    public interface TouchViewListener {
        void onImageTapped(TouchView touchView);
    }
}
