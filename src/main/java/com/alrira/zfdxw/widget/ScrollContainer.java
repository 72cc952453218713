/*
 * ScrollView that sizes its page layout once after the first real layout pass, and intercepts
 * vertical drags only when an optional inner list is at its top and the content is not scrolled to
 * its bottom. onLayout caches the single LinearLayout child and resizes two pagers inside it.
 * onInterceptTouchEvent tracks one pointer's down position to judge move direction, and otherwise
 * defers to ScrollView.
 */
package com.alrira.zfdxw.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alrira.zfdxw.R;

/**
 * 
 * 可以监听上下左右滑动的滚动控件
 * 
 * 
 */

public class ScrollContainer extends ScrollView {

    int currentY = 0;
    public ListView refreshView;

    // 默认是全滚动
    boolean isAllScroller = true;

    // listView的滚动位置
    int listViewY = 0;
    public boolean isHorScroll = true;

    View indicatorView = null;
    private LinearLayout child;
    ViewPager viewPager;
    ViewPager recommendViewPager;

    public ScrollContainer(Context context) {
        super(context);
        init();
    }

    public ScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 初始化height

        if (getChildCount() > 0) {
            // The child is cached only once it has a real height, so an early zero-height pass is
            // skipped and retried on the next layout.
            if (getChildAt(0).getHeight() > 0&&child==null) {
                child = (LinearLayout) getChildAt(0);
            }
        }

        // indicatorView doubles as a done flag, so this sizing runs once. With width 1080 the
        // recommend pager gets height 540; with container height 1800 and indicator height 120 the
        // third child pager gets 1680, so indicator and pager fill exactly one screen.
        if (child != null && child.getHeight() > 0 && indicatorView == null) {
            recommendViewPager=(ViewPager) findViewById(R.id.recommendViewPager);
            ViewGroup.LayoutParams lp = recommendViewPager.getLayoutParams();
            lp.height=recommendViewPager.getWidth()*1/2;
            recommendViewPager.setLayoutParams(lp);
            
            indicatorView = child.getChildAt(1);
            viewPager = (ViewPager) child.getChildAt(2);

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    getHeight() - indicatorView.getHeight());
            viewPager.setLayoutParams(lp1);

        }

    }

    private static final int INVALID_POINTER = -1;
    private float mInitialMotionY;

    private int mActivePointerId = INVALID_POINTER;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);

        if (refreshView != null) {
            // Direction -1 asks whether the list can still scroll toward its top; if it can, the
            // list keeps the whole gesture.
            boolean ableToScrollVertically = ViewCompat.canScrollVertically(refreshView, -1);
            if (ableToScrollVertically) {
                return false;
            }
        }
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
            final float initialMotionY = getMotionEventY(ev, mActivePointerId);
            // -1 means the pointer id was not found in this event.
            if (initialMotionY == -1) {
                return false;
            }
            mInitialMotionY = initialMotionY;
            break;
        }

        case MotionEvent.ACTION_MOVE: {
            if (mActivePointerId == INVALID_POINTER) {

                return false;
            }

            final float y = getMotionEventY(ev, mActivePointerId);
            if (y == -1) {
                return false;
            }
            final float yDiff = y - mInitialMotionY;
            // A negative yDiff is an upward drag. When the measured content height is at most
            // height plus scroll offset (3000 <= 1800 + 1200), the view is at its bottom and the
            // drag is left to the children.
            if (yDiff < 0 && getChildAt(0).getMeasuredHeight() <= (getHeight() + getScrollY())) {
                return false;

            }
            break;
        }

        // The active pointer id is kept even if that pointer lifts; later moves then fail the
        // lookup and are not intercepted.
        case MotionEvent.ACTION_POINTER_UP:
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mActivePointerId = INVALID_POINTER;
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, index);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
