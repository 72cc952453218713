/*
 * Checks the update dialog MainActivity builds from the /v2/update answer by editing the ApiServer
 * data before a check runs: latest_version_code above the app's version sets need_update, and
 * min_version_code above it sets force_update. tearDown puts both back to 31 and 20 so the next
 * test starts from those values. Each test waits on the background request with ApiStandIn.waitFor
 * before touching the dialog.
 */
package com.alrira.zfdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import apistub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The update check: silent at start, with spinner and answer from the more tab. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandIn.start();
    }

    @After
    public void tearDown() {
        server.data.latest_version_code = 31;
        server.data.min_version_code = 20;
    }

    @Test
    public void startShowsCancelableDialogWhenUpdateIsNeeded() {
        // 32 is above the default latest of 31 while the minimum stays 20, so the update is
        // offered but not forced.
        server.data.latest_version_code = 32;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ApiStandIn.waitFor(() -> activity.updateDialog != null && activity.updateDialog.isShowing());
        assertEquals("有新版本哟！请更新", activity.updateDialog.contentTextView.getText().toString());
        assertTrue(shadowOf(activity.updateDialog).isCancelable());
        assertFalse(activity.refreshDialog.isShowing());
        // button2 is the dismiss choice; on an optional update it closes the dialog.
        activity.updateDialog.button2.performClick();
        assertFalse(activity.updateDialog.isShowing());
    }

    @Test
    public void forcedUpdateCannotBeCancelled() {
        // A minimum of 35 makes force_update true as well, so the dialog must refuse to close.
        server.data.latest_version_code = 40;
        server.data.min_version_code = 35;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ApiStandIn.waitFor(() -> activity.updateDialog != null && activity.updateDialog.isShowing());
        assertFalse(shadowOf(activity.updateDialog).isCancelable());
        activity.updateDialog.button2.performClick();
        // Still showing after button2, the forced dialog gives no way out but updating.
        assertTrue(activity.updateDialog.isShowing());
    }

    @Test
    public void manualCheckShowsSpinnerThenSaysLatest() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.buttonMore).performClick();
        activity.findViewById(R.id.softUpdateRelativeLayout).performClick();
        // The spinner is up at once, before the answer arrives.
        assertTrue(activity.refreshDialog.isShowing());
        // With default data no update is needed, so the manual check ends in a toast rather than a
        // dialog.
        ApiStandIn.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.refreshDialog.isShowing());
    }

    @Test
    public void manualCheckDialogOpensUpdateUrl() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        server.data.latest_version_code = 32;
        activity.findViewById(R.id.buttonMore).performClick();
        activity.findViewById(R.id.softUpdateRelativeLayout).performClick();
        ApiStandIn.waitFor(() -> activity.updateDialog != null && activity.updateDialog.isShowing());
        // button1 accepts: it opens update_url as an ACTION_VIEW intent and closes the dialog.
        activity.updateDialog.button1.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.data.update_url, opened.getDataString());
        assertFalse(activity.updateDialog.isShowing());
    }
}
