/*
 * Logging facade: init must run first to set the app context and the log file, and until then
 * every call still reaches android.util.Log, but write returns at once and getLogsUri returns
 * null. Each level method logs to logcat and then appends one timestamped line, plus any stack
 * trace, to files/logs/log.txt. The short aliases only forward to the level methods. The file is
 * trimmed only in init, by deleting it once it passes the size cap.
 */
package com.ellezo.salt.logging;

import android.content.Context;
import android.net.Uri;

import com.ellezo.salt.mile.utils.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: each line goes to android.util.Log and to a log file in the app's files dir,
 * which the feedback e-mail attaches through the FileProvider.
 */
public final class Log {
    /**
     * 512 * 1024 = 524288 bytes; it is checked only in init, so the file can grow past it during
     * one run.
     */
    private static final long MAX_LOG_SIZE = 512 * 1024;

    private static Context appContext;
    private static File logFile;

    private Log() {
    }

    public static synchronized void init(Context context) {
        // Keeps the application context, not the caller's, so the static field never holds an
        // Activity.
        appContext = context.getApplicationContext();
        File dir = new File(appContext.getFilesDir(), "logs");
        // The mkdirs result is ignored; if the dir can't be made, later writes fail in write's
        // IOException branch.
        dir.mkdirs();
        logFile = new File(dir, "log.txt");
        // A missing file has length 0, so nothing is deleted then; a 600000-byte log is over
        // 524288 and is deleted whole.
        if (logFile.length() > MAX_LOG_SIZE) {
            logFile.delete();
        }
    }

    public static Uri getLogsUri() {
        if (logFile == null) {
            return null;
        }
        return FileUtils.getFileUri(appContext, logFile);
    }

    public static void error(String tag, String message) {
        // Passes a null throwable on; logcat accepts it and write then skips the stack trace.
        error(tag, message, null);
    }

    public static void error(String tag, String message, Throwable t) {
        android.util.Log.e(tag, message, t);
        write("E", tag, message, t);
    }

    public static void warn(String tag, String message) {
        warn(tag, message, null);
    }

    public static void warn(String tag, String message, Throwable t) {
        android.util.Log.w(tag, message, t);
        write("W", tag, message, t);
    }

    public static void info(String tag, String message) {
        info(tag, message, null);
    }

    public static void info(String tag, String message, Throwable t) {
        android.util.Log.i(tag, message, t);
        write("I", tag, message, t);
    }

    public static void debug(String tag, String message) {
        debug(tag, message, null);
    }

    public static void debug(String tag, String message, Throwable t) {
        android.util.Log.d(tag, message, t);
        write("D", tag, message, t);
    }

    public static void verbose(String tag, String message) {
        verbose(tag, message, null);
    }

    public static void verbose(String tag, String message, Throwable t) {
        android.util.Log.v(tag, message, t);
        write("V", tag, message, t);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void e(String tag, String message, Throwable t) {
        error(tag, message, t);
    }

    /** An error that the app logs and goes on from. */
    public static void j(String tag, String message, Throwable t) {
        error(tag, message, t);
    }

    public static void message(String tag, String message) {
        info(tag, message);
    }

    public static void logMessage(String tag, String message) {
        info(tag, message);
    }

    /**
     * Synchronized on the class, the same lock init uses, so lines from different threads never
     * interleave.
     */
    private static synchronized void write(String level, String tag, String message, Throwable t) {
        if (logFile == null) {
            return;
        }
        // The FileWriter opens in append mode, and try-with-resources flushes and closes it after
        // each line, so no handle stays open between calls.
        try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
            // A fresh SimpleDateFormat on each call, because the class isn't thread-safe;
            // Locale.US keeps the digits ASCII, giving lines like "<time> E/Net: timeout".
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            out.println(time + " " + level + "/" + tag + ": " + message);
            if (t != null) {
                t.printStackTrace(out);
            }
        } catch (IOException e) {
            // Write failures go only to logcat and never back through this class, so a broken file
            // can't recurse.
            android.util.Log.e("Log", "write", e);
        }
    }
}
