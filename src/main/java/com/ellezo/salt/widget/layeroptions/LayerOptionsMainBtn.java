/*
 * A toggle-style icon button whose selected and unselected drawables come from a Type, optionally
 * overridden by XML attributes, with a highlight background behind the icon while selected. Each
 * click first flips the selection and then forwards to any listener set through
 * setOnClickListener. That listener is stored separately rather than replacing the button's own.
 * setBackgroundHidden and setType re-apply the current selection so the icon and background match
 * the new settings.
 */
package com.ellezo.salt.widget.layeroptions;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.DrawableCompat;

public class LayerOptionsMainBtn extends RelativeLayout implements View.OnClickListener {
    @BindView(R.id.layer_options_main_btn_layout)
    RelativeLayout layout;
    @BindView(R.id.layer_options_main_btn_image_bg)
    FrameLayout imageBg;
    @BindView(R.id.layer_options_main_btn_image)
    ImageView imageView;
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    private boolean selected;
    private boolean backgroundHidden;
    private Type type;
    private View.OnClickListener clickListener;

    public LayerOptionsMainBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layer_options_main_btn, this);
        ButterKnife.bind(this);

        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LayerOptionsMainBtn, 0, 0);

        int imageWidth;
        int imageHeight;

        try {
            // The Type is read as an ordinal from attribute index 4. Without it, getInt returns -1
            // and indexing values() throws ArrayIndexOutOfBoundsException, so the attribute is
            // required.
            int ordinal = arr.getInt(4, -1);
            type = Type.values()[ordinal];
            // The Type drawables load first so that attributes 1 and 2, when present, override
            // them.
            loadDrawables();

            if (arr.hasValue(1)) {
                selectedDrawable = arr.getDrawable(1);
            }
            if (arr.hasValue(2)) {
                unselectedDrawable = arr.getDrawable(2);
            }

            // The defaults are the inflated layout params, so a missing attribute keeps the
            // layout's size.
            imageWidth = arr.getDimensionPixelSize(3, imageView.getLayoutParams().width);
            imageHeight = arr.getDimensionPixelSize(0, imageView.getLayoutParams().height);
        } finally {
            // recycle runs in finally so the TypedArray is released even when the Type lookup
            // throws.
            arr.recycle();
        }

        // Sizes are applied only when both are positive. A wrap_content or match_parent default is
        // negative and leaves the params unchanged.
        if (imageWidth > 0 && imageHeight > 0) {
            imageView.getLayoutParams().width = imageWidth;
            imageView.getLayoutParams().height = imageHeight;
        }

        // The initial icon is the unselected one, matching selected starting as false.
        if (unselectedDrawable != null) {
            imageView.setImageDrawable(unselectedDrawable);
        }

        // Passing this takes the super path in the override below, so the button handles its own
        // clicks.
        setOnClickListener(this);
    }

    private void refreshSelection() {
        setBtnSelected(selected);
    }

    private void loadDrawables() {
        selectedDrawable = DrawableCompat.getDrawable2(getContext(), type.getSelected());
        unselectedDrawable = DrawableCompat.getDrawable2(getContext(), type.getUnselected());
    }

    public boolean isBtnSelected() {
        return selected;
    }

    public void setBackgroundHidden(boolean value) {
        backgroundHidden = value;
        setBtnSelected(isBtnSelected());
    }

    public void toggle() {
        setBtnSelected(!selected);
    }

    public Type getType() {
        return type;
    }

    @Override
    public void onClick(View v) {
        // Toggling before the forward means the listener reads the new state through
        // isBtnSelected.
        toggle();
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void setBtnSelected(boolean selected) {
        this.selected = selected;
        imageView.setImageDrawable(selected ? selectedDrawable : unselectedDrawable);

        if (backgroundHidden) {
            // Resource 0 removes the background entirely.
            imageBg.setBackgroundResource(0);
        } else {
            imageBg.setBackgroundResource(selected ? R.drawable.ic_layer_options_btn_clicked_bg : 0);
        }
    }

    // The button registers itself with the view; other listeners are called from onClick after toggling
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (l == this) {
            super.setOnClickListener(l);
        } else {
            clickListener = l;
        }
    }

    /**
     * Reloading the drawables discards any XML overrides applied in the constructor.
     */
    public void setType(Type type) {
        this.type = type;
        loadDrawables();
        refreshSelection();
    }

    /**
     * Each constant holds a selected and an unselected drawable. Only Visibility has a different
     * unselected icon; the rest use the same one for both.
     */
    public enum Type {
        Visibility(R.drawable.ic_layer_options_eye_active, R.drawable.ic_layer_options_eye_inactive),
        Opacity(R.drawable.ic_layer_options_opacity_active, R.drawable.ic_layer_options_opacity_active),
        Rotation(R.drawable.ic_layer_options_rotate_active, R.drawable.ic_layer_options_rotate_active),
        Font(R.drawable.ic_layer_options_font_active, R.drawable.ic_layer_options_font_active),
        Color(R.drawable.ic_layer_options_color_active, R.drawable.ic_layer_options_color_active),
        LineSpacing(R.drawable.ic_layer_options_line_spacing_active, R.drawable.ic_layer_options_line_spacing_active),
        AlignLeft(R.drawable.ic_layer_options_align_left_active, R.drawable.ic_layer_options_align_left_active),
        AlignCenter(R.drawable.ic_layer_options_align_center_active, R.drawable.ic_layer_options_align_center_active),
        AlignRight(R.drawable.ic_layer_options_align_right_active, R.drawable.ic_layer_options_align_right_active),
        EditText(R.drawable.ic_edit_text_black_24dp, R.drawable.ic_edit_text_black_24dp),
        SaveAsLogo(R.drawable.ic_layer_options_save_as_logo_active, R.drawable.ic_layer_options_save_as_logo_active);

        int selected;
        int unselected;

        Type(int selected, int unselected) {
            this.selected = selected;
            this.unselected = unselected;
        }

        public int getSelected() {
            return selected;
        }

        public int getUnselected() {
            return unselected;
        }
    }
}
