package com.bralefen.secretlive;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ToastUtils;

/**
 * The lock over a private live: it names the live's anchor and offers to unlock it or to leave. Unlocking asks
 * the server (/privacy/unlock) whether the viewer is let in; when so, the room gets the private stream
 * (its name, signature and channel) and the lock goes; when not, the server's reason shows. While locked,
 * a stream that starts stays hidden behind it.
 */
public class SecretLiveView extends LinearLayout {
    public static final String UNLOCK = "https://" + HttpConstant.HOST + "/privacy/unlock";

    /** The room, told how the lock goes. */
    public interface PrivacyLiveCallBack {
        void onUnlockSuccess(String newSn, String unusedParam, String sign, String streamChannel);

        void onLiveOver();

        void onPrivacyStream(String newSn, String streamChannel, String sign);

        void onShowPrivacy();

        void onClose();

        void onCancel();
    }

    /** The server's answer to an unlock: the private stream. */
    public static class UnlockBean {
        public String sn;
        public String sign;
        public String channel;
        public boolean ended;
    }

    private final TextView title;
    private PrivacyLiveCallBack callBack;
    private LiveFeed feed;
    private boolean watchMode;
    private boolean locked = true;
    private boolean released;

    public SecretLiveView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        title = new TextView(context);
        title.setTextColor(0xFFFFFFFF);
        title.setGravity(Gravity.CENTER);
        addView(title);
        Button unlock = new Button(context);
        unlock.setId(cn.ruzuo.hj.R.id.secret_live_unlock);
        unlock.setText(cn.ruzuo.hj.R.string.secret_live_unlock);
        unlock.setOnClickListener(v -> unlock());
        addView(unlock);
        Button close = new Button(context);
        close.setId(cn.ruzuo.hj.R.id.secret_live_close);
        close.setText(cn.ruzuo.hj.R.string.secret_live_close);
        close.setOnClickListener(v -> {
            if (callBack != null) callBack.onClose();
        });
        addView(close);
    }

    public void setPrivacyCallBack(PrivacyLiveCallBack callBack) {
        this.callBack = callBack;
    }

    /** Watching (not broadcasting) the private live. */
    public void setWatchMode(boolean watchMode) {
        this.watchMode = watchMode;
    }

    /** Locks the view over that live and tells the room it shows. */
    public void bindFeed(LiveFeed feed) {
        this.feed = feed;
        locked = true;
        released = false;
        String name = feed == null || feed.author == null ? "" : feed.author.getVerifiedName();
        title.setText(getContext().getString(cn.ruzuo.hj.R.string.secret_live_title, name == null ? "" : name));
        setVisibility(View.VISIBLE);
        if (callBack != null) {
            callBack.onShowPrivacy();
        }
    }

    public boolean isLocked() {
        return locked;
    }

    /** A stream started: while locked it stays behind the lock. */
    public void onPlayStarted() {
        if (locked) {
            bringToFront();
        }
    }

    private void unlock() {
        if (feed == null || !watchMode) {
            return;
        }
        final LiveFeed requested = feed;
        ModelRequest<UnlockBean> request = new ModelRequest<>(1, UNLOCK, new ModelRequestListener<UnlockBean>() {
            @Override
            public void onAsyncResponse(UnlockBean bean) {
            }

            @Override
            public void onResponse(UnlockBean bean) {
                if (released || feed != requested || bean == null) {
                    return;
                }
                if (bean.ended) {
                    if (callBack != null) callBack.onLiveOver();
                    return;
                }
                locked = false;
                setVisibility(View.GONE);
                if (callBack != null) {
                    callBack.onUnlockSuccess(bean.sn, null, bean.sign, bean.channel);
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, UnlockBean bean) {
                if (!released) {
                    ToastUtils.showToast(getContext(), errmsg);
                }
            }
        });
        request.addPostParameter("liveid", feed.relateid);
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        HttpClient.addRequest(request);
    }

    /** Answers that come after this are dropped. */
    public void release() {
        released = true;
    }

    public void destroy() {
        release();
        callBack = null;
        feed = null;
    }
}
