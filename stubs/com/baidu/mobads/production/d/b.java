package com.baidu.mobads.production.d;

import android.view.ViewGroup;
import android.view.ViewManager;

/**
 * Stand-in for the part of the Baidu ad SDK's interstitial producer that c.java touches, so that
 * c.java compiles; the SDK itself is not rebuilt here.
 */
class b {
    final Logger x = new Logger();
    boolean B;
    ViewGroup e;

    static ViewManager access$3000(b producer, android.content.Context context) {
        return (ViewManager) producer.e.getParent();
    }

    static class Logger {
        void d(String message) {
        }

        void d(String message, Exception exception) {
        }
    }
}
