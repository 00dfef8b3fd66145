package com.bralefen.detail.refactor.livefeature.actionbar;

import android.text.TextUtils;
import android.view.View;

import com.bralefen.detail.refactor.livefeature.actionbar.bean.ExternalGiftSequenceBean;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ToastUtils;

/**
 * The room's free-gift sequence: loads the task of the room's anchor, binds it to the registered
 * button and runs its cooldown, asking again when it ends. Once the live's picture is up the room
 * pauses it (no other asks) until the live finishes or another live is set.
 */
public class ExternalGiftSequenceManager implements IExternalGiftSequenceManager {
    private static final ExternalGiftSequenceManager INSTANCE = new ExternalGiftSequenceManager();

    private IExternalGiftSequenceView view;
    private ExternalGiftSequenceBean current;
    private String anchorUid;
    private String liveId;
    private boolean loading;
    private boolean paused;
    private int roomGeneration;

    public static ExternalGiftSequenceManager getInstance() {
        return INSTANCE;
    }

    /** Sets the room whose task is loaded; a different room resets the button (an ask for the last room no longer holds it back). */
    public void setRoom(String anchorUid, String liveId) {
        if (!TextUtils.equals(this.liveId, liveId)) {
            current = null;
            paused = false;
            loading = false;
            roomGeneration++;
            if (view != null) {
                view.reset();
            }
        }
        this.anchorUid = anchorUid;
        this.liveId = liveId;
    }

    @Override
    public void register(IExternalGiftSequenceView view) {
        if (this.view == view) {
            return;
        }
        this.view = view;
        view.attachManager(this);
        if (current != null) {
            view.bindData(current);
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /** True while the task's cooldown is running on the button. */
    public boolean isPlaying() {
        return view != null && view.isCountingDown();
    }

    @Override
    public void showBubble(String content) {
        if (view instanceof View && !TextUtils.isEmpty(content)) {
            ToastUtils.showToast(((View) view).getContext(), content);
        }
    }

    @Override
    public void onCountDownOver(long taskId) {
        if (current != null && current.taskId == taskId) {
            load();
        }
    }

    @Override
    public void requestSequenceGift() {
        if (!paused) {
            load();
        }
    }

    private void load() {
        if (loading || TextUtils.isEmpty(anchorUid)) {
            return;
        }
        loading = true;
        final int generation = roomGeneration;
        ModelRequest<ExternalGiftSequenceBean> request = new ModelRequest<>(HttpRequest.GET,
                HttpConstant.GIFT.EXTERNAL_GIFT_SEQUENCE, new ModelRequestListener<ExternalGiftSequenceBean>() {
            @Override
            public void onAsyncResponse(ExternalGiftSequenceBean bean) {
            }

            @Override
            public void onResponse(ExternalGiftSequenceBean bean) {
                if (generation != roomGeneration) {
                    return;
                }
                loading = false;
                current = bean;
                if (view == null) {
                    return;
                }
                if (bean == null || bean.taskInfo == null) {
                    view.reset();
                    return;
                }
                view.bindData(bean);
                view.startCoolDownIfNeeded(bean);
                view.showBubbleIfIdle();
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, ExternalGiftSequenceBean bean) {
                if (generation != roomGeneration) {
                    return;
                }
                loading = false;
            }
        });
        request.addGetParameter("uid", UserUtilsLite.isLogin() ? UserUtilsLite.getUserId() : "0");
        request.addGetParameter("anchor", anchorUid);
        request.addGetParameter("liveid", liveId);
        HttpClient.addRequest(request);
    }

    /** The live's picture is up: the running cooldown goes on, nothing else asks. */
    public void pause() {
        paused = true;
    }

    /** The live finished: the task is loaded again. */
    public void resume() {
        paused = false;
        requestSequenceGift();
    }
}
