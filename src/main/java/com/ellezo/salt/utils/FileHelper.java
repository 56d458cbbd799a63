/*
 * copyStream copies an input stream to an output stream in 1 KB chunks. getFrameFile turns a frame
 * name into a path inside the app's private "frames" directory. copyStream neither closes nor
 * flushes the streams, and it logs errors instead of throwing, so a partial copy looks complete to
 * the caller.
 */
package com.ellezo.salt.utils;

import android.content.Context;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.logging.Log;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileHelper {

    public static void copyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (;;) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            Log.error("FileHelper", "CopyStream", ex);
        }
    }

    public static File getFrameFile(String frameName)
    {
        // getDir creates the directory if it is missing. The returned File for the frame may not
        // exist yet.
        File dataDirectory = AppLoader.appContext.getDir("frames", Context.MODE_PRIVATE);

        if (!dataDirectory.exists())
            return null;

        return new File(dataDirectory, frameName);
    }
}
