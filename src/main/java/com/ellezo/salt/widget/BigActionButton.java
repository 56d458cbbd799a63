/*
 * A compound button that inflates its layout through view binding. A click on its icon, its title
 * or its background frame reaches one listener through onAction. Setters supply the title and
 * icon; setIcon and applyWatermarkStyle apply the watermark colour.
 */
package com.ellezo.salt.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.databinding.BigActionButtonBinding;

public class BigActionButton extends RelativeLayout {
    private final BigActionButtonBinding binding;
    /**
     * The click-interceptor view that setContentHidden shows or hides; it is a different view from
     * binding.container, which takes the background clicks.
     */
    private View container;
    private ImageView iconView;
    private SaltTextView titleView;
    private BigActionButtonListener listener;

    public BigActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = BigActionButtonBinding.inflate(LayoutInflater.from(getContext()), this, true);
        bindViews();
    }

    private void bindViews() {
        container = binding.clickInterceptor;

        iconView = binding.image;
        this.iconView.setOnClickListener(this::onIconClick);
        titleView = binding.textView;
        this.titleView.setOnClickListener(this::onTitleClick);
        binding.container.setOnClickListener(this::onBackgroundClick);
    }

    private void onIconClick(View v) {
        notifyListener();
    }

    private void onTitleClick(View v) {
        notifyListener();
    }

    private void onBackgroundClick(View v) {
        notifyListener();
    }

    /**
     * With no listener set, clicks are ignored.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onAction();
        }
    }

    public void setContentHidden(boolean hide) {
        container.setVisibility(hide ? GONE : VISIBLE);
    }

    public void applyWatermarkStyle() {
        binding.container.setBackgroundResource(R.drawable.curved_frame_watermark_on_white);
        titleView.setTextColor(ColorCompat.getColor(getContext(), R.color.main_watermark));
    }

    /**
     * SRC_ATOP keeps the icon's shape (its alpha) and replaces its colours with the watermark
     * colour; the tint is applied again on every call.
     */
    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setColorFilter(ColorCompat.getColor(getContext(), R.color.main_watermark), PorterDuff.Mode.SRC_ATOP);
    }

    public void setListener(BigActionButtonListener listener) {
        this.listener = listener;
    }

    public interface BigActionButtonListener {
        void onAction();
    }

    public void setTitle(int stringId) {
        titleView.setText(getContext().getString(stringId));
    }

    public void setTitle(String str) {
        titleView.setText(str);
    }
}
