package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Baidu ad SDK's banner view, which is not rebuilt here: a plain labelled strip
 * that fills the ad slot and loads nothing.
 */
public class AdView extends TextView {

    public AdView(Context context, String adPlaceId) {
        super(context);
        setText("AD");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
    }
}
