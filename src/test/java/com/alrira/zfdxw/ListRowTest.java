/*
 * Robolectric tests of one row in a local DxListActivity list. setUp stores a single message and
 * opens the tag 3 list, whose first row is then that message. The tests cover copying by tap,
 * collecting and uncollecting, sharing through a chooser, and the wish button opening feedback.
 */
package com.alrira.zfdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alrira.zfdxw.dao.DuanXin;
import com.syrolio.frame.application.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A message row's actions: copy, collect, share, and the wish button under the list. */
@RunWith(RobolectricTestRunner.class)
public class ListRowTest {
    DxListActivity activity;
    View row;

    @Before
    public void setUp() {
        // The message is stored before the screen opens, because the local list reads the database
        // during setup.
        BaseApplication.getInstance().getDbHelper().save(new DuanXin(7L, 2, 5, false, false, "恭喜发财"));
        activity = openList(3);
        ListView list = (ListView) activity.findViewById(R.id.dxListView);
        // Waits until the row is laid out, so that getChildAt(0) returns its view.
        ApiStandIn.waitFor(() -> list.getChildCount() > 0);
        row = list.getChildAt(0);
    }

    /**
     * p1 3 opens a local list read from the database, and tagId picks which one.
     */
    private static DxListActivity openList(int tagId) {
        Intent intent = new Intent(BaseApplication.getInstance(), DxListActivity.class);
        intent.putExtra("p1", 3);
        intent.putExtra("tag_id", tagId);
        return Robolectric.buildActivity(DxListActivity.class, intent).setup().get();
    }

    @Test
    public void tapOnRowCopiesText() {
        row.performClick();
        // The tap must put the message text on the clipboard and show a toast.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("恭喜发财", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectTogglesAndSaves() {
        View collect = row.findViewById(R.id.collectButton);
        collect.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(collect.isSelected());
        // The tag 1 list now holds this message plus one further row.
        assertEquals(2, ((ListView) openList(1).findViewById(R.id.dxListView)).getCount());

        collect.performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(collect.isSelected());
        // After the second tap, the tag 1 list holds only that further row.
        assertEquals(1, ((ListView) openList(1).findViewById(R.id.dxListView)).getCount());
    }

    @Test
    public void shareStartsChooserWithText() {
        row.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share wraps an ACTION_SEND carrying the message text in a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("恭喜发财", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void wishOpensFeedbackWithWishHint() {
        activity.findViewById(R.id.dxFeedbackButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The wish button opens feedback with flag 1, which makes the content field show a wish
        // hint.
        assertEquals(1, intent.getIntExtra("flag", 0));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals("许下一个愿望，告诉我们你想要什么类型的短信", feedback.contentEditText.getHint().toString());
    }
}
