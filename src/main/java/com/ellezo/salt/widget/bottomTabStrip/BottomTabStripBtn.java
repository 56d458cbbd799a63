/*
 * A tab button made of a label, an icon and an indicator image, configured from XML attributes and
 * switched between a selected and an unselected look. The constructor inflates its layout and
 * binds the three child views. It then reads text, two colors, two drawables and an icon size from
 * the styled attributes, recycling the TypedArray even if a read throws. Callers change the button
 * afterwards through setBtnSelected, setBtnIndicator and setBtnText.
 */
package com.ellezo.salt.widget.bottomTabStrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.ColorCompat;

public class BottomTabStripBtn extends RelativeLayout {

    @BindView(R.id.edit_bottom_tab_text)
    TextView textView;

    @BindView(R.id.edit_bottom_tab_image)
    ImageView imageView;

    @BindView(R.id.edit_bottom_tab_indicator_view)
    ImageView indicatorImageView;

    private int activeColor;
    private int inactiveColor;

    private Typeface typeface;

    private Drawable normalDrawable;
    private Drawable selectedDrawable;

    public BottomTabStripBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.bottom_tab_strip_btn, this);

        ButterKnife.bind(this);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.BottomTabStripBtn,
                0, 0);

        String text;
        int width;
        int height;

        // Attributes are read by their index in the styleable array
        try {
            text = typedArray.getString(4);
            // Both colors fall back to white when their attribute is missing.
            activeColor = typedArray.getColor(5, ColorCompat.getColor(getContext(), R.color.white));
            inactiveColor = typedArray.getColor(6, ColorCompat.getColor(getContext(), R.color.white));

            normalDrawable = typedArray.getDrawable(1);
            selectedDrawable = typedArray.getDrawable(2);

            // The defaults come from the icon's layout params, so a missing attribute keeps the
            // layout's own size.
            width = typedArray.getDimensionPixelSize(3, imageView.getLayoutParams().width);
            height = typedArray.getDimensionPixelSize(0, imageView.getLayoutParams().height);
        } finally {
            typedArray.recycle();
        }

        // Without text the label keeps the layout's text and color, so inactiveColor is not
        // applied to it.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setTextColor(inactiveColor);
        }

        // Captured once so setBtnSelected can switch between bold and normal weight on the same
        // base typeface.
        typeface = textView.getTypeface();

        // Layout param constants such as wrap_content are negative (-2), so a size taken from them
        // fails this check and the icon keeps its layout size.
        if (width > 0 && height > 0) {
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = height;
        }

        // With no normal drawable, the image from the layout stays.
        if (normalDrawable != null) {
            imageView.setImageDrawable(normalDrawable);
        }
    }

    /**
     * Selection changes text color and weight, and swaps the image when both drawables are set.
     */
    public void setBtnSelected(boolean selected) {
        textView.setTextColor(selected ? activeColor : inactiveColor);
        textView.setTypeface(typeface, selected ? Typeface.BOLD : Typeface.NORMAL);
        // Requiring both keeps a missing selected drawable from clearing the icon.
        if (normalDrawable != null && selectedDrawable != null) {
            imageView.setImageDrawable(selected ? selectedDrawable : normalDrawable);
        }
    }

    public void setBtnIndicator(boolean visible) {
        indicatorImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBtnText(int resId) {
        textView.setText(resId);
    }
}
