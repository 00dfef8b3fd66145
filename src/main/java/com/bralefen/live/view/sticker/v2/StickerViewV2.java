package com.bralefen.live.view.sticker.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bralefen.live.bean.StickerItem;
import com.bralefen.live.pannel.program.ProgramData;
import com.bralefen.live.pannel.program.ProgramSyncData;
import com.bralefen.live.view.sticker.Sticker;
import com.bralefen.live.view.sticker.StickerText;
import com.bralefen.live.view.sticker.StickerView;
import com.bralefen.manager.EventBusManager;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.push.bean.PushStickerBean;

import java.util.Arrays;

/**
 * The host's stickers kept by the server (viewers see them laid over the video): each add, move and
 * delete is sent for the live, and a live's stickers are loaded back when it starts.
 */
public class StickerViewV2 extends StickerView {
    static final String URL = "https://" + HttpConstant.apiHost + "/sticker/";

    private LiveStickerListener listener;
    private boolean editMode = true;
    private boolean forced;

    public StickerViewV2(Context context) {
        this(context, null);
    }

    public StickerViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickerListener(LiveStickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Sticker addSticker(String liveId, StickerItem item) {
        if (listener != null) {
            listener.onInitTrash();
        }
        return super.addSticker(liveId, item);
    }

    /** Places the live's stickers that the server keeps. */
    public void loadStickers(String liveId) {
        ModelRequest<StickerItemPlace[]> request = new ModelRequest<>(HttpRequest.GET, URL + "list", new ModelRequestListener<StickerItemPlace[]>() {
            @Override
            public void onAsyncResponse(StickerItemPlace[] list) {
            }

            @Override
            public void onResponse(StickerItemPlace[] list) {
                for (StickerItemPlace place : list == null ? new StickerItemPlace[0] : list) {
                    Sticker sticker = place.isText() ? new StickerText(place) : new Sticker(place);
                    sticker.setId(place.sticker_id);
                    sticker.x = place.x;
                    sticker.y = place.y;
                    place(sticker);
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, StickerItemPlace[] list) {
            }
        });
        request.addGetParameter("liveid", liveId);
        HttpClient.addRequest(request);
    }

    /** A sticker with its id and place, as the server keeps it. */
    public static class StickerItemPlace extends StickerItem {
        public int sticker_id;
        public float x;
        public float y;
    }

    /** Stickers can be dragged (and tapped) only in edit mode. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(editMode);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setEnabled(editMode);
    }

    /** While forced, the stickers' visibility was set by the screen, not by the host. */
    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setStickerVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onStickerAdded(Sticker sticker) {
        send("add", sticker);
    }

    @Override
    protected void onStickerMoved(Sticker sticker) {
        send("update", sticker);
    }

    @Override
    protected void onStickerDeleted(Sticker sticker) {
        send("delete", sticker);
    }

    @Override
    protected void onTextClick(StickerText sticker) {
        if (listener != null && editMode) {
            listener.onEditText(sticker.getText());
        }
    }

    @Override
    protected void onTrash(boolean visible, boolean active) {
        if (listener != null) {
            listener.onTrashVisible(visible);
            listener.onTrashActive(active);
        }
    }

    @Override
    protected void onEmptyClick() {
        if (listener != null) {
            listener.onEmptyClick();
        }
    }

    private void send(String action, Sticker sticker) {
        if (listener == null) {
            return;
        }
        ModelRequest<Object> request = new ModelRequest<>(HttpRequest.POST, URL + action, null);
        request.addPostParameter("liveid", listener.getLiveId());
        request.addPostParameter("sticker_id", String.valueOf(sticker.getId()));
        StickerItem item = sticker.getItem();
        if (item != null) {
            request.addPostParameter("texiao_id", item.texiao_id);
        }
        if (sticker instanceof StickerText) {
            request.addPostParameter("text", ((StickerText) sticker).getText());
        }
        request.addPostParameter("x", String.valueOf(sticker.x));
        request.addPostParameter("y", String.valueOf(sticker.y));
        HttpClient.addRequest(request);
    }

    /** A sticker bought for the host: it is added to the live (and kept by the server). */
    public void onStickerBuy(PushStickerBean bean) {
        addSticker(listener != null ? listener.getLiveId() : null, bean.toItem());
    }

    /** A sticker the server says the live shows: placed as it is (the server keeps it already). */
    public void showSticker(PushStickerBean bean) {
        StickerItem item = bean.toItem();
        place(item.isText() ? new StickerText(item) : new Sticker(item));
    }

    /** The room's program list (sync "anchor_program_list" of liveId) changed: the sticker panel shows it anew. */
    public void updateProgram(ProgramSyncData data, String liveId) {
        EventBusManager.getInstance().getEventBus().post(new ProgramData());
    }
}
