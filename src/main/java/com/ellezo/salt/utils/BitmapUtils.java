/*
 * Decodes images from content URIs and file paths into Bitmaps, optionally downsampled toward
 * requested bounds, rotated or mirrored to match their EXIF orientation, and writes bitmaps out as
 * PNG files. Sampled decoding takes two passes: a bounds-only decode fills BitmapFactory.Options
 * with the source size, one of the two sample-size calculators sets inSampleSize, and a second
 * decode reads the pixels. Orientation is read separately, through ExifInterface or
 * ImageHeaderParser, and turned into a Matrix by applyOrientation. Bitmap.createBitmap applies
 * that matrix only when a transform was reported. Caught failures are logged and become null, 0 or
 * false.
 */
package com.ellezo.salt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.ellezo.salt.logging.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Declared abstract only as a holder of static helpers; it keeps no state.
 */
public abstract class BitmapUtils {

    // Halves the size (rounding up) until it fits inside the requested bounds.
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Bounds must be positive, because a dimension never halves below 1; the decode helpers
        // only call this when both bounds are above zero.
        int height = options.outHeight;
        int width = options.outWidth;
        int reqSize = 1;

        // Example: a 4000x3000 source with 1000x1000 bounds goes 2000x1500 (size 2), then 1000x750
        // (size 4), and stops, so 4 is returned; rounding up, as in 1001 becoming 501, keeps odd
        // sizes from being underestimated.
        while (height > reqHeight || width > reqWidth) {
            reqSize *= 2;
            height = (height + 1) / 2;
            width = (width + 1) / 2;
        }

