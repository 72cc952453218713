/*
 * Drives the home screen under Robolectric: each test builds a fresh MainActivity in setUp, then
 * clicks tab buttons and more-tab rows and checks visibility, started intents, toasts and the exit
 * dialog. Intents are only recorded on the activity's shadow, not launched, so the about screen is
 * built by hand from the captured intent. The delayed finish after confirming exit is measured by
 * advancing the main looper's clock.
 */
package com.alrira.zfdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home screen's own jobs: bottom tabs, more-tab rows and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void setUp() {
        // setupActivity runs create, start and resume, so the default tab is already on screen
        // when a test begins.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void bottomTabsShowTheirFragmentMadeOnce() {
        // The homepage tab is the starting one, so its pager shows before any click.
        assertTrue(activity.findViewById(R.id.pager).isShown());
        activity.findViewById(R.id.buttonCategory).performClick();
        assertFalse(activity.findViewById(R.id.pager).isShown());
        assertTrue(activity.findViewById(R.id.categoryListView).isShown());
        activity.findViewById(R.id.buttonMy).performClick();
        assertTrue(activity.findViewById(R.id.collectRelativeLayout).isShown());
        activity.findViewById(R.id.buttonMore).performClick();
        assertTrue(activity.findViewById(R.id.aboutUsRelativeLayout).isShown());
        assertFalse(activity.findViewById(R.id.collectRelativeLayout).isShown());

        activity.findViewById(R.id.buttonHomepage).performClick();
        assertTrue(activity.findViewById(R.id.pager).isShown());
        assertFalse(activity.findViewById(R.id.aboutUsRelativeLayout).isShown());
        activity.findViewById(R.id.buttonCategory).performClick();
        assertTrue(activity.findViewById(R.id.categoryListView).isShown());
        // Four fragments after revisiting the homepage and category tabs means each tab's fragment
        // was added once and later only hidden or shown.
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
        assertSame(activity.getMainFragment(), activity.getSupportFragmentManager().getFragments().get(0));
    }

    @Test
    public void rateOpensMarketOrSaysNoneInstalled() {
        activity.findViewById(R.id.buttonMore).performClick();
        activity.findViewById(R.id.goodCommentRelativeLayout).performClick();
        // With no activity check turned on, Robolectric just records the market intent as started.
        assertEquals("market://details?id=com.alrira.zfdxw", shadowOf(activity).getNextStartedActivity().getDataString());

        // From here startActivity throws when no installed activity resolves the intent, and the
        // activity answers that with a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.goodCommentRelativeLayout).performClick();
        assertEquals("没有安装应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensAndCloses() {
        activity.findViewById(R.id.buttonMore).performClick();
        activity.findViewById(R.id.aboutUsRelativeLayout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        // The intent was only recorded, so the about screen is built from it here.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("祝福短信 3.2.5", about.<android.widget.TextView>findViewById(R.id.versionTextView).getText().toString());
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void backKeyAsksBeforeExit() {
        // Only an ACTION_DOWN back key is sent; it opens the confirm dialog instead of finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.returnDialog.isShowing());
        assertEquals("你确定要退出？", activity.returnDialog.contentTextView.getText().toString());
        // button1 closes the dialog and keeps the activity.
        activity.returnDialog.button1.performClick();
        assertFalse(activity.returnDialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // button2 confirms, but the finish is posted with a delay.
        activity.returnDialog.button2.performClick();
        assertFalse(activity.returnDialog.isShowing());
        // 399 ms leaves the activity running and one more millisecond finishes it, so the delay is
        // exactly 400 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(399));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
    }
}
