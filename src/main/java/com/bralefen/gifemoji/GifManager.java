/*
 * Wraps the GIF emoji endpoints: a keyword check, an album-list fetch and a keyword search. The
 * album fetch returns nothing to its caller. It stores the raw data string in
 * PreferenceCacheManagerLite under "hot_gif_album_key" and tells EmojiHelper to reload, so readers
 * get the list from that cache. Search results are not handled here; they go straight to the
 * caller's listener.
 */
package com.bralefen.gifemoji;

import android.text.TextUtils;

import com.bralefen.baseui.R;
import com.bralefen.env.AppEnvLite;
import com.bralefen.face.facehelper.EmojiHelper;
import com.bralefen.gifemoji.model.HotGifListBean;
import com.bralefen.manager.PreferenceCacheManagerLite;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.HttpUtilsLite;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.utils.EmojiUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtilsLite;
import com.lidroid.xutils.BaseBean;

public class GifManager {
    public static final String TAG = "GifManager";
    public String searchText;
    /**
     * Rejects null or empty keys, any space or "[", any emoji, and lengths over 10 chars. For
     * example "cat" passes, "cat dog" fails on the space, and an 11-letter word fails on length.
     */
    public boolean isValidKeyword(String key) {
        boolean isValid = true;
        if (TextUtils.isEmpty(key)
                || key.contains(" ")
                || key.contains("[")
                || EmojiUtils.containsEmoji(key)
                || key.length() > 10) {
            isValid = false;
        }
        return isValid;
    }

    //缓存相册列表数据，并通知表情帮助类刷新
    public void getAlbumsList() {
        LivingLog.debug(TAG, "-----------getAlbumsList----------------");
        // Offline, the call ends silently: no request is sent and the cached album data stays as
        // it was.
        if (!HttpUtilsLite.isNetworkAvailable(AppEnvLite.getContext())) {
            return;
        }
        String url = HttpConstant.Chat.GIF_ALBUM_LIST;
        ModelRequestListener listener = new ModelRequestListener<BaseBean>() {
            @Override
            public void onAsyncResponse(BaseBean baseBean) {
                LivingLog.debug(TAG, "thread=" + Thread.currentThread().getName() +
                        "--------getAlbumsList--------onAsyncResponse bean.data:" + (baseBean != null ? baseBean.data : null));
                if (baseBean != null ) {
                    // Only a non-null response with errno 0 replaces the cache. Any other response
                    // keeps the previous album data and skips the refresh.
                    if (baseBean.errno == 0) {
                        PreferenceCacheManagerLite.putString("hot_gif_album_key", baseBean.data);
                        EmojiHelper.getInstance().refreshGifAlbums();
                    }
                }
            }

            @Override
            public void onResponse(BaseBean response) {

            }

            @Override
            public void onFailure(HttpError error, int status, String des, BaseBean response) {
                LivingLog.debug(TAG, "--------getAlbumsList--------onFailure errno,msg:" + status+","+des);
            }
        };
        HttpRequest request = new ModelRequest<>(url, listener);
        request.addGetParameter("limit", String.valueOf(80));
        HttpClient.addRequest(request);
    }

    public void searchGif(String key, ModelRequestListener<HotGifListBean> listener, int searchType) {
        LivingLog.debug(TAG, "-----------searchGif----------------keyword:" + key+",searchType:"+searchType);
        if (!HttpUtilsLite.isNetworkAvailable(AppEnvLite.getContext())) {
            // Offline, only searchType 1 with a listener gets a failure callback, with status -1
            // and null error and response. Other types return with no callback at all.
            if (searchType == 1 && listener != null) {
                listener.onFailure(null, -1, StringUtilsLite.getString(R.string.U), null);
            }
            return;
        }
        String url = HttpConstant.Chat.GIF_SEARCH;
        // The caller's listener is handed to the request as is, and key is sent unchecked;
        // isValidKeyword is not applied here.
        HttpRequest request = new ModelRequest<>(url, listener);
        request.addGetParameter("keyword", key);
        request.addGetParameter("limit", String.valueOf(50));
        HttpClient.addRequest(request);
    }
}
