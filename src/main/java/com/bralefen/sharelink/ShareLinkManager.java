package com.bralefen.sharelink;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.utils.JumpUtils;

/**
 * A share code (cipher) that the user copied (read from the clipboard when the app comes to the
 * foreground) or typed into the search is looked up on the server and opens its target.
 */
public class ShareLinkManager {
    private static final ShareLinkManager INSTANCE = new ShareLinkManager();

    public static ShareLinkManager getInstance() {
        return INSTANCE;
    }

    /** Looks up the clipboard's text as a share code (from: 1 the app coming to the front). */
    public void checkShareLink(Activity activity, String page, int from, String extra) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        if (text != null) {
            requestCipher(activity, page, from, text.toString());
        }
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
