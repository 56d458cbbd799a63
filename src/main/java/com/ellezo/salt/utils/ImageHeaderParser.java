package com.ellezo.salt.utils;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EXIF orientation from the header of an image stream. The stream is left open.
 */
public class ImageHeaderParser {
    private final InputStream stream;

    public ImageHeaderParser(InputStream stream) {
        this.stream = stream;
    }

    /**
     * The EXIF orientation tag (1 to 8), or 0 when the image has none.
     */
    public int getOrientation() throws IOException {
        return new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
    }
}
