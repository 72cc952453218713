/*
 * Holds one DUAN_XIN row together with a separate in-memory read flag. The six private fields are
 * the persisted columns, and DuanXinDao reads and writes them through the getters and setters.
 * Boxed types allow each column to be NULL. The 0, false and "" defaults apply only to the first
 * two constructors, while the full constructor stores whatever it is given, including null.
 */
package com.alrira.zfdxw.dao;

/**
 * Entity mapped to table "DUAN_XIN".
 */
public class DuanXin {
    /**
     * Not a table column: DuanXinDao neither binds nor reads it, so it resets to false whenever an
     * entity is rebuilt from the database.
     */
    public boolean is_read = false;

    private Long id;
    private Integer ding_count = 0;
    private Integer view_count = 0;
    private Boolean is_ding = false;
    private Boolean is_collect = false;
    private String content = "";

    public DuanXin() {
    }

    /**
     * Only the id is set; the other fields keep their defaults.
     */
    public DuanXin(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the column order that DuanXinDao.readEntity passes in.
     */
    public DuanXin(Long id, Integer ding_count, Integer view_count, Boolean is_ding, Boolean is_collect, String content) {
        this.id = id;
        this.ding_count = ding_count;
        this.view_count = view_count;
        this.is_ding = is_ding;
        this.is_collect = is_collect;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getDing_count() {
        return ding_count;
    }

    public void setDing_count(Integer ding_count) {
        this.ding_count = ding_count;
    }

    public Integer getView_count() {
        return view_count;
    }

    public void setView_count(Integer view_count) {
        this.view_count = view_count;
    }

    public Boolean getIs_ding() {
        return is_ding;
    }

    public void setIs_ding(Boolean is_ding) {
        this.is_ding = is_ding;
    }

    public Boolean getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(Boolean is_collect) {
        this.is_collect = is_collect;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
