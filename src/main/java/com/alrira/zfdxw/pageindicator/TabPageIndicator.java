/*
 * Keeps a row of equal-width TextView tabs in step with a ViewPager. setViewPager must be called
 * first: it makes this view the pager's page listener and builds one tab per adapter page. Tab
 * taps and page changes both end in selectTab, which marks one tab selected and records
 * selectedIndex. Page events are passed on to the listener given to setOnPageChangeListener.
 */
package com.alrira.zfdxw.pageindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrira.zfdxw.R;

/**
 * A row of tabs, one per page of a ViewPager, each titled by the adapter's getPageTitle. A tap on
 * a tab selects its page, and the tab of the current page is the selected one.
 */
public class TabPageIndicator extends LinearLayout implements PageIndicator {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex = 0;

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // indexOfChild gives the page because the children are only the tabs, added in page
            // order.
            setCurrentItem(indexOfChild(view));
        }
    };

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        // This takes the pager's single listener slot, so other code must listen through
        // setOnPageChangeListener.
        viewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        // The tab is selected here directly as well, not only through onPageSelected.
        selectTab(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the tabs again from the pager's adapter and keeps the selection within range.
     */
    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setTextColor(getResources().getColorStateList(R.color.tab_text));
            tab.setOnClickListener(tabClickListener);
            // Width 0 with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Clamps the old selection into the new range: selectedIndex 4 with 3 pages gives 2, and
        // with no pages min gives -1, which max lifts to 0.
        setCurrentItem(Math.max(0, Math.min(selectedIndex, adapter.getCount() - 1)));
    }

    private void selectTab(int item) {
        selectedIndex = item;
        for (int i = 0; i < getChildCount(); i++) {
            // An item outside the range leaves every tab unselected.
            getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
