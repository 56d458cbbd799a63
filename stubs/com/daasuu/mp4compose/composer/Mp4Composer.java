// Stand-in for com.daasuu.mp4compose.composer.Mp4Composer (Mp4Composer is not served; it renders with
// the device's video codecs and OpenGL). This plain stand-in renders nothing: it writes the output file
// from the input video as it is, on a background thread, and reports progress and completion. The size,
// fill mode and filter are accepted and not applied.
package com.daasuu.mp4compose.composer;

import android.content.Context;
import android.net.Uri;

import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.filter.GlFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Mp4Composer {

    public interface Listener {
        /**
         * progress goes from 0 to 1.
         */
        void onProgress(double progress);

        void onCurrentWrittenVideoTime(long timeUs);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }

    private final Uri srcUri;
    private final String destPath;
    private final Context context;
    private Listener listener;
    private ExecutorService executor;
    private volatile boolean canceled;

    public Mp4Composer(Uri srcUri, String destPath, Context context) {
        this.srcUri = srcUri;
        this.destPath = destPath;
        this.context = context;
    }

    public Mp4Composer size(int width, int height) {
        return this;
    }

    public Mp4Composer fillMode(FillMode fillMode) {
        return this;
    }

    public Mp4Composer filter(GlFilter filter) {
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
            executor.execute(this::compose);
            executor.shutdown();
        }
        return this;
    }

    public void cancel() {
        canceled = true;
    }

    /**
     * onCurrentWrittenVideoTime is never called here, though the real composer reports the written
     * video time as it encodes.
     */
    private void compose() {
        File output = new File(destPath);
        // The length is known only for a file: uri. For any other scheme total stays -1, so
        // onProgress fires just once, with 1.0, at the end, whereas the real composer reports
        // progress as it writes frames.
        long total = "file".equals(srcUri.getScheme()) ? new File(srcUri.getPath()).length() : -1;
        long written = 0;
        try (InputStream in = context.getContentResolver().openInputStream(srcUri);
             OutputStream out = new FileOutputStream(output)) {
            if (in == null) {
                throw new IOException("Cannot open " + srcUri);
            }
            byte[] buffer = new byte[64 * 1024];
            int count;
            while (!canceled && (count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                written += count;
                if (total > 0 && listener != null) {
                    listener.onProgress(written / (double) total);
                }
            }
        } catch (IOException | RuntimeException e) {
            //noinspection ResultOfMethodCallIgnored
            output.delete();
            if (listener != null) {
                listener.onFailed(e);
            }
            return;
        }
        if (canceled) {
            //noinspection ResultOfMethodCallIgnored
            output.delete();
            if (listener != null) {
                listener.onCanceled();
            }
            return;
        }
        if (listener != null) {
            listener.onProgress(1.0);
            listener.onCompleted();
        }
    }
}
