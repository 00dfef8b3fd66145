package com.bralefen.giftnew.manager;

import android.content.Context;
import android.util.AttributeSet;

import com.bralefen.bean.AuchorBean;
import com.bralefen.giftnew.manager.center.backpack.BackpackView;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;

/** The broadcasting host's backpack panel on the overlay: shown on demand, at the right in landscape and at the bottom otherwise. */
public class HostBackpackView extends BackpackView {
    private AuchorBean userInfo;
    private String liveId;
    private String key;
    private int panelHeight = LayoutParams.WRAP_CONTENT;
    private boolean landscape;

    public HostBackpackView(Context context) {
        this(context, null);
    }

    public HostBackpackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Where the items are used from (sent with each use). */
    public void setFrom(int from) {
        useBean.useFrom = String.valueOf(from);
    }

    /** The key the overlay keeps for the backpack's last state. */
    public void setKey(String key) {
        this.key = key;
    }

    /** The panel's place (the overlay aligns it to its bottom right): a column at the right in landscape, a strip at the bottom otherwise. */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        getLayoutParams().width = landscape ? panelHeight : LayoutParams.MATCH_PARENT;
        getLayoutParams().height = landscape ? LayoutParams.MATCH_PARENT : panelHeight;
        requestLayout();
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /** The host: whose items show, and for whom they are used. */
    public void setUserInfo(AuchorBean userInfo) {
        this.userInfo = userInfo;
        useBean.payforUid = userInfo != null ? userInfo.getUid() : null;
    }

    /** Shows the panel with the host's items. */
    public void showPanel() {
        setVisibility(VISIBLE);
        load(userInfo != null ? userInfo.getUid() : UserUtilsLite.getUserId());
    }

    /** Hides the panel (animate: whether it slides out; it goes at once here). */
    public void close(boolean animate) {
        setVisibility(GONE);
    }

    public void release() {
        close(false);
        listener = null;
        removeAllViews();
    }

    /** The panel's height, in dp. */
    public void setPanelHeight(int dp) {
        panelHeight = DisplayUtils.dpToPx(dp);
        if (landscape) {
            getLayoutParams().width = panelHeight;
        } else {
            getLayoutParams().height = panelHeight;
        }
    }
}
