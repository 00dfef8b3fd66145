package com.bralefen.live.audience.adapter;

import com.prinono.zego.bean.audience.AudienceList;

/** The fan club row heading the online list. */
public class ClubItem {
    public final AudienceList.ClubInfo info;

    public ClubItem(AudienceList.ClubInfo info) {
        this.info = info;
    }
}
