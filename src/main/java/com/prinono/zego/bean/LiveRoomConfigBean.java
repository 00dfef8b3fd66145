package com.prinono.zego.bean;

import com.bralefen.user.UserUtilsLite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The live room's config: the activity icons its subscript area shows.
 */
public class LiveRoomConfigBean {
    public List<Icon_list> icon_list = new ArrayList<>();
    public Star_player star_player;

    /** Keeps the icons the current user may see: a visitor (not signed in) sees only those marked visitor_see. */
    public void handleUserIcon() {
        if (icon_list == null || UserUtilsLite.isLogin()) {
            return;
        }
        Iterator<Icon_list> it = icon_list.iterator();
        while (it.hasNext()) {
            Icon_list icon = it.next();
            if (icon == null || icon.visitor_see != 1) {
                it.remove();
            }
        }
    }
}
