/*
 * Robolectric tests of MainActivity's home tab against ApiStandIn's ApiServer, whose data gives
 * the expected banners, lists and counts. Each test starts from a MainActivity set up fresh in
 * setUp. They cover banner dots, automatic advance and banner taps, and the banner thread ending
 * when the screen is destroyed early. They also cover paging of the random list, the order of the
 * top and hot lists, tab selection, the state after recreation, and a like counted only once.
 */
package com.alrira.zfdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import apistub.ApiServer;

import com.alrira.zfdxw.dao.DuanXin;
import com.alrira.zfdxw.fragment.DxListFragment;
import com.alrira.zfdxw.fragment.MainFragment;
import com.alrira.zfdxw.widget.ScrollContainer;
import com.syrolio.frame.application.BaseApplication;
import com.syrolio.frame.network.NetWork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;

/** The home tab against the API stand-in: banners, the three lists and likes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    ApiServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // start() reuses a running server, so its data and records carry over between tests.
        server = ApiStandIn.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void bannersGetDotsAdvanceAndOpenTheirList() {
        ViewPager banners = (ViewPager) activity.findViewById(R.id.recommendViewPager);
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.viewGroup);
        ApiStandIn.waitFor(() -> banners.getAdapter().getCount() == 3);
        assertEquals(3, dots.getChildCount());
        assertDot(dots, 0);
        // The banner thread sleeps a real 4 s a page, its first cycle before the banners exist.
        ApiStandIn.waitFor(() -> banners.getCurrentItem() == 1, 30000);
        assertDot(dots, 1);

        // Tapping the page view tagged 1 must open DxListActivity with that banner's tag_id and
        // tag_name, and with p1 2.
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (Integer.valueOf(1).equals(banners.getChildAt(i).getTag())) {
                banners.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DxListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(6, intent.getIntExtra("tag_id", 0));
        assertEquals("生日", intent.getStringExtra("title"));
        assertEquals(2, intent.getIntExtra("p1", 0));
    }

    @Test
    public void leavingBeforeTheBannersArriveEndsTheTimerAndDropsThem() {
        // Banner threads from earlier screens, including setUp's, are excluded so that only the
        // new screen's thread is counted.
        Set<Thread> before = bannerTimers();
        Set<Thread> timers;
        // The stand-in answers no request while it is held, so the banners arrive after the screen is gone.
        synchronized (server) {
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
            timers = bannerTimers();
            timers.removeAll(before);
            assertEquals(1, timers.size());
            // The screen is destroyed while the server still holds back its banner answer.
            left.pause().stop().destroy();
        }
        Thread timer = timers.iterator().next();
        // The two logged bodies containing img_url are the banner answers for setUp's screen and
        // for the destroyed one, and the timer thread must also have ended.
        ApiStandIn.waitFor(() -> !timer.isAlive() && ShadowLog.getLogsForTag(NetWork.TAG).stream()
                .filter(log -> log.msg.contains("img_url")).count() >= 2);
        // Runs any tasks still queued on the main looper, such as the handling of the late answer,
        // before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A banner thread is one whose second-to-last stack frame belongs to an inner class of
     * MainFragment.
     */
    private static Set<Thread> bannerTimers() {
        Set<Thread> timers = new HashSet<Thread>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            if (stack.length > 1 && stack[stack.length - 2].getClassName().startsWith(MainFragment.class.getName() + "$")) {
                timers.add(thread.getKey());
            }
        }
        return timers;
    }

    private static void assertDot(ViewGroup dots, int current) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // getCreatedFromResId tells which drawable resource each dot's background was made
            // from.
            int expected = i == current ? R.drawable.white_point : R.drawable.gray_point;
            assertEquals(expected, shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void randomListPagesToTheEnd() {
        DxListFragment random = activity.getMainFragment().getDxListFragment(0);
        // 21 is a first page of 20 messages plus one further row.
        ApiStandIn.waitFor(() -> random.dxListView.getCount() == 21);
        TextView footer = (TextView) random.rootView.findViewById(R.id.refreshTextView);
        scrollToEnd(random);
        // The footer switches to its loading text at once, before the next page arrives.
        assertEquals("正在获取...", footer.getText().toString());
        ApiStandIn.waitFor(() -> random.dxListView.getCount() == 41);
        scrollToEnd(random);
        // The third page brings only 10 more, giving 50 messages in all.
        ApiStandIn.waitFor(() -> random.dxListView.getCount() == 51);
        scrollToEnd(random);
        // One more scroll finds nothing further, and the footer shows the end text.
        ApiStandIn.waitFor(() -> "已加载完所有数据！".equals(footer.getText().toString()));

        HashSet<Long> ids = new HashSet<Long>();
        for (int i = 0; i < 50; i++) {
            ids.add(((DuanXin) random.dxListView.getItemAtPosition(i)).getId());
        }
        assertEquals(50, ids.size());
    }

    /**
     * setSelection starts no scroll gesture. So once the last rows are laid out, the test passes
     * an idle state to the list's own scroll listener, as if a scroll had just ended.
     */
    private static void scrollToEnd(DxListFragment fragment) {
        ListView list = fragment.dxListView;
        list.setSelection(list.getCount() - 1);
        ApiStandIn.waitFor(() -> list.getLastVisiblePosition() >= list.getCount() - 2);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void topAndHotTabsListMostLikedAndMostViewedFirst() {
        ViewGroup indicator = (ViewGroup) activity.findViewById(R.id.indicator);
        // A tab tap must select both the pager page and that tab.
        indicator.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(indicator.getChildAt(1).isSelected());
        // The top list is ordered by ding_count and the hot list by view_count, both highest
        // first.
        assertFirstPage(activity.getMainFragment().getDxListFragment(1), m -> m.ding_count);
        indicator.getChildAt(2).performClick();
        assertFirstPage(activity.getMainFragment().getDxListFragment(2), m -> m.view_count);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        // Changing the page on the pager itself must move the tab selection too.
        assertTrue(indicator.getChildAt(0).isSelected() && !indicator.getChildAt(2).isSelected());
    }

    @Test
    public void recreatedFromMyTabShowsHomeWithTheHotListAgain() {
        ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(2).performClick();
        activity.findViewById(R.id.buttonMy).performClick();
        MainActivity again = controller.recreate().get();
        assertTrue(((RadioButton) again.findViewById(R.id.buttonHomepage)).isChecked());
        DxListFragment hot = again.getMainFragment().getDxListFragment(2);
        assertFirstPage(hot, m -> m.view_count);
        // The ScrollContainer two levels above the pager must hold the restored hot list's
        // ListView as refreshView.
        assertSame(hot.dxListView, ((ScrollContainer) again.findViewById(R.id.pager).getParent().getParent()).refreshView);
    }

    private void assertFirstPage(DxListFragment fragment, ToIntFunction<ApiServer.Message> key) {
        // dxListView is null until the fragment has built its view, so it is checked before
        // counting.
        ApiStandIn.waitFor(() -> fragment.dxListView != null && fragment.dxListView.getCount() == 21);
        List<ApiServer.Message> expected = new ArrayList<ApiServer.Message>(server.data.messages);
        // Sorting a copy of all server messages by key, highest first, gives the ids that the
        // first 20 rows must show.
        expected.sort(Comparator.comparingInt(key).reversed());
        for (int i = 0; i < 20; i++) {
            assertEquals(expected.get(i).id, (long) ((DuanXin) fragment.dxListView.getItemAtPosition(i)).getId());
        }
    }

    @Test
    public void likeCountsOnceOnServerAndInDb() {
        DxListFragment random = activity.getMainFragment().getDxListFragment(0);
        ApiStandIn.waitFor(() -> random.dxListView.getChildCount() > 0);
        DuanXin first = (DuanXin) random.dxListView.getItemAtPosition(0);
        ApiServer.Message onServer = server.data.messages.stream().filter(m -> m.id == first.getId()).findFirst().get();
        int before = onServer.ding_count;
        Button ding = (Button) random.dxListView.getChildAt(0).findViewById(R.id.dingButton);

        ding.performClick();
        assertEquals("点赞成功👍", ShadowToast.getTextOfLatestToast());
        // The first tap shows the success toast, raises the shown count by one, selects the button
        // and stores the message as liked.
        assertEquals(String.valueOf(before + 1), ding.getText().toString());
        assertTrue(ding.isSelected());
        DuanXin stored = BaseApplication.getInstance().getDbHelper().selectById(DuanXin.class, first.getId());
        assertTrue(stored.getIs_ding());
        // The server's count rises later, once the request has been answered.
        ApiStandIn.waitFor(() -> onServer.ding_count == before + 1);

        ding.performClick();
        // A second tap only shows the already-liked toast, and the shown count stays at before +
        // 1.
        assertEquals("已赞👍", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before + 1), ding.getText().toString());
    }
}
