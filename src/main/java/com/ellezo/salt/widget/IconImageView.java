/*
 * Shows either a bitmap that Glide loads from a URI or, when no URI is set, a 100x100 bitmap
 * filled with fillColor, over a ShapeDrawable background whose corner radius follows the chosen
 * shape. setShape and setViewSize compute a target radius from shape, viewSize and cornerRadius.
 * updateRadius then either jumps to that radius or animates currentRadius over 400 ms, and each
 * step rebuilds the background through updateBackground. init turns on outline clipping and runs
 * loadImage once, so the placeholder is shown before any setUri call.
 */
package com.ellezo.salt.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ellezo.salt.compat.ColorCompat;

import timber.log.Timber;

public class IconImageView extends AppCompatImageView
{
    private DynamicBtnShape shape = DynamicBtnShape.Circular;
    private int cornerRadius = 0;
    /**
     * Radius currently drawn; while an animation runs it lags behind the target radius.
     */
    private int currentRadius = 0;
    /**
     * Used only to work out the Circular radius; for example, the default 300 gives a radius of
     * 150.
     */
    private int viewSize = 300;
    private Uri imageUri;
    private Bitmap bitmap;
    private int fillColor;
    private ValueAnimator radiusAnimator;
    /**
     * Pending Glide target, kept so loadImage can clear it before it starts another load.
     */
    private CustomTarget<Bitmap> target;


    public IconImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Any running animator is cancelled first, so two animators never write currentRadius at the
     * same time; for example, switching from Circular at viewSize 300 to Rectangle animates the
     * radius from 150 down to 0.
     */
    private void animateRadius(int currentRadius, int radius)
    {
        if (radiusAnimator != null)
            radiusAnimator.cancel();
        ValueAnimator animator = ValueAnimator.ofInt(currentRadius, radius);
        radiusAnimator = animator;
        animator.setDuration(400);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                IconImageView.this.currentRadius = (Integer) animation.getAnimatedValue();
                updateBackground();
            }
        });

        animator.start();
    }

    /**
     * Circular uses half of viewSize, Rectangle uses 0, and Rounded uses the
     * corner_radius_standard dimension read in init.
     */
    private int getRadiusForShape()
    {
        int radius = 0;
        switch (shape)
        {
            case Circular:
                radius = viewSize / 2;
                break;
            case Rectangle:
                radius = 0;
                break;
            case Rounded:
                radius = cornerRadius;
                break;
        }

        return radius;
    }


    /**
     * RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
     * filling all eight gives four equal rounded corners; null inner arrays make the shape solid.
     */
    private Drawable createBackground(int color, int cornerRadius)
    {
        float[] radiusValues = new float[8];
        for (int i = 0; i < radiusValues.length; i++)
        {
            radiusValues[i] = cornerRadius;
        }
        RoundRectShape roundRectShape = new RoundRectShape(radiusValues, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    private void init()
    {
        setClipToOutline(true);

        // With a transparent fill, both the placeholder bitmap and the background drawable draw
        // fully transparent pixels.
        fillColor = ColorCompat.getColor(getContext(), com.ellezo.salt.R.color.transparent);

        cornerRadius = (int) getResources().getDimension(com.ellezo.salt.R.dimen.corner_radius_standard);
        loadImage();
    }

    private void setPlaceholderBitmap()
    {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(fillColor);
        setBitmap(bitmap);
    }

    private void loadImage()
    {
        // getWidth() is 0 before layout, so a 540 px square is requested in that case.
        final int loadSize = getWidth() > 0 ? getWidth() : 540;

        // Clearing the earlier target keeps a load for the previous URI from delivering its bitmap
        // after the URI has changed.
        if (target != null)
        {
            Glide.with(IconImageView.this).clear(target);
            target = null;
        }

        if(imageUri == null)
        {
            setPlaceholderBitmap();
        }
        else
        {
            // SVG sources are requested in their PNG form
            if (imageUri.toString().endsWith(".svg"))
                imageUri = Uri.parse(imageUri.toString().replace(".svg", ".png"));

            // imageUri has already been rewritten above, so the log shows the .png form.
            Timber.d("loadUri uri is: %s", (imageUri == null) ? "NULL" : imageUri.toString());

            // The target is assigned inside the call, so the field holds it for the next
            // loadImage; the bitmap is requested as a loadSize square.
            Glide.with(IconImageView.this).asBitmap()
                    .load(imageUri)
                    .into(target = new CustomTarget<Bitmap>(loadSize, loadSize)
                    {
                        @Override
                        public void onLoadCleared(Drawable placeholder)
                        {
                            // Glide is releasing the bitmap here, so the view switches to the
                            // placeholder instead of keeping a reference to the released resource.
                            Timber.d("onLoadCleared");
                            setPlaceholderBitmap();
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                        {
                            setBitmap(resource);
                        }
                    });
        }
    }

    private void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    /**
     * With no URI, the current drawable is the placeholder, and an SRC_ATOP filter repaints it in
     * fillColor; a loaded image is left untinted.
     */
    public void updateBackground()
    {
        ViewCompat.setBackground(IconImageView.this, createBackground(fillColor, currentRadius));

        if (imageUri == null)
        {
            Drawable drawable = IconImageView.this.getDrawable();

            if(drawable != null)
            {
                drawable.setColorFilter(fillColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Does nothing when the target radius already equals currentRadius, so repeated calls with the
     * same shape start no animation.
     */
    public void updateRadius(boolean animate)
    {
        int radius = getRadiusForShape();
        if (radius != this.currentRadius)
        {
            if (animate)
                animateRadius(this.currentRadius, radius);
            else
            {
                this.currentRadius = radius;
                updateBackground();
            }
        }
    }

    /**
     * Returns this so calls can be chained, for example setShape(DynamicBtnShape.Rounded,
     * true).setUri(uri).
     */
    public IconImageView setShape(DynamicBtnShape shape, boolean animate)
    {
        this.shape = shape;
        updateRadius(animate);
        return this;
    }

    /**
     * Starts a new load straight away; null switches the view to the placeholder.
     */
    public IconImageView setUri(Uri imageUri)
    {
        this.imageUri = imageUri;
        loadImage();
        return this;
    }


    /**
     * Measures as a square whose side is the smaller spec size; for example, 200 by 120 becomes
     * 120 by 120, replacing the size that super measured.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);

        setMeasuredDimension(size, size);
    }

    /**
     * Jumps straight to the new radius without animating; for example, Circular with 300 gives
     * 150.
     */
    public void setViewSize(int viewSize)
    {
        this.viewSize = viewSize;
        this.currentRadius = getRadiusForShape();
        updateBackground();
    }
}
