/*
 * Places an image loaded from a Uri as an overlay that can be moved, resized, rotated and removed
 * inside a board area. At construction the bitmap is sized so its longer side is half the board's
 * shorter side, with a minimum size, and then centred. While in Centralize mode, each measure pass
 * re-reads the parent's size and re-centres the view. A touch or setLogoState ends that mode.
 * Touches go to scale, remove or rotate when handles are visible and the touch lands on the
 * matching corner handle, and to drag otherwise. The listener hears about taps, rotation, removal
 * and handle visibility.
 */
package com.ellezo.salt.widget.logowidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MotionEventCompat;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Globals;
import com.ellezo.salt.collage.Vector2D;
import com.ellezo.salt.utils.BitmapUtils;
import com.ellezo.salt.utils.Utils;

import timber.log.Timber;

public class LogoView extends AppCompatImageView {
    private Rect bmpRect;
    private Rect removeHandleRect;
    private Rect rotateHandleRect;
    private Rect scaleHandleRect;
    private Bitmap logoBitmap;
    private Bitmap scaleHandleBitmap;
    private Bitmap removeHandleBitmap;
    private Bitmap rotateHandleBitmap;
    private Paint logoPaint;
    private Paint handlePaint;
    /**
     * Position of the down event in view coordinates, used to test which handle was hit.
     */
    float touchX, touchY;
    /**
     * Vectors from the view's top-left on screen to the finger, captured at down and during a
     * move. The ratio of their lengths scales the committed size.
     */
    Vector2D scaleStartVector = new Vector2D();
    Vector2D scaleCurrentVector = new Vector2D();
    float rotationCenterX = 0, rotationCenterY = 0, scaleStartDistance, scaleCurrentDistance, scaleRatio;
    /**
     * Angles are in degrees. rotationOffset keeps the view from jumping to the finger's angle when
     * a rotate begins.
     */
    double rotationOffset = 0, startTouchAngle = 0, startRotation = 0, currentTouchAngle = 0;
    /**
     * Captured once on a scale down and not refreshed during the gesture.
     */
    int[] locationOnScreen = new int[2];
    private int minSize;
    private float logoWidth;
    private float logoHeight;
    /**
     * Committed view size. A scale gesture multiplies it live but stores the result back only on
     * up or cancel.
     */
    private int logoViewWidth;
    private int logoViewHeight;
    private ViewMode viewMode;
    private ActionMode actionMode;
    private GestureDetectorCompat gestureDetector;
    private int logoPadding;
    private int handleSize;
    private Uri logoUri;
    /**
     * Always kept within 0–255 by the mask in updateImageAlpha.
     */
    private int logoAlpha = 255;
    private LogoViewListener listener;
    private boolean handlesVisible = false;
    /**
     * Either 0 or 1. onDraw multiplies it by 255 to get the handle paint alpha.
     */
    private float handlesAlpha = 0.0f;
    /**
     * Bounds for centring and for the scale clamp. onMeasure overwrites them from the parent while
     * in Centralize mode.
     */
    private int boardAreaWidth, boardAreaHeight;
    /**
     * Set only on a drag down. Coordinates are view-local and the view moves with each
     * translation, so the finger's local position is always measured against this same point.
     */
    private float lastTouchX, lastTouchY;

    public LogoView(Context context, Uri uri, int boardAreaWidth, int boardAreaHeight, LogoViewListener listener) {
        super(context);
        this.logoUri = uri;
        this.listener = listener;

        this.boardAreaWidth = boardAreaWidth;
        this.boardAreaHeight = boardAreaHeight;

        // Runs last, because it reads the Uri and board size assigned above.
        init();
    }

    public Rect getBmpRect() {
        return bmpRect;
    }

    /**
     * onRotationChanged receives degrees truncated to int. onRemove and onTap pass this view.
     */
    public interface LogoViewListener {
        void onRotationChanged(int angle);

        void onHandlesVisibilityChanged(boolean selected);

