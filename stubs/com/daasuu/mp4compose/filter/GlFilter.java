// Stand-in for com.daasuu.mp4compose.filter.GlFilter (Mp4Composer is not served): a drawing step of the
// video renderer.
package com.daasuu.mp4compose.filter;

public class GlFilter {
}
