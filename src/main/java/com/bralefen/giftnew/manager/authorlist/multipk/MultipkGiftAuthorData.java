package com.bralefen.giftnew.manager.authorlist.multipk;

import com.bralefen.bean.AuchorBean;

import java.util.ArrayList;

/**
 * What the gift panel's receiver strip shows in a multi-PK: the link room, its members (sorted by
 * position), the team leaders, and the selected member (-1: none).
 */
public class MultipkGiftAuthorData {
    public final String linkRoomId;
    public final ArrayList<AuchorBean> members;
    public final ArrayList<MultipkGiftAuthorViewManager.PKMember> leaders;
    public final int selectedPosition;

    public MultipkGiftAuthorData(String linkRoomId, ArrayList<AuchorBean> members,
                                 ArrayList<MultipkGiftAuthorViewManager.PKMember> leaders, int selectedPosition) {
        this.linkRoomId = linkRoomId;
        this.members = members;
        this.leaders = leaders;
        this.selectedPosition = selectedPosition;
    }
}
