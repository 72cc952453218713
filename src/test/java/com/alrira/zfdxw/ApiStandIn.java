package com.alrira.zfdxw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apistub.ApiServer;

import com.syrolio.frame.application.BaseApplication;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the API stand-in and points the app's HTTP at it with the JVM's proxy setting,
 * runs the main looper until the app has what a test waits for, and reads a screen's texts.
 */
public class ApiStandIn {
    static ApiServer server;

    public static ApiServer start() throws IOException {
        // One server serves every test in the JVM. Calling start() while it runs returns it and
        // leaves the proxy unchanged.
        if (server == null) {
            server = new ApiServer();
            // Port 0 lets the system pick a free port, and the chosen port becomes the proxy.
            pointAt(server.start(0));
        }
        return server;
    }

    /** Stops the stand-in; requests then find nothing at its port until start() runs a new one. */
    public static void down() {
        server.stop();
        // Cleared so the next start() makes a new server on a new port and points the proxy there.
        server = null;
    }

    public static void pointAt(int port) {
        // Requests that honour the JVM's http proxy properties reach the test server, whatever
        // host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Turns the device's network on or off, as NetWork's check of it sees it. */
    public static void setNetworkConnected(boolean connected) {
        shadowOf((ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setDefaultNetworkActive(connected);
    }

    /** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    public static void waitFor(BooleanSupplier condition, long limitMillis) {
        long end = System.currentTimeMillis() + limitMillis;
        // Each turn runs 10 ms of looper time and sleeps 10 ms of real time, so both main-thread
        // work and other threads advance.
        while (!condition.getAsBoolean()) {
            // Checked only after a false condition, so a condition that already holds never times
            // out.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Adds the text of every TextView under view that shows on the screen, in tree order. */
    public static List<String> shownTexts(View view, List<String> texts) {
        // Skips empty texts, hidden views and views lying wholly off the screen.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
