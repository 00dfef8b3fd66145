/*
 * Contract for a tab page: visibility and active flags, a count query, and a refresh trigger.
 */
package com.bralefen.main;

public interface TabFragListener {

    public void setUserVisible(boolean visible);

    public void setPageActive(boolean active);

    public int getCount();

    /**
     * 触发TabFrag的刷新
     */
    public void onRefresh();
}
