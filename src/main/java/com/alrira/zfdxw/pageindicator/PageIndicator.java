/*
 * Contract for a view that follows a ViewPager's pages, receiving its page-change callbacks and
 * passing them on to another listener.
 */
package com.alrira.zfdxw.pageindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();

}
