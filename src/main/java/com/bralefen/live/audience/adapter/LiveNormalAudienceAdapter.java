package com.bralefen.live.audience.adapter;

import com.bralefen.bean.AuchorBean;

import java.util.List;

/**
 * The online list of the audience panel: the anchor's fan club row (when it has one), then the users
 * online, at most the server's list cap of them.
 */
public class LiveNormalAudienceAdapter extends LiveAudienceAdapter {
    private int listCap;

    /** How many users the list shows at most (0: no cap). */
    public void setListCap(int listCap) {
        this.listCap = listCap;
    }

    public void setData(ClubItem club, List<AuchorBean> audiences) {
        rows.clear();
        if (club != null) {
            rows.add(club);
        }
        rows.addAll(listCap > 0 && audiences.size() > listCap ? audiences.subList(0, listCap) : audiences);
        notifyDataSetChanged();
    }
}
