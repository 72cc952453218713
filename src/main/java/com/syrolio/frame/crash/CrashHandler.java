package com.syrolio.frame.crash;

import android.util.Log;

/**
 * Catches every uncaught exception: logs it, then hands it on to the handler that was there
 * before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    private Thread.UncaughtExceptionHandler defaultHandler;

    public void init() {
        // Saved before this handler replaces it, so the earlier handler still receives each crash
        // after it is logged.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "crash in " + thread.getName(), ex);
        // With no earlier handler, the exception is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
