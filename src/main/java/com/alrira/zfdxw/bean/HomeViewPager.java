package com.alrira.zfdxw.bean;

/**
 * One home banner. flag 1 opens the list of tag_id, titled tag_name.
 */
public class HomeViewPager {
    public String img_url;
    public int flag;
    /**
     * Read only when flag is 1, with tag_name as that list's title.
     */
    public int tag_id;
    public String tag_name;

    public String getImg_url() {
        return img_url;
    }
}
