package com.bralefen.sharelink;

import android.app.Activity;
import android.text.TextUtils;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.utils.JumpUtils;

/**
 * Checks, when the app comes to the foreground, for a link that the user copied from a share.
 * Shares carry no such links in this build, so there is nothing to open.
 * A share code (cipher) typed into the search is looked up on the server and opens its target.
 */
public class ShareLinkManager {
    private static final ShareLinkManager INSTANCE = new ShareLinkManager();

    public static ShareLinkManager getInstance() {
        return INSTANCE;
    }

    public void checkShareLink(Activity activity, String page, int from, String extra) {
    }

    /** What a share code leads to. */
    public static class CipherTarget {
        public String url;
        public String title;
    }

    /**
     * Looks up cipher (typed on page, from: 2 the search) and opens the link it stands for over
     * activity, while activity is still open; an unknown code opens nothing.
     */
    public void requestCipher(final Activity activity, String page, int from, String cipher) {
        if (TextUtils.isEmpty(cipher)) {
            return;
        }
        ModelRequest<CipherTarget> request = new ModelRequest<>(HttpConstant.SEARCH.CIPHER, new ModelRequestListener<CipherTarget>() {
            @Override
            public void onAsyncResponse(CipherTarget bean) {
            }

            @Override
            public void onResponse(CipherTarget bean) {
                if (bean != null && !TextUtils.isEmpty(bean.url) && !activity.isFinishing() && !activity.isDestroyed()) {
                    JumpUtils.H5Inner.create(bean.url).start(activity);
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, CipherTarget bean) {
            }
        });
        request.addGetParameter("cipher", cipher);
        request.addGetParameter("page", page);
        request.addGetParameter("from", String.valueOf(from));
        HttpClient.addRequest(request);
    }
}
