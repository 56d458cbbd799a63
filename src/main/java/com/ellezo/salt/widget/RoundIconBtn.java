/*
 * Builds a button from a square background view under an icon, styled from RoundImageBtn
 * attributes at construction. The icon, its SRC_ATOP tint and an equal margin on all four sides
 * are applied only when an icon drawable is given. A background color draws an oval
 * GradientDrawable and shows the background view, which is hidden otherwise. A background drawable
 * is read afterwards and replaces that oval.
 */
package com.ellezo.salt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.databinding.RoundImageBtnBinding;

public class RoundIconBtn extends RelativeLayout
{
    private SquareImageView backgroundView;
    private ImageView iconView;

    /**
     * Inflated during field initialisation, before the constructor body runs, so initViews can
     * read the bound views.
     */
    private final RoundImageBtnBinding binding = RoundImageBtnBinding.inflate(LayoutInflater.from(getContext()), this, true);

    public RoundIconBtn(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
        int margin = 0;

        // Attributes are applied in the order icon, background color, background drawable; the
        // drawable step runs last, so it wins over the color.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundImageBtn, 0, 0);
        try
        {
            // index 2: icon drawable
            if(a.hasValue(2))
            {
                Drawable iconDrawable = a.getDrawable(2);

                if(iconDrawable != null)
                {
                    iconView.setImageDrawable(iconDrawable);

                    // index 3: icon tint
                    if (a.hasValue(3))
                    {
                        int tintColor = a.getColor(3, ColorCompat.getColor(context, R.color.black));
                        iconView.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                    }

                    // index 4: icon padding
                    if (a.hasValue(4))
                    {
                        // The same pixel size is used on all four sides, set in place on the
                        // icon's existing layout params.
                        margin = a.getDimensionPixelSize(4, 0);
                        ((LayoutParams)iconView.getLayoutParams()).setMargins(margin, margin, margin, margin);
                    }
                }
            }

            // index 1: background color
            if(a.hasValue(1))
            {
                int colorBg = a.getColor(1, ColorCompat.getColor(context, R.color.black));
                backgroundView.setVisibility(VISIBLE);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.OVAL);
                gradientDrawable.setColor(colorBg);

                backgroundView.setBackground(gradientDrawable);
            }
            else
            {
                // With no background color the view is GONE, and a background drawable set below
                // does not make it visible again.
                backgroundView.setVisibility(GONE);
            }

            // index 0: background drawable
            if(a.hasValue(0))
            {
                Drawable backgroundDrawable = a.getDrawable(0);
                backgroundView.setBackground(backgroundDrawable);
            }

        }
        finally
        {
            a.recycle();
        }
    }

    private void initViews()
    {
        backgroundView = binding.background;
        iconView = binding.image;
    }

    /**
     * Replaces only the icon image; any tint from the attributes stays as the color filter.
     */
    public void setIconResource(int resId)
    {
        iconView.setImageResource(resId);
    }
}
