package com.prinono.zego.bean.audience;

import com.bralefen.bean.AuchorBean;

import java.util.List;

/**
 * A page of a live's audience: the users, the next page's offset, whether more follow (1), how many
 * the list shows at most (list_cap) and the anchor's fan club, if any.
 */
public class AudienceList {
    public List<AuchorBean> list;
    public int offset;
    public int more;
    public int list_cap;
    public ClubInfo club;

    /** The anchor's fan club: its name and how many members it has. */
    public static class ClubInfo {
        public String name;
        public int members;
    }
}