        void onRemove(LogoView chapterView);

        void onTap(LogoView chapterView);
    }

    /**
     * Gets every touch event alongside the drag and handle logic. A tap is reported only once no
     * second tap follows.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            if (LogoView.this.listener != null) {
                LogoView.this.listener.onTap(LogoView.this);
            }
            return true;
        }
    }

    /**
     * getMatrix includes rotation and scale, and mapVectors ignores translation, so the view-local
     * delta becomes a parent-space shift. For example, at 90° rotation a local (10, 0) moves the
     * view by (0, 10).
     */
    private void translateBy(float dx, float dy) {
        float[] mappedVector = {dx, dy};
        getMatrix().mapVectors(mappedVector);
        setTranslationX(getTranslationX() + mappedVector[0]);
        setTranslationY(getTranslationY() + mappedVector[1]);
    }

    /**
     * Order matters here. minSize must be set before calculateCentralizedSize reads it. The layout
     * params created last are what applyCentralizedSize and the scale code later modify in place.
     */
    private void init() {
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener());
        viewMode = ViewMode.Centralize;
        actionMode = ActionMode.None;

        logoPaint = new Paint();
        logoPaint.setAlpha(logoAlpha);
        handlePaint = new Paint();
        bmpRect = new Rect();
        scaleHandleRect = new Rect();
        removeHandleRect = new Rect();
        rotateHandleRect = new Rect();

        scaleHandleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_scale_logo);
        removeHandleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_remove_logo);
        rotateHandleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_rotate_logo);
        Timber.d("LogoView Layer Uri is: %s", logoUri);
        // The decoded bitmap is bounded by Globals.maxTextureSize on each side. A null result
        // makes calculateCentralizedSize throw.
        logoBitmap = BitmapUtils.getImageFromUri(getContext(), logoUri, Globals.maxTextureSize, Globals.maxTextureSize, true);

        // Zero dp gives no inset around the bitmap until setPadding changes it.
        logoPadding = Utils.dpToPxRounded(getContext(), 0);
        handleSize = Utils.dpToPxRounded(getContext(), 30);
        minSize = Utils.dpToPxRounded(getContext(), 30);
        calculateCentralizedSize();
        setLayoutParams(new ViewGroup.LayoutParams(logoViewWidth, logoViewHeight));
    }

    private float getHandlesAlpha() {
        return handlesAlpha;
    }

    public boolean areHandlesVisible() {
        return this.handlesVisible;
    }

    private void handleDrag(MotionEvent event, int action) {

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                float newX = event.getX();
                float newY = event.getY();
                translateBy(newX - lastTouchX, newY - lastTouchY);
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = event.getX();
                lastTouchY = event.getY();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Removes only when the finger lifts still inside the remove handle, so sliding off the handle
     * abandons the removal.
     */
    private void handleRemove(MotionEvent event, int action) {
        if (action == MotionEvent.ACTION_UP && removeHandleRect.contains((int) event.getX(), (int) event.getY()) && this.listener != null) {
            this.listener.onRemove(this);
        }
    }

    /**
     * Uses raw screen coordinates, because the view rotates under the finger and its local
     * coordinates would shift. For example, a view at 30° with the finger at 90° gives an offset
     * of −60, so moving the finger to 120° sets the rotation to 60°.
     */
    private void handleRotate(MotionEvent event, int action) {
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // atan2 returns −180 to 180, so the resulting rotation can fall anywhere in that
                // range plus the offset.
                currentTouchAngle = (Math.atan2((rotationCenterY - event.getRawY()), (rotationCenterX - event.getRawX())) * 180 / Math.PI);
                float newAngle = (float) (rotationOffset + currentTouchAngle);
                setRotation(newAngle);

                if (this.listener != null) {
                    this.listener.onRotationChanged((int) newAngle);
                }
                invalidate();
                requestLayout();

            }
            break;
            case MotionEvent.ACTION_DOWN: {
                Rect viewRect = new Rect();
                getGlobalVisibleRect(viewRect);
                rotationCenterX = viewRect.exactCenterX();
                rotationCenterY = viewRect.exactCenterY();
                startRotation = getRotation();
                startTouchAngle = (Math.atan2((rotationCenterY - event.getRawY()), (rotationCenterX - event.getRawX())) * 180 / Math.PI);
                rotationOffset = (startRotation - startTouchAngle);
            }
            break;
        }
    }

    /**
     * For example, with a start distance of 100, a current distance of 150 and a committed size of
     * 200×100, the live size becomes 300×150 before clamping.
     */
    private void handleScale(MotionEvent event, int action) {
        switch (action) {
            case MotionEvent.ACTION_MOVE: {

                // A finger above and to the left of the view's origin leaves the size unchanged
                // for this move.
                if (event.getX() < 0 && event.getY() < 0) {
                    return;
                }

                scaleCurrentVector.set(event.getRawX() - locationOnScreen[0], event.getRawY() - locationOnScreen[1]);
                scaleCurrentDistance = scaleCurrentVector.length();
                scaleRatio = scaleCurrentDistance / scaleStartDistance;

                ViewGroup.LayoutParams vwp = getLayoutParams();
                vwp.width = (int) (logoViewWidth * scaleRatio);
                vwp.height = (int) (logoViewHeight * scaleRatio);

                // Clamp to the board area and to the minimum size, keeping the aspect ratio
                if (vwp.width > boardAreaWidth) {
                    // For example, on a board 1080 wide, a 400×200 logo scaled ×3 to 1200×600
                    // becomes 1080×540. The minimum-size checks run after this, so they win when
                    // both apply.
                    vwp.width = boardAreaWidth;
                    vwp.height = vwp.width * logoViewHeight / logoViewWidth;
                }

                if (vwp.height > boardAreaHeight) {
                    vwp.height = boardAreaHeight;
                    vwp.width = vwp.height * logoViewWidth / logoViewHeight;
                }

                if (vwp.width < minSize) {
                    vwp.width = minSize;
                    vwp.height = vwp.width * logoViewHeight / logoViewWidth;
                }

                if (vwp.height < minSize) {
                    vwp.height = minSize;
                    vwp.width = vwp.height * logoViewWidth / logoViewHeight;
                }

                setLayoutParams(vwp);
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                getLocationOnScreen(locationOnScreen);
                scaleStartVector.set(event.getRawX() - locationOnScreen[0], event.getRawY() - locationOnScreen[1]);
                scaleStartDistance = scaleStartVector.length();
            }
            break;
            // Commits the live size, so the next scale gesture starts from it.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                ViewGroup.LayoutParams vwp = getLayoutParams();
                logoViewWidth = vwp.width;
                logoViewHeight = vwp.height;
            }
            break;
            default:
                break;
        }
    }

    /**
     * Needs the layout params set in init to exist.
     */
    private void applyCentralizedSize() {
        calculateCentralizedSize();
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = logoViewWidth;
        lp.height = logoViewHeight;
        setLayoutParams(lp);
    }

    /**
     * For example, a 1080×1920 board gives a target of 540. An 800×400 bitmap then gets a ratio of
     * 0.675 and a view size of 540×270, translated to (270, 825). Without a positive board size,
     * the view size and position are left as they were, which is 0×0 before the first computation.
     */
    private void calculateCentralizedSize() {
        if (logoBitmap != null) {
            logoWidth = logoBitmap.getWidth();
            logoHeight = logoBitmap.getHeight();
        } else {
            throw new RuntimeException("LogoView Bitmap can't be null");
        }

        if (logoWidth <= 0 || logoHeight <= 0) {
            throw new RuntimeException("LogoView Bitmap size is 0");
        }

        if (boardAreaWidth > 0 && boardAreaHeight > 0) {
            float boardSmallestSide = (boardAreaWidth > boardAreaHeight) ? boardAreaHeight : boardAreaWidth;

            float newDesiredSizeInPx = boardSmallestSide * 0.5f;

            float ratio;

            if (logoWidth >= logoHeight) {
                ratio = newDesiredSizeInPx / logoWidth;
            } else {
                ratio = newDesiredSizeInPx / logoHeight;
            }

            logoViewWidth = (int) (logoWidth * ratio);
            logoViewHeight = (int) (logoHeight * ratio);

            if (logoViewWidth < minSize) {
                logoViewWidth = minSize;
                logoViewHeight = (int) (logoViewWidth * logoHeight / logoWidth);
            }

            if (logoViewHeight < minSize) {
                logoViewHeight = minSize;
                logoViewWidth = (int) (logoViewHeight * logoWidth / logoHeight);
            }

            setTranslationX((boardAreaWidth - logoViewWidth) / (float) 2);
            setTranslationY((boardAreaHeight - logoViewHeight) / (float) 2);
        }
    }

    public int getLogoImageAlpha() {
        return logoAlpha;
    }

    /**
     * Committed view width over bitmap width, so a 540-wide view of an 800-wide bitmap gives
     * 0.675.
     */
    public float getScaleFactor() {
        return logoViewWidth / logoWidth;
    }

    /**
     * Overrides the View scale with drawn width over bitmap width. bmpRect is filled only in
     * onDraw, so before the first draw this returns 0.
     */
    @Override
    public float getScaleX() {
        return bmpRect.width() / logoWidth;
    }

    @Override
    public float getScaleY() {
        return bmpRect.height() / logoHeight;
    }

    private void setHandlesAlpha(float alpha) {
        handlesAlpha = alpha;
        invalidate();
    }

    public void centralize() {
        this.viewMode = ViewMode.Centralize;
        applyCentralizedSize();
    }

    /**
     * Keeps only the low eight bits, so 300 becomes 44. The return value tells callers whether a
     * redraw is needed, because this method does not invalidate.
     */
    public boolean updateImageAlpha(int alpha) {
        alpha = alpha & 0xFF;
        boolean alphaChanged = (logoAlpha != alpha);
        if (alphaChanged) {
            logoAlpha = alpha;
            logoPaint.setAlpha(alpha);
        }
        return alphaChanged;
    }

    /**
     * Leaves Centralize mode so that onMeasure does not overwrite the restored position. Also
     * commits the size, so later scale gestures start from it.
     */
    public void setLogoState(float positionX, float positionY,
                             int width, int height, float rotation, int paintAlpha) {
        this.viewMode = ViewMode.None;
        updateImageAlpha(paintAlpha);
        setRotation(rotation);
        setTranslationX(positionX);
        setTranslationY(positionY);
        ViewGroup.LayoutParams vwp = getLayoutParams();
        logoViewWidth = vwp.width = width;
        logoViewHeight = vwp.height = height;
        setLayoutParams(vwp);
    }

    /**
     * The handle rects are recomputed on every draw and used for hit testing, so they follow the
     * current size. Handles are still drawn when hidden, but with alpha 0.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bmpRect.set(logoPadding, logoPadding, getWidth() - logoPadding, getHeight() - logoPadding);
        canvas.drawBitmap(logoBitmap, null, bmpRect, logoPaint);
        handlePaint.setAlpha((int) (getHandlesAlpha() * 255f));
        // Rotate sits top-right, remove top-left and scale bottom-right, each handleSize square.
        rotateHandleRect.set(getWidth() - handleSize, 0, getWidth(), handleSize);
        canvas.drawBitmap(rotateHandleBitmap, null, rotateHandleRect, handlePaint);
        removeHandleRect.set(0, 0, handleSize, handleSize);
        canvas.drawBitmap(removeHandleBitmap, null, removeHandleRect, handlePaint);
        scaleHandleRect.set(getWidth() - handleSize, getHeight() - handleSize, getWidth(), getHeight());
        canvas.drawBitmap(scaleHandleBitmap, null, scaleHandleRect, handlePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final View parent = (View) getParent();

        // The parent's size may change, so recentre while still in Centralize mode
        if (parent != null && viewMode == ViewMode.Centralize) {
            boardAreaWidth = parent.getWidth();
            boardAreaHeight = parent.getHeight();
            applyCentralizedSize();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns true for every event so the view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        gestureDetector.onTouchEvent(event);

        int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Any touch ends automatic centring, so a moved logo is not pulled back by the
                // next measure.
                this.viewMode = ViewMode.None;
                touchX = event.getX();
                touchY = event.getY();
                // Handles are checked only when visible, in the order scale, remove, rotate. A
                // touch outside them, or any touch while handles are hidden, drags.
                if (handlesVisible && scaleHandleRect.contains((int) touchX, (int) touchY)) {
                    actionMode = ActionMode.Scale;
                    handleScale(event, action);

                } else if (handlesVisible && removeHandleRect.contains((int) touchX, (int) touchY)) {
                    actionMode = ActionMode.Remove;
                    handleRemove(event, action);

                } else if (handlesVisible && rotateHandleRect.contains((int) touchX, (int) touchY)) {
                    actionMode = ActionMode.Rotate;
                    handleRotate(event, action);

                } else {
                    actionMode = ActionMode.Drag;
                    handleDrag(event, action);
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            // A drag needs no end step. A cancel during Remove does nothing, because handleRemove
            // acts only on ACTION_UP.
            case MotionEvent.ACTION_CANCEL: {
                switch (actionMode) {
                    case Scale:
                        this.handleScale(event, action);
                        break;
                    case Rotate:
                        this.handleRotate(event, action);
                        break;
                    case Remove:
                        this.handleRemove(event, action);
                        break;
                    default:
                        break;
                }
                actionMode = ActionMode.None;
            }
            break;
            // Remove mode ignores moves. Only the final lift decides.
            case MotionEvent.ACTION_MOVE: {
                switch (actionMode) {
                    case Drag:
                        this.handleDrag(event, action);
                        break;
                    case Scale:
                        this.handleScale(event, action);
                        break;
                    case Rotate:
                        this.handleRotate(event, action);
                        break;
                    default:
                        break;
                }
            }
            break;
        }
        return true;
    }

    /**
     * Chosen on down and kept until up or cancel resets it to None.
     */
    enum ActionMode {
        None,
        Drag,
        Scale,
        Remove,
        Rotate
    }

    /**
     * Centralize makes onMeasure refit and re-centre the view to the parent.
     */
    enum ViewMode {
        None,
        Centralize
    }

    /**
     * The dashed background outlines the logo while its handles are shown.
     */
    public void toggleHandlesVisibility() {
        handlesVisible = !handlesVisible;
        setBackgroundResource(handlesVisible ? R.drawable.dashed_background : 0);
        setHandlesAlpha(handlesVisible ? 1f : 0f);
        if (listener != null) {
            listener.onHandlesVisibilityChanged(handlesVisible);
        }
    }

    public void setAndApplyImageAlpha(int imageAlpha) {
        if (this.updateImageAlpha(imageAlpha & 0xFF)) {
            this.invalidate();
        }
    }

    /**
     * Notifies the listener even when the visibility does not change.
     */
    public void setHandlesVisibility(boolean visible) {
        this.handlesVisible = visible;

        if (listener != null) {
            listener.onHandlesVisibilityChanged(visible);
        }
        setBackgroundResource(handlesVisible ? R.drawable.dashed_background : 0);
        setHandlesAlpha(handlesVisible ? 1f : 0f);
    }

    /**
     * Overload that takes dp and converts it to pixels. The inset shrinks only the bitmap rect,
     * not the handles.
     */
    public void setPadding(int padding) {
        this.logoPadding = Utils.dpToPxRounded(this.getContext(), padding);
        invalidate();
    }
}
