/*
 * One indicator segment: it inflates its own layout, and setTint changes the background tint of
 * the inner line view to a color resource.
 */
package com.ellezo.salt.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.ellezo.salt.databinding.LineIndicatorLineBinding;

public class LineIndicatorLine extends RelativeLayout
{
    private LineIndicatorLineBinding binding = LineIndicatorLineBinding.inflate(LayoutInflater.from(getContext()), this, true);
    private View tintView;

    public LineIndicatorLine(Context context)
    {
        super(context);
        initViews();
    }

    private void initViews()
    {
        tintView = binding.line;
    }

    /**
     * colorId is a color resource id, not a color value; AppCompatResources resolves it to a
     * ColorStateList.
     */
    public void setTint(int colorId)
    {
        tintView.setBackgroundTintList(AppCompatResources.getColorStateList(getContext(), colorId));
    }
}
