/*
 * A movable, resizable and rotatable text box that shrinks its font until the text fits its
 * current size. Changes to the text, size, line limits or spacing call refitText. refitText
 * measures the space inside the compound padding and binary-searches a pixel size between
 * minTextSize and textSize. Each candidate size is checked by sizeTester, which lays the text out
 * with the shared textPaint. onDraw paints four corner handles and records their rectangles;
 * onTouchEvent hit-tests those rectangles on ACTION_DOWN to pick an ActionMode, which later MOVE
 * and UP events act on. Until the first touch, onMeasure keeps the view centred in its parent, and
 * callers hear of taps, edits, removal, rotation and handle toggling through TextViewListener.
 */
package com.ellezo.salt.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MotionEventCompat;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.utils.FontsUtils;
import com.ellezo.salt.utils.Utils;

public class AutoFitEditTextView extends AppCompatTextView {
    private boolean initialized = false;
    /**
     * Centralize until the first ACTION_DOWN sets it to None; while it is Centralize, onMeasure
     * recentres the view in its parent on every measure pass.
     */
    private ViewMode viewMode;
    /**
     * Chosen on ACTION_DOWN from the handle under the finger and reset to None on ACTION_UP;
     * ACTION_MOVE and ACTION_UP act on whichever mode is current.
     */
    private ActionMode actionMode;
    float downX;
    float downY;
    int rawX;
    int rawY;
    /**
     * Touch point in view coordinates at ACTION_DOWN for a drag; each move translates the view by
     * the distance from this point.
     */
    private float dragOffsetX;
    private float dragOffsetY;

    private Bitmap scaleLogo;
    private Bitmap removeLogo;
    private Bitmap rotateLogo;
    private Bitmap editLogo;
    /**
     * These rectangles are set only in onDraw, in view coordinates, and onTouchEvent reads them
     * for hit testing; until the first draw they are empty and catch no touches.
     */
    private Rect scaleRect;
    private Rect removeRect;
    private Rect rotateRect;
    private Rect editRect;
    private Paint handlePaint;
    private int handleSize;
    /**
     * Once onMeasure copies them, these hold the parent's width and height rather than a centre
     * point; updatePosition halves them.
     */
    private int centerX;
    private int centerY;

    /**
     * Lower bound for the fitted size, in pixels; initialize sets it to 4sp converted through the
     * display metrics.
     */
    private Float minTextSize;
    /**
     * Upper bound for the fitted size, in pixels, which refitText passes to binarySearchSize as
     * the end of the search.
     */
    private float textSize;
    /**
     * Kept in step by the line setters because getMaxLines returns this field; -1 means no limit,
     * and 1 makes testSize measure a single unwrapped line.
     */
    private int maxLines;
    private String fontName;

    private final RectF sizeRect = new RectF();
    /**
     * Maps text length to the last fitted size, and a stored 0 reads as a miss. It is cleared
     * whenever the box, the text size or the letter spacing changes, since the fit depends on all
     * three.
     */
    private final SparseIntArray sizeCache = new SparseIntArray();
    private float lineSpacingMult = 1.0f;
    private float lineSpacingAdd = 0.0f;

    private TextViewListener textListener;
    /**
     * Alpha from 0 to 1 applied to the handle bitmaps in onDraw; the handles keep their rectangles
     * at any alpha, but onTouchEvent ignores them unless handlesVisible is true.
     */
    private float handlesAlpha = 0;

    private boolean handlesVisible = false;

    int newWidth;
    int newHeight;
    int scaleStartRawX;
    int scaleStartRawY;
    int startWidth;
    int startHeight;
    private int minSize;
    int scaledDeltaX;
    int scaledDeltaY;
    float deltaX;
    float deltaY;
    float angle;

    private TextPaint textPaint;

    private GestureDetectorCompat gestureDetector;

    /**
     * Screen centre of the view, its rotation at ACTION_DOWN and the difference between that
     * rotation and the finger's angle; together they let a rotate gesture turn the view by the
     * change in finger angle without a jump.
     */
    float centerRawX = 0;
    float centerRawY = 0;
    double rotationOffset = 0;
    double startAngle = 0;
    double startRotation = 0;
    double currentAngle = 0;

    enum ViewMode {
        None, Centralize,
    }

    enum ActionMode {
        None, Drag, Scale, Remove, Rotate, Edit,
    }

    /**
     * When false, findCachedSize searches afresh on every call; initDefaults turns it off.
     */
    private boolean sizeCacheEnabled = true;

