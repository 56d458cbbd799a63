/*
 * Timber tree that routes each log call to the Log class in this package, choosing error, warn,
 * info, debug or verbose from the priority. The constructor runs Log.init with the given context,
 * so the tree must be built before anything is logged through it.
 */
package com.ellezo.salt.logging;

import android.content.Context;

import timber.log.Timber;

public class LogTree extends Timber.DebugTree {
    public LogTree(Context context) {
        Log.init(context);
    }

    /**
     * Because super.log is never called, nothing reaches the default debug output, and priorities
     * outside these five cases, such as ASSERT, are dropped.
     */
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        switch (priority) {
            case android.util.Log.ERROR:
                Log.error(tag, message, t);
                break;
            case android.util.Log.WARN:
                Log.warn(tag, message, t);
                break;
            case android.util.Log.INFO:
                Log.info(tag, message, t);
                break;
            case android.util.Log.DEBUG:
                Log.debug(tag, message, t);
                break;
            case android.util.Log.VERBOSE:
                Log.verbose(tag, message, t);
                break;
        }
    }
}
