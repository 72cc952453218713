/*
 * Exercises three custom views directly: ScrollContainer on the live home screen, LinearContainer
 * inside a bare Activity, and MarkingView drawn into a bitmap. Touch is simulated by building
 * MotionEvents at x 100 and feeding them to onInterceptTouchEvent or dispatchTouchEvent, so each
 * view's own touch logic runs without a real gesture. Drawing uses Robolectric's native graphics
 * mode so real pixels can be read back.
 */
package com.alrira.zfdxw.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alrira.zfdxw.ApiStandIn;
import com.alrira.zfdxw.MainActivity;
import com.alrira.zfdxw.R;
import com.alrira.zhengming.view.MarkingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's own controls. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * Down time and event time are the same instant; only action and y vary, and meta state is 0.
     */
    private static MotionEvent event(int action, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
    }

    @Test
    public void scrollContainerSizesPagersAndLeavesTouchToScrolledList() throws Exception {
        ApiStandIn.start();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The pager's grandparent is taken to be the ScrollContainer; this cast fails if the
        // layout nesting changes.
        ScrollContainer container = (ScrollContainer) activity.findViewById(R.id.pager).getParent().getParent();
        View banners = activity.findViewById(R.id.recommendViewPager);
        View indicator = activity.findViewById(R.id.indicator);
        ListView list = activity.getMainFragment().getDxListFragment(0).dxListView;
        ApiStandIn.waitFor(() -> list.getCount() > 5 && list.getChildCount() > 0);
        // Banners are laid out at half their width in height.
        assertEquals(banners.getWidth() / 2, banners.getHeight());
        // The pager takes all the container height left below the indicator.
        assertEquals(container.getHeight() - indicator.getHeight(), activity.findViewById(R.id.pager).getHeight());

        // With the list at its top, an upward drag is taken by the container.
        assertTrue(drag(container));
        list.setSelection(5);
        // Waits until the list has scrolled past its first row, after which the container must
        // leave the drag to the list.
        ApiStandIn.waitFor(() -> list.getFirstVisiblePosition() > 0);
        assertFalse(drag(container));
    }

    /** Whether the container takes an upward drag from its children. */
    private static boolean drag(ViewGroup container) {
        // DOWN at y 400 then MOVE to 300 is a 100 px upward drag; only the MOVE's answer counts,
        // and UP ends the gesture so the next call starts fresh.
        container.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 400));
        boolean taken = container.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 300));
        container.onInterceptTouchEvent(event(MotionEvent.ACTION_UP, 300));
        return taken;
    }

    @Test
    public void linearContainerScrollsWithinNinetyPixels() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearContainer container = new LinearContainer(activity);
        container.listView = new ListView(activity);
        container.addView(container.listView, 300, 600);
        activity.setContentView(container);
        // Dragging up 300 px stops at 90, and dragging down 500 returns to 0, so the scroll stays
        // within 0 to 90.
        dragBy(container, -300);
        assertEquals(90, container.getScrollY());
        dragBy(container, 500);
        assertEquals(0, container.getScrollY());
    }

    /**
     * Splits dy into ten MOVE steps; for dy = -300 the moves go to y 270, 240 and so on down to 0,
     * 30 px apart.
     */
    private static void dragBy(ViewGroup container, int dy) {
        container.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 300));
        for (int i = 1; i <= 10; i++) {
            container.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 300 + dy * i / 10));
        }
        container.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 300 + dy));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void markingViewDrawsRingTextAndStar() {
        // An empty text leaves the text band without red, so any count there comes from the text.
        assertEquals(0, redPixelsOf(""));
        int withText = redPixelsOf("祝福短信专用章祝福短信");
        assertTrue(withText > 0);
    }

    /** Renders a 300 px MarkingView; checks its ring and star, and counts the red pixels of its text band. */
    private static int redPixelsOf(String text) {
        MarkingView view = new MarkingView(Robolectric.setupActivity(Activity.class));
        view.setText(text);
        view.layout(0, 0, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Fixed red points: the top of the ring at (150, 6), its right edge at (294, 150) and the
        // centre, where the star is.
        assertEquals(Color.RED, bitmap.getPixel(150, 6));
        assertEquals(Color.RED, bitmap.getPixel(294, 150));
        assertEquals(Color.RED, bitmap.getPixel(150, 150));
        int red = 0;
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                double r = Math.hypot(x - 150, y - 150);
                // Counts strongly red pixels in the annulus between radius 60 and 130 from the
                // centre.
                if (r > 60 && r < 130 && Color.red(bitmap.getPixel(x, y)) > 200 && Color.green(bitmap.getPixel(x, y)) < 80) {
                    red++;
                }
            }
        }
        return red;
    }
}
