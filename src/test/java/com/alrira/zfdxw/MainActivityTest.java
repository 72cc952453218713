package com.alrira.zfdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bottomTabsShowTheirFragment() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.pager).isShown());
        activity.findViewById(R.id.buttonCategory).performClick();
        assertTrue(!activity.findViewById(R.id.pager).isShown());
        assertTrue(activity.getCategoryFragment().categoryListView.getAdapter().getCount() > 0);
        activity.findViewById(R.id.buttonMy).performClick();
        activity.findViewById(R.id.buttonMore).performClick();
        assertEquals(View.VISIBLE, activity.getMoreFragment().rootView.getVisibility());
    }
}
