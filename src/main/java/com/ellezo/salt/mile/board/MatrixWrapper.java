/*
 * Copies a Matrix's nine values into a plain array that Gson can serialize.
 */
package com.ellezo.salt.mile.board;

import android.graphics.Matrix;

public class MatrixWrapper {
	private float[] values = new float[9];

	public MatrixWrapper(Matrix m) {
		m.getValues(values);
	}
}
