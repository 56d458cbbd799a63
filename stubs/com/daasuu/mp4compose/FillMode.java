// Stand-in for com.daasuu.mp4compose.FillMode (Mp4Composer is not served): how a video fills the output
// size.
package com.daasuu.mp4compose;

public enum FillMode {
    PRESERVE_ASPECT_CROP
}
