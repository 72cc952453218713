/*
 * Carries the result of an update check: whether an update is needed, a message, whether it is
 * forced, and where to get it. The defaults describe the no-update case, with both flags false and
 * both strings empty. Each field is public and also has a getter and setter.
 */
package com.alrira.zfdxw.bean;

public class Update {
    public boolean need_update = false;
    public String update_info = "";
    public boolean force_update = false;
    public String update_url = "";

    public boolean isNeed_update() {
        return need_update;
    }

    public void setNeed_update(boolean need_update) {
        this.need_update = need_update;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info(String update_info) {
        this.update_info = update_info;
    }

    public boolean isForce_update() {
        return force_update;
    }

    public void setForce_update(boolean force_update) {
        this.force_update = force_update;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }
}
