package com.ellezo.salt.collage;

import android.graphics.PointF;

/**
 * Container class for 2D vector.
 */
public class Vector2D extends PointF {
}
