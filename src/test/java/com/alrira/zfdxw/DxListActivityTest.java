/*
 * Robolectric tests of DxListActivity. Where the screen is opened from another one, the test
 * captures the started intent and builds the activity from it by hand. They cover a category's
 * list fetched from ApiStandIn's ApiServer, and the failure view and its retry when the device is
 * offline or no server answers. They also cover the three local lists filled from DBHelper rows,
 * and closing the screen by the back button or the back key.
 */
package com.alrira.zfdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import apistub.ApiServer;

import com.alrira.zfdxw.dao.DuanXin;
import com.syrolio.frame.application.BaseApplication;
import com.syrolio.frame.db.DBHelper;
import com.syrolio.frame.network.NetWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The list screen: a category's messages from the API, the local lists, failure and back. */
@RunWith(RobolectricTestRunner.class)
public class DxListActivityTest {

    @Test
    public void categoryOpensListOfItsTag() throws Exception {
        ApiServer server = ApiStandIn.start();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.buttonCategory).performClick();
        ListView categories = (ListView) main.findViewById(R.id.categoryListView);
        // More than one child means the category entries are bound, and the first row must be the
        // expected heading.
        ApiStandIn.waitFor(() -> categories.getChildCount() > 1);
        assertEquals("节日祝福", ((TextView) categories.getChildAt(0).findViewById(R.id.categoryTextView)).getText());
        categories.getChildAt(1).findViewById(R.id.categoryTextView2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The second row's categoryTextView2 opens a remote list, with p1 2 and tag 2.
        assertEquals(2, intent.getIntExtra("p1", 0));
        assertEquals(2, intent.getIntExtra("tag_id", 0));

        DxListActivity activity = Robolectric.buildActivity(DxListActivity.class, intent).setup().get();
        assertEquals("元宵", activity.titleTextView.getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.dxListView);
        long expected = server.data.messages.stream().filter(m -> m.tag == 2).count();
        // getCount includes one row beyond the messages, so the list is full at expected + 1, and
        // every message it shows must have tag 2.
        ApiStandIn.waitFor(() -> list.getCount() == expected + 1);
        for (int i = 0; i < expected; i++) {
            long id = ((DuanXin) list.getItemAtPosition(i)).getId();
            assertTrue(server.data.messages.stream().anyMatch(m -> m.id == id && m.tag == 2));
        }
    }

    @Test
    public void failedFirstPageShowsFailureViewAndTapRetries() throws Exception {
        // With the device offline, the failure view and NetWork's no-network toast are checked
        // straight after setup, without running the looper.
        ApiStandIn.setNetworkConnected(false);
        DxListActivity offline = Robolectric.buildActivity(DxListActivity.class, listIntent(2, 1)).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.listFailedRelativeLayout).getVisibility());
        assertEquals(NetWork.TOAST_STRING_NOT_NET_ERROR, ShadowToast.getTextOfLatestToast());
        // Restores the network for the server-down case below.
        ApiStandIn.setNetworkConnected(true);

        ApiStandIn.start();
        // Calling start and then down leaves no server at the proxied port, whether or not an
        // earlier test left one running.
        ApiStandIn.down();
        DxListActivity activity = Robolectric.buildActivity(DxListActivity.class, listIntent(2, 1)).setup().get();
        View failed = activity.findViewById(R.id.listFailedRelativeLayout);
        ApiStandIn.waitFor(() -> failed.getVisibility() == View.VISIBLE);

        // Starts a new server on a new port and moves the proxy to it before the failure view is
        // tapped to retry.
        ApiStandIn.start();
        failed.performClick();
        ListView list = (ListView) activity.findViewById(R.id.dxListView);
        ApiStandIn.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() > 1);
        // A successful retry hides the failure view again.
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void myListsShowCollectedLikedAndAllStoredMessages() {
        // Three stored rows: only "liked" belongs in the tag 2 list, only "collected" in the tag 1
        // list, and all three in the tag 3 list.
        DBHelper db = BaseApplication.getInstance().getDbHelper();
        db.saveAll(Arrays.asList(new DuanXin(1L, 3, 9, true, false, "liked"),
                new DuanXin(2L, 0, 4, false, true, "collected"), new DuanXin(3L, 0, 1, false, false, "read")));
        // Offline, so that the home list stores no rows of its own.
        ApiStandIn.setNetworkConnected(false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.buttonMy).performClick();
        assertList(main, R.id.collectRelativeLayout, 1, "collected");
        assertList(main, R.id.dingRelativeLayout, 2, "liked");
        assertList(main, R.id.readRelativeLayout, 3, "liked", "collected", "read");
    }

    private static void assertList(MainActivity main, int rowId, int tagId, String... contents) {
        main.findViewById(rowId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DxListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("p1", 0));
        assertEquals(tagId, intent.getIntExtra("tag_id", 0));
        DxListActivity activity = Robolectric.buildActivity(DxListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.dxListView);
        // Local lists are filled during setup, so no waitFor is needed, and getCount again
        // includes one row beyond the messages.
        assertEquals(contents.length + 1, list.getCount());
        for (int i = 0; i < contents.length; i++) {
            // getView builds each row directly, including rows that are not laid out on screen.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(contents[i], ((TextView) row.findViewById(R.id.dxContentTextView)).getText().toString());
            // Every row must show the same read label.
            assertEquals("已看", ((TextView) row.findViewById(R.id.isReadTextView)).getText().toString());
        }
        // The footer must show the same text that HomeTest waits for once the last page has
        // arrived.
        assertEquals("已加载完所有数据！", ((TextView) activity.findViewById(R.id.refreshTextView)).getText().toString());
    }

    @Test
    public void backButtonAndBackKeyCloseTheScreen() {
        DxListActivity activity = Robolectric.buildActivity(DxListActivity.class, listIntent(3, 1)).setup().get();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());

        ActivityController<DxListActivity> second = Robolectric.buildActivity(DxListActivity.class, listIntent(3, 1)).setup();
        // The back key must finish the screen just as the back button does.
        second.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.get().isFinishing());
    }

    private static Intent listIntent(int p1, int tagId) {
        Intent intent = new Intent(BaseApplication.getInstance(), DxListActivity.class);
        intent.putExtra("p1", p1);
        intent.putExtra("tag_id", tagId);
        // title is fixed, while p1 and tagId choose which list opens.
        intent.putExtra("title", "list");
        return intent;
    }
}
