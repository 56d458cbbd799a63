// Stand-in for com.daasuu.mp4compose.filter.GlFilterGroup (Mp4Composer is not served): filters applied
// one after another. The stand-in renders nothing, so the filters are not kept.
package com.daasuu.mp4compose.filter;

public class GlFilterGroup extends GlFilter {
    public GlFilterGroup(GlFilter... filters) {
    }
}
