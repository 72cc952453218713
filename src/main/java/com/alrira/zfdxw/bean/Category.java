package com.alrira.zfdxw.bean;

/**
 * One entry of the bundled category list: a title row, or an item with the tag it lists.
 */
public class Category {
    /**
     * Set for a title row. Item rows carry the tag they list in tagId.
     */
    public boolean isTitle;
    public String name;
    public int tagId;
}
