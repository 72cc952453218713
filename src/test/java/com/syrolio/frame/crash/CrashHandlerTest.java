/*
 * Installs a recording default handler first, then reruns BaseApplication.onCreate so CrashHandler
 * registers on top of it and keeps it as the earlier handler. A thread that throws is joined so
 * its uncaught exception has been handled before the checks, and finally restores the handler that
 * was in place before the test.
 */
package com.syrolio.frame.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.syrolio.frame.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Crash capture: registered by the app's start, a crash is logged and still reaches the earlier handler. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void crashIsLoggedAndHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        try {
            BaseApplication.getInstance().onCreate();
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            crashing.join();
            // The very same Throwable reaches the earlier handler and the first log entry under
            // CrashHandler.TAG.
            assertEquals("boom", handedOn.get(0).getMessage());
            assertSame(handedOn.get(0), ShadowLog.getLogsForTag(CrashHandler.TAG).get(0).throwable);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(appHandler);
        }
    }
}
