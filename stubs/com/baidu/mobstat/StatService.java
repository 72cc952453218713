package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu analytics SDK, which is not rebuilt here: page visits are not recorded.
 */
public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