        return reqSize;
    }


    // Largest power of two that keeps both dimensions above the requested bounds.
    public static int calculateSampleSizeFloor(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int height = options.outHeight;
        int width = options.outWidth;
        int reqSize = 1;

        // A source already inside both bounds keeps sample size 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // Both halves must stay above their bounds to double again. Example: 4000x3000 with
            // 1000x1000 bounds gives halves 2000x1500; size 2 passes, then 1000 is not above 1000,
            // so 2 is returned and the decode is 2000x1500.
            while (halfHeight / reqSize > reqHeight && halfWidth / reqSize > reqWidth) {
                reqSize *= 2;
            }
        }

        return reqSize;
    }

    /**
     * Null is ignored and a failing close is swallowed, so callers can use it where a close error
     * must not replace their result.
     */
    public static void closeQuietly(final Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (final IOException ignored) {
            }
        }
    }

    /**
     * Reads the URI through the content resolver twice, once for size and once for pixels; any
     * exception in either pass is logged and returns null.
     */
    public static Bitmap decodeSampledBitmapFromUri(Context context, Uri uri, int reqWidth, int reqHeight, boolean roundUp) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            InputStream stream = context.getContentResolver().openInputStream(uri);

            // With either bound zero or negative no sampling is done and the image decodes at full
            // size.
            if (reqWidth > 0 && reqHeight > 0) {
                options.inJustDecodeBounds = true;
                // In bounds-only mode the decode fills outWidth and outHeight and returns no
                // bitmap.
                BitmapFactory.decodeStream(stream, null, options);

                if (roundUp)
                    options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
                else
                    options.inSampleSize = calculateSampleSizeFloor(options, reqWidth, reqHeight);

            }

            // The bounds pass has consumed the stream, so it is closed and the URI reopened for
            // the pixel pass.
            if (stream != null)
                stream.close();
            // Left true, the second decode would again return no pixels.
            options.inJustDecodeBounds = false;

            stream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(stream, null, options);

            if (stream != null)
                stream.close();
        } catch (Exception e) {
            Log.error("BitmapUtils", "decodeSampledBitmapFromFile", e);
            return null;
        }

        return bitmap;
    }

    /**
     * Same two-pass sampling as the URI variant, but decodeFile opens the path afresh each time,
     * so nothing has to be reopened.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight, boolean roundUp) {
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            if (reqWidth > 0 && reqHeight > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);

                if (roundUp)
                    options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
                else
                    options.inSampleSize = calculateSampleSizeFloor(options, reqWidth, reqHeight);

            }

            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            Log.error("BitmapUtils", "decodeSampledBitmapFromFile", e);
            return null;
        }

        return bitmap;
    }

    /**
     * Returns the raw orientation code from the image header, or 0 when the stream cannot be
     * opened or reading fails; applyOrientation treats 0 as no transform.
     */
    public static int getExifOrientation(Context context, Uri uri) {
        try {
            InputStream stream = context.getContentResolver().openInputStream(uri);
            if (stream == null) {
                return 0;
            }
            int exifOrientation = new ImageHeaderParser(stream).getOrientation();
            closeQuietly(stream);
            return exifOrientation;
        } catch (IOException e) {
            Log.error("BitmapUtils", "getExifOrientation: " + uri.toString(), e);
            return 0;
        }
    }

    /**
     * Decodes at full size with no sampling; the EXIF block is read from an open stream while the
     * pixels are decoded from the path itself.
     */
    public static Bitmap decodeBitmapFromFile(File filename) {
        Bitmap bitmap = null;
        Matrix matrix = new Matrix();
        boolean applied = false;

        FileInputStream stream = null;
        try {
            stream = new FileInputStream(filename);
            ExifInterface exif = new ExifInterface(stream);

            // If reading the EXIF data throws, the decode is skipped too and the method returns
            // null.
            applied = applyExifOrientation(exif, matrix);
            bitmap = BitmapFactory.decodeFile(filename.getAbsolutePath());
        } catch (IOException e) {
            Timber.e(e, "failed to decode bitmap from file");
        } finally {
            closeQuietly(stream);
        }

        // createBitmap with filter true builds a new, transformed bitmap; for orientation 6 a
        // 4000x3000 decode becomes 3000x4000.
        return applied && bitmap != null ?
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true)
                : bitmap;
    }

    /**
     * Uses uri.getPath() as a filesystem path for both the EXIF read and the sampled decode.
     */
    public static Bitmap decodeBitmapFromUriPath(Uri uri, int reqWidth, int reqHeight, boolean roundUp) {
        Bitmap bitmap = null;
        Matrix matrix = new Matrix();
        boolean applied = false;

        try {
            ExifInterface exif = new ExifInterface(uri.getPath());

            applied = applyExifOrientation(exif, matrix);
            bitmap = decodeSampledBitmapFromFile(uri.getPath(), reqWidth, reqHeight, roundUp);
        } catch (IOException e) {
            Log.error("BitmapUtils", "", e);
        }

        return applied && bitmap != null ?
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true)
                : bitmap;
    }

    /**
     * Content-resolver counterpart: the URI is opened once for the orientation header and twice
     * more for the sampled decode.
     */
    public static Bitmap getImageFromUri(Context context, Uri uri, int reqWidth, int reqHeight, boolean roundUp) {
        Timber.d("getImageFromUri: %s", uri);
        Matrix matrix = new Matrix();
        boolean applied = applyOrientation(getExifOrientation(context, uri), matrix);
        Bitmap bitmap = decodeSampledBitmapFromUri(context, uri, reqWidth, reqHeight, roundUp);

        return applied && bitmap != null
                ? Bitmap.createBitmap(bitmap, 0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true)
                : bitmap;
    }

    public static boolean applyExifOrientation(ExifInterface exif, Matrix matrix) {
        // A missing orientation tag defaults to 1, which applyOrientation leaves untransformed.
        return applyOrientation(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1), matrix);
    }

    // Maps an EXIF orientation value onto the matrix; returns false when no transform is needed.
    public static boolean applyOrientation(int attributeInt, Matrix matrix) {
        // postRotate and postScale append to what the matrix already holds, so the order in each
        // case matters; for 5 the image is rotated 90 degrees and then mirrored horizontally.
        // Codes outside 2 to 8 leave the matrix untouched.
        switch (attributeInt) {
            case 2:
                matrix.postScale(-1.0f, 1.0f);
                return true;
            case 3:
                matrix.postRotate(180.0f);
                return true;
            case 4:
                matrix.postRotate(180.0f);
                matrix.postScale(-1.0f, 1.0f);
                return true;
            case 5:
                matrix.postRotate(90.0f);
                matrix.postScale(-1.0f, 1.0f);
                return true;
            case 6:
                matrix.postRotate(90.0f);
                return true;
            case 7:
                matrix.postRotate(270.0f);
                matrix.postScale(-1.0f, 1.0f);
                return true;
            case 8:
                matrix.postRotate(270.0f);
                return true;
        }

        return false;
    }

    /**
     * Writes the bitmap as PNG over any existing file; returns true once compress and flush have
     * run, false when opening or writing throws.
     */
    public static boolean saveBitmapToFile(Bitmap bmp, File filename) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filename);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return true;
        } catch (FileNotFoundException e) {
            Log.info("BitmapUtils", "File not found: " + e.getMessage());
        } catch (Exception e) {
            Log.info("BitmapUtils", "Error accessing file: " + e.getMessage());
        } finally {
            // The stream is closed on every path; a close failure after a successful write is only
            // logged and true is still returned.
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                Log.error("BitmapUtils", "", e);
            }
        }
        return false;
    }
}
