/*
 * Vertical container that scrolls its own content between offsets 0 and 90 and decides, for each
 * move event, whether to take a drag away from the inner listView. onInterceptTouchEvent sets
 * isAllScroller from currentY, the drag direction and the list's scroll offset. Once it
 * intercepts, onTouchEvent feeds a GestureDetector whose onScroll moves currentY while
 * isAllScroller holds. listView must be assigned before touches arrive, because it is read on
 * every intercept call.
 */
package com.alrira.zfdxw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 *
 * 可以监听上下左右滑动的滚动控件
 * 
 */

public class LinearContainer extends LinearLayout {
    GestureDetector gestureDetector;
    // 当前滚动位置
    int currentY = 0;
    public ListView listView;
    int MAXY = 50;

    // 默认是全滚动
    boolean isAllScroller = true;

    // listView的滚动位置
    int listViewY = 0;
    public boolean isHorScroll=true;

   


    public float lastY = 0f;


    public LinearContainer(Context context) {
        super(context);
        init();
    }

    public LinearContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        gestureDetector = new GestureDetector(getContext(), new LinearSimpleGesture());
    }

   
   
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        return super.dispatchTouchEvent(event);
    }

   
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        listViewY = listView.getScrollY();
        boolean intercept = false;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY=ev.getY();
            break;

        case MotionEvent.ACTION_MOVE:
        	
        	    System.out.println(currentY+"-lastY-"+lastY+"--ev.y-"+ev.getY()+"--onscroll---");
            // Positive when the finger has moved down since ACTION_DOWN; lastY is only set on
            // down, so this is the whole drag so far.
            float distanceY =ev.getY()-lastY;
            int tempY = (int) (currentY + distanceY);
            // At the top limit with the list at offset 0, currentY 90, lastY 200 and y 230 give
            // tempY 120, so the list keeps the drag; an upward drag keeps the container scrolling.
            if (currentY == 90) {
                if (listViewY == 0) {
                    if (tempY > 90) {
                        isAllScroller = false;
                    } else {
                        isAllScroller = true;
                    }
                } else {
                    isAllScroller = false;
                }

            } else if (currentY > 0 && currentY < 90) {
                // Strictly between the limits the container always takes the drag; at 0 the flag
                // keeps its previous value.
                isAllScroller = true;
            }

            System.out.println("--" + isAllScroller);

            intercept=isAllScroller;
            break;

        case MotionEvent.ACTION_UP:
            break;

        case MotionEvent.ACTION_CANCEL:
            break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
             gestureDetector.onTouchEvent(event);

        // Always consumes, so once intercepted the rest of the gesture reaches the detector here.
        return true;
    }

    private class LinearSimpleGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // GestureDetector's distanceY is positive when the finger moves up, so upward drags
            // raise currentY, which is clamped to 0..90 before scrolling.
            int tempY = (int) (currentY + distanceY);
            if (isAllScroller) {
                currentY = tempY;
                if (currentY > 90) {
                    currentY = 90;
                } else if (currentY < 0) {
                    currentY = 0;
                }
                scrollTo(0, currentY);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            System.out.println("onDoubleTap");
            return true;
        }
    }
}