    /**
     * @return int width constraint for fit constraint
     */
    private int widthLimit;

    /**
     * Runs initialize through the three-argument constructor first, then sets the listener and
     * centre; onMeasure overwrites centerX and centerY with the parent's size while viewMode is
     * Centralize.
     */
    public AutoFitEditTextView(Context context, int centerX, int centerY, TextViewListener listener) {
        this(context, null, 0);
        this.textListener = listener;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * Centres the view from its layout-param size: with centerX 1080 and width 600, translationX
     * becomes 540 - 300 = 240, and integer division rounds each half down. The layout params must
     * already exist, as setDefaultSize provides.
     */
    private void updatePosition() {
        ViewGroup.LayoutParams params = getLayoutParams();
        int width = params.width;
        int height = params.height;

        setTranslationX((centerX / 2 - width / 2));
        setTranslationY((centerY / 2 - height / 2));

    }

    public AutoFitEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Returns the cached size for the current text length, or searches and stores it. Only the
     * length is used as the key, so two texts of equal length share one entry until the cache is
     * cleared.
     */
    private int findCachedSize(int desiredWidth, int desiredHeight, SizeTester sizeTester, RectF availableSpace) {
        if (!sizeCacheEnabled) {
            return binarySearchSize(desiredWidth, desiredHeight, sizeTester, availableSpace);
        }

        String text = getText().toString();
        int textLength = text == null ? 0 : text.length();
        int cached = sizeCache.get(textLength);

        if (cached != 0) {
            return cached;
        }
        int newSize = binarySearchSize(desiredWidth, desiredHeight, sizeTester, availableSpace);

        sizeCache.put(textLength, newSize);
        return newSize;
    }

    // find the largest font size with which content fits within given view boundaries
    private int binarySearchSize(int start, int end, SizeTester sizeTester, RectF availableSpace) {
        // Searches sizes from start to end - 1. The shown sizeTester returns only -1 or 1, so the
        // exact-fit branch is not reached with it and the loop runs until lo passes hi. With start
        // 10 and end 12: mid 10 fits, so lastBest is 10 and lo is 11; mid 11 fits, so lastBest is
        // 11, lo is 12, and 11 is returned. Had 11 not fit, hi and lastBest would both become 10
        // and 10 would be returned. If start >= end, the loop is skipped and start is returned.
        int lastBest = start;
        int lo = start;
        int hi = end - 1;
        int mid = 0;
        while (lo <= hi) {
            mid = (lo + hi) >>> 1; // binary search using midpoint
            int midValCmp = sizeTester.testSize(mid, availableSpace);
            if (midValCmp < 0) {
                // content still fits
                lastBest = lo;
                lo = mid + 1;
            } else if (midValCmp > 0) {
                // content does not fit
                hi = mid - 1;
                lastBest = hi;
            } else {
                // exact fit
                return mid;
            }
        }

        return lastBest;
    }

    private void initialize() {
        // Set before initDefaults so the first refit has a lower bound. initialized stays false
        // until the defaults are in place, so refitText calls triggered by the setters in
        // initDefaults return at once.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4, getResources().getDisplayMetrics());
        textSize = getTextSize();
        // 0 means unset; -1 marks an unlimited line count for testSize.
        if (maxLines == 0) {
            maxLines = -1;
        }
        initDefaults();
        initialized = true;
    }

    private void requestRefit() {
        refitText();
    }

    /**
     * Measures the text at a candidate pixel size with the shared textPaint, which setTypeface or
     * setLettersSpacing must have created. It reports -1 when the measured box fits inside
     * availableSpace and 1 otherwise.
     */
    private final SizeTester sizeTester = new SizeTester() {
        // Reused across calls; only right and bottom are set, and offsetTo pins the origin at 0,0
        // to match sizeRect.
        final RectF bounds = new RectF();

        @Override
        public int testSize(int suggestedSize, RectF availableSpace) {
            textPaint.setTextSize(suggestedSize);
            String text = getText().toString();

            // true if we have multiline support turned off, or turned on with 1 line specified by user
            boolean singleLine = getMaxLines() == 1;

            if (singleLine) {
                // For one line, the height is the font's line spacing and the width is the full
                // unwrapped text width.
                bounds.bottom = textPaint.getFontSpacing();
                bounds.right = textPaint.measureText(text);
            } else {
                // Wraps at the widthLimit that refitText computed and uses the view's line
                // spacing; the height is the whole layout and the width is the widest line.
                StaticLayout layout = new StaticLayout(text, textPaint, widthLimit, Layout.Alignment.ALIGN_CENTER,
                        lineSpacingMult, lineSpacingAdd, true);
                // return early if we have more lines
                if (getMaxLines() != -1 && layout.getLineCount() > getMaxLines()) {
                    return 1;
                }
                bounds.bottom = layout.getHeight();

                // get maximum width
                int maxWidth = -1;
                for (int i = 0; i < layout.getLineCount(); i++) {
                    if (maxWidth < layout.getLineWidth(i)) {
                        maxWidth = (int) layout.getLineWidth(i);
                    }
                }
                bounds.right = maxWidth;
            }

            bounds.offsetTo(0, 0);
            // sizeRect also starts at 0,0, so this compares only width and height.
            if (availableSpace.contains(bounds)) {
                // may be too small, don't worry we will find the best match
                return -1;
            }
            // else, too big
            return 1;

        }
    };

    /**
     * Sets the starting text, gravity, font, size and handle assets. setTextSize(600) goes to the
     * override below, which stores 600 as the pixel upper bound without unit conversion. Refits
     * triggered here return early because initialized is still false.
     */
    private void initDefaults() {
        viewMode = ViewMode.Centralize;
        setDefaultSize();
        setText(getContext().getString(R.string.text_layer_hint));
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setTextSize(600);
        setFont("Roboto_Regular.ttf");
        setEnabled(true);
        setFocusableInTouchMode(true);
        setFocusable(true);

        // With the cache disabled, every refit recomputes the fitted size.
        setEnableSizeCache(false);
        setMovementMethod(null);

        setTextColor(ColorCompat.getColor(getContext(), R.color.black));

        handleSize = Utils.dpToPxRounded(getContext(), 30);
        handlePaint = new Paint();
        scaleRect = new Rect();
        removeRect = new Rect();
        rotateRect = new Rect();
        editRect = new Rect();
        // Each bitmap is decoded once and drawn scaled into a handleSize square in onDraw.
        scaleLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_scale_logo);
        removeLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_remove_logo);
        rotateLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_rotate_logo);
        editLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_edit_logo);

        // minimum width and height when scaling
        minSize = Utils.dpToPxRounded(getContext(), 30);

        gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener());
    }

    /**
     * A 200 by 150 dp box; onMeasure and updatePosition read these params, and the scale gesture
     * edits them.
     */
    private void setDefaultSize() {
        int width = Utils.dpToPxRounded(getContext(), 200);
        int height = Utils.dpToPxRounded(getContext(), 150);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    @SuppressWarnings("unused")
    private float getHandlesAlpha() {
        return handlesAlpha;
    }

    /**
     * Redraws so onDraw picks up the new alpha.
     */
    @SuppressWarnings("unused")
    private void setHandlesAlpha(float alpha) {
        this.handlesAlpha = alpha;
        invalidate();
    }

    /**
     * Re size the font so the specified text fits in the text box * assuming the text box is the
     * specified width.
     */
    private void refitText() {
        // Skips work until initialize has finished, so setter calls made during construction do
        // nothing here.
        if (!initialized) {
            return;
        }
        int minTextSize = Math.round(this.minTextSize);

        // Available space is the measured size inside the compound padding; before the first
        // measure, widthLimit is 0 or less and the fit is skipped.
        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        widthLimit = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (widthLimit <= 0) {
            return;
        }

        sizeRect.right = widthLimit;
        sizeRect.bottom = heightLimit;

        // Calls the superclass setter directly, because the overrides here would store the result
        // as the new upper bound, clear the cache and refit again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, findCachedSize(minTextSize, (int) textSize, sizeTester, sizeRect));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Fitted sizes depend on the box, so every cached entry is dropped before the refit.
        sizeCache.clear();
        super.onSizeChanged(w, h, oldw, oldh);
        if ((w != oldw) || (h != oldh)) {
            requestRefit();
        }
    }

    /**
     * Each edit refits; with the cache disabled, this runs a full binary search of layouts.
     */
    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
        super.onTextChanged(text, start, before, count);
        requestRefit();
    }

    /**
     * Flips visibility, shows or removes the dashed frame, sets the handle alpha to 1 or 0 and
     * reports the new state.
     */
    public void toggleHandles() {
        handlesVisible = !handlesVisible;
        setBackgroundResource(handlesVisible ? R.drawable.dashed_background : 0);
        setHandlesAlpha(handlesVisible ? 1f : 0);
        if (textListener != null) {
            textListener.onHandlesToggled(handlesVisible);
        }
    }

    public boolean isHandlesVisible() {
        return handlesVisible;
    }

    /**
     * Draws the handles over the text at the four corners: remove top-left, rotate top-right, edit
     * bottom-left and scale bottom-right. Their rectangles are recomputed from the current size on
     * every draw, so touch hit tests match what is shown.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        handlePaint.setAlpha((int) (handlesAlpha * 255));
        int width = handleSize;
        editRect.set(0, getHeight() - handleSize, width, getHeight());
        canvas.drawBitmap(editLogo, null, editRect, handlePaint);

        rotateRect.set(getWidth() - handleSize, 0, getWidth(), handleSize);
        canvas.drawBitmap(rotateLogo, null, rotateRect, handlePaint);

        removeRect.set(0, 0, handleSize, handleSize);
        canvas.drawBitmap(removeLogo, null, removeRect, handlePaint);

        scaleRect.set(getWidth() - handleSize, getHeight() - handleSize, getWidth(), getHeight());
        canvas.drawBitmap(scaleLogo, null, scaleRect, handlePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View parent = (View) getParent();
        // While still centralizing, copies the parent's size and recentres before measuring.
        if (parent != null && viewMode == ViewMode.Centralize) {
            centerX = parent.getWidth();
            centerY = parent.getHeight();
            updatePosition();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Passes every event to the gesture detector first so single taps reach onTap, then handles
     * the gesture itself. Returning true for all events keeps the whole event stream of each
     * gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);

        int action = MotionEventCompat.getActionMasked(event);
        rawX = (int) event.getRawX();
        rawY = (int) event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Any touch ends automatic centring, so the view then stays where the user puts
                // it.
                viewMode = ViewMode.None;
                downX = event.getX();
                downY = event.getY();

                // Handles are tested in this order, and only while visible: scale, remove, rotate,
                // edit. Any other touch starts a drag.
                if (handlesVisible && scaleRect.contains((int) downX, (int) downY)) {
                    actionMode = ActionMode.Scale;
                    scaleStartRawX = rawX;
                    scaleStartRawY = rawY;
                    startWidth = getWidth();
                    startHeight = getHeight();
                } else if (handlesVisible && removeRect.contains((int) downX, (int) downY)) {
                    actionMode = ActionMode.Remove;
                } else if (handlesVisible && rotateRect.contains((int) downX, (int) downY)) {
                    actionMode = ActionMode.Rotate;
                    Rect r = new Rect();
                    // The centre comes from the view's on-screen visible rectangle, which uses the
                    // same raw screen coordinates as getRawX and getRawY.
                    getGlobalVisibleRect(r);
                    centerRawX = r.exactCenterX();
                    centerRawY = r.exactCenterY();
                    startRotation = getRotation();
                    // This is the angle in degrees of the vector between the centre and the
                    // finger. The offset ties the current rotation to this grab angle so the view
                    // does not jump.
                    startAngle = Math.atan2(centerRawY - event.getRawY(), centerRawX - event.getRawX()) * 180 / Math.PI;
                    rotationOffset = startRotation - startAngle;
                } else if (handlesVisible && editRect.contains((int) downX, (int) downY)) {
                    actionMode = ActionMode.Edit;
                } else {
                    actionMode = ActionMode.Drag;
                    dragOffsetX = event.getX();
                    dragOffsetY = event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (actionMode) {
                    case Scale:
                        // Projects the finger's screen displacement onto the view's rotated axes
                        // as distance times the cos and sin of (drag angle - rotation). At
                        // rotation 0, a move of 30 right and 40 down gives an angle of about 53
                        // degrees and a distance of 50, so width grows by 30 and height by 40. At
                        // rotation 90 the same move gives +40 width and -30 height.
                        angle = (float) Math.toDegrees(Math
                                .atan2(rawY - scaleStartRawY, rawX - scaleStartRawX));

                        // Shifts atan2's range of -180 to 180 into 0 to 360; cos and sin give the
                        // same values either way.
                        if ((double) angle < 0) {
                            angle += 360;
                        }

                        deltaX = (float) (rawX - scaleStartRawX);
                        deltaY = (float) (rawY - scaleStartRawY);
                        scaledDeltaX = (int) (Math.sqrt((deltaX) * (deltaX) + (deltaY) * (deltaY)) * Math.cos(Math.toRadians((angle - getRotation()))));
                        scaledDeltaY = (int) (Math.sqrt((deltaX) * (deltaX) + (deltaY) * (deltaY)) * Math.sin(Math.toRadians((angle - getRotation()))));
                        newWidth = startWidth + scaledDeltaX;
                        newHeight = startHeight + scaledDeltaY;

                        ViewGroup.LayoutParams params = getLayoutParams();
                        // Each axis is updated only while its new size stays above minSize; a
                        // smaller value leaves that side at its previous size.
                        if (newWidth > minSize) {
                            params.width = newWidth;
                        }
                        if (newHeight > minSize) {
                            params.height = newHeight;
                        }
                        setLayoutParams(params);
                        break;
                    case Drag:
                        // getX and getY are in view coordinates, which move with the view, so the
                        // difference from the grip point is the distance still to travel.
                        float xOffset = event.getX();
                        float yOffset = event.getY();

                        translateBy(xOffset - dragOffsetX, yOffset - dragOffsetY);
                        break;
                    case Rotate:
                        // Uses the same angle formula as ACTION_DOWN, and adding rotationOffset
                        // turns the view by the change in finger angle. For example, a start
                        // rotation of 10 and a start angle of 90 give an offset of -80, so a
                        // finger now at 120 degrees sets the rotation to 40.
                        currentAngle = Math.atan2(centerRawY - event.getRawY(), centerRawX - event.getRawX()) * 180 / Math.PI;
                        float newRotation = (float) (currentAngle + rotationOffset);

                        setRotation(newRotation);
                        if (textListener != null) {
                            textListener.onRotate((int) newRotation);
                        }
                        invalidate();
                        requestLayout();
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Remove and edit fire only if the finger is lifted inside the same handle it went
                // down on, so sliding off cancels them; edit also requires the handles to still be
                // visible.
                switch (actionMode) {
                    case Remove:
                        if (removeRect.contains((int) event.getX(), (int) event.getY()) && textListener != null) {
                            textListener.onRemove(this);
                        }

                        break;
                    case Edit:
                        if (handlesVisible && editRect.contains((int) event.getX(), (int) event.getY()) && textListener != null) {
                            textListener.onEdit(this);
                        }
                        break;
                }
                // Resets the mode, so moves do nothing until the next ACTION_DOWN.
                actionMode = ActionMode.None;
                break;
        }
        return true;
    }

    /**
     * Maps the local drag vector through the view's matrix. mapVectors applies rotation and scale
     * but not translation, which gives the offset in parent coordinates to add to the current
     * translation.
     */
    private void translateBy(float translateBy, float translateHBy) {
        Matrix rotation = getMatrix();
        float[] pts = new float[]{translateBy, translateHBy};
        rotation.mapVectors(pts);

        setTranslationX(getTranslationX() + pts[0]);
        setTranslationY(getTranslationY() + pts[1]);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());

            // The font name is restored and its typeface applied again.
            setFont(savedState.font);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Besides the superclass state, only the font name is saved.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.font = fontName;
        return savedState;
    }

    /**
     * Changing the mode drops the stored entries and refits at once.
     */
    public void setEnableSizeCache(boolean enabled) {
        this.sizeCacheEnabled = enabled;
        sizeCache.clear();
        refitText();
    }

    /**
     * Each line-count setter keeps maxLines in step with the superclass, because getMaxLines
     * returns this field and testSize reads it.
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        requestRefit();
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        this.maxLines = 1;
        requestRefit();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            this.maxLines = 1;
        } else {
            this.maxLines = -1;
        }
        requestRefit();
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        this.maxLines = lines;
        requestRefit();
    }

    /**
     * Stores the raw value as the pixel upper bound with no unit conversion, unlike
     * setTextSize(int, float); refitText then chooses the displayed size.
     */
    @Override
    public void setTextSize(float size) {
        this.textSize = size;
        sizeCache.clear();

        requestRefit();
    }

    /**
     * The value is in pixels, the same unit initialize uses.
     */
    public void setMinTextSize(Float minTextSize) {
        this.minTextSize = minTextSize;
        requestRefit();
    }

    /**
     * Callbacks from the view: onEdit and onRemove on ACTION_UP inside their handle, onRotate with
     * each new rotation truncated to int, onTap on a confirmed single tap, and onHandlesToggled
     * when the handle visibility is set.
     */
    public interface TextViewListener {
        void onEdit(AutoFitEditTextView autoFitText);

        void onRemove(AutoFitEditTextView autoFitText);

        void onRotate(int angle);

        void onTap(AutoFitEditTextView autoFitText);

        void onHandlesToggled(boolean enabled);
    }

    /**
     * Converts the size in the given unit to pixels through the display metrics, falling back to
     * system resources when there is no context, and uses the result as the fit's upper bound. For
     * example, 20sp on a density-3 screen at the default font scale becomes 60 px.
     */
    @Override
    public void setTextSize(int unit, float size) {
        Context context = getContext();
        Resources r;
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }

        this.textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        sizeCache.clear();
        requestRefit();
    }

    public String getFont() {
        return fontName;
    }

    /**
     * Keeps the name so onSaveInstanceState can store it.
     */
    public void setFont(String fontName) {
        this.fontName = fontName;
        FontsUtils.applyTypefaceToView(this, fontName);
    }

    /**
     * Unlike toggleHandles, sets an explicit state and notifies the listener before the background
     * and alpha change.
     */
    public void setHandlesVisibility(boolean visibility) {
        handlesVisible = visibility;
        if (textListener != null) {
            textListener.onHandlesToggled(visibility);
        }

        setBackgroundResource(handlesVisible ? R.drawable.dashed_background : 0);
        setHandlesAlpha(handlesVisible ? 1f : 0);
    }

    /**
     * @return lower text size limit, in pixels.
     */
    public Float get_minTextSize() {
        return minTextSize;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        this.lineSpacingMult = mult;
        this.lineSpacingAdd = add;
        requestRefit();
    }

    /**
     * Values outside -40 to 100 are ignored; a value in range also resets the spacing multiplier
     * to 1.
     */
    public void setLineSpacingExtra(float extra) {
        if (extra >= -40 && extra <= 100) {
            this.setLineSpacing(extra, 1);
        }
    }

    @Override
    public float getLineSpacingExtra() {
        return this.lineSpacingAdd;
    }

    public int getWidthLimit() {
        return widthLimit;
    }

    /**
     * Keeps the current red, green and blue and replaces only alpha, which runs from 0 to 255.
     */
    public void setTextAlpha(int textAlpha) {
        int color = getCurrentTextColor();
        setTextColor(Color.argb(textAlpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    public int getTextAlpha() {
        return Color.alpha(getCurrentTextColor());
    }

    /**
     * textPaint is created only here or in setTypeface, as a copy of the view's paint; testSize
     * measures with it.
     */
    public void setLettersSpacing(float letterSpacing) {
        if (textPaint == null) {
            textPaint = new TextPaint(getPaint());
        }
        // Applied to the measuring paint and to the view's own paint.
        textPaint.setLetterSpacing(letterSpacing);
        super.setLetterSpacing(letterSpacing);
        sizeCache.clear();
        requestRefit();
    }

    /**
     * Keeps the measuring paint's typeface in step with the view, so fits are computed with the
     * font being shown.
     */
    @Override
    public void setTypeface(Typeface tf) {
        if (textPaint == null) {
            textPaint = new TextPaint(getPaint());
        }

        textPaint.setTypeface(tf);

        super.setTypeface(tf);
    }

    /**
     * Carries the font name across state save and restore; the Parcel constructor must read fields
     * in the same order that writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        String font;

        SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        private SavedState(Parcel in) {
            super(in);
            font = in.readString();
        }

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            super.writeToParcel(destination, flags);
            destination.writeString(font);
        }

        public static final Parcelable.Creator<AutoFitEditTextView.SavedState> CREATOR = new Parcelable.Creator<AutoFitEditTextView.SavedState>() {
            @Override
            public AutoFitEditTextView.SavedState createFromParcel(Parcel in) {
                return new AutoFitEditTextView.SavedState(in);
            }

            @Override
            public AutoFitEditTextView.SavedState[] newArray(int size) {
                return new AutoFitEditTextView.SavedState[size];
            }
        };

    }

    private interface SizeTester {
        /**
         * @param suggestedSize    Size of text to be tested
         * @param availableSpace   available space in which text must fit
         * @return an integer < 0 if after applying {@code suggestedSize} to text, it takes less space
         * than {@code availableSpace}, > 0 otherwise
         */
        int testSize(int suggestedSize, RectF availableSpace);
    }

    /**
     * Handles only confirmed single taps, so a double tap does not call onTap.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (textListener != null) {
                textListener.onTap(AutoFitEditTextView.this);
            }
            return true;
        }
    }
}
