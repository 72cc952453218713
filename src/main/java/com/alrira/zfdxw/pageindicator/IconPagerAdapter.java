package com.alrira.zfdxw.pageindicator;

public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    /**
     * Number of pages. Valid icon indices run from 0 to getCount() - 1.
     */
    int getCount();
}
