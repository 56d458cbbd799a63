/*
 * A check box row. It inflates check_box_btn, binds its three views through ButterKnife, reads
 * icon colour, text, text colour and text size from XML attributes, and starts by showing the
 * unchecked drawable. A click on the row layout toggles the checked flag, and setBtnSelected swaps
 * the image between the checked and unchecked drawables. The flag affects only the image and what
 * isChecked returns.
 */
package com.ellezo.salt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.compat.DrawableCompat;

public class CheckBoxBtn extends RelativeLayout {

    @BindView(R.id.check_box_btn_layout)
    LinearLayout layout;
    @BindView(R.id.check_box_btn_text)
    SaltTextView textView;
    @BindView(R.id.check_box_btn_image)
    ImageView imageView;

    private boolean checked;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;

    private int iconColor;
    private String text;
    private int textColor;
    private int textSize;

    public CheckBoxBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.check_box_btn, this);
        // Fills the @BindView fields and wires the row click through CheckBoxBtn_ViewBinding; the
        // fields are null before this line.
        ButterKnife.bind(this);

        checkedDrawable = DrawableCompat.getDrawable2(getContext(), R.drawable.ic_checkbox_checked_cream_gray);
        uncheckedDrawable = DrawableCompat.getDrawable2(getContext(), R.drawable.ic_checkbox_unchecked_cream_gray);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CheckBoxBtn, 0, 0);

        try {
            // Attributes are read by position within R.styleable.CheckBoxBtn. A default passed to
            // a getter is reached only when hasValue is true, so a missing icon color or text
            // leaves 0 or null, and iconColor 0 is transparent; text color and size fall back to
            // their defaults.
            if (ta.hasValue(0)) {
                iconColor = ta.getColor(0, ColorCompat.getColor(getContext(),R.color.white));
            }
            if (ta.hasValue(1)) {
                text = ta.getString(1);
            }
            if (ta.hasValue(2)) {
                textColor = ta.getColor(2, ColorCompat.getColor(getContext(), R.color.cream_black));
            } else {
                textColor = ColorCompat.getColor(getContext(), R.color.cream_black);
            }
            if (ta.hasValue(3)) {
                textSize = ta.getDimensionPixelSize(3, 20);
            } else {
                textSize = 20;
            }
        } finally {
            ta.recycle();
        }

        // The icon is shown and tinted only if the unchecked drawable loaded.
        if (uncheckedDrawable != null) {
            imageView.setImageDrawable(uncheckedDrawable);
            imageView.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        }
        textView.setText(text);
        // The size is applied in pixels, so the fallback of 20 means 20 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggle() {
        setBtnSelected(!checked);
    }

    /**
     * The binding class wires this to clicks on the row layout.
     */
    @OnClick(R.id.check_box_btn_layout)
    public void onAnnualBtnClick(){
        toggle();
    }

    /**
     * Changes only the flag and the image; no listener is told of the change.
     */
    public void setBtnSelected(boolean checked) {
        this.checked = checked;
        imageView.setImageDrawable(checked ? checkedDrawable : uncheckedDrawable);
    }
}
