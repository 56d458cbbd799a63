// Stand-in for com.daasuu.mp4compose.filter.GlWatermarkFilter (Mp4Composer is not served): a bitmap drawn
// over every frame. The stand-in renders nothing, so the bitmap is not kept.
package com.daasuu.mp4compose.filter;

import android.graphics.Bitmap;

public class GlWatermarkFilter extends GlFilter {
    public GlWatermarkFilter(Bitmap bitmap) {
    }
}
