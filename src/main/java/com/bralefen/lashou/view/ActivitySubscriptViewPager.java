package com.bralefen.lashou.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.bralefen.detail.refactor.LiveStateListener;
import com.bralefen.lashou.bean.LashouSubscriptDefaultBean;
import com.bralefen.lashou.bean.LashouSubscriptTangramBean;
import com.prinono.zego.bean.Icon_list;

import java.util.List;

/**
 * The pages of activity subscripts in the live room's corner.
 */
public class ActivitySubscriptViewPager extends ViewPager {

    /** Told what the subscripts show, for the "more" dialog and the corner. */
    public interface OnGetNewShowIconListListener {
        void onGetNewShowIconList(List<Icon_list> showIconList);

        void onDefaultSubscript(LashouSubscriptDefaultBean lashouSubscriptDefaultBean);

        void onTangramSubscript(LashouSubscriptTangramBean lashouSubscriptTangramBean);

        void onFidChanged(String fid);

        void onShowIconListChanged(List<Icon_list> showIconList);

        void onTitleChanged(String title);
    }

    public ActivitySubscriptViewPager(Context context) {
        super(context);
    }

    public ActivitySubscriptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnGetNewShowIconListListener showIconListListener;

    /** Told of the subscripts shown, the default and tangram ones, the fid and the title. */
    public void setOnGetNewShowIconListListener(OnGetNewShowIconListListener listener) {
        showIconListListener = listener;
    }

    /** Told of taps on the red packet subscript: another's packet, or the user's own. */
    public interface onRedPacketClickListener {
        void onRedPacketClick();

        void onSelfRedPacketClick();
    }

    private onRedPacketClickListener redPacketClickListener;

    public void setOnRedPacketClickListener(onRedPacketClickListener listener) {
        redPacketClickListener = listener;
    }

    /** A tap on the red packet subscript goes to the listener (own: the user's own packet). */
    public void onRedPacketClicked(boolean own) {
        if (redPacketClickListener == null) {
            return;
        }
        if (own) {
            redPacketClickListener.onSelfRedPacketClick();
        } else {
            redPacketClickListener.onRedPacketClick();
        }
    }

    private LiveStateListener liveStateListener;

    /** The live's state (link, PK, hidden UI) the subscripts are shown in. */
    public void setLiveStateListener(LiveStateListener listener) {
        liveStateListener = listener;
    }
}
